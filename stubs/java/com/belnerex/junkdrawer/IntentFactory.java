/** Stand-in for the junkdrawer helper library, which no registry serves: builds view and share intents. */
package com.belnerex.junkdrawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class IntentFactory {

    private IntentFactory() {}

    /**
     * An ACTION_VIEW intent for url that only other apps than the context's own can take.
     *
     * @param newTask adds FLAG_ACTIVITY_NEW_TASK to the returned intent
     * @return null if no other app can open it, the targeted intent if one can, otherwise a chooser
     */
    public static Intent getOpenUrlExcludingCurrentApp(String url, String chooserTitle, boolean newTask, Context context) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(viewIntent, 0);
        String ownPackage = context.getPackageName();

        List<Intent> targeted = new ArrayList<>();
        for (ResolveInfo info : infos) {
            if (info.activityInfo == null || ownPackage.equals(info.activityInfo.packageName)) {
                continue;
            }
            Intent intent = new Intent(viewIntent);
            intent.setPackage(info.activityInfo.packageName);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            targeted.add(intent);
        }
        if (targeted.isEmpty()) {
            return null;
        }

        Intent result;
        if (targeted.size() == 1) {
            result = targeted.get(0);
        } else {
            result = Intent.createChooser(targeted.remove(0), chooserTitle);
            result.putExtra(Intent.EXTRA_INITIAL_INTENTS, targeted.toArray(new Parcelable[targeted.size()]));
        }
        if (newTask) {
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return result;
    }

    /**
     * A chooser for sharing url as text/plain, with an extra "copy to clipboard" entry.
     */
    public static Intent getSmartShareIntent(String title, String url, String chooserTitle,
                                             String copyToClipboardLabel, Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);

        Intent copyIntent = new Intent(context, CopyToClipboardActivity.class);
        copyIntent.putExtra(Intent.EXTRA_TEXT, url);
        LabeledIntent labeled = new LabeledIntent(copyIntent, context.getPackageName(), copyToClipboardLabel, 0);

        Intent chooser = Intent.createChooser(sendIntent, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{labeled});
        return chooser;
    }
}
