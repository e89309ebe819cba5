/*
 * Stand-in for Google Play Services' Api (see stubs/gms): the name of a service a client is built
 * with.
 */
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
