/*
 * Screen where the user enters a name, email and comment for one post and submits it. The
 * superclass onCreate sets the layout and binds the view fields, after which the toolbar is
 * installed and the name and email are prefilled from the stored user. Submitting posts through
 * CommentRepository. On success the user is logged in with the entered name and email and the new
 * comment is returned to the caller as the activity result; on error the message is shown in a
 * Snackbar.
 */
package com.belnerex.chillmo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.belnerex.chillmo.R;
import com.belnerex.chillmo.repositories.CommentRepository;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.repositories.UserRepository;
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.rest.models.User;
import com.belnerex.chillmo.ui.UiHelpers;

import org.parceler.Parcels;

public class CommentSubmissionActivity extends BaseActivity {
    /**
     * Intent extra holding the long id of the post being commented on.
     */
    public static final String ARG_KEY_POST_ID = "ARG_KEY_POST_ID";
    /**
     * Result extra under which the posted comment is returned, wrapped with Parcels.
     */
    public static final String RESULT_KEY_COMMENT = "RESULT_KEY_COMMENT";

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.activity_comment_submission_container) ViewGroup activityContainer;
    @Bind(R.id.comment_submission_username) EditText username;
    @Bind(R.id.comment_submission_email) EditText email;
    @Bind(R.id.comment_submission_content) EditText commentContent;
    @Bind(R.id.submit_comment_button) Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because it sets the content view and binds the fields that the following
        // calls use.
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setupToolbar();
        setupFields();
    }

    protected void setupToolbar() {
        // A close icon replaces the usual back arrow, and tapping it behaves like the back button.
        toolbar.setNavigationIcon(
                new IconDrawable(this, MaterialCommunityIcons.mdi_close)
                    .colorRes(R.color.white)
                    .actionBarSize());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void setupFields() {
        User user = UserRepository.getUser();

        // With no stored user the fields stay empty for manual entry.
        if (user != null) {
            username.setText(user.getUsername());
            email.setText(user.getEmail());
        }
    }

    @Override
    boolean isDismissibleActivity() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_comment_submission;
    }

    @OnClick(R.id.submit_comment_button)
    public void submitComment() {
        CommentRepository.postComment(getPostIdFromArgs(),
                username.getText().toString(),
                email.getText().toString(),
                commentContent.getText().toString(),
                new RepositoryCallback<Comment>() {
                    @Override
                    public void onDataRetrieved(@Nullable Comment resource) {
                        // The name and email are read from the fields when the callback runs, not
                        // when the comment was sent.
                        UserRepository.login(username.getText().toString(),
                                email.getText().toString());
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(RESULT_KEY_COMMENT, Parcels.wrap(resource));
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        // A null error message shows the generic error text instead.
                        UiHelpers.showError(error, activityContainer);
                    }
                });
    }

    protected long getPostIdFromArgs() {
        // Returns 0 when the caller did not pass the post id extra.
        return getIntent().getLongExtra(ARG_KEY_POST_ID, 0L);
    }
}
