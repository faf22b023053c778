/*
 * Lets a Category travel through an Android Parcel. writeCategory and readCategory walk the same
 * fields in the same order, and each nullable value is prefixed by an int marker. The parent chain
 * is written recursively, so a category is written after all of its ancestors. CREATOR rebuilds
 * the wrapper from a Parcel, and getParcel returns the wrapped Category.
 */
package com.belnerex.chillmo.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Category$$Parcelable implements Parcelable, ParcelWrapper<Category> {
    
    public static final Parcelable.Creator<Category$$Parcelable> CREATOR
            = new ParcelableCreator();

    private Category category;

    /**
     * Reads the marker written by writeToParcel first; -1 means the wrapped category was null.
     */
    public Category$$Parcelable(Parcel in) {
        category = in.readInt() == -1 ? null : readCategory(in);
    }

    public Category$$Parcelable(Category category) {
        this.category = category;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (category == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeCategory(category, parcel, flags);
        }
    }

    // Each nullable value is preceded by a marker: -1 for null, 1 otherwise
    private Category readCategory(Parcel in) {
        Category category = new Category();
        // Recurses into the parent before reading this category's own fields, mirroring the write
        // order in writeCategory.
        category.parent = in.readInt() == -1 ? null : readCategory(in);
        category.name = in.readString();
        // The marker is read first and then the value, so the read order must match the two writes
        // for each field.
        category.count = in.readInt() < 0 ? null : in.readInt();
        category.link = in.readString();
        category.id = in.readInt() < 0 ? null : in.readLong();
        return category;
    }

    /**
     * The field order parent, name, count, link, id must stay in step with readCategory. For
     * example, a category with no parent, a null count and id 5 writes -1, its name, -1, its link,
     * then 1 and 5L.
     */
    private void writeCategory(Category category, Parcel parcel, int flags) {
        if (category.parent == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeCategory(category.parent, parcel, flags);
        }
        parcel.writeString(category.name);
        if (category.count == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(category.count);
        }
        parcel.writeString(category.link);
        if (category.id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(category.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Category getParcel() {
        return category;
    }

    private static final class ParcelableCreator
            implements Parcelable.Creator<Category$$Parcelable> {

        public Category$$Parcelable createFromParcel(Parcel in) {
            return new Category$$Parcelable(in);
        }

        public Category$$Parcelable[] newArray(int size) {
            return new Category$$Parcelable[size];
        }
    }

}
