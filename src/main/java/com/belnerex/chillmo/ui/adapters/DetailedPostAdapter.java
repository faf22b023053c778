package com.belnerex.chillmo.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belnerex.chillmo.repositories.PostRepository;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.rest.models.DetailedPost;
import com.belnerex.chillmo.ui.view_holders.PostDetailCardViewHolder;

import java.util.List;

/**
 * Identical to a CommentListAdapter except prepends one additional card -- the detailed post card.
 *
 * This detailed post card is not loaded with the rest of the comments so its population
 * is a separate step after instantiation.
 *
 * ... IMPORTANT ... the detailedPost card is at position 0 and all comments start at position 1
 */
public class DetailedPostAdapter extends CommentListAdapter {
    public static final int DETAILED_POST_ITEM_ID = 1;
    /**
     * Kept apart from the comment card (1) and loading (0) view types used by the superclasses.
     */
    public static final int DETAILED_POST_CARD_VIEW_TYPE_ID = 2;

    protected DetailedPost detailedPost;

    public DetailedPostAdapter(long postId, DetailedPost detailedPost, List<Comment> comments, RequestListener listener) {
        super(postId, comments, listener);

        setDetailedPost(detailedPost);
    }

    public DetailedPost getDetailedPost() {
        return detailedPost;
    }

    public void setDetailedPost(DetailedPost detailedPost) {
        this.detailedPost = detailedPost;
    }

    /**
     * Returns the normal comment number + 1 for the detailed post card
     */
    @Override
    public int getItemCount() {
        // The header row is always counted, even while detailedPost is null. Binding then passes
        // null to the card.
        return super.getItemCount() + 1;
    }

    /**
     * Returns a detailed post card for that viewType (otherwise defer to superclass)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DETAILED_POST_CARD_VIEW_TYPE_ID) {
            return PostDetailCardViewHolder.getInstance(parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Returns detailed post card at position 0 (otherwise defer to superclass)
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return DETAILED_POST_CARD_VIEW_TYPE_ID;
        }

        // Shifts to a list index for the superclass. With 5 comments and loading, the count is 7;
        // position 6 maps to index 5, which is at or past the size and so is the loading row.
        return super.getItemViewType(position - 1);
    }

    /**
     * Returns a stable Id for the detailed post card at position 0 (otherwise defer to superclass)
     */
    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return DETAILED_POST_ITEM_ID;
        }

        // Same one-row shift as getItemViewType, so comment ids and the loading id line up with
        // list indexes.
        return super.getItemId(position - 1);
    }

    /**
     * Binds detailed post card data to the card at position 0 (otherwise defer to superclass)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chosen by holder type rather than position. Every other holder gets position - 1 before
        // CommentListAdapter indexes the list.
        if (holder instanceof PostDetailCardViewHolder) {
            ((PostDetailCardViewHolder) holder).populateWithDetailedPost(detailedPost, holder.itemView.getContext());
            return;
        }

        super.onBindViewHolder(holder, position - 1);
    }

    /**
     * Fetches a detailed post calling with postId
     */
    public void fetchDetailedPost() {
        // Independent of paging. isLoading and pageNumber are untouched, so onFinishedLoading can
        // also fire separately from handleResults.
        PostRepository.getDetailedPost(postId, new RepositoryCallback<DetailedPost>() {
            @Override
            public void onDataRetrieved(@Nullable DetailedPost data) {
                // A null result is stored as-is. notifyDataSetChanged rebinds the header with it.
                setDetailedPost(data);
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onFinishedLoading();
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
