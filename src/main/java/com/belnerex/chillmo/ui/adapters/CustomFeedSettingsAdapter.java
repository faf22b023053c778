package com.belnerex.chillmo.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.rest.models.CustomFeedCategory;
import com.belnerex.chillmo.ui.view_holders.CustomCategoryViewHolder;
import com.belnerex.chillmo.ui.view_holders.LoadingIndicatorViewHolder;

import java.util.List;

/**
 * Adapter for displaying and managing custom category settings (i.e., displaying a list of custom
 * categories and allowing the user to enable or disable each of them)
 */
public class CustomFeedSettingsAdapter extends PaginatedAdapter<CustomFeedCategory> {
    /**
     * Hides PaginatedAdapter's LOADING_INDICATOR_ID of 0. The overrides below test the loading
     * position first, so the loading row always gets -1 as both view type and item id, leaving 0
     * free for category rows.
     */
    final int LOADING_INDICATOR_ID = -1;
    final int CATEGORY_VIEW_TYPE_ID = 0;

    OnDataDirtiedListener onDataDirtiedListener;

    public CustomFeedSettingsAdapter(List<CustomFeedCategory> customFeedCategories, RequestListener listener, OnDataDirtiedListener onDataDirtiedListener) {
        super(customFeedCategories, listener);

        setHasStableIds(true);

        this.onDataDirtiedListener = onDataDirtiedListener;
    }

    /**
     * Returns the appropriate ViewHolder subclass for the appropriate viewType (use predefined types
     * for known types of ViewHolders)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_INDICATOR_ID) {
            return new LoadingIndicatorViewHolder(parent);
        }

        if (viewType == CATEGORY_VIEW_TYPE_ID) {
            return new CustomCategoryViewHolder(parent);
        }

        // Only the two view types produced by getItemViewType are handled. Any other value returns
        // null without consulting the base class.
        return null;
    }

    /**
     * Returns a known view type for an item (otherwise defers to super class)
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionLoadingIndicator(position)) {
            return LOADING_INDICATOR_ID;
        }

        if (list != null && position < list.size()) {
            return CATEGORY_VIEW_TYPE_ID;
        }

        return super.getItemViewType(position);
    }

    /**
     * Returns the custom category ID (otherwise defers to super class)
     */
    @Override
    public long getItemId(int position) {
        if (isPositionLoadingIndicator(position)) {
            return LOADING_INDICATOR_ID;
        }

        if (list != null && position < list.size()) {
            return list.get(position).getId();
        }

        return super.getItemId(position);
    }

    /**
     * Fetches a page of custom categories from the repository
     */
    @Override
    public void fetchNextPage() {
        setIsLoading(true);

        // No page number is passed, so every call requests the same category list. The results
        // still go through handleResults, which appends them, replacing equal items, and bumps
        // pageNumber.
        CustomFeedRepository.getCustomFeedCategories(false, new RepositoryCallback<List<CustomFeedCategory>>() {
            @Override
            public void onDataRetrieved(@Nullable List<CustomFeedCategory> data) {
                // While the repository is unconfigured, the fetched categories (if any) seed its
                // enabled states. The listener is told the data changed before handleResults
                // appends the rows.
                if (data != null && !CustomFeedRepository.isConfigured()) {
                    CustomFeedRepository.updateStatusForCategories(data);

                    if (onDataDirtiedListener != null) {
                        onDataDirtiedListener.onDataDirtied();
                    }
                }

                handleResults(data);
            }

            @Override
            public void onError(String error) {
                handleError(error);
            }
        });
    }

    /**
     * Binds a particular item's data to its appropriate ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CustomCategoryViewHolder) {
            ((CustomCategoryViewHolder) holder).initWithCustomCategory(list.get(position), new CustomCategoryViewHolder.OnCategoryStateChangeListener() {
                @Override
                public void onStateChanged(final CustomFeedCategory customFeedCategory, boolean isEnabled) {
                    // The item is mutated in place and stored back at its index. The repository is
                    // then updated by id and name to match the new state.
                    customFeedCategory.setIsEnabled(isEnabled);

                    list.set(position, customFeedCategory);

                    if (isEnabled) {
                        CustomFeedRepository.enableCategoryId(customFeedCategory.getId(), customFeedCategory.getName());
                    } else {
                        CustomFeedRepository.disableCategoryId(customFeedCategory.getId(), customFeedCategory.getName());
                    }

                    if (onDataDirtiedListener != null) {
                        onDataDirtiedListener.onDataDirtied();
                    }
                }
            });
        }
    }

    /**
     * Used to indicate that the underlying CustomFeedCategories have changed
     */
    public interface OnDataDirtiedListener {
        /**
         * Fired after a category is toggled, and after the first fetch seeds statuses when the
         * repository isn't configured.
         */
        void onDataDirtied();
    }
}
