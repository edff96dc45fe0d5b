// Stand-in for Qt for Android, the host framework around this app: the launcher activity, handed to QtNative.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;

import org.qtproject.qt5.android.QtNative;

public class QtActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QtNative.setActivity(this);
    }
}
