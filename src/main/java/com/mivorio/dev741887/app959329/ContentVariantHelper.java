/*
 * Returns 0 for any context, and the private constructor keeps the class static-only.
 */
package com.mivorio.dev741887.app959329;

import android.content.Context;

final class ContentVariantHelper {
    private ContentVariantHelper() {
    }

    /**
     * The app ships one content variant.
     */
    static int getContentVariant(Context context) {
        return 0;
    }
}
