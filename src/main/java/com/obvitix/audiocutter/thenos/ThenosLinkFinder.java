package com.obvitix.audiocutter.thenos;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.movie.MovieInfo;
import com.obvitix.audiocutter.network.HttpClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ThenosLinkFinder {

    private String baseUrl = "https://www.thenos.org/";
    private MovieInfo movieInfo;
    private Disposable searchSubscription;
    private final CompositeDisposable showSubscription = new CompositeDisposable();
    private final CompositeDisposable seasonSubscription = new CompositeDisposable();
    private final CompositeDisposable watchSubscription = new CompositeDisposable();
    private String siteName ="Nosx";
    private ThenosLinkCallback callback;

    public ThenosLinkFinder(MovieInfo info) {
        movieInfo = info;
    }

    private void addLink(String url, String quality) {
        Link link = new Link();
        link.setQuality(quality);
        link.setUrl(url);
        link.setRealSize(1.7);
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
        link.setReferer(baseUrl + "/");
        link.setHost(siteName + " - Plex");
        link.setInfoTwo("[ speed: high, quality: normal ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);

        if (callback != null) {
            callback.onLinkFound(link);
        }
    }

    private void fetchWatchLinks(String ratingKey) {
        String watchUrl = "https://api.thenos.org/library/watch/" + ratingKey;
        watchSubscription.add(HttpClient.getJson(watchUrl, baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        if (jsonElement != null) {
                            JsonObject watchObj = jsonElement.getAsJsonObject();
                            if (watchObj.has("sources")) {
                                JsonArray sources = watchObj.get("sources").getAsJsonArray();
                                if (sources != null && sources.size() > 0) {
                                    for (JsonElement item: sources) {
                                        if (item != null) {
                                            JsonObject obj = item.getAsJsonObject();
                                            String file = "";
                                            if (obj.has("file")) {
                                                file = obj.get("file").getAsString();
                                            }
                                            String label = "HQ";
                                            if (obj.has("label")) {
                                                label = obj.get("label").getAsString();
                                            }
                                            if (!TextUtils.isEmpty(file)) {
                                                addLink(file, label);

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

    private void parseSearchMetadata(JsonObject searchObj) {
        if (searchObj.has("Metadata")) {
            JsonArray metadataArray = searchObj.getAsJsonArray("Metadata");
            if (metadataArray != null && metadataArray.size() > 0) {
                for (JsonElement item: metadataArray) {
                    JsonObject obj = item.getAsJsonObject();
                    String ratingKey = obj.get("ratingKey").getAsString();
                    int year = obj.get("year").getAsInt();
                    String title = obj.get("title").getAsString();
                    if (movieInfo.getType() == 0) {
                        if (String.valueOf(year).contains(movieInfo.getYear()) && title.equals(movieInfo.getTitle())) {
                            if (!TextUtils.isEmpty(ratingKey)) {
                                fetchWatchLinks(ratingKey);
                            }
                        }
                    } else {
                        if (title.equals(movieInfo.getTitle())) {
                            if (!TextUtils.isEmpty(ratingKey)) {
                                fetchSeasons(ratingKey);
                            }
                        }
                    }
                }
            }
        }
    }

    private void fetchSeasons(String ratingKey) {
        String showUrl = "https://api.thenos.org/library/metadata/" + ratingKey + "/children";
        showSubscription.add(HttpClient.getJson(showUrl, baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        if (jsonElement != null) {
                            JsonObject showObj = jsonElement.getAsJsonObject();
                            if (showObj != null) {
                                if (showObj.has("Metadata")) {
                                    JsonArray metadataArray = showObj.get("Metadata").getAsJsonArray();
                                    if (metadataArray != null && metadataArray.size() > 0) {
                                        for (JsonElement item: metadataArray) {
                                            if (item != null) {
                                                JsonObject obj = item.getAsJsonObject();
                                                if (obj != null) {
                                                    String ratingKey = obj.get("ratingKey").getAsString();
                                                    int index =  obj.get("index").getAsInt();
                                                    if (!TextUtils.isEmpty(ratingKey)) {
                                                        if (index == movieInfo.getSeason()) {
                                                            fetchEpisodes(ratingKey);
                                                            break;
                                                        }
                                                    }
                                                }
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

    private void fetchEpisodes(String seasonKey) {
        String seasonUrl = "https://api.thenos.org/library/metadata/" + seasonKey + "/children";
        seasonSubscription.add(HttpClient.getJson(seasonUrl, baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        if (jsonElement != null) {
                            JsonObject seasonObj = jsonElement.getAsJsonObject();
                            if (seasonObj != null) {
                                if (seasonObj.has("Metadata")) {
                                    JsonArray metadataArray = seasonObj.get("Metadata").getAsJsonArray();
                                    if (metadataArray != null && metadataArray.size() > 0) {
                                        for (JsonElement seasonItem: metadataArray) {
                                            if (seasonItem != null) {
                                                JsonObject obj = seasonItem.getAsJsonObject();
                                                if (obj != null) {
                                                    String ratingKey = obj.get("ratingKey").getAsString();
                                                    int index =  obj.get("index").getAsInt();
                                                    if (index == movieInfo.getEpisode()) {
                                                        fetchWatchLinks(ratingKey);
                                                        break;
                                                    }
                                                }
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

    public void cancel() {
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        seasonSubscription.clear();
        watchSubscription.clear();
        showSubscription.clear();
    }

    public void search() {
        String searchTitle = movieInfo.getTitle();
        if (!TextUtils.isEmpty(searchTitle)) {
            searchTitle = Uri.encode(searchTitle);
        }
        String searchUrl = "https://api.thenos.org/library/search/advance?query=".concat(TextUtils.isEmpty(searchTitle) ? "" : searchTitle);
        searchSubscription = HttpClient.getJson(searchUrl, baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        if (jsonElement != null) {
                            JsonObject searchObj = jsonElement.getAsJsonObject();
                            if (searchObj.has("Hub")) {
                                JsonArray hubArray = searchObj.getAsJsonArray("Hub");
                                if (hubArray != null) {
                                    if (hubArray.size() > 0) {
                                        // The first hub of the wanted type is parsed
                                        for (JsonElement item: hubArray) {
                                            JsonObject obj = item.getAsJsonObject();
                                            String type = obj.get("type").getAsString();
                                            if (!TextUtils.isEmpty(type)) {
                                                if (movieInfo.getType() == 0) {
                                                    if (type.contains("movie")) {
                                                        parseSearchMetadata(obj);
                                                        break;
                                                    }
                                                } else {
                                                    if (type.contains("show")) {
                                                        parseSearchMetadata(obj);
                                                        break;
                                                    }
                                                }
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
                });

    }

    public void setCallback(ThenosLinkCallback callback) {
        this.callback = callback;
    }
}
