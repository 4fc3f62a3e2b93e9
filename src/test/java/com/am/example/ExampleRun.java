/*
 * Runs the example activity through its whole lifecycle under Robolectric, with the log echoed to
 * standard output, then prints the collected device data as JSON. buildDeviceInfo is shared with
 * DeviceInfoTest: it builds a DeviceInfo on a worker thread while the test thread keeps the main
 * looper running.
 */
package com.am.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.am.analytics.info.DeviceInfo;
import com.am.events.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example: mvn -q test -Dtest=ExampleRun. The log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Robolectric keeps log output internal unless a stream is given.
        ShadowLog.stream = System.out;
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        // Called by hand because setup() alone doesn't deliver a configuration change.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        activity.stopAllAdsButton.performClick();
        Event.showInterstitial();
        // Teardown runs before the back press, so Wrapper gets onBackPressed from an activity that
        // has already been destroyed.
        controller.pause().stop().destroy();
        activity.onBackPressed();

        // toString(2) indents the JSON by two spaces for reading.
        System.out.println(buildDeviceInfo(activity.getApplicationContext()).getJSONInfo().toString(2));
    }

    /**
     * DeviceInfo waits for the main looper, so it is built on another thread while this one idles
     * the looper.
     */
    public static DeviceInfo buildDeviceInfo(final Context context) throws InterruptedException {
        // A one-element array lets the anonymous Runnable hand its result back, since a local
        // captured by it must stay effectively final.
        final DeviceInfo[] deviceInfo = new DeviceInfo[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deviceInfo[0] = new DeviceInfo(context);
            }
        });
        thread.start();
        // Joining without idling would leave DeviceInfo waiting on a looper nobody runs; waiting
        // at most 10 ms per pass keeps the looper turning until the worker ends.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
        // If the constructor throws, the worker thread dies and this returns null.
        return deviceInfo[0];
    }
}
