/*
 * Stand-in for Google Play Services' Status (see stubs/gms): the outcome of a call, as a message.
 */
package com.google.android.gms.common.api;

public class Status {
    private final String message;

    public Status(String message) {
        this.message = message;
    }

    public String getStatusMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Status{" + message + "}";
    }
}
