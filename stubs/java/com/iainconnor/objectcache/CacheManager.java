/** Stand-in for the object cache library, which no registry serves: an expiring Gson object cache. */
package com.iainconnor.objectcache;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores objects as Gson JSON in a {@link DiskCache}, each with an expiry time. Work runs on one
 * background thread and callbacks are posted to the main thread.
 */
public class CacheManager {

    private static CacheManager instance;

    private final DiskCache diskCache;
    private final Gson gson = new Gson();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CacheManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    /**
     * @return the process-wide instance, replaced when called with a different DiskCache.
     */
    public static synchronized CacheManager getInstance(DiskCache diskCache) {
        if (instance == null || instance.diskCache != diskCache) {
            instance = new CacheManager(diskCache);
        }
        return instance;
    }

    /**
     * Reads key and reports null (miss or hard-expired), the object (fresh, read as typeOfT, or
     * classOfT when typeOfT is null) or a {@link SoftCachedObject} (expired, soft expiry allowed).
     */
    public void getAsync(final String key, final Class classOfT, final Type typeOfT, final GetCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = get(key, typeOfT != null ? typeOfT : classOfT);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores object under key for expiryTimeSeconds (0 or less: never expires).
     */
    public void putAsync(final String key, final Object object, final int expiryTimeSeconds,
                         final boolean allowSoftExpiry, final PutCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    put(key, object, expiryTimeSeconds, allowSoftExpiry);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private Object get(String key, Type type) throws IOException {
        String json = diskCache.get(key);
        if (json == null) {
            return null;
        }
        CachedEntry entry = gson.fromJson(json, CachedEntry.class);
        if (entry == null || entry.object == null) {
            return null;
        }
        Object object = gson.fromJson(entry.object, type);
        if (entry.expiryTime <= 0 || System.currentTimeMillis() < entry.expiryTime) {
            return object;
        }
        if (entry.allowSoftExpiry) {
            return new SoftCachedObject<>(object);
        }
        diskCache.remove(key);
        return null;
    }

    private void put(String key, Object object, int expiryTimeSeconds, boolean allowSoftExpiry) throws IOException {
        CachedEntry entry = new CachedEntry();
        entry.object = gson.toJsonTree(object);
        entry.expiryTime = expiryTimeSeconds > 0 ? System.currentTimeMillis() + expiryTimeSeconds * 1000L : 0L;
        entry.allowSoftExpiry = allowSoftExpiry;
        diskCache.put(key, gson.toJson(entry));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The stored envelope: the object's JSON, its expiry time (epoch ms, 0 for never) and whether
     * it may be returned softly once expired.
     */
    private static class CachedEntry {
        JsonElement object;
        long expiryTime;
        boolean allowSoftExpiry;
    }

    public enum ExpiryTimes {
        ONE_SECOND(1),
        ONE_MINUTE(60),
        ONE_HOUR(60 * 60),
        ONE_DAY(24 * 60 * 60),
        ONE_WEEK(7 * 24 * 60 * 60),
        ONE_MONTH(30 * 24 * 60 * 60),
        ONE_YEAR(365 * 24 * 60 * 60);

        private final int seconds;

        ExpiryTimes(int seconds) {
            this.seconds = seconds;
        }

        public int asSeconds() {
            return seconds;
        }
    }
}
