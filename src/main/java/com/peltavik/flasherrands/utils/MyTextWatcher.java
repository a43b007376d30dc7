/*
 * Empty beforeTextChanged and onTextChanged bodies let subclasses implement only afterTextChanged,
 * which remains abstract here.
 */
package com.peltavik.flasherrands.utils;

import android.text.TextWatcher;

/**
 * 只需要afterTextChanged的TextWatcher
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
