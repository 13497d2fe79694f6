/*
 * Shows a floating room thumbnail over other apps. onCreate prepares the overlay window parameters
 * and a DynamicImageView whose listener reopens the room, posts an exit event, or drags the view.
 * onStartCommand adds the view only while floatViewHidden is true and sets its image and room id
 * from the intent. removeDynamicView clears the notification, sets the flag back to true and
 * detaches the view, so the next start command can show it again. The drag offsets live in fields
 * that persist across touch events.
 */
package com.vallatec.lianyin.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.interfaceCallback.RoomOnClickListener;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.NotificationUtils;
import com.vallatec.lianyin.view.DynamicImageView;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class WindowService extends Service {
    //布局参数
    private WindowManager.LayoutParams mParams;
    //窗口管理器
    private WindowManager wManager;
    private DynamicImageView dynamicImageView;
    /**
     * True while the view is not attached; it stops repeated start commands from adding the view
     * twice.
     */
    private boolean floatViewHidden = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private MyApplication myApplication;

    @Override
    public void onCreate() {
        myApplication = (MyApplication)MyApplication.getContext().getApplicationContext();
        wManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        mParams = new WindowManager.LayoutParams();
        // From Android O onward, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.format = PixelFormat.TRANSLUCENT;            //设置背景透明
        /*
         * 设置flags：
         * FLAG_NOT_FOCUSABLE 悬浮窗不获取焦点 */
        mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置悬浮窗口的初始位置
        mParams.x = BaseUtils.getDisplayWidth() / 2 - DpUtils.dip2px(55);
        mParams.y = BaseUtils.getDisplayHeight() / 2 - DpUtils.dip2px(105);
        dynamicImageView = new DynamicImageView(WindowService.this);
        dynamicImageView.setRoomOnClickListener(new RoomOnClickListener() {
            @Override
            public void onRoomImgClick() {
                // Removing the view resets floatViewHidden, so the next start command adds the view
                // again.
                removeDynamicView();
                // Clears the mini flag and stores is_mac as true in Hawk before starting the room
                // activity; NEW_TASK is needed because the activity is started from a Service
                // context.
                myApplication.setRoomMini(false);
                Hawk.put("is_mac",true);
                Intent intent = new Intent(WindowService.this, RoomNewActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onCloseRoomClick() {
                removeDynamicView();
                // Closing posts EXIT_ROOM_EVENT on the default EventBus and does not leave the
                // room itself.
                MessageEvent messageEvent = new MessageEvent("EXIT_ROOM_EVENT","EXIT_ROOM_EVENT");
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public boolean onTouchListener(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // DOWN records the last point, which MOVE keeps updating, and the first point,
                    // which UP compares against.
                    case MotionEvent.ACTION_DOWN://监听手指的点击
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE://监听手指的移动
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        // Moves the window by the change since the previous event. For example, a
                        // last x of 300 and a new x of 310 shift mParams.x by 10.
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        x = nowX;
                        y = nowY;
                        mParams.x = mParams.x + movedX;
                        mParams.y = mParams.y + movedY;
                        // 更新悬浮球控件位置
                        wManager.updateViewLayout(view, mParams);
                        break;
                    case MotionEvent.ACTION_UP://监听手指的抬起
                        // A shift of 5 px or more on either axis between DOWN and UP sets isRemove
                        // to true; down at 100 and up at 103 on both axes gives false. The value
                        // is kept until the next UP, so DOWN and MOVE return the previous
                        // gesture's result.
                        isRemove = Math.abs(firstX - (int) event.getRawX()) >= 5 || Math.abs(firstY - (int) event.getRawY()) >= 5;
                        break;
                }
                return isRemove;
            }
        });
        super.onCreate();
    }

    private int x;
    private int y;
    private int firstX;
    private int firstY;
    private boolean isRemove = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Shows the view once; later start commands while it is visible also skip the image and id
        // extras.
        if (floatViewHidden) {
            floatViewHidden = false;
            // 显示悬浮窗
            wManager.addView(dynamicImageView, mParams);
            if (EmptyUtils.isNotEmpty(intent)) {
                //传过来的房间图片
                String img = intent.getStringExtra("img");
                //传过来的房间id
                String id = intent.getStringExtra("id");
                dynamicImageView.setRoomImg(img, id);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Removing the view here keeps the overlay from outliving the service.
        removeDynamicView();
        super.onDestroy();
    }

    private void removeDynamicView() {
        NotificationUtils.getNotification().removeNotification();//移除通知
        floatViewHidden = true;
        // The parent check skips removeView when the view is not attached, for example when a
        // click already removed it before onDestroy.
        if (dynamicImageView.getParent() != null) {
            wManager.removeView(dynamicImageView);
        }
    }

    //悬浮窗拖动的触摸监听
    private class ImageViewOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;
        private int firstX;
        private int firstY;
        private boolean isRemove = false;

        /**
         * Same drag logic as onTouchListener in onCreate, but with its own drag state in these
         * inner fields and an extra log of the release offsets.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.Loge("aaaaaaaaaa");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://监听手指的点击
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    firstX = (int) event.getRawX();
                    firstY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE://监听手指的移动
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    mParams.x = mParams.x + movedX;
                    mParams.y = mParams.y + movedY;
                    // 更新悬浮球控件位置
                    wManager.updateViewLayout(v, mParams);
                    break;
                case MotionEvent.ACTION_UP://监听手指的抬起
                    LogUtils.Loge((firstX - (int) event.getRawX()) + "   " + (firstY - (int) event.getRawY()));
                    isRemove = Math.abs(firstX - (int) event.getRawX()) >= 5 || Math.abs(firstY - (int) event.getRawY()) >= 5;
                    break;
            }
            return isRemove;
        }
    }
}
