package com.obvitix.audiocutter.model.source_model;

public class MovieResultFind {
    private String site;
    private String fullName;
    private int season = 0;
    private int episode = 0;
    private String urlDataRequest;
    private String urlDetail;
    private int mType;

    public int getEpisode() {
        return episode;
    }

    public String getFullName() {
        return fullName;
    }

    public int getSeason() {
        return season;
    }

    public String getSite() {
        return site;
    }

    public String getUrlDataRequest() {
        return urlDataRequest;
    }

    public String getUrlDetail() {
        return urlDetail;
    }

    public int getType() {
        return mType;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setUrlDataRequest(String urlDataRequest) {
        this.urlDataRequest = urlDataRequest;
    }

    public void setUrlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
