/*
 * Drives the custom feed settings screen under Robolectric and checks what it stores. The first
 * test waits for the sub category list to load, then turns one switch off. It checks the stored
 * disabled ids, the push tag sent for that category and the activity's result. The second test
 * flips the push switch and reads the stored push flag back each time.
 */
package com.belnerex.chillmo;

import static com.belnerex.chillmo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.Switch;

import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.ui.activities.CustomFeedSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The custom feed settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFeedSettingsActivityTest {

    @Before
    public void resetStaticState() throws Exception {
        resetRepositories();
    }

    @Test
    public void switchingACategoryOffStoresItSendsItsTagAndChangesTheResult() throws Exception {
        assertFalse(CustomFeedRepository.isConfigured());
        CustomFeedSettingsActivity activity = Robolectric.buildActivity(CustomFeedSettingsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test idles until all 16 sub category rows are
        // there before it reads the stored state.
        idleUntil("the sub categories", () -> itemCount(list) == 16);

        // The first load of an unconfigured feed stores every category's state.
        assertTrue(CustomFeedRepository.isConfigured());
        assertTrue(CustomFeedRepository.getDisabledCategoryIds().isEmpty());

        Switch pc = (Switch) findByText(list, "PC");
        assertTrue(pc.isChecked());
        // The change is made while the switch reports itself pressed, as it would during a touch,
        // and the expected storage and tag updates below rely on that.
        pc.setPressed(true);
        pc.setChecked(false);

        assertEquals(java.util.Collections.singletonList(100L), CustomFeedRepository.getDisabledCategoryIds());
        assertEquals("false", PushTags.get().optString("pc"));
        // RESULT_OK is the reply that makes the main screen reload its custom feed tabs, as
        // MainActivityTest shows.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void thePushSettingFlipsTheStoredValue() throws Exception {
        CustomFeedSettingsActivity activity = Robolectric.buildActivity(CustomFeedSettingsActivity.class).setup().get();
        SwitchCompat pushSwitch = (SwitchCompat) activity.findViewById(R.id.push_switch);
        // The push switch starts checked, which this test takes as the stored default.
        assertTrue(pushSwitch.isChecked());

        pushSwitch.setChecked(false);
        assertFalse(CustomFeedRepository.isPushEnabled());
        pushSwitch.setChecked(true);
        assertTrue(CustomFeedRepository.isPushEnabled());
    }
}
