package com.obvitix.audiocutter.api;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's calls to the TMDB-style movie API and the Trakt-style list and collection API. Each
 * call runs when it is subscribed to, again on each retry, and gives the parsed JSON reply; a
 * reply other than 2xx reaches onError. The settings "tmdb_url" and "trakt_url" (system
 * properties) point the calls at other servers than the real services.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json");

    private static String tmdb(String path) {
        return System.getProperty("tmdb_url", "https://api.themoviedb.org") + path;
    }

    private static Request.Builder trakt(String path, String token) {
        Request.Builder builder = new Request.Builder()
                .url(System.getProperty("trakt_url", "https://api.trakt.tv") + path)
                .header("trakt-api-version", "2");
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder;
    }

    private static Observable<JsonElement> call(final Request request) {
        return Observable.create(new ObservableOnSubscribe<JsonElement>() {
            @Override
            public void subscribe(ObservableEmitter<JsonElement> emitter) {
                // A call that fails after its screen cancelled it reaches no one: an error with
                // nowhere to go would end the app through RxJava's global handler.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + request.url());
                    }
                    emitter.onNext(JsonParser.parseString(response.body().string()));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    private static Observable<JsonElement> get(String url) {
        return call(new Request.Builder().url(url).build());
    }

    /** type 0 gives the movie genres, any other the TV genres. */
    public static Observable<JsonElement> getGenres(Context context, int type) {
        return get(tmdb("/3/genre/" + (type == 0 ? "movie" : "tv") + "/list"));
    }

    public static Observable<JsonElement> getDetails(Context context, String type, long id) {
        return get(tmdb("/3/" + type + "/" + id));
    }

    public static Observable<JsonElement> getExternalIds(Context context, String type, long id) {
        return get(tmdb("/3/" + type + "/" + id + "/external_ids"));
    }

    public static Observable<JsonElement> getTmdbListItems(String listId, Context context, int page) {
        return get(tmdb("/4/list/" + listId + "?page=" + page));
    }

    public static Observable<JsonElement> getTmdbImages(Context context, String type, String tmdbId) {
        return get(tmdb("/3/" + type + "/" + tmdbId + "/images"));
    }

    /** Titles of one type (0 movies, 1 TV shows) in one genre; an empty year means every year. */
    public static Observable<JsonElement> getTitlesByGenre(Context context, int type, int genreId, String year, int page) {
        String url = tmdb("/3/discover/" + (type == 0 ? "movie" : "tv") + "?with_genres=" + genreId + "&page=" + page);
        if (year != null && !year.isEmpty()) {
            url += (type == 0 ? "&primary_release_year=" : "&first_air_date_year=") + year;
        }
        return get(url);
    }

    public static Observable<JsonElement> getRelated(Context context, String type, long id, int page) {
        return get(tmdb("/3/" + type + "/" + id + "/recommendations?page=" + page));
    }

    public static Observable<JsonElement> getTraktListItems(String userId, String listId, String type) {
        return call(trakt("/users/" + userId + "/lists/" + listId + "/items/" + type, null).build());
    }

    public static Observable<JsonElement> getTraktCollection(String type, String token) {
        return call(trakt("/sync/collection/" + type, token).build());
    }

    public static Observable<JsonElement> removeTraktCollection(JsonArray items, String type, String token) {
        JsonObject body = new JsonObject();
        body.add(type, items);
        return call(trakt("/sync/collection/remove", token).post(RequestBody.create(JSON, body.toString())).build());
    }

    /**
     * Signs in to Trakt; the reply holds the access_token. Only the Trakt sign-in stand-in
     * (LoginTraktActivity) calls it.
     */
    public static Observable<JsonElement> getTraktToken() {
        return call(trakt("/oauth/token", null).post(RequestBody.create(JSON, "{\"grant_type\":\"device_code\"}")).build());
    }
}
