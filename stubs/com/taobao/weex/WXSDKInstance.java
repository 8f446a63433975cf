// Stand-in for the uni-app (Weex) page instance behind a module, which is not served: it holds the
// page's context, maps page paths into this app's files folder and hands global events to the page.
package com.taobao.weex;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** A page path such as "/" or "/img/a.png" becomes a file:// address under the files folder. */
    public Uri rewriteUri(Uri uri, String type) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Ignores type, unlike Weex, whose URI adapter receives it.
        return Uri.fromFile(new File(context.getFilesDir(), path));
    }

    /** The page's globalEvent listeners; a host that listens overrides this. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // Only logs here, whereas Weex delivers the event to the page.
        Log.i("WXSDKInstance", "globalEvent " + eventName + " " + params);
    }
}
