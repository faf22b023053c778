package com.belnerex.chillmo.rest.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evrano.util.akatsuki.IncludeClasses;
import com.evrano.util.akatsuki.parceler.ParcelerSupport;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
@IncludeClasses(ParcelerSupport.class)
public class Comment {

    @Expose
    @SerializedName("ID")
    Long id;
    @Expose
    String content;
    @Expose
    Date date;
    @Expose
    Author author;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public Author getAuthor() {
        return author;
    }
}
