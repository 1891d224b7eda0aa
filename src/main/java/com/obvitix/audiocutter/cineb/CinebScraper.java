package com.obvitix.audiocutter.cineb;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.model.Cookie;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.movie.MovieInfo;
import com.obvitix.audiocutter.resolver.ResolverCallback;
import com.obvitix.audiocutter.resolver.VideoResolver;
import com.obvitix.audiocutter.util.LinkExtractor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l.d.i.i_2;
import l.d.i.n_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds stream links for one title on a configurable site and reports each one through the
 * callback. Failures along the way are swallowed, so the callback only ever gets onLinkFound and
 * never hears of an error or an empty result.
 */
public class CinebScraper {
    /**
     * Held weakly so a pending request does not keep the activity alive. The resolvers check it
     * before they start.
     */
    private final WeakReference<Activity> activityRef;

    private CompositeDisposable pendingSubscription;
    private CompositeDisposable upstreamSubscription;
    private Disposable searchSubscription;
    private Disposable episodesSubscription;
    private Disposable serversSubscription;
    private Disposable seasonSubscription;
    private CompositeDisposable sourcesSubscription;
    private CompositeDisposable linkSubscription;
    private Disposable streamlareSubscription;
    private Disposable streamlareTokenSubscription;
    private VideoResolver vidcloudResolver;
    private VideoResolver webResolver;
    private final List<VideoResolver> resolvers = new ArrayList<>();

    private String domain = "https://cineb.net";
    /**
     * Becomes the prefix of every link's host label, as in "Cineb - Upstream".
     */
    private String hostName = "Cineb";
    private CinebCallback callback;

    public CinebScraper(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Must be set before search() so that every later request uses the same base.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCallback(CinebCallback callback) {
        this.callback = callback;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Stops what is tracked in the fields below and destroys every resolver started. Null checks
     * skip fields that were never assigned. Each single-request field keeps only its latest
     * assignment, so an earlier one replaced on the same field is no longer reached here.
     */
    public void cancelAll() {
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }

        if (pendingSubscription != null) {
            pendingSubscription.clear();
        }

        if (upstreamSubscription != null) {
            upstreamSubscription.clear();
        }

        if (episodesSubscription != null) {
            episodesSubscription.dispose();
        }

        if (serversSubscription != null) {
            serversSubscription.dispose();
        }

        if (seasonSubscription != null) {
            seasonSubscription.dispose();
        }

        if (sourcesSubscription != null) {
            sourcesSubscription.dispose();
        }

        if (linkSubscription != null) {
            linkSubscription.dispose();
        }

        if (streamlareTokenSubscription != null) {
            streamlareTokenSubscription.dispose();
        }

        if (streamlareSubscription != null) {
            streamlareSubscription.dispose();
        }

        for (VideoResolver resolver : resolvers) {
            resolver.destroy();
        }
        resolvers.clear();
    }

    /**
     * Spaces become hyphens, so "The Last Ship" searches "/search/The-Last-Ship". Other characters
     * are passed through as they are.
     */
    public void search(MovieInfo movie) {
        String query = movie.getTitle().replaceAll("\\s", "-");
        searchSubscription = HttpClient
                .getHtml(domain.concat("/").concat("search/").concat(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doc -> parseSearchResults(movie, doc), error -> { });
    }

    /**
     * Stops at the first matching result, so at most one detail page is followed per search.
     */
    private void parseSearchResults(MovieInfo movie, String doc) throws Exception {
        try {
            i_2 document = l.d.c_2.j(doc);
            if (document != null) {
                ArrayList<i_2> items = document.O1(".flw-item");
                if (items != null && items.size() > 0) {
                    for(i_2 item : items) {
                        if (item != null) {
                            String name = "";
                            String link = "";
                            i_2 filmName = item.P1(".film-name");
                            i_2 filmInfo = item.P1(".fd-infor");
                            if (filmName != null) {
                                n_2 anchor = filmName.P1("a");
                                link = anchor.h("href");
                                name = anchor.h("title");
                            }

                            // Type 0 needs an exact title match and an info text equal to the
                            // year. Any other type is handled as a show.
                            if (movie.getType() == 0) {//movie?
                                String info = "";
                                if (filmInfo != null) {
                                    info = filmInfo.P1(".fdi-item").V1();
                                }
                                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(info)) {
                                    if (movie.getTitle().equals(name) && movie.getYear().equals(info))  {
                                        fetchMovieEpisodes(domain.concat(link));
                                        break;
                                    }
                                }
                            } else {//tv show?
                                String tvShowInfo = "";
                                if (filmInfo != null) {
                                    tvShowInfo = filmInfo.P1(".fdi-item").V1();
                                }
                                if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(tvShowInfo)) {
                                    // The season check is a substring test. With a season count of
                                    // 1, "S1" also matches "S10".
                                    if (tvShowInfo.contains("S" + movie.getSeasonCount()) && name.startsWith(movie.getTitle())) {
                                        loadSeasonList(domain.concat(link), movie);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Collects every request in one container, so several links can be fetched at once. If the
     * page fails or the parse throws, the embed link itself is reported instead of a stream URL.
     * An empty page reports nothing.
     */
    public void fetchUpstream(String link) {
        if (upstreamSubscription == null) {
            upstreamSubscription = new CompositeDisposable();
        }
        upstreamSubscription.add(HttpClient
                .getHtmlWithReferer(link, "https://upstream.to/")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String doc) {
                        if (!TextUtils.isEmpty(doc)) {
                            try {
                                Pattern p = Pattern.compile("(https|http)\\:\\/\\/.+(upstreamcdn).+(index).*(\\.m3u8)");
                                Matcher m = p.matcher(doc);
                                // Only the first match that starts with "http" is reported. The
                                // return ends the scan.
                                while (m.find()) {
                                    String url = m.group();
                                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                        addLink(url, "720p", "Upstream", "https://upstream.to/");
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                addLink(link, "720p", "Upstream", "https://upstream.to/");
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable ex) {
                        addLink(link, "720p", "Upstream", "https://upstream.to/");
                    }
                }));
    }

    /**
     * Each link pulled from the page gets its own fetchUpstream request.
     */
    private void loadUpstreamPage(String href) {
        if (pendingSubscription == null) {
            pendingSubscription = new CompositeDisposable();
        }
        pendingSubscription.add(HttpClient
                .getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doc -> parseUpstreamLinks(doc), error -> {}));
    }

    private void parseUpstreamLinks(String doc) throws Exception {
        try {
            List<String> links = LinkExtractor.extractLinks(doc);
            if (links != null && links.size() > 0) {
                for (String link : links) {
                    fetchUpstream(link);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * The id is whatever follows the last hyphen. ".../movie/watch-foo-19722" gives "19722". A URL
     * with no hyphen yields the whole string.
     */
    private void fetchMovieEpisodes(String detailUrl) {
        String id = detailUrl.substring(detailUrl.lastIndexOf("-") + 1, detailUrl.length());
        if (!TextUtils.isEmpty(id)) {
            HashMap<String, String> headers = new HashMap<>();
            // The episodes endpoint is called as an XHR from the detail page, hence the referer
            // and x-requested-with headers.
            headers.put("referer", detailUrl);
            headers.put("x-requested-with", "XMLHttpRequest");
            serversSubscription = HttpClient
                    .getHtmlWithHeaders(domain.concat("/ajax/movie/episodes/").concat(id), headers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(doc -> parseServerList(detailUrl, doc), error -> {});
        }
    }

    /**
     * Shows reach this through pickEpisodeServers and read "data-id". Movies go through
     * parseServerList, which reads "data-linkid".
     */
    public void fetchServers(String episodeId, String detailUrl) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("referer", detailUrl);
        headers.put("x-requested-with", "XMLHttpRequest");
        serversSubscription = HttpClient
                .getHtmlWithHeaders(domain.concat("/ajax/v2/episode/servers/").concat(episodeId), headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String doc) {
                        if (!TextUtils.isEmpty(doc)) {
                            try {
                                i_2 document = l.d.c_2.j(doc);
                                if (document != null) {
                                    ArrayList<i_2> items = document.O1(".nav-item");
                                    if (items != null && items.size() > 0) {
                                        for (i_2 item : items) {
                                            if (item != null) {
                                                n_2 anchor = item.P1("a");
                                                String dataId = anchor.h("data-id");
                                                String server = anchor.h("title");
                                                if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(dataId)) {
                                                    // RapidStream entries go through a page resolver.
                                                    // Every other server is asked for its embed link.
                                                    if (server.contains("RapidStream")) {
                                                        resolveRapidStream(dataId, detailUrl, server);
                                                    } else {
                                                        fetchServerLink(server, dataId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) { }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * Season is 1-based, so season 2 picks item 1. A season of 0 or less gives a negative index,
     * and the get throws into the empty catch.
     */
    private void loadSeasonList(String detailUrl, MovieInfo movie) {
        String id = detailUrl.substring(detailUrl.lastIndexOf("-") + 1, detailUrl.length());
        if (!TextUtils.isEmpty(id)) {
            seasonSubscription = HttpClient
                    .getHtml(domain.concat("/ajax/v2/tv/seasons/").concat(id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String doc) {
                            if (!TextUtils.isEmpty(doc)) {
                                try {
                                    i_2 document = l.d.c_2.j(doc);
                                    if (document != null) {
                                        ArrayList<i_2> items = document.O1(".dropdown-item.ss-item");
                                        if (items != null && items.size() > (movie.getSeason() - 1)) {
                                            i_2 season = items.get(movie.getSeason() - 1);
                                            if (season != null) {
                                                String dataId = season.h("data-id");
                                                if (!TextUtils.isEmpty(dataId)) {
                                                    loadSeasonEpisodes(detailUrl, dataId, movie);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) { }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * Movie server list, same routing as fetchServers but keyed on "data-linkid".
     */
    private void parseServerList(String detailUrl, String doc) throws Exception {
        try {
            i_2 document = l.d.c_2.j(doc);
            if (document != null) {
                ArrayList<i_2> items = document.O1(".nav-item");
                if (items != null && items.size() > 0) {
                    for (i_2 item : items) {
                        if (item != null) {
                            n_2 anchor = item.P1("a");
                            String linkId = anchor.h("data-linkid");
                            String server = anchor.h("title");
                            if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(linkId) && !TextUtils.isEmpty(server) && !TextUtils.isEmpty(linkId)) {
                                if (server.contains("RapidStream")) {
                                    resolveRapidStream(linkId, detailUrl, server);
                                } else {
                                    fetchServerLink(server, linkId);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }

    private void loadSeasonEpisodes(String detailUrl, String dataId, MovieInfo movie) {
        episodesSubscription = HttpClient
                .getHtml(domain.concat("/ajax/v2/season/episodes/").concat(dataId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doc -> pickEpisodeServers(movie, detailUrl, doc), error -> {});
    }

    /**
     * Episode is 1-based like season. Episode 3 takes the third eps-item. Out-of-range numbers
     * fail the size test and stop here.
     */
    private void pickEpisodeServers(MovieInfo movie, String detailUrl, String doc) throws Exception {
        if (!TextUtils.isEmpty(doc)) {
            try {
                i_2 document = l.d.c_2.j(doc);
                if (document != null) {
                    ArrayList<i_2> episodes = document.O1(".nav-link.btn.btn-sm.btn-secondary.eps-item");
                    if (episodes != null && episodes.size() > (movie.getEpisode() - 1)) {
                        i_2 episode = episodes.get(movie.getEpisode() - 1);
                        if (episode != null) {
                            String dataId = episode.h("data-id");
                            if (!TextUtils.isEmpty(dataId)) {
                                fetchServers(dataId, detailUrl);
                            }
                        }
                    }
                }
            } catch (Exception e) { }
        }
    }

    /**
     * The embed host decides the next step. Hosts not listed below are dropped without a callback.
     */
    private void fetchServerLink(String server, String dataId) {
        if (linkSubscription == null) {
            linkSubscription = new CompositeDisposable();
        }
        // The _token parameter is always sent empty, as in "/ajax/get_link/42?_token=".
        String url = domain.concat("/ajax/get_link/").concat(dataId).concat("?_token=");
        linkSubscription.add(HttpClient
                .getJson(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        if (jsonElement != null) {
                            try {
                                JsonObject jsonObject = jsonElement.getAsJsonObject();
                                String embedLink = jsonObject.get("link").getAsString();
                                if (!TextUtils.isEmpty(embedLink)) {
                                    if (embedLink.contains("voe.sx/e/")) {
                                        parseVoeEmbed(embedLink);
                                    } else if (embedLink.contains("streamlare.com/e/")) {
                                        fetchStreamlareToken(embedLink);
                                    } else if (embedLink.contains("mzzcloud.life")) {
                                        fetchVidcloudPage(embedLink);
                                    } else if (embedLink.contains("upstream.to")) {
                                        loadEmbedLink(embedLink, "Upstream");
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

    /**
     * Reads the page's CSRF meta token and sends it back with the video id. Without a non-empty
     * token nothing is requested.
     */
    private void fetchStreamlareToken(String url) {
        streamlareTokenSubscription = HttpClient
                    .getHtml(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String doc) {
                            try {
                                String streamlareId = url.substring(url.indexOf("/e/"), url.length()).replace("/e/", "");
                                if (!TextUtils.isEmpty(doc)) {
                                    i_2 pageDoc = l.d.c_2.j(doc);
                                    if (pageDoc != null) {
                                        n_2 tokenMeta = pageDoc.P1("meta[name=\"csrf-token\"]");
                                        if (tokenMeta != null) {
                                            String csrfToken = tokenMeta.h("content");
                                            if (!TextUtils.isEmpty(csrfToken)) {
                                                fetchStreamlareSources(csrfToken, streamlareId, url);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) {

                        }
                    });
    }

    /**
     * Runs only when linkSubscription already exists. It does when reached from fetchServerLink.
     */
    private void parseVoeEmbed(String url) {
        if (linkSubscription != null) {
            linkSubscription.add(HttpClient
                    .getHtml(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String doc) {
                            try {
                                if (!TextUtils.isEmpty(doc)) {
                                    // Only the first non-empty match is used. It is cut from its
                                    // first "https", and quotes are stripped before reporting.
                                    Pattern p = Pattern.compile("sources\\s=.*\\n.*[hptts].*[\"]");
                                    Matcher m = p.matcher(doc);
                                    while (m.find()) {
                                        String source = m.group();
                                        if (!TextUtils.isEmpty(source)) {
                                            if (source.contains("https")) {
                                                source = source.substring(source.indexOf("https"), source.length());
                                            }
                                            source = source.replace("\"", "");
                                            addLink(source, "720p", "Voe", "https://voe.sx/");
                                            return;
                                        }
                                    }
                                }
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
    }

    private void fetchUpcloudSources(String number, String dataId, String url) {
        String sourcesUrl = url.substring(0, url.lastIndexOf("/")).replace("/embed", "/ajax/embed").concat("/getSources?id=").concat(dataId).concat("&_token=").concat("&_number=").concat(number);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-requested-with", "XMLHttpRequest");
        // The referer is the full embed URL, including the part cut off above.
        headers.put("referer", url);
        linkSubscription.add(HttpClient
                .getHtmlWithHeaders(sourcesUrl, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String doc) {
                        try {
                            if (!TextUtils.isEmpty(doc)) {
                                JsonObject root = new Gson().fromJson(doc, JsonElement.class).getAsJsonObject();
                                // Every non-empty "file" in "sources" becomes its own 1080p link.
                                if (root != null && root.has("sources")) {
                                    JsonArray sources = root.get("sources").getAsJsonArray();
                                    if (sources != null && sources.size() > 0) {
                                        for (JsonElement source : sources) {
                                            JsonObject sourceObj = source.getAsJsonObject();
                                            if (sourceObj != null) {
                                                String src = sourceObj.get("file").getAsString();
                                                if (!TextUtils.isEmpty(src)) {
                                                    addLink(src, "1080p", "Upcloud", "https://mzzcloud.life/");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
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

    /**
     * Checks the embed page first so dead links are never reported.
     */
    private void loadEmbedLink(String embedLink, String server) {
        if (pendingSubscription == null) {
            pendingSubscription = new CompositeDisposable();
        }
        pendingSubscription.add(HttpClient
                .fetchHtml(embedLink)
                .subscribeOn(Schedulers.io())
                .subscribe(doc -> checkEmbedAndAddLink(embedLink, server, doc), error -> {}));
    }

    /**
     * The phrases are case-sensitive substrings. A page containing any of them drops the link
     * with no callback. The embed URL doubles as its own referer.
     */
    private void checkEmbedAndAddLink(String url, String server, String doc) throws Exception {
        String page = l.d.c_2.j(doc).i1("html").get(0).N();
        //error page, link was deleted
        if (!page.contains("Error. The video was deleted") &&
                !page.contains("File was deleted") &&
                !page.contains("Not Found") &&
                !page.contains("file was deleted") &&
                !page.contains("Oops!") &&
                !page.contains("404 Video not found") &&
                !page.contains("Oopps. The page") &&
                !page.contains("Forbidden") &&
                !page.contains("Video Was Deleted") &&
                !page.contains("has been deleted") &&
                !page.contains("WE ARE SORRY") &&
                !page.contains("has been removed") &&
                !page.contains("Has Been Removed")
        ) {
            Link link = new Link();
            link.setQuality("HQ");
            link.setUrl(url);
            link.setReferer(url);
            link.setHost(hostName + " - " + server);
            link.setInfoTwo("[ speed: high, quality: normal ]");
            link.setColorCode(Color.WHITE);
            link.setColorTwo(Color.WHITE);
            String quality = "HQ";
            // Quality is guessed from the page. 1080p gets real size 1, 720p gets 0.7, and 480p
            // gets 0.5. Otherwise the label stays "HQ" and no size is set here.
            if (!TextUtils.isEmpty(page)) {
                if (page.contains("1080p")) {
                    link.setRealSize(1);
                    quality = "1080p";
                } else if (page.contains("720p")) {
                    link.setRealSize(0.7);
                    quality = "720p";
                } else if (page.contains("480p")) {
                    link.setRealSize(0.5);
                    quality = "480p";
                }
            }
            link.setQuality(quality);
            if (callback != null) {
                callback.onLinkFound(link);
            }
        }
    }

    /**
     * Does nothing if the activity is gone or finishing. Each resolver started is kept in
     * resolvers, so cancelAll destroys them all.
     */
    private void resolveVidcloud(String link, String server) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        vidcloudResolver = new VideoResolver();
        resolvers.add(vidcloudResolver);
        vidcloudResolver.setSource("sflix");
        vidcloudResolver.setup(activityRef, link);
        vidcloudResolver.setCallback(new ResolverCallback() {
            @Override
            public void onResolved(String api, String referer, Cookie cookie) {
                fetchSources(api, referer, server, cookie);
            }
        });
        vidcloudResolver.prepare();
        vidcloudResolver.start();
    }

    /**
     * Same flow as resolveVidcloud, held in its own field so both kinds can run together.
     */
    private void resolveOtherHost(String link, String server) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        webResolver = new VideoResolver();
        resolvers.add(webResolver);
        webResolver.setSource("sflix");
        webResolver.setup(activityRef, link);
        webResolver.setCallback(new ResolverCallback() {
            @Override
            public void onResolved(String api, String referer, Cookie cookie) {
                fetchSources(api, referer, server, cookie);
            }
        });
        webResolver.prepare();
        webResolver.start();
    }

    /**
     * Both "sources" and "sourcesBackup" are reported, all labelled 1080p, with the referer the
     * resolver returned.
     */
    private void fetchSources(String urlRequest, String referer, String server, Cookie cookie) {
        if (sourcesSubscription == null) {
            sourcesSubscription = new CompositeDisposable();
        }
        sourcesSubscription.add(HttpClient
                .getJsonWithReferer(urlRequest, referer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        if (jsonElement != null) {
                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            if (jsonObject != null && jsonObject.has("sources")) {
                                JsonArray sources = jsonObject.get("sources").getAsJsonArray();
                                if (sources != null && sources.size() > 0) {
                                    for(JsonElement source : sources) {
                                        JsonObject sourceObj = source.getAsJsonObject();
                                        if (sourceObj != null) {
                                            String file = sourceObj.get("file").getAsString();
                                            if (!TextUtils.isEmpty(file)) {
                                                addLink(file, "1080p", server, referer);
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs even when "sources" produced links, so a backup file can show
                            // up next to its primary.
                            if (jsonObject != null && jsonObject.has("sourcesBackup")) {
                                JsonArray sources = jsonObject.get("sourcesBackup").getAsJsonArray();
                                if (sources != null && sources.size() > 0) {
                                    for(JsonElement source : sources) {
                                        JsonObject sourceObj = source.getAsJsonObject();
                                        if (sourceObj != null) {
                                            String file = sourceObj.get("file").getAsString();
                                            if (!TextUtils.isEmpty(file)) {
                                                addLink(file, "1080p", server, referer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                }));
    }

    /**
     * The id travels in a JSON body. The token goes in x-csrf-token, matching the page it came
     * from.
     */
    private void fetchStreamlareSources(String csrfToken, String id, String link) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-csrf-token", csrfToken);
        headers.put("x-requested-with", "XMLHttpRequest");
        headers.put("referer", link);
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        streamlareSubscription = HttpClient
                .postWithHeaders("https://streamlare.com/api/video/stream/get", headers, RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String doc) {
                        if (!TextUtils.isEmpty(doc)) {
                            try {
                                JsonObject result = new Gson().fromJson(doc, JsonObject.class).get("result").getAsJsonObject();
                                // The keys are read in this order inside one try. If one entry
                                // throws, the remaining qualities are skipped. "Original" is
                                // reported as 720p.
                                if (result.has("Original")) {
                                    String url = result.get("Original").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                        addLink(url, "720p", "Streamlare", "https://streamlare.com/");
                                    }
                                }

                                if (result.has("360p")) {
                                    String url = result.get("360p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                        addLink(url, "360p", "Streamlare", "https://streamlare.com/");
                                    }
                                }

                                if (result.has("480p")) {
                                    String url = result.get("480p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                        addLink(url, "480p", "Streamlare", "https://streamlare.com/");
                                    }
                                }

                                if (result.has("720p")) {
                                    String url = result.get("720p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                        addLink(url, "720p", "Streamlare", "https://streamlare.com/");
                                    }
                                }

                                if (result.has("1080p")) {
                                    String url = result.get("1080p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                        addLink(url, "1080p", "Streamlare", "https://streamlare.com/");
                                    }
                                }
                            } catch (Exception e) { }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * replace swaps every occurrence of "movie" or "tv" in the string, not only a path segment.
     * The result is domain + detailUrl + "." + dataId.
     */
    private void resolveRapidStream(String dataId, String detailUrl, String server) {
        if (detailUrl.contains("movie")) {
            detailUrl = detailUrl.replace("movie", "watch-movie");
        } else if (detailUrl.contains("tv")) {
            detailUrl = detailUrl.replace("tv", "watch-tv");
        }

        detailUrl = domain.concat(detailUrl).concat(".").concat(dataId);
        // Server titles containing "Vidcloud" use the dedicated resolver. All others share
        // resolveOtherHost.
        if (server.contains("Vidcloud")) {
            resolveVidcloud(detailUrl, server);
        } else {
            resolveOtherHost(detailUrl, server);
        }
    }

    private void fetchVidcloudPage(String url) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("referer", domain.concat("/"));
        linkSubscription.add(HttpClient
                .getHtmlWithHeaders(url, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String doc) {
                        try {
                            if (!TextUtils.isEmpty(doc)) {
                                i_2 document = l.d.c_2.j(doc);
                                n_2 player = document.P1("div[id=vidcloud-player]");
                                if (player != null) {
                                    String id = player.h("data-id");
                                    if (!TextUtils.isEmpty(id)) {
                                        String number  = "";
                                        // The capture is one quoted digit. "recaptchaNumber = '3'"
                                        // yields "3". Only the first match is used.
                                        Pattern p = Pattern.compile("recaptchaNumber.*(\\'[0-9]\\')");
                                        Matcher m = p.matcher(doc);
                                        while (m.find()) {
                                            number = m.group();
                                            // Only the exact "recaptchaNumber = " spacing is
                                            // stripped. Any other spacing passes the whole match
                                            // on as the number.
                                            if (number.contains("recaptchaNumber = ")) {
                                                number = number.replaceAll("recaptchaNumber = ", "").replaceAll("'", "");
                                            }
                                            break;
                                        }
                                        if (!TextUtils.isEmpty(number)) {
                                            fetchUpcloudSources(number, id, url);
                                        }
                                    }
                                }
                            }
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

    /**
     * The size defaults to 2.5 and the checks are not exclusive, so the last matching one wins.
     * "720p" gives 1.7, "360p" gives 1.2, and a label with none of the numbers keeps 2.5.
     */
    private void addLink(String link, String quality, String server, String ref) {
        Link newLink = new Link();
        newLink.setQuality(quality);
        newLink.setUrl(link);
        newLink.setRealSize(2.5);
        if (quality.contains("360")) {
            newLink.setRealSize(1.2);
        }
        if (quality.contains("480")) {
            newLink.setRealSize(1.5);
        }
        if (quality.contains("720")) {
            newLink.setRealSize(1.7);
        }
        if (quality.contains("1080")) {
            newLink.setRealSize(2.5);
        }
        // An empty referer leaves whatever default Link has rather than setting "".
        if (!TextUtils.isEmpty(ref)) {
            newLink.setReferer(ref);
        }
        newLink.setHost(hostName + " - " + server);
        newLink.setInfoTwo("[ speed: high, quality: normal ]");
        newLink.setColorCode(Color.WHITE);
        newLink.setColorTwo(Color.WHITE);
        if (callback != null) {
            callback.onLinkFound(newLink);
        }
    }
}
