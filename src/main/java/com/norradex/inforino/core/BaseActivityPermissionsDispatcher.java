/*
 * Runs a BaseActivity action only once the runtime permissions it needs are granted, with one
 * entry point for each of five permission kinds. Each entry point checks the permissions. If all
 * are already held, it calls the matching method on the activity with the callback at once.
 * Otherwise it parks a pending request in a static field and asks the system, using that kind's
 * request code. Answers reach the pending request only through onRequestPermissionsResult, which
 * the activity has to call. That method runs grant only when every permission was granted, then
 * clears the slot. On denial neither the activity method nor the callback is called.
 */
package com.norradex.inforino.core;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {

    /**
     * Codes 0 to 4 tell the five kinds apart in onRequestPermissionsResult; any other request from
     * the activity that uses one of these codes would be taken for that kind.
     */
    private static final int REQUEST_REQUESTCALENDARPERMISSIONRESULT = 0;

    private static final int REQUEST_REQUESTCAMERAPERMISSIONRESULT = 1;

    private static final int REQUEST_REQUESTLOCATIONPERMISSIONRESULT = 2;

    private static final int REQUEST_REQUESTNOTIFICATIONPERMISSIONRESULT = 3;

    private static final int REQUEST_REQUESTSTORAGEPERMISSIONRESULT = 4;

    /**
     * Both calendar permissions must be held or granted before the calendar method runs.
     */
    private static final String[] PERMISSION_REQUESTCALENDARPERMISSIONRESULT = new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};

    /**
     * The camera kind also needs external storage write access, and both must be granted, where
     * the platform still grants that access (before Android 13, which always denies it).
     */
    private static final String[] PERMISSION_REQUESTCAMERAPERMISSIONRESULT = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            ? new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"} : new String[]{"android.permission.CAMERA"};

    /**
     * Coarse and fine location are checked and requested together, and the method runs only if
     * both end up granted.
     */
    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSIONRESULT = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Notification posting permission, requested alone with code 3.
     */
    private static final String[] PERMISSION_REQUESTNOTIFICATIONPERMISSIONRESULT = new String[]{"android.permission.POST_NOTIFICATIONS"};

    /**
     * Empty from Android 13 on, like the camera kind's storage access, so the method runs at once.
     */
    private static final String[] PERMISSION_REQUESTSTORAGEPERMISSIONRESULT = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            ? new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"} : new String[]{};

    /**
     * Only static members are used, so instances are never created.
     */
    private BaseActivityPermissionsDispatcher() {
    }

    /**
     * With every listed permission already held, requestCameraPermissionResult runs right away;
     * otherwise the callback waits in a pending request until the system answers.
     */
    static void requestCameraPermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSIONRESULT)) {
            target.requestCameraPermissionResult(callback);
        } else {
            // Stored before asking because the answer arrives later through
            // onRequestPermissionsResult; a second camera request made before that answer replaces
            // this one, so only the latest callback runs.
            PENDING_REQUESTCAMERAPERMISSIONRESULT = new BaseActivityRequestCameraPermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSIONRESULT, REQUEST_REQUESTCAMERAPERMISSIONRESULT);
        }
    }

    /**
     * Same pattern as the camera entry point, with the notification permission and code 3.
     */
    static void requestNotificationPermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTNOTIFICATIONPERMISSIONRESULT)) {
            target.requestNotificationPermissionResult(callback);
        } else {
            PENDING_REQUESTNOTIFICATIONPERMISSIONRESULT = new BaseActivityRequestNotificationPermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTNOTIFICATIONPERMISSIONRESULT, REQUEST_REQUESTNOTIFICATIONPERMISSIONRESULT);
        }
    }

    /**
     * Same pattern for location; requestLocationPermissionResult runs only once both location
     * permissions are held.
     */
    static void requestLocationPermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONRESULT)) {
            target.requestLocationPermissionResult(callback);
        } else {
            PENDING_REQUESTLOCATIONPERMISSIONRESULT = new BaseActivityRequestLocationPermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONRESULT, REQUEST_REQUESTLOCATIONPERMISSIONRESULT);
        }
    }

    /**
     * Same pattern for storage with code 4.
     */
    static void requestStoragePermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONRESULT)) {
            target.requestStoragePermissionResult(callback);
        } else {
            PENDING_REQUESTSTORAGEPERMISSIONRESULT = new BaseActivityRequestStoragePermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONRESULT, REQUEST_REQUESTSTORAGEPERMISSIONRESULT);
        }
    }

    /**
     * Same pattern for the two calendar permissions with code 0.
     */
    static void requestCalendarPermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCALENDARPERMISSIONRESULT)) {
            target.requestCalendarPermissionResult(callback);
        } else {
            PENDING_REQUESTCALENDARPERMISSIONRESULT = new BaseActivityRequestCalendarPermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCALENDARPERMISSIONRESULT, REQUEST_REQUESTCALENDARPERMISSIONRESULT);
        }
    }

    /**
     * One slot per kind, shared by every BaseActivity because it is static; null means no request
     * of that kind is waiting.
     */
    private static GrantableRequest PENDING_REQUESTCAMERAPERMISSIONRESULT;

    private static GrantableRequest PENDING_REQUESTNOTIFICATIONPERMISSIONRESULT;

    private static GrantableRequest PENDING_REQUESTLOCATIONPERMISSIONRESULT;

    private static GrantableRequest PENDING_REQUESTSTORAGEPERMISSIONRESULT;

    private static GrantableRequest PENDING_REQUESTCALENDARPERMISSIONRESULT;

    /**
     * grantResults has one entry per requested permission, and verifyPermissions is true only when
     * all of them are granted. An empty array, which the system can send when the request is
     * interrupted, counts as not granted. With camera granted but storage denied, for example, the
     * camera method does not run.
     */
    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERAPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The slot can be null when an answer comes with no stored request, such as
                    // after it was already cleared.
                    if (PENDING_REQUESTCAMERAPERMISSIONRESULT != null) {
                        PENDING_REQUESTCAMERAPERMISSIONRESULT.grant();
                    } 
                }
                // Cleared whether or not permission was granted, so a later answer with the same
                // code cannot rerun an old callback.
                PENDING_REQUESTCAMERAPERMISSIONRESULT = null;
                break;
            case REQUEST_REQUESTNOTIFICATIONPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTNOTIFICATIONPERMISSIONRESULT != null) {
                        PENDING_REQUESTNOTIFICATIONPERMISSIONRESULT.grant();
                    } 
                }
                PENDING_REQUESTNOTIFICATIONPERMISSIONRESULT = null;
                break;
            case REQUEST_REQUESTLOCATIONPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTLOCATIONPERMISSIONRESULT != null) {
                        PENDING_REQUESTLOCATIONPERMISSIONRESULT.grant();
                    } 
                }
                PENDING_REQUESTLOCATIONPERMISSIONRESULT = null;
                break;
            case REQUEST_REQUESTSTORAGEPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTSTORAGEPERMISSIONRESULT != null) {
                        PENDING_REQUESTSTORAGEPERMISSIONRESULT.grant();
                    } 
                }
                PENDING_REQUESTSTORAGEPERMISSIONRESULT = null;
                break;
            case REQUEST_REQUESTCALENDARPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_REQUESTCALENDARPERMISSIONRESULT != null) {
                        PENDING_REQUESTCALENDARPERMISSIONRESULT.grant();
                    } 
                }
                PENDING_REQUESTCALENDARPERMISSIONRESULT = null;
                break;
            default:
                break;
        }
    }

    /**
     * Pending camera request. It holds the activity weakly, so a waiting request does not keep a
     * closed activity in memory, and holds the callback until grant runs.
     */
    private static final class BaseActivityRequestCameraPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestCameraPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
            this.callback = callback;
        }

        /**
         * Repeats the system request with the same permissions and code, so its answer again lands
         * in the camera case.
         */
        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            // If the activity has already been collected, the request ends without calling
            // anything.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSIONRESULT, REQUEST_REQUESTCAMERAPERMISSIONRESULT);
        }

        /**
         * Runs the camera method on the activity with the stored callback.
         */
        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestCameraPermissionResult(callback);
        }

        /**
         * Does nothing, so a cancelled request never calls the callback.
         */
        @Override
        public void cancel() {
        }
    }

    /**
     * Pending notification request, built the same way as the camera one.
     */
    private static final class BaseActivityRequestNotificationPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestNotificationPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTNOTIFICATIONPERMISSIONRESULT, REQUEST_REQUESTNOTIFICATIONPERMISSIONRESULT);
        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestNotificationPermissionResult(callback);
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Pending location request, built the same way as the camera one.
     */
    private static final class BaseActivityRequestLocationPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestLocationPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONRESULT, REQUEST_REQUESTLOCATIONPERMISSIONRESULT);
        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestLocationPermissionResult(callback);
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Pending storage request, built the same way as the camera one.
     */
    private static final class BaseActivityRequestStoragePermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestStoragePermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONRESULT, REQUEST_REQUESTSTORAGEPERMISSIONRESULT);
        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestStoragePermissionResult(callback);
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Pending calendar request, built the same way as the camera one.
     */
    private static final class BaseActivityRequestCalendarPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestCalendarPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCALENDARPERMISSIONRESULT, REQUEST_REQUESTCALENDARPERMISSIONRESULT);
        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestCalendarPermissionResult(callback);
        }

        @Override
        public void cancel() {
        }
    }
}
