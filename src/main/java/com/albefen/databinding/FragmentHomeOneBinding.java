/*
 * Binds the home_one fragment layout: a NestedScrollView root holding four RecyclerViews and a
 * TextView named newGo, each found by id once. The three-argument inflate is the one a
 * BaseFragment subclass reaches through reflection, passing its container as parent.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;

public final class FragmentHomeOneBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;
  @NonNull
  public final RecyclerView artistRv;
  @NonNull
  public final RecyclerView listRv;
  @NonNull
  public final TextView newGo;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final RecyclerView songRv;

  private FragmentHomeOneBinding(@NonNull View rootView) {
    this.rootView = (NestedScrollView) rootView;
    // Each layout id maps to a camel-case field, for example artist_rv to artistRv; rv is its own
    // id, separate from the three prefixed lists.
    this.artistRv = rootView.findViewById(R.id.artist_rv);
    this.listRv = rootView.findViewById(R.id.list_rv);
    this.newGo = rootView.findViewById(R.id.new_go);
    this.rv = rootView.findViewById(R.id.rv);
    this.songRv = rootView.findViewById(R.id.song_rv);
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When called from a fragment with its container and false, the container only supplies layout
    // params; the fragment system attaches the returned view.
    View root = inflater.inflate(R.layout.fragment_home_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeOneBinding bind(@NonNull View rootView) {
    return new FragmentHomeOneBinding(rootView);
  }
}
