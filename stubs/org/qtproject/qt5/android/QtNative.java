// Stand-in for Qt for Android, the host framework around this app: holds the activity that Qt started.
package org.qtproject.qt5.android;

import android.app.Activity;

public class QtNative {
    private static Activity m_activity;

    public static Activity activity() {
        return m_activity;
    }

    public static void setActivity(Activity activity) {
        m_activity = activity;
    }
}
