package com.obvitix.audiocutter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.obvitix.audiocutter.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** HttpClient's calls, made for real against the stand-in server and its stubs/catalog.json. */
public class HttpClientTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    private static List<String> names(JsonArray items, String field) {
        List<String> names = new ArrayList<>();
        for (JsonElement item : items) {
            names.add(item.getAsJsonObject().get(field).getAsString());
        }
        return names;
    }

    @Test
    public void genresOfEachType() {
        assertTrue(names(HttpClient.getGenres(null, 0).blockingFirst().getAsJsonObject().getAsJsonArray("genres"), "name").contains("Science Fiction"));
        assertTrue(names(HttpClient.getGenres(null, 1).blockingFirst().getAsJsonObject().getAsJsonArray("genres"), "name").contains("Action & Adventure"));
    }

    @Test
    public void detailsExternalIdsAndImagesOfATitle() {
        JsonObject show = HttpClient.getDetails(null, "tv", 201).blockingFirst().getAsJsonObject();
        assertEquals("Harbor Lights", show.get("name").getAsString());
        assertEquals(List.of("Animation", "Drama"), names(show.getAsJsonArray("genres"), "name"));
        assertEquals(3, show.getAsJsonArray("seasons").size());
        assertEquals("tt9000101", HttpClient.getExternalIds(null, "movie", 101).blockingFirst().getAsJsonObject().get("imdb_id").getAsString());
        JsonObject images = HttpClient.getTmdbImages(null, "movie", "103").blockingFirst().getAsJsonObject();
        assertEquals("/p103.jpg", images.getAsJsonArray("posters").get(0).getAsJsonObject().get("file_path").getAsString());
        assertEquals("/b103.jpg", images.getAsJsonArray("backdrops").get(0).getAsJsonObject().get("file_path").getAsString());
    }

    @Test
    public void tmdbListIsPaged() {
        JsonObject first = HttpClient.getTmdbListItems("1", null, 1).blockingFirst().getAsJsonObject();
        assertEquals(List.of("movie", "tv", "movie", "movie"), names(first.getAsJsonArray("results"), "media_type"));
        assertEquals(2, first.get("total_pages").getAsInt());
        JsonObject second = HttpClient.getTmdbListItems("1", null, 2).blockingFirst().getAsJsonObject();
        assertEquals(List.of("Office Hours"), names(second.getAsJsonArray("results"), "name"));
    }

    @Test
    public void titlesByGenreAndYearAndRelatedTitles() {
        JsonObject anime = HttpClient.getTitlesByGenre(null, 0, 16, "", 1).blockingFirst().getAsJsonObject();
        assertEquals(5, anime.get("total_results").getAsInt());
        JsonObject of2019 = HttpClient.getTitlesByGenre(null, 0, 16, "2019", 1).blockingFirst().getAsJsonObject();
        assertEquals(List.of("Paper Lanterns", "The Clockwork Garden"), names(of2019.getAsJsonArray("results"), "title"));
        JsonObject animeShows = HttpClient.getTitlesByGenre(null, 1, 16, "", 1).blockingFirst().getAsJsonObject();
        assertEquals(List.of("Harbor Lights", "Starfall Academy", "Lantern Keepers"), names(animeShows.getAsJsonArray("results"), "name"));
        JsonObject related = HttpClient.getRelated(null, "movie", 105, 1).blockingFirst().getAsJsonObject();
        assertEquals(List.of("Paper Lanterns"), names(related.getAsJsonArray("results"), "title"));
    }

    @Test
    public void traktListItems() {
        JsonArray items = HttpClient.getTraktListItems("moviebuff", "7", "movies").blockingFirst().getAsJsonArray();
        assertEquals(3, items.size());
        JsonObject movie = items.get(0).getAsJsonObject().getAsJsonObject("movie");
        assertEquals("Sky Harbor", movie.get("title").getAsString());
        assertEquals(102, movie.getAsJsonObject("ids").get("tmdb").getAsInt());
        assertEquals(0, HttpClient.getTraktListItems("moviebuff", "7", "shows").blockingFirst().getAsJsonArray().size());
    }

    @Test
    public void collectionNeedsATokenAndRemovesForGood() {
        String token = HttpClient.getTraktToken().blockingFirst().getAsJsonObject().get("access_token").getAsString();
        JsonArray shows = HttpClient.getTraktCollection("shows", token).blockingFirst().getAsJsonArray();
        assertEquals("Harbor Lights", shows.get(0).getAsJsonObject().getAsJsonObject("show").get("title").getAsString());

        JsonObject ids = new JsonObject();
        ids.addProperty("tmdb", "201");
        JsonObject item = new JsonObject();
        item.add("ids", ids);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject reply = HttpClient.removeTraktCollection(items, "shows", token).blockingFirst().getAsJsonObject();
        assertEquals(1, reply.getAsJsonObject("deleted").get("shows").getAsInt());
        JsonArray left = HttpClient.getTraktCollection("shows", token).blockingFirst().getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("Office Hours", left.get(0).getAsJsonObject().getAsJsonObject("show").get("title").getAsString());

        HttpClient.getTraktCollection("movies", "not-a-token").test().awaitDone(5, TimeUnit.SECONDS)
                .assertError(e -> e.getMessage().startsWith("HTTP 401"));
    }

    @Test
    public void httpErrorReachesOnError() {
        HttpClient.getDetails(null, "movie", 999).test().awaitDone(5, TimeUnit.SECONDS)
                .assertNoValues()
                .assertError(e -> e.getMessage().startsWith("HTTP 404"));
    }
}
