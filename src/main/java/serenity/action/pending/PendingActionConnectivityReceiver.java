package serenity.action.pending;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import serenity.network.connectivity.ConnectivityManager;

/**
 * Runs the stored pending actions once the device is online
 *
 */
public class PendingActionConnectivityReceiver extends BroadcastReceiver{

	public static boolean isRunning = false;

	public static String ACTION_STORAGE = "run_when_online.dat";
	
	Context context;
	
	// Receive the intent
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// Run the action when user is online
		ConnectivityManager networkManager = new ConnectivityManager(context);
		if(networkManager.isConnected() && !PendingActionConnectivityReceiver.isRunning){
			PendingActionConnectivityReceiver.isRunning = true;
			try {
				run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			PendingActionConnectivityReceiver.isRunning = false;
		}
	}
	
	public void run(){
		
		// Run actions
		runPendingActions();
	}
	
	/**
	 * Read pending action list from file and run them all
	 */
	public void runPendingActions(){
		PendingActionManager actionManager = new PendingActionManager(context);
		actionManager.runAll(ACTION_STORAGE);
	}
}
