/*
 * Collects the permissions not yet held and answers at once when none are missing. Otherwise it
 * routes the system request through a headless RequestFragment added to the activity. The fragment
 * stores callbacks by request code, so each result reaches the callback registered for that code.
 * The PermissionCallback default chains let callers override whichever alias name they use. The
 * fragment transactions here run on the main thread.
 */
package com.velvavo.lib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调 onGranted，否则在 Activity 上挂一个无界面 Fragment 申请，
 * 结果按 requestCode 回调：全部授予 onGranted，被拒 onDenied，被拒且勾选了“不再询问” onNeverAsk。
 */
public class PermissionHelper {

    /**
     * 各页面把同一组回调写成了不同名字，覆写其中一个即可：
     * 授予 onGranted / onPermissionGranted / onPermissionsGranted；
     * 拒绝 onDenied / onPermissionDenied / onPermissionsDenied / onPermissionsRejected；
     * 不再询问 onNeverAsk / onNeverAskAgain / onPermanentDenied / onPermanentlyDenied / onDeniedForever /
     * onPermissionDeniedForever / onPermissionsAlwaysDenied / onPermissionsPermanentlyDenied，都没覆写时按拒绝处理。
     */
    public interface PermissionCallback {
        /**
         * Granted chain: onGranted leads to onPermissionGranted, then to onPermissionsGranted,
         * which does nothing; overriding an earlier link cuts off the later ones.
         */
        default void onGranted(int requestCode, List<String> perms) {
            onPermissionGranted(requestCode, perms);
        }

        default void onPermissionGranted(int requestCode, List<String> perms) {
            onPermissionsGranted(requestCode, perms);
        }

        default void onPermissionsGranted(int requestCode, List<String> perms) {
        }

        /**
         * Denied chain: runs through onPermissionDenied and onPermissionsDenied to the empty
         * onPermissionsRejected.
         */
        default void onDenied(int requestCode, List<String> perms) {
            onPermissionDenied(requestCode, perms);
        }

        default void onPermissionDenied(int requestCode, List<String> perms) {
            onPermissionsDenied(requestCode, perms);
        }

        default void onPermissionsDenied(int requestCode, List<String> perms) {
            onPermissionsRejected(requestCode, perms);
        }

        default void onPermissionsRejected(int requestCode, List<String> perms) {
        }

        /**
         * Never-ask chain: passes through eight aliases in order, and the last one hands over to
         * onDenied.
         */
        default void onNeverAsk(int requestCode, List<String> perms) {
            onNeverAskAgain(requestCode, perms);
        }

        default void onNeverAskAgain(int requestCode, List<String> perms) {
            onPermanentDenied(requestCode, perms);
        }

        default void onPermanentDenied(int requestCode, List<String> perms) {
            onPermanentlyDenied(requestCode, perms);
        }

        default void onPermanentlyDenied(int requestCode, List<String> perms) {
            onDeniedForever(requestCode, perms);
        }

        default void onDeniedForever(int requestCode, List<String> perms) {
            onPermissionDeniedForever(requestCode, perms);
        }

        default void onPermissionDeniedForever(int requestCode, List<String> perms) {
            onPermissionsAlwaysDenied(requestCode, perms);
        }

        default void onPermissionsAlwaysDenied(int requestCode, List<String> perms) {
            onPermissionsPermanentlyDenied(requestCode, perms);
        }

        /**
         * This call into onDenied turns an unhandled never-ask result into a denial; no denied
         * default links back here, so the chains cannot loop.
         */
        default void onPermissionsPermanentlyDenied(int requestCode, List<String> perms) {
            onDenied(requestCode, perms);
        }
    }

    /**
     * Tag used to find a fragment already added to the activity, so repeat calls reuse one
     * instance.
     */
    private static final String FRAGMENT_TAG = "com.velvavo.lib.permission.PermissionHelper";

    public static void requestPermissions(Context context, PermissionCallback callback, int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Below M, nothing is checked, so the missing list stays empty and every request
            // counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Reports every requested permission; an empty argument list gives an empty list.
            callback.onGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        // A context that is not an Activity, or a finishing activity, reports only the missing
        // permissions as denied, never as never-ask.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // 没有可以弹出申请框的页面
            callback.onDenied(requestCode, denied);
            return;
        }
        FragmentManager manager = ((Activity) context).getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitAllowingStateLoss avoids the exception a plain commit throws after state is
            // saved, and executePendingTransactions attaches the fragment before request uses it.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        // Only missing permissions are asked for, so a granted result lists just those, not ones
        // already held.
        fragment.request(requestCode, denied.toArray(new String[denied.size()]), callback);
    }

    /**
     * request and checkAndRequestPermission are plain aliases of requestPermissions.
     */
    public static void request(Context context, PermissionCallback callback, int requestCode, String... permissions) {
        requestPermissions(context, callback, requestCode, permissions);
    }

    public static void checkAndRequestPermission(Context context, PermissionCallback callback, int requestCode, String... permissions) {
        requestPermissions(context, callback, requestCode, permissions);
    }

    /**
     * 无界面的 Fragment，收系统的申请结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * One callback per request code; a second request with the same code before the first
         * answers replaces the first callback, which then never fires.
         */
        private final android.util.SparseArray<PermissionCallback> callbacks = new android.util.SparseArray<>();

        void request(int requestCode, String[] permissions, PermissionCallback callback) {
            callbacks.put(requestCode, callback);
            // Fragment.requestPermissions exists only from M; it is reached only there, because
            // below M nothing is ever missing.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionCallback callback = callbacks.get(requestCode);
            // Removed before dispatch, so each registration is answered at most once; a result
            // with no registered callback is dropped.
            callbacks.remove(requestCode);
            if (callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean neverAsk = false;
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as denied. If the request is cancelled and both
                // arrays come back empty, both lists stay empty and onDenied gets an empty list.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // A denied permission with no rationale to show counts as never-ask; one such
                    // permission switches the whole result to onNeverAsk.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAsk = true;
                    }
                }
            }
            // For example, CAMERA granted and RECORD_AUDIO denied with a rationale still showable
            // gives onDenied with [RECORD_AUDIO] only; granted permissions are left out of mixed
            // results.
            if (!granted.isEmpty() && denied.isEmpty()) {
                callback.onGranted(requestCode, granted);
            } else if (neverAsk) {
                callback.onNeverAsk(requestCode, denied);
            } else {
                callback.onDenied(requestCode, denied);
            }
        }
    }
}
