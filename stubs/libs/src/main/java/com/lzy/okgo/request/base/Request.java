/* Stand-in for OkGo's Request (com.lzy.okgo.request.base), which no registry serves: only the members this app calls. */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * One request built by chained setters (each returns R, the concrete request) and sent by
 * execute through OkGo's OkHttpClient.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** Builds the OkHttp request: method, URL, body and tag. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends the request. callback.onStart runs here, before the call; the reply is read on
     * OkHttp's thread; onSuccess or onError, then onFinish, are posted to the main thread. An
     * IOException is retried OkGo's retry count times before onError. A call cancelled by its tag
     * calls back nothing more.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(okGo.getDelivery(), null, callback, e);
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int retriesLeft = okGo.getRetryCount();

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (retriesLeft > 0) {
                    retriesLeft--;
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(okGo.getDelivery(), call, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(okGo.getDelivery(), call, callback,
                                new HttpException(response.code(), response.message()));
                        return;
                    }
                    T body = callback.convertResponse(response);
                    deliverSuccess(okGo.getDelivery(), call, callback, body);
                } catch (IOException e) {
                    onFailure(call, e);
                } catch (Throwable t) {
                    deliverError(okGo.getDelivery(), call, callback, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverSuccess(Handler delivery, final Call call, final Callback<T> callback, final T body) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                try {
                    callback.onSuccess(Response.success(body));
                } catch (RuntimeException e) {
                    // A reply that the caller cannot handle is reported like any other error.
                    callback.onError(Response.<T>error(e));
                }
                callback.onFinish();
            }
        });
    }

    private void deliverError(Handler delivery, final Call call, final Callback<T> callback, final Throwable e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                callback.onError(Response.<T>error(e));
                callback.onFinish();
            }
        });
    }
}
