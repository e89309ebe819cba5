/*
 * Stand-in for Google Play Services' exception (see stubs/gms): Google Play services needs an
 * update the user can make. Nothing here needs one, so it is never thrown.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
