/*
 * Fetches a post's comments and submits new ones directly through the REST service, without any
 * caching. Each method enqueues one request and passes a completed response, together with the
 * caller's callback, to RepositoryUtils.handleResponse. A transport failure is reported through
 * onError with the throwable's localized message.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

import com.belnerex.chillmo.ApplicationController;
import com.belnerex.chillmo.repositories.util.RepositoryUtils;
import com.belnerex.chillmo.rest.models.Comment;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CommentRepository {
	private CommentRepository() {}

	/**
	 * page is nullable and is passed to the service unchanged.
	 */
	public static void getComments(long postId, @Nullable Integer page, final RepositoryCallback<List<Comment>> callback) {
		Call<List<Comment>> request = ApplicationController.getRestApi().getService().getCommentsForPost(postId, page);
		request.enqueue(new Callback<List<Comment>>() {
			@Override public void onResponse(Response<List<Comment>> response, Retrofit retrofit) {
				RepositoryUtils.handleResponse(response, callback);
			}
			@Override public void onFailure(Throwable t) {
				callback.onError(t.getLocalizedMessage());
			}
		});
	}

	/**
	 * Nothing is checked here; the username, email and text go to the service as given.
	 */
	public static void postComment(long postId, String username, String email, String commentContent
			, final RepositoryCallback<Comment> callback) {
		Call<Comment> commentSubmissionRequest = ApplicationController.getRestApi().getService()
				.submitComment(postId, username, email, commentContent);
		commentSubmissionRequest.enqueue(new Callback<Comment>() {
			@Override public void onResponse(Response<Comment> response, Retrofit retrofit) {
				RepositoryUtils.handleResponse(response, callback);
			}
			@Override public void onFailure(Throwable t) {
				callback.onError(t.getLocalizedMessage());
			}
		});
	}
}
