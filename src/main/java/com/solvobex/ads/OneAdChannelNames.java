/*
 * Holds the name the Mars channel returns from getName and passes as the provider in its listener
 * calls.
 */
package com.solvobex.ads;

public class OneAdChannelNames {
    public static final String AD_CHANNEL_MARS = "Mars";
}
