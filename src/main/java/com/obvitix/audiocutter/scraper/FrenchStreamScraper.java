package com.obvitix.audiocutter.scraper;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import com.obvitix.audiocutter.api.HttpRequests;
import com.obvitix.audiocutter.callback.LinkListener;
import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.model.ProviderModel;
import com.obvitix.audiocutter.query.MediaQuery;
import com.obvitix.audiocutter.util.CryptoUtils;
import com.obvitix.audiocutter.util.HtmlUnpacker;
import com.obvitix.audiocutter.util.ProviderDatabase;
import com.obvitix.audiocutter.util.ProviderLookup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import j.o0;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l.d.c_2;
import l.d.i.i_2;

/**
 * Provider scraper for French-stream. Searches the site and collects playable
 * links for movies and TV series from the hosts its pages point to.
 */
public class FrenchStreamScraper {
    private final MediaQuery mediaQuery;
    private final LinkListener linkListener;
    private final WeakReference<Activity> activityRef;

    private final String baseUrl = "https://a.french-stream.cx";
    private final String hostName = "Fscx";

    private CompositeDisposable searchDisposable;
    private CompositeDisposable hostDisposable;
    private CompositeDisposable redirectDisposable;
    private CompositeDisposable playlistDisposable;
    private CompositeDisposable sbplayDisposable;

    public FrenchStreamScraper(MediaQuery mediaQuery, LinkListener linkListener,
                               WeakReference<Activity> activityRef) {
        this.mediaQuery = mediaQuery;
        this.linkListener = linkListener;
        this.activityRef = activityRef;
    }

    // Resolvers //

    private void resolveEmbed(String url, final String domain) {
        if (url.contains("/d/")) {
            url = url.replace("/d/", "/e/");
        }
        final String embedUrl = url;
        searchDisposable.add(HttpRequests.getPage(embedUrl)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(doc -> {
                    String trailing = CryptoUtils.extractPath(doc);
                    if (!TextUtils.isEmpty(trailing)) {
                        resolveDood(domain.concat(trailing), embedUrl, domain);
                    }
                }, throwable -> {
                }));
    }

    private void emitLink(String quality, String url, String referer, String label) {
        Link link = new Link();
        link.setQuality(quality);
        link.setUrl(url);
        link.setRealSize(2.5);
        if (quality.contains("360")) link.setRealSize(1.2);
        if (quality.contains("480")) link.setRealSize(1.5);
        if (quality.contains("720")) link.setRealSize(1.7);
        if (quality.contains("1080")) link.setRealSize(2.5);
        if (!TextUtils.isEmpty(referer)) link.setReferer(referer);
        link.setHost(hostName + " - " + label);
        link.setInfoTwo("[ speed: high, quality: normal ]");
        link.setColorCode(Color.WHITE);
        link.setColorTwo(Color.WHITE);
        if (linkListener != null) linkListener.onLinkFound(link);
    }

    private void scanGotoLinks(l.d.i.g_2 doc) {
        ArrayList<i_2> links = doc.D("a[id=gGotop]");
        if (links != null && links.size() > 0) {
            for (i_2 anchor : links) {
                String link = anchor.c("href");
                if (link.contains("https://uqload.com")) {
                    resolveUqload(link);
                } else if (link.contains("vido.lol")) {
                    resolveVido(link);
                } else if (link.contains("flixeo") || link.contains("opsktp")) {
                    followRedirect(link);
                }
            }
        }
    }

    private void scanSeriePlayerLinks(i_2 div) {
        if (div != null) {
            ArrayList<i_2> links = div.D("a[target=seriePlayer]");
            if (links != null && links.size() > 0) {
                for (i_2 anchor : links) {
                    String link = anchor.c("href");
                    if (link.contains("https://uqload.com")) {
                        resolveUqload(link);
                    } else if (link.contains("vido.lol")) {
                        resolveVido(link);
                    } else if (link.contains("flixeo") || link.contains("opsktp")) {
                        followRedirect(link);
                    }
                }
            }
        }
    }

    /** Scans the episode-container divs that belong to the requested episode. */
    private void scanEpisodes(l.d.i.g_2 doc) {
        if (mediaQuery.getEpisode() == 1) {
            i_2 rootDiv2 = doc.E("div[id=episode" + 1 + "]");
            i_2 rootDiv3 = doc.E("div[id=FGHIJK]");
            i_2 rootDiv4 = doc.E("div[id=episode33]");
            scanSeriePlayerLinks(rootDiv2);
            scanSeriePlayerLinks(rootDiv3);
            scanSeriePlayerLinks(rootDiv4);
        } else if (mediaQuery.getEpisode() == 2) {
            i_2 rootDiv2 = doc.E("div[id=ABCDE]");
            i_2 rootDiv3 = doc.E("div[id=episode34]");
            scanSeriePlayerLinks(rootDiv2);
            scanSeriePlayerLinks(rootDiv3);
        } else {
            i_2 rootDiv2 = doc.E("div[id=episode" + mediaQuery.getEpisode() + "]");
            i_2 rootDiv3 = doc.E("div[id=episode" + (mediaQuery.getEpisode() + 32) + "]");
            scanSeriePlayerLinks(rootDiv2);
            scanSeriePlayerLinks(rootDiv3);
        }
    }

    private void extractM3u8(final String url, final String ref, final String label) {
        if (playlistDisposable == null) {
            playlistDisposable = new CompositeDisposable();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", ref);
        playlistDisposable.add(HttpRequests.getPageWithHeaders(url, headers)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(new Consumer<String>() {
                           @Override
                           public void accept(@NonNull String body) {
                               if (!TextUtils.isEmpty(body)) {
                                   try {
                                       Pattern playlistPattern = Pattern.compile("(https|http)\\:\\/\\/.+(index).*(\\.m3u8)");
                                       Matcher mainMatcher = playlistPattern.matcher(body);
                                       while (mainMatcher.find()) {
                                           String linkPlay = mainMatcher.group();
                                           if (!TextUtils.isEmpty(linkPlay) && linkPlay.startsWith("http")) {
                                               if (!TextUtils.isEmpty(linkPlay)) {
                                                   emitLink("720p", linkPlay, ref, label);
                                               }
                                               return;
                                           }
                                       }
                                   } catch (Exception e) {
                                       emitLink("720p", url, ref, label);
                                       e.printStackTrace();
                                   }
                               }
                           }

                       },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) {
                                emitLink("720p", url, ref, label);
                            }
                        }));
    }

    private void loadEpisodePage(String link) {
        if (searchDisposable == null) {
            searchDisposable = new CompositeDisposable();
        }
        searchDisposable.add(HttpRequests.getPage(link)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(body -> {
                    l.d.i.g_2 doc = c_2.b(body);
                    if (mediaQuery.getType() == 0) {
                        scanGotoLinks(doc);
                    } else {
                        scanEpisodes(doc);
                    }
                }, throwable -> {
                }));
    }

    private void resolveDood(String url, String playlistUrl, final String host) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-requested-with", "XMLHttpRequest");
        headers.put("referer", playlistUrl);
        searchDisposable.add(HttpRequests.getPageWithHeaders(url, headers)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(body -> {
                    if (!TextUtils.isEmpty(body)) {
                        String linkPlay = CryptoUtils.buildPlayLink(body, url);
                        if (!TextUtils.isEmpty(linkPlay) && linkPlay.startsWith("http")) {
                            emitLink("720p", linkPlay, host.concat("/"), "Dood");
                        }
                    }
                }, throwable -> {
                }));
    }

    private void resolveSbplay(String padUrl) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ProviderDatabase db = new ProviderDatabase(activity);
                Map<String, String> header = new HashMap<>();
                ProviderModel sbplay = ProviderLookup.findProvider(db, "sbplay");
                if (sbplay != null) {
                    String headerLine = sbplay.getHeader();
                    if (!TextUtils.isEmpty(headerLine) && headerLine.contains(":")) {
                        String[] headerParts = headerLine.split(":");
                        if (headerParts != null) header.put(headerParts[0].trim(), headerParts[1].trim());
                    }
                }
                if (sbplayDisposable == null) {
                    sbplayDisposable = new CompositeDisposable();
                }
                sbplayDisposable.add(HttpRequests.getJson(padUrl, header)
                        .c(f.a.e1.b_2.b())
                        .a(AndroidSchedulers.mainThread())
                        .b(result -> {
                            if (result != null) {
                                try {
                                    JsonObject rootObject = result.getAsJsonObject();
                                    String userReferer = "https://sbplay2.xyz/";
                                    if (sbplay != null) userReferer = sbplay.getReferer();
                                    if (rootObject.has("stream_data")) {
                                        JsonObject streams = rootObject.get("stream_data").getAsJsonObject();
                                        if (streams != null) {
                                            if (streams.has("file")) {
                                                String linkPlay = streams.get("file").getAsString();
                                                if (!TextUtils.isEmpty(linkPlay)) {
                                                    extractM3u8(linkPlay, userReferer, "Sbp main");
                                                }
                                            }
                                            if (streams.has("backup")) {
                                                String linkPlay = streams.get("backup").getAsString();
                                                if (!TextUtils.isEmpty(linkPlay)) {
                                                    extractM3u8(linkPlay, userReferer, "Sbp backup");
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, throwable -> {
                        }));
            }
        }
    }

    private void resolveUqload(String url) {
        if (hostDisposable == null) {
            hostDisposable = new CompositeDisposable();
        }
        final String host = "https://uqload.com/";
        hostDisposable.add(HttpRequests.getPage(url)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(body -> {
                    String linkPlay = CryptoUtils.extractor.extractSourceUrl(body);
                    if (!TextUtils.isEmpty(linkPlay) && linkPlay.startsWith("http")) {
                        emitLink("720p", linkPlay, host, "Upload");

                    }
                }, throwable -> {
                }));
    }

    private void resolveVido(String url) {
        if (hostDisposable == null) {
            hostDisposable = new CompositeDisposable();
        }
        final String host = "https://vido.lol/";
        hostDisposable.add(HttpRequests.getPage(url)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(body -> {
                    String encodedData = CryptoUtils.extractEncodedData(body);
                    if (!TextUtils.isEmpty(encodedData)) {
                        String decrypted = CryptoUtils.extractor.decode(encodedData).replaceAll("\"", "");
                        if (!TextUtils.isEmpty(decrypted) && decrypted.startsWith("http")) {
                            emitLink("720p", decrypted, host, "Vido");
                        }
                    }
                }, throwable -> {
                }));
    }

    private void followRedirect(String url) {
        if (redirectDisposable == null) {
            redirectDisposable = new CompositeDisposable();
        }
        redirectDisposable.add(HttpRequests.getWithoutRedirect(url)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(response -> {
                    int code = response.b();
                    if (code == 302 || code == 301 || code == 303) {
                        String location = response.d().a("Location");
                        if (linkListener != null) linkListener.onRedirect(location);
                        if (location.contains("vido.lol")) {
                            resolveVido(location);
                        } else if (location.contains("dood.ws") || location.contains("dood.wf") || location.contains("dood.so") || location.contains("dood.to") || location.contains("dood.watch")) {
                            String doodHost = "";
                            if (location.contains("dood.ws")) doodHost = "https://dood.ws";
                            if (location.contains("dood.wf")) doodHost = "https://dood.wf";
                            if (location.contains("dood.watch")) doodHost = "https://dood.watch";
                            if (location.contains("dood.to")) doodHost = "https://dood.to";
                            if (location.contains("dood.so")) doodHost = "https://dood.so";
                            resolveEmbed(location, doodHost);
                        } else if (location.contains("doodstream")) {
                            followRedirect(location);
                        } else if (location.contains("sbthe.com/e/")) {
                            location = HtmlUnpacker.buildStreamUrl(location);
                            resolveSbplay(location);
                        }
                    }
                }, throwable -> {
                }));
    }

    public void dispose() {
        if (searchDisposable != null) searchDisposable.b();
        if (hostDisposable != null) hostDisposable.b();
        if (redirectDisposable != null) redirectDisposable.b();
        if (playlistDisposable != null) playlistDisposable.b();
        if (sbplayDisposable != null) sbplayDisposable.b();
    }

    public void search() {
        String fullUrl = baseUrl.concat("/");
        Map<String, String> formData = new HashMap<>();
        formData.put("do", "search");
        formData.put("subaction", "search");
        formData.put("story", mediaQuery.getTitle());
        Map<String, String> headers = new HashMap<>();
        headers.put("referer", fullUrl);
        if (searchDisposable == null) {
            searchDisposable = new CompositeDisposable();
        }
        searchDisposable.add(HttpRequests.postForm(fullUrl, formData, headers)
                .c(f.a.e1.b_2.b())
                .a(AndroidSchedulers.mainThread())
                .b(body -> {
                    l.d.i.g_2 resultDoc = c_2.b(((o0) body.a()).string());
                    ArrayList<i_2> items = resultDoc.D(".short");
                    if (items != null && items.size() > 0) {
                        for (i_2 item : items) {
                            i_2 poster = item.E(".short-poster");
                            String link = poster.c("href");
                            String name = item.E(".short-title").Z();
                            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(name)) {
                                if (mediaQuery.getType() == 0) {
                                    if (name.trim().equals(mediaQuery.getTitle())) {
                                        loadEpisodePage(link);
                                        return;
                                    }
                                } else {
                                    if (name.contains(mediaQuery.getTitle() + " - " + "Saison " + mediaQuery.getSeason())) {
                                        loadEpisodePage(link);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }, throwable -> {
                }));
    }
}
