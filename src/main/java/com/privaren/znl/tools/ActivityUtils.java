/*
 * Turns menu entries and banner taps into screen navigation. getIntents fills a caller-supplied
 * Intent: for "app" entries localhostApp picks one of the app's own screens from the entry's url
 * key, and for "web" entries it targets WebActivity with an address carrying an encrypted login
 * payload. BannnerIntents builds its own Intent from a banner type. Fixed-screen types start at
 * once. Content types first post a request through NetWorkHelper and start DetailActivity only
 * from the success callback, when the server reports "true". Both web paths read the cached
 * "LoginInfo" object from XCache and encode the same two-key JSON payload the same way.
 */
package com.privaren.znl.tools;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.bean.Artclebean;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.CollectMiaomu;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.Video_Detail_Bean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.UnreadActivity;
import com.privaren.znl.ui.WebActivity;
import com.privaren.znl.ui.autoquery.DiseasesAutoActivityChange;
import com.privaren.znl.ui.consultation.LineConsultationActivity;
import com.privaren.znl.ui.diagnosis.DiseaseActivity;
import com.privaren.znl.ui.diagnosis.LineOldActivity;
import com.privaren.znl.ui.hierarchicalquery.Hierarchical_queryActivity;
import com.privaren.znl.ui.market.MarketActivity;
import com.privaren.znl.ui.mboov.MBOOVActivity;
import com.privaren.znl.ui.myfruitactivity.MyfruitActivity;
import com.privaren.znl.ui.news.DoubleMenuActivity;
import com.privaren.znl.ui.news.Experts_Activity;
import com.privaren.znl.ui.news.NewsActivity;
import com.privaren.znl.ui.news.SkillActivity;
import com.privaren.znl.ui.peach.PeachActivity;
import com.privaren.znl.ui.personalcenter.IntegralRecordActivity;
import com.privaren.znl.ui.seedling.SeedActivity;
import com.privaren.znl.ui.sellfruit.SellFruitActivity;
import com.privaren.znl.ui.shop.A1BuyActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivity;
import com.privaren.znl.ui.shop.A1BuyPtsActivity;
import com.privaren.znl.ui.shop.A1BuyPtsLotteryListActivity;
import com.privaren.znl.ui.shop.A4NonglBondActivitiesActivity;
import com.privaren.znl.ui.shop.A4NonglBondActivity;
import com.privaren.znl.ui.shop.BargainTabActivity;
import com.privaren.znl.ui.shop.TuanListActivity;
import com.privaren.znl.ui.university.UniversityClassificationActivity;
import com.privaren.znl.ui.universitychange.Online_Study_Activity;
import com.privaren.znl.view.dynamic.entity.MenuEntity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers and keeps no state between calls.
 */
public class ActivityUtils {
    /**
     * Mutates and returns the same Intent the caller passed in. A show type of "app" goes to
     * localhostApp and "web" builds a web address. Any other show type returns the Intent
     * untouched with no target class set. A null show type throws NullPointerException, because
     * equals is called on it.
     */
    public static Intent getIntents(Context context, MenuEntity entity, Intent intent) {
        if (entity.getShowType().equals("app")) {
            Log.d("-----", "app url : " + entity.getUrl());
            // The reassignment is harmless: localhostApp returns the very instance it was given.
            intent = localhostApp(context, entity, intent);
        } else if (entity.getShowType().equals("web")) {
            Map map = new HashMap();
            Gson gson = new Gson();
            // When nothing is cached under "LoginInfo", a fresh bean stands in, so the map still
            // gets a login_id entry, holding whatever a new bean returns.
            LoginInfobean loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
            if (loginInfobean == null) {
                loginInfobean = new LoginInfobean();
            }
            map.put("login_id", loginInfobean.getLoginId());
            map.put("office_code", "OFFICE_02_20171128");
            // Gson writes the map as one JSON object with the keys login_id and office_code.
            // HashMap gives no fixed key order, so the order in the string is not guaranteed.
            String s = gson.toJson(map, Map.class);
            // The JSON passes through AesUtils.encrypt with two fixed string arguments. The result
            // is appended unchanged as the s query value, so an entry url ending in /menu becomes
            // /menu?s= followed by the cipher text.
            String utils = AesUtils.encrypt(s, "12345678abcdefgh", "12345678abcdefgh");
            String url = entity.getUrl() + "?s=" + utils;
            Log.d("-----", "web url : " + url);
            intent.putExtra("url", url);
            // The finished address travels under the extra key "url", and the target is set only
            // after the extra is in place.
            intent.setClass(context, WebActivity.class);
        }
        return intent;
    }

    /**
     * Maps the entry's url key to an activity class, and for some keys adds extras: a fixed title,
     * the entry's title under "tab", or the entry's id. Keys are matched exactly and
     * case-sensitively. A null url makes the String switch throw NullPointerException.
     */
    private static Intent localhostApp(Context context, MenuEntity entity, Intent intent) {
        String url = entity.getUrl();
        switch (url) {
            case "seed":
                intent.setClass(context, SeedActivity.class);
                break;
            case "kanOrder":
                intent.setClass(context, BargainTabActivity.class);
                intent.putExtra("title", "砍价订单");
                break;
            case "tuanOrder":
                intent.setClass(context, TuanListActivity.class);
                intent.putExtra("title", "团购订单");
                break;
            case "onLineXX":
                intent.setClass(context, Online_Study_Activity.class);
                break;
            case "onLineKS":
                intent.setClass(context, UniversityClassificationActivity.class);
                break;
            case "taoPeach":
                intent.setClass(context, PeachActivity.class);
                break;
            case "skill":
                intent.setClass(context, SkillActivity.class);
                // Unlike the fixed titles elsewhere, "tab" carries the menu entry's own title, so
                // two entries with key "skill" can pass different values.
                intent.putExtra("tab", entity.getTitle());
                break;
            case "news":
                intent.setClass(context, NewsActivity.class);
                intent.putExtra("tab", entity.getTitle());
                break;
            case "ycgyvideo":
                intent.setClass(context, DoubleMenuActivity.class);
                // Only this key forwards the entry's id. The id goes under "id" for
                // DoubleMenuActivity.
                intent.putExtra("id", entity.getId());
                break;
            case "experts":
                intent.setClass(context, Experts_Activity.class);
                break;
            case "fjData":
                intent.setClass(context, Hierarchical_queryActivity.class);
                break;
            case "sellFruit":
                intent.setClass(context, SellFruitActivity.class);
                break;
            case "market":
                intent.setClass(context, MarketActivity.class);
                break;
            case "mFruit":
                intent.setClass(context, MyfruitActivity.class);
                break;
            case "offLineServer":
                intent.setClass(context, LineOldActivity.class);
                break;
            case "diseaseBCH":
                intent.setClass(context, DiseaseActivity.class);
                break;
            case "seachBCH":
                intent.setClass(context, DiseasesAutoActivityChange.class);
                break;
            case "onLineSearch":
                intent.setClass(context, LineConsultationActivity.class);
                intent.putExtra("title", "在线咨询");
                break;
            case "mJF":
                intent.setClass(context, IntegralRecordActivity.class);
                break;
            case "unread":
                intent.setClass(context, UnreadActivity.class);
                break;
            case "miaomuShop":
                // miaomuShop, njnjShop and nzShop open the same A1BuyNongzActivity. They differ
                // only in the class_name and title extras, and all three send the same index
                // value.
                intent.setClass(context, A1BuyNongzActivity.class);
                intent.putExtra("class_name", "苗木");
                intent.putExtra("title", "苗木商城");
                intent.putExtra("index", "全部");
                break;
            case "njnjShop":
                intent.setClass(context, A1BuyNongzActivity.class);
                intent.putExtra("class_name", "农机");
                intent.putExtra("title", "农机商城");
                intent.putExtra("index", "全部");
                break;
            case "nlb":
                // This "nlb" key opens A4NonglBondActivity. The banner "nlb" type in
                // BannnerIntents opens A4NonglBondActivitiesActivity instead.
                intent.setClass(context, A4NonglBondActivity.class);
                intent.putExtra("title", "农乐币");
                break;
            case "nzShop":
                intent.setClass(context, A1BuyNongzActivity.class);
                intent.putExtra("class_name", "农资");
                intent.putExtra("title", "农资商城");
                intent.putExtra("index", "全部");
                break;
            case "shop":
                intent.setClass(context, A1BuyActivity.class);
                intent.putExtra("title", "我要购买");
                break;
            case "tp":
                intent.setClass(context, MBOOVActivity.class);
                break;
            case "jifenShop":
                intent.setClass(context, A1BuyPtsActivity.class);
                intent.putExtra("title", "积分商城");
                break;
            // Any unrecognised key, for example one the server adds later, opens SkillActivity
            // exactly as "skill" does, with the entry title as "tab".
            default:
                intent.setClass(context, SkillActivity.class);
                intent.putExtra("tab", entity.getTitle());
                break;
        }
        return intent;
    }

    /**
     * Starts navigation for a banner. The value of type decides the path. loginID and id go to the
     * server for the content types, title is used only by the seed and video paths, and url only
     * by "H5". A type that matches no case does nothing. For the networked types the method
     * returns before any activity starts, and a failed status only shows a toast.
     */
    public static void BannnerIntents(Context mContext, String loginID, String type, String id, String title, String url) {
        // One Intent is created per call and captured by the anonymous callbacks below. Java
        // therefore requires it to stay effectively final, so it is never reassigned.
        Intent intent = new Intent();
        switch (type) {
            case "tao":
            case "miaomu":
            case "seed":
            case "seedArticle":
                // The four types share one request. "tao" keeps "tao" as the detail type, while
                // "miaomu", "seed" and "seedArticle" all become "miaomu". So type "seed" sends
                // type=miaomu and later puts DetailType "miaomu".
                String detailType = type.equals("tao") ? "tao" : "miaomu";
                // Posts loginId, id and the derived type to fav/getFavShow. The success path is
                // the only place the screen is opened.
                NetWorkHelper.obtain().url("fav/getFavShow", "ggg").params("loginId", loginID).params("id", id)
                        .params("type", detailType).PostCall(new DialogGsonCallback<CollectMiaomu>(null) {
                    @Override
                    protected void Success(CollectMiaomu collectBean) {
                        // Only the exact string "true" opens the detail screen. Any other status
                        // shows the server's own result message instead.
                        if (collectBean.getResultStatu().equals("true")) {
                            intent.setClass(mContext, DetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("title", title);
                            intent.putExtra("videoPath", collectBean.getVideo());
                            // This path leaves imgPath empty and sends the content text as both
                            // "context" and "Description".
                            intent.putExtra("imgPath", "");
                            intent.putExtra("context", collectBean.getContent());
                            intent.putExtra("Description", collectBean.getContent());
                            intent.putExtra("DetailType", detailType);
                            // fileTime is parsed as a long before DateUtil formats it, so a
                            // non-numeric value throws NumberFormatException inside the callback.
                            // The hit count is prefixed with a fixed label, and the first two bean
                            // fields are the constants "@" and "".
                            ClumnTabBean bean = new ClumnTabBean("@", "", DateUtil.formatGMTUnixTime(Long.parseLong(collectBean.getFileTime())), "阅读 " + collectBean.getHits());
                            // Every detail path sets the same three flags on the tab bean before
                            // attaching it under "tabBean".
                            bean.setVisition(false, false, true);
                            intent.putExtra("tabBean", bean);
                            mContext.startActivity(intent);
                        } else {
                            XToast.error(collectBean.getResultMsg()).show();
                        }
                    }
                });
                break;

            case "article":
                // Unlike the seed path, the title comes from the server response rather than the
                // title argument. The request always asks for pageNum 1.
                NetWorkHelper.obtain().url("getArticleWeb", "666").params("id", id)
                        .params("pageNum", "1").params("loginId", loginID).PostCall(new DialogGsonCallback<Artclebean>(null) {
                    @Override
                    protected void Success(Artclebean artclebean) {
                        if (artclebean.getResultStatu().equals("true")) {
                            intent.setClass(mContext, DetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("title", artclebean.getTitle());
                            intent.putExtra("videoPath", "");
                            // For articles the image comes from the response and videoPath is
                            // empty, the reverse of the seed path.
                            intent.putExtra("imgPath", artclebean.getImage());
                            intent.putExtra("context", artclebean.getContent());
                            ClumnTabBean bean = new ClumnTabBean("@", "",
                                    artclebean.getUpdateDate(),
                                    "阅读 " + artclebean.getHits());
                            bean.setVisition(false, false, true);
                            intent.putExtra("tabBean", bean);
                            intent.putExtra("Description", artclebean.getTitle());
                            intent.putExtra("DetailType", "article");
                            mContext.startActivity(intent);
                        } else {
                            // A fixed error text is shown here, not the server's result message.
                            XToast.error("文章获取失败！").show();
                        }
                    }


                });
                break;

            case "video":
                // The video path uses the title argument and the response file as videoPath.
                // fileTime is passed through as a string, not parsed as in the seed paths.
                NetWorkHelper.obtain().url("cms/video/getVideoWeb", "ggg").params("id", id)
                        .params("pageNum", "1").params("loginId", loginID).PostCall(new DialogGsonCallback<Video_Detail_Bean>(null) {
                    @Override
                    protected void Success(Video_Detail_Bean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            intent.setClass(mContext, DetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("title", title);
                            intent.putExtra("videoPath", bean.getFile());
                            intent.putExtra("imgPath", bean.getImage());
                            intent.putExtra("context", bean.getContent());
                            ClumnTabBean bean1 = new ClumnTabBean("@", "",
                                    bean.getFileTime(),
                                    "阅读 " + bean.getHits());
                            bean1.setVisition(false, false, true);
                            intent.putExtra("tabBean", bean1);
                            // Description takes the response's own description field, whereas the
                            // article path reuses its title.
                            intent.putExtra("Description", bean.getDescription());
                            intent.putExtra("DetailType", "video");
                            mContext.startActivity(intent);
                        } else {
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
                break;
            // This and the following fixed-screen types need no network call and start their
            // activity immediately.
            case "jf":
                intent.setClass(mContext, A1BuyPtsLotteryListActivity.class);
                intent.putExtra("title", "积分抽奖");
                mContext.startActivity(intent);
                break;
            case "nlb":
                intent.setClass(mContext, A4NonglBondActivitiesActivity.class);
                intent.putExtra("title", "充 值");
                mContext.startActivity(intent);
                break;
            case "nj":

                // "nj", "nz" and "mm" open the same activity with mall_type "nongz" and the price
                // flag set to true. They differ only in class_name and title.
                intent.setClass(mContext, A1BuyNongzActivitiesActivity.class);
                intent.putExtra("mall_type", "nongz");
                intent.putExtra("class_name", "农机");
                intent.putExtra("isShowNongzPrice", true);
                intent.putExtra("title", "农机活动");
                mContext.startActivity(intent);
                break;

            case "nz":
                intent.setClass(mContext, A1BuyNongzActivitiesActivity.class);
                intent.putExtra("mall_type", "nongz");
                intent.putExtra("class_name", "农资");
                intent.putExtra("isShowNongzPrice", true);
                intent.putExtra("title", "农资活动");
                mContext.startActivity(intent);
                break;
            case "mm":
                intent.setClass(mContext, A1BuyNongzActivitiesActivity.class);
                intent.putExtra("mall_type", "nongz");
                intent.putExtra("class_name", "苗木");
                intent.putExtra("isShowNongzPrice", true);
                intent.putExtra("title", "苗木活动");
                mContext.startActivity(intent);
                break;
            // Builds the same encrypted login payload as the web branch of getIntents, but appends
            // it to the url argument rather than a menu entry's url.
            case "H5":
                Map map = new HashMap();
                Gson gson1 = new Gson();
                LoginInfobean loginInfobean = (LoginInfobean) XCache.get(mContext).getAsObject("LoginInfo");
                if (loginInfobean == null) {
                    loginInfobean = new LoginInfobean();
                }
                map.put("login_id", loginInfobean.getLoginId());
                map.put("office_code", "OFFICE_02_20171128");
                String s1 = gson1.toJson(map, Map.class);
                String utils1 = AesUtils.encrypt(s1, "12345678abcdefgh", "12345678abcdefgh");
                // As in getIntents, ?s= plus the cipher text is appended to whatever address the
                // banner supplied.
                String url1 = url + "?s=" + utils1;
                Log.d("-----", "web url : " + url1);
                intent.setClass(mContext, WebActivity.class);
                intent.putExtra("url", url1);
                mContext.startActivity(intent);
                break;
            case "tp":
                intent.setClass(mContext, MBOOVActivity.class);
                mContext.startActivity(intent);
                break;
            // Sends the same request as the seed group but with the type fixed to "miaomu". The
            // extras match that path: title from the argument, empty imgPath, and DetailType
            // "miaomu".
            case "seedVideo":
                NetWorkHelper.obtain().url("fav/getFavShow", "ggg").params("loginId", loginID).params("id", id)
                        .params("type", "miaomu").PostCall(new DialogGsonCallback<CollectMiaomu>(null) {

                    @Override
                    protected void Success(CollectMiaomu collectBean) {
                        if (collectBean.getResultStatu().equals("true")) {
                            intent.setClass(mContext, DetailActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("title", title);
                            intent.putExtra("videoPath", collectBean.getVideo());
                            intent.putExtra("imgPath", "");
                            intent.putExtra("context", collectBean.getContent());
                            // Same parse-then-format step as the seed group. A fileTime that is
                            // not a plain number throws before startActivity is reached.
                            ClumnTabBean bean = new ClumnTabBean("@", "", DateUtil.formatGMTUnixTime(Long.parseLong(collectBean.getFileTime())), "阅读 " + collectBean.getHits());
                            bean.setVisition(false, false, true);
                            intent.putExtra("tabBean", bean);
                            intent.putExtra("Description", collectBean.getContent());
                            intent.putExtra("DetailType", "miaomu");
                            mContext.startActivity(intent);

                        } else {
                            XToast.error(collectBean.getResultMsg()).show();
                        }
                    }
                });
                break;
        }
    }
}
