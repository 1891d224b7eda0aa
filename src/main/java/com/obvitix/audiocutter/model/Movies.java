package com.obvitix.audiocutter.model;

/**
 * One title in a list: type 0 is a movie, 1 a TV show. year holds the date as the API gives it,
 * such as "2019-07-12".
 */
public class Movies {
    private int id;
    private String title;
    private String year;
    private String thumb;
    private String cover;
    private String overview;
    private int type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    /**
     * The year part of the date: "2019" for "2019-07-12".
     */
    public String getYearSplit() {
        return year == null ? "" : year.split("-")[0];
    }

    public String getThumb() {
        return thumb;
    }

    public String getCover() {
        return cover;
    }

    public String getOverview() {
        return overview;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setType(int type) {
        this.type = type;
    }
}
