package net.dorsavik.main.deal.detail.block;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkHandler;

import java.util.ArrayList;
import java.util.List;

import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.tracking.LinkTracker;

/**
 * Creates view blocks for a deal's model <-> view connection.
 */
public class ViewBlockFactory {

    /**
     * Only a "%" as the very first character marks a custom block. Everything else becomes a
     * TextBlock.
     */
    public static final String CUSTOM_PART_IDENTIFIER = "%";
    public static final String MASQUE_START           = "<!-- ";
    public static final String MASQUE_END             = " -->";
    /**
     * Separator between blocks in the deal description.
     */
    public static final String BOUNDARY_TAG           = "#b#";

    Deal deal;
    Fragment fragment;
    Context context;
    LinkTracker linkTracker;
    LinkHandler linkHandler;

    /**
     * Constructor.
     *
     * @param fragment Fragment context
     * @param deal Passed deal model
     */
    public ViewBlockFactory(Fragment fragment, Deal deal) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.deal = deal;
        // One handler is shared by all text blocks this factory creates.
        linkHandler = new LinkHandler(this::onLinkClick);
        linkTracker = new LinkTracker(context);
    }

    /**
     * Creates a list of view blocks out of the deal's description.
     *
     * @return List of parsed view blocks
     */
    public List<ViewBlock> createBlockList() {
        List<ViewBlock> viewBlockList = new ArrayList<>();
        // The HTML comment markers are removed before splitting. "Intro#b#<!-- %video,abc -->"
        // yields the parts "Intro" and "%video,abc".
        String description = deal.getDescription();
        description = (
                description
                        .replace(MASQUE_START, "")
                        .replace(MASQUE_END, "")
        );

        for (String descriptionPart : description.split(BOUNDARY_TAG)) {
            // Adjacent or leading separators produce empty parts, which are skipped.
            if (descriptionPart.length() > 0) {
                ViewBlock viewBlock = createFromDefinition(descriptionPart);

                // Unknown keys and parts that throw give null and are left out, so one bad block
                // does not drop the rest.
                if (viewBlock != null) {
                    viewBlockList.add(viewBlock);
                }
            }
        }

        return viewBlockList;
    }

    /**
     * Creates a view block from a definition (most of them are custom, only the text blocks are not defined).
     *
     * @param definition Definition to parse
     *
     * @return View block
     */
    public ViewBlock createFromDefinition(String definition) {
        try {
            // charAt(0) relies on the caller skipping empty parts. Called directly with "", it
            // throws and returns null.
            boolean isCustomPart = String.valueOf(definition.charAt(0)).equals(CUSTOM_PART_IDENTIFIER);

            if (isCustomPart) {
                // Removes only the leading "%", so "%label,a,50%" shows "50%".
                definition = definition.substring(CUSTOM_PART_IDENTIFIER.length());

                String viewBlockKey = getViewBlockKey(definition);

                return createViewBlock(viewBlockKey, definition);
            }

            return new TextBlock(context, definition, linkHandler);

        } catch (Exception exception) {
            exception.printStackTrace();

            return null;
        }
    }

    /**
     * Determines the view block type, based on a key in its definition.
     *
     * @param key Custom block key
     * @param definition Definition to parse
     *
     * @return Custom view block
     */
    protected ViewBlock createViewBlock(String key, String definition) {
        // Matching ignores case ("Video" equals "video") but not spaces, so "video ,x" gives no
        // block.
        switch (key.toLowerCase()) {
            case "label":
                return new LabelBlock(context, definition);

            case "map":
                return new MapBlock(context, deal, definition);

            case "more":
                return new MoreBlock(fragment, definition);

            case "video":
                return new VideoBlock(context, definition);

            default:
                return null;
        }
    }

    /**
     * Returns the view block key, which is always the first item in its definition.
     *
     * @param definition Definition to parse
     *
     * @return View block key
     */
    public String getViewBlockKey(String definition) {
        // split on "" still returns one element, so index 0 always exists.
        String[] definitionParts = definition.split(",");

        return definitionParts[0];
    }

    /**
     * Opens a web page in the browser, when clicking a link of any view blocks.
     *
     * @param url Clicked URL
     */
    protected void onLinkClick(String url) {
        // Every link tap in text blocks gets tracking parameters for this deal before the browser
        // opens.
        BrowserManager
                .get()
                .openBrowser(
                        context,
                        linkTracker.addTrackingParameters(url, deal, LinkTracker.Source.DEAL_LINK)
                );
    }

}
