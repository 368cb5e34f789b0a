/*
 * Wraps a weather reply as nested objects: result, then data, which splits into a realtime block
 * (city, date, condition text and temperature) and a list of day entries, each with a date and a
 * list of strings. Each object getter substitutes a new empty object for a missing part, so a full
 * chain such as getResult().getData().getRealtime().getWeather().getTemperature() never hits null
 * and ends in "" when any link is absent.
 */
package com.privaren.znl.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather report: result.data holds the current weather and the days ahead. Strings read as "" and
 * lists as empty lists when the field is absent.
 */
public class Weather_Bean {
    private ResultBean result;

    public ResultBean getResult() {
        return result == null ? new ResultBean() : result;
    }

    public static class ResultBean {
        private DataBean data;

        public DataBean getData() {
            return data == null ? new DataBean() : data;
        }

        public static class DataBean {
            private RealtimeBean realtime;
            private List<WeatherBeanX> weather;

            public RealtimeBean getRealtime() {
                return realtime == null ? new RealtimeBean() : realtime;
            }

            /**
             * An empty list here means no days ahead, so callers must check its size before
             * reading by index.
             */
            public List<WeatherBeanX> getWeather() {
                return weather == null ? new ArrayList<>() : weather;
            }

            public static class WeatherBeanX {
                private InfoBean info;
                private String date;

                public InfoBean getInfo() {
                    return info == null ? new InfoBean() : info;
                }

                public String getDate() {
                    return date == null ? "" : date;
                }

                public static class InfoBean {
                    /**
                     * Raw strings for the day, kept in the order received; this class gives no
                     * meaning to their positions.
                     */
                    private List<String> day;

                    public List<String> getDay() {
                        return day == null ? new ArrayList<>() : day;
                    }
                }
            }

            public static class RealtimeBean {
                /**
                 * The current condition, distinct from the WeatherBeanX list of days held in the
                 * enclosing DataBean.
                 */
                private WeatherBean weather;
                private String city_name;
                private String date;

                public WeatherBean getWeather() {
                    return weather == null ? new WeatherBean() : weather;
                }

                public String getCity_name() {
                    return city_name == null ? "" : city_name;
                }

                public String getDate() {
                    return date == null ? "" : date;
                }

                public static class WeatherBean {
                    private String info;
                    private String temperature;

                    public String getInfo() {
                        return info == null ? "" : info;
                    }

                    public String getTemperature() {
                        return temperature == null ? "" : temperature;
                    }
                }
            }
        }
    }
}
