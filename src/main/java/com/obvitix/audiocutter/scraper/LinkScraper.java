/*
 * Looks up playable links for a movie or an episode described by a MovieInfo and hands each one to
 * a LinkReceiver. search() starts a chain of requests, each answered on the Android main thread.
 * The search page leads straight to a detail page for type 0, and otherwise to a season list that
 * picks the episode's detail page. The detail page gives the values posted to an info endpoint,
 * whose JSON can yield up to two links. fetchInfo and fetchEpisodePage read the shared cookie
 * without a null check, so setCookie must come before search, and each stage keeps its
 * subscription in a field so cancel() can stop it.
 */
package com.obvitix.audiocutter.scraper;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.callback.LinkReceiver;
import com.obvitix.audiocutter.model.Cookie;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.movie.MovieInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import l.d.i.i_2;
import l.d.i.n_2;

import retrofit2.Response;

public class LinkScraper {
    /**
     * Site root; every endpoint and every href taken from a page is appended to it as is.
     */
    private final static String baseUrl = "https://secretlink.xyz";
    private final static String linkLabel = "Good link";
    private final MovieInfo movieInfo;
    private final LinkReceiver callback;
    /**
     * Each single-request stage keeps one handle, so a second request in the same stage overwrites
     * it and cancel() reaches only the latest.
     */
    private Disposable searchSubscription;
    /**
     * Info posts are collected here instead, created lazily in fetchInfo, so every post from
     * repeated detail pages stays cancellable.
     */
    private CompositeDisposable ajaxSubscription;
    private Disposable detailSubscription;
    private Disposable pageSubscription;
    private Cookie cookie;

    public LinkScraper(MovieInfo movieInfo, LinkReceiver linkReceiver) {
        this.movieInfo = movieInfo;
        callback = linkReceiver;
    }

    /**
     * Only the url and host label vary, with fixed quality, size, info text and white colours, so
     * source "new" gives host "Good link - new". Nothing is sent when no receiver was given.
     */
    private void deliverLink(String url, String source) {
        Link link = new Link();
        link.setQuality("1080p");
        link.setRealSize(1.8);
        link.setUrl(url);
        link.setInfoTwo("[ speed: high, quality: high ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);
        link.setReferer(baseUrl + "/");
        link.setHost(linkLabel + " - " + source);
        if (callback != null) {
            callback.addLink(link);
        }
    }

    /**
     * Posts pass and param with fixed extra and e2 fields, using the detail page url as referer.
     * Type 0 picks the GetMInfoAjax endpoint and any other type GetEInfoAjax. The error handler is
     * empty, so a failed post produces no link.
     */
    private void fetchInfo(String pass, String param, String referer, String name) {
        if (ajaxSubscription == null) ajaxSubscription = new CompositeDisposable();
        HashMap<String, String> data = new HashMap<>();
        data.put("pass", pass);
        data.put("param", param);
        data.put("extra", "");
        data.put("e2", "1");

        String url;
        if (movieInfo.getType() == 0) {
            url = baseUrl + "/home/index/GetMInfoAjax";
        } else {
            url = baseUrl + "/home/index/GetEInfoAjax";
        }
        HashMap<String, String> header = new HashMap<>();
        // cookie is read here without a check, so it must already be set.
        header.put("cookie", cookie.getCookie());
        header.put("referer", referer);
        header.put("user-agent", cookie.getUserAgent());

        ajaxSubscription.add(HttpClient.post(url, data, header).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> parseLinkResponse(name, response), error -> {

                }));
    }

    /**
     * Takes the value from the hId input and the text of the divU block and posts them as pass and
     * param, with the source name "new". If either is missing or empty, the chain stops here.
     */
    private void parseDetailPage(String html, String pageUrl) {
        i_2 doc = l.d.c_2.j(html);
        n_2 hIdInput = doc.P1("input[id=hId]");
        String hIdValue = "";
        if (hIdInput != null) {
            hIdValue = hIdInput.h("value");
        }
        i_2 divU = doc.P1("div[id=divU]");
        i_2 divP = doc.P1("div[id=divP]");
        String divUText = "";
        if (divU != null) {
            divUText = divU.V1();
        }
        if (divP != null) {
            divP.V1();
        }
        if (!TextUtils.isEmpty(hIdValue) && !TextUtils.isEmpty(divUText)) {
            fetchInfo(hIdValue, divUText, pageUrl, "new");
        }
    }

    /**
     * Headers are added only when a cookie is set; otherwise the GET goes out with an empty header
     * map. The url is passed on so it can serve as referer for the info post.
     */
    private void openDetail(String url) {
        HashMap<String, String> header = new HashMap<>();
        if (cookie != null) {
            header.put("user-agent", cookie.getUserAgent());
            header.put("cookie", cookie.getCookie());
            header.put("referer", baseUrl + "/");
        }
        detailSubscription = HttpClient.get(url, header).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> handleDetailResponse(url, html), error -> {

                });
    }

    /**
     * Walks result tiles in page order and follows only the first whose title and year match. Type
     * 0 needs exact equality. Other types only need each page string to contain the MovieInfo
     * value, so a stored title "Lost" matches a tile "Lost Girl".
     */
    private void parseSearchResults(String html) {
        i_2 doc = l.d.c_2.j(html);
        ArrayList<i_2> items = doc.O1(".col-lg-2.col-md-3.col-sm-4.col-xs-6.no-padding");
        if (items != null && items.size() > 0) {
            for (i_2 item : items) {
                i_2 imgGroup = item.P1(".img-group");
                if (imgGroup != null) {
                    String itemUrl = imgGroup.P1("a").h("href");
                    String year = imgGroup.P1(".img-tip.label.label-info").V1().trim();
                    if (!TextUtils.isEmpty(itemUrl)) {
                        i_2 h5 = item.P1("h5");
                        if (h5 != null) {
                            String title = h5.V1().trim();
                            // Both title and year must be non-empty before any comparison is
                            // tried.
                            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(year)) {
                                boolean match = false;
                                if (movieInfo.getType() == 0) {
                                    if (title.equals(movieInfo.getTitle()) && year.equals(movieInfo.getYear()))
                                        match = true;
                                } else {
                                    if (title.contains(movieInfo.getTitle()) && year.contains(movieInfo.getYear()))
                                        match = true;
                                }
                                if (match) {
                                    // Movies go straight to the detail page, while other types
                                    // first need the season list to find the episode.
                                    if (movieInfo.getType() == 0) {
                                        openDetail(baseUrl + itemUrl);
                                    } else {
                                        fetchEpisodePage(baseUrl + itemUrl);
                                    }
                                    // Later tiles are never examined once one matches, even if
                                    // they would match too.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A heading such as "Season 2 :" becomes "Season 2" and is matched by the number at its end.
     * Seasons are not stopped after a match, so every block whose name ends in the number is scanned.
     */
    private void parseEpisodeList(String html, String pageUrl) {
        i_2 doc = l.d.c_2.j(html);
        ArrayList<i_2> seasons = doc.O1(".alert.alert-info-ex.col-sm-12");

        if (seasons != null && seasons.size() > 0) {
            for (i_2 season : seasons) {
                String seasonText = season.P1("h4").V1();

                if(!TextUtils.isEmpty(seasonText) && seasonText.contains(" :")) {
                    String seasonName = seasonText.replace(" :", "");
                    // the season number stands alone at the end, so season 1 is not "Season 11"
                    if(seasonName.matches("(.*\\D)?" + movieInfo.getSeason())) {
                        ArrayList<i_2> episodes = season.O1(".col-sm-12.col-md-6.col-lg-4.myp1");
                        if (episodes != null && episodes.size() > 0) {
                            for (i_2 episode : episodes) {
                                i_2 epLink = episode.P1("a");
                                if (epLink != null) {
                                    String episodeText = epLink.V1();
                                    // The number must be followed by a dot at the very start, so
                                    // episode 3 matches "3. Title" but not "13. Title", and
                                    // episode 1 does not match "10. Title".
                                    if (episodeText.startsWith(movieInfo.getEpisode() + ".")) {
                                        if (epLink.D("href")) {
                                            openDetail(baseUrl + epLink.h("href"));
                                        }
                                        // The inner loop ends at the first matching entry even
                                        // when it has no href, so a later entry with the same
                                        // prefix is not tried.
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

    /**
     * Unlike search and openDetail, this reads the cookie without a null check, so setCookie must
     * have run before a search for a non-movie type.
     */
    private void fetchEpisodePage(String url) {
        HashMap<String, String> header = new HashMap<>();
        header.put("cookie", cookie.getCookie());
        header.put("referer", baseUrl + "/");
        header.put("user-agent", cookie.getUserAgent());
        pageSubscription = HttpClient.get(url, header).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> handleEpisodeResponse(url, html), error -> {

                });
    }

    /**
     * Reads the body as text and turns each escaped quote \" into a plain quote before parsing. It
     * then takes val and val_bak, and each one that begins with "http" becomes a link under the
     * given source, so one response yields zero, one or two links.
     */
    private void parseLinkResponse(String source, Response response) throws Exception {
        if (response != null) {
            try {
                String json = ((ResponseBody) response.body()).string();
                if (!TextUtils.isEmpty(json)) {
                    json = json.replace("\\\"", "\"");
                    Gson gson = new Gson();
                    JsonElement element = gson.fromJson(json, JsonElement.class);
                    if (element != null) {
                        String url = "";
                        String url2 = "";
                        // A body that parses to something other than a JSON object makes Gson
                        // throw here, and the exception leaves this method for the subscriber's
                        // empty error handler.
                        final JsonObject rootObject = element.getAsJsonObject();
                        if (rootObject.has("val")) {
                            url = rootObject.get("val").getAsString();
                        }
                        if (rootObject.has("val_bak")) {
                            url2 = rootObject.get("val_bak").getAsString();
                        }
                        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                            deliverLink(url, source);
                        }
                        if (!TextUtils.isEmpty(url2) && url2.startsWith("http")) {
                            deliverLink(url2, source);
                        }
                    }
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }

    private void handleDetailResponse(String url, String html) throws Exception {
        // TextUtils.isEmpty also covers null, so a null or empty page ends the chain quietly.
        if (!TextUtils.isEmpty(html)) {
            parseDetailPage(html, url);
        }
    }

    private void handleEpisodeResponse(String url, String html) throws Exception {
        // An empty or null page ends the chain here, so no detail page is opened.
        if (!TextUtils.isEmpty(html)) {
            parseEpisodeList(html, url);
        }
    }

    private void handleSearchResponse(String html) throws Exception {
        // An empty or null result page stops the lookup before any tile is examined.
        if (!TextUtils.isEmpty(html)) {
            parseSearchResults(html);
        }
    }

    /**
     * The three single handles are disposed, while the composite is cleared, which disposes its
     * posts but lets later fetchInfo calls reuse it. Each handle is null-checked, so calling this
     * before any request does nothing.
     */
    public void cancel() {
        if (searchSubscription != null) searchSubscription.dispose();
        if (pageSubscription != null) pageSubscription.dispose();
        if (ajaxSubscription != null) ajaxSubscription.clear();
        if (detailSubscription != null) detailSubscription.dispose();
    }

    public void search() {
        String keyword = movieInfo.getTitle();
        // Only the text before the first colon is searched, so "Alien: Covenant" becomes "Alien",
        // trimmed and encoded. A title of only colons splits to an empty array and is left unchanged.
        if (keyword.contains(":")) {
            String[] parts = keyword.split(":");
            if (parts.length > 0) {
                keyword = parts[0];
            }
        }
        // Uri.encode percent-escapes the keyword, so "Star Wars" is sent as "Star%20Wars".
        String query = baseUrl + "/search/keyword/" + Uri.encode(keyword.trim());
        HashMap<String, String> header = new HashMap<>();
        // Without a cookie the search goes out with no headers at all, and later stages that read
        // the cookie unguarded would then fail.
        if (cookie != null) {
            header.put("user-agent", cookie.getUserAgent());
            header.put("cookie", cookie.getCookie());
            header.put("referer", baseUrl + "/");
        }
        searchSubscription = HttpClient.get(query, header).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(html -> handleSearchResponse(html), error -> {

                });
    }

    /**
     * One Cookie object supplies both the cookie header and the user-agent header for every later
     * request.
     */
    public void setCookie(Cookie cookie) {
        this.cookie = cookie;
    }

}
