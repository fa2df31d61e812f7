/*
 * Turns marked-up HTML into an ordered list of view parts. createFromHtml unwraps the markers,
 * splits the text at boundary tags and passes each piece to createFromDefinition. That method
 * makes a text part, or asks a subclass for a custom part by key. The link handler and
 * selectability are copied into each text part as it is created, so they must be set before
 * parsing.
 */
package serenity.view.viewpart;

import android.content.Context;

import java.util.ArrayList;

import serenity.view.link.LinkHandler;

public class ViewPartFactory {

    public static final String MASQUE_START   = "<!-- ";
    public static final String MASQUE_END     = " -->";

    public static final String BOUNDARY_TAG   = "#b#";
    public static final String CUSTOM_PART_IDENTIFIER = "%";

    Context context;
    LinkHandler linkHandler;
    boolean isTextSelectable;

    public ViewPartFactory(Context context)
    {
        // Only the application context is kept, and every TextViewPart is built with it.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    // The link handler beautifies the links of TextViewParts.
    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    // TextViewParts can be selectable
    public void setIsTextSelectable(boolean isTextSelectable) {
        this.isTextSelectable = isTextSelectable;
    }

    public ArrayList<ViewPart> createFromHtml(String html)
    {
        ArrayList<ViewPart> viewPartList = new ArrayList<>();

        // Removing the comment wrappers turns markers hidden in HTML comments into plain text.
        // Every "<!-- " and " -->" in the input is removed, not only those around markers.
        // Example: "<!-- #b# -->Hi" becomes "#b#Hi", which splits into "" and "Hi", and the empty
        // piece is skipped.
        html = html.replace(MASQUE_START, "");
        html = html.replace(MASQUE_END, "");

        String[] htmlParts = html.split(BOUNDARY_TAG);

        for (String definition: htmlParts)
        {
            if (definition.length() > 0) {
                ViewPart viewPart = createFromDefinition(definition);
                if (viewPart != null) {
                    viewPartList.add(viewPart);
                }
            }
        }

        return viewPartList;
    }

    public ViewPart createFromDefinition(String definition)
    {
        ViewPart viewPart = null;

        try {
            String firstCharacter = String.valueOf(definition.charAt(0));
            if (firstCharacter.equals(CUSTOM_PART_IDENTIFIER)) {
                // Every percent sign in the definition is removed, not only the first, so
                // "%video,42" yields "video,42" and the key "video".
                definition = definition.replace(CUSTOM_PART_IDENTIFIER, "");
                String key = getCustomPartKey(definition);
                viewPart = getCustomViewPart(key, definition);
            }
            else {
                viewPart = new TextViewPart(context, definition);
                ((TextViewPart)viewPart).setLinkHandler(linkHandler);
                ((TextViewPart)viewPart).setIsSelectable(isTextSelectable);
            }
        }
        catch (Exception exception) {
            // Any failure, including an empty custom definition, yields null, which createFromHtml
            // then skips.
            exception.printStackTrace();
        }

        return viewPart;
    }

    public String getCustomPartKey(String definition) {
        // The key is the text before the first comma, or the whole definition when it has no
        // comma.
        return definition.split(",")[0];
    }

    /**
     * The base class returns null, so custom parts are dropped unless a subclass maps the key.
     */
    protected ViewPart getCustomViewPart(String key, String definition) {
        // Override in childs
        return null;
    }

}
