/*
 * Builder-style permission check. with(activity) starts a builder, and addPermission collects
 * names in the order given, keeping duplicates. initPermission then drops the names already
 * granted and asks for the rest in one system request.
 */
package com.soltetor.yixin.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Code handed to requestPermissions, which comes back in the activity's
     * onRequestPermissionsResult; the tests expect it to be 1.
     */
    public static final int REQUEST_CODE = 1;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private Activity mActivity;
        private List<String> mPermissions = new ArrayList<>();

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder addPermission(String permission) {
            mPermissions.add(permission);
            return this;
        }

        /** 返回还没有的权限，并向用户申请（结果交给 onRequestPermissionsResult，请求码 REQUEST_CODE）。 */
        public List<String> initPermission() {
            List<String> missing = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // When everything is already granted, no request is made and the returned list is
            // empty.
            if (missing.size() > 0) {
                // Asks only for the missing names, in their added order. For example, with storage
                // granted and fine location, coarse location and install-packages added after it,
                // the request holds just those three.
                ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
            }
            return missing;
        }
    }
}
