package com.obvitix.audiocutter.resolver;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.data.MovieInfo;
import com.obvitix.audiocutter.model.Cookie;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.util.ActivityHelper;
import com.obvitix.audiocutter.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l.d.i.i_2;

import retrofit2.Response;

public class LookMovieResolver {
    public static String lookMovieUrl = "https://lookmovie2.to";
    public static String playerUrl = "https://lmplayer73.xyz";

    private final String placeholder = "";
    private String currentPageUrl = "";
    private WeakReference<Activity> activityRef;
    private ActivityHelper activityHelper;
    private LinkCallback linkCallback;
    private Cookie cookie;
    private final MovieInfo movieInfo;
    private Disposable searchSubscription;
    private Disposable pageSubscription;
    private Disposable playerSubscription;
    private Disposable moviePageSubscription;
    private Disposable accessSubscription;
    private Disposable streamSubscription;

    private static final String hostPrefix = "Vml";

    public LookMovieResolver(MovieInfo movieInfo, WeakReference<Activity> activityRef, Cookie cookie) {
        this.movieInfo = movieInfo;
        this.activityRef = activityRef;
        this.cookie = cookie;
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activityHelper = new ActivityHelper(activity);
        }
    }

    private void addLink(String qualitySource, String quality) {
        Link sourceLink = new Link();
        sourceLink.setQuality(quality);
        sourceLink.setUrl(qualitySource);
        sourceLink.setRealSize(1.6);
        if (quality.contains("360")) {
            sourceLink.setRealSize(1.3);
        }
        if (quality.contains("480")) {
            sourceLink.setRealSize(1.6);
        }
        if (quality.contains("720")) {
            sourceLink.setRealSize(1.8);
        }
        if (quality.contains("1080")) {
            sourceLink.setRealSize(2.6);
        }
        sourceLink.setReferer(playerUrl.concat("/"));
        sourceLink.setHost(hostPrefix + " - Fast");
        sourceLink.setInfoTwo("[ speed: high, quality: high ]");
        sourceLink.setColorCode(Color.WHITE);
        sourceLink.setColorTwo(Color.WHITE);
        if (linkCallback != null) {
            linkCallback.onLinkReady(sourceLink);
        }
    }

    private void addStreams(JsonObject streams) {
        if (streams.has("1080p")) {
            addLink(streams.get("1080p").getAsString(), "1080p");
        }
        if (streams.has("720p")) {
            addLink(streams.get("720p").getAsString(), "720p");
        }
        if (streams.has("480p")) {
            addLink(streams.get("480p").getAsString(), "480p");
        }

        if (streams.has("1080")) {
            addLink(streams.get("1080").getAsString(), "1080");
        }
        if (streams.has("720")) {
            addLink(streams.get("720").getAsString(), "720");
        }
        if (streams.has("480")) {
            addLink(streams.get("480").getAsString(), "480");
        }
    }

    private void findEpisodeId(String html, String cDesp, String referer) {
        if (!TextUtils.isEmpty(html)) {
            try {
                String episodeRegex = "(episode\\:\\s\\'(" + movieInfo.getEpisode() + ")\\'.*\\n.*\\n.*[season].+(" + movieInfo.getSeason() + ")\\')";
                String epId = "";
                Pattern epPattern = Pattern.compile(episodeRegex);
                Matcher epMatcher = epPattern.matcher(html);
                while (epMatcher.find()) {
                    String idStr = epMatcher.group();
                    if (!TextUtils.isEmpty(idStr) && idStr.contains("id_episode:")) {
                        epId = idStr.substring(idStr.lastIndexOf("id_episode:"), idStr.lastIndexOf(",")).replace("id_episode:", "").replace(" ", "");
                        break;
                    }
                }

                if (!TextUtils.isEmpty(epId)) {
                    checkEpisodeAccess(cDesp, epId, referer);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void loadMovieManifest(long expires, String accessToken, final String movieId, String referer) {
        String playUrl = playerUrl.concat("/manifests/movies/json/").concat(movieId).concat("/").concat(String.valueOf(expires))
                .concat("/").concat(accessToken).concat("/master.m3u8");

        String url = "" + playUrl;
        streamSubscription = HttpClient.getWithCookie(url, referer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> parseManifest(response), throwable -> {
                });
    }

    private void loadShowManifest(long expires, String accessToken, final String epId, String referer) {
        String playUrl = playerUrl.concat("/manifests/shows/json/").concat(accessToken).concat("/")
                .concat(String.valueOf(expires)).concat("/").concat(epId).concat("/master.m3u8");

        String url = "" + playUrl;
        streamSubscription = HttpClient.getWithCookie(url, referer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(@NonNull Response<ResponseBody> response) {
                        if (response != null && response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                JsonElement root = gson.fromJson(response.body().string(), JsonElement.class);
                                if (root != null) {
                                    JsonObject rootObj = root.getAsJsonObject();
                                    addStreams(rootObj);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) {
                    }
                });
    }

    private void findExternalPlayer(String html, String cDesp, String referer) {
        i_2 doc = l.d.c_2.j(html);
        if (doc != null) {
            String playUrl = doc.O1("a[id=shows-external-player-link]").e("href");

            if (!TextUtils.isEmpty(playUrl)) {
                String url = "" + playUrl;
                String origin = lookMovieUrl.concat("/");
                playerSubscription = HttpClient.getHtmlWithReferer(url, origin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onExternalPlayerLoaded(cDesp, referer, response), error -> {
                        });
            }
        }

    }

    private void parseManifest(Response<ResponseBody> response) throws Exception {
        if (response != null) {
            try {
                Gson gson = new Gson();
                JsonElement root = gson.fromJson(response.body().string(), JsonElement.class);
                JsonObject rootObj = root.getAsJsonObject();
                if (rootObj.has("1080p")) {
                    addLink(rootObj.get("1080p").getAsString(), "1080p");
                }
                if (rootObj.has("720p")) {
                    addLink(rootObj.get("720p").getAsString(), "720p");
                }
                if (rootObj.has("480p")) {
                    addLink(rootObj.get("480p").getAsString(), "480p");
                }
                if (rootObj.has("1080")) {
                    addLink(rootObj.get("1080").getAsString(), "1080");
                }
                if (rootObj.has("720")) {
                    addLink(rootObj.get("720").getAsString(), "720");
                }
                if (rootObj.has("480")) {
                    addLink(rootObj.get("480").getAsString(), "480");
                }

            } catch (Exception ex) {
            }
        }
    }

    private void checkEpisodeAccess(final String cDesp, final String epId, final String referer) {
        accessSubscription = HttpClient.getWithCookie(playerUrl.concat("/api/v1/security/episode-access?id_episode=")
                .concat(epId), referer).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(@NonNull Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                Gson gson = new Gson();
                                JsonElement jsonRoot = gson.fromJson(response.body().string(), JsonElement.class);
                                if (jsonRoot != null) {
                                    JsonObject rootObj = jsonRoot.getAsJsonObject();
                                    if (rootObj.has("streams")) {
                                        JsonObject streams = rootObj.get("streams").getAsJsonObject();
                                        addStreams(streams);
                                    }

                                    if (rootObj.has("data")) {
                                        JsonObject data = rootObj.get("data").getAsJsonObject();
                                        if (data != null) {
                                            String accessToken = "";
                                            long expires = 0;

                                            if (data.has("accessToken")) {
                                                accessToken = data.get("accessToken").getAsString();
                                            }

                                            if (data.has("expires")) {
                                                expires = data.get("expires").getAsLong();
                                            }

                                            if (expires != 0 && !TextUtils.isEmpty(accessToken))
                                                loadShowManifest(expires, accessToken, epId, referer);
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) {

                    }
                });
    }

    private void onExternalPlayerLoaded(String cDesp, String referer, String html) throws Exception {
        findEpisodeId(html, cDesp, referer);
    }

    private void fetchMovieDetails(String watchPageUrl) {
        HashMap<String, String> headers = new HashMap<>();
        if (cookie != null) {
            headers.put("cookie", cookie.getCookie());
        }
        headers.put("referer", "https://lookmovie2.to/");

        pageSubscription = HttpClient.getWithHeaders(watchPageUrl, headers)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(@NonNull Response<ResponseBody> response) {
                        try {
                            String html = response.body().string();

                            AppUtils.writeToFile("look.txt", html);
                            if (!TextUtils.isEmpty(html) && movieInfo.getType() == 0) {
                                // the movie id and hash are parsed here but not passed on
                                String movieIdParam = "";
                                String hashId = "";

                                String movieIdRegex = "(id_movie\\:\\s[0-9].+[\\,$])";
                                Pattern movieIdPattern = Pattern.compile(movieIdRegex);
                                Matcher movieIdMatcher = movieIdPattern.matcher(html);
                                while (movieIdMatcher.find()) {
                                    String movieIdStr = movieIdMatcher.group();
                                    if (!TextUtils.isEmpty(movieIdStr) && movieIdStr.contains("id_movie:")) {
                                        movieIdParam = movieIdStr.replace(": ", "=").replace(",", "");
                                        break;
                                    }
                                }

                                String hashRegex = "(hash\\:\\s.*.+[\\,$])";
                                Pattern hashPattern = Pattern.compile(hashRegex);
                                Matcher hashMatcher = hashPattern.matcher(html);

                                while (hashMatcher.find()) {
                                    String hashStr = hashMatcher.group();
                                    if (!TextUtils.isEmpty(hashStr) && hashStr.contains("hash:")) {
                                        hashId = hashStr.replace(": ", "=").replace(",", "").replace("\"", "");
                                        break;
                                    }
                                }

                            }
                        } catch (Exception ignored) {

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) {
                    }
                });
    }

    private void fetchWatchPage(String watchPage) {
        if (movieInfo.getType() == 0)
            this.currentPageUrl = "" + lookMovieUrl.concat(watchPage);
        else
            this.currentPageUrl = "" + lookMovieUrl.concat(watchPage);

        moviePageSubscription = HttpClient.getWithSessionCookie(currentPageUrl, cookie)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(@NonNull Response<ResponseBody> response) {
                        Activity activity = activityRef.get();
                        if (activity != null && !activity.isFinishing()) {
                            try {
                                String html = response.body().string();
                                String watchLink = "";

                                l.d.i.n_2 watchBtn = l.d.c_2.j(html).P1(".round-button");
                                if (watchBtn != null) {
                                    watchLink = watchBtn.h("href");
                                }

                                if (!TextUtils.isEmpty(watchLink)) {
                                    fetchMovieDetails(watchLink);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) {
                    }
                });
    }

    private void requestMovieAccess(String movieIdParam, String hash, String referer) {
        String movieIdValue = movieIdParam.replace("id_movie=", "");
        String playUrl = playerUrl.concat("/api/v1/security/movie-access?").concat(movieIdParam);
        String url = "" + playUrl;

        accessSubscription = HttpClient.getWithCookieAndReferer(url, referer, hash)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(@NonNull Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                Gson gson = new Gson();
                                JsonElement jsonRoot = gson.fromJson(response.body().string(), JsonElement.class);
                                if (jsonRoot != null) {
                                    JsonObject rootObj = jsonRoot.getAsJsonObject();
                                    if (rootObj.has("streams")) {
                                        JsonObject streams = rootObj.get("streams").getAsJsonObject();
                                        addStreams(streams);
                                    }

                                    if (rootObj.has("data")) {
                                        JsonObject data = rootObj.get("data").getAsJsonObject();
                                        if (data != null) {
                                            String accessToken = "";
                                            long expires = 0;

                                            if (data.has("accessToken")) {
                                                accessToken = data.get("accessToken").getAsString();
                                            }
                                            if (data.has("expires")) {
                                                expires = data.get("expires").getAsLong();
                                            }

                                            if (expires != 0 && !TextUtils.isEmpty(accessToken))
                                                loadMovieManifest(expires, accessToken, movieIdValue, referer);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) {
                    }
                });
    }

    private void searchTitle() {
        String searchUrl = "";
        if (movieInfo.getType() == 0)
            searchUrl = "" + lookMovieUrl.concat("/movies/search/?q=").concat(Uri.encode(movieInfo.getTitle()));
        else
            searchUrl = "" + lookMovieUrl.concat("/shows/search/?q=").concat(Uri.encode(movieInfo.getTitle()));

        HashMap<String, String> headers = new HashMap<>();
        if (cookie != null) {
            headers.put("cookie", cookie.getCookie());
            headers.put("user-agent", cookie.getUserAgent());
        }

        searchSubscription = HttpClient.getHtmlWithHeaders(searchUrl, headers).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                i_2 searchDoc = l.d.c_2.j(response);
                                ArrayList<i_2> items = searchDoc.O1(".mv-item-infor");
                                if (items != null && items.size() > 0) {
                                    for (i_2 item : items) {
                                        if (item != null) {
                                            i_2 aTag = item.P1("a");
                                            if (aTag != null) {
                                                String mvName = aTag.V1();
                                                String mvHref = aTag.h("href");
                                                if (!TextUtils.isEmpty(mvName) && !TextUtils.isEmpty(mvHref)) {
                                                    if (movieInfo.getType() == 0) {
                                                        if (mvName.equals(movieInfo.getTitle()) && mvHref.contains(movieInfo.getYear())) {
                                                            fetchWatchPage(mvHref);
                                                            break;
                                                        }
                                                    } else {
                                                        if (mvName.equals(movieInfo.getTitle())) {
                                                            fetchWatchPage(mvHref);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable error) {
                    }
                });
    }

    public void setLinkCallback(LinkCallback linkCallback) {
        this.linkCallback = linkCallback;
    }

    public void cancel() {
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }

        if(pageSubscription != null) {
            pageSubscription.dispose();
        }

        if (playerSubscription != null) {
            playerSubscription.dispose();
        }

        if (moviePageSubscription != null) {
            moviePageSubscription.dispose();
        }

        if (accessSubscription != null) {
            accessSubscription.dispose();
        }

        if(streamSubscription != null) {
            streamSubscription.dispose();
        }
    }

    public void search() {
        searchTitle();
    }

}
