package com.belnerex.chillmo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.ui.UiHelpers;
import com.belnerex.chillmo.ui.adapters.PaginatedAdapter;
import com.belnerex.chillmo.ui.adapters.PostListAdapter;

import java.util.List;

import org.parceler.Parcels;

/**
 * One page of posts: those of the categories and search query in its arguments, paged in while
 * scrolling down.
 */
public class PostListFragment extends BaseFragment implements OnFragmentReselectedListener, PaginatedAdapter.RequestListener {

    public static final String ARG_KEY_SEARCH_QUERY = "ARG_KEY_SEARCH_QUERY";
    public static final String ARG_KEY_CATEGORIES = "ARG_KEY_CATEGORIES";
    public static final String ARG_KEY_VIEW_IDENTIFIER = "ARG_KEY_VIEW_IDENTIFIER";

    /**
     * Count of rows from the end at which the next page is requested while scrolling down.
     */
    public static final int START_LOADING_FROM_BOTTOM = 3;

    @Bind(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;

    PostListAdapter postListAdapter;

    /**
     * Set when the categories changed while this page was not the current one.
     */
    boolean isDataDirty;

    @Override
    protected int getContentView() {
        return R.layout.fragment_post_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        postListAdapter = new PostListAdapter(args.getInt(ARG_KEY_VIEW_IDENTIFIER), null, this);
        postListAdapter.setSearchQuery(args.getString(ARG_KEY_SEARCH_QUERY));
        List<Category> categories = Parcels.unwrap(args.getParcelable(ARG_KEY_CATEGORIES));
        postListAdapter.setFilterCategories(categories);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(postListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !postListAdapter.isLoading() && postListAdapter.canLoad()) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastVisibleItemPosition >= postListAdapter.getItemCount() - START_LOADING_FROM_BOTTOM) {
                        postListAdapter.fetchNextPage();
                    }
                }
            }
        });

        if (postListAdapter.getList() == null || isDataDirty) {
            reload();
        }
    }

    protected void reload() {
        isDataDirty = false;
        postListAdapter.reset();
        postListAdapter.fetchNextPage();
    }

    public void setCategories(List<Category> categories) {
        postListAdapter.setFilterCategories(categories);
    }

    /**
     * The current page reloads at once, any other when it is next shown.
     */
    public void notifyDataIsDirty(boolean isCurrentPage) {
        if (isCurrentPage && getView() != null) {
            reload();
        } else {
            isDataDirty = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isDataDirty && getView() != null) {
            reload();
        }
    }

    @Override
    public void onFragmentReselected() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onFinishedLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (recyclerView != null) {
            UiHelpers.showError(errorMsg, recyclerView);
        }
    }
}
