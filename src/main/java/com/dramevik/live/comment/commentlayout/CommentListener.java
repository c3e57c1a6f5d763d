/*
 * Receives the events that CommentSocketClient.onMessage decodes from incoming room frames.
 */
package com.dramevik.live.comment.commentlayout;

public interface CommentListener {

    void onZanCount(int count);

    void onRecordReceived(CommentRecord record);

    void onZanStatus(boolean isEnabled);

    void onOnlineNumber(int count);

    void onSystemRecord(CommentRecord record);
}
