/*
 * Shows the members of a chat room as a paged list and lets the viewer act on a tapped member.
 * onCreate reads the room identifiers, the viewer's role and the map of users on mic from the
 * launching intent. getAllOnlineNum then fills onlineNumBeans from the chat-room SDK, first with
 * regular online members ordered by update time and then with guests ordered by enter time, 50 per
 * request, and further pages load when the list is scrolled to its end. Tapping a row goes through
 * onShowUserInfo to showMicUserLayout, which requests the user's details and opens a reusable
 * popup leading to reporting, follow or unfollow, the set-manager and blacklist sheet, the user's
 * profile or a private chat. The network actions send the stored access token as a Bearer header
 * and report their outcome with toasts.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.UserInfoPopupWindow;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.adapter.OnlineNumAdapter;
import com.vallatec.lianyin.bean.OnlineNumBean;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.bean.RelationshipBean;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.interfaceCallback.UserInfoCallBack;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GetUserInfo;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Expects the intent extras position, yunxin_id, room_id, role and userForMicPosition; yunxin_id
 * identifies the chat room for the SDK queries, while room_id is sent to the server APIs.
 */
public class OnlineNumActivity extends BaseActivity {
    @BindView(R.id.backFinish)
    ImageView backFinish;
    @BindView(R.id.numListView)
    ListView numListView;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Backing list shared with onlineNumAdapter; pages are only appended and the list is never
     * cleared, so the adapter keeps the same instance and only needs notifyDataSetChanged after
     * each page.
     */
    private List<OnlineNumBean> onlineNumBeans;
    private OnlineNumAdapter onlineNumAdapter;
    /**
     * Page size for each fetchRoomMembers call; a regular-member page shorter than this ends the
     * regular phase.
     */
    private final int numCustomCount = 50;
    /**
     * False while regular online members are being paged, true once paging has moved on to guests;
     * it is only ever set to true, never back to false.
     */
    private boolean loadCustom = false;
    /**
     * Paging cursors: updateTime holds the update time of the last regular member received and
     * enterTime the enter time of the last guest received; each starts at 0 and is passed to the
     * next request of its phase.
     */
    private long updateTime = 0, enterTime = 0;
    private Context context; //上下文
    private int position,
             images[];
    private UserInfoPopupWindow userInfoPopupWindow;
    private QMUITipDialog tipDialog;
    private GetUserInfo getUserInfo;
    /**
     * role is the viewer's own role and decides which entries the manage sheet offers.
     */
    private String yunxin_id, room_id, role; //云信号，房间ID,用户权限
    /**
     * Cleared when a request starts and set again in its callback, so scrolling to the end cannot
     * start a second request while one is pending.
     */
    private boolean isCanLoad = true;
    /**
     * Keys are account ids of users currently on mic; a fetched member whose account is a key is
     * marked as on mic.
     */
    private Map<String, String> userForMicPosition;
    private RoomPopupWindow DialogPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        position = getIntent().getIntExtra("position", 0);
        yunxin_id = getIntent().getStringExtra("yunxin_id");
        room_id = getIntent().getStringExtra("room_id");
        role = getIntent().getStringExtra("role");
        // The extra must be a Serializable Map and must be present, because getAllOnlineNum calls
        // containsKey on it for every fetched member.
        userForMicPosition = (Map<String, String>) getIntent().getSerializableExtra("userForMicPosition");
        onlineNumBeans = new ArrayList<>();
        onlineNumAdapter = new OnlineNumAdapter(this, onlineNumBeans);
        onlineNumAdapter.setPosition(position);
        onlineNumAdapter.setTag(role);
        // numListView is used right after super.onCreate, so the ButterKnife binding in initBind
        // must already have run by this point.
        numListView.setAdapter(onlineNumAdapter);
        onlineNumAdapter.setShowUserInfo(onShowUserInfo);
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        // Requests the first page of regular members; the scroll listener below requests the
        // following pages.
        getAllOnlineNum();
        getUserInfo = new GetUserInfo();
        getUserInfo.setUserInfoCallBack(userInfoCallBack);
        numListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Becomes true once the list has any rows, so a scroll that settles at the end of a
            // non-empty list can trigger the next page.
            boolean isSlidingToLast = false;

            /**
             * 滚动状态改变时调用
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // <!--当不滚动时-->

                if (scrollState == SCROLL_STATE_IDLE) {

                    // Avatar loading is paused while the list moves and resumed when it stops, so
                    // Glide does not load images for rows that are only scrolled past.
                    Glide.with(context).resumeRequests(); //重新开始加载图片

                    //判断是否滚动到底部

                    int lastVisibleItem = view.getLastVisiblePosition();

                    int totalItemCount = view.getCount();

                    // Loads more only when the last row is visible, the list is non-empty and no
                    // request is pending. Example: with 50 rows, row 49 visible and isCanLoad
                    // true, the next page is requested from the current cursor.
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast && isCanLoad) {

                        if (!loadCustom) {
                        } else {
                        }
                        // getAllOnlineNum itself chooses the regular or guest query from
                        // loadCustom.
                        getAllOnlineNum();
                    }

                } else {
                    //禁止加载图片
                    Glide.with(context).pauseRequests();
                }
            }

            /**
             * 滚动时调用
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isSlidingToLast = totalItemCount > 0;
            }

        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_num;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Returns the root ConstraintLayout, the same view used to post the delayed dismissal of
        // the loading dialog.
        return conss;
    }


    /**
     * Receives the results of the GetUserInfo request made in showMicUserLayout; only the
     * user-and-room result is passed on, to initRoomUserData, while the role, relationship, room
     * and photo results are ignored.
     */
    private UserInfoCallBack userInfoCallBack = new UserInfoCallBack() {
        @Override
        public void getUserInfo(UserBean userBean, RoomBean roomBean) {
            initRoomUserData(userBean, roomBean);
        }

        @Override
        public void getRoleInfo(RoleBean myRoleBean, RoleBean oneselfRoleBean) {

        }

        @Override
        public void getRelationshipInfo(RelationshipBean relationshipBean) {

        }

        @Override
        public void getRoomInfo(RoomBean roomBean) {

        }

        @Override
        public void getUserPhoto(List<PhotoBean> photoBeans) {
        }
    };


    /**
     * 点击头像弹窗的事件
     */
    private void showMicUserLayout(int userId) {
        // The info request goes out before the popup is built; its result comes back through
        // userInfoCallBack.
        getUserInfo.getUserInfo(String.valueOf(userId), BaseUtils.Str2Num(room_id));
        // The popup and its listener are built once and reused for every later tap, so the
        // listener works only from the user_id each callback receives rather than from values
        // captured at the first tap.
        if (userInfoPopupWindow == null) {
            userInfoPopupWindow = new UserInfoPopupWindow.Builder(context)
                    .setUserListener(new UserInfoPopupWindow.Builder.UserListener() {
                        @Override
                        public void more(int user_id, RoleBean myRoleBean, RoleBean oneselfRoleBean) {

                        }

                        @Override
                        public void cancel() {
                            setBackgroundAlpha(1.0f);
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void report(int user_id) {
                            userInfoPopupWindow.dismiss();
                            // The report sheet dims the window to half opacity, and the report is
                            // filed against the user rather than the room.
                            showReport(false, user_id);
                        }

                        @Override
                        public void manager(int user_id, String myRole) {
                            // Passes this activity's own role from the intent, which decides
                            // whether the sheet offers set-manager as well as blacklist.
                            showManager(user_id, role);
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void send_gift(int user_id, String url) {
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void user_home(int user_id) {
                            userInfoPopupWindow.dismiss();
                            Intent user = new Intent(context, UserDetailActivity.class);
                            user.putExtra("userId", user_id);
                            startActivity(user);
                        }

                        @Override
                        public void user_chat(String yunxin) {
                            NimUIKit.startP2PSession(context, yunxin);
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void user_focus(int user_id, String focus_status) {
                            // focus_status is the popup's current follow label: the not-following
                            // label follows, the following label unfollows, the blocked label only
                            // tells the viewer to unblock in settings, and any other value does
                            // nothing.
                            switch (focus_status) {
                                case "关注":
                                    followUser(true, user_id);
                                    break;
                                case "已关注":
                                    followUser(false, user_id);
                                    break;
                                case "取消黑名单":
                                    ToastUtils.ToastShow("请在设置里面取消拉黑");
                                    break;
                            }
                        }

                        @Override
                        public void show_photos(List<PhotoBean> photoBeans) {

                        }

                    }).build();
        }

        // The loading dialog is dismissed after a fixed 1500 ms, whether or not the user info has
        // arrived by then.
        tipDialog.show();
        conss.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Row-tap listener for the adapter; the adapter supplies the user id as a string, which
     * BaseUtils.Str2Num converts to an int.
     */
    private OnlineNumAdapter.onClickListener onShowUserInfo = (position, userId) -> {
        showMicUserLayout(BaseUtils.Str2Num(userId));
    };

    private void initRoomUserData(UserBean userBean, RoomBean roomBean) {
        if (userInfoPopupWindow == null) return;

    }

    /*
    *
    *
    * 拉黑
    *
    * */

    private void setRoomBlacklist(int user_id) {

        // Sends the room id and the user id as a string together with the stored access token; the
        // request runs on the io scheduler and its result is handled on the main thread.
        APIRequest.getRequestInterface().putRoomBlackList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, user_id + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                try {
                    ResponseBody errorBody = responseBodyResponse.errorBody();
                    ResponseBody body = responseBodyResponse.body();
                    // A non-null body means success; otherwise HttPErrorUtils turns the server's
                    // error body into a message, and a response with neither falls back to the
                    // generic network message.
                    if (body != null) {
                        ToastUtils.ToastShow("设置成功");
                    } else if (errorBody != null) {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    // Reading the error body can throw IOException, and in that case no toast is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures, such as having no connection, only show the generic network
                // message.
                ToastUtils.ToastShow("网络连接错误,请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*
    *
    * 设置管理员
    *
    * */

    private void showManager(int user_id, String myRole) {
        // Owners get set-manager and blacklist; any other role gets blacklist only.
        String items[] = myRole.equals("owner") ? new String[]{"设为管理员", "加入黑名单"} : new String[]{"加入黑名单"};

        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setOthers(items)
                .setOnItemClickListener((object, position) -> {
                    // The tapped index is shifted by one when the sheet omits the set-manager entry.
                    switch (items.length == 1 ? position + 1 : position) {
                        // Example: a non-owner tapping the only entry gets position 0, which is
                        // shifted to case 1, so the user is blacklisted; an owner tapping index 0
                        // makes the user a manager.
                        case 0:
                            setManager(user_id);
                            break;
                        case 1:
                            setRoomBlacklist(user_id);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    private void setManager(final int user_id) {
        // Same request shape and result handling as setRoomBlacklist, but sent to the room-manager
        // endpoint.
        APIRequest.getRequestInterface().putRoomManage("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, user_id + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                try {
                    ResponseBody errorBody = responseBodyResponse.errorBody();
                    ResponseBody body = responseBodyResponse.body();
                    if (body != null) {
                        ToastUtils.ToastShow("设置成功");
                    } else if (errorBody != null) {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ToastShow("网络连接错误,请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /*
     *
     *
     * 关注用户和取消用户
     *
     * */
    private void followUser(boolean isFocus, int user_id) {
        // Follow sends the user id directly; unfollow sends it as the user_id field of a map.
        if (isFocus) {
            APIRequest.getRequestInterface().postFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), user_id + "").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> responseBodyResponse) {
                    // Only a 2xx status counts as success and updates the popup's follow state so
                    // its label matches; any other status shows the server's error text.
                    if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                        ToastUtils.ToastShow("关注成功");
                        // userInfoPopupWindow is non-null here because followUser is only called
                        // from that popup's listener.
                        userInfoPopupWindow.setFocus(true);
                    } else {
                        try {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On a transport failure ProDismiss is called and the error is only logged; no
                    // toast is shown.
                    ProDismiss();
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", user_id + "");
            APIRequest.getRequestInterface().postUnFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> responseBodyResponse) {
                    if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                        ToastUtils.ToastShow("取消关注成功");
                        userInfoPopupWindow.setFocus(false);
                    } else {
                        try {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ProDismiss();
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    /**
     * 设置透明度
     */
    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not a single view; 0.5 dims it behind
        // the report sheet and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //change the transparency of the window.
        getWindow().setAttributes(lp);
    }


    /**
     * 举报列表
     */

    private void showReport(boolean isRoom, int typeId) {
        // The chosen reason string is sent unchanged to the server as the report reason.
        final String[] stringItems = {"言语攻击", "广告骚扰", "政治敏感", "色情低俗"};
        setBackgroundAlpha(0.5f);
        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setOthers(stringItems)
                .setOnItemClickListener((object, position) -> {
                    // Any index outside the four reasons is ignored.
                    if (position >= 0 && position < stringItems.length) {
                        /*
                         * 举报的原因
                         *
                         * */
                        showReport(isRoom, typeId, stringItems[position]);
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }


    /**
     * 举报
     *
     * @param isRoom type string room 房间  user 用户
     * @param userId room_id int 房间id   user_id int 用户id
     * @param stringItems 举报的原因
     */

    private void showReport(boolean isRoom, int userId, String stringItems) {
        // Builds the report form: type is room or user, the id goes under the matching room_id or
        // user_id key, and reason carries the chosen text. Example: reporting user 42 for the
        // second reason sends type=user, user_id=42 and that reason string.
        Map<String, String> map = new HashMap<>();
        if (isRoom) {
            map.put("type", "room");
            map.put("room_id", userId + "");
        } else {
            map.put("type", "user");
            map.put("user_id", userId + "");
        }
        map.put("reason", stringItems);
        APIRequest.getRequestInterface().postReport("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                // Success is a 2xx status; any other status shows the server's error text.
                if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                    ToastUtils.ToastShow("举报成功");
                } else {
                    try {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ProDismiss();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads one page of members into onlineNumBeans; the regular phase can chain straight into the
     * guest phase without waiting for a scroll.
     */
    private void getAllOnlineNum() {
        // Blocks scroll-triggered loads until the callback below runs.
        isCanLoad = false;
        if (!loadCustom) {
            // Regular online members, 50 at a time, continuing after updateTime.
            NIMClient.getService(ChatRoomService.class)
                    .fetchRoomMembers(this.yunxin_id, MemberQueryType.ONLINE_NORMAL, this.updateTime, numCustomCount)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                            isCanLoad = true;
                            // A failed or empty page ends the regular phase: the list is
                            // refreshed, the flag switches to guests and the first guest page is
                            // requested at once.
                            if (200 != code || EmptyUtils.isEmpty(result)) {
                                onlineNumAdapter.notifyDataSetChanged();
                                loadCustom = true;
                                getAllOnlineNum();
                                return;
                            }
                            for (ChatRoomMember chatRoomMember : result) {
                                // The last member of the page leaves its update time in
                                // updateTime, which becomes the cursor for the next regular page.
                                updateTime = chatRoomMember.getUpdateTime();
                                // The bean starts with the account, avatar, nickname, mute state
                                // and a fixed sex value that the extension data below overwrites.
                                OnlineNumBean onlineNumBean = new OnlineNumBean(chatRoomMember.getAccount(), chatRoomMember.getAvatar(), chatRoomMember.getNick(),
                                        "female", chatRoomMember.isTempMuted());
                                // On-mic state comes from the map passed in by the caller, matched
                                // by account id.
                                onlineNumBean.setMic(userForMicPosition.containsKey(onlineNumBean.getUserId()));
                                if (MemberType.CREATOR.equals(chatRoomMember.getMemberType())) {
                                    onlineNumBean.setOwner(true);
                                }
                                // Extension data, when present, supplies sex, wealth level and
                                // birthday; without it the member gets sex F, level 1 and birthday
                                // 2000-01-01.
                                if (EmptyUtils.isNotEmpty(chatRoomMember.getExtension())) {
                                    Map<String, Object> extension = chatRoomMember.getExtension();
                                    // wealth 解析失败时保留默认等级 1
                                    int level = 1;
                                    try {
                                        level = BaseUtils.Str2Num(extension.get("wealth"), 1);
                                    } catch (Exception e) {
                                    }
                                    // sex and birthday are cast directly to String, so the
                                    // extension must store them as strings; a missing key gives
                                    // null.
                                    onlineNumBean.setSex((String) extension.get("sex"));
                                    onlineNumBean.setLevel(String.valueOf(level));
                                    onlineNumBean.setBirthday((String) extension.get("birthday"));
                                } else {
                                    onlineNumBean.setSex("F");
                                    onlineNumBean.setLevel("1");
                                    onlineNumBean.setBirthday("2000-01-01");
                                }
                                // Creators get the owner role and admins the manager role; other
                                // regular members keep the bean's default role.
                                if (chatRoomMember.getMemberType().getValue() == MemberType.CREATOR.getValue()) {
                                    onlineNumBean.setRole("owner");
                                } else if (chatRoomMember.getMemberType().getValue() == MemberType.ADMIN.getValue()) {
                                    onlineNumBean.setRole("manager");
                                }
                                onlineNumBeans.add(onlineNumBean);
                            }
                            onlineNumAdapter.notifyDataSetChanged(); //添加完这一页更新一遍listView
                            // A short page means no more regular members, so the guest phase
                            // starts at once. Example: 120 regular members arrive as 50, 50 and
                            // 20, and the 20 switches straight to guests; with exactly 100, the
                            // third request comes back empty and switches through the branch
                            // above.
                            if (result.size() < numCustomCount) {
                                loadCustom = true;
                                getAllOnlineNum();
                            }
                        }
                    });
        } else {
            // Guest phase: guests, 50 at a time, continuing after enterTime. A failed or empty
            // page only refreshes the list and leaves loadCustom true, so each later scroll to the
            // end asks for guests again from the same cursor.
            NIMClient.getService(ChatRoomService.class)
                    .fetchRoomMembers(this.yunxin_id, MemberQueryType.GUEST, this.enterTime, numCustomCount)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                            isCanLoad = true;
                            if (200 != code || EmptyUtils.isEmpty(result)) {
                                onlineNumAdapter.notifyDataSetChanged();
                                return;
                            }
                            for (ChatRoomMember chatRoomMember : result) {
                                // enterTime advances to the enter time of the last guest in the
                                // page.
                                enterTime = chatRoomMember.getEnterTime();
                                OnlineNumBean onlineNumBean = new OnlineNumBean(chatRoomMember.getAccount(), chatRoomMember.getAvatar(), chatRoomMember.getNick(),
                                        "female", chatRoomMember.isTempMuted());
                                onlineNumBean.setMic(userForMicPosition.containsKey(onlineNumBean.getUserId()));
                                if (EmptyUtils.isNotEmpty(chatRoomMember.getExtension())) {
                                    Map<String, Object> extension = chatRoomMember.getExtension();
                                    // wealth 解析失败时保留默认等级 1
                                    int level = 1;
                                    try {
                                        level = BaseUtils.Str2Num(extension.get("wealth"), 1);
                                    } catch (Exception e) {
                                    }
                                    onlineNumBean.setSex((String) extension.get("sex"));
                                    onlineNumBean.setLevel(String.valueOf(level));
                                    onlineNumBean.setBirthday((String) extension.get("birthday"));
                                } else {
                                    onlineNumBean.setSex("F");
                                    onlineNumBean.setLevel("1");
                                    onlineNumBean.setBirthday("2000-01-01");
                                }
                                // Guests always get an empty role; no creator or admin check is
                                // made in this phase.
                                onlineNumBean.setRole("");
                                onlineNumBeans.add(onlineNumBean);
                            }
                            onlineNumAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    @OnClick(R.id.backFinish)
    public void onViewClicked() {
        // The back arrow only finishes the activity; nothing is returned to the caller.
        finish();
    }
}
