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
                ArrayList<i_2> detailDiv = doc.O1(".film-detail.film-detail-fix");
                if (detailDiv.size() > 0) {
                    for (i_2 detail : detailDiv) {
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
            ArrayList<i_2> listServer = doc.O1(".nav-item");
            if (listServer.size() > 0) {
                // The first nav item is skipped.
                for (int o = 1; o < listServer.size(); o++) {
                    n_2 a = listServer.get(o).P1("");
                    if (a != null) {
                        String iframeUrl = a.h("iframe-url");
                        String dataId = a.h("data-linkid");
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
                                    for (i_2 linkserver : servers) {
                                        String referenceContent = linkserver.h("data-video");
                                        if (!TextUtils.isEmpty(referenceContent) && referenceContent.startsWith("http")) {
                                            if (referenceContent.contains("embedsito")) {
                                                requestSourceApi(referenceContent, "Membed");
                                            } else if (referenceContent.contains("sbplay2") ||
                                                    referenceContent.contains("ssbstream") ||
                                                    referenceContent.contains("streamsss")) {
                                                if (referenceContent.contains("?caption")) {
                                                    referenceContent = referenceContent.substring(0, referenceContent.indexOf("?caption"));
                                                }
                                                String sbUrl = UrlUtils.toSbplayApiUrl(referenceContent);
                                                requestSbplay(sbUrl);
                                            } else if (referenceContent.contains("dood.ws") ||
                                                    referenceContent.contains("dood.so") ||
                                                    referenceContent.contains("dood.to") ||
                                                    referenceContent.contains("dood.watch")) {
                                                String domain = "";
                                                if (referenceContent.contains("dood.ws"))
                                                    domain = "";
                                                if (referenceContent.contains("dood.watch"))
                                                    domain = "";
                                                if (referenceContent.contains("dood.to"))
                                                    domain = "";
                                                if (referenceContent.contains("dood.so"))
                                                    domain = "";
                                                requestDood(referenceContent, domain);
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

    private void requestDood(String href, String dood_domain) {
        if (href.contains(""))
            href = href.replace("", "");
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> parseDoodButton(dood_domain, html),
                        error -> { }));
    }

    private void parseDoodButton(String dood_domain, String html) throws Exception {
        i_2 doc = l.d.c_2.j(html);
        if (doc != null) {
            n_2 a = doc.P1(".btn.btn-primary.d-flex");
            if (a != null) {
                String href = a.h("href");
                if (!TextUtils.isEmpty(href) && !href.startsWith("http")) {
                    String doodLink = dood_domain + href;
                    extractDoodLink(doodLink, dood_domain);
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
                JsonObject objectSource = jsonElement.getAsJsonObject();
                if (objectSource.has("data")) {
                    JsonArray jsonArray = objectSource.get("data").getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        Iterator<JsonElement> jsonSources = jsonArray.iterator();
                        while (jsonSources.hasNext()) {
                            JsonObject obj = jsonSources.next().getAsJsonObject();
                            String quality = "";
                            if (obj.has("label")) {
                                quality = obj.get("label").getAsString();
                            }
                            if (obj.has("file")) {
                                String fileUrl = obj.get("file").getAsString();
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
                            Pattern tc = Pattern.compile("");
                            Matcher m = tc.matcher(html);
                            while (m.find()) {
                                String src = m.group();
                                if (!TextUtils.isEmpty(src)) {
                                    csrf = src;
                                    break;
                                }
                            }
                            tc = Pattern.compile("_token\\\"\\:\\s\\\"[\\w].*[\\\"\\,]");
                            m = tc.matcher(html);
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
                            String[] headers_splitted = header.split(":", 2);
                            if (headers_splitted != null) {
                                headers.put(headers_splitted[0].trim(), headers_splitted[1].trim());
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
                    JsonObject stream_data = jsonObject.get("stream_data").getAsJsonObject();
                    if(stream_data != null) {
                        if (stream_data.has("file")) {
                            String stream = stream_data.get("file").getAsString();
                            if(!TextUtils.isEmpty(stream)) {
                                resolveStream(stream, referer, "");
                            }
                        }
                        if (stream_data.has("backup")) {
                            String stream_backup = stream_data.get("backup").getAsString();
                            if(!TextUtils.isEmpty(stream_backup)) {
                                resolveStream(stream_backup, referer, "Sbp backup");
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
                    public void accept(@NonNull String s) {
                        if(!TextUtils.isEmpty(s)) {
                            try {
                                Pattern p = Pattern.compile("(https|http)\\:\\/\\/.+(index).*(\\.m3u8)");
                                Matcher m = p.matcher(s);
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
