/*
 * Shows one post and its comments in a paginated list, with a blurred featured-image backdrop in a
 * collapsing toolbar, pull-to-refresh, a share action and a button that opens comment submission.
 * onCreate takes the post, comment list and page number from saved state, or else takes the post
 * model and a placeholder bitmap from the intent. It then builds the views and the adapter, and if
 * no comment list was restored it resets and fetches from page 1. The adapter reports back through
 * onFinishedLoading and onError. A scroll listener asks it for the next page near the bottom of
 * the list, and comments returned by the submission screen are appended locally.
 */
package com.belnerex.chillmo.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.belnerex.chillmo.ApplicationController;
import com.belnerex.chillmo.ApplicationRouter;
import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.rest.models.DetailedPost;
import com.belnerex.chillmo.ui.UiHelpers;
import com.belnerex.chillmo.ui.adapters.DetailedPostAdapter;
import com.belnerex.chillmo.ui.adapters.PaginatedAdapter;
import com.belnerex.junkdrawer.IntentFactory;
import com.belnerex.junkdrawer.StringHelpers;

import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.parceler.Parcels;

public class DetailedPostActivity extends BaseActivity implements PaginatedAdapter.RequestListener {

    /**
     * Intent extra holding a Parceler-wrapped DetailedPost, used as the initial post while the
     * full post is fetched; read only on a fresh start.
     */
    public static final String ARG_KEY_POST_MODEL = "post";
    public static final String ARG_KEY_POST_ID = "post_id";
    /**
     * Intent extra holding a Bitmap used as the backdrop placeholder; it is read only on a fresh
     * start and is not written to saved state.
     */
    public static final String ARG_KEY_BITMAP = "post_image";

    /**
     * These three keys are written in onSaveInstanceState and read back in onCreate, so both sides
     * must use the same key and value type.
     */
    protected static final String COMMENTS_SAVED_STATE_KEY = "comments";
    protected static final String DETAILED_POST_STATE_KEY = "detailed_post";
    protected static final String PAGE_NUMBER_STATE_KEY = "page_number";

    /**
     * Tags the submission screen's launch so onActivityResult can tell its result apart.
     */
    protected static final int COMMENT_SUBMISSION_REQUEST_CODE = 1;

    /**
     * Number of items from the end at which the next page is requested; with 20 items, loading
     * starts once position 17 is visible.
     */
    public static final int START_LOADING_FROM_BOTTOM = 3;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.submit_new_comment_button) FloatingActionButton submitNewCommentButton;
    @Bind(R.id.backdrop) ImageView backdrop;
    @Bind(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;

    /**
     * Holds the post, the comment list, the page number and the loading state. It is created in
     * setupAdapter, and setupRecyclerView, updateToolbars and the menu all read it afterwards.
     */
    DetailedPostAdapter detailedPostAdapter;

    Bitmap postImage;

    @Override
    protected int getContentView() {
        return R.layout.activity_post;
    }

    @Override
    boolean isDismissibleActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 when the intent carries no post id.
        long postId = getPostIdFromArgs();

        //Defaults to 1, as if there's no saved state,we're definitely starting from page 1
        int pageNumber = 1;
        List<Comment> savedComments = null;
        DetailedPost savedPost = null;

        if (savedInstanceState != null) {
            savedComments = Parcels.unwrap(savedInstanceState.getParcelable(COMMENTS_SAVED_STATE_KEY));
            // Falls back to page 1 when the key is absent.
            pageNumber = savedInstanceState.getInt(PAGE_NUMBER_STATE_KEY, 1);
            savedPost = Parcels.unwrap(savedInstanceState.getParcelable(DETAILED_POST_STATE_KEY));
        } else {
            // In this case, we're not resuming a post, start brand-new
            savedPost = Parcels.unwrap(getIntent().getParcelableExtra(ARG_KEY_POST_MODEL));
            // The only place postImage is set, so after a restore the placeholder has no bitmap.
            postImage = getIntent().getParcelableExtra(ARG_KEY_BITMAP);
        }

        // Must run before setupToolbar, which configures the action bar returned by
        // getSupportActionBar.
        setSupportActionBar(toolbar);

        setupToolbar();
        submitNewCommentButton.setImageDrawable(new IconDrawable(this, MaterialCommunityIcons.mdi_comment_plus_outline)
                .actionBarSize()
                .colorRes(R.color.white));
        setupRefresh();
        // The adapter must exist before setupRecyclerView attaches it and before updateToolbars
        // reads its post.
        setupAdapter(postId, savedPost, savedComments, pageNumber);
        setupRecyclerView();
        updateToolbars();
        // A restored comment list is shown as it is, continuing from its saved page; without one,
        // the list and the post are both loaded afresh.
        if (savedComments == null) {
            startFromScratch();
        }

        // Send screen view tracking info
        ApplicationController.getDefaultTracker().setScreenName("details-" + postId);
        // The hit is sent under the screen name set just above, for example "details-42" for post
        // 42.
        ApplicationController.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the three values that onCreate restores, so rotation keeps the loaded pages and
        // skips a refetch.
        outState.putParcelable(COMMENTS_SAVED_STATE_KEY, Parcels.wrap(detailedPostAdapter.getList()));
        outState.putParcelable(DETAILED_POST_STATE_KEY, Parcels.wrap(detailedPostAdapter.getDetailedPost()));
        outState.putInt(PAGE_NUMBER_STATE_KEY, detailedPostAdapter.getPageNumber());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Late load callbacks find the views unbound and leave the destroyed screen alone.
        ButterKnife.unbind(this);
    }

    /**
     * Returns 0 when the extra is missing; the adapter and the submission screen both use this id.
     */
    protected long getPostIdFromArgs() {
        return getIntent().getLongExtra(ARG_KEY_POST_ID, 0);
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // MULTIPLY mode multiplies each backdrop pixel by the primary colour, tinting the image
        // toward it.
        backdrop.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves like the system back button.
                onBackPressed();
            }
        });
    }

    protected void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the current list and reloads from page 1.
                startFromScratch();
            }
        });
    }

    protected void setupAdapter(long postId, @Nullable DetailedPost savedPost, @Nullable List<Comment> savedComments, int pageNumber) {
        detailedPostAdapter = new DetailedPostAdapter(postId, savedPost, savedComments, this);
        // Set after construction so a restored page number carries pagination on where it stopped;
        // on a fresh start it is 1.
        detailedPostAdapter.setPageNumber(pageNumber);
    }

    protected void setupRecyclerView() {

        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(detailedPostAdapter);

        //This decoration adds a big chunk of white space to the bottom of the list,
        //so that the comments submission FAB doesn't cover up the very last item in the list
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the item at the last adapter position gets the extra offset: the button
                // size plus two medium spacings, so a 56 px button with 16 px spacing adds 88 px.
                if (parent.getChildLayoutPosition(view) == (detailedPostAdapter.getItemCount() - 1)) {
                    outRect.bottom += (getResources().getDimensionPixelSize(R.dimen.floating_action_button_size) + getResources().getDimensionPixelSize(R.dimen.material_spacing_medium) * 2);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //Limit the number of comments loading requests
                if (!detailedPostAdapter.isLoading() && detailedPostAdapter.canLoad()) {
                    //At the top, scrollY should be 0, so scrolling up from there still won't do anything
                    if (dy > 0) {
                        //See how far we are from the bottom and decide if we should start loading more comments
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Example: 30 items and last visible position 27 gives 27 >= 30 - 3, so
                        // the next page is fetched.
                        if (lastVisibleItemPosition >= detailedPostAdapter.getItemCount() - START_LOADING_FROM_BOTTOM) {
                            detailedPostAdapter.fetchNextPage();
                        }
                    }
                }
            }
        });
    }

    protected void updateToolbars() {
        DetailedPost detailedPost = detailedPostAdapter.getDetailedPost();
        // The backdrop is only changed when the post has a non-empty featured image; otherwise it
        // keeps its current content.
        if (detailedPost != null && StringHelpers.isNotEmpty(detailedPost.getFeaturedImage())) {
            // The collapsing toolbar gets a shared-element transition name built from the post id,
            // such as "post_42_image".
            ViewCompat.setTransitionName(collapsingToolbar, "post_" + detailedPost.getId() + "_image");
            Glide.with(this)
                    .load(detailedPost.getFeaturedImage())
                    .centerCrop()
                    .crossFade()
                    .placeholder(new BitmapDrawable(getResources(), postImage))
                    .bitmapTransform(new BlurTransformation(this, 2, 2))
                    .into(backdrop);
        }
    }

    protected void startFromScratch() {
        // Reset comes first so paging restarts from the beginning; then the first comment page and
        // the post are requested.
        detailedPostAdapter.reset();
        detailedPostAdapter.fetchNextPage();
        detailedPostAdapter.fetchDetailedPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the submission request is handled; cancelled or other
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == COMMENT_SUBMISSION_REQUEST_CODE) {
            // Without the submission screen's comment extra there is no snackbar and the list is
            // unchanged.
            if (data != null && data.hasExtra(CommentSubmissionActivity.RESULT_KEY_COMMENT)) {
                UiHelpers.showSnackbar(getString(R.string.comment_submitted), recyclerView);
                Comment newComment = Parcels.unwrap(data.getParcelableExtra(CommentSubmissionActivity.RESULT_KEY_COMMENT));
                // The submitted comment goes to the end of the current list without a refetch, so
                // it shows before the next refresh.
                if (newComment != null) {
                    detailedPostAdapter.appendList(Collections.singletonList(newComment));
                }
            }
        }
    }

    @OnClick(R.id.submit_new_comment_button)
    public void goToCommentSubmissionScreen() {
        // Uses the post id from the intent, not from the loaded post, so it works before the post
        // has loaded.
        ApplicationRouter.openCommentSubmissionScreenForResult(this, getPostIdFromArgs(), COMMENT_SUBMISSION_REQUEST_CODE);
    }

    //--------------------------------      LOADING CALLBACKS       ----------------------------------------

    @Override
    public void onFinishedLoading() {
        // Stops the refresh spinner, then reloads the backdrop, since the post and its featured
        // image may only just have arrived.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);

            updateToolbars();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The error is shown only while the list view is still bound.
        if (recyclerView != null) {
            UiHelpers.showError(errorMessage, recyclerView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_share);
        // The share item's icon comes from an icon font, drawn white at action-bar size.
        menuItem.setIcon(new IconDrawable(this, MaterialCommunityIcons.mdi_share_variant)
                .color(Color.WHITE)
                .actionBarSize());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The share item is reported as handled even when the post has not loaded yet or no share
        // intent comes back; any other item, such as home, goes to the base class.
        if (item.getItemId() == R.id.action_share) {
            //Share the link to the original web page for this post
            DetailedPost detailedPost = detailedPostAdapter.getDetailedPost();
            if (detailedPost != null) {
                Intent shareIntent = IntentFactory.getSmartShareIntent(detailedPost.getTitle(),
                        detailedPost.getUrl(),
                        getString(R.string.choose_app),
                        getString(R.string.copy_to_clipboard),
                        this);

                // Nothing is started when no intent is returned.
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
