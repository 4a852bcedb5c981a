package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;
  @NonNull
  public final FrameLayout bottom;
  @NonNull
  public final DrawerLayout drawer;
  @NonNull
  public final NavigationView drawerRoot;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final ExtendedFloatingActionButton search;
  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMainBinding(@NonNull View rootView) {
    this.rootView = (DrawerLayout) rootView;
    this.bottom = rootView.findViewById(R.id.bottom);
    this.drawer = (DrawerLayout) rootView;
    this.drawerRoot = rootView.findViewById(R.id.drawer_root);
    this.rv = rootView.findViewById(R.id.rv);
    this.search = rootView.findViewById(R.id.search);
    this.toolbar = rootView.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    return new ActivityMainBinding(rootView);
  }
}
