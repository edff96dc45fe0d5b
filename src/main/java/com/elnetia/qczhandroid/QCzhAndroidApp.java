/*
 * Static helpers that report device identity values and launch an APK install. onCreate stores the
 * application object in a static field. getMacAddress, getSoftwareDeviceId and getIMEI reach
 * system services through that field, so they must run after onCreate; before then the
 * NullPointerException is caught and they return null or an empty string. getAppUUID and
 * installApk go through QtNative.activity() instead. Each static method catches its exceptions and
 * returns a fallback value rather than throwing.
 */
package com.elnetia.qczhandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

import org.qtproject.qt5.android.QtNative;
import org.qtproject.qt5.android.bindings.QtApplication;

public class QCzhAndroidApp extends QtApplication {
    /**
     * Set once in onCreate and null until then.
     */
    private static  QCzhAndroidApp m_instance;

    /**
     * Returns a random UUID made on the first successful call and saved in private preferences, so
     * later calls return the same value; returns an empty string if there is no activity or
     * anything throws.
     */
    public static String getAppUUID() {
        String uuid = "";
        try {
            SharedPreferences sharedPreferences = QtNative.activity().getApplicationContext().getSharedPreferences("qczhandroid_uuid", Context.MODE_PRIVATE);
            String temp = null;
            if (sharedPreferences != null) {
                temp = sharedPreferences.getString("qczhandroid_uuid", "");
            }

            // A missing key yields the empty default, so both null and empty mean that no id is
            // stored yet.
            if (temp == null || temp.isEmpty())  {
                temp = UUID.randomUUID().toString();
                // commit writes synchronously, so the id is saved before it is returned; null
                // preferences would throw here and fall through to the empty result.
                sharedPreferences.edit().putString("qczhandroid_uuid", temp).commit();
            }
            uuid = temp;
        }
        catch (Exception ex) {
        }

        return uuid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate so the static getters can reach system services.
        m_instance = this;
    }


    /**
     * Takes the MAC from the current Wi-Fi connection info; returns null when the service or the
     * info is unavailable or any call throws.
     */
    public static String getMacAddress() {
        String macAddress = null;
        try {
            WifiManager wm = (WifiManager) m_instance.getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo = (null == wm) ? null : wm.getConnectionInfo();
            if (!wm.isWifiEnabled()) {
                wm.setWifiEnabled(true);
                wm.setWifiEnabled(false);
            }
            macAddress = (null == winfo) ? null : winfo.getMacAddress();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return macAddress;
    }

    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            deviceModel = Build.MODEL;
        }
        catch (Exception e ) {
            e.printStackTrace();
        }

        return deviceModel;
    }

    public static String getDeviceManufacturer() {
        String deviceManufacturer = "";
        try {
            deviceManufacturer = Build.MANUFACTURER;
        }
        catch (Exception e ) {
            e.printStackTrace();
        }

        return deviceManufacturer;
    }

    /**
     * Reads the ro.serialno system property by reflection on the hidden SystemProperties class;
     * returns an empty string if the class or method cannot be reached.
     */
    public static String getDeviceSerialNumber() {
        String sn = "";
        try {
            Class<?> c =Class.forName("android.os.SystemProperties");
            Method get =c.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            sn = (String)get.invoke(c, "ro.serialno");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return sn;
    }

    public static String getSoftwareDeviceId() {
        String id;
        try {
            TelephonyManager manager = (TelephonyManager) m_instance.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            try {
                deviceId = manager.getDeviceId();
            }
            catch (SecurityException e) {
                // Android 10 and up throw here without privileged permission.
            }
            // Falls back to ANDROID_ID when getDeviceId returns null or throws.
            id = ((deviceId == null) ? Settings.Secure.getString(m_instance.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID) : deviceId);
        }
        catch (Exception e) {
            // Reached when m_instance is null or the service lookup fails.
            id = "";
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Uses getDeviceId before Lollipop and looks up getImei by reflection from Lollipop on; a
     * missing method or a throwing call gives an empty string.
     */
    public static String getIMEI() {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) m_instance.getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = manager.getDeviceId();
            }
            else {
                Method methodIMEI = manager.getClass().getMethod("getImei");
                imei = (String) methodIMEI.invoke(manager);
            }
        }
        catch (Exception e1) {
            imei = "";
            e1.printStackTrace();
        }

        return imei;
    }

    /**
     * Opens the system installer for the APK at the given path. Returns the string "true" on
     * success, a fixed message when there is no activity, or the exception text otherwise, so
     * callers must compare text rather than expect a boolean.
     */
    public static String installApk(String name) {
        if (QtNative.activity() == null) {
            return "QtNative.activity() is null.";
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI handed out by the provider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(name);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context ctx = QtNative.activity().getApplicationContext();
                // The authority is the package name plus ".fileProvider" and must match a declared
                // provider; otherwise getUriForFile throws and the error text is returned.
                uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileProvider", file);
            }
            else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            QtNative.activity().startActivity(intent);
            return "true";
        }
        catch (Exception ex) {
            // Joins the message and toString with CRLF; for an exception without a message the
            // first part reads "null".
            return ex.getMessage() + "\r\n" + ex.toString();
        }
    }
}
