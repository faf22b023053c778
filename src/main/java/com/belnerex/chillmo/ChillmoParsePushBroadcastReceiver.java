/*
 * Declares an empty public class that has no members of its own.
 */
package com.belnerex.chillmo;

public class ChillmoParsePushBroadcastReceiver {
}
