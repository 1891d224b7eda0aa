/*
 * Finds one streaming link for a movie or episode through a chain of page requests, each started
 * from the success handler of the one before. search matches a result by title and year and builds
 * a movie or episode page URL. loadPlayerPage passes the iframe address on that page to
 * loadIframe, with the page as referer, and loadIframe hands a nested iframe address to
 * parseHiddenForm. parseHiddenForm copies four hidden inputs, and submitForm posts them back to
 * the same address and turns the button link in the reply into one Link for the listener. Request
 * errors go to empty handlers and parse exceptions are only printed, so a silent chain means
 * nothing was found.
 */
package com.obvitix.audiocutter.cinemashack;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.obvitix.audiocutter.model.Link;
import com.obvitix.audiocutter.callback.MediaLinkListener;
import com.obvitix.audiocutter.api.HttpClient;
import com.obvitix.audiocutter.movie.MovieInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;

import l.d.i.i_2;

import retrofit2.Response;

public class CinemaShackScraper {
    /**
     * May be null; submitForm checks it before reporting, so links are then dropped.
     */
    private MediaLinkListener linkListener;
    /**
     * Each field holds the handle of the newest request of its stage so cancelRequests can dispose
     * it. Fields are only overwritten, never cleared. pageRequest is shared by search and
     * parseHiddenForm, so once the chain reaches parseHiddenForm it holds that later request.
     */
    private Disposable linkRequest, iframeRequest, embedRequest, pageRequest;

    public CinemaShackScraper(MediaLinkListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * src is the iframe address from the player page and referer is that page's URL. A non-empty
     * nested iframe address has every "/e/" turned into "/d/", so ".../e/abc" becomes ".../d/abc",
     * before parseHiddenForm loads it; an empty one ends the chain.
     */
    private void loadIframe(String src, String referer) {
        iframeRequest = HttpClient.getHtmlWithReferer(src, referer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        try {
                            i_2 doc = l.d.c_2.j(html);
                            String newSrc = doc.P1("iframe").h("src");
                            if (!TextUtils.isEmpty(newSrc)) {
                                if (newSrc.contains("/e/")){
                                    newSrc = newSrc.replace("/e/", "/d/");
                                }
                                parseHiddenForm(newSrc);
                            }

                        } catch (Exception e){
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
     * The iframe address found on playerUrl goes to loadIframe without an emptiness check, and
     * playerUrl itself becomes the referer for that request.
     */
    private void loadPlayerPage(String playerUrl) {
        embedRequest = HttpClient.getHtml(playerUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        try {
                            i_2 doc = l.d.c_2.j(html);
                            String src = doc.P1("iframe").h("src");
                            loadIframe(src, playerUrl);
                        } catch (Exception e){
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
     * The null checks let this run before any request was made. Only the latest handle of each
     * stage is reached, so requests replaced by a later call of the same stage are not disposed
     * here.
     */
    public void cancelRequests(){
        if (pageRequest != null){
            pageRequest.dispose();
        }

        if (embedRequest != null){
            embedRequest.dispose();
        }

        if (iframeRequest != null){
            iframeRequest.dispose();
        }

        if (linkRequest != null){
            linkRequest.dispose();
        }
    }
    /**
     * Posts the hidden-form values to url and reads the href of the first element matching the
     * download-button selector. Quality, size, info text and colours below are fixed constants,
     * not read from the page, so every result reports 720p and 1.5 whatever the file is.
     */
    public void submitForm(HashMap<String, String> formData, String url) {
        linkRequest = HttpClient.postForm(url, formData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(@NonNull Response<ResponseBody> response) {
                        try {
                            i_2 doc = l.d.c_2.j(response.body().string());
                            String videoSrc = doc.P1(".btn.btn-primary.btn-go.downloadbtn").h("href");

                            // An empty href means the reply held no button link, and nothing is
                            // reported.
                            if (!TextUtils.isEmpty(videoSrc)) {
                                Link link = new Link();
                                link.setQuality("720p");
                                link.setUrl(videoSrc);
                                link.setRealSize(1.5);
                                link.setInfoTwo("[ speed: high, quality: high ]");
                                link.setColorCode(Color.WHITE);
                                link.setColorTwo(Color.WHITE);
                                // The referer is a fixed address, not the url the form was posted
                                // to.
                                link.setReferer("https://streamhub.to/");
                                link.setHost("Cinema Shack - Streamhub");

                                if (linkListener != null) {
                                    linkListener.onLinkFound(link);
                                }
                            }
                        } catch (Exception e){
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
     * Reads the op, id, mode and hash inputs from the page at url and submits them to that same
     * url through submitForm, reusing pageRequest for its handle.
     */
    public void parseHiddenForm(String url) {
        pageRequest = HttpClient.getHtml(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        try {
                            i_2 doc = l.d.c_2.j(html);

                            String op = doc.P1("input[name=op]").h("value");
                            String id = doc.P1("input[name=id]").h("value");
                            String mode = doc.P1("input[name=mode]").h("value");
                            String hash = doc.P1("input[name=hash]").h("value");

                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("op", op);
                            postData.put("id", id);
                            postData.put("mode", mode);
                            postData.put("hash", hash);

                            submitForm(postData, url);
                        } catch (Exception e){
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
     * The title is lowercased and encoded only for the query. Matching below compares the original title and
     * year exactly, so for title "Heat" the query uses "heat", but a post must read "Heat" with
     * the same year. A null title throws from toLowerCase before any request starts.
     */
    public void search(MovieInfo movieInfo) {
        String url = "https://cinemashack.co/?s=".concat(Uri.encode(movieInfo.getTitle().toLowerCase()));
        pageRequest = HttpClient.getHtml(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String html) {
                        try {
                            i_2 doc = l.d.c_2.j(html);
                            ArrayList<i_2> posts = doc.O1(".post.dfx.fcl.movies");
                            if (posts != null && posts.size() > 0){
                                for (i_2 post : posts){
                                    String title = post.P1(".entry-title").V1();
                                    String year = post.P1(".year").V1();
                                    String url = post.P1(".lnk-blk").h("href");
                                    // Only the first post whose title and year both equal the
                                    // movie's is followed, and the break ends the scan. A type of
                                    // 0 is treated as a movie and any other value as an episode.
                                    if (title.equals(movieInfo.getTitle()) && year.equals(movieInfo.getYear())){
                                        if (movieInfo.getType() == 0){
                                            loadPlayerPage(url);
                                        } else {
                                            // Episode pages are the show page followed by "-<season>x<episode>/"
                                            if (url.contains("/series/")){
                                                url = url.replace("/series/", "/episode/");
                                            }
                                            // Example: "/series/show/" becomes "/episode/show/".
                                            // Cutting at the last slash leaves "/episode/show",
                                            // and season 2 episode 5 gives "/episode/show-2x5/". A
                                            // link without a trailing slash loses its last segment
                                            // at this cut.
                                            String episodeUrl = url.substring(0, url.lastIndexOf("/"))
                                                    .concat("-").concat(String.valueOf(movieInfo.getSeason()))
                                                    .concat("x").concat(String.valueOf(movieInfo.getEpisode()))
                                                    .concat("/");
                                            loadPlayerPage(episodeUrl);
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }
}
