/*
 * Receives the position of the tapped photo in its list.
 */
package com.mivorio.dev741887.app959329;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
