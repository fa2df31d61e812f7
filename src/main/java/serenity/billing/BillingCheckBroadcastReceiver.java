package serenity.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Class for broadcast receiving of billing checks and validations.
 */
public abstract class BillingCheckBroadcastReceiver extends BroadcastReceiver {

	Context context;

	/*
	 * Method for receiving of broadcast billing checks.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		checkPurchasedProducts();
	}

	/*
	 * Method for product validation, implements by app.
	 */
	abstract public void checkPurchasedProducts();

	/*
	 * Method for getting app context.
	 */
	public Context getContext() {
		return context;
	}
}
