/*
 * An icon drawable that always reports itself as not stateful. Its constant state hands back this
 * very instance from newDrawable instead of building a copy, so every drawable obtained through
 * that state shares bounds, alpha and other settings with the original. The
 * changing-configurations mask is always 0.
 */
package com.belnerex.chillmo.ui.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.joanzapata.iconify.Icon;

public class NonStatefulIconDrawable extends PaddedIconDrawable {
    ConstantState constantState = new ConstantState(this);

    public NonStatefulIconDrawable(Context context, Icon icon) {
        super(context, icon);
    }

    @Override
    public boolean isStateful() {
        return false;
    }

    @Override
    public NonStatefulIconDrawable.ConstantState getConstantState() {
        return constantState;
    }

    public static class ConstantState extends Drawable.ConstantState {
        private Drawable drawable;

        public ConstantState(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Drawable newDrawable() {
            return drawable;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
