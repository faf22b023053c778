/*
 * Fills the view fields of a CommentSubmissionActivity from its layout and wires the submit button
 * to submitComment, while unbind clears those fields again. Each view is found by id and cast to
 * the field's type, and the quoted description names the field in the error raised when a required
 * view is absent.
 */
package com.belnerex.chillmo.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnerex.chillmo.R;

public class CommentSubmissionActivity$$ViewBinder<T extends CommentSubmissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_comment_submission_container, "field 'activityContainer'");
    target.activityContainer = finder.castView(view, R.id.activity_comment_submission_container, "field 'activityContainer'");
    view = finder.findRequiredView(source, R.id.comment_submission_username, "field 'username'");
    target.username = finder.castView(view, R.id.comment_submission_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.comment_submission_email, "field 'email'");
    target.email = finder.castView(view, R.id.comment_submission_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.comment_submission_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.comment_submission_content, "field 'commentContent'");
    view = finder.findRequiredView(source, R.id.submit_comment_button, "field 'submitButton' and method 'submitComment'");
    target.submitButton = finder.castView(view, R.id.submit_comment_button, "field 'submitButton'");
    // The debouncing listener ignores clicks that arrive too soon after one already handled, so
    // rapid repeated taps do not call submitComment several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submitComment();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released once the activity is done with them; bind
    // has to run again before they are used.
    target.toolbar = null;
    target.activityContainer = null;
    target.username = null;
    target.email = null;
    target.commentContent = null;
    target.submitButton = null;
  }
}
