package net.dorsavik.main.network;

/**
 * The "status" object of an API response, e.g. {"success": true}.
 */
public class Status {

    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
