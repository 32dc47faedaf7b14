/*
 * Requests the runtime permissions named in its intent, reports the outcome as the activity
 * result, then finishes. TAG_PERMISSION carries every permission to ask for, and
 * TAG_MAJOR_PERMISSION carries those that must end up granted. Below Android M, or when everything
 * is already granted, it returns RESULT_OK at once. Otherwise onRequestPermissionsResult checks
 * the system dialog's answer.
 */
package com.dalravik.audio_converter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionDialogActivity extends Activity {

    public static final String TAG_PERMISSION = "permission_needed";
    public static final String TAG_MAJOR_PERMISSION = "permission_major";
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    public static final int TAG_REQUEST_CODE = 1122;

    String[] mPermissions = new String[]{};
    String[] mMajorPermissions = new String[]{};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissionDialog();
    }

    private void requestPermissionDialog() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startWithPermissions();
        } else {


            // The caller must put both arrays in the intent.
            mPermissions = getIntent().getStringArrayExtra(TAG_PERMISSION);
            mMajorPermissions = getIntent().getStringArrayExtra(TAG_MAJOR_PERMISSION);
            ArrayList<String> permissionsNeeded = new ArrayList<String>();

            for (String permission : mPermissions) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) {
                    permissionsNeeded.add(permission);
                }
            }
            // Only permissions not yet granted are requested.
            if (permissionsNeeded.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_CODE_ASK_PERMISSIONS);
                }
            } else {
                startWithPermissions();
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A denial only matters if some major permission is still denied. For example,
                // with permissions A and B, major A, and only B refused, the result is still
                // RESULT_OK.
                for (int i = 0; i < grantResults.length; i++) {
                    if ((grantResults[i] == PackageManager.PERMISSION_DENIED)) {

                        for (String permission : mMajorPermissions) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if ((this.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED)) {
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                    return;
                                }
                            }
                        }

                    }
                }
                startWithPermissions();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Finishes with RESULT_OK. It is reached below Android M, when nothing was missing, or when
     * every major permission ended up granted.
     */
    public void startWithPermissions() {
        setResult(Activity.RESULT_OK);
        finish();
    }

}
