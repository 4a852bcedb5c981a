/*
 * Binds an edit dialog layout whose TextInputLayout root contains a TextInputEditText; the root is
 * exposed both as getRoot and as textInputLayout, and the edit text is looked up by id.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albefen.R;

public final class DialogEditBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;
  @NonNull
  public final TextInputEditText editText;
  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogEditBinding(@NonNull View rootView) {
    this.rootView = (TextInputLayout) rootView;
    // Found by id among the root's descendants; textInputLayout below needs no lookup because it
    // is the root.
    this.editText = rootView.findViewById(R.id.edit_text);
    this.textInputLayout = (TextInputLayout) rootView;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    return new DialogEditBinding(rootView);
  }
}
