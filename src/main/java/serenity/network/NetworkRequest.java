package serenity.network;

import androidx.collection.ArrayMap;
import android.util.Base64;

import java.io.Serializable;
import java.net.URLEncoder;

/**
 * Representation of a network request.
 *
 * NetworkRequest implements Serializable; transient fields are not serialized.
 */
public class NetworkRequest implements Serializable {

    /**
     * Method GET
     */
    public static final int METHOD_GET = 1;

    /**
     * Method POST
     */
    public static final int METHOD_POST = 2;

    /**
     * Method PUT
     */
    public static final int METHOD_PUT = 3;

    /**
     * Method DELETE
     */
    public static final int METHOD_DELETE = 4;

    /**
     * Method PATCH
     */
    public static final int METHOD_PATCH = 5;

    /**
     * Holds the base URL; prepareSerialization also folds the conditions into it.
     */
    String url;
    /**
     * Transient fields are lost on serialization; call prepareSerialization first so the
     * conditions survive in url.
     */
    transient NetworkCallbacks callbacks;

    int method = METHOD_GET;

    transient ArrayMap<String, String> conditionList;
    transient ArrayMap<String, String> postParamList;
    String postBody;

    transient ArrayMap<String, String> headerList;

    /**
     * Counts from 0, and is kept through serialization.
     */
    int currentTry = 0;

    boolean hasError = false;
    boolean needRetry = false;
    transient NetworkException lastException;

    transient int requestNumber;

    // Access to url
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public NetworkRequest() {
    }

    // Constructor
    public NetworkRequest(String url) {
        this.url = url;
    }

    // Define Callbacks
    public void setCallbacks(NetworkCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // Access to callbacks
    public NetworkCallbacks getCallbacks() {
        return callbacks;
    }

    // Method
    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    /**
     * Returns null for a method value outside the METHOD_ constants.
     */
    public String getMethodString() {
        String methodString = null;
        switch(method) {
            case METHOD_GET:
                methodString = "GET";
                break;
            case METHOD_POST:
                methodString = "POST";
                break;
            case METHOD_PUT:
                methodString = "PUT";
                break;
            case METHOD_DELETE:
                methodString = "DELETE";
                break;
            case METHOD_PATCH:
                methodString = "PATCH";
                break;
        }
        return methodString;
    }

    // Add condition
    public void add(String key, String value) {
        this.getConditionList().put(key, value);
    }

    // Set condition list
    public void setConditionList(ArrayMap<String, String> conditionList) {
        this.conditionList = conditionList;
    }

    // Access to condition list
    public ArrayMap<String, String> getConditionList() {
        // Created lazily so add and the string builders never see null.
        if (this.conditionList == null) {
            this.conditionList = new ArrayMap<>();
        }
        return this.conditionList;
    }

    // Create condition list string from condition list
    public String getConditionListString() {
        String string = "";
        ArrayMap<String, String> list = this.getConditionList();
        for (int i = 0; i < list.size(); i++) {
            String key = list.keyAt(i);
            String value = list.valueAt(i);
            try {
                // Keys are not encoded and values are, e.g. {q: "a b", x: null} gives "q=a+b&x=".
                string += (string.length() > 0 ? "&" : "") + key + "=" + (value != null ? URLEncoder.encode(value, "UTF-8") : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    // Access to postParamList
    public ArrayMap<String, String> getPostParamList() {
        if (this.postParamList == null) {
            this.postParamList = new ArrayMap<String, String>();
        }
        return this.postParamList;
    }

    // Set postParamList
    public void setPostParamList(ArrayMap<String, String> params) {
        this.postParamList = params;
    }

    // Set POST param
    public void addPostParam(String key, String value) {
        this.getPostParamList().put(key, value);
    }

    // Create post param list string from post param list
    public String getPostParamListString() {
        String string = "";
        ArrayMap<String, String> list = this.getPostParamList();
        for (int i = 0; i < list.size(); i++) {
            String key = list.keyAt(i);
            String value = list.valueAt(i);
            try {
                // Same format as the condition string, e.g. {name: "a&b"} gives "name=a%26b".
                string += (string.length() > 0 ? "&" : "") + key + "=" + (value != null ? URLEncoder.encode(value, "UTF-8") : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    // Check for param list
    public boolean hasPostParams() {
        // Also creates the empty list when there is none yet.
        return !this.getPostParamList().isEmpty();
    }

    // Access to POST body
    public String getPostBody() {
        return this.postBody;
    }

    // Set POST body
    public void setPostBody(String body) {
        this.postBody = body;
    }

    // Check for POST body
    public boolean hasPostBody() {
        // An empty string still counts as a body; only null does not.
        return this.postBody != null;
    }

    // Set a header
    public void addHeader(String key, String value) {
        this.getHeaderList().put(key, value);
    }

    // Set HeaderList
    public void setHeaderList(ArrayMap<String, String> headerList) {
        this.headerList = headerList;
    }

    // Access to HeaderList
    public ArrayMap<String, String> getHeaderList() {
        if (this.headerList == null) {
            this.headerList = new ArrayMap<String, String>();
        }
        return this.headerList;
    }

    // Set a basic authentication header token
    public void setAuthorization(String user, String password) {
        String authString = user + ":" + password;
        // NO_WRAP keeps the encoded value on one line, as a header value needs; getBytes uses the
        // platform default charset.
        String authStringEnc = "Basic " +  Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
        // ArrayMap.put replaces an earlier Authorization header.
        this.addHeader("Authorization", authStringEnc);
    }

    // Set userAgent header
    public void setUserAgent(String userAgent) {
        this.addHeader("User-Agent", userAgent);
    }

    // Access to currentTry
    public int getCurrentTry() {
        return this.currentTry;
    }

    // Set currentTry
    public void setCurrentTry(int currentTry) {
        this.currentTry = currentTry;
    }

    // Increase currentTry
    public void nextTry() {
        this.currentTry++;
    }

    // Reset currentTry
    public void resetCurrentTry() {
        this.currentTry = 0;
    }

    // Access to error status
    public boolean hasError() {
        return this.hasError;
    }

    // Set error status
    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    // Reset error status
    public void resetError() {
        // Clears the retry flag and the last exception together with the error flag.
        this.hasError = false;
        this.needRetry = false;
        this.lastException = null;
    }

    // Access to needRetry
    public boolean needsRetry() {
        return this.needRetry;
    }

    // Set needRetry
    public void setNeedsRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    // Access to lastException
    public NetworkException getLastException() {
        return this.lastException;
    }

    // Set lastException
    public void setLastException(NetworkException lastException) {
        this.lastException = lastException;
    }

    // Set NetworkRequest requestNumber
    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    // Get NetworkRequest requestNumber
    public int getRequestNumber() {
        return requestNumber;
    }

    // Get the actual request url consisting of url and all conditions
    public String getRequestUrl() {

        String url = this.url;
        ArrayMap<String, String> list = this.getConditionList();

        if (!list.isEmpty()) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    String key = list.keyAt(i);
                    String value = list.valueAt(i);
                    // Entries with a null key are skipped; null values become empty.
                    if (key != null) {
                        value = (value != null ? value : "");
                        // The first condition adds "?" unless the URL already has one, e.g.
                        // "/items" with {q: "a b"} gives "/items?q=a+b", and "/items?page=2" gives
                        // "/items?page=2&q=a+b".
                        url += (!url.contains("?") ? "?" : "&") + key + "=" + URLEncoder.encode(value, "UTF-8");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    // Prepare NetworkRequest for serialization by storing concatenated url and clearing condition list
    public void prepareSerialization() {
        // Clearing the list afterwards means a second call leaves url unchanged instead of
        // appending the conditions twice.
        this.url = this.getRequestUrl();
        this.getConditionList().clear();
    }
}
