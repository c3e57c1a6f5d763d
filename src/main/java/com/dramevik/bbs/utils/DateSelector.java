/*
 * Passes its constructor arguments straight to DatePickerDialogHelper and exposes show2 under the
 * name show, returning the dialog it builds.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

/**
 * 生日选择，与 DatePickerDialogHelper 相同
 */
public class DateSelector extends DatePickerDialogHelper {

    public DateSelector(Activity activity, String date, String uid, String oauth) {
        super(activity, date, uid, oauth);
    }

    public AlertDialog show(TextView target) {
        return show2(target);
    }
}
