package com.galdato.serenity4.view.link;

import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that passes taps on URL links to a listener instead of opening them.
 */
public class LinkHandler extends LinkMovementMethod {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    OnLinkClickListener listener;

    public LinkHandler(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public static LinkHandler with(OnLinkClickListener listener) {
        return new LinkHandler(listener);
    }

    /**
     * Replaces each URL span by one that draws the link without underline; the text is changed in
     * place and returned.
     */
    public static Spannable beautifyLinks(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * A tap released on a URL span goes to the listener; everything else is handled as usual.
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

            URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
            if (spans.length > 0) {
                listener.onLinkClick(spans[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
