/*
 * Holds one genre's id and name and carries it through a Parcel. writeToParcel writes the id then
 * the name, and the Parcel constructor reads them back in that same order, so the two must change
 * together; CREATOR is how Android rebuilds single instances and arrays.
 */
package com.obvitix.audiocutter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre: its TMDB id and name.
 */
public class Category implements Parcelable {
    private int id;
    private String name;

    public Category() {
    }

    /**
     * Reads in writeToParcel's order: id, then name.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
    }
}
