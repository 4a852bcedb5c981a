package theme;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Resolves a colour attribute of the context's theme.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The theme's colour for attr, or the colour resource fallback where the theme has none. */
    public static int getColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return ContextCompat.getColor(context, fallback);
    }
}
