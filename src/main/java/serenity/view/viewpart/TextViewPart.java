/*
 * Shows one piece of HTML as styled text in a TextView inflated into this frame. Whoever creates
 * it sets the link handler and selectability before calling inflate, because inflate reads both to
 * decide on link handling and text selection.
 */
package serenity.view.viewpart;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.view.link.LinkHandler;
import serenity.view.text.ActionModeCallback;

public class TextViewPart extends FrameLayout implements ViewPart {

    String text;

    LinkHandler linkHandler;
    boolean isSelectable;

    public TextViewPart(Context context, String text) {
        super(context);
        this.text = text;
        prepareText();
    }

    /**
     * Removes one leading pair of line breaks, so "<br /><br />Hi" becomes "Hi" and the part does
     * not open with blank lines. A second pair after the first is kept.
     */
    protected void prepareText() {
        String breaker = "<br /><br />";
        if (text.startsWith(breaker)) {
            text = text.substring(breaker.length());
        }
    }

    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    public void setIsSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    @Override
    public boolean inflate(LayoutInflater inflater) {
        // The layout is attached to this frame, which is why findViewById on this view finds the
        // text view.
        inflater.inflate(R.layout.view_part_text, this, true);
        TextView textView = findViewById(R.id.text);
        Spannable spannableText = (Spannable) Html.fromHtml(text);
        if (linkHandler != null) {
            // Links are changed only when a handler is set, and the same handler then acts as the
            // movement method that receives taps on them.
            spannableText = LinkHandler.beautifyLinks(spannableText);
            textView.setMovementMethod(linkHandler);
        }
        if (isSelectable) {
            textView.setTextIsSelectable(true);
            // Selection requires the inflater's context to be an ActionBarActivity, or the cast
            // throws.
            textView.setCustomSelectionActionModeCallback(new ActionModeCallback((ActionBarActivity) inflater.getContext()));
        }
        textView.setText(spannableText);
        return true;
    }

}
