/*
 * Wraps the shared cache manager for the repositories: reads run asynchronously and end in a
 * CacheCallback carrying the data plus a needRefresh flag, while writes are fire-and-forget.
 * Single items are read with a Gson type built from their class, lists with a hand-built
 * List<itemClass> type. A list stored by saveToCache must therefore be read back through
 * getListFromCache with the same key and element class.
 */
package com.belnerex.chillmo.repositories;

import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.iainconnor.objectcache.CacheManager;
import com.iainconnor.objectcache.GetCallback;
import com.iainconnor.objectcache.PutCallback;
import com.iainconnor.objectcache.SoftCachedObject;
import com.belnerex.chillmo.ApplicationController;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class CacheHelpers {
	private CacheHelpers() {}

	/**
	 * needRefresh is false only when a plain object comes back. A SoftCachedObject wrapper is
	 * unwrapped but flagged, and a missing entry or a failed read yields null with true, so
	 * callers always fetch anew when nothing was found.
	 */
	public static <D> void getItemFromCache(final String cacheKey, Class<D> itemClass, final CacheCallback<D> callback) {
		ApplicationController.getCacheManager()
				.getAsync(cacheKey, itemClass, getTypeForItem(itemClass), new GetCallback() {
					@Override
					public void onSuccess(Object _data) {
						if (_data != null) {
							if (_data instanceof SoftCachedObject) {
								callback.onDataRetrieved((D) ((SoftCachedObject)_data).getObject(), true);
							}
							else {
								callback.onDataRetrieved((D) _data, false);
							}
						}
						else {
							callback.onDataRetrieved(null, true);
						}
					}

					@Override
					public void onFailure(Exception _e) {
						callback.onDataRetrieved(null, true);
					}
				});
	}

	protected static Type getTypeForItem(Class itemClass) {
		return TypeToken.get(itemClass).getType();
	}

	/**
	 * Same outcome rules as getItemFromCache, but the stored value is deserialized as a list of
	 * itemClass.
	 */
	public static <D> void getListFromCache(final String cacheKey, Class<D> itemClass, final CacheCallback<List<D>> callback) {
		ApplicationController.getCacheManager()
				.getAsync(cacheKey, itemClass, getTypeForList(itemClass), new GetCallback() {
					@Override
					public void onSuccess(Object _data) {
						if (_data != null) {
							if (_data instanceof SoftCachedObject) {
								callback.onDataRetrieved((List<D>) ((SoftCachedObject)_data).getObject(), true);
							}
							else {
								callback.onDataRetrieved((List<D>) _data, false);
							}
						}
						else {
							callback.onDataRetrieved(null, true);
						}
					}

					@Override
					public void onFailure(Exception _e) {
						callback.onDataRetrieved(null, true);
					}
				});
	}

	protected static Type getTypeForList(Class itemClass) {
		return new ListParameterizedType(itemClass);
	}

	/**
	 * Success and failure are both ignored, so callers never learn whether the write happened.
	 */
	public static <D> void saveToCache(String cacheKey, D object, CacheManager.ExpiryTimes expiryTime) {
		ApplicationController.getCacheManager()
				.putAsync(cacheKey, object, expiryTime.asSeconds(), true, new PutCallback() {
					@Override public void onSuccess() {}
					@Override public void onFailure(Exception _e) {}
				});
	}

	public interface CacheCallback<D> {
		void onDataRetrieved(@Nullable D data, boolean needRefresh);
	}

	/**
	 * Describes List<type> to Gson; the owner is null because List is a top-level interface.
	 */
	private static class ListParameterizedType implements ParameterizedType {
		private Type type;

		private ListParameterizedType(Type type) {
			this.type = type;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return new Type[] {type};
		}

		@Override
		public Type getOwnerType() {
			return null;
		}

		@Override
		public Type getRawType() {
			return List.class;
		}
	}
}
