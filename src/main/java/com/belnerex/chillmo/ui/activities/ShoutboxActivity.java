/*
 * Shows the shoutbox web page in a WebView under a titled toolbar. onCreate first reports a screen
 * view through GAlette, which reads the @SendScreenView annotation from this class's own onCreate
 * method found by reflection. It then sets up the toolbar and the WebView with JavaScript enabled,
 * and asks ShoutboxRepository for the page URL asynchronously. On success the progress bar fades
 * out and the URL loads; on error the screen closes. Links followed inside the page stay in the
 * WebView.
 */
package com.belnerex.chillmo.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.belnerex.chillmo.R;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.repositories.ShoutboxRepository;
import com.belnerex.chillmo.web.ChillmoWebViewClient;
import com.uphyca.galette.GAlette;
import com.uphyca.galette.SendScreenView;

import java.lang.reflect.Method;

@GAlette.Baked
public class ShoutboxActivity extends BaseActivity {

    @Bind(R.id.progress)
    ProgressBar progress;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    String url;

    @SendScreenView(screenName = "shoutbox")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Report the screen view declared by @SendScreenView on this method
        try {
            // Looks up this exact signature; if onCreate's parameters change, the lookup fails and
            // the IllegalStateException below stops the screen from starting.
            Method onCreateMethod = ShoutboxActivity.class.getDeclaredMethod("onCreate", Bundle.class);
            GAlette.sendScreenView(this, getApplication(), onCreateMethod, new Object[]{savedInstanceState});
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }

        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);

        setupToolbar();

        webview.setWebViewClient(new ChillmoRefreshWebviewClient());
        webview.getSettings().setJavaScriptEnabled(true);

        ShoutboxRepository.getShoutboxUrl(false, new RepositoryCallback<String>() {
            @Override
            public void onDataRetrieved(@Nullable String newUrl) {
                // Fades the progress bar over 1000 ms, then sets it to GONE so it no longer takes
                // up layout space.
                progress.animate().alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progress.setVisibility(View.GONE);
                    }
                }).start();

                // With a null URL the progress bar still fades, but the page stays blank.
                if (newUrl != null) {
                    url = newUrl;
                    webview.loadUrl(url);
                }
            }

            @Override
            public void onError(String error) {
                // Any failure to get the URL closes the screen.
                finish();
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shoutbox;
    }

    @Override
    boolean isDismissibleActivity() {
        return true;
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.shout_box);
        }

        // setStatusBarColor only exists from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Returning false makes the WebView load every followed link itself rather than hand it to
     * another app.
     */
    class ChillmoRefreshWebviewClient extends ChillmoWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
