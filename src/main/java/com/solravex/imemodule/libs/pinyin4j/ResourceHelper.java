/*
 * Opens a named file from the application's assets through the app-wide context and wraps it in a
 * buffered stream that the caller must close.
 */
package com.solravex.imemodule.libs.pinyin4j;

import com.solravex.imemodule.application.ImeSdkApplication;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Resource address or InputStream helper
 * 
 */
class ResourceHelper {
    static BufferedInputStream getResourceInputStream(String resource)
            throws IOException {

        return new BufferedInputStream(
        		ImeSdkApplication.getContext().getAssets().open(resource));
    }
}
