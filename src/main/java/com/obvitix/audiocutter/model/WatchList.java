package com.obvitix.audiocutter.model;

public class WatchList {
    private String name;
    private String cover;
    private String year;
    private int trakt_type;
    private int tmdb_type;
    private int timeAdd;

    private String thumb;
    private String info;
    private String mMovieId;

    private int episode_number;
    private int season_number;

    public String getCover() {
        return cover;
    }

    public int getEpisode_number() {
        return episode_number;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public int getSeason_number() {
        return season_number;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTimeAdd() {
        return timeAdd;
    }

    public int getTmdb_type() {
        return tmdb_type;
    }

    public int getTrakt_type() {
        return trakt_type;
    }

    public String getYear() {
        return year;
    }

    public String getMovieId() {
        return mMovieId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEpisode_number(int episode_number) {
        this.episode_number = episode_number;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeason_number(int season_number) {
        this.season_number = season_number;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTimeAdd(int timeAdd) {
        this.timeAdd = timeAdd;
    }

    public void setTmdb_type(int tmdb_type) {
        this.tmdb_type = tmdb_type;
    }

    public void setTrakt_type(int trakt_type) {
        this.trakt_type = trakt_type;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMovieId(String mMovieId) {
        this.mMovieId = mMovieId;
    }
}
