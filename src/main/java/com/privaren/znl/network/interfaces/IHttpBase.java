/*
 * Chainable HTTP client contract: set URL and tag, add params, then send a POST, GET or file
 * upload; requests cancel by tag.
 */
package com.privaren.znl.network.interfaces;

import com.privaren.znl.network.callback.ICallback;

import java.io.File;
import java.util.List;

public interface IHttpBase {

    Object url(String url, Object tag);

    Object params(String key, Object value);

    void PostCall(ICallback callback);

    void GetCall(ICallback callback);

    void cancel(Object tag);

    void PushCallFile(String key, List<File> file, ICallback callback);

}
