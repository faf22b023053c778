/*
 * Wires the four views of a comment card into the holder's fields by id, and clears those fields
 * on unbind. Every view is looked up with findRequiredView, so a layout missing any of these ids
 * fails at bind time with the quoted field name in the error. castView converts each found view to
 * its field's type.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.view.View;

import butterknife.ButterKnife;

import com.belnerex.chillmo.R;

public class CommentCardViewHolder$$ViewBinder<T extends CommentCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_content, "field 'content'");
    target.content = finder.castView(view, R.id.comment_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.comment_author_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.comment_author_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.comment_author, "field 'author'");
    target.author = finder.castView(view, R.id.comment_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.comment_post_date, "field 'postDate'");
    target.postDate = finder.castView(view, R.id.comment_post_date, "field 'postDate'");
  }

  /**
   * Nulling the fields drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.avatar = null;
    target.author = null;
    target.postDate = null;
  }
}
