package com.jaldelia.view;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final CustomSearchView customSearchView;

    SearchTextWatcher(CustomSearchView customSearchView) {
        this.customSearchView = customSearchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button follows the text, then the listener gets the new query.
        customSearchView.updateCloseButton();
        if (customSearchView.textChangedListener != null) {
            customSearchView.textChangedListener.onTextChanged(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
