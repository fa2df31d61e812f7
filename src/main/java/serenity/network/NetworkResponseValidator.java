package serenity.network;

import android.content.Context;

import org.json.JSONObject;

import serenity.R;
import serenity.data.DataValidator;
import serenity.logging.Log;

/**
 * The type Network response validator.
 */
public class NetworkResponseValidator implements DataValidator {

    public static final String LOG_NAME = "NetworkResponseValidator";

    /**
     * The Context.
     */
    Context context;

    /**
     * The Success.
     */
    protected boolean isSuccess;
    /**
     * The Message.
     */
    protected String message;
    /**
     * The Code.
     */
    protected int code;

    /**
     * Instantiates a new Network response validator.
     *
     * @param context the context
     */
    public NetworkResponseValidator(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isValid(Object data) {
        // Expects a String; any other type throws ClassCastException.
        parseResponse((String) data);
        return isSuccess;
    }

    /**
     * Parse response.
     *
     * @param data the data
     */
    public void parseResponse(String data) {

        try {

            JSONObject jsonObject = new JSONObject(data);
            // A missing "status" object throws and is caught below.
            JSONObject status = jsonObject.getJSONObject("status");

            // A missing "success" reads as false, a missing "errorCode" as 0, and a missing
            // "error" as an empty string.
            isSuccess = status.optBoolean("success");
            message = status.optString("error");
            code = status.optInt("errorCode");

            if (isSuccess) {
                Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Response is valid");
            } else {
                Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Response is invalid, Code: " +  code + ", Message: " + message);
            }
        } catch (Exception e) {
            // A response that cannot be parsed is invalid and has no error code.
            isSuccess = false;
            code = 0;
            message = e.getMessage();
        }
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Get code int.
     *
     * @return the int
     */
    public int getCode() {
        return code;
    }
}
