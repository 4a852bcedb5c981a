/*
 * Binds the playlist detail fragment layout: a CoordinatorLayout root with collapsing toolbar,
 * image, list and toolbar, each found by id once. It matches the playlist detail activity binding
 * except that it has no SmartRefreshLayout.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentPlaylistDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final CollapsingToolbarLayout ctl;
  @NonNull
  public final ImageView image;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentPlaylistDetailBinding(@NonNull View rootView) {
    // The root cast comes first, so a wrong view fails before any lookups run.
    this.rootView = (CoordinatorLayout) rootView;
    this.ctl = rootView.findViewById(R.id.ctl);
    this.image = rootView.findViewById(R.id.image);
    this.rv = rootView.findViewById(R.id.rv);
    this.toolbar = rootView.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate from attaching; the check below attaches only on request,
    // and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_playlist_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistDetailBinding bind(@NonNull View rootView) {
    // Each call makes a new wrapper; the views themselves are referenced, not copied.
    return new FragmentPlaylistDetailBinding(rootView);
  }
}
