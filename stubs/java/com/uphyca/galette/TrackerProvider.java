/** Stand-in for the GAlette analytics helper, which no registry serves: supplies trackers by name. */
package com.uphyca.galette;

import com.google.android.gms.analytics.Tracker;

/**
 * Implemented by the Application to hand out Google Analytics trackers.
 */
public interface TrackerProvider {

    Tracker getByName(String trackerName);
}
