/** Stand-in for the junkdrawer helper library, which no registry serves: string and text helpers. */
package com.belnerex.junkdrawer;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class StringHelpers {

    private StringHelpers() {}

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /**
     * Joins the items' string forms, e.g. [4, 9] and "," give "4,9"; an empty or null list gives "".
     */
    public static String join(List<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(items.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * Shows the html in the text view, with links reported to the callback instead of opened.
     */
    public static void setTextViewHtml(final TextView textView, String html, final LinkClickedCallback callback) {
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.linkWasClicked(span.getURL(), textView, widget);
                    }
                }
            }, start, end, flags);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface LinkClickedCallback {
        void linkWasClicked(String url, TextView textView, View view);
    }
}
