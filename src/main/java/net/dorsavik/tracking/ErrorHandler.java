/*
 * Decides whether app errors are submitted or displayed, and sends them to the travel deals API,
 * on top of the serenity error handler base class. Both switches are read from the default shared
 * preferences on each call, so a settings change applies to the next error. Errors flagged as
 * network exceptions are never sent.
 */
package net.dorsavik.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.dorsavik.main.R;
import net.dorsavik.network.TravelDealsApi;

import serenity.logging.Log;
import serenity.tracking.error.ErrorItem;

/**
 * Track all errors within application
 *
 */
public class ErrorHandler extends serenity.tracking.error.ErrorHandler {

    /**
     * Shared instance. It is created on the first getInstance call and reused after that.
     */
    static ErrorHandler instance;

    public static ErrorHandler getInstance(){
        if(ErrorHandler.instance == null)
            ErrorHandler.instance = new ErrorHandler();

        return ErrorHandler.instance;
    }

    @Override
    public boolean isErrorSubmitEnabled(Context context){
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        // Submitting is on by default: it only turns off once "doNotSubmitErrors" has been stored
        // as true.
        return !prefs.getBoolean("doNotSubmitErrors", false);
    }

    @Override
    public boolean isErrorDisplayEnabled(Context context){
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        // Displaying errors is off by default and needs "displayErrors" to be stored as true.
        return prefs.getBoolean("displayErrors", false);
    }

    @Override
    public void submitError(Context context, ErrorItem error){
        // Network exceptions are skipped, so only other errors reach TravelDealsApi.sendError.
        if(!error.isNetworkException()) {
            Log.d(
                    context.getString(R.string.log_tag),
                    "ErrorHandler: Error information sent to API"
            );
            TravelDealsApi api = new TravelDealsApi(context);
            api.sendError(error);
            Log.d("TD24", "sent");
        }
    }
}
