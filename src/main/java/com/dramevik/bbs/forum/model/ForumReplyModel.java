/*
 * Describes one forum reply: two ForumUserinfoModel records, a numeric dateline, the message, the
 * thread, post and sub-forum ids, paging strings and an optional DeckInfo. subject has no setter
 * of its own. It is filled only as a side effect of setThread, which reads it from the thread's
 * JSON text, so it stays null until setThread has run.
 */
package com.dramevik.bbs.forum.model;

import com.common.ui.BaseBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumReplyModel extends BaseBean {
    /**
     * threadAuthorInfo and userinfo are independent references, and setting one never touches the
     * other.
     */
    private ForumUserinfoModel threadAuthorInfo;
    /**
     * Stored as a long exactly as given, with no unit conversion here.
     */
    private long               dateline;
    private String             message;
    private String             thread;
    private ForumUserinfoModel userinfo;
    private String             subject;
    private String             sub_fid;
    private String             tid;
    private String             pid;
    // 该回复的楼层信息
    private DeckInfo deckInfo;

    /**
     * Both page values are kept as strings and are never parsed in this class.
     */
    private String newpage;

    private String page;

    public String getNewpage() {
        return newpage;
    }

    public void setNewpage(String newpage) {
        this.newpage = newpage;
    }

    public DeckInfo getDeckInfo() {
        return deckInfo;
    }

    public void setDeckInfo(DeckInfo deckInfo) {
        this.deckInfo = deckInfo;
    }

    public ForumUserinfoModel getThreadAuthorInfo() {
        return threadAuthorInfo;
    }

    public void setThreadAuthorInfo(ForumUserinfoModel threadAuthorInfo) {
        this.threadAuthorInfo = threadAuthorInfo;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getThread() {
        return thread;
    }

    /**
     * Keeps the raw JSON text in thread and derives subject from it. For example,
     * {"subject":"Hi","fid":2} sets subject to Hi.
     */
    public void setThread(String thread) {
        this.thread = thread;
        try {
            JSONObject jsonObject = new JSONObject(thread);
            // A missing "subject" key gives an empty string. Invalid JSON leaves the previous
            // subject in place, and the exception is passed to ThrowableExtension.printStackTrace.
            subject = jsonObject.optString("subject");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public ForumUserinfoModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(ForumUserinfoModel userinfo) {
        this.userinfo = userinfo;
    }

    public String getSubject() {
        return subject;
    }

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSub_fid() {
        return sub_fid;
    }

    public void setSub_fid(String sub_fid) {
        this.sub_fid = sub_fid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
