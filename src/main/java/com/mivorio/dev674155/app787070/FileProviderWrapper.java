/*
 * Subclasses the support FileProvider under this package, adding no behaviour.
 */
package com.mivorio.dev674155.app787070;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
