/** Stand-in for the GAlette analytics helper, which no registry serves: sends annotated screen views. */
package com.uphyca.galette;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

public final class GAlette {

    private GAlette() {}

    /**
     * Sends the screen view declared by the method's {@link SendScreenView}, through the tracker
     * the application (a {@link TrackerProvider}) returns. Does nothing otherwise.
     *
     * @param target    the object the method runs on (unused)
     * @param arguments the method's arguments (unused)
     */
    public static void sendScreenView(Object target, Application application, Method method, Object[] arguments) {
        SendScreenView annotation = method.getAnnotation(SendScreenView.class);
        if (annotation == null || !(application instanceof TrackerProvider)) {
            return;
        }
        Tracker tracker = ((TrackerProvider) application).getByName(annotation.trackerName());
        if (tracker == null) {
            return;
        }
        tracker.setScreenName(annotation.screenName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Marks a class whose annotated methods send analytics hits.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Baked {
    }
}
