/*
 * Copies BaseFragment's akatsuki string into a Bundle under the "akatsuki" key when state is
 * saved, and reads it back from that key on restore.
 */
package com.belnerex.chillmo.ui.fragments;

import android.os.Bundle;

import com.evrano.util.akatsuki.BundleRetainer;

public class BaseFragment$$BundleRetainer<T extends BaseFragment> implements BundleRetainer<T> {
  @Override public void save(T object, Bundle bundle) {
    bundle.putString("akatsuki", object.akatsuki);
  }

  @Override public void restore(T object, Bundle bundle) {
    object.akatsuki = bundle.getString("akatsuki");
  }
}
