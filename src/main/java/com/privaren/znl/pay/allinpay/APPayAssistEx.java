/*
 * Launches an external payment plugin app with a payment request, or prompts the user to install
 * the plugin's APK bundled in the app's assets when the plugin is missing or older than that copy.
 * startPay first picks the dialog texts through getLanguage and setLanguage. These write shared
 * static string fields that installApk and the failure dialog read later, so they must run before
 * any dialog is built. startPay then copies the bundled APK to external storage with
 * copyApkFromAssets and compares its versionCode with the installed plugin's. It either starts the
 * plugin for a result under REQUESTCODE or shows an install prompt whose confirm button opens the
 * package installer on a URI from getUri.
 */
package com.privaren.znl.pay.allinpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayAssistEx {
    /**
     * 支付结果Key
     */
    public static final String KEY_PAY_RES = "allinpay_pay_res";
    /**
     * 交易成功
     */
    public static final String RES_SUCCESS = "allinpay_pay_success";
    /**
     * 交易失败
     */
    public static final String RES_FAIL = "allinpay_pay_fail";
    /**
     * 产品模式
     */
    public final static String MODE_PRODUCT = "00";
    /**
     * 测试模式
     */
    public final static String MODE_DEBUG = "01";
    /**
     * 支付完成后的回调码
     */
    public final static int REQUESTCODE = 1356;
    /**
     * 交易启动失败
     */
    public final static int START_FAIL = -1;
    /**
     * 交易启动成功
     */
    public final static int START_SUCCESS = 0;
    /**
     * 交易启动失败,通联支付插件没有安装
     */
    public final static int NOT_INSTALL = -2;
    /**
     * Dialog texts written by setLanguage on each startPay call; they stay null until the first
     * call, so installApk used before any startPay gets null texts.
     */
    private static String newapk;
    private static String installapk;
    private static String installfailed;
    private static String done;
    private static String cancel;

    /**
     * 支付方法
     *
     * @param activity 调用支付的Activity，为空时返回-1
     * @param paydata  支付请求参数。json字符串:
     *                 {
     *                 "inputCharset":"1",
     *                 "receiveUrl":"",
     *                 "version":"v1.0",
     *                 "signType":"1",
     *                 "merchantId":"",
     *                 "orderNo":"",
     *                 "orderAmount":100,
     *                 "orderCurrency":"0",
     *                 "orderDatetime":"20140531100231",
     *                 "productName":"",
     *                 "ext1":"<USER>XXXXXXXX</USER>",
     *                 "payType":"27",
     *                 "signMsg":""
     *                 }
     *                 其中orderAmount为总金额，以分为单位
     * @param mode     MODE_PRODUCT 或 MODE_DEBUG，随请求一起传给通联支付插件
     * @return -1 paydata为空或插件启动失败；
     * -2 通联支付插件没有安装或需要更新；
     * 0 启动成功
     * <p>
     * 调用成功：
     * 支付完成后由调用的Activity的OnActivityResult接收到
     * REQUESTCODE请求码
     * 返回数据通过KEY_PAY_RES键获得，结果分为：
     * RES_SUCCESS 交易成功
     * RES_FAIL    交易失败
     */
    public static int startPay(Activity activity, String paydata,
                               String mode) {
        // Returns the START_FAIL value without parsing paydata or touching the plugin.
        if (activity == null || paydata == null)
            return -1;
        // Must run before any dialog below is built, since it sets the texts those dialogs show;
        // it parses paydata as JSON.
        getLanguage(paydata);
        // The plugin is reached through this implicit action, and the payment JSON and mode travel
        // as the extras "payData" and "mode".
        Intent mIntent = new Intent("intent.allinpay.appayassistex");
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("payData", paydata.toString());
        mIntent.putExtra("mode", mode);

        // The bundled APK is written here under external storage; the directory is created first
        // so the copy can create the file inside it.
        String apkPath = Environment.getExternalStorageDirectory() + "/znl/temp/" + "/APPayAssistEx.apk";
        File filePath = new File(Environment.getExternalStorageDirectory() + "/znl/temp/");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // A successful copy leads to a version check against the installed plugin; a failed copy
        // skips the check and launches the plugin directly, with only a failure dialog as
        // fallback.
        boolean hasAssets = APPayAssistEx.copyApkFromAssets(
                activity, "APPayAssistEx.apk", apkPath);
        if (hasAssets) {
            // Widens the permissions of the copied APK, which is later handed to the package
            // installer; a failure to start chmod is only logged and the flow continues.
            String command[] = {"chmod", "777", apkPath};
            ProcessBuilder builder = new ProcessBuilder(command);
            try {
                builder.start();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            PackageManager pm = activity.getPackageManager();
            // Reads versionCode from the APK file on disk, not from an installed package.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            int versionCode2 = info.versionCode;
            try {
                // getPackageInfo throws NameNotFoundException when the plugin is not installed;
                // the catch below turns that, and any other exception including a failed launch,
                // into the install prompt and -2.
                PackageInfo pi = activity.getApplicationContext().getPackageManager().getPackageInfo("com.allinpay.appayassistex", 0);
                int versionCode1 = pi.versionCode;

                // Example: bundled versionCode 5 and installed 3 shows the update prompt and
                // returns -2 without launching; an installed version equal or newer launches
                // normally.
                if (versionCode1 < versionCode2) {
                    installApk(activity, newapk, apkPath);
                    return -2;
                }
                activity.startActivityForResult(mIntent, REQUESTCODE);
            } catch (Exception e) {
                installApk(activity, installapk, apkPath);
                return -2;
            }
        } else {
            // Without a bundled APK, a launch with no activity to handle the action shows the
            // install-failed dialog and returns -1.
            try {
                activity.startActivityForResult(mIntent, REQUESTCODE);
            } catch (Exception e) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(installfailed)
                        .setPositiveButton(done, null)
                        .show();
                return -1;
            }
        }
        // 0 only means the plugin was started; the payment outcome arrives later in the caller's
        // onActivityResult.
        return START_SUCCESS;
    }

    /**
     * Shows a confirm/cancel dialog with the given message; confirm opens the APK at path in the
     * system installer through ACTION_VIEW with the APK MIME type, cancel only dismisses.
     */
    public static void installApk(final Activity activity, String info,
                                  final String path) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(info)
                .setPositiveButton(done, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // setFlags replaces the flags set on the line above, leaving only
                        // FLAG_ACTIVITY_NEW_TASK; the read grant is added after it so it is kept.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Above API 23 the installer receives a content URI and needs a temporary
                        // read grant on it; older versions receive a plain file URI.
                        if (Build.VERSION.SDK_INT>23) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.setDataAndType(getUri(activity,new File(path)),
                                "application/vnd.android.package-archive");
                        activity.startActivity(intent);

                    }
                })
                .setNegativeButton(cancel, null).show();
    }

    /**
     * Above API 23 this returns a FileProvider content URI, which requires a provider with this
     * authority in the manifest covering the file's path, or getUriForFile throws; older versions
     * get Uri.fromFile.
     */
    private static Uri getUri(Activity activity,File apkFile) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT>23) {
            fileUri = FileProvider.getUriForFile(activity, "com.privaren.znl.fileprovider", apkFile);
        } else {
            fileUri = Uri.fromFile(apkFile);
        }
        Log.i("-------", "getUri: "+fileUri);
        return fileUri;
    }

    /**
     * 从assets复制通联支付插件apk到指定路径
     *
     * @param filename 插件apk在assets中的文件名
     * @param path     插件apk存放路径
     */
    public static boolean copyApkFromAssets(Context context, String filename,
                                            String path) {
        // Copies in 1 KB chunks and returns true only after the whole copy finishes; any
        // IOException, such as a missing asset or unwritable path, is logged and yields false.
        boolean copyIsFinish = false;
        try {
            InputStream is = context.getAssets().open(filename);
            File file = new File(path);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // read returns -1 at end of stream, so the loop stops on any non-positive count.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            copyIsFinish = true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }

    /**
     * Any payType other than "30" gets Simplified Chinese. For "30", a non-empty "language" field
     * maps "1" to Simplified, "2" to Traditional and anything else to English. Without it, locale
     * zh-CN gives Simplified, other zh locales Traditional, the rest English. Example: payType
     * "30", no language, locale zh-TW gives Traditional.
     */
    private static void getLanguage(String paydata) {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        JSONObject json = null;
        try {
            json = new JSONObject(new String(paydata));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns "" for absent keys, so a missing payType counts as not "30" and a
        // missing language takes the locale branch.
        String paytype = json.optString("payType");
        String mlanguage = json.optString("language");
        if (!mlanguage.equals("") && mlanguage != null) {
            if (!paytype.equals("30")) {
                setLanguage("zh-Hans");
            } else if (mlanguage.equals("1")) {
                setLanguage("zh-Hans");
            } else if (mlanguage.equals("2")) {
                setLanguage("zh-Hant");
            } else {
                setLanguage("en");
            }
        } else {
            if (!paytype.equals("30")) {
                setLanguage("zh-Hans");
            } else if (language.equals("zh")) {
                if (country.equals("CN")) {
                    setLanguage("zh-Hans");
                } else {
                    setLanguage("zh-Hant");
                }
            } else {
                setLanguage("en");
            }
        }
    }

    /**
     * Sets all five dialog texts together; any code other than "zh-Hans" or "zh-Hant" selects
     * English.
     */
    private static void setLanguage(String str) {
        if (str.equals("zh-Hans")) {
            newapk = "发现新版本通联支付插件，是否安装？";
            installapk = "尚未安装通联支付插件，是否安装？";
            installfailed = "通联支付插件安装失败";
            done = "确定";
            cancel = "取消";

        } else if (str.equals("zh-Hant")) {
            newapk = "發現新版本通聯支付插件，是否安裝？";
            installapk = "尚未安裝通聯支付插件，是否安裝？";
            installfailed = "通聯支付插件安裝失敗";
            done = "確定";
            cancel = "取消";

        } else {
            newapk = "Updating your Allinpay Service with a new version.";
            installapk = "Install the Allinpay Service.";
            installfailed = "Install failed!";
            done = "Done";
            cancel = "Cancel";

        }

    }
}
