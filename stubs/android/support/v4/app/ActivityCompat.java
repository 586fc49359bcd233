/*
 * Stand-in for the support library's ActivityCompat (the release that has these members is not
 * served): only the two members MainActivity uses, the request handed on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Always calls the platform method, which exists from API 23; the support library checks the
     * API level first.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
