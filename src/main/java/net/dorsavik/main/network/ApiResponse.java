/*
 * Response body model exposing only a status through accessors.
 */
package net.dorsavik.main.network;

public class ApiResponse {

    Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
