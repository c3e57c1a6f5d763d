/*
 * Lazily created singleton that stores the latest payment result code and pushes it to every
 * registered listener each time setResultCode is called. Listeners are weak keys, so one no longer
 * referenced elsewhere drops out without removeListener.
 */
package com.dramevik.bbs.wxapi;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class PayResultManager {
    private static PayResultManager instance;
    private int resultCode = -1;
    private WeakHashMap<PayResultListener, Void> listeners;

    private PayResultManager() {
        listeners = new WeakHashMap<>();
        init();
    }

    public static PayResultManager getInstance() {
        if (instance == null) {
            instance = new PayResultManager();
        }
        return instance;
    }

    private void init() {

    }

    public void addListener( PayResultListener listener ) {
        listeners.put(listener, null);
    }

    public void removeListener( PayResultListener listener ) {
        listeners.remove(listener);
    }

    public void setResultCode( int resultCode ) {
        this.resultCode = resultCode;
        notifyListeners();
    }

    protected void notifyListeners() {
        // Loops over a snapshot of the keys, so a listener that adds or removes listeners inside
        // onResult does not disturb the loop.
        ArrayList<PayResultListener> liestenersCopy = new ArrayList<PayResultListener>(listeners.keySet());
        for (PayResultListener l : liestenersCopy) {
            l.onResult(resultCode);
        }
    }

    public static interface PayResultListener {
        void onResult( int resultCode );
    }
}
