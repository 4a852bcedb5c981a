package com.albefen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import util.UrlDecryptor;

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

    /** Shows the shared loading dialog, which the request's callback closes. */
    public static void showLoading(Context context) {
        UrlDecryptor.progressDialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .show();
    }

    /** Sets the screen's bottom sheet up: collapsed to its peek height, never hidden. */
    public static void setupBottomSheet(Activity activity, View sheet) {
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setHideable(false);
        behavior.setPeekHeight((int) ScreenUtils.dpToPx(64, activity));
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
