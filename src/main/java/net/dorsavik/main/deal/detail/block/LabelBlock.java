/*
 * Builds a view block that shows a label as styled HTML text. The definition constructor takes the
 * text from the third comma part of the definition. init then inflates text_block and sets the
 * text, converted by Html.fromHtml, on its TextView.
 */
package net.dorsavik.main.deal.detail.block;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import net.dorsavik.main.R;

/**
 * Specific view block for styled texts, taken from the third part of its definition.
 */
public class LabelBlock extends ViewBlock {

    String text;

    public LabelBlock(Context context) {
        super(context);
    }

    public LabelBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LabelBlock(Context context, String definition) {
        super(context);

        String[] definitionParts = definition.split(",");

        // Text after a further comma is dropped, and the part is not trimmed, so "label, a, b"
        // shows " b". A missing part gives an empty label.
        this.text = definitionParts.length > 2 ? definitionParts[2] : "";

        // init reads text, so text must be set before this call.
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.text_block, this);
        TextView textView  = findViewById(R.id.text);
        Spannable textHtml = (Spannable) Html.fromHtml(text);

        textView.setText(textHtml);
    }

}
