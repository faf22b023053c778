/*
 * Copies the akatsuki field of a BaseActivity into a Bundle under the key "akatsuki" and reads it
 * back, so it survives state saving.
 */
package com.belnerex.chillmo.ui.activities;

import android.os.Bundle;

import com.evrano.util.akatsuki.BundleRetainer;

public class BaseActivity$$BundleRetainer<T extends BaseActivity> implements BundleRetainer<T> {
  @Override public void save(final T source, final Bundle bundle) {
    bundle.putString("akatsuki", source.akatsuki);
  }

  @Override public void restore(final T source, final Bundle bundle) {
    source.akatsuki = bundle.getString("akatsuki");
  }
}
