/*
 * Stand-in for the ad service, which is not rebuilt here: it shows a plain placeholder banner
 * where the ad would be.
 */
package com.mivorio.dev674155.app787070;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdHelper {
    private AdHelper() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        showBanner(activity, adLayout);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.Direction direction) {
        showBanner(activity, adLayout);
    }

    private static void showBanner(Activity activity, LinearLayout adLayout) {
        if (adLayout == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adLayout.removeAllViews();
        adLayout.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
