package com.privaren.znl.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.privaren.znl.R;
import com.privaren.znl.Screens;

import java.time.Duration;

/** Steps the shop tests share. */
public final class Shop {

    /** The data file's shop buyer (1000.00 农乐币, payment password 135790) and a poor one (20.00). */
    public static final String BUYER = "13800000171";
    public static final String POOR = "13800000172";

    private Shop() {
    }

    /** The intent a mall's product row starts (adapter/shop/ProductRAdapter). */
    public static Intent product(String id) {
        return new Intent().putExtra("title", "农资详情").putExtra("product_id", id)
                .putExtra("mall_type", "nongz").putExtra("isShowNongzPrice", true);
    }

    /** Taps 加入购物车 and lets the fly-to-cart animation run to its end, where the cart row is written. */
    public static void addToCart(Activity detail) {
        Screens.click(detail, R.id.shop_cart_ll);
        View root = detail.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        Screens.settle();
    }
}
