package com.belnerex.chillmo.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belnerex.chillmo.repositories.PostRepository;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.rest.models.Post;
import com.belnerex.chillmo.ui.view_holders.LoadingIndicatorViewHolder;
import com.belnerex.chillmo.ui.view_holders.PostCardViewHolder;

import java.util.List;

/**
 * Adapter for displaying a list of Post objects in a RecyclerView
 *
 * @see PaginatedAdapter
 */
public class PostListAdapter extends PaginatedAdapter<Post> {
    /**
     * Passed unchanged to PostRepository.getPosts on every page request.
     */
    private int viewIdentifier;
    private List<Category> filterCategories;
    private String searchQuery;

    /**
     * Hides the base class's 0. The overrides below check the loading position first, so the
     * loading row gets -1 as both view type and item id.
     */
    final int LOADING_INDICATOR_ID = -1;
    final int POST_CARD_VIEW_TYPE_ID = 0;

    public PostListAdapter(int viewIdentifier, List<Post> posts, RequestListener listener) {
        super(posts, listener);

        this.viewIdentifier = viewIdentifier;

        setHasStableIds(true);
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

        if (viewType == POST_CARD_VIEW_TYPE_ID) {
            return PostCardViewHolder.getInstance(parent);
        }

        // Other view types, including the base's -1 for unknown positions, yield null here.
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
            return POST_CARD_VIEW_TYPE_ID;
        }

        return super.getItemViewType(position);
    }

    /**
     * Returns the post ID (otherwise defers to super class)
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
     * Fetches the next page of posts from the repository
     */
    @Override
    public void fetchNextPage() {
        setIsLoading(true);

        // searchQuery and filterCategories are read at each call, so setter changes apply from the
        // next page request onward.
        PostRepository.getPosts(viewIdentifier, getPageNumber(), searchQuery, filterCategories, new RepositoryCallback<List<Post>>() {
            @Override
            public void onDataRetrieved(@Nullable List<Post> data) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading indicator holders are left unbound.
        if (holder instanceof PostCardViewHolder) {
            ((PostCardViewHolder) holder).populateWithPost(list.get(position), holder.itemView.getContext());
        }
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        // Does not reset paging. The next fetch pairs the new query with the current pageNumber
        // and list.
        this.searchQuery = searchQuery;
    }

    public List<Category> getFilterCategories() {
        return filterCategories;
    }

    public void setFilterCategories(List<Category> filterCategories) {
        this.filterCategories = filterCategories;
    }
}
