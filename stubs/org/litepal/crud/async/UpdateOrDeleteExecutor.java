/*
 * Stand-in for LitePal's org.litepal.crud.async.UpdateOrDeleteExecutor: hands the count of an
 * asynchronous delete to the callback given to listen(), on the main thread, whichever of the
 * two comes first.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor {

    private UpdateOrDeleteCallback callback;
    private Integer rowsAffected;

    public void listen(UpdateOrDeleteCallback callback) {
        synchronized (this) {
            this.callback = callback;
            if (rowsAffected == null) {
                return;
            }
        }
        deliver();
    }

    public void finish(int rows) {
        synchronized (this) {
            rowsAffected = rows;
            if (callback == null) {
                return;
            }
        }
        deliver();
    }

    private void deliver() {
        final UpdateOrDeleteCallback target = callback;
        final int rows = rowsAffected;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onFinish(rows);
            }
        });
    }
}
