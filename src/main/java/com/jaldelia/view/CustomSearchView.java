/*
 * A search box that combines a CustomEditText, a close icon and a progress indicator, and forwards
 * events to three optional listeners held in package-private fields. The close icon shows only
 * while the box has text and no progress is visible; showProgress and hideProgress re-apply that
 * rule through updateCloseButton. The close icon's visibility is saved and restored with the
 * instance state through SavedState.
 */
package com.jaldelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;

public class CustomSearchView extends RelativeLayout {

    CustomEditText searchEditText;
    private View closeImageView;
    private View progressBar;

    OnDoneListener doneListener;

    OnTextChangedListener textChangedListener;

    OnCloseListener closeListener;

    public CustomSearchView(Context context) {
        super(context);

        initViews(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.search_view, this);

        // In the layout editor preview no child views are looked up or wired, so the fields stay
        // null there.
        if (!isInEditMode()) {
            searchEditText = (CustomEditText) findViewById(R.id.searchEditText);
            closeImageView = findViewById(R.id.closeImageView);
            progressBar = findViewById(R.id.progressBar);

            searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
            searchEditText.setOnKeyboardListener(new SearchClearListener(this));
            closeImageView.setOnClickListener(new SearchClickListener(this));

            if (attrs != null) {
                // Reads the hint from the first attribute of the CustomSearchView styleable. The
                // TypedArray is recycled even if setting the hint throws.
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                        R.styleable.CustomSearchView, 0, 0);
                try {
                    searchEditText.setHint(typedArray.getString(0));
                } finally {
                    typedArray.recycle();
                }
            }

            // The box starts empty, so the close icon starts hidden.
            closeImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.visibility = closeImageView.getVisibility();

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes straight to the parent.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        closeImageView.setVisibility(ss.visibility);
    }

    public void setHint(String hint) {
        searchEditText.setHint(hint);
    }

    /**
     * Shows the close icon only for non-empty text while the progress indicator is not VISIBLE.
     * Otherwise the icon is INVISIBLE, which keeps its layout space.
     */
    final void updateCloseButton() {
        if (searchEditText.getText().length() > 0 &&
                progressBar.getVisibility() != View.VISIBLE) {
            closeImageView.setVisibility(View.VISIBLE);
        } else {
            closeImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

        updateCloseButton();
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);

        updateCloseButton();
    }

    /**
     * Resets the text, the icon and the progress directly, without going through
     * updateCloseButton.
     */
    public void clearSearch() {
        searchEditText.setText("");

        // Uses the context-only keyboard helper, unlike hideKeyboard, which passes the edit text.
        DialogUtils.hideKeyboard(getContext());

        closeImageView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        DialogUtils.hideKeyboard(getContext(), searchEditText);
    }

    public void showKeyboard() {
        // Focus is requested first so the soft keyboard attaches to this field. SHOW_IMPLICIT is
        // only a request, and the system may decline it.
        searchEditText.requestFocus();
        ((android.view.inputmethod.InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchEditText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
    }

    public void setText(String text) {
        searchEditText.setText(text);
    }

    public String getText() {
        return searchEditText.getText().toString();
    }

    public void setOnDoneListener(OnDoneListener listener) {
        this.doneListener = listener;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * The parcel holds the parent state followed by the visibility int. The Parcel constructor
     * must read them in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {

        int visibility;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            visibility = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(visibility);
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new SearchStateCreator();
    }

    public interface OnTextChangedListener {

        void onTextChanged(String text);
    }

    public interface OnDoneListener {

        void onDone();
    }

    public interface OnCloseListener {

        void onClose();
    }
}
