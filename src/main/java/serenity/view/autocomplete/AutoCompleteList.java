package serenity.view.autocomplete;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of auto complete items
 */
public class AutoCompleteList extends ArrayList<AutoCompleteItem> implements Serializable {

    /**
     * Constructor
     */
    public AutoCompleteList() {
        // Typed list of suggestions that the network loader hands back as its model.
        super();
    }
}
