/*
 * Hides the error on a dialog's text input as soon as its text changes, so an earlier validation
 * error clears when the user edits.
 */
package com.albefen;

import android.text.Editable;
import android.text.TextWatcher;

import com.albefen.databinding.DialogEditBinding;

public final class KeywordErrorClearWatcher implements TextWatcher {
    public final DialogEditBinding binding;

    public KeywordErrorClearWatcher(DialogEditBinding binding) {
        this.binding = binding;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs on every edit, deletions included.
        this.binding.textInputLayout.setErrorEnabled(false);
    }
}
