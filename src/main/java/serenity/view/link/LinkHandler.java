package serenity.view.link;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.net.URI;

/**
 * Movement method that passes taps on links to the listener instead of opening them. Relative
 * links are resolved against the referer, the address of the page the text comes from.
 */
public class LinkHandler extends LinkMovementMethod {

    OnLinkClickListener onLinkClickListener;
    String referer;

    public static MovementMethod getInstance(Context context) {
        return new LinkHandler();
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    /**
     * Shows the text's links without underline, as the base library's LinkHandler does.
     */
    public static Spannable beautifyLinks(Spannable text) {
        return com.galdato.serenity4.view.link.LinkHandler.beautifyLinks(text);
    }

    /**
     * Drops the listener, so a text view that outlives its screen no longer calls into it.
     */
    public void unbind() {
        onLinkClickListener = null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onLinkClickListener != null) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
            if (spans.length > 0) {
                onLinkClickListener.onLinkClick(resolve(spans[0].getURL()));
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    protected String resolve(String url) {
        try {
            return referer != null ? URI.create(referer).resolve(url).toString() : url;
        }
        catch (IllegalArgumentException exception) {
            return url;
        }
    }
}
