package com.obvitix.audiocutter.model;

/**
 * A curated list category, read by Gson from the "collection_data" setting. type "themoviedb"
 * names a TMDB list by list_id; any other type is the item type of a Trakt list, which id (the
 * list's user) and list_id name.
 */
public class ChoiceCate {
    private String name;
    private String type;
    private String id;
    private int list_id;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getList_id() {
        return list_id;
    }
}
