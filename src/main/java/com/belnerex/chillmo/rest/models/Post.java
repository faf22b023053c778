package com.belnerex.chillmo.rest.models;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evrano.util.akatsuki.IncludeClasses;
import com.evrano.util.akatsuki.parceler.ParcelerSupport;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

@Parcel
@IncludeClasses(ParcelerSupport.class)
public class Post {

    @Expose
    @SerializedName("ID")
    Long id;
    @Expose
    String title;
    @Expose
    Date date;
    @Expose
    Date modified;
    @Expose
    String featuredImage;
    @Expose
    Integer commentCount;
    /**
     * Filled by PostDeserializer from terms.category, so it may be null.
     */
    @Nullable
    List<Category> categories;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public Date getModified() {
        return modified;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    @Nullable
    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(@Nullable List<Category> categories) {
        this.categories = categories;
    }

    /**
     * The top-level category of the first category, whose icon the post's card shows. Null
     * without categories.
     */
    @Nullable
    public Category getMainCategory() {
        if (categories == null || categories.isEmpty() || categories.get(0) == null) {
            return null;
        }
        Category mainCategory = categories.get(0);
        while (mainCategory.getParent() != null) {
            mainCategory = mainCategory.getParent();
        }
        return mainCategory;
    }
}
