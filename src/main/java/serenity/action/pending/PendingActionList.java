/*
 * A serializable map from string keys to PendingAction objects, with a fixed serial version.
 */
package serenity.action.pending;

import java.io.Serializable;
import java.util.HashMap;

public class PendingActionList extends HashMap<String, PendingAction> implements Serializable{

	private static final long serialVersionUID = 1;
}
