/*
 * One toggleable row per custom feed category, built from a Switch created in code rather than
 * inflated. Each bind sets the switch's text and checked state from the category, then installs a
 * listener. That listener reports only user taps, handing over the bound category and the new
 * checked state.
 */
package com.belnerex.chillmo.ui.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.CustomFeedCategory;

public class CustomCategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Replaced on every bind; the checked-change listener reads this field.
     */
    CustomFeedCategory customFeedCategory;

    public CustomCategoryViewHolder(ViewGroup parent) {
        super(new Switch(parent.getContext()));

        int lrPadding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.material_spacing_large);
        int tbPadding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.material_spacing_medium);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Large margins on the sides and a medium bottom margin; the top margin is recomputed on
        // each bind.
        lp.setMargins(lrPadding, getLayoutPosition() == 0 ? tbPadding : 0, lrPadding, tbPadding);

        itemView.setLayoutParams(lp);
    }

    public void initWithCustomCategory(final CustomFeedCategory customFeedCategory, final OnCategoryStateChangeListener onCheckedChangeListener) {
        final Switch sw = (Switch) itemView;
        // The position is known only once bound: the first row also gets a medium top margin.
        ((ViewGroup.MarginLayoutParams) sw.getLayoutParams()).topMargin = getLayoutPosition() == 0 ? sw.getResources().getDimensionPixelSize(R.dimen.material_spacing_medium) : 0;
        // This runs while the previous bind's listener is still attached; the isPressed check
        // there keeps this programmatic change from being reported.
        sw.setChecked(customFeedCategory.isEnabled());
        sw.setText(customFeedCategory.getName());
        this.customFeedCategory = customFeedCategory;

        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes made while the switch is pressed are forwarded, which filters out
                // calls to setChecked from code.
                if (buttonView.isPressed()) {
                    onCheckedChangeListener.onStateChanged(CustomCategoryViewHolder.this.customFeedCategory, isChecked);
                }
            }
        });
    }

    public interface OnCategoryStateChangeListener {
        void onStateChanged(CustomFeedCategory category, boolean enabled);
    }
}
