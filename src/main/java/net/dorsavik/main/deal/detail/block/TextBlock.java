/*
 * Renders a plain description part as HTML text with tappable links. The constructor stores the
 * text, removes one leading double line break in prepareText, then calls init. init inflates
 * text_block, converts the HTML and runs it through LinkHandler.beautifyLinks. It then sets the
 * given LinkHandler as movement method, so link taps reach it.
 */
package net.dorsavik.main.deal.detail.block;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galdato.serenity4.view.link.LinkHandler;

import net.dorsavik.main.R;

/**
 * Default block for generic text blocks.
 */
public class TextBlock extends ViewBlock {

    String text;

    public TextBlock(Context context) {
        super(context);
    }

    public TextBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextBlock(Context context, String text, LinkHandler linkHandler) {
        super(context);

        this.text = text;

        // Order matters: init renders text as it stands, so prepareText has to trim it first.
        prepareText();
        init(linkHandler);
    }

    protected void init(LinkHandler linkHandler) {
        inflate(getContext(), R.layout.text_block, this);
        TextView textView  = findViewById(R.id.text);
        Spannable textHtml = (Spannable) Html.fromHtml(text);
        textHtml           = LinkHandler.beautifyLinks(textHtml);

        textView.setMovementMethod(linkHandler);
        textView.setText(textHtml);
    }

    protected void prepareText() {
        final String distance = "<br /><br />";

        // Only one exact leading pair is removed, so "<br /><br /><br /><br />Hi" keeps "<br /><br
        // />Hi", and "<br><br>" is left alone.
        if (text.startsWith(distance)) {
            text = text.substring(distance.length());
        }
    }

}
