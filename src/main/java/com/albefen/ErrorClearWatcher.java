/*
 * Hides a dialog input's error as soon as the user edits the text, by disabling error display on
 * its TextInputLayout in onTextChanged. The before and after callbacks do nothing.
 */
package com.albefen;

import android.text.Editable;
import android.text.TextWatcher;

import com.albefen.databinding.DialogBindBinding;

public final class ErrorClearWatcher implements TextWatcher {
    public final DialogBindBinding binding;

    public ErrorClearWatcher(DialogBindBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.binding.textInputLayout.setErrorEnabled(false);
    }
}
