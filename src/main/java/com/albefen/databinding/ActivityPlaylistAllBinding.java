/*
 * Binds the playlist-all layout: a CoordinatorLayout root holding a collapsing toolbar, a toolbar,
 * a TabLayout and a ViewPager2, each looked up once by id in the constructor. The tab and pager
 * are only exposed here; pairing them is left to the caller.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.albefen.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityPlaylistAllBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final CollapsingToolbarLayout ctl;
  @NonNull
  public final TabLayout tab;
  @NonNull
  public final MaterialToolbar toolbar;
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityPlaylistAllBinding(@NonNull View rootView) {
    this.rootView = (CoordinatorLayout) rootView;
    this.ctl = rootView.findViewById(R.id.ctl);
    this.tab = rootView.findViewById(R.id.tab);
    this.toolbar = rootView.findViewById(R.id.toolbar);
    // The view_pager id maps to the camel-case field viewPager.
    this.viewPager = rootView.findViewById(R.id.view_pager);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaylistAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds root to parent only on request; a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_playlist_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaylistAllBinding bind(@NonNull View rootView) {
    // Each call returns a new wrapper around the given root.
    return new ActivityPlaylistAllBinding(rootView);
  }
}
