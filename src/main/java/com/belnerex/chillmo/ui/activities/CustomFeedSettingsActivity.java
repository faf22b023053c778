package com.belnerex.chillmo.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.belnerex.chillmo.R;
import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.ui.UiHelpers;
import com.belnerex.chillmo.ui.adapters.CustomFeedSettingsAdapter;
import com.belnerex.chillmo.ui.adapters.PaginatedAdapter;

/**
 * A switch per sub category of the custom feed and one for pushes. The result is RESULT_OK once
 * the enabled categories changed.
 */
public class CustomFeedSettingsActivity extends BaseActivity implements PaginatedAdapter.RequestListener, CustomFeedSettingsAdapter.OnDataDirtiedListener {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.push_switch) SwitchCompat pushSwitch;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;

    CustomFeedSettingsAdapter customFeedSettingsAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_custom_feed_settings;
    }

    @Override
    boolean isDismissibleActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.custom_feed_settings);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pushSwitch.setChecked(CustomFeedRepository.isPushEnabled());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CustomFeedRepository.setPushEnabled(isChecked);
            }
        });

        customFeedSettingsAdapter = new CustomFeedSettingsAdapter(null, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(customFeedSettingsAdapter);
        customFeedSettingsAdapter.fetchNextPage();
    }

    @Override
    public void onDataDirtied() {
        setResult(RESULT_OK);
    }

    @Override
    public void onFinishedLoading() {
    }

    @Override
    public void onError(String errorMessage) {
        if (recyclerView != null) {
            UiHelpers.showError(errorMessage, recyclerView);
        }
    }
}
