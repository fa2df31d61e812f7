package com.galdato.serenity4.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;

/**
 * Labelled one-line text input (R.layout.text_field: a TextView "label" and an EditText "edit").
 * The EditText keeps its text across recreation itself.
 */
public class TextField extends FrameLayout {

    TextView labelView;
    EditText editText;

    public TextField(Context context) {
        super(context);
        init(null);
    }

    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Null while the field is empty: Search.hasQuery counts any non-null query as set.
     */
    public String getText() {
        String text = editText.getText().toString();
        return text.isEmpty() ? null : text;
    }

    protected void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.text_field, this);

        labelView = findViewById(R.id.label);
        editText = findViewById(R.id.edit);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TextField, 0, 0);
            labelView.setText(a.getString(R.styleable.TextField_textField_label));
            a.recycle();
        }
    }

    /**
     * Null empties the field.
     */
    public void setText(String text) {
        editText.setText(text);
    }
}
