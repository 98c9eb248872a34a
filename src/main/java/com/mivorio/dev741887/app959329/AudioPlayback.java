/*
 * Holds only the PlaybackState enum, whose constant names travel as broadcast extras.
 */
package com.mivorio.dev741887.app959329;

public final class AudioPlayback {
    private AudioPlayback() {
    }

    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
