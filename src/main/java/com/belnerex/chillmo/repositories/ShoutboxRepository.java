/*
 * Provides the shoutbox URL with the same cache-then-network flow as the category lists, caching
 * only the URL string for a week. A cached URL is delivered first. The API is then asked when the
 * entry is stale or missing or a refresh is forced, so the callback may fire twice.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

import com.iainconnor.objectcache.CacheManager;
import com.belnerex.chillmo.ApplicationController;
import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.ShoutboxData;

import java.io.IOException;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ShoutboxRepository {
	final static String CACHE_KEY = "shoutbox_url";
	final static CacheManager.ExpiryTimes CACHE_EXPIRY_TIME = CacheManager.ExpiryTimes.ONE_WEEK;

	public static void getShoutboxUrl(final boolean forceRefresh, final RepositoryCallback<String> callback) {
		CacheHelpers.getItemFromCache(CACHE_KEY, String.class, new CacheHelpers.CacheCallback<String>() {
			@Override public void onDataRetrieved(@Nullable String url, boolean needRefresh) {
				if (url != null) {
					callback.onDataRetrieved(url);
				}
				if (needRefresh || forceRefresh) {
					getShoutboxUrlFromApi(CACHE_KEY, callback);
				}
			}
		});
	}

	protected static void getShoutboxUrlFromApi(final String cacheKey, final RepositoryCallback<String> callback) {
		ApplicationController.getRestApi().getService().getShoutboxData().enqueue(new Callback<ShoutboxData>() {
			@Override public void onResponse(Response<ShoutboxData> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					// Only the URL from the response body is cached, under the key the caller
					// passed, before being delivered.
					CacheHelpers.saveToCache(cacheKey, response.body().getUrl(), CACHE_EXPIRY_TIME);
					callback.onDataRetrieved(response.body().getUrl());
				}
				else {
					try {
						// Errors follow the category pattern: the raw error body, or generic_error
						// if the body can't be read, or the failure's localized message.
						callback.onError(response.errorBody().string());
					}
					catch (IOException _e) {
						callback.onError(ApplicationController.getStringFromGlobalContext(R.string.generic_error));
					}
				}
			}
			@Override public void onFailure(Throwable t) {
				callback.onError(t.getLocalizedMessage());
			}
		});
	}
}
