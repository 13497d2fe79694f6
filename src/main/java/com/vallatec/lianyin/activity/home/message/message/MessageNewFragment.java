/*
 * Single-list variant of the message tab. Two pinned SystemMessageBean rows (assistant and system)
 * share messageBeans with the MessageBean chat rows, and one MessageAdapter renders them all. The
 * Room observables create or update the pinned rows on each emission. requestMessages runs on
 * resume and whenever the fragment is shown; it removes only the MessageBean entries and appends
 * the current recent contacts after the pinned rows. messageAdapter also works as the view-alive
 * flag: it is set in onCreateView and set to null in onDestroyView.
 */
package com.vallatec.lianyin.activity.home.message.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.AssistantActivity;
import com.vallatec.lianyin.activity.home.message.SystemMessageActivity;
import com.vallatec.lianyin.adapter.MessageAdapter;
import com.vallatec.lianyin.common.CommentType;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BaseUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版消息页：小助手（type 14）和系统消息（type 13）作为置顶条目，和最近会话（type 12）放在同一个
 * 列表里，由 MessageAdapter 显示。置顶条目只有在数据库里有消息时才出现，小助手在最上面。
 */
public class MessageNewFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Order kept by this class: the assistant row, if present, at 0, the system row next, then the
     * chat rows. New pinned rows are inserted at the front and chat rows are appended at the end.
     */
    private List<MessageBaseBean> messageBeans;
    private CompositeDisposable mDisposable;
    private int user_id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_new, container, false);
        context = getContext();
        user_id = BaseUtils.Str2Num(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        recyclerView = view.findViewById(R.id.recycler_view);
        messageBeans = new ArrayList<>();
        messageAdapter = new MessageAdapter(messageBeans, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnClickListener(onClickListener);
        mDisposable = new CompositeDisposable();
        // Subscribed after the adapter exists, because each emission inserts into messageBeans and
        // then calls notifyDataSetChanged through the red-point methods.
        showLastMsg();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the contact list is reloaded here. The pinned rows update through the observables,
        // and UNREAD_COUNT changes in this class only when a chat row is clicked.
        requestMessages();
    }

    /**
     * With hide and show tab switching onResume does not run again, so becoming visible reloads
     * the contacts here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestMessages();
        }
    }

    /**
     * 置顶条目的内容。Room 的 Observable 在表变化时再次发出，所以只订阅一次。
     */
    private void showLastMsg() {
        mDisposable.add(MyApplication.getAppDatabase().globalMessageDao().loadLastMsg(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(globalMessageBean -> {
                    // The row is looked up on every emission so it is created once and then
                    // updated in place at index 0.
                    SystemMessageBean assistantBean = findSystemBean(14);
                    if (assistantBean == null) {
                        assistantBean = new SystemMessageBean(CommentType.ASSISTANT_MESSAGE_LAYOUT);
                        messageBeans.add(0, assistantBean);
                    }
                    assistantBean.setMsg(globalMessageBean.getMsg());
                    // showRedPoint ends with notifyDataSetChanged, which is also what makes the
                    // new msg text and any newly inserted row appear.
                    showRedPoint();
                }, Throwable::printStackTrace));
        mDisposable.add(MyApplication.getAppDatabase().globalMessageDao().loadLastSystemMsg(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pointsBean -> {
                    // Insert index example: with the assistant row present the system row goes to
                    // 1, otherwise to 0. If the assistant row arrives later it is inserted at 0
                    // and still ends up above.
                    SystemMessageBean systemBean = findSystemBean(13);
                    if (systemBean == null) {
                        systemBean = new SystemMessageBean(CommentType.SYSTEM_MESSAGE_LAYOUT);
                        // 放在小助手下面
                        messageBeans.add(findSystemBean(14) == null ? 0 : 1, systemBean);
                    }
                    systemBean.setMsg(pointsBean.getMsg());
                    // As on the assistant path, this refresh also shows the updated text.
                    showSystemRedPoint();
                }, Throwable::printStackTrace));
    }

    /**
     * A linear scan that returns the first entry with the given type. The cast assumes only
     * SystemMessageBean rows carry these types. It returns null when the row has not been created
     * yet.
     */
    private SystemMessageBean findSystemBean(int type) {
        for (MessageBaseBean messageBean : messageBeans) {
            if (messageBean.getType() == type) {
                return (SystemMessageBean) messageBean;
            }
        }
        return null;
    }

    /**
     * 重新加载最近会话，置顶条目保留。
     */
    private void requestMessages() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        // A null messageAdapter means the view was destroyed while the query was
                        // in flight.
                        if (messageAdapter == null || code != 200 || result == null) {
                            return;
                        }
                        // Removing through the iterator keeps the pinned rows and their positions
                        // while dropping every chat row, so a refresh never duplicates contacts.
                        Iterator<MessageBaseBean> iterator = messageBeans.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next() instanceof MessageBean) {
                                iterator.remove();
                            }
                        }
                        UserInfo userInfo;
                        for (RecentContact recent : result) {
                            // 没有缓存的用户资料时，用账号代替昵称，头像为空
                            userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
                            String nick = userInfo == null ? recent.getContactId() : userInfo.getName();
                            String avatar = userInfo == null ? "" : userInfo.getAvatar();
                            // Appended after the pinned rows, in the order the SDK returned them.
                            messageBeans.add(new MessageBean(CommentType.MESSAGE_LAYOUT, recent.getMsgStatus(), recent.getContactId(), recent.getContactId(), nick,
                                    recent.getSessionType(), recent.getRecentMessageId(), recent.getMsgType(), recent.getUnreadCount(),
                                    recent.getContent(), recent.getTime(), recent.getAttachment(), avatar));
                        }
                        // A full refresh, because both removals and additions happened.
                        messageAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 小助手红点：UNREAD_ASSISTANT 不为 0 时显示。
     */
    public void showRedPoint() {
        // Returns while no view exists. The flags are applied again on the next emission after the
        // view is recreated.
        if (messageAdapter == null) {
            return;
        }
        SystemMessageBean assistantBean = findSystemBean(14);
        if (assistantBean != null) {
            // A missing preference reads as 0, which clears the flag. When the row does not exist
            // yet, only the adapter refresh below happens.
            assistantBean.setShow_red_point(ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_ASSISTANT", 0) != 0);
        }
        // Notifies even when the row is missing, so callers can rely on this refresh to show other
        // list changes.
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 系统消息红点：UNREAD_SYSTEM_MESSAGE 不为 0 时显示。
     */
    public void showSystemRedPoint() {
        if (messageAdapter == null) {
            return;
        }
        SystemMessageBean systemBean = findSystemBean(13);
        if (systemBean != null) {
            systemBean.setShow_red_point(ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0) != 0);
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Chat rows are recognized by class and pinned rows by type. A row that matches neither does
     * nothing.
     */
    private MessageAdapter.OnClickListener onClickListener = messageBaseBean -> {
        if (messageBaseBean instanceof MessageBean) {
            // 从未读总数里减去这一条的未读数，清零后打开单聊
            MessageBean bean = (MessageBean) messageBaseBean;
            // Example: a stored total of 7 and a row with 3 unread gives 4, which is saved and
            // posted. The row is then set to 0, so a repeat click subtracts nothing.
            int num = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT") - bean.getUnreadCount();
            ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", num);
            MessageEvent messageEvent = new MessageEvent("UNREAD_COUNT", num);
            EventBus.getDefault().post(messageEvent);
            bean.setUnreadCount(0);
            messageAdapter.notifyDataSetChanged();
            NimUIKit.startP2PSession(context, bean.getContactId());
        } else if (messageBaseBean.getType() == CommentType.ASSISTANT_MESSAGE_LAYOUT) {
            //小助手，打开后会发 RESET_ASSISTANT_NUM
            startActivity(new Intent(context, AssistantActivity.class));
        } else if (messageBaseBean.getType() == CommentType.SYSTEM_MESSAGE_LAYOUT) {
            //系统消息，打开后会发 RESET_SYSTEM_NUM
            startActivity(new Intent(context, SystemMessageActivity.class));
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDisposable.dispose();
        // Setting the adapter to null marks the view as gone for the contact callback and both
        // red-point methods, which all return early on null.
        messageAdapter = null;
    }
}
