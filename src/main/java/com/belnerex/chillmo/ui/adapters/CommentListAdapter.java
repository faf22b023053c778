package com.belnerex.chillmo.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belnerex.chillmo.repositories.CommentRepository;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.ui.view_holders.CommentCardViewHolder;

import java.util.List;

/**
 * Adapter for displaying a list of Comment objects in a RecyclerView
 *
 * @see PaginatedAdapter
 */
public class CommentListAdapter extends PaginatedAdapter<Comment> {
    protected long postId;

    /**
     * Distinct from the inherited loading view type (0), so the base class still creates the
     * loading row. DetailedPostAdapter uses 2 for its header card.
     */
    final int COMMENT_CARD_VIEW_TYPE_ID = 1;

    public CommentListAdapter(long postId, List<Comment> comments, RequestListener listener) {
        super(comments, listener);

        this.postId = postId;

        // Stable ids come from getItemId below: the comment's own id for list rows, and 0 from the
        // base class for the loading row.
        setHasStableIds(true);
    }

    /**
     * Returns the appropriate ViewHolder subclass for the appropriate viewType (use predefined types
     * for known types of ViewHolders)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == COMMENT_CARD_VIEW_TYPE_ID) {
            return new CommentCardViewHolder(parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Returns a known view type for an item (otherwise defers to super class)
     */
    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size fall through to the base class, which reports the
        // loading row while isLoading is set.
        if (list != null && position < list.size()) {
            return COMMENT_CARD_VIEW_TYPE_ID;
        }

        return super.getItemViewType(position);
    }

    /**
     * Returns the comment ID (otherwise defers to super class)
     */
    @Override
    public long getItemId(int position) {
        if (list != null && position < list.size()) {
            return list.get(position).getId();
        }

        return super.getItemId(position);
    }

    /**
     * Fetches the next page of comments from the repository
     */
    @Override
    public void fetchNextPage() {
        setIsLoading(true);

        // Requests the current pageNumber. handleResults advances it only after a non-empty page,
        // so a failed or empty fetch retries the same page.
        CommentRepository.getComments(postId, getPageNumber(), new RepositoryCallback<List<Comment>>() {
            @Override
            public void onDataRetrieved(@Nullable List<Comment> data) {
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
        // Loading indicator holders fail this check and are left unbound.
        if (holder instanceof CommentCardViewHolder) {
            ((CommentCardViewHolder) holder).populateWithComment(postId, list.get(position), holder.itemView.getContext());
        }
    }
}
