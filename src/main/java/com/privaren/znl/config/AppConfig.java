/*
 * Persists string key/value settings in a Java Properties file inside the app's private storage,
 * reached through one lazily created shared instance. Every read loads the whole file afresh, and
 * every write (set or remove) reads the current file, changes that copy in memory and rewrites the
 * entire file through AtomicFile, so a failed write leaves the previous file in place. The public
 * constants are fixed strings defined for callers.
 */
package com.privaren.znl.config;

import android.content.Context;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

    private static final String APP_CONFIG = "config";

    public static final String TEXT_SIZE = "textsize";

    public static final String APP_VERName = "verName";

    public static final String KEY_LOGININFO = "LoginInfo";

    public static final String KEY_MAIN_INFO = "Main_info";
    public static final String KEY_MAIN_ARTICLE = "Main_Article";
    public static final String KEY_MAIN_VIDEO = "Main_Video";

    public static final String KEY_ALL_CHANNEL = "AllChannel";
    public static final String KEY_USER_CHANNEL = "UserChannel";
    public static final String KEY_PHONE = "PHONE";

    public static final String KEY_PS = "PS";

    public static final String KEY_TITLEINFO = "TitleInfo";
    public static final String KEY_HOME_BANNER = "Banner";
    public static final String KEY_HOME_NEWS_SET = "NewsSet";
    public static final String KEY_HOME_UNREAD_SET = "UnreadSet";
    public static final String KEY_HOME_VIDEO_SET = "VideoSet";

    public static final String KEY_TP_BEAN = "tpBean";
    public static final String KEY_USER = "Users";
    public static final String KEY_USER_TEMP = "UsersTemp";

    public static final String KEY_All = "All";
    public static final String KEY_ALL_SORTED = "AllSorted";



    public static final String SAVE_CONFIG_FILE = "ConfigSet";
    private static AppConfig appConfig;
    public static String APP_ID = "YOUR_APP_ID";

    public static final String STATUS_BAR_COLOR = "#109441";
    public static final String STATUS_BAR_SHOP_COLOR = "#b15019";
    public static final String START_APP_NAME = "中农乐";



    private Context mContext;

    public static AppConfig getAppConfig(Context context) {
        // Only the first caller's Context is kept; later calls return the same instance and ignore
        // their argument.
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mContext = context;
        }
        return appConfig;
    }

    public String get(String key) {
        Properties props = get();
        // Returns null when the key is absent; get() hands back an empty Properties rather than
        // null when the file is missing or unreadable.
        return (props != null) ? props.getProperty(key) : null;
    }

    public Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {

            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator
                    + APP_CONFIG);
            // Any failure, including the file not existing yet, is swallowed and leaves props
            // empty; the close below also ignores errors, including a null stream when opening
            // failed.
            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        AtomicFile file = null;
        FileOutputStream fos = null;
        try {

            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            file = new AtomicFile(conf);
            // AtomicFile writes to a separate file and only replaces the real one in finishWrite;
            // on failure failWrite discards the partial write and the error is rethrown unchecked.
            fos = file.startWrite();

            p.store(fos, null);
            fos.flush();
            file.finishWrite(fos);
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                file.failWrite(fos);
            }
            throw new RuntimeException(e);
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void set(Properties ps) {
        Properties props = get();
        // Merges into the current contents, so keys not in ps are kept and matching keys are
        // overwritten: with {a=1,b=2} on disk, set({b=3}) writes {a=1,b=3}.
        props.putAll(ps);
        setProps(props);
    }

    public void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    public void remove(String... key) {
        Properties props = get();
        // Keys that are not present are ignored, and even with no keys given the file is still
        // rewritten.
        for (String k : key)
            props.remove(k);
        setProps(props);
    }
}
