/*
 * A single no-argument callback, onFragmentReselected, for implementers to handle reselection.
 */
package com.belnerex.chillmo.ui.fragments;

public interface OnFragmentReselectedListener {
    void onFragmentReselected();
}
