/*
 * Sends form POST requests through OkGo, using one static OkHttpClient that the first constructor
 * call sets up. Callers chain url, then params, then PostCall or PushCallFile; url replaces the
 * parameter map, so params added before it are lost. PostCall picks the body format from the URL:
 * encrypted JSON for ".ashx" and other paths, plain fields for ".php". Both send methods clear the
 * map afterwards.
 */
package com.privaren.znl.network.report;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.privaren.znl.network.callback.ICallback;
import com.privaren.znl.network.interfaces.IHttpBase;
import com.privaren.znl.tools.AES128;
import com.privaren.znl.tools.AesUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class OkGORequest implements IHttpBase {

	private String aesKey;
	private String aesIV;
	private static final String TAG = OkGORequest.class.getName();

	/**
	 * Assigned only in OKInit, so cancel depends on a constructor having run first.
	 */
	private static OkHttpClient okHttpClient;
	private String url = null;
	private Object tag = null;
	private Map<String, Object> map = null;

	private static OKInit okInit;

	public OkGORequest(Application application) {
		if (okInit == null) {
			okInit = new OKInit(application);
		}
	}

	@Override
	public OkGORequest url(String url, Object tag) {
		if (url.contains("http")) {
			this.url = url;
		} else {
			if (url.contains(".ashx")) {
				this.url = "http://www.service.example:8090/" + url;
			} else {
				this.url = "http://v2.service.example/api/" + url;
			}
		}
		this.tag = tag;
		// Seeded with the office code, so every request body carries it.
		map = new HashMap<>();
		map.put("officeCode", "OFFICE_02_20171128");
		return this;
	}

	@Override
	public OkGORequest params(String key, Object value) {
		if (map == null) {
			map = new HashMap<>();
		}
		map.put(key, value);
		return this;
	}

	@Override
	public void PostCall(ICallback callback) {
		Gson gson = new Gson();
		// These fields go into the map before serialisation, so they end up inside the encrypted
		// JSON.
		if (url.contains(".ashx")) {
			map.put("token", "TOKEN_PLACEHOLDER");
			map.put("device", "android");
			map.put("ver", "9.1");
			aesKey = "ASHX_KEY_PLCHLDR";
			aesIV = "ASHX_IV_PLCHLDR_";
		} else {
			aesKey = "API_AES_PLCHLDR_";
			aesIV = "API_AES_PLCHLDR_";
		}

		// ".php" requests ignore this JSON and send each map value as text.
		String json = gson.toJson(map, Map.class);
		HttpParams params = new HttpParams();
		Log.i("------", "PostCall " + url);
		if (url.contains(".ashx")) {
			params.put("s", AES128.getInstance().encrypt(json, aesKey, aesIV));
		} else if (url.contains(".php")) {
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				params.put(key, String.valueOf(map.get(key)));
			}
		} else {
			params.put("aesEntity", AesUtils.encrypt(json, aesKey, aesIV));
		}
		// The cast requires the ICallback to also be an OkGo Callback; otherwise it throws
		// ClassCastException.
		OkGo.<String>post(url)
				.tag(tag)
				.params(params)
				.execute((Callback) callback);
		// The params already hold encrypted or stringified copies of the values, so clearing the
		// map here does not change what is sent.
		map.clear();
	}

	@Override
	public void PushCallFile(String key, List<File> file, ICallback callback) {
		HttpParams params = new HttpParams();
		// Fields go as plain strings next to the files, without PostCall's encryption.
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String keyNext = (String) iter.next();
			params.put(keyNext, String.valueOf(map.get(keyNext)));
		}
		OkGo.<String>post(url)
				.tag(tag)
				.params(params)
				.addFileParams(key, file)
				.execute((Callback) callback);
		map.clear();
	}

	@Override
	public void GetCall(ICallback callback) {

	}

	@Override
	public void cancel(Object tag) {
		// Cancels every request tagged this way on the shared client.
		OkGo.cancelTag(okHttpClient, tag);
	}

	public static class OKInit {

		public OKInit(Application application) {

			OkHttpClient.Builder builder = new OkHttpClient.Builder();

			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("--OkGo--");
			loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);            //log打印级别，决定了log显示的详细程度
			loggingInterceptor.setColorLevel(Level.INFO);            //log颜色级别，决定了log在控制台显示的颜色
			builder.addInterceptor(loggingInterceptor);

			builder.readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
			builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
			builder.connectTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);

			okHttpClient = builder.build();

			// With three retries, a failing call can be sent up to four times.
			OkGo.getInstance().init(application)                       //必须调用初始化
					.setOkHttpClient(okHttpClient)               //必须设置OkHttpClient
					.setCacheMode(CacheMode.NO_CACHE)        //全局统一缓存模式，默认不使用缓存，可以不传
					.setCacheTime(-1)                //全局统一缓存时间，缓存版本，默认永不过期，可以不传
					.setRetryCount(3);                //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)，不需要可以设置为0

		}
	}
}
