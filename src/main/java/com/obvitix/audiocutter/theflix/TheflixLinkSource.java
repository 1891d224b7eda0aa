package com.obvitix.audiocutter.theflix;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.callback.LinkCallback;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.movie.MovieInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TheflixLinkSource {

    private MovieInfo movieInfo;
    private LinkCallback linkCallback;
    private final static String sourceName = "Theflix";
    private final static String baseUrl = "https://theflix.to";
    private Disposable searchCall,episodeCall,movieCall;

    public TheflixLinkSource(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    private void loadEpisodeLink(String url) {
        episodeCall = HttpClient.requestJson(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        try {
                            if (jsonElement != null) {
                                JsonObject data = jsonElement.getAsJsonObject();
                                if (data.has("pageProps")) {
                                    JsonObject pageProps = data.get("pageProps").getAsJsonObject();
                                    if (pageProps != null) {
                                        String videoUrl = pageProps.get("videoUrl").getAsString();
                                        if (!TextUtils.isEmpty(videoUrl)) {
                                            Link link = new Link();
                                            link.setQuality("1080p");
                                            link.setUrl(videoUrl);
                                            link.setRealSize(1.8);
                                            link.setReferer(baseUrl.concat("/"));
                                            link.setInfoTwo("[ speed: high, quality: high ]");
                                            link.setColorCode(Color.WHITE);
                                            link.setColorTwo(Color.WHITE);
                                            link.setHost("Theflix" + " - " + "cdn");

                                            if (linkCallback != null) {
                                                linkCallback.onLinkReady(link);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    private void loadMovieLink(String url) {
        movieCall = HttpClient.requestJson(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        try {

                            if (movieInfo.getType() == 0) {
                                if (jsonElement != null) {
                                    JsonObject data = jsonElement.getAsJsonObject();
                                    if (data.has("pageProps")) {
                                        JsonObject pageProps = data.get("pageProps").getAsJsonObject();
                                        if (pageProps != null) {
                                            String videoUrl = pageProps.get("videoUrl").getAsString();
                                            if (!TextUtils.isEmpty(videoUrl)) {
                                                Link link = new Link();
                                                link.setQuality("1080p");
                                                link.setUrl(videoUrl);
                                                link.setRealSize(1.8);
                                                link.setReferer(baseUrl.concat("/"));
                                                link.setInfoTwo("[ speed: high, quality: high ]");
                                                link.setColorCode(Color.WHITE);
                                                link.setColorTwo(Color.WHITE);
                                                link.setHost("Theflix" + " - " + "cdn");

                                                if (linkCallback != null) {
                                                    linkCallback.onLinkReady(link);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    public void cancel() {
        if (searchCall!=null) searchCall.dispose();
        if (movieCall!=null) movieCall.dispose();
        if (episodeCall!=null) episodeCall.dispose();

    }

    public void search() {
        String url ="";
        if (movieInfo.getType() == 0) {
            url = "https://theflix.to/_next/data/BNEuARex1J0DgoqPHESsP/movies/trending.json?search="
                    .concat(Uri.encode(movieInfo.getTitle().toLowerCase().replaceAll("\\s","-")))
                    .concat("&filterInfo=trending");
        } else {
            url = "https://theflix.to/_next/data/BNEuARex1J0DgoqPHESsP/tv-shows/trending.json?filterInfo=trending&search="
                    .concat(Uri.encode(movieInfo.getTitle().toLowerCase().replaceAll("\\s","-")));
        }
        searchCall = HttpClient.requestJson(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {

                        if (jsonElement != null) {
                            try {
                                JsonObject data = jsonElement.getAsJsonObject();
                                if (data.has("pageProps")) {
                                    JsonObject pageProps = data.get("pageProps").getAsJsonObject();
                                    if (pageProps != null) {
                                        JsonArray seriesArray = pageProps
                                                .get("mainList")
                                                .getAsJsonObject()
                                                .get("docs")
                                                .getAsJsonArray();
                                        if (seriesArray != null && seriesArray.size() > 0) {
                                            for (JsonElement series : seriesArray) {
                                                JsonObject seriesInfo = series.getAsJsonObject();
                                                String name = seriesInfo.get("name").getAsString();
                                                long seriesId = seriesInfo.get("id").getAsLong();
                                                if (name.toLowerCase().equals(movieInfo.getTitle().toLowerCase())) {
                                                    String seriesPath = movieInfo.getTitle().replaceAll(":","-").replaceAll("\\s","-").toLowerCase();
                                                    if (movieInfo.getType() == 0)
                                                    {
                                                        String movieUrl = "https://theflix.to/_next/data/BNEuARex1J0DgoqPHESsP/movie/"
                                                                .concat(String.valueOf(seriesId))
                                                                .concat("-").concat(seriesPath)
                                                                .concat(".json?movieInfo=")
                                                                .concat(String.valueOf(seriesId))
                                                                .concat("-").concat(seriesPath);
                                                        loadMovieLink(movieUrl);
                                                    }
                                                    else {
                                                        String episodeUrl = "https://theflix.to/_next/data/BNEuARex1J0DgoqPHESsP/tv-show/"
                                                                .concat(String.valueOf(seriesId)).concat("-").concat(seriesPath)
                                                                .concat("/season-").concat(String.valueOf(movieInfo.getSeason()))
                                                                .concat("/episode-").concat(String.valueOf(movieInfo.getEpisode()))
                                                                .concat(".json?tvShowInfo=")
                                                                .concat(String.valueOf(seriesId)).concat("-").concat(seriesPath)
                                                                .concat("&season=season-").concat(String.valueOf(movieInfo.getSeason()))
                                                                .concat("&episode=episode-").concat(String.valueOf(movieInfo.getEpisode()));
                                                        loadEpisodeLink(episodeUrl);
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }
    public void setLinkCallback(LinkCallback callback) {
        this.linkCallback = callback;
    }
}
