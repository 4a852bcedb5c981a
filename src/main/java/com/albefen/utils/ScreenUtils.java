package com.albefen.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels on the context's display.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
