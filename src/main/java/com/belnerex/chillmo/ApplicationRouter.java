/*
 * Static helpers that build intents and start the app's screens: post detail, comment submission,
 * shoutbox, custom feed settings, and external URLs. The post detail path sends the id, optionally
 * a parcel-wrapped post model and a shrunken copy of the card's image, and runs a shared-element
 * transition when a card view holder is given. The for-result helpers take an AppCompatActivity so
 * the result comes back to it under the given request code.
 */
package com.belnerex.chillmo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.belnerex.chillmo.rest.models.DetailedPost;
import com.belnerex.chillmo.rest.models.Post;
import com.belnerex.chillmo.ui.activities.CommentSubmissionActivity;
import com.belnerex.chillmo.ui.activities.CustomFeedSettingsActivity;
import com.belnerex.chillmo.ui.activities.DetailedPostActivity;
import com.belnerex.chillmo.ui.activities.ShoutboxActivity;
import com.belnerex.chillmo.ui.view_holders.PostCardViewHolder;
import com.belnerex.junkdrawer.IntentFactory;

import org.parceler.Parcels;

public class ApplicationRouter {
    static final int POST_IMAGE_MAX_SIZE = 128;

    /**
     * Private so the class is used only through its static methods.
     */
    private ApplicationRouter() {

    }

    public static void openPostScreen(Activity hostActivity, long postId, @Nullable Post post, @Nullable PostCardViewHolder postCardViewHolder) {
        Intent intent = new Intent(hostActivity, DetailedPostActivity.class);
        // The post id is always sent. The post and its image are added only when a post is given.
        intent.putExtra(DetailedPostActivity.ARG_KEY_POST_ID, postId);

        if (post != null) {
            // DetailedPost.newInstance converts the list post, and Parcels.wrap makes the result
            // parcelable for the intent.
            intent.putExtra(DetailedPostActivity.ARG_KEY_POST_MODEL, Parcels.wrap(DetailedPost.newInstance(post)));

            // The bitmap is attached only when the card currently shows a fully loaded Glide
            // bitmap. A card's full bitmap can pass the binder's transaction limit, so a copy at
            // most POST_IMAGE_MAX_SIZE pixels on a side is sent; it is only a placeholder.
            if (postCardViewHolder != null && post.getFeaturedImage() != null && postCardViewHolder.getImage() != null && postCardViewHolder.getImage().getDrawable() instanceof GlideDrawable && ((GlideDrawable)postCardViewHolder.getImage().getDrawable()).getCurrent() instanceof GlideBitmapDrawable) {
                Bitmap image = ((GlideBitmapDrawable) ((GlideDrawable) postCardViewHolder.getImage().getDrawable()).getCurrent()).getBitmap();
                // The scale is capped at 1, so small images are never enlarged. Example: 800x600
                // gives 128/800 = 0.16, so the copy is 128x96, while a 100x50 image keeps scale 1.
                float scale = Math.min(1f, (float) POST_IMAGE_MAX_SIZE / Math.max(image.getWidth(), image.getHeight()));
                intent.putExtra(DetailedPostActivity.ARG_KEY_BITMAP, Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true));
            }
        }

        if (postCardViewHolder != null) {
            // The detail screen's image view must carry the same transition name, e.g.
            // post_42_image, for the animation to connect the two views.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(hostActivity, new Pair<View, String>(postCardViewHolder.getImage(), "post_" + postId + "_image"));

            ActivityCompat.startActivity(hostActivity, intent, optionsCompat.toBundle());
        } else {
            // Without a view holder there is no shared view to animate, so the screen is started
            // plainly.
            hostActivity.startActivity(intent);
        }
    }

    public static void openCommentSubmissionScreenForResult(AppCompatActivity context, long postId, int requestCode) {
        Intent intent = new Intent(context, CommentSubmissionActivity.class);
        intent.putExtra(CommentSubmissionActivity.ARG_KEY_POST_ID, postId);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openShoutboxScreen(Context context) {
        Intent intent = new Intent(context, ShoutboxActivity.class);
        context.startActivity(intent);
    }

    public static void openCustomFeedSettingsScreen(AppCompatActivity context, int requestCode) {
        Intent intent = new Intent(context, CustomFeedSettingsActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openUrl(String url, Context context) {
        Intent intent = IntentFactory.getOpenUrlExcludingCurrentApp(url, context.getResources().getString(R.string.choose_app), true, context);

        // When IntentFactory returns null, nothing is started and the call has no effect.
        if(intent != null) {
            context.startActivity(intent);
        }
    }

}
