/*
 * Gathers a snapshot of device, locale, network and screen attributes into a string map once, at
 * construction, and exposes it as log lines or as a JSON object. The constructor reads the Android
 * and advertising IDs first, because the hash getters hash those stored fields. It then blocks the
 * calling thread until a runnable on the main looper has created a WebView and read its user
 * agent. Most lookups are static helpers that work without an instance. The nested MobileInfo and
 * ScreenInfo classes wrap telephony and display queries and are also built in the constructor. A
 * failed lookup logs an error and falls back to an empty string, -1 or 0 instead of throwing.
 */
package com.am.analytics.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.am.analytics.ANLogging;
import com.am.analytics.ANStorage;
import com.am.analytics.helper.Connectivity;
import com.am.analytics.helper.HashHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning for the SimpleDateFormat built without a locale in
 * getDeviceTimeZoneOffset.
 */
@SuppressLint("SimpleDateFormat")
public class DeviceInfo {

    private Context context;
    private PackageManager packageManager;
    private String advertisingId;
    private String androidId;
    private String webViewUA;
    /**
     * Wall-clock milliseconds taken once in the constructor after the user agent wait, so it
     * records construction time, not the time of a later getter call.
     */
    private long systemTime;
    private MobileInfo mobileInfo;
    private ScreenInfo screenInfo;

    /**
     * Holds every collected value as a string under its report key; it is filled only in the
     * constructor and read by print and getJSONInfo, so its values never refresh afterwards.
     */
    private Map<String, String> map;

    public DeviceInfo(final Context context) {
        this.context = context;

        packageManager = this.context.getPackageManager();
        advertisingId = getAdvertisingId();
        androidId = getAndroidId(context);

        map = new HashMap<>();

        // Starts with zero permits, so the acquire below blocks until the main-thread runnable
        // releases one.
        final Semaphore semaphore = new Semaphore(0);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() { //Always in ui thread
                // The WebView is created on the main looper, and the string is stored in the field
                // that getWebViewUserAgent later returns when the map is filled.
                webViewUA = new WebView(context).getSettings().getUserAgentString();
                semaphore.release();
            }
        });
        try {
            // Waits for the user agent to be stored; if the wait is interrupted, the error is
            // logged and construction continues with webViewUA possibly still null.
            semaphore.acquire();
        } catch (InterruptedException e) {
            ANLogging.err(e);
        }

        systemTime = System.currentTimeMillis();
        mobileInfo = new MobileInfo(context);
        screenInfo = new ScreenInfo(context);


        // Device IDs

        map.put("uniq_id", androidId);

        // MD5 from Unique ID
        map.put("uniq_id_md5",
                getMD5AndroidId());

        // SHA1 from Unique ID
        map.put("uniq_id_sha1",
                getSHA1AndroidId());

        // Advertising ID
        map.put("advertising_id", advertisingId);

        // MD5 from Advertising ID
        map.put("advertising_id_md5",
                getMD5AdvertisingId());

        // SHA1 from Advertising ID
        map.put("advertising_id_sha1",
                getSHA1AdvertisingId());

        // UA
        map.put("system_ua", getSystemUserAgent());
        map.put("webview_ua", getWebViewUserAgent());

        // Device model
        map.put("model", getDeviceModel());

        // Manufacturer
        map.put("manufacture", getDeviceManufacture());

        // Product
        map.put("product", getDeviceProduct());

        // API version
        map.put("api_version", getDeviceApiVersion() + "");

        // Version OS
        map.put("os_version", getDeviceOsVersion());

        // Device serial key
        map.put("serial", getDeviceSerial());

        // Locale
        map.put("locale", getDefaultLocale());

        // Country
        map.put("country_code", getDefaultCountryCode());
        map.put("country_name", getDefaultCountryName());

        // Language
        map.put("language", getDefaultLanguage());

        // ISO code
        map.put("iso_3_country_code", getDefaultISO3CountryCode());

        // ISO language
        map.put("iso_3_language", getDefaultISO3Language());

        // Time zone
        map.put("timezone_offset", getDeviceTimeZoneOffset());
        map.put("timezone_id", getDeviceTimeZoneId());

        // Orientation
        map.put("orientation", getOrientation() + "");

        // System time
        map.put("system_time", systemTime + "");

        // Touch support
        map.put("touch_support", isTouchSupport() + "");

        // IP
        map.put("ip", mobileInfo.getIp());

        // LAC
        map.put("lac", mobileInfo.getLac() + "");

        // Cell id
        map.put("cell_id", mobileInfo.getCellId() + "");

        // Carrier name
        map.put("carrier_name", mobileInfo.getCarrierName());

        // MCC
        map.put("mcc", mobileInfo.getMcc());

        // MNC
        map.put("mnc", mobileInfo.getMnc());

        // Network type
        map.put("connection_type", mobileInfo.getConnectionType() + "");

        // Screen
        map.put("screen_width", screenInfo.getScreenWidth()+"");
        map.put("screen_height", screenInfo.getScreenHeight()+"");
        // Banner sizes come from ScreenInfo, derived from the shorter screen side.
        map.put("banner_width", screenInfo.getDefaultAMBannerWidth()+"");
        map.put("banner_height", screenInfo.getDefaultAMBannerHeight()+"");
    }

    public static String getDefaultLocale() {
        // Turns the Java form into hyphen form, e.g. "en_US" becomes "en-US"; a language-only
        // locale such as "fr" is unchanged.
        return Locale.getDefault().toString().replace("_", "-");
    }

    public static String getDefaultCountryName() {
        // Names the country in English whatever the device language, e.g. "Germany" rather than
        // "Deutschland" for de_DE.
        return Locale.getDefault().getDisplayCountry(Locale.US);
    }

    public static String getDefaultCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDefaultISO3CountryCode() {
        return Locale.getDefault().getISO3Country();
    }

    public static String getDefaultISO3Language() {
        return Locale.getDefault().getISO3Language();
    }

    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public static int getDeviceApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceSerial() {
        String serial = "";
        try {
            // Reads the static Build.SERIAL field by reflection; for a static field the argument
            // to get is ignored, and any failure leaves the empty string.
            serial = (String) Build.class.getDeclaredField("SERIAL").get(String.class);
        } catch (Exception e) {
            ANLogging.err(e);
        }
        return serial;
    }

    public static String getDeviceTimeZoneId() {
        String timeZoneId = "";

        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            timeZoneId = tz.getID();
        }
        return timeZoneId;
    }

    public static String getDeviceTimeZoneOffset() {
        String timeZoneOffset = "";
        // Pattern "Z" yields sign, hours and minutes, e.g. "+0530"; formatting the current date
        // means any daylight saving in effect now is included.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
        Date date = new Date();
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            simpleDateFormat.setTimeZone(tz);
            timeZoneOffset = simpleDateFormat.format(date);
        }
        return timeZoneOffset;
    }

    public static String getSystemUserAgent() {
        return System.getProperty("http.agent");
    }

    public String getWebViewUserAgent() {
        return webViewUA;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // Any Throwable from the settings lookup is logged and leaves the empty string; a null
            // returned by the lookup is passed through as is.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            ANLogging.err(e);
        }
        return androidId;
    }

    public static String getAdvertisingId(Context context) {
        ANLogging.debug();
        String adId = "";
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // A null info object throws here and is caught below; every caught failure makes the
            // method return the empty string.
            adId = adInfo.getId();
        } catch (IOException e) {
            ANLogging.err("Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId\n", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            ANLogging.err("Google Play services is not available entirely.\n", e);
        } catch (GooglePlayServicesRepairableException e) {
            ANLogging.err(e);
        } catch (NullPointerException e) {
            ANLogging.err(e);
        }
        ANLogging.debug("Advertising id = " + adId);
        return adId;
    }

    public static int getAvailableNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getNumCores() {
        // The whole name must match, so "cpu0" and "cpu12" are accepted while "cpufreq" and
        // "cpuidle" are not.
        class CpuFilter implements FileFilter {

            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        int cores;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed; the NullPointerException
            // on length then lands in the catch and the count becomes 0.
            File[] files = dir.listFiles(new CpuFilter());
            cores = files.length;
        } catch (Exception e) {
            cores = 0;
        }
        return cores;
    }

    public static int getMaxCPUFreq() {
        int result = 0;
        // Each line holds a frequency in kHz and the time spent at it, and only frequencies with
        // nonzero time count; the result is the highest used frequency in MHz, e.g. "1800000 523"
        // gives 1800, and 0 if the file cannot be opened.
        try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {
            boolean done = false;
            while (!done) {
                String line = reader.readLine();
                if (line == null) {
                    done = true;
                } else {
                    String[] splits = line.split("\\s+");
                    assert (splits.length == 2);
                    int timeInState = Integer.parseInt(splits[1]);
                    if (timeInState > 0) {
                        int freq = Integer.parseInt(splits[0]) / 1000;
                        if (freq > result) {
                            result = freq;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ANLogging.err(ex);
        }
        return result;
    }

    public static int getTotalRAM() {
        double totalRam = 0;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, which in Linux meminfo is the MemTotal line in kB.
            String load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps the last run of digits on the line, so any earlier digits are overwritten.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            totalRam = Double.parseDouble(value);
            // Converts kB to MiB: "MemTotal: 3881284 kB" gives 3790.3, which the cast truncates to
            // 3790; any failure leaves 0.
            totalRam = totalRam / 1024;
        } catch (Exception ex) {
            ANLogging.err(ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ANLogging.err(e);
                }
            }
        }
        return (int) totalRam;
    }

    public String getAndroidId() {
        // Queries the settings again on each call instead of returning the value cached by the
        // constructor.
        return getAndroidId(context);
    }

    public String getMD5AndroidId() {
        // Hashes the value captured in the constructor, so it can differ from a fresh
        // getAndroidId() result.
        return HashHelper.MD5(androidId);
    }

    public String getSHA1AndroidId() {
        return HashHelper.SHA1(androidId);
    }

    public String getAdvertisingId() {
        // Runs a new Play services lookup on each call; the hash getters use the constructor's
        // stored value instead.
        return getAdvertisingId(context);
    }

    public String getMD5AdvertisingId() {
        return HashHelper.MD5(advertisingId);
    }

    public String getSHA1AdvertisingId() {
        return HashHelper.SHA1(advertisingId);
    }

    public static int getOrientation(Context context) {
        // Returns a Configuration constant: 1 for portrait, 2 for landscape.
        return context.getResources().getConfiguration().orientation;
    }

    public int getOrientation() {
        return getOrientation(context);
    }

    public long getSystemTime() {
        return systemTime;
    }

    public boolean isTouchSupport() {
        // Reports false when the context supplied no package manager.
        return ((packageManager != null) && packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN));
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public void print() {
        Set<Entry<String, String>> set = map.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mentry = iterator.next();
            String key = mentry.getKey();
            String value = mentry.getValue();
            // Entries come out in HashMap order, not in the order the constructor inserted them.
            ANLogging.trace(key + ": " + value, false);
        }
    }

    public JSONObject getJSONInfo() {
        JSONObject jsonObject = new JSONObject();

        Set<Entry<String, String>> set = map.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mentry = iterator.next();
            String key = mentry.getKey();
            String value = mentry.getValue();
            try {
                // When a value is null, org.json removes the key, so null entries such as an unset
                // system property are left out of the JSON.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                ANLogging.err("Couldn't put '" + value + "' to '" + key +"'", e);
            }
        }
        return jsonObject;
    }

    /**
     * Each getter queries telephony or connectivity at call time, so values are current when read,
     * unlike the map snapshot taken by DeviceInfo.
     */
    public static class MobileInfo {

        private Context context;
        private TelephonyManager telephonyManager;

        public MobileInfo(Context context) {
            this.context = context;
            // Can be null on a device without telephony; every getter that uses it checks for
            // that.
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        public int getLac() {
            int lac = -1;
            // Only a GSM phone yields a GsmCellLocation here; other phone types, or no location,
            // return -1.
            if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                if (location != null) {
                    lac = location.getLac();
                }
            }
            return lac;
        }

        public int getCellId() {
            int cellId = -1;
            if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                if (location != null) {
                    cellId = location.getCid();
                }
            }
            return cellId;
        }

        public String getCarrierName() {
            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperatorName();
            } else {
                return "";
            }
        }

        public String getNetworkOperator() {
            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperator();
            } else {
                return "";
            }
        }

        public String getMcc() {
            String mcc = "";
            String networkOperator = getNetworkOperator();
            // The operator string is a 3-digit MCC followed by the MNC, e.g. "310260" gives "310";
            // a string of four characters or fewer falls back to the configuration MCC, where 0
            // means undefined.
            if (networkOperator.length() > 4) {
                mcc = networkOperator.substring(0, 3);
            }

            if (mcc.length() == 0) {
                mcc = context.getResources().getConfiguration().mcc + "";
            }
            return mcc;
        }

        public String getMnc() {
            String mnc = "";

            String networkOperator = getNetworkOperator();
            if (networkOperator.length() > 4) {
                // Taking everything from index 3 keeps the whole MNC whether it has 2 or 3 digits,
                // e.g. "310260" gives "260".
                mnc = networkOperator.substring(3);
            }

            if (mnc.length() == 0) {
                mnc = context.getResources().getConfiguration().mnc + "";
            }
            return mnc;
        }

        public int getConnectionType() {
            return getConnectionType(context);
        }

        public static int getConnectionType(Context context) {
            int connectionType = -1;

            try {
                NetworkInfo network = Connectivity.getNetworkInfo(context);
                // Yields a ConnectivityManager type constant; any exception, including one from
                // calling getType on a null result, leaves -1.
                connectionType = network.getType();
            } catch (Exception e) {
                ANLogging.err(e);
            }
            return connectionType;
        }

        public String getIp() {
            // Returns the IP held by ANStorage rather than querying a network interface.
            return ANStorage.getIp(context);
        }
    }

    /**
     * Reads the default display metrics once in the constructor; the getters return those stored
     * values.
     */
    public static class ScreenInfo {
        private int screenWidth;
        private int screenHeight;
        private float density;
        private int densityDpi;
        private int defaultAMBannerWidth;
        private int defaultAMBannerHeight;

        public ScreenInfo(Context context) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            density = displayMetrics.density;
            densityDpi = displayMetrics.densityDpi;

            // The banner width is the shorter side, so it never exceeds the screen width in either
            // orientation; the height keeps a 320:50 ratio using integer division, e.g. 1080x1920
            // gives 1080 by 168, since 54000 / 320 = 168.75 truncates to 168.
            defaultAMBannerWidth = screenWidth <= screenHeight? screenWidth : screenHeight;
            defaultAMBannerHeight = defaultAMBannerWidth * 50 / 320;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getDefaultAMBannerWidth() {
            return defaultAMBannerWidth;
        }

        public int getDefaultAMBannerHeight() {
            return defaultAMBannerHeight;
        }

        public int getDensityDpi() {
            return densityDpi;
        }

        public float getDensity() {
            return density;
        }
    }
}
