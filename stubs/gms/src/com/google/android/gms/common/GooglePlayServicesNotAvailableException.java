/*
 * Stand-in for Google Play Services' exception (see stubs/gms): thrown where a part of Google Play
 * services that this device does not have is asked for.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
