/** Stand-in for the Akatsuki library, which no registry serves: finds and runs checked-in retainers. */
package com.evrano.util.akatsuki;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for saving and restoring state. For an object of class C it uses the class
 * {@code C$$BundleRetainer}, or that of the nearest superclass that has one.
 */
public final class Akatsuki {

    /** Marks a class that has no retainer anywhere in its hierarchy. */
    private static final BundleRetainer<Object> NONE = new BundleRetainer<Object>() {
        @Override public void save(Object source, Bundle bundle) {}
        @Override public void restore(Object source, Bundle bundle) {}
    };

    private static final Map<Class<?>, BundleRetainer<Object>> RETAINERS = new HashMap<>();

    private Akatsuki() {}

    public static void save(Object target, Bundle bundle) {
        if (target == null || bundle == null) {
            return;
        }
        findRetainer(target.getClass()).save(target, bundle);
    }

    /**
     * Does nothing when bundle is null (a fresh start).
     */
    public static void restore(Object target, Bundle bundle) {
        if (target == null || bundle == null) {
            return;
        }
        findRetainer(target.getClass()).restore(target, bundle);
    }

    @SuppressWarnings("unchecked")
    private static synchronized BundleRetainer<Object> findRetainer(Class<?> type) {
        BundleRetainer<Object> retainer = RETAINERS.get(type);
        if (retainer != null) {
            return retainer;
        }
        retainer = NONE;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> retainerClass;
            try {
                retainerClass = Class.forName(c.getName() + "$$BundleRetainer", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                retainer = (BundleRetainer<Object>) retainerClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Unable to create " + retainerClass.getName(), e);
            }
            break;
        }
        RETAINERS.put(type, retainer);
        return retainer;
    }
}
