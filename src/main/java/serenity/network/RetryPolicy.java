package serenity.network;

/**
 * RetryPolicy defines how many times to retry, how long to wait until the next retry and the timeouts.
 */

public class RetryPolicy {

    /**
     * The constant DEFAULT_RETRIES.
     */
    public static final int DEFAULT_RETRIES = 2;
    /**
     * The constant DEFAULT_RETRY_WAIT_TIME.
     */
    public static final float DEFAULT_RETRY_WAIT_TIME = 0;
    /**
     * The constant DEFAULT_CONNECTION_TIMEOUT.
     */
    public static final float DEFAULT_CONNECTION_TIMEOUT = 20;
    /**
     * The constant DEFAULT_READ_TIMEOUT.
     */
    public static final float DEFAULT_READ_TIMEOUT = 20;

    /**
     * The Count.
     */
    public int count;
    /**
     * The Wait time.
     */
    public float waitTime;
    /**
     * The Connection timeout.
     */
    public float connectionTimeout;
    /**
     * The Read timeout.
     */
    public float readTimeout;

    /**
     * Instantiates a new Retry policy.
     */
    public RetryPolicy() {
        // Defaults: 2 retries, no wait between them, and 20 for both timeouts.
        this(DEFAULT_RETRIES, DEFAULT_RETRY_WAIT_TIME, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * Instantiates a new Retry policy.
     *
     * @param count the count
     */
    public RetryPolicy(int count) {
        this(count, DEFAULT_RETRY_WAIT_TIME, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * Instantiates a new Retry policy.
     *
     * @param count    the count
     * @param waitTime the wait time
     */
    public RetryPolicy(int count, float waitTime) {
        this(count, waitTime, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * Instantiates a new Retry policy.
     *
     * @param count    the count
     * @param waitTime the wait time
     * @param timeout the timeout
     */
    public RetryPolicy(int count, float waitTime, float timeout) {
        // One timeout value is used for both connecting and reading.
        this(count, waitTime, timeout, timeout);
    }

    /**
     * Instantiates a new Retry policy.
     *
     * @param count             the count
     * @param waitTime          the wait time
     * @param connectionTimeout the connection timeout
     * @param readTimeout       the read timeout
     */
    public RetryPolicy(int count, float waitTime, float connectionTimeout, float readTimeout) {
        // Values are stored unchecked; the fields are public and can also be changed directly.
        this.count = count;
        this.waitTime = waitTime;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Gets the connection timeout.
     *
     * @return the connection timeout
     */
    public float getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Sets the connection timeout.
     *
     * @param connectionTimeout the connection timeout
     */
    public void setConnectionTimeout(float connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Gets the read timeout.
     *
     * @return the read timeout
     */
    public float getReadTimeout() {
        return readTimeout;
    }

    /**
     * Sets the read timeout.
     *
     * @param readTimeout the read timeout
     */
    public void setReadTimeout(float readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Gets count.
     *
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * Sets count.
     *
     * @param count the count
     */
    public void setCount(int count) {
        // No lower bound is enforced; count is used exactly as given.
        this.count = count;
    }

    /**
     * Gets wait time.
     *
     * @return the wait time
     */
    public float getWaitTime() {
        return waitTime;
    }

    /**
     * Sets wait time.
     *
     * @param waitTime the wait time
     */
    public void setWaitTime(float waitTime) {
        this.waitTime = waitTime;
    }
}
