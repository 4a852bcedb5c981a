/*
 * Placeholder screen bound to the sheet layout through BaseFragment; both lifecycle hooks are
 * empty, so it shows only what its layout declares.
 */
package com.albefen.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.albefen.base.BaseFragment;
import com.albefen.databinding.FragmentSheetBinding;

public class SheetFragment extends BaseFragment<FragmentSheetBinding> {
    private String id;

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSheetBinding binding, FragmentActivity requireActivity) {

    }
}
