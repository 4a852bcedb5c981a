/*
 * Binds the item_down layout to typed fields for a row showing a name, file size, speed, icon,
 * progress bar and a button. inflate builds the row, bind wraps it, and the constructor looks up
 * each child by id once, so callers use the fields without further lookups.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ItemDownBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;
  @NonNull
  public final MaterialButton button;
  @NonNull
  public final MaterialCardView cardview;
  @NonNull
  public final TextView fileSize;
  @NonNull
  public final MaterialCardView iconCard;
  @NonNull
  public final ImageView imageview1;
  @NonNull
  public final TextView name;
  @NonNull
  public final LinearProgressIndicator progressBar;
  @NonNull
  public final TextView speed;

  private ItemDownBinding(@NonNull View rootView) {
    this.rootView = (MaterialCardView) rootView;
    this.button = rootView.findViewById(R.id.button);
    // cardview is the root card itself, not a child, so it and getRoot refer to the same view.
    this.cardview = (MaterialCardView) rootView;
    this.fileSize = rootView.findViewById(R.id.file_size);
    this.iconCard = rootView.findViewById(R.id.icon_card);
    this.imageview1 = rootView.findViewById(R.id.imageview1);
    this.name = rootView.findViewById(R.id.name);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.speed = rootView.findViewById(R.id.speed);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_down, parent, false);
    // The row is added only after inflation; when attachToParent is true, parent must be non-null
    // for this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownBinding bind(@NonNull View rootView) {
    return new ItemDownBinding(rootView);
  }
}
