/*
 * Binds the detail card's WebView and progress bar onto the holder on top of the base card
 * bindings, and clears them again on unbind.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.view.View;

import butterknife.ButterKnife;

import com.belnerex.chillmo.R;

public class PostDetailCardViewHolder$$ViewBinder<T extends PostDetailCardViewHolder> extends PostCardViewHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The parent binds the base card fields first. Each lookup below then fails with the
        // quoted field name if its view id is missing from the layout.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.post_content, "field 'postContent'");
        target.postContent = finder.castView(view, R.id.post_content, "field 'postContent'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        // The detail-only fields are nulled after the parent's unbind, so the holder keeps no
        // views.
        super.unbind(target);

        target.postContent = null;
        target.progressBar = null;
    }
}
