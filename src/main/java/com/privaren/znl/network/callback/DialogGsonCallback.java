/*
 * OkGo string callback that shows a loading dialog while a request runs, then parses the response
 * body with Gson into the subclass's type argument T. onStart shows the dialog. onSuccess parses
 * the body and posts Success(T) through an XHandler. onError maps the exception type to a toast
 * message, and onFinish dismisses the dialog and posts Finash(). T is read by reflection from the
 * generic superclass, so the subclass, often an anonymous one, must name a concrete T.
 */
package com.privaren.znl.network.callback;

import android.app.Activity;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.youth.xframe.utils.handler.XHandler;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public abstract class DialogGsonCallback<T> extends StringCallback implements ICallback {

    private XLoadingDialog xLoadingDialog;
    private Activity activity;
    private Type clazz;

    /**
     * Builds the dialog only for a non-null activity; with null, activity and dialog stay null and
     * onStart and onFinish skip the dialog.
     */
    private void initDialog(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            xLoadingDialog = XLoadingDialog.with(activity)
                    .setBackgroundColor(Color.parseColor("#FF000000")) // 设置背景色
                    .setMessageColor(Color.WHITE)// 设置字体颜色
                    .setCanceled(false); // 设置是否可以按物理返回键取消
        }
    }

    public DialogGsonCallback(Activity activity) {
        initDialog(activity);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        try {
            // isFinishing keeps the dialog off a closing activity, and isShowing keeps a second
            // show from stacking on a visible one.
            if (activity != null && !activity.isFinishing() && xLoadingDialog != null && !xLoadingDialog.isShowing()) {
                xLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        try {
            Throwable exception = response.getException();
            if (exception != null) {
                exception.printStackTrace();
            }//记录错误
            // First match wins; a null exception fails every instanceof and, like any unlisted
            // type, gets the last message.
            if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
                XToast.error("网络连接失败，请连接网络！").show();
            } else if (exception instanceof SocketTimeoutException) {
                XToast.error("网络请求超时！").show();
            } else if (exception instanceof HttpException) {
                XToast.error("网络无响应！").show();
            } else if (exception instanceof IllegalStateException) {
                XToast.error("非网络请求所造成的错误！").show();
            } else {
                XToast.error("网络连接失败，请检查网络！").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        try {
            if (xLoadingDialog != null && xLoadingDialog.isShowing())
                xLoadingDialog.dismiss();
            new XHandler().post(new Runnable() {
                @Override
                public void run() {
                    Finash();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(Response response) {
        try {
            String s = response.body().toString();
            Gson gson = new Gson();
            clazz = resolveClass(this);
            if (clazz instanceof List) clazz = new TypeToken<T>() {
            }.getType();
            // If resolving or parsing throws, the error is reported through onError and Success
            // is never called.
            final T t = gson.fromJson(s, clazz);
            new XHandler().post(new Runnable() {
                @Override
                public void run() {
                    Success(t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Storing the caught exception lets onError's chain see it; a Gson parse error or the
            // ClassCastException from resolveClass matches no network type and gets the generic
            // toast.
            response.setException(e);
            onError(response);
        }
    }

    /**
     * 解析泛型类型
     */
    private Type resolveClass(Object object) {
        // Reads the type argument of the direct superclass; a raw subclass, or one two levels
        // down, yields a plain Class and the cast throws.
        Type type = object.getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType) type;
        return parameterizedType.getActualTypeArguments()[0];
    }

    /**
     * Empty hook posted from onFinish; override it to run code after each request.
     */
    protected void Finash() {
    }

    protected abstract void Success(T data);
}
