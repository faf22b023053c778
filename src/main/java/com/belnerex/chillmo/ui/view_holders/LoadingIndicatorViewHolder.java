/*
 * A list row holding only a ProgressBar built in code, full width with padding.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belnerex.chillmo.R;

public class LoadingIndicatorViewHolder extends RecyclerView.ViewHolder {
    public LoadingIndicatorViewHolder(ViewGroup parent) {
        super(generateLoadingIndicator(parent.getContext()));
    }

    /**
     * Static so a ProgressBar with the same layout and padding can be built without a holder:
     * medium padding on the sides, small at top and bottom.
     */
    public static ProgressBar generateLoadingIndicator(Context context) {
        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int lrPadding = context.getResources().getDimensionPixelSize(R.dimen.material_spacing_medium);
        final int tbPadding = context.getResources().getDimensionPixelSize(R.dimen.material_spacing_small);
        progressBar.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);

        return progressBar;
    }
}
