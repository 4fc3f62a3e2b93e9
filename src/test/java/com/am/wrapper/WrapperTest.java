/*
 * Robolectric tests that drive ExampleActivity and check what reaches the ad SDK, whose calls each
 * log their name and arguments under the "AMMobSDK" tag. The tests read that log as a record of
 * the calls Wrapper made, covering the ad layer and banner set up in onCreate, lifecycle
 * forwarding, the stop button and Event routing.
 */
package com.am.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.am.events.Event;
import com.am.example.ExampleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WrapperTest {

    @After
    public void resetEvent() {
        // Wrapper registers a listener with Event, and Event's state is static, so it is cleared
        // after each test.
        Event.set(null, null, false);
    }

    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        // Messages come back in logging order, so list positions match call order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AMMobSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void onCreateLaysTheSubstrateAndStartsTheBanner() {
        // Only create() runs, so the SDK sees just onCreate and the banner start.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).create().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the activity's button, so the ad layer is expected at index 1.
        FrameLayout adViewGroup = (FrameLayout) content.getChildAt(1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adViewGroup.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adViewGroup.getLayoutParams().height);
        View banner = adViewGroup.getChildAt(0);
        List<String> calls = sdkCalls();
        assertEquals(2, calls.size());
        // The positions arrive as the raw Gravity values from Substrate's enums.
        assertEquals("onCreate " + activity + " " + adViewGroup + " " + Gravity.CENTER_HORIZONTAL + " " + Gravity.BOTTOM,
                calls.get(0));
        // View.toString starts with the class name and the identity hash in hex, which ties the
        // logged banner to the one found in the layer.
        assertTrue(calls.get(1).startsWith(
                "amMBannerStart android.view.View{" + Integer.toHexString(System.identityHashCode(banner))));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner's gravity is the horizontal and vertical values ORed together, so it sits
        // centred at the bottom.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // The banner is created hidden and made visible by the start call.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        // No SDK call is expected for the configuration change, since the list below has no entry
        // for it.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        controller.pause().stop().destroy();
        activity.onBackPressed();

        List<String> calls = sdkCalls();
        assertEquals(Arrays.asList("onStart " + activity, "onResume " + activity, "onPause " + activity,
                "onStop " + activity, "onDestroy " + activity, "onBackPressed " + activity),
                calls.subList(2, calls.size()));
    }

    @Test
    public void stopAllAdsButtonInterruptsTheActivitysAds() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.stopAllAdsButton.performClick();

        // The button passes its own activity, which the SDK logs with totalInterrupt.
        assertTrue(sdkCalls().contains("totalInterrupt " + activity));
    }

    @Test
    public void showInterstitialReachesTheSdkThroughWrappersListener() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // No listener is set here by hand, so this call reaches the SDK only through the listener
        // Wrapper registered during setup.
        Event.showInterstitial();

        List<String> calls = sdkCalls();
        assertEquals("showInterstitial", calls.get(calls.size() - 1));
    }
}
