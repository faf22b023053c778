/*
 * Wires a post card's views into the holder's fields by id, and clears them on unbind. Title and
 * image are looked up with findOptionalView, so layouts without those ids still bind and leave the
 * fields null. Date, comments and categories are required, and binding fails if any is missing.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.view.View;

import butterknife.ButterKnife;

import com.belnerex.chillmo.R;

public class PostCardViewHolder$$ViewBinder<T extends PostCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.image, null);
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.post_date, "field 'postDate'");
    target.postDate = finder.castView(view, R.id.post_date, "field 'postDate'");
    view = finder.findRequiredView(source, R.id.comments, "field 'comments'");
    target.comments = finder.castView(view, R.id.comments, "field 'comments'");
    view = finder.findRequiredView(source, R.id.categories, "field 'categories'");
    target.categories = finder.castView(view, R.id.categories, "field 'categories'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.postDate = null;
    target.comments = null;
    target.categories = null;
  }
}
