/*
 * Binds each daily forecast entry to a weather_activity_item row. Temperature, date and condition
 * text come from the entry's day list. The first five rows get fixed background colours by
 * position, and the condition text picks an icon. CBaseAdapter calls convert once per row, passing
 * the entry from the list given to the constructor.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.graphics.Color;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Weather_Bean;

import java.util.List;

public class MyWeather_Adapter extends CBaseAdapter<Weather_Bean.ResultBean.DataBean.WeatherBeanX> {

    public MyWeather_Adapter(Context context, List<Weather_Bean.ResultBean.DataBean.WeatherBeanX> datas) {
        super(context, R.layout.weather_activity_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Weather_Bean.ResultBean.DataBean.WeatherBeanX item, int position) {
        // The day list is read by index. Index 2 holds the temperature, shown with a degree
        // suffix, and index 1 holds the condition text, so each list needs at least three entries.
        viewHolder.setText(R.id.main_weather_wendu, item.getInfo().getDay().get(2) + "℃");
        viewHolder.setText(R.id.main_weather_time, "时间:" + item.getDate());
        viewHolder.setText(R.id.main_weather_tianqi, item.getInfo().getDay().get(1));
        // Only positions 0 to 4 are given a colour here. Rows at later positions have no
        // background set by this method.
        if (position == 0) {
            viewHolder.setBackgroundColor(R.id.weatehr_lay, Color.parseColor("#ffa800"));
        } else if (position == 1) {
            viewHolder.setBackgroundColor(R.id.weatehr_lay, Color.parseColor("#2daeff"));
        } else if (position == 2) {
            viewHolder.setBackgroundColor(R.id.weatehr_lay, Color.parseColor("#ff7cb0"));
        } else if (position == 3) {
            viewHolder.setBackgroundColor(R.id.weatehr_lay, Color.parseColor("#00c3c5"));
        } else if (position == 4) {
            viewHolder.setBackgroundColor(R.id.weatehr_lay, Color.parseColor("#77ffee"));
        }
        // The checks run in order and the first match wins. Text containing both 晴 and 云 gets the
        // 晴 icon, and text matching none of the five leaves the image as it was.
        if (item.getInfo().getDay().get(1).contains("晴")) {
            viewHolder.setImageResource(R.id.main_weather_img, R.mipmap.qingtian);
        } else if (item.getInfo().getDay().get(1).contains("雨")) {
            viewHolder.setImageResource(R.id.main_weather_img, R.mipmap.dayu);
        } else if (item.getInfo().getDay().get(1).contains("云")) {
            viewHolder.setImageResource(R.id.main_weather_img, R.mipmap.duoyun);
        } else if (item.getInfo().getDay().get(1).contains("阴")) {
            viewHolder.setImageResource(R.id.main_weather_img, R.mipmap.yintian);
        } else if (item.getInfo().getDay().get(1).contains("雪")) {
            viewHolder.setImageResource(R.id.main_weather_img, R.mipmap.daxue);
        }

    }
}
