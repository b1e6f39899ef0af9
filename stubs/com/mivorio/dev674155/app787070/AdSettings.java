/*
 * Stand-in for the ad service's settings, which are not rebuilt here: only the direction that
 * the app names. The placeholder banner does not move.
 */
package com.mivorio.dev674155.app787070;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Direction {
        UP
    }
}
