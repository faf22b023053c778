package com.belnerex.chillmo.ui.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.belnerex.junkdrawer.DimensionHelpers;

/**
 * An icon drawable that keeps a padding between its bounds and the icon it draws.
 */
public class PaddedIconDrawable extends IconDrawable {
    public static final int PADDING_DP = 4;

    protected final float padding;

    public PaddedIconDrawable(Context context, Icon icon) {
        super(context, icon);
        padding = DimensionHelpers.getPixelsForDp(PADDING_DP, context);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 2 * padding) {
            super.draw(canvas);
            return;
        }
        // The icon is scaled down about the centre so that the padding stays free on every side.
        float scale = (size - 2 * padding) / size;
        canvas.save();
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());
        super.draw(canvas);
        canvas.restore();
    }
}
