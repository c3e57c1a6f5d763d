/*
 * Status callback: onStatus takes only a code, and the other two methods pair a code with text,
 * one for status and one for errors.
 */
package com.common.callbacks;

public interface StatusListener {
    /**
     * 0x1001 to 0x1009 are the same numbers as EVENT_CODE_1 to EVENT_CODE_9, so an int alone can't
     * tell the two sets apart.
     */
    int STATUS_CODE_1 = 0x1001;
    int STATUS_CODE_2 = 0x1002;
    int STATUS_CODE_3 = 0x1003;
    int STATUS_CODE_4 = 0x1004;

    int STATUS_CODE_5 = 0x1005;
    int STATUS_CODE_6 = 0x1006;
    int STATUS_CODE_7 = 0x1007;
    int STATUS_CODE_8 = 0x1008;
    int STATUS_CODE_9 = 0x1009;

    void onStatus(int event);

    void onStatusWithText(int event, String text);

    void onErrorWithText(int event, String text);
}
