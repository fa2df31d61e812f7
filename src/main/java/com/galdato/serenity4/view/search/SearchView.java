/*
 * A search field built from an inflated layout around one edit text. It exposes the query text and
 * three callbacks: a tap on the right-side icon to cancel, the keyboard search action to submit,
 * and text changes. init installs default cancel and submit handlers; the public setters replace
 * them because the edit text holds one touch listener and one editor-action listener. Each
 * setOnQueryChangeListener call adds another text watcher, which calls the listener given in that
 * call.
 */
package com.galdato.serenity4.view.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;

public class SearchView extends FrameLayout {

    AppCompatEditText editText;
    /**
     * Used only by clearQuery; the watchers call the listener they captured.
     */
    OnQueryChangeListener onQueryChangeListener;

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnQuerySubmitListener {
        void onQuerySubmit(String query);
    }

    public interface OnQueryChangeListener {
        void onQueryChange(String query);
    }

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void clearQuery() {
        editText.getText().clear();
        // Clearing the text already fires the watchers with an empty string, so a listener
        // receives "" and then null.
        if (onQueryChangeListener != null) {
            onQueryChangeListener.onQueryChange(null);
        }
    }

    public void defocus() {
        // Requires the view's context to be an Activity, or the cast throws.
        Keyboard.hide((Activity) getContext());
    }

    public void focus() {
        Keyboard.show(editText);
    }

    public String getQuery() {
        return editText.getText().toString();
    }

    protected void init() {

        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated views to this FrameLayout, so findViewById on this view finds the
        // query field.
        inflater.inflate(R.layout.search_view, this, true);

        // Init widgets
        editText = findViewById(R.id.query);

        // Init click listeners
        initOnCancelClickListener();
        // Runs after editText is assigned, since both listeners are installed on it.
        initOnQuerySubmitClickListener();
    }

    protected void initOnCancelClickListener() {
        setOnCancelClickListener(() -> {
            clearQuery();
            focus();
        });
    }

    protected void initOnQuerySubmitClickListener() {
        setOnQuerySubmitListener((query) -> defocus());
    }

    /**
     * On Android O and later the flag sets whether autofill handles the field: true marks it
     * important, false excludes it. Older versions only get the hint.
     */
    public void setHint(String hint, boolean isSensitive) {
        editText.setHint(hint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isSensitive) {
                editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
            } else {
                editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {

        // Replaces any earlier touch listener, including the default set by init.
        editText.setOnTouchListener((v, event) -> {
            // Touch released on the right compound drawable
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap counts as cancel when x, in the edit text's own coordinates, falls within
                // the width of the right drawable (index 2 of left, top, right, bottom), measured
                // from the right edge. The layout must set a right drawable, or this line throws.
                if (event.getX() >= editText.getWidth() - editText.getCompoundDrawables()[2].getBounds().width()) {

                    // Click on cancel
                    onCancelClickListener.onCancelClick();
                    // Consumes the tap so the edit text does not also move the cursor. Returning
                    // false below leaves other touches to normal handling.
                    return true;
                }
            }
            return false;
        });
    }

    public void setOnQueryChangeListener(OnQueryChangeListener onQueryChangeListener) {
        this.onQueryChangeListener = onQueryChangeListener;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole new text after every edit, including programmatic ones from
                // setQuery and clearQuery.
                onQueryChangeListener.onQueryChange(s.toString());
            }
        });
    }

    public void setOnQuerySubmitListener(OnQuerySubmitListener onQuerySubmitListener) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action submits; other editor actions fall through to the edit text's
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onQuerySubmitListener.onQuerySubmit(getQuery());
                return true;
            }
            return false;
        });
    }

    public void setQuery(String query) {
        // Fires the text watchers, so query change listeners receive the new text.
        editText.setText(query);
    }
}
