/*
 * register stores the listener and hooks the lifecycle callbacks into the application. After that,
 * each activity start and stop moves one counter kept by this helper instance. Only the change
 * from 0 to 1 calls onFront, and only the change from 1 to 0 calls onBack.
 */
package com.vallatec.lianyin.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 监听应用前后台切换: counts started activities, front when the first one starts, back when the
 * last one stops.
 */
public class AppFrontBackHelper {
    private OnAppStatusListener listener;
    /**
     * Counts activities between onStart and onStop. When one activity opens another, the new one
     * starts before the old one stops, so the count goes 1, 2, 1 and neither event fires.
     */
    private int activityStartCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        this.listener = listener;
        // Counting begins here, so activities started before this call were never counted.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            if (activityStartCount == 1 && listener != null) {
                listener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching zero means no activity of the app is still started.
            activityStartCount--;
            if (activityStartCount == 0 && listener != null) {
                listener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
