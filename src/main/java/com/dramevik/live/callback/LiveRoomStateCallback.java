package com.dramevik.live.callback;

public interface LiveRoomStateCallback {
    /**
     * Receives an ActionCallback that the implementer may run to perform the action.
     */
    void onSimpleAction(ActionCallback callback);

    void onChatMessage(String text, String senderNickname, String phoneKey, String extra);

    void onClosed();
}
