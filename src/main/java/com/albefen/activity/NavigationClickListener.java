/*
 * Forwards a click to a static fragment handler picked by the code given at construction; codes
 * other than 2 and 3 leave the click doing nothing.
 */
package com.albefen.activity;

import android.view.View;

import com.albefen.fragment.HomeOneFragment;
import com.albefen.fragment.HomeTwoFragment;

/**
 * A click that navigates: 2 to the playlist square (HomeOneFragment), 3 back up (HomeTwoFragment).
 */
public class NavigationClickListener implements View.OnClickListener {
    private final int which;

    public NavigationClickListener(int which) {
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (which == 2) {
            HomeOneFragment.onNavigateClick(view);
        } else if (which == 3) {
            HomeTwoFragment.onNavigateUpClick(view);
        }
    }
}
