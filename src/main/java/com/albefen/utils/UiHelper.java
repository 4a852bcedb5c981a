package com.albefen.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's view helpers, shared by its screens.
 */
public final class UiHelper {
    private UiHelper() {
    }

    /** Sets a vertical list up, with its rows spaced by the given dp. */
    public static void setupList(RecyclerView rv, int spaceDp) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        if (spaceDp > 0) {
            int space = (int) ScreenUtils.dpToPx(spaceDp, rv.getContext());
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(android.graphics.Rect outRect, android.view.View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = space;
                }
            });
        }
    }
}
