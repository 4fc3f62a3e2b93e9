/*
 * Robolectric tests that load the emulated settings, telephony, connectivity and preferences with
 * known values, build a DeviceInfo through ExampleRun.buildDeviceInfo, and check the JSON keys it
 * produces and the values its MobileInfo and ScreenInfo parts return. Pixel sizes come from each
 * test's resource qualifiers, so the expected numbers change if those qualifiers change.
 */
package com.am.analytics.info;

import static com.am.example.ExampleRun.buildDeviceInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * Robolectric gives every test a fresh application, so values written in one test don't carry
     * over to the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void collectsTheDeviceFacts() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        // The operator string is split by the code under test: "310260" is expected to come out as
        // mcc "310" and mnc "260".
        telephony().setNetworkOperator("310260");
        telephony().setNetworkOperatorName("Carrier");
        context.getSharedPreferences("ANStorage", Context.MODE_PRIVATE).edit().putString("ip", "10.1.2.3").commit();

        DeviceInfo deviceInfo = buildDeviceInfo(context);
        JSONObject json = deviceInfo.getJSONInfo();

        assertEquals("abc123", json.getString("uniq_id"));
        // The digest fields are expected to hold the hashes of "abc123" produced by HashHelper.
        assertEquals("e99a18c428cb38d5f260853678922e03", json.getString("uniq_id_md5"));
        assertEquals("6367c48dd193d56ea7b0baad25b19455e529f5ee", json.getString("uniq_id_sha1"));
        assertEquals("310", json.getString("mcc"));
        assertEquals("260", json.getString("mnc"));
        assertEquals("Carrier", json.getString("carrier_name"));
        assertEquals("10.1.2.3", json.getString("ip"));
        // No network is set up here, so this relies on the runner's default active network, which
        // is a mobile one.
        assertEquals(ConnectivityManager.TYPE_MOBILE + "", json.getString("connection_type"));
        // At xxhdpi the density is 3, so 360dp gives 1080 px and 640dp gives 1920 px.
        assertEquals("1080", json.getString("screen_width"));
        assertEquals("1920", json.getString("screen_height"));
        // On this portrait screen the banner takes the full 1080 px width, with a height of 168
        // px.
        assertEquals("1080", json.getString("banner_width"));
        assertEquals("168", json.getString("banner_height"));
        // system_time is compared with the object's own getter, because the clock moves on between
        // the build and the assertion.
        assertEquals(deviceInfo.getSystemTime() + "", json.getString("system_time"));
        assertEquals("35", json.getString("api_version"));
        assertTrue(json.has("webview_ua"));

        deviceInfo.print();
        boolean printed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WRAPPER")) {
            // The line appears under the WRAPPER tag with no caller or thread prefix.
            printed |= item.msg.equals(" > mcc: 310");
        }
        assertTrue(printed);
    }

    @Test
    public void probesTheHardwareAndIds() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", DeviceInfo.getAndroidId(context));

        DeviceInfo deviceInfo = buildDeviceInfo(context);
        // Under the runner Google Play services are unavailable, so the advertising id is empty
        // while its digests are still returned.
        assertEquals("", deviceInfo.getJSONInfo().getString("advertising_id"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", deviceInfo.getMD5AdvertisingId());
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", deviceInfo.getSHA1AdvertisingId());
        assertEquals("e99a18c428cb38d5f260853678922e03", deviceInfo.getMD5AndroidId());
        assertEquals("6367c48dd193d56ea7b0baad25b19455e529f5ee", deviceInfo.getSHA1AndroidId());
        // The Play services failure is expected to be logged with its exception attached under the
        // WRAPPER tag, not thrown out of the build.
        boolean errorLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WRAPPER")) {
            errorLogged |= item.throwable instanceof GooglePlayServicesNotAvailableException;
        }
        assertTrue(errorLogged);

        // These read the host machine's hardware, so only sane lower bounds are checked; the
        // frequency may be 0.
        assertTrue(DeviceInfo.getTotalRAM() > 0);
        assertTrue(DeviceInfo.getNumCores() >= 1);
        assertTrue(DeviceInfo.getMaxCPUFreq() >= 0);
    }

    @Test
    public void aNullAndroidIdIsLeftOut() throws Exception {
        // Putting null removes the id, so all three uniq_id keys must be missing while the other
        // fields, such as model, are still filled.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        JSONObject json = buildDeviceInfo(context).getJSONInfo();

        assertFalse(json.has("uniq_id"));
        assertFalse(json.has("uniq_id_md5"));
        assertFalse(json.has("uniq_id_sha1"));
        assertTrue(json.has("model"));
    }

    @Test
    @Config(qualifiers = "mcc250-mnc2")
    public void aShortOperatorFallsBackToTheConfiguration() {
        // A four-digit operator can't be split, so mcc and mnc are expected to come from the
        // configuration qualifiers, 250 and 2.
        telephony().setNetworkOperator("2500");
        DeviceInfo.MobileInfo mobileInfo = new DeviceInfo.MobileInfo(context);

        assertEquals("250", mobileInfo.getMcc());
        assertEquals("2", mobileInfo.getMnc());
    }

    @Test
    public void lacAndCellIdNeedAGsmLocation() {
        GsmCellLocation location = new GsmCellLocation();
        location.setLacAndCid(12, 34);
        telephony().setCellLocation(location);
        // MobileInfo is built once, before the phone type changes below, so the changing results
        // show that getLac and getCellId query telephony on each call.
        DeviceInfo.MobileInfo mobileInfo = new DeviceInfo.MobileInfo(context);

        telephony().setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals(12, mobileInfo.getLac());
        assertEquals(34, mobileInfo.getCellId());

        // A CDMA phone type gives -1 even though a GSM location is still set.
        telephony().setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals(-1, mobileInfo.getLac());
        assertEquals(-1, mobileInfo.getCellId());

        telephony().setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // A GSM phone type with no cell location also gives -1.
        telephony().setCellLocation(null);
        assertEquals(-1, mobileInfo.getLac());
        assertEquals(-1, mobileInfo.getCellId());
    }

    @Test
    public void noActiveNetworkGivesConnectionTypeMinusOne() {
        // With no active network, getConnectionType returns -1 and doesn't fail on the null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(-1, DeviceInfo.MobileInfo.getConnectionType(context));
    }

    @Test
    @Config(qualifiers = "w700dp-h350dp-land-mdpi")
    public void theDefaultBannerFollowsTheShorterSide() {
        // The 700 x 350 landscape screen at mdpi (density 1) gives a banner sized from the shorter
        // side: width 350, height 54.
        DeviceInfo.ScreenInfo screenInfo = new DeviceInfo.ScreenInfo(context);

        assertEquals(700, screenInfo.getScreenWidth());
        assertEquals(350, screenInfo.getDefaultAMBannerWidth());
        assertEquals(54, screenInfo.getDefaultAMBannerHeight());
    }
}
