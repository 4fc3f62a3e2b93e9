package com.am.ammobsdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A plain stand-in for the AMMobSDK ad SDK, which is not rebuilt here. Each call logs its name and
 * arguments under the tag "AMMobSDK"; onCreate adds a solid placeholder banner, hidden until
 * amMBannerStart shows it. No ads are loaded or shown.
 */
public class AMMobSDK {
    private static final String TAG = "AMMobSDK";

    public static Object onCreate(Activity activity, ViewGroup adViewGroup, int hPosition, int vPosition) {
        Log.i(TAG, "onCreate " + activity + " " + adViewGroup + " " + hPosition + " " + vPosition);
        float density = activity.getResources().getDisplayMetrics().density;
        View banner = new View(activity);
        banner.setBackgroundColor(Color.rgb(255, 152, 0));
        banner.setVisibility(View.GONE);
        adViewGroup.addView(banner, new FrameLayout.LayoutParams(
                (int) (320 * density), (int) (50 * density), hPosition | vPosition));
        return banner;
    }

    public static void amMBannerStart(Object banner) {
        Log.i(TAG, "amMBannerStart " + banner);
        ((View) banner).setVisibility(View.VISIBLE);
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity);
    }

    public static void onBackPressed(Activity activity) {
        Log.i(TAG, "onBackPressed " + activity);
    }

    public static void totalInterrupt(Activity activity) {
        Log.i(TAG, "totalInterrupt " + activity);
    }

    public static void showInterstitial() {
        Log.i(TAG, "showInterstitial");
    }
}
