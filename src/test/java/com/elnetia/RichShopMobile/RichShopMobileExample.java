/*
 * Prints, without asserting, what each call returns at startup. Robolectric builds the application
 * and a QtActivity, whose onCreate hands itself to QtNative. The static QCzhAndroidApp calls the
 * Qt side would make then run in turn, ending with an install of an empty APK file.
 */
package com.elnetia.RichShopMobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elnetia.qczhandroid.QCzhAndroidApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: Android creates RichShopMobileApp, Qt starts its activity, then the calls the Qt side makes. */
@RunWith(RobolectricTestRunner.class)
public class RichShopMobileExample {
    @Test
    public void run() throws Exception {
        // Runs first because installApk reads its activity from QtNative, and with none set it
        // only returns an error message.
        Activity qt = Robolectric.setupActivity(QtActivity.class);
        System.out.println("application: " + qt.getApplication().getClass().getName());
        System.out.println("getAppUUID: " + QCzhAndroidApp.getAppUUID());
        System.out.println("getMacAddress: " + QCzhAndroidApp.getMacAddress());
        System.out.println("getDeviceModel: " + QCzhAndroidApp.getDeviceModel());
        System.out.println("getDeviceManufacturer: " + QCzhAndroidApp.getDeviceManufacturer());
        System.out.println("getDeviceSerialNumber: " + QCzhAndroidApp.getDeviceSerialNumber());
        System.out.println("getSoftwareDeviceId: " + QCzhAndroidApp.getSoftwareDeviceId());
        System.out.println("getIMEI: " + QCzhAndroidApp.getIMEI());
        // The file goes under the files dir because installApk turns the path into a content URI,
        // and a path outside that root gives an IllegalArgumentException message instead.
        File apk = new File(qt.getFilesDir(), "update.apk");
        apk.createNewFile();
        System.out.println("installApk: " + QCzhAndroidApp.installApk(apk.getPath()));
        // Reads the Intent that installApk started on qt, and toUri(0) prints its action, data,
        // type and flags as one string.
        System.out.println("started: " + shadowOf(qt).getNextStartedActivity().toUri(0));
    }
}
