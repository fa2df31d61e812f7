package net.dorsavik.viewpart;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.ArrayList;

import net.dorsavik.deal.DealItem;

import serenity.view.link.LinkHandler;
import serenity.view.viewpart.ViewPart;

/**
 * Builds the views of a deal description: its blocks are separated by "#b#"; each block with text
 * becomes a text view whose links go to the link handler. Blocks of the app's other kinds
 * ("%map,..." and the like, also inside HTML comments) have no text and are left out.
 */
public class ViewPartFactory {

    Activity activity;
    DealItem dealItem;
    LinkHandler linkHandler;

    public ViewPartFactory(Activity activity, DealItem dealItem) {
        this.activity = activity;
        this.dealItem = dealItem;
    }

    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    public ArrayList<ViewPart> createFromHtml(String html) {
        ArrayList<ViewPart> list = new ArrayList<>();
        for (String block : html.split("#b#")) {
            CharSequence text = Html.fromHtml(block.trim());
            String plainText = text.toString().trim();
            if (!plainText.isEmpty() && !plainText.startsWith("%")) {
                list.add(new TextPart(text));
            }
        }
        return list;
    }

    class TextPart extends TextView implements ViewPart {

        CharSequence text;

        TextPart(CharSequence text) {
            super(activity);
            this.text = text;
        }

        @Override
        public boolean inflate(LayoutInflater inflater) {
            Spannable spannable = new SpannableString(text);
            setText(spannable);
            if (linkHandler != null) {
                setMovementMethod(linkHandler);
            }
            return true;
        }
    }
}
