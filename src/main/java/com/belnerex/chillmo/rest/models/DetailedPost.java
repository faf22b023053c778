/*
 * Post subtype that adds the post's link and body text, with a factory that promotes a plain Post.
 */
package com.belnerex.chillmo.rest.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evrano.util.akatsuki.IncludeClasses;
import com.evrano.util.akatsuki.parceler.ParcelerSupport;

import org.parceler.Parcel;

@Parcel
@IncludeClasses(ParcelerSupport.class)
public class DetailedPost extends Post {
    @Expose @SerializedName(value = "link")
    String url;

    @Expose
    String content;

    /**
     * Copies the seven Post fields by reference, sharing the categories list with the source; url
     * and content stay null until set.
     */
    public static DetailedPost newInstance(Post post) {
        DetailedPost detailedPost = new DetailedPost();

        detailedPost.id = post.id;
        detailedPost.title = post.title;
        detailedPost.date = post.date;
        detailedPost.modified = post.modified;
        detailedPost.featuredImage = post.featuredImage;
        detailedPost.commentCount = post.commentCount;
        detailedPost.categories = post.categories;

        return detailedPost;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
