package com.belnerex.chillmo.ui.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.belnerex.chillmo.R;

/**
 * Every view here is required, so a layout missing any of these ids fails when binding.
 */
public class CommentCardViewHolder$$ViewBinder<T extends CommentCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.comment_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.comment_content, "field 'content'");
    view = (View) finder.findRequiredView(source, R.id.comment_author_avatar, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.comment_author_avatar, "field 'avatar'");
    view = (View) finder.findRequiredView(source, R.id.comment_author, "field 'author'");
    target.author = (TextView) finder.castView(view, R.id.comment_author, "field 'author'");
    view = (View) finder.findRequiredView(source, R.id.comment_post_date, "field 'postDate'");
    target.postDate = (IconTextView) finder.castView(view, R.id.comment_post_date, "field 'postDate'");
  }

  /**
   * Clears every bound view so the holder holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.avatar = null;
    target.author = null;
    target.postDate = null;
  }
}
