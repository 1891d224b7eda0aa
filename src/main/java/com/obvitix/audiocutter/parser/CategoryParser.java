package com.obvitix.audiocutter.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvitix.audiocutter.model.Category;
import com.obvitix.audiocutter.model.Movies;
import com.obvitix.audiocutter.model.Season;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the TMDB-style API's replies into the app's models.
 */
public class CategoryParser {
    /** The parts that createSeasons lists, for a show whose reply's seasons are not used. */
    private static final int PARTS = 5;

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /**
     * The "genres" of a reply, or null when it has none.
     */
    public static ArrayList<Category> parseCategories(JsonElement json) {
        if (!json.getAsJsonObject().has("genres"))
            return null;
        ArrayList<Category> categories = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().getAsJsonArray("genres")) {
            Category category = new Category();
            category.setId(element.getAsJsonObject().get("id").getAsInt());
            category.setName(element.getAsJsonObject().get("name").getAsString());
            categories.add(category);
        }
        return categories;
    }

    /**
     * The "results" of a paged reply as titles of the given type (0 movies, 1 TV shows), with
     * full poster and cover addresses.
     */
    public static ArrayList<Movies> parseMovies(JsonElement json, int type) {
        ArrayList<Movies> movies = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().getAsJsonArray("results")) {
            JsonObject item = element.getAsJsonObject();
            Movies movie = new Movies();
            movie.setId(item.get("id").getAsInt());
            movie.setType(type);
            movie.setTitle(type == 0 ? string(item, "title") : string(item, "name"));
            movie.setYear(type == 0 ? string(item, "release_date") : string(item, "first_air_date"));
            movie.setOverview(string(item, "overview"));
            if (string(item, "poster_path") != null)
                movie.setThumb("http://image.tmdb.org/t/p/w342/" + string(item, "poster_path"));
            if (string(item, "backdrop_path") != null)
                movie.setCover("http://image.tmdb.org/t/p/w780/" + string(item, "backdrop_path"));
            movies.add(movie);
        }
        return movies;
    }

    /**
     * The "seasons" of a TV show's details, in the reply's order. With hideSeason, the seasons
     * that have not aired yet (no air date, or one after today) are left out.
     */
    public static ArrayList<Season> parseSeasons(JsonElement json, boolean hideSeason) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ArrayList<Season> seasons = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().getAsJsonArray("seasons")) {
            JsonObject item = element.getAsJsonObject();
            String airDate = string(item, "air_date");
            if (hideSeason && (airDate == null || airDate.compareTo(today) > 0))
                continue;
            Season season = new Season();
            season.setNumber(item.get("season_number").getAsInt());
            season.setName(string(item, "name"));
            season.setYear(airDate == null ? "" : airDate);
            if (string(item, "poster_path") != null)
                season.setThumb("http://image.tmdb.org/t/p/w342/" + string(item, "poster_path"));
            seasons.add(season);
        }
        return seasons;
    }

    /**
     * The show's parts as seasons 1 to PARTS, each with the show's poster.
     */
    public static ArrayList<Season> createSeasons(String thumb) {
        ArrayList<Season> seasons = new ArrayList<>();
        for (int i = 1; i <= PARTS; i++) {
            Season season = new Season();
            season.setNumber(i);
            season.setName("Part " + i);
            season.setYear("");
            season.setThumb(thumb);
            seasons.add(season);
        }
        return seasons;
    }
}
