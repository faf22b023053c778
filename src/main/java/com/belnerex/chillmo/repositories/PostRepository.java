/*
 * Loads post lists and single posts from the REST service, keeping at most one live list request
 * per view. getPosts records the newest request for a view identifier in a static map and cancels
 * the one it replaces. It delivers a response only while its request is still the recorded one, so
 * an older search or page cannot overwrite a newer result.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

import com.belnerex.chillmo.ApplicationController;
import com.belnerex.chillmo.repositories.util.RepositoryUtils;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.rest.models.DetailedPost;
import com.belnerex.chillmo.rest.models.Post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class PostRepository {
	/**
	 * Keyed by the caller's view identifier; entries are replaced, never removed.
	 */
	private static Map<Integer, Call<List<Post>>> postListRequests = new HashMap<>();

	private PostRepository() {}

	public static void getPosts(final int viewIdentifier, int page, @Nullable String searchQuery, @Nullable List<Category> categories
			, final RepositoryCallback<List<Post>> callback) {
		// Ids are joined with a trailing comma, so categories 3 and 7 give "3,7,"; with no list or
		// no ids the value stays null.
		String category = null;
		if (categories != null) {
			for (Category _category : categories) {
				if (_category.getId() != null) {
					if (category == null) category = "";
					category += _category.getId() + ",";
				}
			}
		}
		if (postListRequests.containsKey(viewIdentifier)) {
			postListRequests.get(viewIdentifier).cancel();
		}
		final Call<List<Post>> request = ApplicationController.getRestApi().getService().getPosts(category, page, searchQuery);
		postListRequests.put(viewIdentifier, request);
		request.enqueue(new RepositoryUtils.RetrofitRepositoryCallback<List<Post>>(callback) {
			@Override public void onResponse(Response<List<Post>> response, Retrofit retrofit) {
				// A cancelled request's answer may already be on its way to the main thread.
				if (postListRequests.get(viewIdentifier) == request) {
					super.onResponse(response, retrofit);
				}
			}
		});
	}

	public static void getDetailedPost(long id, final RepositoryCallback<DetailedPost> callback) {
		Call<DetailedPost> request = ApplicationController.getRestApi().getService().getDetailedPost(id);
		request.enqueue(new RepositoryUtils.RetrofitRepositoryCallback<>(callback));
	}
}
