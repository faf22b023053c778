/*
 * Shows one post as a card row, built through getInstance from the layout getLayout returns and
 * filled by populateWithPost. Title and image may be absent from the layout, so both are
 * null-checked before use. A non-null post sets categories, comment count, title, date and
 * featured image, and attaches a tap handler that opens the post screen. A null post hides every
 * view and removes the tap handler, so a recycled row shows nothing stale.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.belnerex.chillmo.ApplicationRouter;
import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.rest.models.Post;
import com.belnerex.chillmo.ui.UiHelpers;
import com.belnerex.eon.Eon;
import com.belnerex.junkdrawer.ObjectHelpers;
import com.belnerex.junkdrawer.StringHelpers;

public class PostCardViewHolder extends RecyclerView.ViewHolder {
    @Bind({R.id.title})
    @Nullable
    TextView title;
    @Bind(R.id.image)
    @Nullable
    ImageView image;
    @Bind(R.id.post_date)
    IconTextView postDate;
    @Bind(R.id.comments)
    IconTextView comments;
    @Bind(R.id.categories)
    IconTextView categories;

    public PostCardViewHolder(ViewGroup parent) {
        // The ViewGroup passed in becomes the item view itself, not a container for it.
        super(parent);

        ButterKnife.bind(this, itemView);
    }

    public static PostCardViewHolder getInstance(ViewGroup parent) {
        // The layout root is cast to ViewGroup, so the layout must have a ViewGroup at its root.
        return new PostCardViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false));
    }

    @LayoutRes
    protected static int getLayout() {
        // Being static, this is the layout getInstance always uses; a subclass's own static
        // getLayout is not picked up there.
        return R.layout.post_card_cell;
    }

    public void populateWithPost(@Nullable final Post post, final Context context) {
        if (post != null) {
            // Generate comma separated category list
            String categoryNamesString = "";
            final Category mainCategory = post.getMainCategory();
            if (post.getCategories() != null) {
                for (Category category : post.getCategories()) {
                    // The main category is skipped here and represented only by its icon, so with
                    // [News (main), Tech, Games] the string becomes "Tech, Games, ".
                    if (!ObjectHelpers.nullSafeEquals(mainCategory, category)) {
                        categoryNamesString = String.valueOf(TextUtils.concat(categoryNamesString, category.getName(), ", "));
                    }
                }
            }

            // Set categories
            if (StringHelpers.isNotEmpty(categoryNamesString)) {
                // Cutting at the last comma and skipping two characters drops the trailing ", ",
                // giving "Tech, Games"; with no icon the text starts with a space.
                categories.setText(String.format("%s %s",
                        (mainCategory != null && mainCategory.getIcon() != null ? "{" + mainCategory.getIcon().key() + " 125%}" : ""),
                        categoryNamesString.substring(0, categoryNamesString.lastIndexOf(",")) + categoryNamesString.substring(categoryNamesString.lastIndexOf(",") + 2))
                );

                categories.setVisibility(View.VISIBLE);
            } else {
                // Hidden when the post has no categories besides the main one.
                categories.setVisibility(View.GONE);
            }

            // Set comment count
            comments.setText(String.format("{mdi-comment} %d", post.getCommentCount()));
            // Visibility is restored because a previous null-post bind may have hidden these
            // views.
            comments.setVisibility(View.VISIBLE);

            // Set title
            if (title != null) {
                title.setText(post.getTitle());
                title.setVisibility(View.VISIBLE);
            }

            // Set date
            postDate.setText(String.format("{mdi-clock} %s", UiHelpers.getRelativeTime(post.getModified(), Eon.Length.MEDIUM, 2, context)));
            postDate.setVisibility(View.VISIBLE);

            // Load image
            if (image != null) {
                if (post.getFeaturedImage() != null) {
                    // A per-post transition name, for example "post_7_image" for post id 7, set
                    // before the image starts loading.
                    ViewCompat.setTransitionName(image, "post_" + post.getId() + "_image");
                    Glide.with(context)
                            .load(post.getFeaturedImage())
                            .centerCrop()
                            .crossFade()
                            .into(image);

                    image.setVisibility(View.VISIBLE);
                } else {
                    // Hidden when there is no featured image, so a recycled row does not keep the
                    // last image.
                    image.setVisibility(View.GONE);
                }
            }

            // Set callback
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context may not resolve to an Activity; the tap then does nothing.
                    final Activity activity = UiHelpers.getActivityForContext(context);
                    if (activity != null) {
                        // The holder itself is passed along with the post and its id.
                        ApplicationRouter.openPostScreen(activity, post.getId(), post, PostCardViewHolder.this);
                    }
                }
            });
        } else {
            // Set title
            if (title != null) {
                // Hides everything for a null post so a recycled row shows none of its previous
                // contents.
                title.setVisibility(View.GONE);
            }

            // Set date
            postDate.setVisibility(View.GONE);

            // Set comment count
            comments.setVisibility(View.GONE);

            // Load image
            if (image != null) {
                image.setVisibility(View.GONE);
            }

            // Set categories
            categories.setVisibility(View.GONE);

            // No callback
            itemView.setOnClickListener(null);
        }
    }

    @Nullable
    public TextView getTitle() {
        return title;
    }

    @Nullable
    public ImageView getImage() {
        return image;
    }
}
