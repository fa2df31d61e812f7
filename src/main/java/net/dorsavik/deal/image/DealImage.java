package net.dorsavik.deal.image;

import java.io.Serializable;

/**
 * An additional image of a deal with its copyright notice and source, e.g. "panoramio".
 */
public class DealImage implements Serializable {

    private static final long serialVersionUID = 1;

    String url;
    String copyright;
    String source;

    public DealImage(String url, String copyright, String source) {
        this.url = url;
        this.copyright = copyright;
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public String getCopyright() {
        return copyright;
    }

    public boolean isPanoramioImage() {
        return "panoramio".equals(source);
    }
}
