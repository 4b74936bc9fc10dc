/*
 * A song category with an id, a name, a second name and a list of subcategories, passed between
 * screens as a Parcelable. A Parcel is read back in sequence, so writeToParcel and the Parcel
 * constructor must keep the same field order: id, name, nameExtra, subCategories. Subcategories
 * are written and read recursively through the same CREATOR, so any depth of nesting survives.
 */
package com.melsalia.ZainSam3hom.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A category of songs; its subcategories are the tabs shown for it.
 */
public class Category implements Parcelable {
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
    private int id;
    private String name;
    private String nameExtra;
    private ArrayList<Category> subCategories;

    public Category() {
    }

    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        nameExtra = in.readString();
        // A null list written by writeTypedList comes back null here, not empty. A category
        // without subcategories therefore keeps getSubCategories returning null after a round
        // trip.
        subCategories = in.createTypedArrayList(CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameExtra() {
        return nameExtra;
    }

    public void setNameExtra(String nameExtra) {
        this.nameExtra = nameExtra;
    }

    public ArrayList<Category> getSubCategories() {
        return subCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nameExtra);
        dest.writeTypedList(subCategories);
    }
}
