/*
 * Reads the platform status bar height and places a phone call.
 */
package com.prilenia.guosuda.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Small device helpers.
 */
public class MyUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such resource, so 0 px is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // A non-Activity context needs a new task to start an activity. ACTION_CALL also needs the
        // CALL_PHONE permission to have been granted.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
