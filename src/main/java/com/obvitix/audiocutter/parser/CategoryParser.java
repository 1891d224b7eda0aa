package com.obvitix.audiocutter.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvitix.audiocutter.model.Category;
import com.obvitix.audiocutter.model.Movies;

import java.util.ArrayList;

/**
 * Turns the TMDB-style API's replies into the app's models.
 */
public class CategoryParser {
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
}
