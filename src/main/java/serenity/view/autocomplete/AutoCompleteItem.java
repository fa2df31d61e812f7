package serenity.view.autocomplete;

import java.io.Serializable;

/**
 * Auto complete item class
 */
public class AutoCompleteItem implements Serializable {

    /**
     * Constructor
     */
    public AutoCompleteItem() {
        // Base type for suggestions; Serializable so subclasses can be serialized.
        super();
    }
}
