/*
 * Forwards each activity lifecycle callback to AMMobSDK after a debug trace, and connects the ad
 * actions raised through Event to the SDK. onCreate must run first: it stores the activity,
 * registers the listener with Event, and builds and starts the banner from Substrate's view group
 * and positions. Only stopAllAds and showInterstitial reach the SDK.
 */
package com.am.wrapper;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.am.ammobsdk.AMMobSDK;
import com.am.events.EListener;
import com.am.events.Event;
import com.am.substrate.Substrate;

public class Wrapper {
	private static Activity activity;

	public static void onCreate(Activity activity) {
	    WLogging.debug();
		// The listener reads this field, so stopAllAds before onCreate or after onDestroy passes a
		// null activity to totalInterrupt.
		Wrapper.activity = activity;

		// The listener field is set when the class initializes, so it is non-null here although it
		// is declared below.
		Event.setEListener(eListener);
		
		Substrate amSubstrate = new Substrate(activity);
		ViewGroup amAdViewGroup = amSubstrate.getAdViewGroup();
		int amAdHPosition = amSubstrate.getHPosition().getI();
		int amAdVPosition = amSubstrate.getVPosition().getI();
		Object amMBanner = AMMobSDK.onCreate(activity, amAdViewGroup,
				amAdHPosition, amAdVPosition);
		// The banner object returned by AMMobSDK.onCreate is passed straight to the start call and
		// not kept.
		AMMobSDK.amMBannerStart(amMBanner);
	}

	public static void onStart(Activity activity) {
        WLogging.debug();
		AMMobSDK.onStart(activity);
	}

	public static void onResume(Activity activity) {
        WLogging.debug();
		AMMobSDK.onResume(activity);
	}

	public static void onPause(Activity activity) {
        WLogging.debug();
		AMMobSDK.onPause(activity);
	}

	public static void onStop(Activity activity) {
        WLogging.debug();
		AMMobSDK.onStop(activity);
	}

	public static void onDestroy(Activity activity) {
        WLogging.debug();
		AMMobSDK.onDestroy(activity);
		// Clears only when the destroyed activity is the stored one, so a late onDestroy of an old
		// activity keeps the newer one from onCreate.
		if (Wrapper.activity == activity) {
			Wrapper.activity = null;
		}
	}

	public static void onBackPressed(Activity activity) {
		WLogging.debug();
		AMMobSDK.onBackPressed(activity);
	}

	public static void onConfigurationChanged(Activity activity,
			Configuration configuration) {
        WLogging.debug();
	}
	
	public static void onClickStopAllAds(Activity activity) {
	    WLogging.debug();
		Event.stopAllAds();
	}
	
	private static EListener eListener = new EListener() {
		
		@Override
		public void stopAllAds() {
            WLogging.debug();
			AMMobSDK.totalInterrupt(activity);
		}
		
		@Override
		public void showSupport() {
		}
		
		@Override
		public void showInterstitial() {
            WLogging.debug();
			AMMobSDK.showInterstitial();
		}
		
		@Override
		public void showCrosspromo() {
		}
		
		@Override
		public void rateApp() {
		}
	};
}
