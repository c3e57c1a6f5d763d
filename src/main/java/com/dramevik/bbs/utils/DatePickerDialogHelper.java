/*
 * Shows a date picker dialog for choosing a birthday and sends the choice to the server. show2
 * builds the dialog and seeds the picker through initPicker and parseCalendar. onDateChanged keeps
 * selectedDate and the dialog title in step with the picker. The confirm button writes
 * selectedDate into the target TextView and posts it, split into year, month and day, together
 * with the stored uid and oauth.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.log.CommonLogger;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.dramevik.bbs.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择器的实现类
 */

public class DatePickerDialogHelper implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private AlertDialog dialog;
    private Activity activity;

    private DatePicker datePicker;
    /**
     * date holds the starting value as text in the 年/月/日 H:M pattern; selectedDate holds the
     * picker's current value as yyyy-MM-dd.
     */
    private String date, selectedDate;
    private String uid, oauth;

    public DatePickerDialogHelper(Activity activity, String date, String uid, String oauth) {
        this.activity = activity;
        this.date = date;
        this.uid = uid;
        this.oauth = oauth;
    }

    public void initPicker(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // A non-empty date must follow the pattern parseCalendar reads, otherwise parsing throws.
        if (date != null && !"".equals(date)) {
            calendar = parseCalendar(date);
        } else {
            // With no date given, the picker opens on the current day and date is filled from the
            // current calendar fields.
            date = calendar.get(Calendar.YEAR) + "年"
                    + calendar.get(Calendar.MONTH) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        }
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    public AlertDialog show2(final TextView target) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_riqixuanze, null);
        datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        // The picker does not allow dates after the current moment.
        datePicker.setMaxDate(System.currentTimeMillis());
        initPicker(datePicker);
        TextView tv_dialog_sure = (TextView) view.findViewById(R.id.riqiqueding);
        TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.riqiquxiao);
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 执行确定的显示
                datePicker.clearFocus();
                target.setText(selectedDate);
                RequestParams params = new RequestParams();
                params.put("type", "user");
                params.put("action", "ChangeUserInfo");
                params.put("uid", uid);
                params.put("oauth", oauth);
                params.put("operation", "bday");
                // selectedDate is always produced by the yyyy-MM-dd format, so the three split
                // parts are year, month and day in that order.
                params.put("dltDateY", selectedDate.split("-")[0]);
                params.put("dltDateM", selectedDate.split("-")[1]);
                params.put("dltDateD", selectedDate.split("-")[2]);
                HttpUtils.postStringCallbackNoContext(activity, "https://bbs-api.vehicleportal.example/interface/app/index.php?", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // 请求结果不做处理
                        if (result.equals("-1") || !UserHelper.isBlank(result)) {
                        }
                    }
                });
                dialog.dismiss();
            }
        });

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        AlertDialog newAlertDialog = new AlertDialog.Builder(activity).setView(view).show();
        dialog = newAlertDialog;
        // onDateChanged reads the picker rather than its arguments and needs both datePicker and
        // dialog to be set, so it can only run after the dialog is assigned. Without this call,
        // selectedDate stays null until the user moves the picker, and confirming would fail on
        // split.
        onDateChanged(null, 0, 0, 0); //触发动作-必须执行的
        return newAlertDialog;
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Time changes reuse the same refresh because onDateChanged ignores its arguments.
        onDateChanged(null, 0, 0, 0);
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        CommonLogger.logDebug("onDateChanged", "当前变化的时间_:" + year + "_" + monthOfYear + "_" + dayOfMonth);

        Calendar calendar = Calendar.getInstance();
        // Uses the picker's own values, so calls with null and zeros still give the right result.
        // DatePicker and Calendar both count months from zero, so no conversion is needed.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = sdf.format(calendar.getTime());
        dialog.setTitle(selectedDate);
    }

    /**
     * Expects text like Y年M月D日 H:M. It splits first at 日, then splits the date part at 年 and 月 and
     * the time part at the colon. The month is reduced by one because Calendar months start at
     * zero. If a separator is missing, that piece is empty and Integer.valueOf throws
     * NumberFormatException.
     */
    private Calendar parseCalendar(String date) {
        Calendar cal = Calendar.getInstance();
        String day = cutText(date, "日", "index", "front");
        String hours = cutText(date, "日", "index", "back");
        String year = cutText(day, "年", "index", "front");
        String months = cutText(day, "年", "index", "back");
        String month = cutText(months, "月", "index", "front");
        String days = cutText(months, "月", "index", "back");
        String hour = cutText(hours, ":", "index", "front");
        String minute = cutText(hours, ":", "index", "back");
        cal.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1, Integer.valueOf(days.trim()), Integer.valueOf(hour.trim()), Integer.valueOf(minute.trim()));
        return cal;
    }

    /**
     * 获取符号左右的字符串-切割
     *
     * @param str  被分割的字符
     * @param code 索引符号
     * @param type index/lastindex
     * @param p    front前...back后
     * @return 切割后的字符串, 找不到符号时返回空字符串
     */
    public static String cutText(String str, String code, String type, String p) {
        // "index" finds the first match and any other type finds the last. "back" skips index + 1,
        // so the separator is treated as one character. For example, cutText("7:05", ":", "index",
        // "back") gives "05" and "front" gives "7".
        int index = 0;
        if (type.equalsIgnoreCase("index")) {
            index = str.indexOf(code);
        } else {
            index = str.lastIndexOf(code);
        }
        if (p.equalsIgnoreCase("front")) {
            if (index != -1) {
                return str.substring(0, index);
            }
        } else {
            if (index != -1) {
                return str.substring(index + 1, str.length());
            }
        }
        return "";
    }
}
