// Stand-in for AndroidX's ServiceCompat.startForeground (served only under an obfuscated name):
// from API 34 the service goes to the foreground with its manifest type, phoneCall.
package com.google.android.gms.internal.ads;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class mw1 {
    /** AlarmLaunchService's launch notification. */
    private static final int LAUNCH_SERVICE_NOTIFICATION_ID = 1002;

    public static void n(Service service, Notification notification) {
        service.startForeground(LAUNCH_SERVICE_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
    }
}
