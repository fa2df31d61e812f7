/*
 * An ordered list of feature screens that builds FeatureScreenItem entries from string values or
 * string resources, and holds an optional background image URL for the whole set.
 */
package serenity.feature;

import android.content.Context;

import java.util.ArrayList;

public class FeatureScreenList extends ArrayList<FeatureScreenItem> {

    String backgroundImageUrl;

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(final String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    /**
     * Title and text are string resource ids, resolved through the context before delegating to
     * the String overload.
     */
    public void add(final Context context, final String id, final int title, final int text, final int backgroundColor, final int imageId) {
        add(id, context.getString(title), context.getString(text), backgroundColor, imageId);
    }

    public void add(final String id, final String title, final String text, final int backgroundColor, final int imageId) {
        add(createScreen(id, title, text, backgroundColor, imageId));
    }

    protected FeatureScreenItem createScreen(final String id, final String title, final String text, final int backgroundColor, final int imageId) {
        FeatureScreenItem screenItem = new FeatureScreenItem();
        screenItem.setId(id);
        screenItem.setTitle(title);
        screenItem.setText(text);
        screenItem.setBackgroundColor(backgroundColor);
        // Ids of zero or below are not stored; FeatureScreenView only loads an image resource when
        // the id is positive.
        if (imageId > 0) {
            screenItem.setImageId(imageId);
        }
        return screenItem;
    }
}
