package com.obvitix.audiocutter.frenchstream;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.obvitix.audiocutter.scraper2.LinkCallback;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.model.ProviderModel;
import com.obvitix.audiocutter.movie.MovieInfo;
import com.obvitix.audiocutter.network.HttpClient;
import com.obvitix.audiocutter.utils.ActivityHelper;
import com.obvitix.audiocutter.utils.AppUtils;
import com.obvitix.audiocutter.utils.CryptoUtils;
import com.obvitix.audiocutter.utils.UrlUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.Response;

public class FrenchStreamProvider {
    private final MovieInfo movieInfo;
    private final String baseUrl = "https://french-stream.cool";
    private final LinkCallback callback;
    private final WeakReference<Activity> activityRef;
    private CompositeDisposable redirectSubscription;
    private CompositeDisposable showSubscription;
    private CompositeDisposable embedSubscription;
    private CompositeDisposable streamSubscription;
    private CompositeDisposable sbplaySubscription;
    private final String serverTag = "Fscx";
    public FrenchStreamProvider(MovieInfo movieInfo, LinkCallback callback, WeakReference<Activity> ref) {
        this.movieInfo = movieInfo;
        this.callback = callback;
        activityRef = ref;
    }

    private void loadDetailPage(String detailLink) {
        if (showSubscription == null) {
            showSubscription = new CompositeDisposable();
        }
        showSubscription.add(HttpClient.getHtml(detailLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::parseDetailPage, e -> {

                })
        );
    }

    private void parseDetailPage(String pageHtml) throws Exception{
        Document document = Jsoup.parse(pageHtml);
        if (movieInfo.getType() == 0) {
            parseGotopLinks(document);
        } else {
            parseEpisodeLinks(document);
        }
    }

    private void parseEpisodeLinks(Document pageDocument) {
        // Each episode also has a second player block whose id is the episode number plus 32
        if (movieInfo.getEpisode() == 1) {
            Element episode1 = pageDocument.selectFirst("div[id=episode1]");
            Element episodeFGHIJK= pageDocument.selectFirst("div[id=FGHIJK]");
            Element episodeStream= pageDocument.selectFirst("div[id=episode33]");
            parseServerLinks(episode1);
            parseServerLinks(episodeFGHIJK);
            parseServerLinks(episodeStream);
        } else if (movieInfo.getEpisode() == 2){
            Element episodeABCDE = pageDocument.selectFirst("div[id=ABCDE]");
            Element episodeStream= pageDocument.selectFirst("div[id=episode34]");
            parseServerLinks(episodeABCDE);
            parseServerLinks(episodeStream);
        } else {
            Element episodeElement = pageDocument.selectFirst("div[id=episode" + movieInfo.getEpisode() + "]");
            Element episodeStreamElement = pageDocument.selectFirst("div[id=episode" + (movieInfo.getEpisode() + 32) + "]");
            parseServerLinks(episodeElement);
            parseServerLinks(episodeStreamElement);
        }
    }

    private void parseGotopLinks(Document pageDocument) {
        ArrayList<Element> elements = pageDocument.select("a[id=gGotop]");
        if (elements != null) {
            if (elements.size() > 0) {
                for (Element element: elements) {
                    String link = element.h("href");
                    if (link.contains("https://uqload.com")) {
                        loadUqload(link);
                    } else if (link.contains("vido.lol")) {
                        loadVido(link);
                    } else if (link.contains("flixeo") || link.contains("opsktp")) {
                        loadRedirect(link);
                    }
                }
            }
        }
    }

    private void parseServerLinks(Element episodeElement) {
        if (episodeElement != null) {
            ArrayList<Element> elements = episodeElement.select("a[target=seriePlayer]");
            if (elements != null) {
                if (elements.size() > 0) {
                    for (Element element: elements) {
                        String link = element.h("href");
                        if (link.contains("https://uqload.com")) {
                            loadUqload(link);
                        } else if (link.contains("vido.lol")) {
                            loadVido(link);
                        } else if (link.contains("flixeo") || link.contains("opsktp")) {
                            loadRedirect(link);
                        }
                    }
                }
            }
        }
    }

    private void loadUqload(String link) {
        if (embedSubscription == null) {
            embedSubscription = new CompositeDisposable();
        }

        embedSubscription.add(HttpClient.getHtml(link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> handleUqload(html), e -> {

                })
        );
    }

    private void handleUqload(String pageHtml) throws Exception {
        String videoSource = CryptoUtils.resolver.extractUqloadSource(pageHtml);
        if (!TextUtils.isEmpty(videoSource) && videoSource.startsWith("http")) {
            addLink("720p", videoSource, "https://uqload.com/", "Upload");
        }
    }

    private void loadVido(String link) {
        if (embedSubscription == null) {
            embedSubscription = new CompositeDisposable();
        }

        embedSubscription.add(HttpClient.getHtml(link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> handleVido(html), e -> {

                })
        );
    }

    private void handleVido(String pageHtml) throws Exception {
        String videoPackedScript = CryptoUtils.findPackedScript(pageHtml);
        if (!TextUtils.isEmpty(videoPackedScript)) {
            String videoSource = CryptoUtils.resolver.unpackSource(videoPackedScript);
            videoSource = videoSource.replaceAll("\"","");
            if (!TextUtils.isEmpty(videoSource) && videoSource.startsWith("http")) {
                addLink("720p", videoSource, "https://vido.lol/", "Vido");
            }
        }
    }

    private void loadRedirect(String link) {
        if (redirectSubscription == null) {
            redirectSubscription = new CompositeDisposable();
        }
        redirectSubscription.add(HttpClient.getResponse(link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleRedirect(response), e -> {

                })
        );
    }

    private void handleRedirect(Response response) throws Exception {
        int code = response.code();
        if (code == 302 || code == 301 || code == 303) {
            String target = response.headers().get("Location");
            if (callback != null) {
                callback.onUrlFound(target);
            }
            if (target.contains("vido.lol")) {
                loadVido(target);
            } else if (target.contains("dood.ws") || target.contains("dood.wf") || target.contains("dood.so")
                    || target.contains("dood.to") || target.contains("dood.watch") )  {
                // Later matches take precedence
                String doodDomain = "";
                if (target.contains("dood.ws")) {
                    doodDomain = "https://dood.ws";
                }
                if (target.contains("dood.wf")) {
                    doodDomain = "https://dood.wf";
                }
                if (target.contains("dood.watch")) {
                    doodDomain = "https://dood.watch";
                }
                if (target.contains("dood.to")) {
                    doodDomain = "https://dood.to";
                }
                if (target.contains("dood.so")) {
                    doodDomain = "https://dood.so";
                }
                loadDoodPage(target, doodDomain);
            } else if (target.contains("doodstream")) {
                loadRedirect(target);
            } else if (target.contains("sbthe.com/e/")) {
                loadSbplay(UrlUtils.extractSbplayId(target));
            }
        }
    }

    private void loadDoodPage(String link, String baseUrl) {
        String parseLink = link;
        if (parseLink.contains("/d/")) {
            parseLink = parseLink.replace("/d/", "/e/");
        }
        String finalParseLink = parseLink;
        showSubscription.add(HttpClient.getHtml(finalParseLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> handleDoodToken(baseUrl, finalParseLink, html), e -> {

                })
        );
    }

    private void handleDoodToken(String doodDomain, String embedUrl, String pageHtml) throws Exception {
        String token = CryptoUtils.extractDoodPath(pageHtml);
        if (!TextUtils.isEmpty(token)) {
            loadDoodApi(doodDomain + token, embedUrl, doodDomain);
        }
    }

    private void loadDoodApi(String api, String referer, String doodDomain) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-requested-with","XMLHttpRequest");
        headers.put("referer", referer);

        showSubscription.add(HttpClient.getWithHeaders(api, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> handleDoodLink(api, doodDomain, body), e -> {

                })
        );
    }

    private void handleDoodLink(String api, String doodDomain, String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            String videoSource = CryptoUtils.buildDoodUrl(response, api);
            if (!TextUtils.isEmpty(videoSource) && videoSource.startsWith("http")) {
                addLink("720p", videoSource, doodDomain + "/", "Dood");
            }
        }
    }

    private void loadSbplay(String api) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                Map<String, String> headers = new HashMap<>();
                ActivityHelper helper = new ActivityHelper(activity);
                ProviderModel providerModel = AppUtils.getProviderModel(helper, "sbplay");
                if (providerModel != null) {
                    String header = providerModel.getHeader();
                    if (!TextUtils.isEmpty(header)) {
                        if (header.contains(":")) {
                            String[] headerArray = header.split(":");
                            if (headerArray != null) {
                                headers.put(headerArray[0].trim(), headerArray[1].trim());
                            }
                        }
                    }
                }
                if (sbplaySubscription == null) {
                    sbplaySubscription = new CompositeDisposable();
                }
                sbplaySubscription.add(HttpClient.postWithHeaders(api, headers)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(json -> handleSbplayResponse(providerModel, json), e -> {

                        })
                );
            }
        }
    }

    private void handleSbplayResponse(ProviderModel providerModel, JsonElement response) throws Exception {
        if (response != null) {
            try {
                JsonObject root = response.getAsJsonObject();
                String referer = "https://sbplay2.xyz/";
                if (providerModel != null) {
                    referer = providerModel.getReferer();
                }
                if (root.has("stream_data")) {
                    JsonObject streamData = root.get("stream_data").getAsJsonObject();
                    if (streamData != null) {
                        if (streamData.has("file")) {
                            String url = streamData.get("file").getAsString();
                            if (!TextUtils.isEmpty(url)) {
                                resolveM3u8(url, referer, "Sbp main");
                            }
                        }

                        if (streamData.has("backup")) {
                            String backupUrl = streamData.get("backup").getAsString();
                            if (!TextUtils.isEmpty(backupUrl)) {
                                resolveM3u8(backupUrl, referer, "Sbp backup");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void resolveM3u8(String link, String referer, String server) {
        if (streamSubscription == null) {
            streamSubscription = new CompositeDisposable();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", referer);
        streamSubscription.add(HttpClient.getWithHeaders(link, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                @Override
                public void accept(@NonNull String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            Pattern pattern = Pattern.compile("(https|http)\\:\\/\\/.+(index).*(\\.m3u8)");
                            Matcher matcher = pattern.matcher(response);
                            while (matcher.find()) {
                                String result = matcher.group();
                                if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                                    if (!TextUtils.isEmpty(result)) {
                                        addLink("720p", result, referer, server);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            addLink("720p", link, referer, server);
                            e.printStackTrace();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) {
                    addLink("720p", link, referer, server);
                }
            })
        );
    }

    private void addLink(String quality, String linkUrl, String referer, String host) {
        Link link = new Link();
        link.setQuality(quality);
        link.setUrl(linkUrl);
        link.setRealSize(2.5);
        if (quality.contains("360")) {
            link.setRealSize(1.2);
        }
        if (quality.contains("480")) {
            link.setRealSize(1.5);
        }
        if (quality.contains("720")) {
            link.setRealSize(1.7);
        }
        if (quality.contains("1080")) {
            link.setRealSize(2.5);
        }
        if (!TextUtils.isEmpty(referer)) {
            link.setReferer(referer);
        }
        link.setHost(serverTag + " - " + host);
        link.setInfoTwo("[ speed: high, quality: normal ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);
        if (callback != null) {
            callback.onLinkReady(link);
        }
    }

    private void parseSearchResults(Response response) throws Exception {
        Document document = Jsoup.parse(((ResponseBody) response.body()).string());
        ArrayList<Element> list = document.select(".short");

        if (list != null) {
            if (list.size() > 0) {
                for (Element element: list) {
                    String link = element.selectFirst(".short-poster").h("href");
                    String name = element.selectFirst(".short-title").V1();
                    if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(name)) {
                        if (movieInfo.getType() == 0) {
                            if (name.trim().equals(movieInfo.getTitle())) {
                                loadDetailPage(link);
                                break;
                            }
                        } else {
                            String altTitle = movieInfo.getTitle() + " - Saison " + movieInfo.getSeason();
                            if (name.contains(altTitle)) {
                                loadDetailPage(link);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void search() {
        String searchUrl = baseUrl + "/";
        Map<String, String> body = new HashMap<>();
        body.put("do","search");
        body.put("subaction","search");
        body.put("story", movieInfo.getTitle());

        Map<String ,String> headers = new HashMap<>();
        headers.put("referer", searchUrl);
        if (showSubscription == null) {
            showSubscription = new CompositeDisposable();
        }
        showSubscription.add(HttpClient.postSearch(searchUrl, body, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> parseSearchResults(response), e -> {

                })
        );
    }

    public void cancel() {
        if (showSubscription != null) {
            showSubscription.clear();
        }
        if (embedSubscription != null) {
            embedSubscription.clear();
        }
        if (redirectSubscription != null) {
            redirectSubscription.clear();
        }
        if (streamSubscription != null) {
            streamSubscription.clear();
        }
        if (sbplaySubscription != null) {
            sbplaySubscription.clear();
        }
    }
}
