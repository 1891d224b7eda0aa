package com.obvitix.audiocutter.scraper2;

import android.graphics.Color;
import android.text.TextUtils;

import c.d.b.n.m_2;

import com.google.gson.Gson;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.model.Cookie;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.movie.MovieInfo;
import com.obvitix.audiocutter.util.CryptoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l.d.i.n_2;

import retrofit2.Response;

public class SupernovaScraper {
    private static final String hostTag = "Pvn";
    private LinkCallback callback;
    private Cookie cookie;
    private MovieInfo movieInfo;
    public static final String supernovaUrl = "https://supernova.to";
    private Disposable playerDisposable;
    private Disposable seonDisposable;
    private Disposable detailDisposable;
    private CompositeDisposable videoComposite;
    private CompositeDisposable linkComposite;
    private CompositeDisposable wootlyComposite;
    private CompositeDisposable upstreamComposite;
    private Disposable searchDisposable;

    public SupernovaScraper(MovieInfo movieInfo, Cookie cookie) {
        this.movieInfo = movieInfo;
        this.cookie = cookie;
    }

    private void handleRedirect(Response headerResponse) throws Exception {
        if (headerResponse != null && (headerResponse.code() == 301 || headerResponse.code() == 302)) {
            String link = headerResponse.headers().get("Location");
            if (link != null && !TextUtils.isEmpty(link)) {
                if (link.startsWith("http")) {
                    if (callback != null) callback.onUrlFound(link);
                    String host = "Gstream";

                    if (link.contains("mixdrop.co")) {
                        if (link.contains("mixdrop.co/f")) {
                            link = link.replace("/f/", "/e/");
                        }
                        host = "Mixdrop";
                    } else if (link.contains("https://vidlox")) {
                        host = "Vidlox";
                    } else if (link.contains("https://videobin")) {
                        host = "videobin";
                    } else if (link.contains("https://upstream.to")) {
                        host = "Upstream";
                    } else if (link.contains("dood.watch")) {
                        host = "Dood";
                    }
                    if (link.contains("mixdrop.co") || link.contains("https://videobin") || link.contains("https://vidlox") || link.contains("https://upstream.to")) {
                        addLink(link, host);
                    } else if (link.contains("dood.ws") || link.contains("dood.so") || link.contains("dood.to") || link.contains("dood.watch")) {
                        // later checks take precedence: dood.so > dood.to > dood.watch > dood.ws
                        String doodHost = "";
                        if (link.contains("dood.ws")) {
                            doodHost = "https://dood.ws";
                        }
                        if (link.contains("dood.watch")) {
                            doodHost = "https://dood.watch";
                        }
                        if (link.contains("dood.to")) {
                            doodHost = "https://dood.to";
                        }
                        if (link.contains("dood.so")) {
                            doodHost = "https://dood.so";
                        }

                        fetchDoodPage(link, doodHost);
                    } else if (link.contains("wootly.ch")) {
                        fetchWootlyFrame(link);
                    }
                }
            }
        }
    }

    private void handleWootlyFrame(String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            try {
                String frame = l.d.c_2.j(response).P1("iframe").h("src");
                if (!TextUtils.isEmpty(frame)) {
                    fetchWootlyPage(frame);
                }
            } catch (Exception e) {
            }
        }
    }

    private void parseVideoSources(Link video, String response) throws Exception {
        try {
            Pattern sourcesPattern = Pattern.compile("(sources\\:\\s\\[\\\"http(s?).*[]$])");
            Matcher sourcesMatcher = sourcesPattern.matcher(response);
            while (sourcesMatcher.find()) {
                String sources = sourcesMatcher.group();
                if (!TextUtils.isEmpty(sources) && sources.startsWith("sources") && sources.endsWith("]")) {
                    sources = sources.replaceFirst("sources:", "");
                    sources = sources.replaceAll(" ", "");
                    ArrayList<String> links = new Gson().fromJson(sources, new m_2<List<String>>() {
                    }.D());
                    if (links != null && links.size() > 0) {
                        for (String link : links) {
                            // each address gets a Link of its own, so one reported before keeps it
                            Link source = new Link();
                            source.setQuality(video.getQuality());
                            source.setUrl(link);
                            source.setReferer(video.getReferer());
                            source.setHost(video.getHost());
                            source.setCookie(video.getCookie());
                            source.setInfoTwo(video.getInfoTwo());
                            source.setColorCode(video.getColorCode());
                            source.setColorTwo(video.getColorTwo());
                            if (callback != null)
                                callback.onLinkReady(source);
                        }
                    }
                    // only the first matching sources block is used
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchVideoSources(Link video) {
        if (videoComposite == null) {
            videoComposite = new CompositeDisposable();
        }
        videoComposite.add(HttpClient.getPage(video.getUrl()).subscribeOn(Schedulers.io())
                .subscribe(response -> parseVideoSources(video, response), throwable -> {
                }));
    }

    private void handleWootlyPage(String parentURL, Response response) throws Exception {
        if (response != null) {
            String cookies = "";
            String token = "";
            String id = "";
            for (String header : response.headers().values("Set-Cookie")) {
                // only each cookie's name=value goes on, joined by "; "
                String pair = header.split(";")[0];
                cookies = TextUtils.isEmpty(cookies) ? pair : cookies.concat("; ").concat(pair);
            }
            if (response.body() != null) {
                String html = ((ResponseBody) response.body()).string();
                Pattern pattern = Pattern.compile("vd=\"(\\w+)\",", Pattern.MULTILINE);
                Matcher matcher = pattern.matcher(html);
                while (matcher.find()) {
                    String match = matcher.group();
                    if (!TextUtils.isEmpty(match) && match.startsWith("vd=")) {
                        id = match.replace("vd=", "");
                        id = id.replaceAll("\"", "");
                        id = id.replace(",", "");
                        break;
                    }
                }
                pattern = Pattern.compile("tk=\"[a-zA-Z0-9]*\";", Pattern.MULTILINE);
                matcher = pattern.matcher(html);
                while (matcher.find()) {
                    String match = matcher.group();
                    if (!TextUtils.isEmpty(match) && match.startsWith("tk=")) {
                        token = match.replace("tk=", "");
                        token = token.replaceAll("\"", "");
                        token = token.replace(";", "");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(id)) {
                    fetchWootlyGrab("https://www.wootly.ch/grabd?t=".concat(token).concat("&id=").concat(id),
                            parentURL, cookies);
                }
            }
        }
    }

    private void fetchUpstreamPage(String link) {
        if (linkComposite == null) {
            linkComposite = new CompositeDisposable();
        }
        linkComposite.add(HttpClient.getBody(link).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> extractUpstreamLinks(response), throwable -> {
                }));
    }

    public void loadUpstreamLink(final String link) {
        if (upstreamComposite == null) {
            upstreamComposite = new CompositeDisposable();
        }
        upstreamComposite.add(HttpClient.getWithReferer(link, "https://upstream.to/").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                Pattern playlistPattern = Pattern.compile("(https|http)\\:\\/\\/.+(upstreamcdn).+(index).*(\\.m3u8)");
                                Matcher matcher = playlistPattern.matcher(response);
                                while (matcher.find()) {
                                    String playlistUrl = matcher.group();
                                    if (!TextUtils.isEmpty(playlistUrl) && playlistUrl.startsWith("http")) {
                                        addDirectLink(playlistUrl, "https://upstream.to/", "Upstream");
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                addDirectLink(link, "https://upstream.to/", "Upstream");
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        addDirectLink(link, "https://upstream.to/", "Upstream");
                    }
                }));
    }

    private void extractUpstreamLinks(String response) throws Exception {
        try {
            List<String> links = CryptoUtils.findUpstreamLinks(response);
            if (links != null && links.size() > 0) {
                for (String link : links) {
                    loadUpstreamLink(link);
                }
            }
        } catch (Exception e) {
        }
    }

    private void fetchWootlyPage(final String link) {
        HashMap<String, String> params = new HashMap<>();
        params.put("qdf", "1");
        wootlyComposite.add(HttpClient.sendFormForResponse(link, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> handleWootlyPage(link, response), throwable -> {
                }));
    }

    private void fetchWootlyGrab(String link, String referer, final String cookies) {
        wootlyComposite.add(HttpClient.getWithRefererAndCookie(link, referer, cookies).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> handleWootlyGrab(response), throwable -> {
                }));

    }

    private void fetchWootlyFrame(String url) {
        if (wootlyComposite != null) {
            wootlyComposite.add(HttpClient.getBody(url).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> handleWootlyFrame(response), throwable -> {
                    }));
        }
    }

    private void handleWootlyGrab(String response) throws Exception {
        if (!TextUtils.isEmpty(response) && response.startsWith("http")) {
            addDirectLink(response, "https://www.wootly.ch/", "Wootly");
        }
    }

    private void addDirectLink(String link, String parent, String host) {
        Link newLink = new Link();
        newLink.setQuality("720p");
        newLink.setRealSize(1.7);
        newLink.setUrl(link);
        newLink.setReferer(parent);
        newLink.setCookie(cookie);
        newLink.setHost(hostTag.concat(" - ").concat(host));
        newLink.setInfoTwo("[ speed: high, quality: normal ]");
        newLink.setColorCode(Color.WHITE);
        newLink.setColorTwo(Color.WHITE);
        if (callback != null) callback.onLinkReady(newLink);

    }

    private void fetchDoodPage(String url, final String host) {
        if (url.contains("/d/")) {
            url = url.replace("/d/", "/e/");
        }

        String finalUrl = url;
        if (linkComposite == null) {
            linkComposite = new CompositeDisposable();
        }
        linkComposite.add(HttpClient.getBody(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleDoodPage(host, finalUrl, response), throwable -> {
                }));
    }

    private void handleDoodPage(String host, String referer, String response) throws Exception {
        String hash = CryptoUtils.extractDoodPath(response);
        if (!TextUtils.isEmpty(hash)) {
            fetchDoodSource(host.concat(hash), referer, host);
        }
    }

    private void fetchDoodSource(final String link, final String referer, final String host) {
        Map<String, String> params = new HashMap<>();
        params.put("x-requested-with", "XMLHttpRequest");
        params.put("referer", referer);
        linkComposite.add(HttpClient.getWithHeaders(link, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> handleDoodSource(link, host, response), throwable -> {
                }));
    }

    private void handleDoodSource(String link, String host, String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            String videoUrl = CryptoUtils.buildDoodUrl(response, link);
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) {
                Link newLink = new Link();
                newLink.setQuality("720p");
                newLink.setUrl(videoUrl);
                newLink.setReferer(host.concat("/"));
                newLink.setHost(hostTag.concat(" ").concat("- Dood"));
                newLink.setCookie(cookie);
                newLink.setInfoTwo("[ speed: high, quality: normal ]");
                newLink.setColorCode(Color.WHITE);
                newLink.setColorTwo(Color.WHITE);
                if (callback != null) callback.onLinkReady(newLink);
            }
        }
    }

    private void checkVideo(Link video) {
        if (linkComposite == null) {
            linkComposite = new CompositeDisposable();
        }
        linkComposite.add(HttpClient.getPage(video.getUrl()).subscribeOn(Schedulers.io())
                .subscribe(response -> verifyVideoPage(video, response), throwable -> {
                }));
    }

    private void verifyVideoPage(Link video, String response) throws Exception {
        String html = l.d.c_2.j(response).i1("html").get(0).N();
        if (html.contains("Error. The video was deleted") ||
                html.contains("File was deleted")
                || html.contains("Not Found") ||
                html.contains("file was deleted") ||
                html.contains("Oops!") ||
                html.contains("404 Video not found") ||
                html.contains("Oopps. The page") ||
                html.contains("Forbidden") ||
                html.contains("Video Was Deleted") ||
                html.contains("has been deleted") ||
                html.contains("WE ARE SORRY") ||
                html.contains("has been removed") ||
                html.contains("Has Been Removed")) {
            // dead video page: report nothing
        } else {
            if (!TextUtils.isEmpty(html)) {
                if (html.contains("1080p")) {
                    video.setRealSize(1.0);
                    video.setQuality("1080p");
                } else if (html.contains("720p")) {
                    video.setRealSize(0.7);
                    video.setQuality("720p");
                } else if (html.contains("480p")) {
                    video.setRealSize(0.5);
                    video.setQuality("480p");
                } else {
                    video.setQuality("HQ");
                }
            } else {
                video.setQuality("HQ");
            }
            if (callback != null) callback.onLinkReady(video);
        }
    }

    private void addLink(String link, String host) {
        if (!TextUtils.isEmpty(link)) {
            link = link.replaceAll("\\s", "");
            if (link.startsWith("https://abcvideo.cc/")
                    && !link.contains("embed")) {
                link = link.replace("cc/", "cc/embed-");
            }
            if (link.startsWith("https://streamtape.com")
                    && link.contains("/v/")) {
                link = link.replace("/v/", "/e/");
            }
            if (link.startsWith("https://vidoza.net")
                    && !link.contains("embed")) {
                link = link.replace("net/", "net/embed-");
            }
            if (link.startsWith("https://aparat.cam")) {
                link = link.replace("https://aparat.cam", "https://wolfstream.tv");
            }
            if (!TextUtils.isEmpty(link)) {
                Link newLink = new Link();
                newLink.setQuality("HQ");
                newLink.setUrl(link);
                newLink.setReferer(link);
                newLink.setHost(hostTag.concat(" - ").concat(host));
                newLink.setCookie(cookie);
                newLink.setInfoTwo("[ speed: high, quality: normal ]");
                newLink.setColorCode(Color.WHITE);
                newLink.setColorTwo(Color.WHITE);

                if (link.startsWith("https://videobin") || link.startsWith("https://vidlox")) {
                    fetchVideoSources(newLink);
                } else {
                    checkVideo(newLink);
                }
            }
        }
    }

    private void openRedirectPage(String url) {
        if (wootlyComposite == null) {
            wootlyComposite = new CompositeDisposable();
        }
        wootlyComposite.add(HttpClient.getRedirect(url, cookie).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        headerResponse -> handleRedirect(headerResponse), throwable -> {
                        }));
    }

    private void handleSeonPage(l.d.i.g_2 document) {
        n_2 seonDiv = document.P1("div[id=seon]");
        if (seonDiv != null) {
            String seonId = seonDiv.h("data-id");
            HashMap<String, String> params = new HashMap<>();
            params.put("s", String.valueOf(movieInfo.getSeason()));
            params.put("t", seonId);
            seonDisposable = HttpClient.sendForm(supernovaUrl.concat("/xkbc.php"), cookie, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> matchEpisode(response), throwable -> {
                    });
        }
    }

    private void loadPlayerPage(String link) {
        playerDisposable = HttpClient.getWithCookie(supernovaUrl.concat(link), cookie)
                .subscribeOn(Schedulers.io()).subscribe(response -> parseEpisodeList(response), throwable -> {
                });
    }

    private void matchEpisode(String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            try {
                ArrayList<l.d.i.i_2> episodes = l.d.c_2.j(response).O1(".seho");
                if (episodes != null && episodes.size() > 0) {
                    for (l.d.i.i_2 section : episodes) {
                        l.d.i.i_2 numberEl = section.P1(".sea");
                        l.d.i.i_2 infoEl = section.P1(".snfo");
                        if (numberEl != null && infoEl != null) {
                            String number = numberEl.V1().trim();
                            n_2 anchor = infoEl.P1("a");
                            if (!TextUtils.isEmpty(number) && anchor != null) {
                                String href = anchor.h("href");
                                number = number.replaceAll(" ", "");
                                if (number.matches("\\d+") && movieInfo.getEpisode() == Integer.parseInt(number)) {
                                    loadPlayerPage(href);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void handleSearchResults(Response response) throws Exception {
        if (response != null && response.body() != null) {
            try {
                String html = ((ResponseBody) response.body()).string();
                if (!TextUtils.isEmpty(html)) {
                    l.d.i.i_2 document = l.d.c_2.j(html);
                    if (document != null) {
                        l.d.i.i_2 feed = document.P1(".mfeed");
                        if (feed != null) {
                            ArrayList<l.d.i.i_2> list = feed.O1("li");
                            if (list != null && list.size() > 0) {
                                for (l.d.i.i_2 item : list) {
                                    if (item != null) {
                                        n_2 anchor = item.P1("a");
                                        l.d.i.i_2 nameEl;
                                        if (movieInfo.getType() == 1) {
                                            nameEl = item.P1(".it");
                                        } else {
                                            nameEl = item.P1(".im");
                                        }
                                        if (anchor != null && nameEl != null) {
                                            String url = anchor.h("href");
                                            String name = nameEl.V1();
                                            if (!TextUtils.isEmpty(url)
                                                    && !TextUtils.isEmpty(name)
                                                    && name.contains(movieInfo.getName())
                                                    && name.contains(movieInfo.getYear())) {
                                                loadDetailPage(url);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void parseDetailPage(String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            try {
                l.d.i.g_2 document = l.d.c_2.j(response);
                if (document != null) {
                    if (movieInfo.getType() == 0) {
                        ArrayList<l.d.i.i_2> linkElements = document.O1(".bcg");
                        if (linkElements != null && linkElements.size() > 0) {
                            for (n_2 el : linkElements) {
                                if (el != null) {
                                    String link = el.h("href");
                                    if (!TextUtils.isEmpty(link)) {
                                        openRedirectPage(link);
                                    }
                                }
                            }
                        }
                    } else {
                        handleSeonPage(document);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void parseEpisodeList(String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            try {
                l.d.i.i_2 document = l.d.c_2.j(response);
                if (document != null) {
                    ArrayList<l.d.i.i_2> linkElements = document.O1(".bcg");
                    if (linkElements != null && linkElements.size() > 0) {
                        for (n_2 el : linkElements) {
                            if (el != null) {
                                String link = el.h("href");
                                if (!TextUtils.isEmpty(link)) {
                                    openRedirectPage(link);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void loadDetailPage(String url) {
        detailDisposable = HttpClient.getWithCookie(supernovaUrl.concat(url), cookie)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> parseDetailPage(response), throwable -> {
                });
    }

    private void startSearch() {
        HashMap<String, String> params = new HashMap<>();
        params.put("q", movieInfo.getName());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("cookie", cookie.getCookie());
        headers.put("user-agent", cookie.getUserAgent());
        searchDisposable = HttpClient.sendFormWithHeaders(supernovaUrl.concat("/xkbc.php"), params, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSearchResults(response), throwable -> {
                });
    }

    public void dispose() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (upstreamComposite != null) {
            upstreamComposite.clear();
        }
        if (linkComposite != null) {
            linkComposite.clear();
        }
        if (videoComposite != null) {
            videoComposite.clear();
        }
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        if (wootlyComposite != null) {
            wootlyComposite.clear();
        }
        if (playerDisposable != null) {
            playerDisposable.dispose();
        }
        if (seonDisposable != null) {
            seonDisposable.dispose();
        }
        callback = null;
        cookie = null;
        movieInfo = null;
    }

    public void setCallback(LinkCallback callback) {
        this.callback = callback;
    }

    public void start() {
        startSearch();
    }
}
