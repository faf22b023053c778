/*
 * Base activity that sets the layout chosen by the subclass, optionally wrapped in a left-edge
 * swipe-back container, then binds views and restores saved fields. Subclasses supply the layout
 * and say whether swipe dismissal applies.
 */
package com.belnerex.chillmo.ui.activities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.evrano.util.akatsuki.Akatsuki;
import com.belnerex.chillmo.R;

public abstract class BaseActivity extends AppCompatActivity{

    @Nullable
    String akatsuki;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(isDismissibleActivity()) {
            SwipeBack.attach(this, SwipeBack.Type.BEHIND, Position.LEFT, 0)
                    .setContentView(getContentView())
                    .setSwipeBackView(R.layout.swipeback);
        } else {
            setContentView(getContentView());
        }

        // Binding must follow setting the content view, because the bound views are looked up in
        // that layout; restoring runs last, and savedInstanceState is null on a first launch.
        ButterKnife.bind(this);
        Akatsuki.restore(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Akatsuki.save(this, outState);
    }

    @LayoutRes
    protected abstract int getContentView();

    abstract boolean isDismissibleActivity();

}
