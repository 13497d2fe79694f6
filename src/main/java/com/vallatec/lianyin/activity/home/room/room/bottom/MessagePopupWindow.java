package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.AssistantActivity;
import com.vallatec.lianyin.activity.home.message.SystemMessageActivity;
import com.vallatec.lianyin.activity.home.message.message.MessageBaseBean;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.vallatec.lianyin.activity.home.message.message.SystemMessageBean;
import com.vallatec.lianyin.adapter.MessageAdapter;
import com.vallatec.lianyin.bean.points.PointsBean;
import com.vallatec.lianyin.common.CommentType;
import com.vallatec.lianyin.dao.GlobalMessageBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom-sheet popup listing the assistant entry, the system message entry and recent chat
 * sessions. It is rebuilt from scratch every time it is shown.
 */
public class MessagePopupWindow {
    private PopupWindow mPopupWindow;
    private MessagePopupWindow.Builder mBuilder;

    private MessagePopupWindow(MessagePopupWindow.Builder builder) {
        mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // Height is 40% of the display height, so a 2000px-tall display gives an 800px popup.
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, (int) (BaseUtils.getDisplayHeight() * 0.4), true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // PopupWindow needs a non-null background for outside touches to dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // This fires on every dismiss, including outside touches and dismiss(), so cancel() is
        // reached however the popup closes.
        mPopupWindow.setOnDismissListener(() -> {
            // The live queries of the pinned entries stop here; each show starts them again.
            mBuilder.disposables.clear();
            if (mBuilder.userListener != null) {
                mBuilder.userListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        // The popup is shown first, then filled. The list is cleared and reloaded on each show.
        mBuilder.requestMessages();
    }

    public void resetData(){
        mBuilder.requestMessages();
    }

    public static class Builder {

        private MessageAdapter messageAdapter;
        private Context context;
        private View mPopupLayout;
        private RecyclerView recyclerView;
        private List<MessageBaseBean> messageBeans;
        private FrameLayout fragment;
        private int user_id;
        private MessagePopupWindow.Builder.UserListener userListener;
        private List<MessageBean> msgBeans;
        private int requestSeq;
        private final CompositeDisposable disposables = new CompositeDisposable();

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_message_layout, null, true);
            recyclerView = mPopupLayout.findViewById(R.id.recycler_view);
            fragment = mPopupLayout.findViewById(R.id.message_fragment);
            // The adapter holds this same list, so any change made here appears only after
            // notifyDataSetChanged.
            messageBeans = Collections.synchronizedList(new ArrayList<MessageBaseBean>());
            messageAdapter = new MessageAdapter(messageBeans, context);
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(messageAdapter);
            messageAdapter.setOnClickListener(onClickListener);
            init();
            initEvent();
        }

        private void init() {
            user_id = BaseUtils.Str2Num(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        }

        private void initEvent() {

        }

        public MessagePopupWindow.Builder setUserListener(MessagePopupWindow.Builder.UserListener userListener) {
            this.userListener = userListener;
            return this;
        }

        public MessagePopupWindow build() {
            return new MessagePopupWindow(this);
        }

        private MessageAdapter.OnClickListener onClickListener = new MessageAdapter.OnClickListener() {
            @Override
            public void OnClick(MessageBaseBean messageBaseBean) {
                // Chat sessions: the item's unread count is subtracted from the stored total. For
                // example, a total of 7 with 3 unread on this item stores 4 and reports 4 to the
                // listener. The item is then zeroed.
                if (messageBaseBean instanceof MessageBean){
                    MessageBean bean = (MessageBean) messageBaseBean;
                    int num = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
                    ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", num-bean.getUnreadCount());
                    if (userListener != null){
                        userListener.onclickItem(bean.getContactId(),num-bean.getUnreadCount());
                    }
                    // Zeroing happens after the listener call, so the listener sees the pre-click
                    // count already deducted from the total.
                    bean.setUnreadCount(0);
                    messageAdapter.notifyDataSetChanged();
                }else if (messageBaseBean instanceof SystemMessageBean){
                    SystemMessageBean systemMessageBean = (SystemMessageBean) messageBaseBean;
                    systemMessageBean.setShow_red_point(false);
                    messageAdapter.notifyDataSetChanged();
                    if (systemMessageBean.getType() == CommentType.ASSISTANT_MESSAGE_LAYOUT){
                        Intent intent = new Intent(context, AssistantActivity.class);
                        intent.putExtra("room_activity", true);
                        context.startActivity(intent);
                    }else if (systemMessageBean.getType() == CommentType.SYSTEM_MESSAGE_LAYOUT){
                        Intent intent = new Intent(context, SystemMessageActivity.class);
                        intent.putExtra("room_activity", true);
                        context.startActivity(intent);
                    }
                }

            }
        };

        public interface UserListener {
            void cancel();

            void onclickItem(String TID, int UnreadCount);
        }

        /**
         * Runs two independent database queries. Their results arrive on the main thread in either
         * order and each updates or inserts one pinned entry.
         */
        private void showLastMsg() {
            // 给部分数据设置未读显示，部分设置已读显示
            MyApplication.getAppDatabase().globalMessageDao().loadLastMsg(user_id).subscribeOn(Schedulers.io())//子线程执行耗时操作
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<GlobalMessageBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(GlobalMessageBean globalMessageBean) {
                            // An empty result leaves the list unchanged and adds no type 14 entry.
                            if (EmptyUtils.isEmpty(globalMessageBean)) {
                                return;
                            }
                            boolean exist = false;
                            int assistantNum = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_ASSISTANT", 0);
                            // The red dot shows only when the stored UNREAD_ASSISTANT count is
                            // non-zero. The count defaults to 0 when it is absent.
                            boolean showPoint = assistantNum != 0;
                            // Only the first type 14 entry is updated. A new one is always
                            // inserted at index 0 so it stays on top.
                            for (MessageBaseBean messageBean : messageBeans) {
                                if (messageBean.getType() == CommentType.ASSISTANT_MESSAGE_LAYOUT) {
                                    exist = true;
                                    SystemMessageBean systemMessageBean = (SystemMessageBean) messageBean;
                                    systemMessageBean.setMsg(globalMessageBean.getMsg());
                                    systemMessageBean.setShow_red_point(showPoint);
                                    break;
                                }
                            }

                            if (!exist) {
                                SystemMessageBean systemMessageBean = new SystemMessageBean(CommentType.ASSISTANT_MESSAGE_LAYOUT);
                                systemMessageBean.setMsg(globalMessageBean.getMsg());
                                systemMessageBean.setShow_red_point(showPoint);
                                messageBeans.add(0, systemMessageBean);
                            }

                            messageAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            MyApplication.getAppDatabase().globalMessageDao().loadLastSystemMsg(user_id).subscribeOn(Schedulers.io())//子线程执行耗时操作
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<PointsBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(PointsBean globalMessageBean) {
                            if (EmptyUtils.isEmpty(globalMessageBean)) {
                                return;
                            }
                            boolean exist = false;
                            boolean assistantExist = false;
                            // The red dot depends on the stored UNREAD_SYSTEM_MESSAGE count and is
                            // off when that count is missing or 0.
                            int assistantNum = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
                            boolean showPoint = assistantNum != 0;
                            for (int i = 0; i< messageBeans.size() ; i++) {
                                MessageBaseBean messageBean = messageBeans.get(i);
                                if (messageBean.getType() == CommentType.ASSISTANT_MESSAGE_LAYOUT){
                                    assistantExist = true;
                                }
                                if (messageBean.getType() == CommentType.SYSTEM_MESSAGE_LAYOUT) {
                                    exist = true;
                                    SystemMessageBean systemMessageBean = (SystemMessageBean) messageBean;
                                    systemMessageBean.setMsg(globalMessageBean.getMsg());
                                    systemMessageBean.setShow_red_point(showPoint);
                                    break;
                                }
                            }

                            // The type 13 entry goes below an existing type 14 entry (index 1),
                            // otherwise to index 0. If it lands first, a later type 14 insert
                            // still takes index 0 above it.
                            if (!exist) {
                                SystemMessageBean systemMessageBean = new SystemMessageBean(CommentType.SYSTEM_MESSAGE_LAYOUT);
                                systemMessageBean.setMsg(globalMessageBean.getMsg());
                                int position = 0;
                                if (assistantExist){
                                    position = 1;
                                }
                                systemMessageBean.setShow_red_point(showPoint);
                                messageBeans.add(position, systemMessageBean);
                            }

                            messageAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Clears before reloading so repeated shows or resetData calls do not duplicate entries.
         * Chat sessions are appended after whatever pinned entries exist by then.
         */
        public void requestMessages() {
            //请求数据
            messageBeans.clear();
            messageAdapter.notifyDataSetChanged();
            final int seq = ++requestSeq;
            showLastMsg();
            NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                    new RequestCallbackWrapper<List<RecentContact>>() {

                        @Override
                        public void onResult(int code, List<RecentContact> result, Throwable exception) {
                            if (seq != requestSeq) {
                                return;
                            }
                            // Only code 200 with a non-null result adds sessions. Otherwise the
                            // list holds just the pinned system entries.
                            if (code == 200 && result != null) {
                                List<String> list = new ArrayList<>();
                                UserInfo userInfo;
                                msgBeans = new ArrayList<>();
                                for (RecentContact recent : result) {
                                    userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
                                    // Without cached user info, the contact id stands in for the
                                    // display name and the avatar is empty.
                                    if (userInfo == null) {
                                        list.add(recent.getContactId());
                                        msgBeans.add(new MessageBean(CommentType.MESSAGE_LAYOUT, recent.getMsgStatus(), recent.getContactId(), recent.getContactId(), recent.getContactId(), recent.getSessionType(), recent.getRecentMessageId(), recent.getMsgType(), recent.getUnreadCount(), recent.getContent(), recent.getTime(), recent.getAttachment(), ""));
                                    } else {
                                        msgBeans.add(new MessageBean(CommentType.MESSAGE_LAYOUT, recent.getMsgStatus(), recent.getContactId(), recent.getContactId(), userInfo.getName(), recent.getSessionType(), recent.getRecentMessageId(), recent.getMsgType(), recent.getUnreadCount(), recent.getContent(), recent.getTime(), recent.getAttachment(), userInfo.getAvatar()));
                                    }
                                }
                                messageBeans.addAll(msgBeans);
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
            );
        }
    }


}
