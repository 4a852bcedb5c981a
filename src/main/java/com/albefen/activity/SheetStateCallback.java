package com.albefen.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Follows a screen's bottom sheet; which screen is told by the first argument
 * (3: ArtistDetailActivity, whose list fades as the sheet rises over it).
 */
public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final int which;
    private final Object target;

    public SheetStateCallback(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        if (which == 3) {
            ((ArtistDetailActivity) target).binding.rv.setAlpha(1 - Math.max(0, slideOffset));
        }
    }
}
