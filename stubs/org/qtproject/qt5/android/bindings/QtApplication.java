// Stand-in for Qt for Android, the host framework around this app: its Application base class.
package org.qtproject.qt5.android.bindings;

import android.app.Application;

public class QtApplication extends Application {
}
