/*
 * Turns a list of subcategories into view-pager pages of posts, with a fixed extra page at
 * position 0 built from Category.getAllSubCategory(topLevelCategory). Page p ≥ 1 shows
 * subCategories[p - 1]. getItem builds each page as a new PostListFragment whose arguments carry
 * the search query, the categories to list and the position. setSubCategories swaps the list and,
 * unless the call comes from a restore, pushes fresh category lists into fragments that are
 * already rendered. It then tells the pager to refresh. searchQuery and topLevelCategory are read
 * only when pages or titles are built, so changing them does not touch fragments that already
 * exist.
 */
package com.belnerex.chillmo.ui.adapters;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.ui.fragments.PostListFragment;
import com.belnerex.junkdrawer.ObjectHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

public class SubCategoryPostListAdapter extends KnownVisibleFragmentStatePagerAdapter {
    /**
     * Null until setSubCategories is called; while null the adapter has exactly one page, the
     * position 0 page.
     */
    List<Category> subCategories;
    @Nullable
    Category topLevelCategory;
    /**
     * Read only in getItem, so a new query reaches only pages created after it is set.
     */
    String searchQuery;

    public SubCategoryPostListAdapter(FragmentManager fm, @Nullable Category topLevelCategory) {
        super(fm);
        this.topLevelCategory = topLevelCategory;
    }

    public void setTopLevelCategory(@Nullable Category topLevelCategory) {
        this.topLevelCategory = topLevelCategory;
    }

    @Override
    public Fragment getItem(int position) {
        PostListFragment fragment = new PostListFragment();

        Bundle args = new Bundle();
        args.putString(PostListFragment.ARG_KEY_SEARCH_QUERY, searchQuery);
        // Null when the position has no subcategory; the categories argument is then left out of
        // the bundle.
        List<Category> categories = getSubCategoriesForSubCategory(subCategories,  getSubCategoryAtPosition(position));
        if (categories != null) {
            // The result is copied into an ArrayList so the wrapped value is a concrete mutable
            // list, even when it came back as the immutable singleton list.
            args.putParcelable(PostListFragment.ARG_KEY_CATEGORIES, Parcels.wrap(new ArrayList<>(categories)));
        }
        // The page position doubles as the fragment's view identifier.
        args.putInt(PostListFragment.ARG_KEY_VIEW_IDENTIFIER, position);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    protected static List<Category> getSubCategoriesForSubCategory(List<Category> allSubCategories, Category subCategory) {
        if (subCategory != null) {
            // An id of Integer.MAX_VALUE makes the page aggregate the enabled categories of the
            // whole list; the null check comes first because comparing a null Integer to an int
            // would throw on unboxing.
            if (subCategory.getId() != null && subCategory.getId() == Integer.MAX_VALUE) {
                return CustomFeedRepository.getEnabledCategoriesFromList(allSubCategories);
            } else {
                return Collections.singletonList(subCategory);
            }
        } else {
            return null;
        }
    }

    @Nullable
    public Category getSubCategoryAtPosition(int position) {
        // Position 0 resolves even with no subcategories; with three subcategories, position 3
        // gives index 2 and position 4 gives null.
        if (position == 0) {
            return Category.getAllSubCategory(topLevelCategory);
        } else if (subCategories != null && subCategories.size() > position - 1) {
            return subCategories.get(position - 1);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // One page per subcategory plus the position 0 page, so a null or empty list still yields
        // 1.
        return (subCategories == null ? 0 : subCategories.size()) + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final Category subCategory = getSubCategoryAtPosition(position);
        // Positions with no subcategory get an empty title instead of null.
        return subCategory != null ? subCategory.getName() : "";
    }

    public void setSubCategories(List<Category> subCategories, boolean fromRestore) {
        this.subCategories = subCategories;

        // On restore, the list is stored and the pager notified without touching rendered
        // fragments.
        if (!fromRestore) {
            final HashMap<Integer, Fragment> renderedFragments = getRenderedFragmentsWithPositions();
            for (Integer position : renderedFragments.keySet()) {
                final Fragment fragment = renderedFragments.get(position);
                if (fragment instanceof PostListFragment) {
                    // Each rendered fragment is re-resolved against the new list at its current
                    // position; every one, matched or not, is then marked dirty, with true passed
                    // only for the fragment currently shown.
                    final Category subCategory = getSubCategoryAtPosition(position);
                    if (subCategory != null) {
                        ((PostListFragment) fragment).setCategories(getSubCategoriesForSubCategory(subCategories, subCategory));
                    }

                    ((PostListFragment) fragment).notifyDataIsDirty(ObjectHelpers.nullSafeEquals(fragment, getCurrentFragment()));
                }
            }
        }

        // Runs last so the pager re-reads the count and titles from the new list.
        notifyDataSetChanged();
    }

    public int getPositionOfSubCategory(Category subCategory) {
        if (subCategory != null) {
            // Any category with a null id maps to the position 0 page, whether or not a list is
            // set.
            if (subCategory.getId() == null) {
                return 0;
            } else if (subCategories != null) {
                // Starts at 1 to match the position 0 offset used by getSubCategoryAtPosition; -1
                // means null input, no list, or no match by equals.
                int position = 1;
                for (Category needle : subCategories) {
                    if (subCategory.equals(needle)) {
                        return position;
                    }

                    position++;
                }
            }
        }

        return -1;
    }

    /**
     * Affects only pages built after this call; see getItem.
     */
    public void setSearchQuery(@Nullable String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
