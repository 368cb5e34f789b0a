/* Stand-in for AgentWeb's WebChromeClient (com.just.agentweb), which no registry serves: only the members
 * this app calls. The platform's WebChromeClient, under the name the app extends and creates. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public WebChromeClient() {
    }
}
