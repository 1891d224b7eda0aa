package com.obvitix.audiocutter.model.lite_mode;

public class LiteModeMovie {
    private String id;
    private String themoviedb_id;
    private int type;
    private String title;
    private String thumb;
    private String year;

    public String getId() {
        return id;
    }

    public String getThemoviedb_id() {
        return themoviedb_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThemoviedb_id(String themoviedb_id) {
        this.themoviedb_id = themoviedb_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
