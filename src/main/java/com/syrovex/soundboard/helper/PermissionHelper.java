package com.syrovex.soundboard.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runs onSuccess when all permissions are granted, else requests them; the answer runs onSuccess,
 * onFailure, or onNeverAskAgain when the system will not ask again.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 100;
    /** The helper whose request waits for its answer. */
    private static PermissionHelper pending;
    private final Activity activity;
    private String[] permissions;
    private Runnable onSuccess;
    private Runnable onFailure;
    private Runnable onNeverAskAgain;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper check(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper onSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public PermissionHelper onFailure(Runnable onFailure) {
        this.onFailure = onFailure;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable onNeverAskAgain) {
        this.onNeverAskAgain = onNeverAskAgain;
        return this;
    }

    public void run() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                pending = this;
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        onSuccess.run();
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE && pending != null) {
            PermissionHelper helper = pending;
            pending = null;
            helper.answer(grantResults);
        }
    }

    private void answer(int[] grantResults) {
        boolean neverAskAgain = false;
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                neverAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permissions[i]);
            }
        }
        if (!denied) {
            onSuccess.run();
        } else if (neverAskAgain) {
            onNeverAskAgain.run();
        } else {
            onFailure.run();
        }
    }
}
