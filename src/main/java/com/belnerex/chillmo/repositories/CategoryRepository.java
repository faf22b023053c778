/*
 * Serves category lists with a cache-then-network pattern and keeps the user's default top-level
 * category in Prefs. The getters read the cache through CacheHelpers and hand any cached list to
 * the callback right away. They then call the matching FromApi method when the cache marks the
 * data stale or the caller forces a refresh, and that method stores a successful body under the
 * same key before passing it on. A callback can therefore receive onDataRetrieved twice, first
 * cached and then fresh.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

import com.iainconnor.objectcache.CacheManager;
import com.pixplicity.easyprefs.library.Prefs;
import com.belnerex.chillmo.ApplicationController;
import com.belnerex.chillmo.R;
import com.belnerex.chillmo.rest.models.Category;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CategoryRepository {
	/**
	 * Key for the top-level list; sub-category lists use their own keys, so the two never
	 * overwrite each other.
	 */
	final static String CACHE_KEY = "categories";
	final static String DEFAULT_CACHE_KEY = "default_category";
	final static CacheManager.ExpiryTimes CACHE_EXPIRY_TIME = CacheManager.ExpiryTimes.ONE_WEEK;

	private CategoryRepository() {}

	/**
	 * Only a stored id equal to the custom-feed category's id selects it; any other value,
	 * including the -1 default when nothing is stored, gives the all category.
	 */
	public static Category getDefaultTopLevelCategory() {
		Category allTopLevelCategory = Category.getAllTopLevelCategory();
		Category customFeedTopLevelCategory = Category.getCustomFeedTopLevelCategory();
		return Prefs.getLong(DEFAULT_CACHE_KEY, -1L) == customFeedTopLevelCategory.getId()
				? customFeedTopLevelCategory : allTopLevelCategory;
	}

	public static void setDefaultTopLevelCategory(Category category) {
		// A category without an id is stored as -1, the same value as never having chosen one.
		Prefs.putLong(DEFAULT_CACHE_KEY, category.getId() == null ? -1L : category.getId());
	}

	public static void getTopLevelCategories(final boolean forceRefresh, final RepositoryCallback<List<Category>> callback) {
		CacheHelpers.<Category>getListFromCache(CACHE_KEY, Category.class, new CacheHelpers.CacheCallback<List<Category>>() {
			@Override public void onDataRetrieved(@Nullable List<Category> data, boolean needRefresh) {
				if (data != null) {
					callback.onDataRetrieved(data);
				}
				// CacheHelpers reports a missing entry with needRefresh true, so an empty cache
				// always leads to the API call. A fresh hit without forceRefresh ends here with
				// the cached list alone.
				if (needRefresh || forceRefresh) {
					getTopLevelCategoriesFromApi(CACHE_KEY, callback);
				}
			}
		});
	}

	protected static void getTopLevelCategoriesFromApi(final String cacheKey, final RepositoryCallback<List<Category>> callback) {
		ApplicationController.getRestApi().getService().getCategories().enqueue(new Callback<List<Category>>() {
			@Override public void onResponse(Response<List<Category>> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					CacheHelpers.saveToCache(cacheKey, response.body(), CACHE_EXPIRY_TIME);
					callback.onDataRetrieved(response.body());
				}
				else {
					// A non-success response is reported with the raw error body text; if reading
					// it fails, the localized generic_error string is sent instead.
					try {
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

	public static void getSubCategories(@Nullable final Long parentCategoryId, final boolean forceRefresh, final RepositoryCallback<List<Category>> callback) {
		// There is one cache entry per parent: null becomes "categories_all" and 42 becomes
		// "categories_42".
		final String cacheKey = "categories_" + (parentCategoryId == null ? "all" : parentCategoryId);
		CacheHelpers.<Category>getListFromCache(cacheKey, Category.class, new CacheHelpers.CacheCallback<List<Category>>() {
			@Override public void onDataRetrieved(@Nullable List<Category> data, boolean needRefresh) {
				if (data != null) {
					callback.onDataRetrieved(data);
				}
				if (needRefresh || forceRefresh) {
					getSubCategoriesFromApi(parentCategoryId, cacheKey, callback);
				}
			}
		});
	}

	protected static void getSubCategoriesFromApi(@Nullable Long parentCategoryId, final String cacheKey
			, final RepositoryCallback<List<Category>> callback) {
		// A null parent uses the endpoint without an id, otherwise the per-category endpoint is
		// used; both branches save and report the response the same way as the top-level fetch.
		if (parentCategoryId == null) {
			ApplicationController.getRestApi().getService().getSubCategories().enqueue(new Callback<List<Category>>() {
				@Override public void onResponse(Response<List<Category>> response, Retrofit retrofit) {
					if (response.isSuccess()) {
						CacheHelpers.saveToCache(cacheKey, response.body(), CACHE_EXPIRY_TIME);
						callback.onDataRetrieved(response.body());
					}
					else {
						try {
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
		else {
			ApplicationController.getRestApi().getService().getSubCategoriesForCategory(parentCategoryId).enqueue(new Callback<List<Category>>() {
				@Override public void onResponse(Response<List<Category>> response, Retrofit retrofit) {
					if (response.isSuccess()) {
						CacheHelpers.saveToCache(cacheKey, response.body(), CACHE_EXPIRY_TIME);
						callback.onDataRetrieved(response.body());
					}
					else {
						try {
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
}
