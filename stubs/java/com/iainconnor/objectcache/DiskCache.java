/** Stand-in for the object cache library, which no registry serves: string storage over DiskLruCache. */
package com.iainconnor.objectcache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stores one string per key in a DiskLruCache. Keys are hashed (MD5, hex) so that any string
 * fits DiskLruCache's key pattern.
 */
public class DiskCache {

    private final DiskLruCache diskLruCache;

    public DiskCache(File directory, int appVersion, long maxSize) throws IOException {
        diskLruCache = DiskLruCache.open(directory, appVersion, 1, maxSize);
    }

    /**
     * @return the stored string, or null if there is none.
     */
    public synchronized String get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = diskLruCache.get(hashKey(key));
        if (snapshot == null) {
            return null;
        }
        try {
            return snapshot.getString(0);
        } finally {
            snapshot.close();
        }
    }

    public synchronized void put(String key, String value) throws IOException {
        DiskLruCache.Editor editor = diskLruCache.edit(hashKey(key));
        if (editor == null) {
            throw new IOException("Cache entry is being edited: " + key);
        }
        try {
            editor.set(0, value);
            editor.commit();
        } catch (IOException e) {
            editor.abortUnlessCommitted();
            throw e;
        }
        diskLruCache.flush();
    }

    public synchronized void remove(String key) throws IOException {
        diskLruCache.remove(hashKey(key));
    }

    private static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
