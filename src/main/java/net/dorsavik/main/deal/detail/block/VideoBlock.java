/*
 * Shows a video thumbnail that opens the video in the browser when tapped. The key from the
 * definition replaces "%videoKey%" in two string resources. video_image_url gives the thumbnail
 * that Picasso loads into video_block. video_url gives the page that BrowserManager opens on
 * click.
 */
package net.dorsavik.main.deal.detail.block;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdato.serenity4.navigation.BrowserManager;
import com.squareup.picasso.Picasso;

import net.dorsavik.main.R;

/**
 * Specific view block for video thumbnails with this syntax:
 * <!-- %Video, hp0nIw2jmOE -->.
 */
public class VideoBlock extends ViewBlock {

    String videoKey;

    public VideoBlock(Context context) {
        super(context);
    }

    public VideoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The key is the second comma part without surrounding spaces. It is empty when the part is
     * missing.
     */
    public VideoBlock(Context context, String definition) {
        super(context);

        String[] definitionParts = definition.split(",");

        // With an empty key both URLs are still built, with the placeholder replaced by nothing.
        this.videoKey = definitionParts.length > 1 ? definitionParts[1].trim() : "";

        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.video_block, this);
        ImageView imageView = findViewById(R.id.thumbnail);
        // replace swaps every occurrence, so a resource may use the placeholder more than once.
        String url = getContext()
                .getString(R.string.video_image_url)
                .replace("%videoKey%", videoKey);

        Picasso
                .get()
                .load(url)
                .fit()
                .centerCrop()
                .into(imageView);

        imageView.setOnClickListener(view -> onVideoClick());
    }

    protected void onVideoClick() {
        // The page URL is built on each tap from the same key that was used for the thumbnail.
        String url = getContext()
                .getString(R.string.video_url)
                .replace("%videoKey%", videoKey);

        BrowserManager
                .get()
                .openBrowser(getContext(), url);
    }

}
