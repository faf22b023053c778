package com.belnerex.chillmo.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FragmentStatePagerAdapter sometimes prevents you from having a reference to a displayed Fragment
 * (because the Fragments are destroyed). However, this adapter keeps hold of references to the
 * Fragment so the adapter can return them programmatically
 */
public abstract class KnownVisibleFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references let destroyed fragments be collected. Entries are removed when their page is
     * destroyed, and cleared references are skipped when read.
     */
    HashMap<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
    /**
     * Stays 0 until the first setPrimaryItem call.
     */
    int currentPosition = 0;

    public KnownVisibleFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Overrides the instantiateItem() method in FragmentStatePagerAdapter to maintain a reference
     * to all instantiated items
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // Replaces any earlier reference held for the same position.
        fragments.put(position, new WeakReference<>(fragment));

        return fragment;
    }

    /**
     * Drops the reference to a destroyed page's Fragment, which is no longer rendered
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        fragments.remove(position);
    }

    /**
     * Overrides setPrimaryItem to keep track of a current position in case the current position
     * is no longer rendered
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Records the last position ViewPager reported as primary. getCurrentFragment may still
        // return null if that fragment was collected.
        currentPosition = position;
    }

    /**
     * Returns all rendered Fragments
     *
     * @return List of Fragments
     */
    public List<Fragment> getRenderedFragments() {
        List<Fragment> fragmentsOut = new ArrayList<>();

        // HashMap iteration order, not position order. Use getRenderedFragmentsWithPositions when
        // position matters.
        for (WeakReference<Fragment> fragmentReference : fragments.values()) {
            if (fragmentReference != null) {
                Fragment fragment = fragmentReference.get();

                if (fragment != null) {
                    fragmentsOut.add(fragment);
                }
            }
        }

        return fragmentsOut;
    }

    /**
     * Returns all rendered fragments keyed by their position
     */
    public HashMap<Integer, Fragment> getRenderedFragmentsWithPositions() {
        HashMap<Integer, Fragment> fragmentsOut = new HashMap<>();

        for (Integer position : fragments.keySet()) {
            WeakReference<Fragment> fragmentReference = fragments.get(position);

            if (fragmentReference != null) {
                Fragment fragment = fragmentReference.get();

                if (fragment != null) {
                    fragmentsOut.put(position, fragment);
                }
            }
        }

        return fragmentsOut;
    }

    /**
     * Returns the current visible Fragment
     *
     * @return Returns the current fragment
     */
    @Nullable
    public Fragment getCurrentFragment() {
        return getFragmentForPosition(currentPosition);
    }

    /**
     * Returns a reference to a Fragment at a desired position
     *
     * @param position Desired position to get
     * @return Returns the Fragment at a desired position
     */
    @Nullable
    public Fragment getFragmentForPosition(int position) {
        WeakReference<Fragment> fragmentWeakReference = fragments.get(position);

        return fragmentWeakReference != null ? fragmentWeakReference.get() : null;
    }
}
