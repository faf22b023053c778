package com.belnerex.chillmo.ui.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.belnerex.chillmo.R;

/**
 * title and image are optional and may stay null. A layout missing post_date, comments or
 * categories fails when binding.
 */
public class PostCardViewHolder$$ViewBinder<T extends PostCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.title, null);
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findOptionalView(source, R.id.image, null);
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.post_date, "field 'postDate'");
    target.postDate = (IconTextView) finder.castView(view, R.id.post_date, "field 'postDate'");
    view = (View) finder.findRequiredView(source, R.id.comments, "field 'comments'");
    target.comments = (IconTextView) finder.castView(view, R.id.comments, "field 'comments'");
    view = (View) finder.findRequiredView(source, R.id.categories, "field 'categories'");
    target.categories = (IconTextView) finder.castView(view, R.id.categories, "field 'categories'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.postDate = null;
    target.comments = null;
    target.categories = null;
  }
}
