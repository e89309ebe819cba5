/*
 * Stand-in for Google Play Services' ConnectionResult (see stubs/gms): what a failed connection
 * reports. The stand-in's client always connects, so none is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
