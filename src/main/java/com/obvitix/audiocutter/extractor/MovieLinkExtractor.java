package com.obvitix.audiocutter.extractor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.model.ProviderModel;
import com.obvitix.audiocutter.callback.HdmoCallback;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.obvitix.audiocutter.util.AppUtils;
import com.obvitix.audiocutter.util.UrlUtils;
import com.obvitix.audiocutter.movie.MovieInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l.d.i.i_2;
import l.d.i.n_2;

public class MovieLinkExtractor {
    private static final String urlPrefix = "";
    private static final String urlSuffix = "";
    private MovieInfo movieInfo;
    private final WeakReference<Context> contextRef;

    public MovieLinkExtractor(MovieInfo movieInfo, WeakReference<Context> contextRef) {
        this.movieInfo = movieInfo;
        this.contextRef = contextRef;
    }

    private CompositeDisposable subscriptions;
    private CompositeDisposable apiSubscriptions;
    private CompositeDisposable refererSubscriptions;
    private HdmoCallback callback;

    public void searchMovie() {
        String title = movieInfo.getTitle();
        String searchUrl = urlPrefix.concat("/search/").concat(title);
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("referer", urlPrefix.concat("/"));

        subscriptions.add(HttpClient.getHtmlWithHeaders(searchUrl, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> parseSearchResults(html),
                        error -> { }));
    }

    private void parseSearchResults(String html) throws Exception {
        try {
            i_2 doc = l.d.c_2.j(html);
            if(movieInfo.getType() == 0) {
                ArrayList<i_2> details = doc.O1(".film-detail.film-detail-fix");
                if (details.size() > 0) {
                    for (i_2 detail : details) {
                        i_2 nameElement = detail.P1(".film-name");
                        String type = detail.P1(".float-right.fdi-type").V1();
                        String link = nameElement.P1("").h("href");
                        String title = nameElement.P1("").V1();
                        String year = detail.P1("").V1();
                        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(link)
                                && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(year)) {
                            if (type.equals("Movie") && title.startsWith(movieInfo.getTitle())
                                    && year.equals(movieInfo.getYear())) {
                                if (!link.startsWith("http")) {
                                    link = urlPrefix + link;
                                }
                                openDetailPage(link);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDetailPage(String href) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("referer", urlPrefix+"/");
        subscriptions.add(HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> parseDetailId(href, html),
                        error -> { }));
    }

    private void parseDetailId(String href, String html) throws Exception {
        try {
            i_2 doc = l.d.c_2.j(html);
            String dataId = doc.P1(".detail_page-watch").h("data-id");
            if (!TextUtils.isEmpty(dataId)) {
                fetchEpisodeServers(href, dataId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchEpisodeServers(String hrefRequest, String dataId) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        String requestDataId = "".concat(dataId);
        Map<String, String> headers = new HashMap<>();
        headers.put("referer", hrefRequest);
        headers.put("x-requested-with", "XMLHttpRequest");
        subscriptions.add(HttpClient.getHtmlWithHeaders(requestDataId, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> parseNavItems(html),
                        error -> { }));
    }

    private void parseNavItems(String html) throws Exception {
        try {
            i_2 doc = l.d.c_2.j(html);
            ArrayList<i_2> servers = doc.O1(".nav-item");
            if (servers.size() > 0) {
                // The first nav item is skipped.
                for (int i = 1; i < servers.size(); i++) {
                    n_2 serverEl = servers.get(i).P1("");
                    if (serverEl != null) {
                        String iframeUrl = serverEl.h("iframe-url");
                        String dataId = serverEl.h("data-linkid");
                        if (!TextUtils.isEmpty(iframeUrl)) {
                            fetchIframe(iframeUrl);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchIframe(String hrefRequest) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(HttpClient.getHtml(hrefRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> extractIframe(html),
                        error -> { }));
    }

    private void extractIframe(String html) throws Exception {
        i_2 element;
        try {
            element = l.d.c_2.j(html).P1("iframe");
            String src = element.h("src");
            if (src.startsWith("//"))
                src = "".concat(src);
            if (src.contains("membed.net/")) {
                parseEmbedServers(src);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseEmbedServers(String linkEmbed) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(HttpClient.getHtml(linkEmbed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        if (!TextUtils.isEmpty(html)) {
                            try {
                                i_2 doc = l.d.c_2.j(html);
                                if (doc != null) {
                                    ArrayList<i_2> servers = doc.O1(".linkserver");
                                    for (i_2 server : servers) {
                                        String videoUrl = server.h("data-video");
                                        if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) {
                                            if (videoUrl.contains("embedsito")) {
                                                requestSourceApi(videoUrl, "Membed");
                                            } else if (videoUrl.contains("sbplay2") ||
                                                    videoUrl.contains("ssbstream") ||
                                                    videoUrl.contains("streamsss")) {
                                                if (videoUrl.contains("?caption")) {
                                                    videoUrl = videoUrl.substring(0, videoUrl.indexOf("?caption"));
                                                }
                                                requestSbplay(UrlUtils.toSbplayApiUrl(videoUrl));
                                            } else if (videoUrl.contains("dood.ws") ||
                                                    videoUrl.contains("dood.so") ||
                                                    videoUrl.contains("dood.to") ||
                                                    videoUrl.contains("dood.watch")) {
                                                String domain = "";
                                                if (videoUrl.contains("dood.ws"))
                                                    domain = "";
                                                if (videoUrl.contains("dood.watch"))
                                                    domain = "";
                                                if (videoUrl.contains("dood.to"))
                                                    domain = "";
                                                if (videoUrl.contains("dood.so"))
                                                    domain = "";
                                                requestDood(videoUrl, domain);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                }));
    }

    private void requestDood(String href, String doodDomain) {
        if (href.contains(""))
            href = href.replace("", "");
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> parseDoodButton(doodDomain, html),
                        error -> { }));
    }

    private void parseDoodButton(String doodDomain, String html) throws Exception {
        i_2 doc = l.d.c_2.j(html);
        if (doc != null) {
            n_2 button = doc.P1(".btn.btn-primary.d-flex");
            if (button != null) {
                String href = button.h("href");
                if (!TextUtils.isEmpty(href) && !href.startsWith("http")) {
                    extractDoodLink(doodDomain + href, doodDomain);
                }
            }
        }
    }

    private void extractDoodLink(String href, String referer) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        if (!TextUtils.isEmpty(html)) {
                            try {
                                Pattern p = Pattern.compile("(?:window.open).*(dood.video).*(token).*(expiry=*[0-9]+)");
                                Matcher m = p.matcher(html);
                                while (m.find()) {
                                    String src = m.group();
                                    if(!TextUtils.isEmpty(src)) {
                                        if (src.startsWith("window.open('")) {
                                            src = src.replace("window.open('", "");
                                            if (src.startsWith("http")) {
                                                Link link = new Link();
                                                link.setQuality("");
                                                link.setUrl(src);
                                                link.setReferer(referer.concat("/"));
                                                link.setHost("M4u - Dood");
                                                link.setInfoTwo("[ speed: high, quality: normal ]");
                                                link.setColorCode(Color.WHITE);
                                                link.setColorTwo(Color.WHITE);
                                                if(callback != null) {
                                                    callback.onLink(link);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                }));
    }
    private void requestSourceApi(String href, String type) {
        if (href.contains("?sub_en"))
            href = href.substring(0, href.indexOf("?sub_en"));
        if (href.contains("#caption"))
            href = href.substring(0, href.indexOf("#caption"));
        // Points the embed url at its source api.
        if (href.contains(""))
            href = href.replace("", ".com/api/source");
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(HttpClient.getJson(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        try {
                            emitJsonSources(type, jsonElement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                    }
                }));
    }

    private void emitJsonSources(String type, JsonElement jsonElement) throws Exception {
        if (jsonElement != null) {
            try {
                JsonObject root = jsonElement.getAsJsonObject();
                if (root.has("data")) {
                    JsonArray jsonArray = root.get("data").getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        Iterator<JsonElement> jsonSources = jsonArray.iterator();
                        while (jsonSources.hasNext()) {
                            JsonObject source = jsonSources.next().getAsJsonObject();
                            String quality = "";
                            if (source.has("label")) {
                                quality = source.get("label").getAsString();
                            }
                            if (source.has("file")) {
                                String fileUrl = source.get("file").getAsString();
                                Link link = new Link();
                                link.setQuality(quality);
                                link.setUrl(fileUrl);
                                link.setRealSize(1.3);
                                link.setInfoTwo("[ speed: high, quality: high ]");
                                link.setColorCode(Color.WHITE);
                                link.setColorTwo(Color.WHITE);
                                link.setHost("" + type);
                                if(callback != null) {
                                    callback.onLink(link);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void fetchCsrfToken(String href) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> {
                        try {
                            String csrf = "";
                            String token = "";
                            Pattern pattern = Pattern.compile("");
                            Matcher m = pattern.matcher(html);
                            while (m.find()) {
                                String src = m.group();
                                if (!TextUtils.isEmpty(src)) {
                                    csrf = src;
                                    break;
                                }
                            }
                            pattern = Pattern.compile("_token\\\"\\:\\s\\\"[\\w].*[\\\"\\,]");
                            m = pattern.matcher(html);
                            while (m.find()) {
                                String src = m.group();
                                if (!TextUtils.isEmpty(src)) {
                                    token = src;
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(csrf) && !TextUtils.isEmpty(token)) {
                                // The cleaned tokens are not kept.
                                csrf.replace("var tc = '", "").replace("'", "").replace(";", "").trim();
                                token.replace("_token\": \"", "").replace("\"", "").replace(",", "").trim();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                        , error -> { }));
    }

    private void requestSbplay(String sbUrl) {
        if(contextRef != null) {
            Context context = contextRef.get();
            ProviderModel sbplay = AppUtils.findProvider(new ActivityHelper(context), "sbplay");
            if(context != null) {
                Map<String, String> headers = new HashMap<>();
                if (sbplay != null) {
                    String header = sbplay.getHeader();
                    if (!TextUtils.isEmpty(header)) {
                        if (header.contains(":")) {
                            String[] headerParts = header.split(":", 2);
                            if (headerParts != null) {
                                headers.put(headerParts[0].trim(), headerParts[1].trim());
                            }
                        }
                    }
                }
                if (apiSubscriptions == null) {
                    apiSubscriptions = new CompositeDisposable();
                }
                apiSubscriptions.add(HttpClient.getJsonWithHeaders(sbUrl, headers)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<JsonElement>() {
                                    @Override
                                    public void accept(@NonNull JsonElement jsonElement) {
                                        try {
                                            parseStreamData(sbplay, jsonElement);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                , error -> {
                                }));
            }
        }
    }

    private void parseStreamData(ProviderModel provider, JsonElement source) throws Exception {
        if(source != null) {
            try {
                JsonObject jsonObject = source.getAsJsonObject();
                String referer = "";
                if(provider != null) {
                    referer = provider.getReferer();
                }
                if(jsonObject.has("stream_data")) {
                    JsonObject streamData = jsonObject.get("stream_data").getAsJsonObject();
                    if(streamData != null) {
                        if (streamData.has("file")) {
                            String stream = streamData.get("file").getAsString();
                            if(!TextUtils.isEmpty(stream)) {
                                resolveStream(stream, referer, "");
                            }
                        }
                        if (streamData.has("backup")) {
                            String backupStream = streamData.get("backup").getAsString();
                            if(!TextUtils.isEmpty(backupStream)) {
                                resolveStream(backupStream, referer, "Sbp backup");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void resolveStream(String stream, String referer, String type) {
        if (refererSubscriptions == null) {
            refererSubscriptions = new CompositeDisposable();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", referer);
        refererSubscriptions.add(HttpClient.getHtmlWithHeaders(stream, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String page) {
                        if(!TextUtils.isEmpty(page)) {
                            try {
                                Pattern p = Pattern.compile("(https|http)\\:\\/\\/.+(index).*(\\.m3u8)");
                                Matcher m = p.matcher(page);
                                while (m.find()) {
                                    String urlRaw = m.group();
                                    if (!TextUtils.isEmpty(urlRaw) && urlRaw.startsWith("http")) {
                                        if (!TextUtils.isEmpty(urlRaw)) {
                                            emitLink(urlRaw, referer, type);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                emitLink(stream, referer, type);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        emitLink(stream, referer, type);
                    }
                }));
    }
    private void emitLink(String urlRaw, String referer, String type) {
        Link link = new Link();
        link.setQuality("");
        link.setUrl(urlRaw);
        link.setRealSize(1.5);
        link.setReferer(referer);
        link.setInfoTwo("[ speed: high, quality: high ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);
        link.setHost("" + type);
        if(callback != null) {
            callback.onLink(link);
        }
    }

    public void setCallback(HdmoCallback callback) {
        this.callback = callback;
    }

    public void cancelAll() {
        if(subscriptions != null) {
            subscriptions.clear();
        }
        if(refererSubscriptions != null) {
            refererSubscriptions.dispose();
        }
        if(apiSubscriptions != null) {
            apiSubscriptions.clear();
        }
    }
}
