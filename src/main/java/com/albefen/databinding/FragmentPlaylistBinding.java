/*
 * Binds the playlist fragment layout, whose root is itself a SmartRefreshLayout holding a
 * RecyclerView; the root is exposed both by getRoot and as srl.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentPlaylistBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final SmartRefreshLayout srl;

  private FragmentPlaylistBinding(@NonNull View rootView) {
    this.rootView = (SmartRefreshLayout) rootView;
    // rv is found by id among the refresh layout's descendants.
    this.rv = rootView.findViewById(R.id.rv);
    // No lookup: srl is the root cast again, the same object as rootView.
    this.srl = (SmartRefreshLayout) rootView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; adding to parent happens only when requested and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View rootView) {
    return new FragmentPlaylistBinding(rootView);
  }
}
