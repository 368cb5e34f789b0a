/* Stand-in for OkGo's Callback (com.lzy.okgo.callback), which no registry serves: only the members this app calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * The steps of one request. onStart runs on the thread that calls execute, before the call goes
 * out; convertResponse runs on OkHttp's thread; onSuccess or onError, then onFinish, run on the
 * main thread.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    /** Turns a 2xx reply into the body handed to onSuccess. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
