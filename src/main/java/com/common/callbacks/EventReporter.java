package com.common.callbacks;

import org.json.JSONObject;

/**
 * 报告统计事件
 */
@Deprecated
public interface EventReporter {
    /**
     * Event codes share the values 0x1001 to 0x1009 with StatusListener's status codes, so the int
     * alone does not tell which interface it belongs to.
     */
    int EVENT_CODE_1 = 0x1001;
    int EVENT_CODE_2 = 0x1002;
    int EVENT_CODE_3 = 0x1003;
    int EVENT_CODE_4 = 0x1004;

    int EVENT_CODE_5 = 0x1005;
    int EVENT_CODE_6 = 0x1006;
    int EVENT_CODE_7 = 0x1007;
    int EVENT_CODE_8 = 0x1008;
    int EVENT_CODE_9 = 0x1009;
    /**
     * 0x1010 is 4112, seven above EVENT_CODE_9 (4105), not the next number.
     */
    int EVENT_CODE_10 = 0x1010;

    /**
     * 普通事件统计
     */
    void reportEvent(int eventCode);

    /**
     * 带文本的普通事件统计
     *
     * @param eventCode 事件代码
     * @param text      文本内容
     */
    void reportEventWithText(int eventCode, String text);

    /**
     * 带文本的普通事件统计
     *
     * @param eventCode 事件代码
     * @param text      文本内容
     * @param others    文本内容
     */
    void reportEventWithTexts(int eventCode, String text, String... others);

    /**
     * 带JSON格式数据的普通事件统计
     *
     * @param event 事件代码
     * @param json  附带的JSON格式数据
     */
    void reportEventWithJson(int event, JSONObject json);

    /**
     * 错误事件统计
     *
     * @param eventCode 事件代码
     */
    void reportErrorEvent(int eventCode);

    /**
     * 带描述的错误事件统计
     *
     * @param eventCode   事件代码
     * @param description 事件描述
     * @param others      更多描述
     */
    void reportErrorEventWithTexts(int eventCode, String description, String... others);

    /**
     * 带JSON格式数据的错误事件统计
     *
     * @param event 事件代码
     * @param json  附带的JSON格式数据
     */
    void reportErrorEventWithJson(int event, JSONObject json);

    /**
     * @param eventCode 事件代码
     */
    void reportCompletion(int eventCode);

    /**
     * @param eventCode     事件代码
     * @param jsonArguments 附带的JSON格式数据
     */
    void reportCompletionWithJson(int eventCode, JSONObject jsonArguments);
}
