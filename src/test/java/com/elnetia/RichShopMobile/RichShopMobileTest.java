/*
 * Pins down, with Robolectric, the startup path and each static QCzhAndroidApp helper. The helpers
 * are checked against values planted in shadows of Build, system properties, Wi-Fi, telephony and
 * secure settings. QtNative's static activity is shared state between tests, so it is cleared
 * before each one. Helpers that need that activity are checked both before and after startQt.
 */
package com.elnetia.RichShopMobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elnetia.qczhandroid.QCzhAndroidApp;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.qtproject.qt5.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class RichShopMobileTest {
    /**
     * Robolectric's application for this test, created from the manifest before any test method
     * runs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noQtActivityYet() {
        // QtNative keeps the activity in a static field, so a QtActivity left over from an earlier
        // test would mask the "no activity yet" results checked below.
        QtNative.setActivity(null);
    }

    private Activity startQt() {
        return Robolectric.setupActivity(QtActivity.class);
    }

    @Test
    public void startCreatesAppAndQtActivity() {
        assertTrue(app instanceof RichShopMobileApp);
        assertSame(startQt(), QtNative.activity());
    }

    @Test
    public void appUUIDIsStoredAndKept() {
        // Before Qt has started, no UUID is available and the empty string comes back.
        assertEquals("", QCzhAndroidApp.getAppUUID());
        startQt();
        String uuid = QCzhAndroidApp.getAppUUID();
        // 36 characters is the hyphenated UUID form, 8-4-4-4-12 hex digits.
        assertEquals(36, uuid.length());
        // The UUID is persisted in private (mode 0) shared preferences whose file name and key are
        // both "qczhandroid_uuid".
        assertEquals(uuid, app.getSharedPreferences("qczhandroid_uuid", 0).getString("qczhandroid_uuid", ""));
        assertEquals(uuid, QCzhAndroidApp.getAppUUID());
    }

    @Test
    public void macAddressComesFromWifiAlsoWhenOff() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:11:22:33:44:55");
        wifi.setWifiEnabled(false);
        assertEquals("02:11:22:33:44:55", QCzhAndroidApp.getMacAddress());
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void deviceValues() {
        ShadowBuild.setModel("RS-1");
        ShadowBuild.setManufacturer("Elnetia");
        // The serial number is read from the ro.serialno system property.
        ShadowSystemProperties.override("ro.serialno", "SN42");
        assertEquals("RS-1", QCzhAndroidApp.getDeviceModel());
        assertEquals("Elnetia", QCzhAndroidApp.getDeviceManufacturer());
        assertEquals("SN42", QCzhAndroidApp.getDeviceSerialNumber());
    }

    @Test
    public void telephonyIdsWithAndroidIdFallback() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", QCzhAndroidApp.getSoftwareDeviceId());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("990000862471854");
        shadowOf(telephony).setImei("356938035643809");
        // Once telephony reports a device id, it wins over ANDROID_ID.
        assertEquals("990000862471854", QCzhAndroidApp.getSoftwareDeviceId());
        assertEquals("356938035643809", QCzhAndroidApp.getIMEI());
        // Without READ_PHONE_STATE, getSoftwareDeviceId falls back to ANDROID_ID.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("a1b2", QCzhAndroidApp.getSoftwareDeviceId());
    }

    @Test
    public void installApkOpensInstallerOnContentUri() throws Exception {
        // Failures come back as message strings, not exceptions; success is the string "true".
        assertEquals("QtNative.activity() is null.", QCzhAndroidApp.installApk("x.apk"));
        Activity qt = startQt();
        // One test: FileProvider caches its roots, the app's files dir among them, for the whole run.
        String outside = QCzhAndroidApp.installApk("/nowhere/x.apk");
        assertTrue(outside, outside.contains("IllegalArgumentException"));
        assertNull(shadowOf(qt).getNextStartedActivity());
        File apk = new File(app.getFilesDir(), "update.apk");
        apk.createNewFile();
        assertEquals("true", QCzhAndroidApp.installApk(apk.getPath()));
        Intent intent = shadowOf(qt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The authority is the package name plus ".fileProvider", and "files" is the root name
        // mapped to getFilesDir.
        assertEquals("content://com.elnetia.RichShopMobile.fileProvider/files/update.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Only these two flags may be set: a new task for the installer, and read access to the
        // content URI.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }
}
