package com.belnerex.chillmo;

import static com.belnerex.chillmo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnerex.chillmo.repositories.UserRepository;
import com.belnerex.chillmo.rest.models.Comment;
import com.belnerex.chillmo.ui.activities.CommentSubmissionActivity;
import com.belnerex.chillmo.ui.activities.DetailedPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Commenting on a post.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSubmissionActivityTest {

    @Before
    public void resetStaticState() throws Exception {
        resetRepositories();
    }

    static CommentSubmissionActivity openForm(DetailedPostActivity post) {
        post.findViewById(R.id.submit_new_comment_button).performClick();
        Intent intent = shadowOf(post).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CommentSubmissionActivity.class, intent).setup().get();
    }

    static void fill(Activity form, String name, String email, String comment) {
        ((EditText) form.findViewById(R.id.comment_submission_username)).setText(name);
        ((EditText) form.findViewById(R.id.comment_submission_email)).setText(email);
        ((EditText) form.findViewById(R.id.comment_submission_content)).setText(comment);
    }

    @Test
    public void aCommentIsPostedRememberedAndAppendedToThePost() throws Exception {
        DetailedPostActivity post = DetailedPostActivityTest.openPost(119, 2);
        CommentSubmissionActivity form = openForm(post);
        assertEquals(119L, form.getIntent().getLongExtra(CommentSubmissionActivity.ARG_KEY_POST_ID, 0));

        fill(form, "Mara", "mara@mail.example", "Great read");
        form.findViewById(R.id.submit_comment_button).performClick();
        idleUntil("the posted comment", form::isFinishing);

        ShadowActivity shadowForm = shadowOf(form);
        assertEquals(Activity.RESULT_OK, shadowForm.getResultCode());
        Comment comment = Parcels.unwrap(shadowForm.getResultIntent().getParcelableExtra(CommentSubmissionActivity.RESULT_KEY_COMMENT));
        assertEquals("<p>Great read</p>", comment.getContent());
        assertEquals("Mara", comment.getAuthor().getName());
        assertEquals("mara@mail.example", UserRepository.getUser().getEmail());

        shadowOf(post).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowForm.getResultIntent());
        RecyclerView list = (RecyclerView) post.findViewById(R.id.recycler_view);
        idleUntil("the appended comment", () -> itemCount(list) == 4);
        assertNotNull(findByText(post.getWindow().getDecorView(), post.getString(R.string.comment_submitted)));

        // The next form is filled with the remembered name and email.
        CommentSubmissionActivity next = openForm(post);
        assertEquals("Mara", ((TextView) next.findViewById(R.id.comment_submission_username)).getText().toString());
        assertEquals("mara@mail.example", ((TextView) next.findViewById(R.id.comment_submission_email)).getText().toString());
    }

    @Test
    public void theServersMessageIsShownAndTheFormStaysOpen() throws Exception {
        CommentSubmissionActivity form = Robolectric.buildActivity(CommentSubmissionActivity.class,
                new Intent().putExtra(CommentSubmissionActivity.ARG_KEY_POST_ID, 104L)).setup().get();
        fill(form, "Mara", "mara@mail.example", "");
        form.findViewById(R.id.submit_comment_button).performClick();

        idleUntil("the error message", () -> findByText(form.getWindow().getDecorView(), "Comment content cannot be empty.") != null);
        assertFalse(form.isFinishing());
        assertFalse(UserRepository.isLoggedIn());
    }
}
