/*
 * Application class that adds nothing of its own and takes all its behaviour from QCzhAndroidApp.
 */
package com.elnetia.RichShopMobile;

import com.elnetia.qczhandroid.QCzhAndroidApp;

public class RichShopMobileApp extends QCzhAndroidApp {
    // 如果android的Application类有修改，把修改迁移到QCzhAndroidApp中
}
