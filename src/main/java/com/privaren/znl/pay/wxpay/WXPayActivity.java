/*
 * Wraps the WeChat Open SDK payment call in one process-wide instance that init creates and
 * getInstance returns. doPay stores the caller's callback, checks that WeChat can pay, validates
 * the JSON parameters and sends a PayReq. The outcome arrives later through onResp, which maps the
 * result code to the callback and then drops it. Problems found before sending are reported at
 * once through onError with one of the three codes.
 */
package com.privaren.znl.pay.wxpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayActivity
{
    public static final int NO_OR_LOW_WX = 1;

    public static final int ERROR_PAY_PARAM = 2;

    public static final int ERROR_PAY = 3;

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static WXPayActivity mWXPay;

    private IWXAPI mWXApi;

    private String mPayParam;

    /**
     * Stored on each doPay so that onResp, which runs after the request has left, can reach the
     * same caller.
     */
    private WXPayResultCallBack mCallback;

    public WXPayActivity(Context context, String wx_appid)
    {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(wx_appid);
    }

    public static void init(Context context, String wx_appid)
    {
        // Only the first call creates the instance; later calls keep the original context and app
        // id even if they pass different ones.
        if (mWXPay == null)
        {
            mWXPay = new WXPayActivity(context, wx_appid);
        }
    }

    public static WXPayActivity getInstance()
    {
        return mWXPay;
    }

    public IWXAPI getWXApi()
    {
        return mWXApi;
    }

    public void doPay(String pay_param, WXPayResultCallBack callBack)
    {
        mPayParam = pay_param;
        mCallback = callBack;

        if (!check())
        {
            if (mCallback != null)
            {
                mCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }

        JSONObject json;
        try
        {
            json = new JSONObject(mPayParam);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            if (mCallback != null)
            {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }

        // optString returns "" for a missing key, so a missing key and an empty value both fail
        // this test; all seven keys must be non-empty or the caller gets ERROR_PAY_PARAM.
        if (!(json.optString("appid")==null||"".equals(json.optString("appid"))) && !(json.optString("partnerid")==null||"".equals(json.optString("partnerid")))
                && !(json.optString("prepayid")==null||"".equals(json.optString("prepayid")))
                && !(json.optString("package")==null||"".equals(json.optString("package"))) && !(json.optString("noncestr")==null||"".equals(json.optString("noncestr")))
                && !(json.optString("timestamp")==null||"".equals(json.optString("timestamp"))) && !(json.optString("sign")==null||"".equals(json.optString("sign"))))
        {
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            Log.i("TASDDD",req.toString());
            // Hands the request to WeChat; the payment result is not known here and reaches the
            // caller through onResp.
            mWXApi.sendReq(req);
        }
        else
        {
            if (mCallback != null)
            {
                mCallback.onError(ERROR_PAY_PARAM);
            }
        }
    }

    public void onResp(int code)
    {
        if (mCallback == null)
        {
            return;
        }

        // 0 means success, -1 a failed payment and -2 a user cancel; any other code calls nothing.
        if (code == 0)
        {
            mCallback.onSuccess();
        }
        else if (code == -1)
        {
            mCallback.onError(ERROR_PAY);
        }
        else if (code == -2)
        {
            mCallback.onCancel();
        }

        // Clearing the callback after any code means a second onResp for the same payment is
        // ignored until doPay sets a new one.
        mCallback = null;
    }

    private boolean check()
    {
        // WeChat must be installed and its API level must support payment
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= 570425345;
    }

    public interface WXPayResultCallBack
    {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
