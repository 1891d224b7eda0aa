/*
 * Collects playable links for one season and episode by chaining requests from each success
 * handler. search follows the first result, points it at the episode list and calls loadEpisodes,
 * which picks the row for the wanted season and episode and passes its bid to loadAlternatives.
 * That method reads a JSON list of alternative sources and calls loadEmbed for every entry whose
 * baslik names one of three hosts. loadEmbed reads the embed iframe and either resolves it with
 * resolveVidMoly or resolveOkru, which report Links through the callback, or passes the raw
 * address to onSourceFound. Single-stage requests keep one handle each, while embed and resolver
 * requests go to the shared embedRequests and videoRequests fields so cancelRequests reaches them
 * all.
 */
package com.obvitix.audiocutter.sezonlukdizi;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.movie.MovieInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class SezonLukDiziScraper {
    /**
     * Used to build the search, alternatives and embed URLs. search prefixes relative result links
     * with its own literal copy of this host, so changing this field alone does not change that
     * step.
     */
    private String baseUrl = "https://sezonlukdizi.vip";
    /**
     * Stays null until setCallback is called; every delivery checks it first.
     */
    private ResolveCallback callback;
    private Disposable episodeRequest, searchRequest, alternativeRequest;
    /**
     * Created on first use by the embed and resolver stages, which pass every request they start
     * to add() on one of these fields; cancelRequests calls clear() on them.
     */
    private CompositeDisposable videoRequests, embedRequests;
    public void search(MovieInfo movieInfo) {
        // A null MovieInfo or an empty query name returns without a request. The name is appended
        // to the query as given.
        if (movieInfo == null || TextUtils.isEmpty(movieInfo.getQueryName())) return;
        String url = baseUrl.concat("/diziler.asp?adi=").concat(movieInfo.getQueryName());
        searchRequest = HttpClient.getHtml(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        Element doc = Jsoup.parse(html);
                        if (doc != null){
                            // Only the first anchor of the first results grid is followed, so the
                            // first listed result is the one used.
                            Element grid = doc.selectFirst(".ui.five.column.doubling.grid");
                            if (grid != null){
                                Node anchor = grid.selectFirst("a");
                                if (anchor != null){
                                    String href = anchor.attr("href");
                                    if (!TextUtils.isEmpty(href)){
                                        // Every "diziler" in the link becomes "bolumler", so
                                        // "/diziler/show" turns into "/bolumler/show", which
                                        // loadEpisodes then reads.
                                        if (href.contains("diziler")){
                                            href = href.replace("diziler", "bolumler");
                                        }
                                        // A relative link gets the site's address; one that
                                        // already starts with http is loaded as it is.
                                        if (!href.startsWith("http")){
                                            href = "https://sezonlukdizi.vip".concat(href);
                                        }
                                        loadEpisodes(href, movieInfo);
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

    /**
     * Finds the tab whose data-tab equals the season and takes row getEpisode()-1 of its table, so
     * episode 3 is row index 2. The bid attribute of that row's i element starts loadAlternatives
     * with number "1".
     */
    private void loadEpisodes(String href, MovieInfo movieInfo) {
        episodeRequest = HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        Element doc = Jsoup.parse(html);
                        if (doc != null){
                            ArrayList<Element> tabs = doc.select(".ui.tab");
                            if (tabs != null && tabs.size() > 0){
                                for (Element tab : tabs){
                                    String dataTab = tab.attr("data-tab");
                                    if (!TextUtils.isEmpty(dataTab)){
                                        // A non-numeric data-tab throws NumberFormatException
                                        // here, and no try block surrounds this handler.
                                        if (Integer.parseInt(dataTab) == movieInfo.getSeason()){
                                            Element tbody = tab.selectFirst("tbody");
                                            if (tbody != null){
                                                ArrayList<Element> rows = tbody.select("tr");
                                                if (rows != null && rows.size() > 0){
                                                    for (int i = 0; i < rows.size(); i++){
                                                        if ((movieInfo.getEpisode() - 1) == i){
                                                            Node iElement = rows.get(i).selectFirst("i");
                                                            if (iElement != null){
                                                                String bid = iElement.attr("bid");
                                                                if (!TextUtils.isEmpty(bid)){
                                                                    loadAlternatives(bid, "1");
                                                                    // The break only leaves the row loop. Remaining tabs
                                                                    // are still checked, so another tab with the same
                                                                    // season number would start a second lookup.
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
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * Reads the data-options attribute of the second div under the .vid-card element and hands the
     * cleaned text to parseVideoLinks.
     */
    private void resolveOkru(String href, String baslik) {
        // Shared with resolveVidMoly, so a single call in cancelRequests covers every resolver
        // request.
        if (videoRequests == null){
            videoRequests = new CompositeDisposable();
        }
        videoRequests.add(HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        if (!TextUtils.isEmpty(html)){
                            try{
                                Element doc = Jsoup.parse(html);
                                Element vidCard = doc.selectFirst(".vid-card");
                                if (vidCard != null){
                                    ArrayList<Element> divs = vidCard.select("div");
                                    // At least two divs are required because index 1 is read.
                                    if (divs != null && divs.size() > 1){
                                        String data = divs.get(1).attr("data-options");
                                        if (!TextUtils.isEmpty(data)) {
                                            data = data.replaceAll("\\\\", "");
                                            data = data.replaceAll("u0026", "&");
                                            parseVideoLinks(data, baslik);
                                        }
                                    }
                                }
                            } catch (Exception e){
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
     * Finds a "sources: [{file..." list in the page, rewrites it into a JSON array and reports one
     * Link per direct file entry.
     */
    private void resolveVidMoly(String href, String baslik) {
        if (videoRequests == null){
            videoRequests = new CompositeDisposable();
        }
        videoRequests.add(HttpClient.getHtml(href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        if (!TextUtils.isEmpty(html)){
                            try{
                                // The match runs from "sources: [{file" to the last "]" or "$" on
                                // the same line, since the dot does not cross line breaks.
                                Pattern sourcesPattern = Pattern.compile("(sources\\:\\s\\[\\{file.*[]$])");
                                Matcher sourcesMatcher = sourcesPattern.matcher(html);
                                while (sourcesMatcher.find()) {
                                    String result = sourcesMatcher.group();
                                    if (!TextUtils.isEmpty(result) && result.startsWith("sources") && result.endsWith("]")) {
                                        // Quote the keys so the sources list parses as JSON
                                        result = result.replaceAll("file", "\"file\"");
                                        result = result.replaceAll("label", "\"label\"");
                                        // Trace: sources: [{file:"a.mp4",label:"720p"}] has its
                                        // keys quoted, and dropping the prefix and all spaces
                                        // leaves [{"file":"a.mp4","label":"720p"}] for JSONArray.
                                        result = result.replaceFirst("sources:", "");
                                        result = result.replaceAll(" ", "");
                                        JSONArray array = new JSONArray(result);
                                        if (array.length() > 0){
                                            for (int i = 0; i < array.length(); i++){
                                                JSONObject obj = array.getJSONObject(i);
                                                if (obj != null && obj.has("file")){
                                                    String src = obj.getString("file");
                                                    // Entries ending in .m3u8 are skipped, so only
                                                    // direct files are reported.
                                                    if (!TextUtils.isEmpty(src) && !src.endsWith(".m3u8")){
                                                        // A missing label defaults to "720p". "1080" is
                                                        // tested before "720", so "1080p" gets 1.6, "720p"
                                                        // gets 1.3 and anything else 0.9.
                                                        String label = obj.has("label") ? obj.getString("label") : "720p";
                                                        Link link = new Link();
                                                        if (label.contains("1080")){
                                                            link.setRealSize(1.6);
                                                        } else if (label.contains("720")){
                                                            link.setRealSize(1.3);
                                                        } else {
                                                            link.setRealSize(0.9);
                                                        }

                                                        link.setQuality(label);
                                                        link.setUrl(src);
                                                        // The referer is set to the file address itself.
                                                        link.setReferer(src);
                                                        link.setHost("Sezon - " + baslik);
                                                        link.setInfoTwo("[ speed: high, quality: normal ]");
                                                        link.setColorCode(Color.WHITE);
                                                        link.setColorTwo(Color.WHITE);
                                                        if (callback != null){
                                                            callback.onLinkFound(link);
                                                        }
                                                    }
                                                }
                                            }
                                            // Returning after the first non-empty array stops
                                            // later matches; an empty array lets the loop try the
                                            // next match.
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e){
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
     * Reads the data array of the returned JSON. For each entry whose baslik contains one of the
     * three host names, it starts loadEmbed with that entry's id, so several embed requests can
     * run at once.
     */
    private void loadAlternatives(String bid, String number) {
        String alternativeUrl = baseUrl.concat("/ajax/dataAlternatif.asp");
        alternativeRequest = HttpClient.fetchAlternatives(alternativeUrl, bid, number)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) {
                        JsonObject obj = jsonElement.getAsJsonObject();
                        if (obj != null){
                            JsonArray data = obj.get("data").getAsJsonArray();
                            if (data != null && data.size() > 0){
                                for (JsonElement item : data){
                                    JsonObject entry = item.getAsJsonObject();
                                    String id = entry.get("id").getAsString();
                                    String baslik = entry.get("baslik").getAsString();
                                    if (baslik.contains("VidMoly") || baslik.contains("Okru") || baslik.contains("Upstream")){
                                        loadEmbed(id, baslik);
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

    /**
     * Fetches the embed for one alternative id and routes the iframe address by baslik. Entries of
     * the third host name are not resolved here but passed to onSourceFound with type 3.
     */
    private void loadEmbed(String id, String baslik) {
        String embedUrl = baseUrl.concat("/ajax/dataEmbed.asp");
        if (embedRequests == null){
            embedRequests = new CompositeDisposable();
        }
        embedRequests.add(HttpClient.fetchEmbed(embedUrl, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        if (!TextUtils.isEmpty(html)){
                            Element doc = Jsoup.parse(html);
                            Node iframe = doc.selectFirst("iframe");
                            if (iframe != null){
                                String src = iframe.attr("src");
                                if (!TextUtils.isEmpty(src)){
                                    if (!src.startsWith("http")){
                                        src = "https:".concat(src);
                                    }
                                    // The tests run in this order, so a baslik containing both of
                                    // the first two names goes to resolveVidMoly.
                                    if (baslik.contains("VidMoly")){
                                        resolveVidMoly(src, baslik);
                                    } else if (baslik.contains("Okru")){
                                        resolveOkru(src, baslik);
                                    } else {
                                        if (callback != null){
                                            callback.onSourceFound(src, baslik, 3);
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
     * Replaces any earlier callback. It must be set before search, since results found while it is
     * null are dropped.
     */
    public void setCallback(ResolveCallback callback) {
        this.callback = callback;
    }

    /**
     * Pulls the "videos" array out of the cleaned options text and reports one Link per entry with
     * a url, using its name as the quality.
     */
    private void parseVideoLinks(String json, String baslik) {
        try {
            // Matches from videos":[{ to the last "]" or "$" on the same line, so it needs the
            // quotes already unescaped by resolveOkru.
            Pattern videosPattern = Pattern.compile("(videos\\\"\\:\\[\\{.*[]$])");
            Matcher videosMatcher = videosPattern.matcher(json);
            while (videosMatcher.find()) {
                String result = videosMatcher.group();
                if (!TextUtils.isEmpty(result) && result.startsWith("videos") && result.endsWith("]")) {
                    // Only the first matching videos list is used
                    result = result.replaceFirst("videos\":", "");
                    result = result.replaceAll(" ", "");
                    JSONArray array = new JSONArray(result);
                    if (array.length() > 0){
                        for (int i = 0; i < array.length(); i++){
                            JSONObject obj = array.getJSONObject(i);
                            if (obj != null && obj.has("url")){
                                String src = obj.getString("url");
                                if (!TextUtils.isEmpty(src)){
                                    // A missing name defaults to "sd", giving 1.2. "lowest" is
                                    // tested before "low" because it contains it, and "hd" before
                                    // "full", so a name like "fullhd" gets 1.6. A name matching
                                    // none leaves the size unset.
                                    String label = obj.has("name") ? obj.getString("name") : "sd";
                                    Link link = new Link();
                                    if (label.contains("lowest")){
                                        link.setRealSize(0.4);
                                    } else if (label.contains("low")){
                                        link.setRealSize(0.8);
                                    } else if (label.contains("mobile")){
                                        link.setRealSize(0.8);
                                    } else if (label.contains("sd")){
                                        link.setRealSize(1.2);
                                    } else if (label.contains("hd")){
                                        link.setRealSize(1.6);
                                    } else if (label.contains("full")){
                                        link.setRealSize(1.9);
                                    }

                                    link.setQuality(label);
                                    link.setUrl(src);
                                    // An empty referer is set here, unlike resolveVidMoly, which
                                    // uses the file address.
                                    link.setReferer("");
                                    link.setHost("Sezon - " + baslik);
                                    link.setInfoTwo("[ speed: high, quality: normal ]");
                                    link.setColorCode(Color.WHITE);
                                    link.setColorTwo(Color.WHITE);
                                    if (callback != null){
                                        callback.onLinkFound(link);
                                    }
                                }
                            }
                        }
                    }
                    // This return sits outside the length check, so even an empty array ends the
                    // search for further matches.
                    return;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The null checks let this run before any request exists. The two shared fields get clear() and
     * the single handles get dispose(). Handles replaced by later calls of the same single stage
     * are not reached.
     */
    public void cancelRequests(){
        if (videoRequests != null){
            videoRequests.clear();
        }
        if (embedRequests != null){
            embedRequests.clear();
        }
        if (alternativeRequest != null){
            alternativeRequest.dispose();
        }
        if (episodeRequest != null){
            episodeRequest.dispose();
        }
        if (searchRequest != null){
            searchRequest.dispose();
        }
    }
}
