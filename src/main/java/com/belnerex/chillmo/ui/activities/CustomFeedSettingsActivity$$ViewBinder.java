package com.belnerex.chillmo.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belnerex.chillmo.R;

public class CustomFeedSettingsActivity$$ViewBinder<T extends CustomFeedSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.push_switch, "field 'pushSwitch'");
    target.pushSwitch = finder.castView(view, R.id.push_switch, "field 'pushSwitch'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.pushSwitch = null;
    target.recyclerView = null;
  }
}
