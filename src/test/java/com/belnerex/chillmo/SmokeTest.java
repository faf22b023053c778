package com.belnerex.chillmo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerex.chillmo.ui.activities.MainActivity;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler_view);
        com.onesignal.OneSignal.sendTag("zzz", "false");
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        java.lang.reflect.Method m = Class.forName("com.onesignal.OneSignalStateSynchronizer").getDeclaredMethod("getToSyncUserState"); m.setAccessible(true);
        Object us = m.invoke(null); java.lang.reflect.Field f = us.getClass().getDeclaredField("syncValues"); f.setAccessible(true);
        System.out.println("TOSYNC " + f.get(us));
        System.out.println("OSPREFS " + a.getSharedPreferences("OneSignal", 0).getAll());
        System.out.println("CHPREFS " + a.getSharedPreferences("chillmo", 0).getAll());
        System.out.println("ITEMS " + (rv == null ? null : rv.getAdapter().getItemCount()));
    }
}
