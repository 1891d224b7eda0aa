package com.obvitix.audiocutter.pelisplay;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.model.Cookie;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.model.ProviderModel;
import com.obvitix.audiocutter.movie.MovieInfo;
import com.obvitix.audiocutter.resolver.VideoResolver;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.obvitix.audiocutter.util.AppUtils;
import com.obvitix.audiocutter.util.UrlUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l.a.a.b.u;

import retrofit2.Response;

/**
 * Looks up streams for one MovieInfo through a chain of requests: search page, then the season
 * page for non-zero types, then the detail page, then one request per server entry. Every request
 * is observed on the Android main thread, so callbacks and LinkCallback.onLinkFound run there. A
 * single search can report many links.
 */
public class PelisplayExtractor {
    private static final String PROVIDER_TAG = "Pleis";
    private static final String PELISPLAY_DOMAIN = "https://pelisplay.cc";
    /**
     * Static, so the value set from the "sbplay" provider in the constructor is shared by every
     * instance created afterwards.
     */
    private static String sbplayDomain = "https://sbplay2.xyz";
    private static String cuevanaApiDomain = "https://api.cuevana3.me";
    private final MovieInfo movieInfo;
    private final WeakReference<Activity> activityRef;
    private CompositeDisposable sbplayDisposables;
    private ProviderModel providerModel;
    /**
     * Each field holds only the most recent subscription of its kind, so a later call overwrites
     * the earlier reference. Sbplay playlist fetches go into sbplayDisposables and fembed source
     * fetches into fembedRequests instead, so every one of them can be cleared.
     */
    private Disposable searchRequest, seasonRequest, embedRequest, detailRequest, sbplayStreamRequest, redirectRequest, doodRequest;
    private final CompositeDisposable fembedRequests = new CompositeDisposable();
    private LinkCallback linkCallback;
    private VideoResolver linkResolver;
    /**
     * The provider lookup runs only while the activity is alive and not finishing. Otherwise
     * providerModel stays null, and the sbplay code falls back to no extra header and the default
     * referer.
     */
    public PelisplayExtractor(MovieInfo movieInfo, WeakReference<Activity> activityRef) {
        this.movieInfo = movieInfo;
        this.activityRef = activityRef;
        Activity activity = this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            ActivityHelper activityHelper = new ActivityHelper(activity);
            providerModel = AppUtils.getProvider(activityHelper, "sbplay");
            if (providerModel != null) {
                sbplayDomain = providerModel.getDomain();
            }
        }
    }
    private void onFembedResponse(Response<ResponseBody> response) throws Exception {
        String json = response.body().string();
        JsonObject jsonResult = new Gson().fromJson(json, JsonObject.class);
        // Only a non-empty "url" containing both "fembed" and "/v/" is followed. Any other
        // response produces no link.
        if (jsonResult.has("url")) {
            String embedUrl = jsonResult.get("url").getAsString();
            if (TextUtils.isEmpty(embedUrl) == false && embedUrl.contains("fembed") && embedUrl.contains("/v/")) {
                loadEmbedSource(embedUrl, "Fembed");
            }
        }
    }

    private void parseSearchResults(String html) throws Exception {
        try {
            Element doc = Jsoup.parse(html);
            if (doc != null) {
                ArrayList<Element> listFilms = doc.select(".video-block");
                if (listFilms != null) {
                    for (Element film : listFilms) {
                        Node linkNode = film.selectFirst("a");
                        String hrefDetail = "";
                        Element filmNameNode = film.selectFirst(".name");
                        if (linkNode != null) {
                            hrefDetail = linkNode.attr("href");
                        }
                        String title = "";
                        if (filmNameNode != null) {
                            title = filmNameNode.text().trim();
                        }
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(hrefDetail)) {
                            // Dashes and colons become spaces before u.K0 is applied, in the
                            // found title and in the one looked for alike, and the comparison
                            // below runs on the results of that call.
                            title = u.K0(title.replaceAll("-", " ").replaceAll(":", " "));
                            // Type 0 needs an exact case-insensitive title match. Other types
                            // accept any result whose title contains "<title> temporada <season>",
                            // e.g. "dark temporada 2".
                            if (movieInfo.getType() == 0) {
                                if (title.toLowerCase().equals(u.K0(movieInfo.getTitle().replaceAll("-", " ").replaceAll(":", " ")).toLowerCase())) {
                                    StringBuilder target = new StringBuilder(PELISPLAY_DOMAIN);
                                    target.append(hrefDetail);
                                    loadDetail(target.toString());
                                    // Only the first matching result is loaded.
                                    break;
                                }
                            } else {
                                StringBuilder titleBuilder = new StringBuilder(u.K0(movieInfo.getTitle().replaceAll("-", " ").replaceAll(":", " ")));
                                titleBuilder.append(" temporada ");
                                titleBuilder.append(movieInfo.getSeason());
                                String seasonTitle = titleBuilder.toString();
                                if (title.toLowerCase().contains(seasonTitle.toLowerCase())) {
                                    StringBuilder target = new StringBuilder(PELISPLAY_DOMAIN);
                                    target.append(hrefDetail);
                                    loadSeason(target.toString());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
    private void extractM3u8Sources(String embedUrl, String html) throws Exception {
        try {
            // Greedy on one line: the match runs from "sources:" to the last ".m3u8" on that line,
            // so the closing quote after the URL is not included.
            Matcher m = Pattern.compile("sources\\:.*(file).*(\\.m3u8)").matcher(html);
            while (m.find()) {
                String m3u8Block = m.group();
                // Requires the exact unspaced prefix "sources:[{file:". A block written with
                // spaces or quotes before "file" is skipped.
                if (!TextUtils.isEmpty(m3u8Block) && m3u8Block.startsWith("sources:[{file:")) {
                    m3u8Block = m3u8Block.replace("sources:[{file:", "");
                    String sourceUrl = m3u8Block.replaceAll("\\s", "").replaceAll("'", "");
                    if (!TextUtils.isEmpty(sourceUrl)) {
                        addLink(sourceUrl, embedUrl,"Pelisplay");
                    }
                    // Only the first sources block is used
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void parseSbplayStreams(String serverName, JsonElement jsonElement) throws Exception {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // Streams are read only when "success" is true and "data" is a non-empty array. Each entry
        // must carry "file" and "label", and entries with an empty file are skipped.
        if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
            if (jsonObject.has("data")) {
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (JsonElement streamElement : jsonArray) {
                        JsonObject streamObj = streamElement.getAsJsonObject();
                        String fileStream = streamObj.get("file").getAsString();
                        String labelStream = streamObj.get("label").getAsString();
                        if(!TextUtils.isEmpty(fileStream)){
                            addVideoLink(fileStream,labelStream,serverName);
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns without doing anything if the activity is gone or finishing, so no resolver is
     * created.
     */
    private void startResolver(String videoUrl, String referer, String serverName) {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        linkResolver = new VideoResolver();
        linkResolver.setSource(serverName);
        linkResolver.setup(new WeakReference<>(activity), videoUrl);
        linkResolver.setResolvedListener(new VideoResolver.ResolvedLisener() {
            @Override
            public void onResolved(String videoUrl, String referer, Cookie cookie) {
                PelisplayExtractor.this.onResolved(videoUrl,referer,cookie);
            }
        });
        linkResolver.start();
        linkResolver.stop();
    }
    private void loadSeason(String hrefDetail) {
        seasonRequest = HttpClient.getHtml(hrefDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> findEpisodeLink(response),
                        error -> { }
                );
    }
    /**
     * Every link built here uses a fixed "720p" quality and size 1.5, and a host label of the form
     * "Pleis - <server>".
     */
    private void addLink(String url, String referer, String serverName) {
        Link link = new Link();
        link.setQuality("720p");
        link.setUrl(url);
        link.setRealSize(1.5);
        link.setReferer(referer);
        link.setInfoTwo("[ speed: high, quality: high ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);
        link.setHost(PROVIDER_TAG + " - " + serverName);
        if (linkCallback != null) {
            linkCallback.onLinkFound(link);
        }
    }
    private void addVideoLink(String url, String quality, String serverName){
        Link link = new Link();
        // An empty label falls back to "720p".
        String qualityStream = TextUtils.isEmpty(quality) ? "720p": quality;
        link.setQuality(qualityStream);
        link.setUrl(url);
        link.setRealSize(1.5);
        // Server names containing neither "Fembed" nor "Fplayer" leave the referer unset.
        if(serverName.contains("Fembed")){
            link.setReferer("https://fembed-hd.com/");
        } else if(serverName.contains("Fplayer")){
            link.setReferer("https://fplayer.info/");
        }
        link.setInfoTwo("[ speed: high, quality: high ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);
        link.setHost(PROVIDER_TAG + " - " + serverName);
        if (linkCallback != null) {
            linkCallback.onLinkFound(link);
        }
    }
    private void loadM3u8Playlist(final String url, final String referer, final String serverName){
        // Created lazily on the first playlist fetch. cancelAll uses clear() rather than
        // dispose(), so the container stays usable for later fetches.
        if(sbplayDisposables== null) sbplayDisposables = new CompositeDisposable();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer",referer);
        sbplayDisposables.add(HttpClient.getHtmlWithHeaders(url,headers)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<String>() {
                @Override
                public void accept(@NonNull String html) {
                    if(!TextUtils.isEmpty(html)){
                        try {
                            // Without DOTALL, "." stops at line breaks, so each match covers at
                            // most one line, from http(s):// past "index" to the last ".m3u8".
                            // Every such line is reported as a separate link.
                            Matcher m = Pattern.compile("(https|http)\\:\\/\\/.+(index).*(\\.m3u8)")
                                    .matcher(html);
                            while (m.find()) {
                                String sourceUrl = m.group();
                                if (!TextUtils.isEmpty(sourceUrl) && sourceUrl.startsWith("http") && !TextUtils.isEmpty(sourceUrl)) {
                                    addLink(sourceUrl, referer,serverName);
                                }
                            }
                        }catch (Exception e){
                            // If parsing throws, the playlist URL itself is reported so the server
                            // still yields a link.
                            addLink(url, referer,serverName);
                            e.printStackTrace();
                        }
                    }
                }
            },
            new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) {
                    // A failed playlist fetch also falls back to reporting the playlist URL
                    // unchanged.
                    addLink(url, referer,serverName);
                }
            }
            ));
    }
    private void loadRedirectPage(String url, final String referer){
        if(url.contains("/e/")){
            url = url.replace("/e/","/d/");
        }
        redirectRequest = HttpClient.getHtml(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String html) {
                                Element doc = Jsoup.parse(html);
                                if (doc != null) {
                                    Node redirectNode = doc.selectFirst(".btn.btn-primary.d-flex");
                                    if (redirectNode != null) {
                                        String href = redirectNode.attr("href");
                                        if (!TextUtils.isEmpty(href) && !href.startsWith("http")) {
                                            String targetUrl = new StringBuilder(referer).append(href).toString();
                                            loadDoodLink(targetUrl,referer);
                                        }
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                            }
                        }
                );
    }
    private void loadFembedApi(String embedUrl){
        String fembedKey = embedUrl.substring(embedUrl.indexOf("/?h="), embedUrl.length());
        if(!TextUtils.isEmpty(fembedKey)){
            fembedKey = fembedKey.replace("/?h=","");
            String fembedApi = new StringBuilder(cuevanaApiDomain).append("/fembed/api.php").toString();
            Map<String, String> params = new HashMap<>();
            params.put("h", fembedKey);

            Map<String, String> headers = new HashMap<>();
            headers.put("x-requested-with", "XMLHttpRequest");
            headers.put("referer", new StringBuilder(cuevanaApiDomain).append("/").toString());
            fembedRequests.add(HttpClient.fetchResponse(fembedApi, params,headers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> onFembedResponse(response),
                            error -> {
                            }
                    ));
        }
    }
    private void loadPelisEmbed(final String embedUrl){
        embedRequest = HttpClient.getHtml(embedUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> extractM3u8Sources(embedUrl,response),
                        error -> {
                        }
                );
    }
    private void loadDoodLink(String url, final String referer){
        doodRequest = HttpClient.getHtml(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String html) {
                                if(!TextUtils.isEmpty(html)){
                                    try {
                                        // The match starts at "window.open" and runs greedily to
                                        // the last "expiry=<digits>" on the same line. Only the
                                        // first match that starts with "window.open('" followed by
                                        // an http URL is reported, because of the break below.
                                        Matcher m = Pattern.compile("(?:window.open).*(dood.video).*(token).*(expiry=*[0-9]+)")
                                                .matcher(html);
                                        while (m.find()) {
                                            String doodVideoUrl = m.group();
                                            if(!TextUtils.isEmpty(doodVideoUrl) && doodVideoUrl.startsWith("window.open('")){
                                                doodVideoUrl = doodVideoUrl.replace("window.open('","");
                                                if(doodVideoUrl.startsWith("http")){
                                                    Link link = new Link();
                                                    link.setQuality("720p");
                                                    link.setUrl(doodVideoUrl);
                                                    link.setReferer(new StringBuilder(referer).append("/").toString());
                                                    link.setHost(PROVIDER_TAG + " - " + "Dood");
                                                    link.setInfoTwo("[ speed: high, quality: normal ]");
                                                    link.setColorCode(Color.WHITE);
                                                    link.setColorTwo(Color.WHITE);
                                                    if (linkCallback != null) {
                                                        linkCallback.onLinkFound(link);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                            }
                        }
                );
    }
    private void loadSbplayStream(String api){
        if (activityRef == null) {
            return;
        }
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Map<String,String> headers = new HashMap<>();
        if(providerModel != null){
            final String headerContent = providerModel.getHeader();
            if(!TextUtils.isEmpty(headerContent) && headerContent.contains(":")){
                // Only the text before the first colon becomes the header name, and only the text
                // between the first and second colon becomes the value. For example, "Name: value"
                // gives "Name" -> "value".
                String [] headerArray = headerContent.split(":");
                if(headerArray != null)
                    headers.put(headerArray[0].trim(), headerArray[1].trim());
            }
        }
        sbplayStreamRequest = HttpClient.fetchJsonWithHeaders(api, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<JsonElement>() {
                            @Override
                            public void accept(@NonNull JsonElement element) {
                                if(element != null){
                                    try {
                                        final JsonObject jsonObject = element.getAsJsonObject();
                                        // Used only when no "sbplay" provider is configured.
                                        // Otherwise the provider's referer replaces it.
                                        String referer= "https://sbplay2.xyz/";
                                        if(providerModel != null){
                                            referer = providerModel.getReferer();
                                        }
                                        // The main and backup streams are fetched independently,
                                        // so one response can produce links under both "Sbp main"
                                        // and "Sbp backup".
                                        if(jsonObject.has("stream_data")){
                                            final JsonObject streamData = jsonObject.get("stream_data").getAsJsonObject();
                                            if(streamData != null){
                                                if(streamData.has("file")){
                                                    final String streamUrl = streamData.get("file").getAsString();
                                                    if(!TextUtils.isEmpty(streamUrl)){
                                                        loadM3u8Playlist(streamUrl, referer, "Sbp main");
                                                    }
                                                }
                                                if(streamData.has("backup")){
                                                    final String backupStreamUrl = streamData.get("backup").getAsString();
                                                    if(!TextUtils.isEmpty(backupStreamUrl)){
                                                        loadM3u8Playlist(backupStreamUrl, referer, "Sbp backup");
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                            }
                        }
                );
    }
    private void loadEmbedSource(String url, String serverName){
        String apiUrl = url;
        if(url.contains("/v/")){
            apiUrl = url.replace("/v/", "/api/source/");
        }
        // The original embed link is passed along as the referer
        fembedRequests.add(HttpClient.fetchJson(apiUrl,url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonElement -> parseSbplayStreams(serverName, jsonElement),
                        error -> {
                        }
                ));
    }
    /**
     * Only the URL is used. The referer and cookie from the resolver are ignored, and the URL is
     * treated as an sbplay API address.
     */
    private void onResolved(String url, String referer,Cookie cookie){
        loadSbplayStream(url);
    }
    private void findEpisodeLink(String html) throws Exception {
        try {
            Element doc = Jsoup.parse(html);
            if (doc != null) {
                // Season and episode form two accepted patterns. For season 2, episode 5, an href
                // ending in "temporada-2-capitulo-5" or a title ending in "Temporada 2 Capítulo 5"
                // matches.
                String seasonNumber = String.valueOf(movieInfo.getSeasonNumber());
                String episodeNumber = String.valueOf(movieInfo.getEpisode());
                Element seasonElement = doc.selectFirst(".listing.items.lists");
                if(seasonElement != null){
                    ArrayList<Element> episodes = seasonElement.select(".video-block");
                    if(episodes != null){
                        for (Element episode : episodes) {
                            Element node = episode.selectFirst("a");
                            String href = "";
                            if(node != null){

                                href = node.attr("href");
                            }
                            Element nameNode = node == null ? null : node.selectFirst(".name");
                            String episodeTitle = nameNode == null ? "" : nameNode.text();
                            String titleSuffix = new StringBuilder("Temporada ").append(seasonNumber).append(" Capítulo ").append(episodeNumber).toString();
                            String hrefSuffix = new StringBuilder("temporada-").append(seasonNumber).append("-capitulo-").append(episodeNumber).toString().toLowerCase();
                            // The href must be non-empty. Either the href suffix or the title
                            // suffix is enough, and only the first matching episode is loaded.
                            if (!TextUtils.isEmpty(href) && (href.endsWith(hrefSuffix) || episodeTitle.endsWith(titleSuffix))){
                                StringBuilder target = new StringBuilder(PELISPLAY_DOMAIN);
                                target.append(href);
                                loadDetail(target.toString());
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    private void parseServerList(String html) throws Exception {
        try {
            Element doc = Jsoup.parse(html);
            if (doc != null) {
                ArrayList<Element> videoOptions = doc.select("li[role*=presentation]");
                if(videoOptions != null){
                    for(Element option: videoOptions){
                        if(option != null){
                            String videoUrl = option.attr("data-video");
                            if(TextUtils.isEmpty(videoUrl) == false){
                                // Protocol-relative URLs such as "//host/v/abc" get an https
                                // scheme before the host checks below.
                                if(videoUrl.startsWith("//")) videoUrl = "https:".concat(videoUrl);
                                // Order matters: "fembed/?h=" URLs go through the API lookup and
                                // must be tested before the general fembed "/v/" branch, which
                                // would otherwise catch them.
                                if(videoUrl.contains("fembed/?h=")){
                                    loadFembedApi(videoUrl);
                                } else if(videoUrl.contains("pelisplay.cc/play")){
                                    loadPelisEmbed(videoUrl);
                                } else if(videoUrl.contains("fembed") && videoUrl.contains("/v/")){
                                    loadEmbedSource(videoUrl, "Fembed");
                                } else if(videoUrl.contains("fplayer.info")){
                                    loadEmbedSource(videoUrl, "Fplayer");
                                } else if(videoUrl.contains("sbplay2") || videoUrl.contains("streamsss") || videoUrl.contains("ssbstream")){
                                    if(videoUrl.contains("?caption")){
                                        videoUrl = videoUrl.substring(0,videoUrl.indexOf("?caption"));
                                    }
                                    videoUrl = UrlUtils.getSbplayApiUrl(videoUrl);
                                    loadSbplayStream(videoUrl);
                                } else if(videoUrl.contains("dood.ws") || videoUrl.contains("dood.wf") || videoUrl.contains("dood.so") ||
                                        videoUrl.contains("dood.to") || videoUrl.contains("dood.watch")){
                                    // If several dood hosts appear, the later checks override the
                                    // earlier ones. The chosen host is used both as the base for
                                    // the relative redirect href and as the referer.
                                    String host = "";
                                    if(videoUrl.contains("dood.ws")) host = "https://dood.ws";
                                    if(videoUrl.contains("dood.wf")) host = "https://dood.wf";
                                    if(videoUrl.contains("dood.watch")) host = "https://dood.watch";
                                    if(videoUrl.contains("dood.to")) host = "https://dood.to";
                                    if(videoUrl.contains("dood.so")) host = "https://dood.so";
                                    loadRedirectPage(videoUrl,host);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Links found before a callback is set are dropped, because every add checks for null.
     */
    public void setCallback(LinkCallback callback){
        this.linkCallback = callback;
    }
    /**
     * Stops the pending requests of every kind. Requests that were overwritten in their field
     * before this call are not reached; fembed source fetches all are.
     */
    public void cancelAll(){
        if(searchRequest != null) searchRequest.dispose();
        if(seasonRequest != null) seasonRequest.dispose();
        if(embedRequest != null) embedRequest.dispose();
        if(sbplayDisposables != null) sbplayDisposables.clear();
        if(detailRequest != null) detailRequest.dispose();
        fembedRequests.clear();
        if(sbplayStreamRequest != null) sbplayStreamRequest.dispose();
        if(linkResolver != null) linkResolver.cancel();
        if(redirectRequest != null) redirectRequest.dispose();
        if(doodRequest != null) doodRequest.dispose();
    }
    /**
     * A failed detail request is ignored and reports no link.
     */
    public void loadDetail(String hrefDetail) {
        detailRequest = HttpClient.getHtml(hrefDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> parseServerList(response),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                            }
                        }
                );
    }
    /**
     * Entry point of the request chain. The title is appended to the keyword query encoded, and a
     * failed search ends the chain without any callback.
     */
    public void searchMovie() {
        StringBuilder searchLink = new StringBuilder(PELISPLAY_DOMAIN);
        searchLink.append("").append("/search.html").append("?keyword=").append(Uri.encode(movieInfo.getTitle()));
        searchRequest = HttpClient.getHtml(searchLink.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> parseSearchResults(response),
                        error -> { }
                );
    }
}
