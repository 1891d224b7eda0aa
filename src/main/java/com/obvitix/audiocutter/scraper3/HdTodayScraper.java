package com.obvitix.audiocutter.scraper3;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.model.Cookie;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.movie.MovieInfo;
import com.obvitix.audiocutter.resolver.ResolverCallback;
import com.obvitix.audiocutter.resolver.VideoResolver;
import com.obvitix.audiocutter.sflix.LinkCallback;
import com.obvitix.audiocutter.util.CryptoUtils;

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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HdTodayScraper {
    public static String siteUrl = "https://hdtoday.tv";
    public static String providerName = "Super HD";
    private LinkCallback sflixCallback;
    private Disposable searchDisposable, streamlareEmbedDisposable, episodeDisposable, streamlareDisposable,seasonDisposable;
    private Disposable episodesDisposable, streamDisposable;
    private CompositeDisposable embedDisposable, serverDisposable;
    private CompositeDisposable sourcesDisposable;
    private final WeakReference<Activity> activityRef;
    private final MovieInfo movieInfo;
    private VideoResolver resolver, vidcloudResolver;


    public HdTodayScraper(MovieInfo movieInfo ,WeakReference<Activity> activityRef) {
        this.movieInfo = movieInfo;
        this.activityRef = activityRef;
    }
    private void resolveVoe(String embedUrl) {
        if(serverDisposable != null) {
            serverDisposable.add(HttpClient.getHtml(embedUrl).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String html) {
                            try {
                                if (!TextUtils.isEmpty(html)) {
                                    // pick the stream url out of the "sources = ..." assignment
                                    String regex = "sources\\s=.*\\n.*[hptts].*[\"]";
                                    Pattern p = Pattern.compile(regex);
                                    Matcher m = p.matcher(html);
                                    if (m.find()) {
                                        String source = m.group();
                                        if(!TextUtils.isEmpty(source) && source.contains("https")){
                                            source = source.substring(source.indexOf("https"),source.length());
                                        }
                                        source = source.replace("\"","");
                                        addLink(source,"720p","Voe","https://voe.sx/");
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) {
                        }
                    })
            );

        }
    }
    private void resolveStreamlare(String embedUrl) {
        if(embedDisposable == null) {
            embedDisposable = new CompositeDisposable();
        }
        embedDisposable.add(HttpClient.getResponse(embedUrl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    handleEmbedRedirect(embedUrl, response);
                }, throwable -> {}));

    }
    private void resolveSltube(String embedUrl) {
        String id = CryptoUtils.extractSltubeId(embedUrl);
        if (!TextUtils.isEmpty(id)) {
            JSONObject body = new JSONObject();
            try {
                body.put("id",id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("x-requested-with","XMLHttpRequest");
            headers.put("referer",embedUrl);
            streamDisposable = HttpClient.postJson("https://sltube.org/api/video/stream/get",headers,RequestBody.create(MediaType.parse("application/json"),  body.toString())).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String json) {
                            try {
                                JsonObject data = new Gson().fromJson(json, JsonObject.class);
                                if (data != null) {
                                    JsonObject source = data.get("result").getAsJsonObject();
                                    if(source.has("Original")){
                                        String link = source.get("Original").getAsJsonObject().get("file").getAsString();
                                        if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                                            addLink(link,"720p","Sltube","https://sltube.org/");
                                        }
                                    }

                                    if(source.has("360p")){
                                        String link_360p = source.get("360p").getAsJsonObject().get("file").getAsString();
                                        if (!TextUtils.isEmpty(link_360p) && link_360p.startsWith("http")) {
                                            addLink(link_360p,"360p","Sltube","https://sltube.org/");
                                        }
                                    }
                                    if(source.has("480p")){
                                        String link_480p = source.get("480p").getAsJsonObject().get("file").getAsString();
                                        if (!TextUtils.isEmpty(link_480p) && link_480p.startsWith("http")) {
                                            addLink(link_480p,"480p","Sltube","https://sltube.org/");
                                        }
                                    }
                                    if(source.has("720p")){
                                        String link_720p = source.get("720p").getAsJsonObject().get("file").getAsString();
                                        if (!TextUtils.isEmpty(link_720p) && link_720p.startsWith("http")) {
                                            addLink(link_720p,"720p","Sltube","https://sltube.org/");
                                        }
                                    }
                                    if(source.has("1080p")){
                                        String link_1080p = source.get("1080p").getAsJsonObject().get("file").getAsString();
                                        if (!TextUtils.isEmpty(link_1080p) && link_1080p.startsWith("http")) {
                                            addLink(link_1080p,"1080p","Sltube","https://sltube.org/");
                                        }
                                    }

                                }
                            } catch (Exception ignored) {
                            }

                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) {
                        }
                    });
        }
    }

    private void handleLinkResponse(JsonElement response) {
        if (response != null) {
            try {
                JsonObject object = response.getAsJsonObject();
                String link = object.get("link").getAsString();
                if (!TextUtils.isEmpty(link)) {
                    if (link.contains("dood.")) {
                        String baseUrl = "";
                        if (link.contains("dood.ws")) {
                            baseUrl = "https://dood.ws";
                        }
                        if (link.contains("dood.wf")) {
                            baseUrl = "https://dood.wf";
                        }
                        if (link.contains("dood.watch")) {
                            baseUrl = "https://dood.watch";
                        }
                        if (link.contains("dood.to")) {
                            baseUrl = "https://dood.to";
                        }
                        if (link.contains("dood.so")) {
                            baseUrl = "https://dood.so";
                        }
                        resolveDood(link, baseUrl);
                    }
                    else if (link.contains("voe.sx/e/")){
                        resolveVoe(link);
                    }
                    else if (link.contains("streamlare.com/e/")){
                        resolveStreamlare(link);
                    }
                    else if (link.contains("upstream") || link.contains("mixdrop")){
                        resolveMixdrop(link);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private void handleEpisodeList(String movieUrl, String html) {
        if (!TextUtils.isEmpty(html)) {
            try {
                Document doc = Jsoup.parse(html);
                if (doc != null) {
                    Elements episodes = doc.select(".nav-link.btn.btn-sm.btn-secondary.eps-item");
                    if (episodes != null && episodes.size() > movieInfo.getEpisodeIndex() - 1) {
                        Element episode = episodes.get(movieInfo.getEpisodeIndex() - 1);
                        if (episode != null) {
                            String dataId = episode.attr("data-id");
                            if (!TextUtils.isEmpty(dataId)) {
                                fetchServers(dataId,movieUrl);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void handleDoodPage(String baseUrl, String link, String html) {
        String tokenCode = CryptoUtils.getDoodToken(html);
        if (!TextUtils.isEmpty(tokenCode)) {
            requestDoodSource(baseUrl.concat(tokenCode), link, baseUrl);
        }
    }

    private void handleMixdropPage(String href, String html) {
        Element root = Jsoup.parse(html).getElementsByTag("html").get(0);
        String pageHtml = root.html();
        if (pageHtml.contains("Error. The video was deleted") || pageHtml.contains("File was deleted") || pageHtml.contains("Not Found") ||
                pageHtml.contains("file was deleted") || pageHtml.contains("Oops!") || pageHtml.contains("404 Video not found") || pageHtml.contains("Oopps. The page") || pageHtml.contains("Forbidden") ||
                pageHtml.contains("Video Was Deleted") || pageHtml.contains("has been deleted") || pageHtml.contains("WE ARE SORRY")
                || pageHtml.contains("has been removed") || pageHtml.contains("Has Been Removed")) {
            return;
        }
        String server = "";
        if (href.contains("mixdrop")) {
            server = "Mixdrop";
        } else if (href.contains("upstream")) {
            server = "Upstream";
        }
        String resolution = "480p";
        Link link = new Link();
        link.setUrl(href);
        link.setRealSize(2.2);
        link.setInfoTwo("[ speed: high, quality: high ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);
        link.setHost(providerName + " - " + server);
        link.setRealSize(1.0);
        if (!TextUtils.isEmpty(pageHtml)) {
            if (pageHtml.contains("1080p")) {
                resolution = "1080p";
                link.setRealSize(1.0);
            } else if (pageHtml.contains("720p")) {
                resolution = "720p";
                link.setRealSize(0.7);
            } else if (pageHtml.contains("480p")) {
                resolution = "480p";
                link.setRealSize(0.5);
            } else {
                resolution = "HQ";
            }
        } else {
            resolution = "HQ";
        }
        link.setQuality(resolution);
        if (sflixCallback != null) {
            sflixCallback.onLink(link);
        }
    }

    private void handleDoodSource(String link, String referer, String html) {
        if(!TextUtils.isEmpty(html)){
            String streamUrl = CryptoUtils.decodeDoodLink(html,link);
            if(!TextUtils.isEmpty(streamUrl) && streamUrl.startsWith("http")){
                Link fileLink = new Link();
                fileLink.setQuality("720p");
                fileLink.setUrl(streamUrl);
                fileLink.setReferer(referer.concat("/"));
                fileLink.setHost(providerName + " - " + "Dood");
                fileLink.setInfoTwo("[ speed: high, quality: normal ]");
                fileLink.setColorCode(Color.WHITE);
                fileLink.setColorTwo(Color.WHITE);
                if(sflixCallback != null) sflixCallback.onLink(fileLink);
            }
        }
    }

    private void handleEmbedRedirect(String url, Response response) {
        try {
            String location = url;
            if (response.code() == 301 || response.code() == 302) {
                location = response.headers().get("Location");
            }
            if (!TextUtils.isEmpty(location)) {
                if (location.contains("sltube.org")) {
                    resolveSltube(location);
                } else if (location.contains("streamlare")) {
                    resolveStreamlarePage(location);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void requestUpcloudSources(String recaptchaNumber,String id, String embedUrl) {
        int lastSlash = embedUrl.lastIndexOf("/");
        String firstHalf = embedUrl.substring(0, lastSlash);
        String sourcesUrl = firstHalf.replace("/embed","/ajax/embed").concat("/getSources?id=").concat(id).concat("&_token=").concat("&_number=").concat(recaptchaNumber);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-requested-with", "XMLHttpRequest");
        headers.put("referer", embedUrl);
        serverDisposable.add(HttpClient.getHtmlWithHeaders(sourcesUrl, headers).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String json) {
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                JsonObject data = new Gson().fromJson(json, JsonElement.class).getAsJsonObject();
                                if (data != null && data.has("sources")) {
                                    JsonArray sources = data.get("sources").getAsJsonArray();
                                    if (sources != null && sources.size() > 0) {
                                        for (JsonElement source : sources) {
                                            JsonObject sourceObj = source.getAsJsonObject();
                                            if (sourceObj != null) {
                                                String link = sourceObj.get("file").getAsString();
                                                if (!TextUtils.isEmpty(link)) {
                                                    addLink(link,"1080p","Upcloud","https://mzzcloud.life/");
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
    private void resolveWithSflix(String url, String server) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            vidcloudResolver = new VideoResolver();
            vidcloudResolver.setProvider("sflix");
            vidcloudResolver.attach(activityRef, url);
            vidcloudResolver.setCallback(new ResolverCallback() {
                @Override
                public void onResolved(String url, String referer, Cookie cookie) {
                    fetchSources(url,referer,server);
                }

            });
            vidcloudResolver.prepare();
            vidcloudResolver.start();
        }
    }
    private void resolveWithFallback(String url, String server) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            resolver = new VideoResolver();
            resolver.setProvider("sflix");
            resolver.attach(activityRef, url);
            resolver.setCallback(new ResolverCallback() {
                @Override
                public void onResolved(String url, String referer, Cookie cookie) {
                    fetchSources(url,referer,server);
                }

            });
            resolver.prepare();
            resolver.start();
        }
    }
    private void addLink(String link, String quality, String server, String referer) {
        Link fileLink = new Link();
        fileLink.setQuality(quality);
        fileLink.setUrl(link);
        fileLink.setRealSize(2.2);
        if (quality.contains("360")) {
            fileLink.setRealSize(1.2);
        }
        if (quality.contains("480")) {
            fileLink.setRealSize(1.5);
        }
        if (quality.contains("720")) {
            fileLink.setRealSize(1.7);
        }
        if (quality.contains("1080")) {
            fileLink.setRealSize(2.5);
        }
        if(!TextUtils.isEmpty(referer)){
            fileLink.setReferer(referer);
        }
        fileLink.setInfoTwo("[ speed: high, quality: high ]");
        fileLink.setColorCode(Color.WHITE);
        fileLink.setColorTwo(Color.WHITE);
        fileLink.setHost(providerName + " - " + server);
        if (sflixCallback != null) {
            sflixCallback.onLink(fileLink);
        }
    }
    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
    private void openServer(String dataId, String movieUrl, String server) {
        if (movieUrl.contains("movie")) {
            movieUrl = movieUrl.replace("movie", "watch-movie");
        } else if (movieUrl.contains("tv")) {
            movieUrl = movieUrl.replace("tv", "watch-tv");
        }
        String pageUrl = siteUrl.concat(movieUrl).concat(".").concat(dataId);
        if(server.contains("Vidcloud")) {
            resolveWithSflix(pageUrl, server);
        }
        else {
            resolveWithFallback(pageUrl,server);
        }
    }
    private void fetchVidcloudPage(String url) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("referer", siteUrl.concat("/"));
        serverDisposable.add(HttpClient.getHtmlWithHeaders(url, headers).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) {
                        try {
                            if (!TextUtils.isEmpty(data)) {
                                Element doc = Jsoup.parse(data);
                                Element vidcloudPlayer = doc.selectFirst("div[id=vidcloud-player]");
                                if (vidcloudPlayer != null) {
                                    String id = vidcloudPlayer.attr("data-id");
                                    if (!TextUtils.isEmpty(id)) {
                                        String regex = "recaptchaNumber.*(\\'[0-9]\\')";
                                        Pattern p = Pattern.compile(regex);
                                        Matcher m = p.matcher(data);
                                        if (m.find()) {
                                            String number = m.group();
                                            if (number.contains("recaptchaNumber = ")) {
                                                number = number.replaceAll("recaptchaNumber = ", "").replaceAll("'", "");
                                            }
                                            if (!TextUtils.isEmpty(number)) {
                                                requestUpcloudSources(number, id, url);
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
    private void fetchSeason(String movieUrl,String movieId) {
        seasonDisposable = HttpClient.getHtml(siteUrl.concat("/ajax/v2/tv/seasons/").concat(movieId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) {
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                Document doc = Jsoup.parse(data);
                                if (doc != null) {
                                    Elements seasons = doc.select(".dropdown-item.ss-item");
                                    if (seasons != null && seasons.size() > movieInfo.getSeasonIndex() - 1) {
                                        Element season = seasons.get(movieInfo.getSeasonIndex() - 1);
                                        if (season != null) {
                                            String seasonId = season.attr("data-id");
                                            if (!TextUtils.isEmpty(seasonId)) {
                                                fetchEpisodes(movieUrl, seasonId);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                    }
                });
    }
    private void fetchEmbedLink(String server, String linkId) {
        if(serverDisposable == null) {
            serverDisposable = new CompositeDisposable();
        }
        String linkUrl = siteUrl.concat("/ajax/get_link/").concat(linkId).concat("?_token=");
        serverDisposable.add(HttpClient.getJson(linkUrl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    handleLinkResponse(response);
                }, throwable -> {}));
    }
    private void fetchEpisodes(String movieUrl,String seasonId) {
        episodesDisposable = HttpClient.getHtml(siteUrl.concat("/ajax/v2/season/episodes/").concat(seasonId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html->{
                    handleEpisodeList(movieUrl,html);
                }, throwable -> {
                });
    }
    private void processMovieDetail(String link) {
        String dataId = "";
        String regex = ".*-(\\d+)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(link);
        while (m.find()) {
            dataId = m.group(1);
            break;
        }
        if (!TextUtils.isEmpty(dataId)) {
            if(movieInfo.getMediaType() == 0) fetchServers(dataId, link);
            else fetchSeason(link,dataId);
        }
    }
    private void fetchSources(String url,String referer, String server) {
        if(sourcesDisposable == null) {
            sourcesDisposable = new CompositeDisposable();
        }
        sourcesDisposable.add(HttpClient.getJsonWithReferer(url,referer).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        if(jsonElement!=null) {
                            JsonObject data = jsonElement.getAsJsonObject();
                            if (data != null && data.has("sources")) {
                                JsonArray sources = data.get("sources").getAsJsonArray();
                                if (sources != null && sources.size() > 0) {
                                    for (JsonElement source : sources) {
                                        JsonObject sourceObj = source.getAsJsonObject();
                                        if (sourceObj != null) {
                                            String link = sourceObj.get("file").getAsString();
                                            if (!TextUtils.isEmpty(link)) {
                                                addLink(link,"1080p",server,"");
                                            }
                                        }
                                    }
                                }
                            }
                            if (data != null && data.has("sourcesBackup")) {
                                JsonArray sources = data.get("sourcesBackup").getAsJsonArray();
                                if (sources != null && sources.size() > 0) {
                                    for (JsonElement source : sources) {
                                        JsonObject sourceObj = source.getAsJsonObject();
                                        if (sourceObj != null) {
                                            String link = sourceObj.get("file").getAsString();
                                            if (!TextUtils.isEmpty(link)) {
                                                addLink(link,"1080p",server,"");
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
    private void fetchStreamlareSources(String csrfToken,String dataId,String embedUrl) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-csrf-token", csrfToken);
        headers.put("x-requested-with", "XMLHttpRequest");
        headers.put("referer", embedUrl);
        JSONObject body = new JSONObject();
        try {
            body.put("id",dataId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        streamlareDisposable = HttpClient.postJson("https://streamlare.com/api/video/stream/get", headers,RequestBody.create(MediaType.parse("application/json"),  body.toString())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) {
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JsonObject streamlareData = new Gson().fromJson(data, JsonObject.class);
                                JsonObject source = streamlareData.get("result").getAsJsonObject();
                                if (source.has("360p")) {
                                    String link_360p = source.get("360p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(link_360p) && link_360p.startsWith("http")) {
                                        addLink(link_360p,"360p","Streamlare","https://streamlare.com/");
                                    }
                                }
                                if (source.has("480p")) {
                                    String link_480p = source.get("480p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(link_480p) && link_480p.startsWith("http")) {
                                        addLink(link_480p,"480p","Streamlare","https://streamlare.com/");
                                    }
                                }
                                if (source.has("720p")) {
                                    String link_720p = source.get("720p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(link_720p) && link_720p.startsWith("http")) {
                                        addLink(link_720p,"720p","Streamlare","https://streamlare.com/");
                                    }
                                }
                                if (source.has("1080p")) {
                                    String link_1080p = source.get("1080p").getAsJsonObject().get("file").getAsString();
                                    if (!TextUtils.isEmpty(link_1080p) && link_1080p.startsWith("http")) {
                                        addLink(link_1080p,"1080p","Streamlare","https://streamlare.com/");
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
    private void resolveDood(String url, String baseUrl) {
        if(embedDisposable == null) {
            embedDisposable = new CompositeDisposable();
        }
        if (url.contains("/d/")) {
            url = url.replace("/d/", "/e/");
        }
        String finalUrl = url;
        embedDisposable.add(HttpClient.getHtml(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> {
                    handleDoodPage(baseUrl, finalUrl, html);
                }, throwable -> {}));
    }
    private void resolveMixdrop(String embedUrl) {
        if(embedDisposable == null) {
            embedDisposable = new CompositeDisposable();
        }
        embedDisposable.add(HttpClient.getHtml(embedUrl).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> {
                    handleMixdropPage(embedUrl, html);
                }, throwable -> {}));
    }

    private void requestDoodSource(String url, String link, String baseUrl) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-requested-with", "XMLHttpRequest");
        headers.put("referer", link);
        embedDisposable.add(HttpClient.getHtmlWithHeaders(url, headers).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    handleDoodSource(url, baseUrl, data);
                }, throwable -> {}));
    }
    private void resolveStreamlarePage(String link) {
        streamlareEmbedDisposable = HttpClient.getHtml(link).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String data) {
                        try {
                            String id = link.substring(link.indexOf("/e/"), link.length());
                            id = id.replace("/e/", "");
                            if (!TextUtils.isEmpty(data)) {
                                Document doc = Jsoup.parse(data);
                                if (doc != null) {
                                    Element tokenMeta = doc.selectFirst("meta[name=\"csrf-token\"]");
                                    if (tokenMeta != null) {
                                        String csrfToken = tokenMeta.attr("content");
                                        if (!TextUtils.isEmpty(csrfToken)) {
                                            fetchStreamlareSources(csrfToken, id,link);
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
    public void fetchServers(String movieId,String movieUrl) {
        episodeDisposable = HttpClient.getHtml((movieInfo.getMediaType() == 0)?siteUrl.concat("/ajax/movie/episodes/").concat(movieId):siteUrl.concat("/ajax/v2/episode/servers/").concat(movieId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        //fetch sources
                        if (!TextUtils.isEmpty(html)) {

                            try {
                                //get episode_id & server_id
                                Document doc = Jsoup.parse(html);
                                if (doc != null) {
                                    Elements servers = doc.select(".nav-link.btn.btn-sm.btn-secondary.link-item");
                                    if (servers != null && servers.size() > 0) {
                                        for (Element serverEl : servers) {
                                            if (serverEl != null) {

                                                if(movieInfo.getMediaType() == 0){
                                                    String linkId = serverEl.attr("data-linkid");
                                                    String serverName = serverEl.attr("title");
                                                    if(!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(linkId) && !serverName.contains("Vidcloud") && !serverName.contains("UpCloud") && !serverName.contains("RapidStream")){
                                                        fetchEmbedLink(serverName,linkId);
                                                    }
                                                }
                                                else {
                                                    String linkId = serverEl.attr("data-id");
                                                    String serverName = serverEl.attr("title");
                                                    if(!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(linkId) && !serverName.contains("Vidcloud") && !serverName.contains("RapidStream")){
                                                        fetchEmbedLink(serverName,linkId);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                            } catch (Exception ignored) {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                    }
                });
    }
    public void setSflixCallback(LinkCallback sflixCallback) {
        this.sflixCallback = sflixCallback;
    }
    public void parseSearchResults(Elements films) {
        for (Element film : films) {
            if (film == null) continue;
            String name = "";
            String link = "";
            Element filmNameEle = film.selectFirst(".film-name");
            if (filmNameEle != null) {
                Element filmEle = filmNameEle.selectFirst("a");
                if (filmEle != null) {
                    name = filmEle.attr("title");
                    link = filmEle.attr("href");
                }
            }
            if(movieInfo.getMediaType() == 0){
                //movie
                String year = "";
                Element infoEl = film.selectFirst(".fd-infor");
                if (infoEl != null) {
                    Elements infoItems = infoEl.select(".fdi-item");
                    if (infoItems != null && infoItems.size() > 0) {
                        year = infoItems.get(0).text();
                    }
                }

                if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(year)) {
                    if (name.equals(movieInfo.getTitle()) && year.equals(movieInfo.getYear())) {
                        processMovieDetail(link);
                        return;
                    }
                }

            }
            else {
                //tv
                String seasonText = "";
                Element infoEl = film.selectFirst(".fd-infor");
                if (infoEl != null) {
                    Elements infoItems = infoEl.select(".fdi-item");
                    if (infoItems != null && infoItems.size() > 0) {
                        seasonText = infoItems.get(0).text();
                    }
                }
                if (!TextUtils.isEmpty(seasonText) && seasonText.contains("SS " + movieInfo.getSeason()) && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(name) && name.startsWith(movieInfo.getTitle())) {
                    processMovieDetail(link);
                    return;
                }

            }
        }
    }
    public void dispose() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (embedDisposable != null) {
            embedDisposable.dispose();
        }
        if (streamDisposable != null) {
            streamDisposable.dispose();
        }
        if (streamlareEmbedDisposable != null) {
            streamlareEmbedDisposable.dispose();
        }
        if (streamlareDisposable != null) {
            streamlareDisposable.dispose();
        }
        if (episodeDisposable != null) {
            episodeDisposable.dispose();
        }
        if (vidcloudResolver != null) vidcloudResolver.stop();
        if (resolver != null) resolver.stop();
        if (serverDisposable != null) serverDisposable.dispose();
        if (sourcesDisposable != null) sourcesDisposable.dispose();
        if (seasonDisposable != null) seasonDisposable.dispose();
        if (episodesDisposable != null) episodesDisposable.dispose();
    }
    public void search() {
        String query = movieInfo.getTitle().replaceAll("'","").replaceAll(" ","-");
        searchDisposable = HttpClient.getHtml(siteUrl.concat("/search/").concat(query))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        if (!TextUtils.isEmpty(html)) {
                            try {
                                Document document = Jsoup.parse(html);
                                if (document != null) {
                                    Elements films = document.select(".film-detail");
                                    if (films != null && films.size() > 0) {
                                        parseSearchResults(films);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                    }
                });
    }
}
