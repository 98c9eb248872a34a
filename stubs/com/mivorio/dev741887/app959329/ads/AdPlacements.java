/*
 * Ad stand-in: the ad network is not rebuilt. The placements that the screens name when they load
 * a banner.
 */
package com.mivorio.dev741887.app959329.ads;

public final class AdPlacements {
    public static final String CONTENT = "content";

    private AdPlacements() {
    }
}
