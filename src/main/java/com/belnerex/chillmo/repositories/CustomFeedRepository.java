/*
 * Keeps the custom-feed settings in Prefs: a push-notification switch and the set of sub-category
 * ids the user has turned off. The disabled ids live in a static list that getDisabledCategoryIds
 * loads once from a comma-separated Prefs string. Every change goes through that list, sends a
 * OneSignal tag per category name, and writes the list back. The category getters fetch all
 * sub-categories through CategoryRepository, then filter or mark them against that list.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

import com.onesignal.OneSignal;
import com.pixplicity.easyprefs.library.Prefs;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.rest.models.CustomFeedCategory;
import com.belnerex.junkdrawer.StringHelpers;

import java.util.ArrayList;
import java.util.List;

public class CustomFeedRepository {
	final static String CACHE_KEY = "custom_feed_disabled_sub_category_ids";
	final static String RECEIVE_PUSHES_KEY = "push_enabled";
	private static final String TAG = CustomFeedRepository.class.getSimpleName();

	/**
	 * Null until getDisabledCategoryIds loads it or updateStatusForCategories replaces it.
	 */
	static List<Long> disabledCategoryIds;

	public static boolean isPushEnabled() {
		// Pushes count as enabled until the user turns them off.
		return Prefs.getBoolean(RECEIVE_PUSHES_KEY, true);
	}

	public static void setPushEnabled(boolean shouldReceivePushes) {
		Prefs.putBoolean(RECEIVE_PUSHES_KEY, shouldReceivePushes);
		OneSignal.setSubscription(shouldReceivePushes);
	}

	public static void getEnabledCustomFeedCategories(boolean forceRefresh, final RepositoryCallback<List<Category>> callback) {
		CategoryRepository.getSubCategories(null, forceRefresh, new RepositoryCallback<List<Category>>() {

			@Override
			public void onDataRetrieved(@Nullable List<Category> data) {
				List<Category> enabledCategories = null;
				if (data != null) {
					enabledCategories = new ArrayList<>();
					for (Category category : data) {
						// Filtering runs on each delivery, so a cached list and a refreshed one
						// are both filtered; a null list is passed on as null.
						if (!getDisabledCategoryIds().contains(category.getId())) {
							enabledCategories.add(category);
						}
					}
				}
				callback.onDataRetrieved(enabledCategories);
			}

			@Override
			public void onError(String errorDetail) {
				callback.onError(errorDetail);
			}
		});
	}

	public static List<Long> getDisabledCategoryIds() {
		if (disabledCategoryIds == null) {
			disabledCategoryIds = new ArrayList<>();
			String categories = Prefs.getString(CACHE_KEY, "");
			// Empty pieces are skipped and non-numeric ones are dropped, so "3,,x,7" loads as [3,
			// 7].
			for (String idString : categories.split(",")) {
				if (StringHelpers.isNotEmpty(idString)) {
					try {
						disabledCategoryIds.add(Long.valueOf(idString));
					}
					catch (NumberFormatException _e) {}
				}
			}
		}
		return disabledCategoryIds;
	}

	public static List<Category> getEnabledCategoriesFromList(List<Category> categories) {
		List<Long> disabledCategoryIds = getDisabledCategoryIds();
		if (disabledCategoryIds != null && categories != null) {
			List<Category> enabledCategories = new ArrayList<>();
			for (Category category : categories) {
				// Categories without an id are always kept; a null input list is returned as is.
				if (category.getId() == null || !disabledCategoryIds.contains(category.getId())) {
					enabledCategories.add(category);
				}
			}
			return enabledCategories;
		}
		return categories;
	}

	public static void getCustomFeedCategories(boolean forceRefresh, final RepositoryCallback<List<CustomFeedCategory>> callback) {
		CategoryRepository.getSubCategories(null, forceRefresh, new RepositoryCallback<List<Category>>() {
			@Override
			public void onDataRetrieved(@Nullable List<Category> data) {
				List<CustomFeedCategory> customCategories = null;
				if (data != null) {
					customCategories = new ArrayList<>();
					for (Category category : data) {
						CustomFeedCategory customFeedCategory = CustomFeedCategory.fromCategory(category);
						// Unlike the enabled-only getter, this returns every category, with its
						// flag showing whether its id is disabled.
						customFeedCategory.setIsEnabled(!getDisabledCategoryIds().contains(customFeedCategory.getId()));
						customCategories.add(customFeedCategory);
					}
				}
				callback.onDataRetrieved(customCategories);
			}

			@Override
			public void onError(String errorDetail) {
				callback.onError(errorDetail);
			}
		});
	}

	public static void updateStatusForCategories(final List<CustomFeedCategory> categories) {
		// The list is rebuilt from the given categories alone, so ids not in the argument are no
		// longer disabled.
		disabledCategoryIds = new ArrayList<>();
		for (CustomFeedCategory category : categories) {
			if (!category.isEnabled()) {
				disabledCategoryIds.add(category.getId());
				// Tag names are the lowercased category name, so a disabled "Music" sends
				// music=false.
				OneSignal.sendTag(category.getName().toLowerCase(), "false");
			}
			else {
				OneSignal.sendTag(category.getName().toLowerCase(), "true");
			}
		}
		saveDisabledCategoryIdsToCache();
	}

	protected static void saveDisabledCategoryIdsToCache() {
		Prefs.putString(CACHE_KEY, StringHelpers.join(getDisabledCategoryIds(), ","));
	}

	public static void disableCategoryId(long categoryId, String categoryName) {
		// Calling getDisabledCategoryIds first makes sure the static list is loaded before it is
		// modified directly.
		if (!getDisabledCategoryIds().contains(categoryId)) {
			disabledCategoryIds.add(categoryId);
			OneSignal.sendTag(categoryName.toLowerCase(), "false");
			saveDisabledCategoryIdsToCache();
		}
	}

	public static void enableCategoryId(long categoryId, String categoryName) {
		if (getDisabledCategoryIds().contains(categoryId)) {
			disabledCategoryIds.remove(Long.valueOf(categoryId));
			OneSignal.sendTag(categoryName.toLowerCase(), "true");
			saveDisabledCategoryIdsToCache();
		}
	}

	/**
	 * Checks whether the disabled sub category ids have ever been saved
	 */
	public static boolean isConfigured() {
		return Prefs.contains(CACHE_KEY);
	}
}
