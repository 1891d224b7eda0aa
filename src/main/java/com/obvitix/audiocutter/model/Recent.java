package com.obvitix.audiocutter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recent implements Parcelable {
    private String mMovieId;
    private String name;
    private String year;
    private String cover;

    private String episode_id;
    private int currentEpisode;
    private int count_episode;
    private long currentDuration;
    private long countDuration;

    private String thumbnail;
    private int type;
    private int currentSeason;
    private int count_season;

    private boolean isSelected = false;

    public long timeStamp = 0;

    public Recent() {
    }


    protected Recent(Parcel in) {
        mMovieId = in.readString();
        name = in.readString();
        year = in.readString();
        cover = in.readString();
        episode_id = in.readString();
        currentEpisode = in.readInt();
        count_episode = in.readInt();
        currentDuration = in.readLong();
        thumbnail = in.readString();
        type = in.readInt();
        currentSeason = in.readInt();
        count_season = in.readInt();
        countDuration = in.readLong();
        isSelected = in.readByte() != 0;
        timeStamp = in.readLong();
    }

    public static final Creator<Recent> CREATOR = new Creator<Recent>() {
        @Override
        public Recent createFromParcel(Parcel in) {
            return new Recent(in);
        }

        @Override
        public Recent[] newArray(int size) {
            return new Recent[size];
        }
    };

    public long getCountDuration() {
        return countDuration;
    }

    public int getCount_episode() {
        return count_episode;
    }

    public int getCount_season() {
        return count_season;
    }

    public String getCover() {
        return cover;
    }

    public long getCurrentDuration() {
        return currentDuration;
    }

    public int getCurrentEpisode() {
        return currentEpisode;
    }

    public int getCurrentSeason() {
        return currentSeason;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public String getMovieId() {
        return mMovieId;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public void setCountDuration(long countDuration) {
        this.countDuration = countDuration;
    }

    public void setCount_episode(int count_episode) {
        this.count_episode = count_episode;
    }

    public void setCount_season(int count_season) {
        this.count_season = count_season;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public void setCurrentSeason(int currentSeason) {
        this.currentSeason = currentSeason;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public void setMovieId(String mMovieId) {
        this.mMovieId = mMovieId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mMovieId);
        parcel.writeString(name);
        parcel.writeString(year);
        parcel.writeString(cover);
        parcel.writeString(episode_id);
        parcel.writeInt(currentEpisode);
        parcel.writeInt(count_episode);
        parcel.writeLong(currentDuration);
        parcel.writeString(thumbnail);
        parcel.writeInt(type);
        parcel.writeInt(currentSeason);
        parcel.writeInt(count_season);
        parcel.writeLong(countDuration);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeLong(timeStamp);
    }
}
