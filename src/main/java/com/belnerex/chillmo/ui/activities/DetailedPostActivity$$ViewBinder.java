/*
 * Connects each of the detail screen's six view fields to the view with the matching id in the
 * given source, and attaches the comment button's click handler. unbind clears the same fields
 * afterwards. The description strings name the field, and where it applies the method, that each
 * lookup serves, so a failed lookup or cast can point to the member involved.
 */
package com.belnerex.chillmo.ui.activities;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnerex.chillmo.R;

public class DetailedPostActivity$$ViewBinder<T extends DetailedPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // One lookup serves both the button field and its click method, so its description names both
    // and the listener below is set on that same view.
    view = finder.findRequiredView(source, R.id.submit_new_comment_button, "field 'submitNewCommentButton' and method 'goToCommentSubmissionScreen'");
    target.submitNewCommentButton = finder.castView(view, R.id.submit_new_comment_button, "field 'submitNewCommentButton'");
    // Butter Knife's debouncing listener drops a second tap that arrives before the first has been
    // handled, so a double tap opens the submission screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goToCommentSubmissionScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.backdrop, "field 'backdrop'");
    target.backdrop = finder.castView(view, R.id.backdrop, "field 'backdrop'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
  }

  /**
   * Nulls every bound field but leaves the click listener on the view; the activity's load
   * callbacks test refreshLayout and recyclerView for null to tell that the screen is gone.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.submitNewCommentButton = null;
    target.backdrop = null;
    target.collapsingToolbar = null;
  }
}
