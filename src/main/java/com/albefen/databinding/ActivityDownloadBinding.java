/*
 * Caches the download layout's collapsing toolbar, list and toolbar once at bind time, with a
 * CoordinatorLayout root; both inflate overloads end in bind and the private constructor.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final CollapsingToolbarLayout ctl;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityDownloadBinding(@NonNull View rootView) {
    // The cast throws ClassCastException if the given view is not a CoordinatorLayout, so bind
    // accepts only a root of this kind.
    this.rootView = (CoordinatorLayout) rootView;
    this.ctl = rootView.findViewById(R.id.ctl);
    this.rv = rootView.findViewById(R.id.rv);
    this.toolbar = rootView.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; the single-argument overload sends a null
    // parent, so the result then gets no parent-derived layout params.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    return new ActivityDownloadBinding(rootView);
  }
}
