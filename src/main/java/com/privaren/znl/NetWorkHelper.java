/*
 * Builds HTTP requests in a chain. obtain() wraps a fresh OkGORequest, url and params forward to
 * it and return this, and PostCall, GetCall or PushCallFile sends it with a callback. The static
 * Application is shared by every request, so init must run before the first obtain();
 * MyApplication.onCreate calls it.
 */
package com.privaren.znl;

import android.app.Application;

import com.privaren.znl.network.callback.ICallback;
import com.privaren.znl.network.interfaces.IHttpBase;
import com.privaren.znl.network.report.OkGORequest;

import java.io.File;
import java.util.List;

/**
 * 网络请求入口：每次 obtain() 给出一个新的请求，交给 IHttpBase 的实现 OkGORequest 去做。
 */
public class NetWorkHelper implements IHttpBase {

    private static Application application;

    private final OkGORequest request;

    private NetWorkHelper(OkGORequest request) {
        this.request = request;
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Because each helper has its own OkGORequest, parameters set on one chain do not reach
     * another. Before init, the Application passed in here is still null.
     */
    public static NetWorkHelper obtain() {
        return new NetWorkHelper(new OkGORequest(application));
    }

    @Override
    public NetWorkHelper url(String url, Object tag) {
        request.url(url, tag);
        return this;
    }

    @Override
    public NetWorkHelper params(String key, Object value) {
        request.params(key, value);
        return this;
    }

    @Override
    public void PostCall(ICallback callback) {
        request.PostCall(callback);
    }

    @Override
    public void GetCall(ICallback callback) {
        request.GetCall(callback);
    }

    @Override
    public void cancel(Object tag) {
        request.cancel(tag);
    }

    @Override
    public void PushCallFile(String key, List<File> file, ICallback callback) {
        request.PushCallFile(key, file, callback);
    }
}
