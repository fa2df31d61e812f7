/*
 * Button that shows a title, an optional formatted number and a caret image, configured either
 * from XML attributes or from constructor arguments. Every constructor ends in init, which reads
 * any styled attributes, inflates the layout, fills the text views and attaches the click listener
 * passed in code. UNSET_VALUE means no number is shown, so the value text is cleared. setTitle and
 * setValue refresh the views at once.
 */
package com.galdato.serenity4.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.NumberConverter;

public class NavigationButton extends LinearLayout {

    /**
     * This sentinel means no number is shown, so a real value of -1 cannot be displayed.
     */
    public static final int UNSET_VALUE = -1;


    TextView titleView;
    TextView valueView;

    ImageView caretView;
    String title;
    int value = UNSET_VALUE;
    View layoutView;

    boolean innerRipple = true;

    OnClickListener onClickListener;


    public NavigationButton(Context context) {
        super(context);
        // Without attributes or a title, updateViews leaves the layout's inflated text untouched.
        init(null);
    }

    public NavigationButton(Context context, String title, OnClickListener onClickListener) {
        this(context, title, UNSET_VALUE, onClickListener);
    }

    public NavigationButton(Context context, String title, int value, OnClickListener onClickListener) {
        super(context);
        this.title = title;
        this.value = value;
        this.onClickListener = onClickListener;
        init(null);
    }

    public NavigationButton(Context context, int titleStringId, OnClickListener onClickListener) {
        this(context, context.getString(titleStringId), onClickListener);
    }

    public NavigationButton(Context context, int titleStringId, int value, OnClickListener onClickListener) {
        this(context, context.getString(titleStringId), value, onClickListener);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    public String getTitle() {
        return this.title;
    }

    public int getValue() {
        return this.value;
    }

    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext()
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.NavigationButton, 0, 0);
            this.title = a.getString(R.styleable.NavigationButton_navigationButton_title);
            // A missing value attribute falls back to UNSET_VALUE, so no number is shown.
            this.value = a.getInt(R.styleable.NavigationButton_navigationButton_value, UNSET_VALUE);
            this.innerRipple = a.getBoolean(R.styleable.NavigationButton_navigationButton_innerRipple, true);
            // recycle hands the TypedArray back to the framework and must come after the last
            // read.
            a.recycle();
        }

        initLayout();

        updateViews();
        updateOnClickListener();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.navigation_button, this);

        this.layoutView = findViewById(R.id.nav_button_layout);
        this.titleView = findViewById(R.id.title);
        this.valueView = findViewById(R.id.value);
        this.caretView = findViewById(R.id.caret);

        if(!this.innerRipple) {
            // The inner layout's background is cleared only when innerRipple is false; the
            // attribute defaults to true.
            this.layoutView.setBackground(null);
        }
    }

    public void setTextColor(int color) {
        this.titleView.setTextColor(color);
        this.valueView.setTextColor(color);
        // The caret is an image, so a color filter tints it to match both texts.
        this.caretView.setColorFilter(color);
    }

    public void setTitle(String title) {
        this.title = title;
        updateViews();
    }

    public void setValue(int value) {
        this.value = value;
        updateViews();
    }

    protected void updateOnClickListener() {
        // Only the code-built constructors supply a listener here. XML-built buttons rely on a
        // later setOnClickListener call.
        if (this.onClickListener != null) {
            setOnClickListener(this.onClickListener);
        }
    }

    protected void updateViews() {
        // With a null title neither text view is updated, so a value set without a title does not
        // appear.
        if (this.title != null) {
            this.titleView.setText(this.title);

            if(this.value != UNSET_VALUE) {
                this.valueView.setText(NumberConverter.get().format(this.value));
            }
            else {
                this.valueView.setText("");
            }
        }
    }

}
