/*
 * Decides whether an API response body reports success by reading its "status" object, and keeps
 * the last error code and message for the caller to read afterwards. isValid and parseResponse
 * share these fields, so getCode and getMessage reflect only the most recent parse.
 */
package com.galdato.serenity4.validator;

import android.content.Context;

import com.galdato.serenity4.app.log.Log;

import org.json.JSONObject;

import lombok.Getter;

public class ApiDataValidator implements DataValidator {
    public static final String LOG_NAME = "ApiDataValidator";

    Context context;
    @Getter
    protected int code;
    @Getter
    protected String message;
    protected boolean isSuccess;

    public ApiDataValidator(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isValid(Object data) {
        // The data must be a String; any other type throws ClassCastException here.
        parseResponse((String) data);
        return isSuccess;
    }

    public void parseResponse(String data) {
        try {
            JSONObject response = new JSONObject(data);
            JSONObject status = response.getJSONObject("status");
            // Missing keys fall back to false, an empty string and 0.
            isSuccess = status.optBoolean("success");
            message = status.optString("error");
            code = status.optInt("errorCode");

            if(isSuccess)
                Log.d(LOG_NAME, "Response is valid");
            else
                Log.d(LOG_NAME, "Response is invalid, Code: " + code + ", Message: " + message);
        } catch (Exception e) {
            // A body that is not JSON or has no "status" object is invalid; code keeps its previous
            // value.
            isSuccess = false;
            message = e.getMessage();
        }
    }
}
