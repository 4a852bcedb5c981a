/*
 * Binds the switch_item layout, whose root is itself the only bound view: one MaterialSwitch
 * exposed both as the root and as the color field. Both inflate methods end in bind, which checks
 * for null and casts the root, and stringDecrypt supplies the message for a null root.
 */
package com.albefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.albefen.R;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  private final MaterialSwitch rootView;

  @NonNull
  public final MaterialSwitch color;

  /**
   * rootView and color always receive the same object from bind, since the layout has no children
   * to look up.
   */
  private SwitchItemBinding(@NonNull MaterialSwitch rootView, @NonNull MaterialSwitch color) {
    this.rootView = rootView;
    this.color = color;
  }

  @Override
  @NonNull
  public MaterialSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterward so root is the switch itself, not the parent; a null
    // parent with attachToParent true throws here.
    View root = inflater.inflate(R.layout.switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    // Only a null root gets this message; a root of another type fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException(stringDecrypt("", 30));
    }

    MaterialSwitch color = (MaterialSwitch) rootView;

    return new SwitchItemBinding((MaterialSwitch) rootView, color);
  }

  /**
   * Same pair-to-byte decoding and chained XOR as the other bindings, but with its own constants;
   * on any exception it prints the trace and returns an empty string.
   */
  public static String stringDecrypt(String varargType,int i){try { int length=varargType.length()/2;char []chars=varargType.toCharArray();byte [] ivec=new byte[length];for (int j=0;j<length;j++){ivec[j]=(byte)("".indexOf(chars[(j*2)+1])|"".indexOf(chars[(j*2)])<<4);}byte keyB=(byte)(i^0x40);byte keyA=(byte)(ivec[0]^0x3d);ivec[0]=keyA;for (int j=1;j<length;j++){keyA=(byte)(keyA^ivec[j]^keyB);ivec[j]=keyA;} return new String(ivec,"");}catch (Exception e){e.printStackTrace();} return ""; }
}
