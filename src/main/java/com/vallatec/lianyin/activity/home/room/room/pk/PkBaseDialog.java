/*
 * Base for the PK pop-up dialogs. It takes room and PK data passed as loose arguments and
 * registers each dialog with PkObserver when it is first created. It unregisters the dialog on
 * dismiss and places the window just before every show. Subclasses set their layout in onCreate()
 * and choose gravity, animation and cancelability through the abstract hooks. Pushed updates
 * arrive through onUpdate and reach the subclass's onMsgNotice.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.pk.observer.PkObserved;
import com.vallatec.lianyin.activity.home.room.room.pk.observer.PkObserver;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomPkBean;

public abstract class PkBaseDialog extends Dialog implements PkObserved {
    public UserBean mUserBean;
    public RoomBean mRoomBean;
    public RoomPkBean mRoomPkBean;
    public Context mContext;
    /**
     * Dialog kind, one of the PkDialogFactory constants. The factory sets it only after show(), so
     * it is still 0 while the subclass's onCreate() runs.
     */
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PkBaseDialog(@NonNull Context context) {
        super(context, R.style.CustomBlackDialog);
    }

    public PkBaseDialog(@NonNull Context context, Object... args) {
        super(context,R.style.CustomBlackDialog);
        mUserBean= ComPreUtils.getInstance().getPreferenceUserBean();

        // Arguments are matched by type, not by position. If several RoomBean or RoomPkBean values
        // are passed, the last of each wins, and values of other types are ignored.
        for (Object o :args ) {
            if(o instanceof RoomBean) {
                mRoomBean = (RoomBean) o;
            }
            if(o instanceof RoomPkBean){
                mRoomPkBean=(RoomPkBean)o;
            }

        }
        // Only this constructor fills the user, room, PK and context fields; the other
        // constructors leave them null.
        mContext=context;

    }

    public PkBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PkBaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * These hooks are package-private, so subclasses must live in this package. The subclass's
     * onCreate() is where its layout is set.
     */
    abstract void onCreate();

    abstract boolean isAnim();

    abstract boolean isCancel();

    abstract int getLocation();

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //被观察者
        PkObserver.getInstacne().addPkObserved(this);
        // Registration comes before the subclass builds its views, so it is already observing
        // while it does so. Dialog calls this once, on the first show().
        onCreate();
    }

    /**
     * 将window展示出来
     */
    @Override
    public void show() {
        // Window settings are applied first so gravity, offset and cancel flags are in place when
        // the window appears.
        windowDeploy();
        super.show();
    }

    public void windowDeploy() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.gravity = getLocation();
        // Fixed offset of -200 pixels on the y axis relative to the chosen gravity, with no x
        // offset.
        mParams.y = -200;
        mParams.x = 0;
        mWindow.setAttributes(mParams);
        //去掉padding
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        //铺满宽
        if (getLocation() == Gravity.BOTTOM) {
            // Bottom dialogs are stretched to the full screen width in pixels.
            mWindow.getDecorView().setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        }

        if (isAnim()) {
            mWindow.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // The same flag controls both back-key and outside-touch cancelling.
        setCancelable(isCancel());
        setCanceledOnTouchOutside(isCancel());
    }

    @Override
    public void dismiss() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mWindow.setAttributes(mParams);
        super.dismiss();
        // Unregistering after super.dismiss() stops this dialog from receiving further PK updates.
        PkObserver.getInstacne().removePkObserved(this);
    }


    public void onMsgNotice(Object... args){

    }

    @Override
    public void onUpdate(Object... args) {
        // Empty notifications are dropped, so onMsgNotice always receives at least one argument.
        if(args.length>0) {
            onMsgNotice(args);
        }
    }
}
