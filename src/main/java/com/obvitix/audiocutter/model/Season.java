/*
 * Holds one season's number, name, air date and poster address and carries it through a Parcel, so
 * a list of seasons can travel in fragment arguments. writeToParcel writes number, name, year and
 * thumb in that order and the Parcel constructor reads them in the same order, so a field added to
 * one must go in the other at the same place.
 */
package com.obvitix.audiocutter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One season of a TV show: its number (0 for specials), name, air date and poster address.
 */
public class Season implements Parcelable {
    private int number;
    private String name;
    /**
     * The full air date as text, or "" when the season has none.
     */
    private String year;
    private String thumb;

    public Season() {
    }

    /**
     * Must read in the order writeToParcel writes: number, name, year, thumb.
     */
    protected Season(Parcel in) {
        number = in.readInt();
        name = in.readString();
        year = in.readString();
        thumb = in.readString();
    }

    public static final Creator<Season> CREATOR = new Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getThumb() {
        return thumb;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here is the one the Parcel constructor expects.
        parcel.writeInt(number);
        parcel.writeString(name);
        parcel.writeString(year);
        parcel.writeString(thumb);
    }
}
