/* Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb), which no registry serves: only the members
 * this app calls. */
package com.just.agentweb;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;

public class AgentWebConfig {

    private AgentWebConfig() {
    }

    /**
     * Clears the app's WebView disk cache: through a WebView when called on the main thread, and by
     * deleting the WebView cache folders under the app's cache folder.
     */
    public static void clearDiskCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WebView webView = new WebView(context.getApplicationContext());
            webView.clearCache(true);
            webView.destroy();
        }
        deleteAll(new File(context.getCacheDir(), "org.chromium.android_webview"));
        deleteAll(new File(context.getCacheDir(), "WebView"));
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
