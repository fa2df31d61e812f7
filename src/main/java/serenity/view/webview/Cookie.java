/*
 * Holds one cookie's key and value together with the URL it belongs to; all three are set in the
 * constructor and read through getters.
 */
package serenity.view.webview;

/**
 * A cookie of a URL.
 */
public class Cookie {

    String url;
    String key;
    String value;

    public Cookie(String url, String key, String value) {
        this.url = url;
        this.key = key;
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
