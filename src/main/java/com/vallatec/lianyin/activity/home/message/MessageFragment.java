/*
 * Builds the message tab: three fixed rows (assistant, system messages, guild notices) sit above a
 * RecyclerView of NIM recent contacts. The fixed rows get their text from two Room observables
 * that are subscribed once in init and disposed in onDestroyView. Their red points come from
 * preference counters and the Hawk notice list. initMsg reloads guild notices and recent contacts,
 * rebuilds messageBeans in place and recomputes the total chat unread count, which saveUnreadCount
 * stores and broadcasts over EventBus. A click on a contact subtracts that contact's unread count
 * from the stored total before the chat opens.
 */
package com.vallatec.lianyin.activity.home.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.message.MessageBaseBean;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.vallatec.lianyin.adapter.MessageAdapter;
import com.vallatec.lianyin.bean.SociatyNoticeBean;
import com.vallatec.lianyin.common.CommentType;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BaseUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息页（首页第 3 个 tab）。顶部固定小助手、系统消息、公会通知三行，下面是云信的最近会话列表。
 * MainActivity 收到新消息或公会通知时调用 initMsg()，助手、系统消息的角标变化时调用
 * showRedPoint() / showSystemRedPoint()。列表建立后，聊天未读总数（UNREAD_COUNT）由这里按最近会话
 * 重新统计并通知 MainActivity 更新底部角标。
 */
public class MessageFragment extends Fragment {
    /**
     * ButterKnife fills these views in onCreateView, and unbind clears them in onDestroyView. The
     * null checks on recyclerView, assistantRedPoint and systemRedPoint are therefore how the
     * public methods tell whether the view currently exists.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.messageTopText_title)
    RelativeLayout messageTopTextTitle;
    @BindView(R.id.noGift)
    TextView noGift;
    //小助手
    @BindView(R.id.systemCustom)
    TextView systemCustom;
    @BindView(R.id.assistantImg)
    ImageView assistant;
    @BindView(R.id.assistantRedPoint)
    ImageView assistantRedPoint;
    @BindView(R.id.systemCustomTv)
    TextView systemCustomTv;
    //系统消息
    @BindView(R.id.systemRedPoint)
    ImageView systemRedPoint;
    @BindView(R.id.systemTv)
    TextView systemTv;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.system)
    TextView system;
    @BindView(R.id.systemImg)
    ImageView systemImg;
    //公会通知
    @BindView(R.id.sociaty_message)
    TextView sociaty_message;
    @BindView(R.id.sociaty_message_title)
    RelativeLayout sociaty_message_title;
    @BindView(R.id.sociatyPoint)
    ImageView sociatyPoint;
    @BindView(R.id.empty_null)
    LinearLayout empty_null;
    @BindView(R.id.systemTv_title)
    ConstraintLayout systemTv_title;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Kept from onCreateView so onDestroyView can release the bindings made for this view
     * instance.
     */
    private Unbinder unbinder;
    private Context context;
    private MessageAdapter messageAdapter;
    /**
     * 只放聊天会话（type 12），助手和系统消息在列表上方固定显示。
     */
    private List<MessageBaseBean> messageBeans = new ArrayList<>();
    /**
     * Holds both Room subscriptions so that one dispose call cancels them together. It is created
     * in init only after the views are bound, because the subscriber lambdas write into those
     * views.
     */
    private CompositeDisposable mDisposable;
    /**
     * Scopes both Room queries to the logged-in user. It is read once per view creation, so a new
     * login is picked up only when the view is created again.
     */
    private int user_id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        // Read before init runs, because showLastMsg passes user_id into both database queries.
        user_id = BaseUtils.Str2Num(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        init();
        return view;
    }

    /**
     * The adapter is given the messageBeans list itself, so later in-place changes to that list
     * appear after notifyDataSetChanged. The click listener is attached before any data can
     * arrive.
     */
    private void init() {
        messageTopText.setText(getString(R.string.message));
        messageAdapter = new MessageAdapter(messageBeans, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnClickListener(onClickListener);
        mDisposable = new CompositeDisposable();
        // Subscribes once per view. Further updates come from the observables themselves, not from
        // onResume.
        showLastMsg();
    }

    /**
     * 第一次显示，以及从其他页面（聊天、助手、系统消息、公会通知）返回时，刷新会话和红点。
     */
    @Override
    public void onResume() {
        super.onResume();
        // The red points are read synchronously, before initMsg starts its asynchronous contact
        // query. That query only touches the list, the empty view and the unread total.
        showRedPoint();
        showSystemRedPoint();
        initMsg();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initMsg();
        }
    }

    /**
     * 小助手和系统消息的最后一条。Room 的 Observable 在表变化时会再次发出，所以订阅一次，
     * 新消息入库后文字自动更新；没有记录时不发出，文字保持为空。
     */
    private void showLastMsg() {
        // Each emission is the newest assistant row. The subscriber runs on the main thread, so it
        // can write the TextView directly. An error is printed and ends this subscription, after
        // which the text stops updating until the view is created again.
        mDisposable.add(MyApplication.getAppDatabase().globalMessageDao().loadLastMsg(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(globalMessageBean -> systemCustomTv.setText(globalMessageBean.getMsg()),
                        Throwable::printStackTrace));
        // Same pattern for the newest system message, written into the system row's TextView.
        mDisposable.add(MyApplication.getAppDatabase().globalMessageDao().loadLastSystemMsg(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pointsBean -> system.setText(pointsBean.getMsg()),
                        Throwable::printStackTrace));
    }

    /**
     * 刷新公会通知和最近会话。视图还没建立或已销毁时不做事，onCreateView 会自己加载。
     */
    public void initMsg() {
        if (recyclerView == null) {
            return;
        }
        showSociatyPoint();
        // queryRecentContacts answers asynchronously. The callback can arrive after the view is
        // gone, which is why it checks recyclerView again before touching anything.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        // 200 is the only code treated as success. Any other code, or a null list,
                        // leaves the previous rows and the stored unread total untouched.
                        if (recyclerView == null || code != 200 || result == null) {
                            return;
                        }
                        // The list is cleared and refilled in place rather than replaced, because
                        // the adapter holds this same list instance.
                        messageBeans.clear();
                        int unreadCount = 0;
                        UserInfo userInfo;
                        for (RecentContact recent : result) {
                            // 没有缓存的用户资料时，用账号代替昵称，头像为空
                            userInfo = NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
                            String nick = userInfo == null ? recent.getContactId() : userInfo.getName();
                            String avatar = userInfo == null ? "" : userInfo.getAvatar();
                            // The contact id is passed twice, as contact and as from-account. The
                            // first argument selects the chat-session row layout in
                            // MessageAdapter.
                            messageBeans.add(new MessageBean(CommentType.MESSAGE_LAYOUT, recent.getMsgStatus(), recent.getContactId(), recent.getContactId(), nick,
                                    recent.getSessionType(), recent.getRecentMessageId(), recent.getMsgType(), recent.getUnreadCount(),
                                    recent.getContent(), recent.getTime(), recent.getAttachment(), avatar));
                            // The sum runs over every contact. For example, contacts with 2, 0 and
                            // 5 unread give 7. That total replaces the stored UNREAD_COUNT rather
                            // than being added to it.
                            unreadCount += recent.getUnreadCount();
                        }
                        // One full refresh covers removals, additions and reordering at once,
                        // since the list was rebuilt from scratch.
                        messageAdapter.notifyDataSetChanged();
                        // The empty placeholder shows only when the query succeeded and returned
                        // no contacts. A failed query leaves the placeholder as it was.
                        empty_null.setVisibility(messageBeans.isEmpty() ? View.VISIBLE : View.GONE);
                        saveUnreadCount(unreadCount);
                    }
                });
    }

    /**
     * 存聊天未读总数，并通知 MainActivity 更新底部角标。
     */
    private void saveUnreadCount(int unreadCount) {
        // The preference is written before the post, so any subscriber that reads UNREAD_COUNT
        // sees the same number the event carries.
        ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", unreadCount);
        MessageEvent messageEvent = new MessageEvent("UNREAD_COUNT", unreadCount);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 小助手红点：UNREAD_ASSISTANT 不为 0 时显示。
     */
    public void showRedPoint() {
        if (assistantRedPoint == null) {
            return;
        }
        // A missing key reads as 0 and hides the point. INVISIBLE rather than GONE keeps the
        // icon's space, so the row layout does not shift when the point toggles.
        int assistantNum = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_ASSISTANT", 0);
        assistantRedPoint.setVisibility(assistantNum != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 系统消息红点：UNREAD_SYSTEM_MESSAGE 不为 0 时显示。
     */
    public void showSystemRedPoint() {
        if (systemRedPoint == null) {
            return;
        }
        int systemNum = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
        systemRedPoint.setVisibility(systemNum != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 公会通知存在 Hawk 的 sociaty_notices 里，最后一条最新。MainActivity 收到时把 points 置为 true，
     * 打开 SociatyNoticeActivity 后清掉，所以有 points 的通知就显示红点。
     */
    private void showSociatyPoint() {
        // A null or empty list leaves the notice text as it was and hides the point. Otherwise the
        // text shows the last entry, while the red-point scan stops at the first notice whose
        // points flag is set.
        List<SociatyNoticeBean> notices = Hawk.get("sociaty_notices");
        boolean showPoint = false;
        if (notices != null && notices.size() > 0) {
            // The last index is the newest notice, e.g. with three stored notices the text comes
            // from index 2.
            sociaty_message.setText(notices.get(notices.size() - 1).getMsg());
            for (SociatyNoticeBean notice : notices) {
                if (notice.isPoints()) {
                    showPoint = true;
                    break;
                }
            }
        }
        // Runs even when there are no notices, so a cleared list also hides a previously shown
        // point.
        sociatyPoint.setVisibility(showPoint ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 点击会话：从未读总数里减去这一条的未读数，清零后打开单聊。
     */
    private MessageAdapter.OnClickListener onClickListener = messageBaseBean -> {
        // The cast relies on initMsg adding only MessageBean entries to this list.
        MessageBean bean = (MessageBean) messageBaseBean;
        // For example, a stored total of 7 and a clicked contact with 2 unread saves and posts 5.
        // The row's count is then set to 0, so a second click on it subtracts nothing more.
        int num = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
        saveUnreadCount(num - bean.getUnreadCount());
        bean.setUnreadCount(0);
        messageAdapter.notifyDataSetChanged();
        NimUIKit.startP2PSession(context, bean.getContactId());
    };

    /**
     * Several views map to each page, so tapping the icon, the title or the preview text of a row
     * opens the same screen.
     */
    @OnClick({R.id.systemCustom, R.id.assistantImg, R.id.systemTv, R.id.system, R.id.systemImg, R.id.sociaty_message_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.systemCustom:
            case R.id.assistantImg:
                //小助手，打开后会发 RESET_ASSISTANT_NUM 清掉红点
                startActivity(new Intent(context, AssistantActivity.class));
                break;
            case R.id.systemTv:
            case R.id.system:
            case R.id.systemImg:
                //系统消息，打开后会发 RESET_SYSTEM_NUM 清掉红点
                startActivity(new Intent(context, SystemMessageActivity.class));
                break;
            case R.id.sociaty_message_title:
                //公会通知
                startActivity(new Intent(context, SociatyNoticeActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops the Room observables from writing into views that unbind is about
        // to release. A disposed CompositeDisposable cannot take new work, and init creates a
        // fresh one on the next onCreateView.
        mDisposable.dispose();
        unbinder.unbind();
    }
}
