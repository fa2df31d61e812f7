package net.dorsavik.main.legal;

/**
 * Legal page read by Moshi from the "legalText" object: a title and an HTML text.
 */
public class Legal {

    /**
     * Sent as the "type" query parameter by its name, e.g. "ABOUT_US".
     */
    public enum Type {
        ABOUT_US,
        IMPRINT,
        TERMS,
        PRIVACY
    }

    String title;
    String text;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
