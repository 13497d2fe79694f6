// Stand-in for PermissionGen (not served by the registry): checks the permissions through the
// Android API, asks the system for the missing ones, and calls the target's @PermissionSuccess or
// @PermissionFail method with the matching requestCode by reflection, as the library does.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the Activity form is here; the library also accepts a Fragment as the target.
 */
public class PermissionGen {

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // 6.0 以下安装时已授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            executeSuccess(activity, requestCode);
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            executeSuccess(activity, requestCode);
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                executeFail(activity, requestCode);
                return;
            }
        }
        executeSuccess(activity, requestCode);
    }

    private static void executeSuccess(Object target, int requestCode) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
            if (success != null && success.requestCode() == requestCode) {
                invoke(target, method);
            }
        }
    }

    private static void executeFail(Object target, int requestCode) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionFail fail = method.getAnnotation(PermissionFail.class);
            if (fail != null && fail.requestCode() == requestCode) {
                invoke(target, method);
            }
        }
    }

    private static void invoke(Object target, Method method) {
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Unlike the library, which prints a failed reflective call's stack trace and goes on,
            // this stub rethrows it as a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
