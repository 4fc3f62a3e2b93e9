/*
 * Dispatches five app actions, either to one registered EListener or, in test mode, to a
 * placeholder dialog or toast shown on the stored activity. All state lives in three static fields
 * shared by every caller, so the set methods must run before the actions can do anything. Each
 * action traces its name and the test flag, then takes exactly one path: the placeholder when test
 * mode is on and an activity is stored, otherwise the listener if one is set.
 */
package com.am.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.am.unity.Events;

public class Event {
    /**
     * Used only by the test-mode placeholders; the listener path never reads it, and while it is
     * null test mode is bypassed.
     */
    private static Activity activity = null;
    /**
     * Receives every action outside test mode; when null, those calls only trace and do nothing
     * else.
     */
    private static EListener eListener = null;
    /**
     * When true and an activity is stored, actions show placeholders instead of reaching the
     * listener; starts false.
     */
    private static boolean testMode = false;

    public static void setActivity(Activity a) {
        activity = a;
    }
    public static void setEListener(EListener el) {
        eListener = el;
        // The listener, null included, is also passed on to com.am.unity.Events on every call.
        Events.setEListener(eListener);
    }
    public static void setTestMode(boolean mode) {
        testMode = mode;
    }
    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Leaves the listener untouched, so it can switch the activity or test mode after a listener
     * was registered.
     */
    public static void set(Activity a, boolean mode){
        setActivity(a);
        setTestMode(mode);
    }

    /**
     * This shorthand also turns test mode off, even if it was on before.
     */
    public static void set(EListener el, Activity a){
        set(el, a, false);
    }

    public static void set(EListener el, Activity a, boolean mode) {
        setEListener(el);
        setActivity(a);
        setTestMode(mode);
    }

    public static void showInterstitial () {
        ELogging.trace("Show interstitial. Test Mode: " + testMode);
        // Test mode with no activity falls through to the listener: testMode true and activity
        // null still calls eListener.showInterstitial() if a listener is set. With neither, the
        // call only traces.
        if (testMode && activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built inside the runnable because Android dialogs must be created on the UI
                    // thread, while the action may be called from another thread.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Not cancelable, so Back or an outside tap won't close it; only the negative
                    // button dismisses it.
                    builder.setTitle("Show interstitial call test")
                            .setMessage("This dialog was showed, because you call com.am.events.Event.showInterstitial method!")
                            .setCancelable(false)
                            .setNegativeButton("ОК", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        else if (eListener != null) eListener.showInterstitial();
    }

    public static void stopAllAds () {
        ELogging.trace("Stop all ads. Test Mode: " + testMode);
        // Same selection rule as showInterstitial, but confirms with a long toast instead of a
        // modal dialog.
        if (testMode && activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "All ads stopped!", Toast.LENGTH_LONG).show();
                }
            });
        else if (eListener != null) eListener.stopAllAds();
    }

    public static void showCrosspromo () {
        ELogging.trace("Show crosspromo. Test Mode: " + testMode);
        if (testMode && activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Show crosspromo call test")
                            .setMessage("This dialog was showed, because you call com.am.events.Event.showCrosspromo method!")
                            .setCancelable(false)
                            .setNegativeButton("ОК", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        else if (eListener != null) eListener.showCrosspromo();
    }

    public static void rateApp () {
        ELogging.trace("Rate app. Test Mode: " + testMode);
        // Outside test mode with no listener, a rating request is dropped after the trace.
        if (testMode && activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Rate application call test")
                            .setMessage("This dialog was showed, because you call com.am.events.Event.rateApp method!")
                            .setCancelable(false)
                            .setNegativeButton("ОК", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        else if (eListener != null) eListener.rateApp();
    }

    public static void showSupport () {
        // The trace says feedback while the dialog and callback say support; both belong to this
        // one action.
        ELogging.trace("Show feedback. Test Mode: " + testMode);
        if (testMode && activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Show support call test")
                            .setMessage("This dialog was showed, because you call com.am.events.Event.showSupport method!")
                            .setCancelable(false)
                            .setNegativeButton("ОК", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        else if (eListener != null) eListener.showSupport();
    }
}
