/*
 * Shows a weather forecast screen for the logged-in user's city. onCreate inflates the layout,
 * sets up the toolbar, title text and title logo, then sends an asynchronous GET for the forecast.
 * The reply body is parsed from JSON with Gson and walked down through result, data and weather.
 * When that nested list exists it is wrapped in MyWeather_Adapter and shown in the ListView.
 * initView has to run before getWeather, because the callback writes to weather_listView, which
 * initView assigns.
 */
package com.privaren.znl.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyWeather_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Weather_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;

import java.net.URLEncoder;
import java.util.List;

public class WeatherActivity extends BaseActivity {

    private TextView app_title;//标题的文字
    private ImageView app_title_img;//标题的图片
    private Toolbar app_toolbar;//工具条
    private AppBarLayout appbar;//AppBar布局
    private ListView weather_listView;//天气预报视图

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);
        // The order matters: the request callback sets an adapter on weather_listView, so the view
        // has to be looked up first.
        initView();
        getWeather();
    }

    //初始化控件
    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        // The navigation icon doubles as a back button, and its listener just calls finish to
        // close this screen.
        app_toolbar.setNavigationIcon(R.mipmap.login_black);//导航图标
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("天气预报");//设置标题的文字
        // The title logo comes from an object cached under the key "TitleInfo". If nothing is
        // cached, an empty MainModelBean stands in, so getOfficeLogo below is never called on
        // null.
        MainModelBean mainModelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean == null) {
            mainModelBean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        weather_listView = (ListView) findViewById(R.id.weather_listView);
    }

    /**
     * @描述: OkGo请求天气信息
     */
    private void getWeather() {
        // loginInfobean is inherited from BaseActivity. The city name is URL-encoded so that
        // non-ASCII names are valid in the query string. The one-argument encode uses the platform
        // default charset. A login without a city asks for no weather.
        if (loginInfobean.getCityName() == null) return;
        // The call returns at once. onSuccess runs later, after the reply arrives, and every later
        // step happens only there.
        OkGo.<String>get("http://op.juhe.cn/onebox/weather/query?cityname=" + URLEncoder.encode(loginInfobean.getCityName()) + "&key=YOUR_JUHE_API_KEY"

        )
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            String response1 = response.body().toString();
                            // Gson's fromJson yields null for an empty body, so the null check
                            // below covers that as well as missing nested fields.
                            Weather_Bean weather_bean = new Gson().fromJson(response1, Weather_Bean.class);

                            // An error reply may lack result, data or weather at any level; then
                            // nothing is shown.
                            if (weather_bean == null || weather_bean.getResult() == null
                                    || weather_bean.getResult().getData() == null) {
                                return;
                            }
                            List<Weather_Bean.ResultBean.DataBean.WeatherBeanX> weather_dataList = weather_bean.getResult().getData().getWeather();
                            if (weather_dataList == null) {
                                return;
                            }
                            // Each successful reply builds a new adapter, which replaces any list
                            // shown before.
                            MyWeather_Adapter adapter = new MyWeather_Adapter(WeatherActivity.this, weather_dataList);
                            weather_listView.setAdapter(adapter);

                        }
                    }
                });

    }
}
