package com.belnerex.chillmo.rest.models;

import com.google.gson.annotations.Expose;
import com.evrano.util.akatsuki.IncludeClasses;
import com.evrano.util.akatsuki.parceler.ParcelerSupport;

import org.parceler.Parcel;

/**
 * The author of a comment.
 */
@Parcel
@IncludeClasses(ParcelerSupport.class)
public class Author {

    @Expose
    String name;
    /**
     * The address of the author's avatar image.
     */
    @Expose
    String avatar;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatar;
    }
}
