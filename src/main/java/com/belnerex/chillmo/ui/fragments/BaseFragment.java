package com.belnerex.chillmo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evrano.util.akatsuki.Akatsuki;

/**
 * Base Fragment that handles saving and restoring data via Akatsuki as well as binding views.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * For internal use only.  Not for individual Fragment use.
     */
    @Nullable
    String akatsuki;

    @LayoutRes
    protected abstract int getContentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view and bind views
        final View fragmentView = inflater.inflate(getContentView(), container, false);
        // Views are bound before restoring state, so restored values can be applied to bound
        // views.
        ButterKnife.bind(this, fragmentView);

        // Restore bundle if needed
        Akatsuki.restore(this, savedInstanceState);

        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass saves its state first. The Akatsuki fields are then added to the same
        // bundle.
        super.onSaveInstanceState(outState);

        // Save bundle
        Akatsuki.save(this, outState);
    }
}
