/*
 * Stand-in for LitePal's org.litepal.crud.callback.UpdateOrDeleteCallback.
 */
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
