/*
 * Holds the data of one feature screen as a plain bean. The background image URL, image URL and
 * custom view have getters but no setters, so only code in this package can fill them.
 */
package serenity.feature;

import android.view.View;

/**
 * One feature screen: title, text, a background colour resource or image and an image resource,
 * URL or custom view.
 */
public class FeatureScreenItem {

    String id;
    String title;
    String text;
    /**
     * Read as a colour resource; 0 means no colour was set.
     */
    int backgroundColor;
    String backgroundImageUrl;
    /**
     * A drawable resource id, the alternative to imageUrl and customView as the screen's image.
     */
    int imageId;
    String imageUrl;
    /**
     * A ready-made view held by reference, so the item must not outlive the screen that created
     * it.
     */
    View customView;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public View getCustomView() {
        return customView;
    }
}
