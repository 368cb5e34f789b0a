/*
 * Overrides only page-load progress, logging each value and its WebView without calling super;
 * other callbacks keep WebChromeClient's behavior.
 */
package com.privaren.znl.ui.agentweb.widget.common;

import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.WebChromeClient;

public class CommonWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.i("CommonWebChromeClient", "onProgressChanged:" + newProgress + "  view:" + view);
    }


}
