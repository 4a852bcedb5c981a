/*
 * Binds the item_home_music layout, a card with a song's name, artist, image and a more button, to
 * typed fields; the constructor resolves each child by id once, and inflate or bind produce the
 * holder.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;

public final class ItemHomeMusicBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;
  @NonNull
  public final TextView artist;
  @NonNull
  public final ImageView image;
  @NonNull
  public final ImageButton more;
  @NonNull
  public final TextView name;

  private ItemHomeMusicBinding(@NonNull View rootView) {
    // bind fails with ClassCastException when given a root that is not a MaterialCardView.
    this.rootView = (MaterialCardView) rootView;
    this.artist = rootView.findViewById(R.id.artist);
    this.image = rootView.findViewById(R.id.image);
    this.more = rootView.findViewById(R.id.more);
    this.name = rootView.findViewById(R.id.name);
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater take the parent's layout params for the
    // card.
    View root = inflater.inflate(R.layout.item_home_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMusicBinding bind(@NonNull View rootView) {
    return new ItemHomeMusicBinding(rootView);
  }
}
