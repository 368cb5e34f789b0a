package com.privaren.znl.tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.privaren.znl.config.AppConfig;
import com.youth.xframe.cache.XCache;

/**
 * Applies the font size chosen in the personal center ("textsize": "-1" 小, "1" 普通, "2" 大,
 * "4" 特大) to an Activity. Each step is a tenth of the normal size, so the scales are 0.8, 1.0,
 * 1.1 and 1.3; no choice means normal.
 */
public class TextScaleUtils {

    public static void scaleTextSize(Activity activity) {
        float scale = 1.0f;
        String size = XCache.get(activity).getAsString(AppConfig.TEXT_SIZE);
        if (!TextUtils.isEmpty(size)) {
            try {
                scale = 1.0f + (Integer.parseInt(size.trim()) - 1) * 0.1f;
            } catch (NumberFormatException e) {
                scale = 1.0f;
            }
        }
        Resources resources = activity.getResources();
        if (resources.getConfiguration().fontScale != scale) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.fontScale = scale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
