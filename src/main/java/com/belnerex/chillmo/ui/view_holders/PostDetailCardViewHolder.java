/*
 * Fills a post detail card. The base card is filled from the post, then the post's HTML is loaded
 * into a WebView with a script added before the closing body tag. That script sends the page
 * height back through the JavaScript bridge. The bridge calls onWebViewHeightRecalculated, which
 * resizes the WebView on its UI queue, fades out the spinner and forwards the height to an
 * optional listener. The last height is kept, so a later populate call reapplies it at once.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.DetailedPost;
import com.belnerex.chillmo.web.ChillmoJavaScriptInterface;
import com.belnerex.chillmo.web.ChillmoWebViewClient;
import com.belnerex.junkdrawer.DimensionHelpers;
import com.belnerex.junkdrawer.StringHelpers;

public class PostDetailCardViewHolder extends PostCardViewHolder implements ChillmoJavaScriptInterface.OnWebViewHeightRecalculatedListener {

    @Bind(R.id.post_content)
    WebView postContent;
    @Bind(R.id.progress)
    ProgressBar progressBar;

    /**
     * A value of -1 means no height is known yet; populateWithDetailedPost reapplies only values
     * above zero.
     */
    int descriptionWebViewHeight = -1;

    /**
     * This is an optional second receiver of each reported height; when it is null, forwarding is
     * skipped.
     */
    ChillmoJavaScriptInterface.OnWebViewHeightRecalculatedListener webViewHeightRecalculatedListener;

    public PostDetailCardViewHolder(ViewGroup parent) {
        super(parent);
    }

    public static PostDetailCardViewHolder getInstance(ViewGroup parent) {
        // Passing false for attachToRoot inflates with the parent's layout params but leaves
        // adding the view to the caller.
        return new PostDetailCardViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false));
    }

    @LayoutRes
    protected static int getLayout() {
        return R.layout.post_detail_card_cell;
    }

    public void populateWithDetailedPost(@Nullable DetailedPost detailedPost, Context context) {
        populateWithPost(detailedPost, context);

        // Clears the item click listener so that tapping the detail card does nothing.
        itemView.setOnClickListener(null);

        // A null post or empty content leaves the WebView unloaded.
        if (detailedPost != null && StringHelpers.isNotEmpty(detailedPost.getContent())) {
            postContent.setWebViewClient(new ChillmoWebViewClient());
            postContent.getSettings().setJavaScriptEnabled(true);
            // The bridge is registered as HeightCalculator, the name the injected script calls.
            postContent.addJavascriptInterface(new ChillmoJavaScriptInterface(postContent, postContent.getContext(), this), "HeightCalculator");
            // Inject a callback so the page can report its height back through the JavaScript interface
            String html = detailedPost.getContent().replace("</body>", "<script type=\"text/javascript\" charset=\"utf-8\">function onDocumentHeightChanged(height) { HeightCalculator.recalculateHeight(height); }</script></body>");
            // The API base URL is used as the page's base, so relative links and resources in the
            // content resolve against it.
            postContent.loadDataWithBaseURL(context.getString(R.string.api_base_url_live), html, "text/html", "utf-8", null);
        }

        if (descriptionWebViewHeight > 0) {
            // Cleared first, as updateDescriptionWebViewHeight skips a height it already holds.
            int height = descriptionWebViewHeight;
            descriptionWebViewHeight = -1;
            updateDescriptionWebViewHeight(height);
        }
    }

    /**
     * A height equal to the stored one is skipped. For example, with 300 stored, a report of 300
     * does nothing, while 450 stores 450 and queues a resize.
     */
    protected void updateDescriptionWebViewHeight(int height) {
        if (descriptionWebViewHeight != height) {
            setDescriptionWebViewHeight(height);
            // Posted because bridge calls arrive on a WebView background thread, and layout
            // changes must run on the UI thread.
            postContent.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) postContent.getLayoutParams());
                    // The reported height is taken as dp and converted to pixels.
                    params.height = (int) DimensionHelpers.getPixelsForDp(height, postContent.getContext());
                    postContent.setLayoutParams(params);
                    // The spinner fades only while it is visible and is set GONE after the 800 ms
                    // fade, so later resizes skip this.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.animate().alpha(0f).setDuration(800L).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });

        }
    }

    public void setDescriptionWebViewHeight(int descriptionWebViewHeight) {
        this.descriptionWebViewHeight = descriptionWebViewHeight;
    }

    @Override
    public void onWebViewHeightRecalculated(int height) {
        updateDescriptionWebViewHeight(height);
        if (webViewHeightRecalculatedListener != null) {
            webViewHeightRecalculatedListener.onWebViewHeightRecalculated(height);
        }
    }

}
