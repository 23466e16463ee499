package com.aliyun.iot.ilop.demo.login;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher whose methods do nothing, so callers override only what they need. */
public class TextWatcherWrap implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
