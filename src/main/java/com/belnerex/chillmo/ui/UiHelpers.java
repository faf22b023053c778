/*
 * Small static helpers for UI code: finding the Activity behind a Context, reading a color
 * attribute, placing a drawable before or after text as an image span, showing messages in a
 * Snackbar, and turning a date into a localized relative-time string. The methods share no state
 * and can be called in any order, and the private constructor keeps the class from being
 * instantiated.
 */
package com.belnerex.chillmo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.squareup.phrase.Phrase;
import com.belnerex.chillmo.R;
import com.belnerex.eon.Eon;
import com.belnerex.eon.TimeBuilder;

import java.util.Date;
import java.util.List;

/**
 * Static helper methods for the ui layer.
 */
public class UiHelpers {

    private UiHelpers() {

    }

    @Nullable
    public static Activity getActivityForContext(Context context) {
        Activity activity = null;
        // Walks down the chain of base contexts until it reaches an Activity or a context that is
        // not a ContextWrapper; a null or non-wrapper context ends the loop at once and yields
        // null.
        while (context instanceof ContextWrapper && activity == null) {
            if (context instanceof Activity) {
                activity = (Activity)context;
            } else {
                context = ((ContextWrapper)context).getBaseContext();
            }
        }

        return activity;
    }

    @ColorInt
    public static int getColorFromThemeAttribute(@AttrRes int attr,
                                                 Resources.Theme t) {
        final int[] attrs = new int[] {
                attr
        };

        // The attribute is resolved against the AppTheme style through this theme, not against the
        // theme's own applied style; if it holds no color, getColor returns the default -1, which
        // as a color int is opaque white.
        TypedArray ta = t.obtainStyledAttributes(R.style.AppTheme, attrs);
        int color = ta.getColor(0, -1);

        // Returns the TypedArray to its pool, so it must not be read after this call.
        ta.recycle();
        return color;
    }

    public static Spannable prependDrawable(CharSequence text, Drawable drawable) {
        // A leading space is added as a placeholder for the image: for "Hi" the spannable is " Hi"
        // and the span covers index 0 to 1.
        Spannable spannable = new SpannableString(TextUtils.concat(" ", text));

        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public static Spannable appendDrawable(CharSequence text, Drawable drawable) {
        Spannable spannable = new SpannableString(TextUtils.concat(text, " "));

        // The span covers only the trailing space added above, so for "Hi" (length 3 after
        // concatenation) it runs from 2 to 3.
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), spannable.length() - 1,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public static void showError(@Nullable CharSequence text, View container) {
        // A null message falls back to the generic error string resource.
        if (text == null) {
            Snackbar.make(container, R.string.generic_error, Snackbar.LENGTH_LONG)
                    .show();
        } else {
            showSnackbar(text, container);
        }
    }

    public static void showSnackbar(CharSequence text, View container) {
        Snackbar.make(container, text, Snackbar.LENGTH_LONG)
                .show();
    }

    public static String getRelativeTime(Date date,
                                         Eon.Length length,
                                         int maxUnits,
                                         Context context) {

        List<String> units
                = Eon.getTimeUnits(date, length, maxUnits, false, TimeBuilder.TimeFrames.SECOND,
                TimeBuilder.TimeFrames.YEAR, context);
        // At most the first two units are shown, and any further units that maxUnits lets through
        // are dropped; a null or empty list falls back to Date.toString().
        if(units != null && units.size() >= 1) {
            if (units.size() == 1) {
                return Phrase.from(context, R.string.relative_time_one_unit)
                        .put("first", units.get(0))
                        .format()
                        .toString();
            } else {
                return Phrase.from(context, R.string.relative_time_two_units)
                        .put("first", units.get(0))
                        .put("second", units.get(1))
                        .format()
                        .toString();
            }
        } else {
            return date.toString();
        }
    }
}
