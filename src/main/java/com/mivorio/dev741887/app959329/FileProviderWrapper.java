/*
 * Subclasses the support-library FileProvider with no added behaviour, so it works exactly as
 * FileProvider under its own class name.
 */
package com.mivorio.dev741887.app959329;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
