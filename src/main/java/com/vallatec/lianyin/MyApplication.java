/*
 * Application entry point that sets up process-wide services and holds shared session state.
 * onCreate stores itself in static fields, initializes ComPreUtils, Hawk and BaseUtils, and
 * records foreground or background in Hawk under "is_front". It then configures the NIM client
 * with any saved login and initializes its UI kit. The instance carries in-memory user, room and
 * room-flag state that other screens read and set through getters. A Room database is built lazily
 * on first request, with migrations that bring schema versions 1 through 5 forward, and
 * onTerminate destroys the RtcEngine.
 */
package com.vallatec.lianyin;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.dao.AppDatabase;
import com.vallatec.lianyin.uikit.DemoCache;
import com.vallatec.lianyin.uikit.NimSDKOptionConfig;
import com.vallatec.lianyin.uikit.session.SessionHelper;
import com.vallatec.lianyin.view.AppFrontBackHelper;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.orhanobut.hawk.Hawk;

import iknow.android.utils.BaseUtils;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class MyApplication extends Application implements Serializable {

    /**
     * Assigned in onCreate and null before then, so static helpers that read it, such as
     * getAppDatabase and options, need onCreate to have run.
     */
    private static Context context;
    private static MyApplication myApplication;
    private UserBean userBean;
    private RoomBean roomBean;
    /**
     * These room fields live only in memory; nothing here saves them, so they reset when the
     * process restarts.
     */
    private boolean roomMini = false;//  房间最小化
    private boolean enterNewRoom = false;
    private boolean roomExist = false;//用来修改有人进入房间的时候  去修改player全局变量
    private int roomExistId = 0;//用来修改有人进入房间的时候  去修改player全局变量

    /**
     * Double-checked locking: the first check skips the lock once built, and the second stops two
     * threads that both saw null from each building a database.
     */
    public static AppDatabase getAppDatabase() {
        if (mAppDatabase == null) {
            synchronized (AppDatabase.class) {
                if (mAppDatabase == null) {
                    // An install at an older schema is upgraded by chaining these steps; for
                    // example, version 2 runs 2 to 3, 3 to 4, then 4 to 5. Room fails to open if a
                    // needed step is absent.
                    mAppDatabase = Room
                            .databaseBuilder(context, AppDatabase.class, "qqyy.db")
                            .allowMainThreadQueries()//IO操作在阻塞线程，在Debug模式下像卡顿现象或CPU飙高
                            .addMigrations(migration1_2)
                            .addMigrations(migration2_3)
                            .addMigrations(migration3_4)
                            .addMigrations(migration4_5)
                            .build();
                }
            }
        }

        return mAppDatabase;
    }

    /**
     * volatile so a thread that sees a non-null reference also sees the fully built database.
     */
    private static volatile AppDatabase mAppDatabase;

    //数据库升级 1 -> 2
    private static Migration migration1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite requires a non-null default when adding a NOT NULL column, so existing rows
            // get 0.
            database.execSQL("ALTER TABLE system_message ADD COLUMN user_id INTEGER NOT NULL DEFAULT 0");
        }
    };

    //数据库升级 2 -> 3
    private static Migration migration2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // medal_text may be null on existing rows, while days_expired takes 0.
            database.execSQL("ALTER TABLE system_message ADD COLUMN medal_text TEXT");
            database.execSQL("ALTER TABLE system_message ADD COLUMN days_expired INTEGER NOT NULL DEFAULT 0");
        }
    };

    //数据库升级 3 -> 4
    private static Migration migration3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE system_message ADD COLUMN expired_at TEXT");
        }
    };

    //数据库升级 4 -> 5
    private static Migration migration4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE system_message ADD COLUMN need_pop INTEGER  NOT NULL DEFAULT 0");
        }
    };

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return myApplication;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public boolean getRoomMini() {
        return roomMini;
    }

    public void setRoomMini(boolean roomMini) {
        this.roomMini = roomMini;
    }

    public boolean getEnterNewRoom() {
        return enterNewRoom;
    }

    public void setEnterNewRoom(boolean enterNewRoom) {
        this.enterNewRoom = enterNewRoom;
    }

    public boolean getRoomExist() {
        return roomExist;
    }

    public void setRoomExist(boolean roomExist) {
        this.roomExist = roomExist;
    }

    public int getRoomExistId() {
        return roomExistId;
    }

    public void setRoomExistId(int roomExistId) {
        this.roomExistId = roomExistId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Context is set before anything else because ComPreUtils.init, options and getAppDatabase
        // rely on it, and ComPreUtils must be ready before loginInfo reads the saved login.
        context = this;
        myApplication = this;
        ComPreUtils.init(context);
        // Hawk is built before the listener below, whose callbacks write to it.
        Hawk.init(context).build();
        BaseUtils.init(this);
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //监听应用前后台切换
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                //应用切到前台处理         true表示应用处于前台
                Hawk.put("is_front", true);
            }

            @Override
            public void onBack() {
                //应用切到后台处理         false表示应用处于后台
                Hawk.put("is_front", false);
            }
        });
        // loginInfo returns null when no login was saved; options also stores its result in the
        // static field returned by options2.
        NIMClient.config(this, loginInfo(), options());
        initUIKit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        destroyEngine();
    }

    private void destroyEngine() {
        RtcEngine.destroy();
    }

    /**
     * Copies src to dst through a 1024-byte buffer until read signals end of stream with -1. Any
     * exception is printed and not rethrown, so the method returns normally either way.
     */
    public void copy(File src, File dst) {
        int BUFF_SIZE = 1024;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[BUFF_SIZE];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last SDKOptions built by options(), shared through options2; null until onCreate has called
     * options.
     */
    static SDKOptions options;

    /**
     * Reads the static context for the notification sound URI, so it must run after onCreate sets
     * context.
     */
    private static SDKOptions options() {
        options = new SDKOptions();
        options.appKey = "YOUR_NIM_APP_KEY";
        options.asyncInitSDK = true;
        // 通知栏显示
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class; // 点击通知后的激活界面
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        // 亮屏通知提示的 LED 灯的颜色
        config.ledARGB = Color.GREEN;  // 可用灯的颜色
        // 亮屏通知 LED 灯闪烁的频率，单位为毫秒。该值一般为 1500ms。
        config.ledOnMs = 1500;
        // 灭屏通知 LED 等闪烁的频率，单位为毫秒。该值一般为 1500ms。
        config.ledOffMs = 1500;
        // 通知铃声的 uri 字符串表示
        config.notificationSound = "android.resource://" + context.getPackageName() + "/raw/msg";
        options.statusBarNotificationConfig = config;
        return options;
    }
    public static SDKOptions options2() {
        return options;
    }

    /**
     * Restores the saved login from the JSON stored under YUNXIN_LOGININFO; an empty string means
     * none was saved, and null is returned. The account is cached in DemoCache in lower case, so
     * "AbC" is cached as "abc".
     */
    private LoginInfo loginInfo() {
        String loginStr = ComPreUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        if (!loginStr.equals("")) {
            LoginInfo loginInfo = new Gson().fromJson(loginStr, LoginInfo.class);
            DemoCache.setAccount(loginInfo.getAccount().toLowerCase());
            return loginInfo;
        }
        return null;
    }
    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());
        // 会话窗口的定制初始化。
        SessionHelper.init(this);
    }
    /**
     * Reads the static myApplication, so calling it before onCreate passes null to
     * NimSDKOptionConfig.
     */
    public static UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(myApplication) + "/app";
        return options;
    }
}
