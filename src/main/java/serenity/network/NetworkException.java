package serenity.network;

/**
 * A failed request: the exception that ended it and the URL it asked for.
 */
public class NetworkException extends Exception {

    Exception exception;
    String requestUrl;

    public NetworkException(Exception exception, String requestUrl) {
        super(exception);
        this.exception = exception;
        this.requestUrl = requestUrl;
    }

    public Exception getException() {
        return exception;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
