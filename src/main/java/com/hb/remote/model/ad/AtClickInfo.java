package com.hb.remote.model.ad;

/**
 * A click that the auto-refresh loader reports; it is sent to the ad server as JSON.
 */
public class AtClickInfo {
}
