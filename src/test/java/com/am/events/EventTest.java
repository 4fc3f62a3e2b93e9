/*
 * Robolectric tests of Event's static routing: each call goes to the registered EListener, only
 * gets logged when no listener is set, or in test mode with an activity shows a dialog or toast in
 * place of the listener. An anonymous EListener records the names of the methods invoked, in
 * order. Event's state is static, so it is cleared after every test.
 */
package com.am.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback appends its own name, so the list holds both which methods ran and in what
     * order.
     */
    private final EListener recorder = new EListener() {
        @Override
        public void showInterstitial() {
            calls.add("showInterstitial");
        }

        @Override
        public void stopAllAds() {
            calls.add("stopAllAds");
        }

        @Override
        public void showCrosspromo() {
            calls.add("showCrosspromo");
        }

        @Override
        public void rateApp() {
            calls.add("rateApp");
        }

        @Override
        public void showSupport() {
            calls.add("showSupport");
        }
    };

    @After
    public void resetEvent() {
        // The three-argument set clears the listener, the activity and test mode together, so
        // nothing leaks into the next test.
        Event.set(null, null, false);
    }

    /**
     * Calls all five Event methods in a fixed order that callsGoToTheListener compares against.
     */
    private static void callAll() {
        Event.showInterstitial();
        Event.stopAllAds();
        Event.showCrosspromo();
        Event.rateApp();
        Event.showSupport();
    }

    @Test
    public void callsGoToTheListener() {
        // The two-argument set gives a listener and an activity without test mode.
        Event.set(recorder, Robolectric.buildActivity(Activity.class).setup().get());
        callAll();

        assertEquals(Arrays.asList("showInterstitial", "stopAllAds", "showCrosspromo", "rateApp", "showSupport"), calls);
    }

    @Test
    public void testModeWithoutAnActivityFallsThroughToTheListener() {
        // Test mode with a null activity has nowhere to show a dialog, so all five calls are
        // expected to reach the listener.
        Event.set(recorder, null, true);
        callAll();

        assertEquals(5, calls.size());
    }

    @Test
    public void withNoListenerACallOnlyLogs() {
        Event.setEListener(recorder);
        // The second call replaces the first, leaving no listener; the calls must then neither
        // fail nor open a dialog.
        Event.setEListener(null);
        callAll();

        assertTrue(calls.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void testModeShowsADialogForEachCallInsteadOfTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Event.setEListener(recorder);
        // Sets the activity and test mode but keeps the listener registered earlier, so the
        // listener being left uncalled shows that test mode takes over.
        Event.set(activity, true);

        Runnable[] dialogCalls = {
                new Runnable() { public void run() { Event.showInterstitial(); } },
                new Runnable() { public void run() { Event.showCrosspromo(); } },
                new Runnable() { public void run() { Event.rateApp(); } },
                new Runnable() { public void run() { Event.showSupport(); } },
        };
        String[] titles = {"Show interstitial call test", "Show crosspromo call test",
                "Rate application call test", "Show support call test"};
        String[] methods = {"showInterstitial", "showCrosspromo", "rateApp", "showSupport"};
        // Handles one dialog at a time: open it, check its title, message and that it can't be
        // cancelled, then close it with the negative button before starting the next.
        for (int i = 0; i < dialogCalls.length; i++) {
            dialogCalls[i].run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(titles[i], shadowOf(dialog).getTitle().toString());
            assertEquals("This dialog was showed, because you call com.am.events.Event." + methods[i] + " method!",
                    shadowOf(dialog).getMessage().toString());
            assertFalse(shadowOf(dialog).isCancelable());

            Button ok = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("ОК", ok.getText().toString());
            ok.performClick();
            // The click's dismissal goes through the main looper, so the looper is idled before
            // checking that the dialog has closed.
            shadowOf(activity.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(calls.isEmpty());
    }

    @Test
    public void testModeStopAllAdsShowsALongToast() {
        Event.setEListener(recorder);
        Event.set(Robolectric.buildActivity(Activity.class).setup().get(), true);
        // In test mode stopAllAds shows a long toast rather than a dialog, and the listener still
        // isn't called.
        Event.stopAllAds();

        assertEquals("All ads stopped!", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(calls.isEmpty());
    }
}
