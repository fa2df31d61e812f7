package serenity.action.pending;

import android.content.Context;

import java.io.Serializable;

/**
 * An action stored to run later, when the device is online.
 */
public abstract class PendingAction implements Serializable {

	private static final long serialVersionUID = 1;

	public abstract void run(Context context);
}
