package com.belnerex.chillmo.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.belnerex.chillmo.ui.view_holders.LoadingIndicatorViewHolder;

import java.util.List;

/**
 * Adapter for handling paginated endpoints that use infinite scroll to prefetch subsequent pages
 *
 * @param <T> Type of data
 */
public abstract class PaginatedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = PaginatedAdapter.class.getSimpleName();

    /**
     * Subclasses may hide this with their own field, but the base methods here always read 0.
     */
    final int LOADING_INDICATOR_ID = 0;

    List<T> list;

    @Nullable
    RequestListener listener;

    /**
     * 1-indexed. It advances only after a non-empty page and returns to 1 only in reset().
     */
    int pageNumber;
    /**
     * Cleared by a null or empty page. Only reset() sets it back to true.
     */
    boolean canPageNext;
    boolean isLoading = false;

    public PaginatedAdapter(@Nullable List<T> list, @Nullable RequestListener requestListener) {
        this.list = list;
        this.pageNumber = 1;
        this.canPageNext = true;

        this.listener = requestListener;
    }

    /**
     * Resets the adapter
     */
    public void reset() {
        this.pageNumber = 1;
        this.canPageNext = true;
        this.isLoading = false;

        setList(null);
    }

    /**
     * Provides a ViewHolder subclass based on a type (defaults to a LoadingIndicatorViewHolder)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_INDICATOR_ID) {
            return new LoadingIndicatorViewHolder(parent);
        }

        return null;
    }

    /**
     * Returns the type of view (or a loading indicator if it's at the end)
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionLoadingIndicator(position)) {
            return LOADING_INDICATOR_ID;
        }

        // -1 is returned for any position that is neither the loading row nor handled by a
        // subclass.
        Log.e(LOG_TAG, "Unknown view type for position " + position);
        return -1;
    }

    /**
     * Returns an ID for the loading indicator, otherwise a generic ID. All PaginatedAdapters that
     * will be data-rendered will need to have their own implementations of this method.
     */
    @Override
    public long getItemId(int position) {
        if (isPositionLoadingIndicator(position)) {
            return LOADING_INDICATOR_ID;
        }

        // The default RecyclerView.Adapter implementation returns NO_ID.
        return super.getItemId(position);
    }

    /**
     * Return number of items (call this super method first)
     */
    @Override
    public int getItemCount() {
        // Example: 20 items while loading gives a count of 21, with the loading row at position
        // 20.
        int size = 0;

        // Add total number of items in list
        if (list != null) {
            size += list.size();
        }

        // Add extra item for the loading view if is loading next page
        if (isLoading) {
            size++;
        }

        return size;
    }

    /**
     * Returns whether the position is past the end of the list (i.e., the loading indicator position)
     */
    protected boolean isPositionLoadingIndicator(int position) {
        if (isLoading) {
            // && binds tighter than ||. With no list, only position 0 is the loading row;
            // otherwise any position at or past the size is.
            return ( list == null && position == 0 || list != null && position >= list.size());

        }

        return false;
    }

    /**
     * Responsible for parsing the results of a data request -- requires the calling class to convert
     * to a list of type T
     */
    protected void handleResults(@Nullable List<T> results) {
        // Always turn off the loading indicator at the bottom
        setIsLoading(false);

        // No further pages can be loaded if there are no results
        if (results == null || results.size() == 0) {
            // The existing list is kept; only further paging stops.
            canPageNext = false;
        }

        // Append the list if there were results
        if (results != null && results.size() > 0) {
            // Advancing pageNumber after the append means a null or empty page never skips a page
            // number.
            appendList(results);

            // Advance to the next page to cue the next call
            pageNumber++;
        }

        if (listener != null) {
            listener.onFinishedLoading();
        }
    }

    /**
     * Sets whether or not this adapter is loading
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;

        // The full notify is needed because the item count changes by one when the loading row
        // appears or disappears.
        notifyDataSetChanged();
    }

    /**
     * Appends a list of data to the adapter's own list
     *
     * @param data List of data of type T
     */
    public void appendList(List<T> data) {
        if (list == null) {
            // The passed list object itself is adopted, so later appends also modify it.
            list = data;
        } else {
            // Equal items move to the end as the new instances instead of duplicating. For
            // example, [A,B,C] with [B,D] becomes [A,C,B,D].
            this.list.removeAll(data);
            this.list.addAll(data);
        }

        // Set directly, since the notify below already covers the count change.
        this.isLoading = false;

        notifyDataSetChanged();
    }

    /**
     * Handles an error by turning off the loading indicator and throwing a callback
     */
    protected void handleError(String errorMessage) {
        setIsLoading(false);

        if (listener != null) {
            // Both callbacks fire, error first.
            listener.onError(errorMessage);
            listener.onFinishedLoading();
        }
    }

    /**
     * Gets the current data in the list of type T
     */
    public List<T> getList() {
        return list;
    }

    /**
     * Sets the list of type T
     *
     * @param list Data for the adapter
     */
    public void setList(List<T> list) {
        // Replaces the list and hides the loading row, but leaves pageNumber and canPageNext
        // unchanged.
        this.list = list;

        this.isLoading = false;

        notifyDataSetChanged();
    }

    /**
     * Returns whether or not the adapter is currently loading
     *
     * @return Returns whether or not currently loading
     */
    public boolean isLoading() {
        return this.isLoading;
    }

    /**
     * Returns whether or not further pages can still be loaded
     */
    public boolean canLoad() {
        return this.canPageNext;
    }

    /**
     * Returns the current pageNumber value (1-indexed)
     *
     * @return Returns current page number
     */
    public int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Sets the page number
     *
     * @param pageNumber page number to set
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Implement this method to define the calls to make for the next subsequent page.
     *
     * Almost always, this method will make a separate call to a repository and then pass back the
     * list to handleResults() to parse out pagination.
     */
    public abstract void fetchNextPage();

    /**
     * Listener for an asynchronous data request.
     */
    public interface RequestListener {
        void onFinishedLoading();

        void onError(String errorMsg);
    }
}
