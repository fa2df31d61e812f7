/*
 * A pending action used for testing. It logs a start message, blocks for three seconds and then
 * logs a finish message.
 */
package serenity.action.pending;

import android.content.Context;

import serenity.R;
import serenity.logging.Log;

public class PendingTestAction extends PendingAction {

	public static final String LOG_NAME = "PendingTestAction";

	private static final long serialVersionUID = 1;

	// Run the test action
	@Override
	public void run(Context context) {

		Log.d(
			context.getString(R.string.log_tag),
			LOG_NAME + ": The pending test action is running..."
		);

		// Sleep for 3 seconds to simulate a request
		try {
			// Blocks the calling thread for 3000 ms. If the sleep is interrupted, the exception is
			// printed and the finish message is still logged.
			Thread.sleep(3000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(
			context.getString(R.string.log_tag),
			LOG_NAME + ": The pending test action has finished"
		);
	}
}
