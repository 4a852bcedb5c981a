/*
 * Binds the fragment_sheet layout, whose root is a MaterialCardView, to typed fields: inflate
 * builds the view tree and hands it to bind, which wraps it, and getRoot returns the card for the
 * caller to attach or return.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentSheetBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;
  @NonNull
  public final TextView content;

  private FragmentSheetBinding(@NonNull View rootView) {
    // The cast throws ClassCastException if the view passed to bind is not a MaterialCardView.
    this.rootView = (MaterialCardView) rootView;
    this.content = rootView.findViewById(R.id.content);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand below, so the returned root is always the
    // inflated card and never the parent.
    View root = inflater.inflate(R.layout.fragment_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetBinding bind(@NonNull View rootView) {
    return new FragmentSheetBinding(rootView);
  }
}
