/*
 * Loading-dialog Gson callback for encrypted responses. onSuccess strips tabs and line breaks from
 * the body, decrypts it with AES128, parses the result with Gson into the subclass's type argument
 * T, and posts Success with both the parsed object and the original undecrypted body. onStart
 * shows the dialog and onFinish only dismisses it, with no finish hook. Any failure while
 * decrypting, resolving T or parsing goes to onError instead of Success.
 */
package com.privaren.znl.network.callback;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.privaren.znl.tools.AES128;
import com.youth.xframe.utils.handler.XHandler;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GsonShopCallback<T> extends StringCallback implements ICallback {

    private XLoadingDialog xLoadingDialog;
    private Activity activity;
    private Type clazz;

    private void initDialog(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            xLoadingDialog = XLoadingDialog.with(activity)
                    .setBackgroundColor(Color.parseColor("#FF000000")) // 设置背景色
                    .setMessageColor(Color.WHITE)// 设置字体颜色
                    .setCanceled(false); // 设置是否可以按物理返回键取消
        }
    }

    public GsonShopCallback(Activity activity) {
        initDialog(activity);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        try {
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
        Throwable exception = response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }//记录错误
        // No else branch: a null exception, or any unlisted type such as a Gson parse error,
        // prints its trace but shows no toast.
        if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            XToast.error("网络连接失败，请连接网络！").show();
        } else if (exception instanceof SocketTimeoutException) {
            XToast.error("网络请求超时！").show();
        } else if (exception instanceof HttpException) {
            XToast.error("网络无响应！").show();
        } else if (exception instanceof IllegalStateException) {
            XToast.error("非网络请求所造成的错误！").show();
        }
    }

    @Override
    public void onFinish() {
        try {
            if (xLoadingDialog != null && xLoadingDialog.isShowing())
                xLoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // Kept final and unmodified so the posted runnable can pass the encrypted body to
            // Success as origin.
            final String string = response.body().toString();
            // 响应体为 AES 加密内容，先解密再解析
            String s = AES128.getInstance().decrypt(replaceNL(string), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            Log.d("-----", "onSuccess: " + s);
            Gson gson = new Gson();
            // The subclass must extend this class directly with a concrete T; otherwise the cast
            // in resolveClass throws and onError runs.
            clazz = resolveClass(this);
            if (clazz instanceof List) clazz = new TypeToken<T>() {
            }.getType();
            final T t = gson.fromJson(s, clazz);
            new XHandler().post(new Runnable() {
                @Override
                public void run() {
                    Success(t, string);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            response.setException(e);
            onError(response);
        }
    }

    protected String replaceNL(String str) {
        // Each tab, CR or LF is removed on its own, so "ab\r\ncd" becomes "abcd"; null and empty
        // input are returned as given.
        Pattern p = Pattern.compile("\t|\r|\n");
        if (str != null && !"".equals(str)) {
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        } else {
            return str;
        }
    }

    public static boolean isNumeric(String str) {
        // Scans from the last character back and fails on the first non-digit: "123" is true, "-1"
        // and "1.5" are false, an empty string is true because the loop never runs, and null
        // throws.
        int i = str.length();
        while (--i >= 0) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 解析泛型类型
     */
    private Type resolveClass(Object object) {
        Type type = object.getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType) type;
        return parameterizedType.getActualTypeArguments()[0];
    }

    /**
     * Receives the parsed object and origin, the raw response body before newline stripping and
     * decryption.
     */
    protected abstract void Success(T data, String origin);
}
