/*
 * Connects the shoutbox screen's progress bar, web view and toolbar fields to the views with the
 * matching ids in the source. unbind nulls the same three fields, and each description string
 * names the field that a failed lookup or cast concerns.
 */
package com.belnerex.chillmo.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belnerex.chillmo.R;

public class ShoutboxActivity$$ViewBinder<T extends ShoutboxActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears the three bound fields; this method sets no listeners, so it removes none.
   */
  @Override public void unbind(T target) {
    target.progress = null;
    target.webview = null;
    target.toolbar = null;
  }
}
