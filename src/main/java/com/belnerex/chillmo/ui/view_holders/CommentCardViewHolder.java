/*
 * Inflates a comment card row and fills it from a Comment. The content is shown as HTML with
 * tappable links, alongside a circular avatar, the author name and a relative post date. Views are
 * bound once in the constructor and reused on every populateWithComment call.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.ui.UiHelpers;
import com.belnerex.eon.Eon;
import com.belnerex.junkdrawer.StringHelpers;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CommentCardViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.comment_content)
    TextView content;
    @Bind(R.id.comment_author_avatar)
    ImageView avatar;
    @Bind(R.id.comment_author)
    TextView author;
    @Bind(R.id.comment_post_date)
    IconTextView postDate;

    public CommentCardViewHolder(ViewGroup parent) {
        // The parent supplies layout parameters, but attachToRoot is false because the
        // RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_card_cell, parent, false));

        ButterKnife.bind(this, itemView);

        // Without a link movement method, links in the HTML text would not respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void populateWithComment(long postId, Comment comment, final Context context) {
        if (comment != null) {
            if (comment.getContent() != null) {
                comment.setContent(comment.getContent().replace("href=\"#", "href=\"http://" + context.getString(R.string.web_domain) + "?p=" + postId + "#").replace("<p>", "").replace("</p>", ""));

                try {
                    // Link taps are routed through ApplicationRouter.openUrl rather than the
                    // default handling.
                    StringHelpers.setTextViewHtml(content, comment.getContent().trim(), new StringHelpers.LinkClickedCallback() {
                        @Override
                        public void linkWasClicked(String urlString, TextView textView, View view) {
                            ApplicationRouter.openUrl(urlString, view.getContext());
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the helper falls back to plain Html.fromHtml on the same
                    // text.
                    content.setText(Html.fromHtml(comment.getContent().trim()));
                }
            } else {
                content.setText("");
            }

            if (comment.getAuthor() != null) {
                if (StringHelpers.isNotEmpty(comment.getAuthor().getAvatarUrl())) {
                    // The avatar is requested at this square pixel size and cropped to a circle.
                    final int iconSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_icon_size);

                    Glide.with(context)
                            .load(comment.getAuthor().getAvatarUrl())
                            .override(iconSize, iconSize)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .into(avatar);

                    avatar.setVisibility(View.VISIBLE);
                } else {
                    // An empty or null avatar URL hides the avatar instead of leaving an old image
                    // visible.
                    avatar.setVisibility(View.GONE);
                }
                author.setText(comment.getAuthor().getName());
            } else {
                // With no author, the avatar is hidden and no name is shown.
                avatar.setVisibility(View.GONE);
                author.setText("");
            }

            // "{mdi-clock}" is an icon token rendered by the IconTextView ahead of the relative
            // time. A null comment leaves every view as the last bind set it.
            postDate.setText(String.format("{mdi-clock} %s", UiHelpers.getRelativeTime(comment.getDate(), Eon.Length.MEDIUM, 2, context)));
        }
    }
}
