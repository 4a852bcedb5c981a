/*
 * Binds the main layout, whose root is a DrawerLayout, exposing nineteen views looked up by id
 * plus the root itself, all filled once in the constructor. The root is also exposed as drawer, so
 * both names point at one object. Callers get it through the inflate overloads or bind, each
 * ending in the private constructor.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;

import me.wcy.lrcview.LrcView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;
  @NonNull
  public final FrameLayout bottom;
  @NonNull
  public final MaterialCardView downCard;
  @NonNull
  public final DrawerLayout drawer;
  @NonNull
  public final NavigationView drawerRoot;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final LrcView lrcview;
  @NonNull
  public final TextView max;
  @NonNull
  public final TextView nameOne;
  @NonNull
  public final TextView nameTwo;
  @NonNull
  public final MaterialButton nextButton;
  @NonNull
  public final ImageView play;
  @NonNull
  public final MaterialCardView playCard;
  @NonNull
  public final FloatingActionButton playFab;
  @NonNull
  public final MaterialButton prevButton;
  @NonNull
  public final LinearProgressIndicator progressBar;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final ExtendedFloatingActionButton search;
  @NonNull
  public final Slider seekbar;
  @NonNull
  public final TextView time;
  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMainBinding(@NonNull View rootView) {
    // Cast to DrawerLayout; a root of another type fails here with ClassCastException.
    this.rootView = (DrawerLayout) rootView;
    this.bottom = rootView.findViewById(R.id.bottom);
    this.downCard = rootView.findViewById(R.id.down_card);
    // Not looked up by id: drawer is the root itself, the same object getRoot returns.
    this.drawer = (DrawerLayout) rootView;
    // drawerRoot is a NavigationView found below the root, a different object from drawer despite
    // the name.
    this.drawerRoot = rootView.findViewById(R.id.drawer_root);
    this.icon = rootView.findViewById(R.id.icon);
    this.lrcview = rootView.findViewById(R.id.lrcview);
    this.max = rootView.findViewById(R.id.max);
    this.nameOne = rootView.findViewById(R.id.name_one);
    this.nameTwo = rootView.findViewById(R.id.name_two);
    this.nextButton = rootView.findViewById(R.id.next_button);
    this.play = rootView.findViewById(R.id.play);
    this.playCard = rootView.findViewById(R.id.play_card);
    this.playFab = rootView.findViewById(R.id.play_fab);
    this.prevButton = rootView.findViewById(R.id.prev_button);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.rv = rootView.findViewById(R.id.rv);
    this.search = rootView.findViewById(R.id.search);
    this.seekbar = rootView.findViewById(R.id.seekbar);
    this.time = rootView.findViewById(R.id.time);
    this.toolbar = rootView.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout type rather than View, covariant with ViewBinding.getRoot, so
    // callers can use drawer methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // This one-argument overload is what BaseActivity's reflective inflate finds, since it passes
    // only the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching so this method can attach the root itself below when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Creates a fresh binding per call; binding the same root twice gives two objects referring to
    // the same views.
    return new ActivityMainBinding(rootView);
  }
}
