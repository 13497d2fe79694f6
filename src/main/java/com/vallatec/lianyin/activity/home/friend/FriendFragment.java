/*
 * Runs a three-tab social feed screen: friend-circle posts, posts from followed users, and nearby
 * people, each in its own RecyclerView, with selectItem showing one of them. Each tab pages
 * through its own server endpoint using the shared page size count. The friend and focus tabs
 * merge pages into accumulated lists, and every response rebuilds that tab's adapter. A swipe
 * refresh resets every tab's paging state, and load-more advances only the current tab. Row taps
 * open detail screens, toggle likes, delete entries or join voice rooms, where password-protected
 * rooms go through a prompt and then an EventBus event. The nearby tab waits for location
 * permission and a successful location upload, its rows play one voice clip at a time with a
 * one-second counter, and comment notices are compared with a Hawk-cached copy to set an unread
 * marker.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.SquareRecommentBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.home.user.update.UserPhotoActivity;
import com.vallatec.lianyin.bean.CommentNotice;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.bean.RankBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DistanceUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.LocationUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.avchatkit.common.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Bound view fields exist only between ButterKnife.bind in onCreateView and unbind in
 * onDestroyView. The RxJava requests are tied to ON_DESTROY through AutoDispose, so a response
 * that arrives after the lifecycle owner is destroyed never reaches the handlers that touch these
 * views.
 */
public class FriendFragment extends Fragment{
    private View view;

    @BindView(R.id.friend_title)
    TextView friend_title;
    @BindView(R.id.focus_title)
    TextView focus_title;
    @BindView(R.id.near_person_title)
    TextView near_person_title;

    private Context context;
    private Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.recycler_focus)
    RecyclerView mRecyclerFocus;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.notice_img)
    ImageView notice_img;
    @BindView(R.id.notice_img_kuang)
    ImageView notice_img_kuang;
    @BindView(R.id.notice_title)
    RelativeLayout notice_title;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.photoImg)
    ViewPager2 photoImg;
    @BindView(R.id.userPhotoInfo)
    TextView userPhotoInfo;
    @BindView(R.id.send_friend)
    ImageView send_friend;
    @BindView(R.id.recycler_near)
    RecyclerView recycler_near;

    /**
     * Adapter for the focus tab. getFocusList and giveGood refill it with clear, then addAll, then
     * notifyDataSetChanged, so it always mirrors focusListAllBean after a response.
     */
    CommonAdapter<FriendListBean> mRecycleFocusAdapter;
    /**
     * Adapter for the friend-circle tab. It is rebuilt from friendListAllBean in the same clear,
     * addAll and notify order by getFriendList and giveGood.
     */
    CommonAdapter<FriendListBean> mRecycleOldAdapter;
    /**
     * Reassigned with a fresh image adapter each time a friend or focus row is bound, so this
     * field only holds the adapter of the row bound most recently.
     */
    CommonAdapter<FriendListBean.LinkBean> mRecyclebgAdapter;
    /**
     * Reassigned with a fresh tag adapter on every nearby row bind. Like mRecyclebgAdapter, it
     * only refers to the last bound row.
     */
    CommonAdapter<String> mRecycleylqAdapter;
    CommonAdapter<SquareRecommentBean> mRecycleNearPersonAdapter;
    /**
     * Feeds the ViewPager2 photoImg. It shares the photoBeans list object, so rows that refill
     * photoBeans change what this adapter shows once it is notified.
     */
    private PhotoAdapter photoAdapter;
    private String rankTop = "wealth";
    private String rankBottom = "day";
    private boolean loadMore = false;
    /**
     * Image list shared by PhotoAdapter and the image-click handlers of both post adapters. Those
     * handlers clear and refill it before storing it in Hawk under "image_list".
     */
    private List<PhotoBean> photoBeans = new ArrayList<>();
    private boolean loadFocusMore = false;
    /**
     * Page size sent to all three list endpoints. A response with fewer than count items also
     * marks that tab's last page, so changing it shifts both the request size and the end-of-list
     * test.
     */
    int count = 20;
    /**
     * Nearby-tab paging flags. Load-more sets the flag false before its request, the response sets
     * it true again unless the page came back short, and a swipe refresh resets it to true.
     */
    private boolean isNearbyCanLoad = true;
    /**
     * Friend-tab paging flag. When it is false, the friend adapter shows the bottom_end_title
     * marker on the last row.
     */
    private boolean isCanLoad = true;
    /**
     * Focus-tab counterpart of isCanLoad. It drives the same end marker in the focus adapter.
     */
    private boolean isFocusCanLoad = true;
    /**
     * Nearby paging is offset-based and starts at 0, with the offset being nearbyPage * count. The
     * friend and focus endpoints take a 1-based page number instead.
     */
    private int nearbyPage = 0;
    /**
     * Friend-circle page number. A value of 1 tells getFriendList to drop the accumulated list
     * before merging.
     */
    private int page = 1;
    /**
     * Focus-list page number. A value of 1 tells getFocusList to drop the accumulated list before
     * merging.
     */
    private int focusPage = 1;
    /**
     * Holds only the items parsed from the latest friend response. It is cleared and refilled on
     * every successful reply.
     */
    private List<FriendListBean> friendListBean = new ArrayList<>();
    private List<FriendListBean> focusListBean = new ArrayList<>();
    /**
     * Accumulated friend-circle items across pages. The friend adapter is rebuilt from this list,
     * and click and like handlers index it by adapter position.
     */
    private List<FriendListBean> friendListAllBean = new ArrayList<>();
    /**
     * Accumulated focus items across pages, used the same way as friendListAllBean for the focus
     * adapter and its click and like handlers.
     */
    private List<FriendListBean> focusListAllBean = new ArrayList<>();
    private boolean isDestroy = false;
    /**
     * Passed as the type argument of getUserFriendCircle on every friend-list request.
     */
    private int mType = 2;
    /**
     * Index of the tab selectItem last showed: 0 for friends, 1 for focus, 2 for nearby. Swipe
     * refresh, load-more and a successful delete use it to pick which list to reload.
     */
    private int mSelectTitleType = 0;
    private PromptDialog mPromptDialog;
    private RankBean rankBean;
    private RoomBean roomBean;
    private UserBean userBean;
    /**
     * Latest comment notices. The list is cached in Hawk after each fetch and passed to
     * CommentNoticeListActivity when the notice header is tapped.
     */
    private List<CommentNotice> noticeListBean = new ArrayList<>();
    /**
     * Nearby rows from the latest response only. Each nearby reply replaces its contents rather
     * than appending to them.
     */
    private List<SquareRecommentBean> nearbyListBean = new ArrayList<>();
    /**
     * Parallel to textViews by index (0 friends, 1 focus, 2 nearby), and selectItem walks both
     * arrays together.
     */
    RecyclerView[] Recyclers;
    TextView[] textViews;

    /**
     * Views must be bound before the two arrays are built, because the arrays capture the bound
     * view references. init then creates the adapters and starts the first friend-list load, and
     * initSmartRefreshLayout attaches the load-more listener last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       view = inflater.inflate(R.layout.fragment_friend, container, false);
       unbinder = ButterKnife.bind(this, view);
       context = this.getContext();
       userBean = ComPreUtils.getInstance().getPreferenceUserBean();
       // Index order here must match selectItem and the 0/1/2 values of mSelectTitleType and
       // selectedBtn.
       textViews = new TextView[] {friend_title, focus_title, near_person_title};
       Recyclers = new RecyclerView[] {mRecycler, mRecyclerFocus, recycler_near};
       init();
       initView();
       initSmartRefreshLayout();
       return view;
    }

    /**
     * Joins a voice room by posting an EventBus event. When EmptyUtils reports the bean empty, it
     * only shows a failure toast. The bean is also stored in roomBean, which enterPwd reads later,
     * so this call must come before any password round-trip.
     */
    private void enterNewRoom(RoomBean bean){
        if (EmptyUtils.isEmpty(bean)){
            ToastUtils.ToastShow("进入房间失败,请重试");
        }else {
            roomBean = bean;
            // A prompt or password check is needed only when the room has a password and the
            // stored USER_ID differs from the owner id as text. For example, owner 42 against
            // USER_ID "42" skips the password. A password saved earlier for this room id is tried
            // first; otherwise the dialog asks for one.
            if(!EmptyUtils.isEmpty(bean.getPassword()) && !ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals(bean.getOwner()+"")){
                String roomOldPwd = ComPreUtils.getInstance().getPreferenceRoomPwd(String.valueOf(bean.getId()));
                if (EmptyUtils.isNotEmpty(roomOldPwd)){
                    getRoomDetailInfo(String.valueOf(bean.getId()), roomOldPwd);
                }else {
                    showEnterPwd(String.valueOf(bean.getId()));
                }
            }else {
                // Open rooms and the user's own rooms go straight to the ENTER_NEW_ROOM event,
                // which carries only the room id.
                MessageEvent messageEvent = new MessageEvent<>("ENTER_NEW_ROOM", bean.getId());
                EventBus.getDefault().post(messageEvent);
            }
        }
    }

    /**
     * Lazily creates one PromptDialog for the fragment and reuses it. Type 1 shows success, 2
     * shows an error and 3 shows loading; any other type does nothing, so a caller passing 0 gets
     * no dialog.
     */
    public void ShowProDialog(int type, String str) {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(getActivity());
        }
        switch (type) {
            case 1:
                mPromptDialog.showSuccess(str);
                break;
            case 2:
                mPromptDialog.showError(str);
                break;
            case 3:
                mPromptDialog.showLoading(str);
                break;
        }
    }

    /**
     * Builds a custom password dialog for the room id given. Submitting hands the text to
     * getRoomDetailInfo, which may call this method again when the server rejects the password.
     */
    private void showEnterPwd(String id){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View tipView = View.inflate(context, R.layout.show_pwd_item, null);
        dialog.setView(tipView, 0, 0, 0, 0);

        ConstraintLayout conss = (ConstraintLayout) tipView.findViewById(R.id.conss);
        // The content box is sized to 80 percent of the display width and 50 percent of its
        // height. On a 1080 by 2340 display that comes to 864 by 1170 pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        EditText editText = (EditText) tipView.findViewById(R.id.pwdEt);
        TextView pwdEnter = (TextView) tipView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = (TextView) tipView.findViewById(R.id.pwdCancel);
        TextView pwdTop = (TextView) tipView.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        editText.setHint(getString(R.string.room_lock_input_pwd));
        // An empty entry shows a toast and returns before dismiss, so the dialog stays open for
        // another try. Any non-empty text is sent to the server, and the dialog closes right away
        // without waiting for the result.
        pwdEnter.setOnClickListener(view -> {
            String pwd = editText.getText().toString();
            if (EmptyUtils.isEmpty(pwd)){
                ToastUtils.ToastShow("密码不能为空");
                return;
            }
            getRoomDetailInfo(id, pwd);
            dialog.dismiss();
        });
        pwdCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Posts ENTER_NEW_PWD_ROOM with the room id taken from the roomBean field, not from the id
     * that was checked, so roomBean must still describe the same room that enterNewRoom set.
     */
    private void enterPwd(String pwd){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("room_id", roomBean.getId());
        jsonObject.put("pwd", pwd);
        MessageEvent messageEvent = new MessageEvent<>("ENTER_NEW_PWD_ROOM", jsonObject);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Safe to call before any dialog exists, because it only dismisses a PromptDialog that
     * ShowProDialog has already created.
     */
    public void ProDismiss() {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();

        }
    }

    /**
     * Checks the password with the server while a loading dialog is shown. A reply with a body
     * counts as accepted and leads to the enter event. A 40001 code, read either from the HTTP
     * status or from the error body's "error.code", reopens the password prompt.
     */
    private void getRoomDetailInfo(String id, String pwd){
        ShowProDialog(3, "正在进入房间");
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Both the error body and the body are read up front. Retrofit fills only
                        // one of them, depending on whether the HTTP status was successful.
                        ResponseBody responseBody = jsonObjectResponse.errorBody();
                        JsonObject jsonObject = jsonObjectResponse.body();
                        try {
                            // A 40001 HTTP status returns before the body checks run, so no enter
                            // event is posted for it.
                            if (jsonObjectResponse.code() == 40001){
                                showEnterPwd(id);
                                return;
                            }
                            if (jsonObject != null){
                                enterPwd(pwd);
                            }else if (responseBody != null) {
                                // The error body text can be read once only. It is parsed as JSON
                                // with fastjson, and any error code other than 40001 is dropped
                                // silently, leaving only the loading dialog to close.
                                String errorStr = responseBody.string();
                                try {
                                    JSONObject jsonObject2 =  JSONObject.parseObject(errorStr);
                                    ErrorBean errorBean = jsonObject2.getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(errorBean)){
                                        if (errorBean.getCode() == 40001){
                                            showEnterPwd(id);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs ErrorObserver's own error handling first, then closes the loading
                        // dialog. This is needed because onComplete does not run after an error.
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }

    /**
     * Fetches a user's profile and current room, then routes that room through enterNewRoom. Both
     * userBean and roomBean are overwritten with the server copy.
     */
    private void getUserInfo(String userId) {
        APIRequest.getRequestInterface().getUserInfoRoom("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Reads the "data" object and the nested "online_room" from it.
                                // When that key is absent Gson yields a null RoomBean, which
                                // enterNewRoom handles with a failure toast, as long as EmptyUtils
                                // treats null as empty.
                                JsonObject jsonObject2 = body.getAsJsonObject("data");
                                userBean = new Gson().fromJson(jsonObject2, UserBean.class);
                                JsonElement jsonElement = jsonObject2.get("online_room");
                                roomBean = new Gson().fromJson(jsonElement, RoomBean.class);
                                enterNewRoom(roomBean);
                            }else if (responseBody != null) {
                                // Non-success replies show text that HttPErrorUtils builds from
                                // the error body.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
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
     * Shows only the chosen tab's RecyclerView and styles its title black at the y22 dimension,
     * while the other two become GONE and grey at y18. The method also records the index in
     * mSelectTitleType, which later refreshes and load-mores follow.
     */
    private void selectItem(int position) {
        mSelectTitleType = position;
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                Recyclers[i].setVisibility(View.VISIBLE);
                // getActivity() is dereferenced without a check, so this must only run while the
                // fragment is attached, which holds for the click and response paths that call it.
                textViews[i].setTextColor(getActivity().getResources().getColor(R.color.black));
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.y22));
            }else {
                Recyclers[i].setVisibility(View.GONE);
                textViews[i].setTextColor(getActivity().getResources().getColor(R.color.color_grey_999999));
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelSize(R.dimen.y18));
            }
        }
    }

    /**
     * A one-column vertical GridLayoutManager lays rows out like a plain vertical list. No click
     * listener is set here, because the nearby rows wire their own taps in convert.
     */
    private void initNearperson() {
        mRecycleNearPersonAdapter = createNearpersonAdapter();
        RecyclerView.LayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recycler_near.setLayoutManager(micLayoutManager);
        recycler_near.setAdapter(mRecycleNearPersonAdapter);
    }

    /**
     * A tap opens FriendDetailActivity with the tapped entry. When the position is past the end of
     * focusListAllBean, the activity still starts, just without the "FriendListBean" extra.
     */
    private void initFocus() {
        mRecycleFocusAdapter = createFocusAdapter();
        RecyclerView.LayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        mRecyclerFocus.setLayoutManager(micLayoutManager);
        mRecyclerFocus.setAdapter(mRecycleFocusAdapter);
        mRecycleFocusAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, int position, Object o) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                // FriendListBean is passed through the Intent as Serializable, so it must stay
                // serializable for this extra to work.
                if (position < focusListAllBean.size()) {
                    intent.putExtra("FriendListBean", (Serializable) focusListAllBean.get(position));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the largest element. The array must hold at least one element, because element 0 is
     * read first; an empty array throws ArrayIndexOutOfBoundsException. For {3, 7, 5}, max starts
     * at 3, becomes 7 and stays 7.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Sets up the friend-circle list and fires the first getFriendList request before the click
     * listener is attached. Adapter positions index friendListAllBean, because the adapter is
     * always filled from that list.
     */
    private void initFriend() {
        mRecycleOldAdapter = createOldRecordAdapter();
        RecyclerView.LayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleOldAdapter);
        getFriendList(mType);
        mRecycleOldAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, int position, Object o) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                if (position < friendListAllBean.size()) {
                    intent.putExtra("FriendListBean", (Serializable) friendListAllBean.get(position));
                }
                startActivity(intent);
            }
        });
    }

    /**
     * The swipe handler resets the paging state of all three tabs, re-enables load-more, and
     * reloads only the current tab. Only friendListAllBean is cleared here; the focus list is
     * cleared by getFocusList itself when focusPage is back at 1.
     */
    private void init() {
        swipeLy.setOnRefreshListener(() -> {
                mRefreshLayout.setEnableLoadMore(true);
                page = 1;
                focusPage = 1;
                nearbyPage = 0;
                isCanLoad = true;
                isFocusCanLoad = true;
                isNearbyCanLoad = true;
                loadMore = false;
                loadFocusMore = false;
                if (friendListAllBean != null) {
                    friendListAllBean.clear();
                }
                if (mSelectTitleType == 0){
                    getFriendList(mType);
                }else if (mSelectTitleType == 1){
                    getFocusList();
                }else {
                    getNearbyList();
                }
        });
        // Order matters only because initFriend starts a network request. All three adapters exist
        // before any user interaction can reach them.
        initFriend();
        initFocus();
        initNearperson();
    }

    /**
     * Fetches the comment notices and decides whether to show the unread marker by comparing their
     * count with the copy cached in Hawk by the previous fetch. The header preview then shows the
     * avatar of the first notice and, if present, its privilege frame.
     */
    private void getNoticeList() {
        APIRequest.getRequestInterface().getCommentNotices("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject jsonObject = jsonObjectResponse.body();
                        if (jsonObject != null) {
                            JsonArray response = jsonObject.getAsJsonObject("data").getAsJsonArray("response");
                            // Reads the previous fetch's list before the new one is stored, so the
                            // count comparison below uses last time's data.
                            List<CommentNotice> noticeList = (List<CommentNotice>)Hawk.get("comment_notices");
                            noticeListBean.clear();
                            for (int i = 0; i < response.size(); i++) {
                                CommentNotice Bean = new Gson().fromJson(response.get(i), CommentNotice.class);
                                noticeListBean.add(Bean);
                            }
                            // Only the sizes are compared. With 3 cached and 4 fetched the marker
                            // becomes visible, while 4 and 4 hides it even if the notices differ.
                            // With no cache, any non-empty result shows it, and an empty result
                            // leaves it as it was.
                            if (noticeList != null){
                                if (noticeList.size() != noticeListBean.size()){
                                    notice.setVisibility(View.VISIBLE);
                                }else {
                                    notice.setVisibility(View.GONE);
                                }
                            }else {
                                if (noticeListBean.size() > 0){
                                    notice.setVisibility(View.VISIBLE);
                                }
                            }
                            // The cache is overwritten on every successful fetch, so the marker
                            // reflects changes since the last fetch, not since the notices were
                            // opened.
                            Hawk.put("comment_notices", noticeListBean);
                            if (noticeListBean.size() > 0) {
                                // The notice header follows send_friend's visibility. Those two
                                // views are shown together only on the friend tab, so the header
                                // appears there alone.
                                if (send_friend.getVisibility() == View.VISIBLE){
                                    notice_title.setVisibility(View.VISIBLE);
                                }else {
                                    notice_title.setVisibility(View.GONE);
                                }
                                CommentNotice bean =  noticeListBean.get(0);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getActive(), notice_img);
                                if (bean.getPrivileges() != null){
                                    // A privileges object is assumed to always carry a frame. Only
                                    // the frame's image string decides whether the overlay is
                                    // shown.
                                    if (!StringUtil.isEmpty(bean.getPrivileges().getFrame().getImage())) {
                                        notice_img_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getPrivileges().getFrame().getImage(), notice_img_kuang);
                                    }else {
                                        notice_img_kuang.setVisibility(View.INVISIBLE);
                                    }
                                }else {
                                    notice_img_kuang.setVisibility(View.INVISIBLE);
                                }
                            }else {
                                notice_title.setVisibility(View.GONE);
                            }
                        }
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
     * Stops the swipe spinner if it is running. It is called from both onError and onComplete of
     * every list request, so the spinner ends whichever way the request finishes.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
        }
    }

    /**
     * SmartRefreshLayout is used only for load-more; its own pull-to-refresh is disabled, so
     * swipeLy owns refreshing. The flags let the content scroll and the footer follow once loading
     * ends.
     */
    private void initSmartRefreshLayout() {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more goes to the current tab. It clears that tab's can-load flag and
                // advances its page before requesting, and the response sets the flag back and
                // ends the footer. For example, friend page 1 becomes 2 and getFriendList asks for
                // page 2.
                if (mSelectTitleType == 0){
                    isCanLoad = false;
                    page++;
                    loadMore = true;
                    getFriendList(mType);
                }else if (mSelectTitleType == 1){
                    isFocusCanLoad = false;
                    focusPage++;
                    loadFocusMore = true;
                    getFocusList();
                }else {
                    isNearbyCanLoad = false;
                    nearbyPage++;
                    getNearbyList();
                }
            }
        });
    }

    /**
     * Builds a thumbnail adapter for a post's image links. Each cell loads LinkBean.getUrl() with
     * rounded corners through GlideUtils.
     */
    public CommonAdapter<FriendListBean.LinkBean> createbgAdapter() {
        return new CommonAdapter<FriendListBean.LinkBean>(getActivity(), R.layout.friend_item_img) {
            @Override
            protected void convert(ViewHolder holder, FriendListBean.LinkBean item, int position) {
                ImageView item_img = holder.getView(R.id.item_img);
                GlideUtils.getGlideUtils().glideLoadToRadius(getContext(),item.getUrl(), item_img);
            }
        };
    }

    /**
     * Audio duration in seconds of the clip being played, copied when the playing row is bound.
     * The counter stops once miss reaches it.
     */
    int video_during;
    /**
     * Counter label and play icon of the row currently playing. They are captured in convert so
     * the timer can update that row from outside the adapter.
     */
    Chronometer video_time2;
    ImageView voice_status2;
    private Timer timer;
    /**
     * Starts a one-second ticker that counts elapsed play seconds in miss. Any previous Timer is
     * cancelled first, so only one counter runs. Ticks fire on a Timer thread and hop to the UI
     * thread, and a tick is skipped once the fragment is detached.
     */
    private void CountDownTimer (int time){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Resetting miss here stops the next convert pass from restarting the counter, since
        // convert only starts it while miss is 0 for the selected row.
        miss = 0;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {// 每秒将已播放秒数加一
                        // With a positive duration, each tick adds one second. With a zero or
                        // negative duration, miss stays 0 and the check below ends playback state
                        // on the first tick, because video_during is at most 0.
                        if (time > 0){
                            miss++;
                        }else {
                            miss = 0;
                        }
                        if (video_time2 != null){
                            video_time2.setText(String.valueOf(miss) + "s");
                            // For a 3-second clip, ticks at 0, 1 and 2 seconds show 1s, 2s and 3s,
                            // and the third tick stops the timer, clears the selection and
                            // restores the start icon. The adapter is not notified, so other rows
                            // redraw only when they next bind.
                            if (video_during <= miss){
                                selectedVoicePosition = -1;
                                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_start, voice_status2);
                                if (timer != null){
                                    timer.cancel();
                                }
                            }
                        }
                    }
                });

            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }
    /**
     * Seconds counted for the current clip. Besides counting, it acts as the guard that lets
     * convert start the counter only once per selection.
     */
    int miss = 0;
    /**
     * Adapter position of the row whose clip is playing, or -1 for none. Convert, the play click
     * handler, the timer and onDestroyView all read or reset it.
     */
    int selectedVoicePosition = -1;
    /**
     * Binds nearby-person rows: the voice-clip badge and playback toggle, a room or frame overlay,
     * a gender icon, the avatar, name, signature, address, distance and a horizontal tag strip. A
     * tap on the avatar area joins the person's room if they are in one, and otherwise opens their
     * profile.
     */
    public CommonAdapter<SquareRecommentBean> createNearpersonAdapter() {
        return new CommonAdapter<SquareRecommentBean>(getActivity(), R.layout.square_item) {
            @Override
            protected void convert(ViewHolder holder, SquareRecommentBean item, int position) {
                // The end-of-list marker is shown on the last row only when the list is longer
                // than HttpConfig.NUMBER. Shorter lists never show it.
                if (nearbyListBean != null){
                    if (nearbyListBean.size() > HttpConfig.NUMBER){
                        if ((nearbyListBean.size()-1) == position){
                            holder.setVisible(R.id.bottom_end_title, true);
                        }else {
                            holder.setVisible(R.id.bottom_end_title, false);
                        }
                    }else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                ImageView voice_status = holder.getView(R.id.voice_status);
                ImageView video_icon = holder.getView(R.id.video_icon);
                Chronometer video_time = holder.getView(R.id.video_time);
                LinearLayout video_title = holder.getView(R.id.video_title);
                // The voice badge appears only when the first sound has a positive duration. Rows
                // without media, or without sounds, show "0s" and hide the badge.
                if (item.getMedia() != null){
                    if (item.getMedia().getSound() != null){
                        if (item.getMedia().getSound().size() > 0){
                            if (item.getMedia().getSound().get(0).getDuration() > 0){
                                video_title.setVisibility(View.VISIBLE);
                            }else {
                                video_title.setVisibility(View.INVISIBLE);
                            }
                            // The playing row's label is left alone so that rebinding during
                            // notifyDataSetChanged does not overwrite the live counter with the
                            // total duration.
                            if (selectedVoicePosition != position){
                                video_time.setText(String.format("%ss", item.getMedia().getSound().get(0).getDuration()));
                            }
                        }else {
                            video_title.setVisibility(View.INVISIBLE);
                            if (selectedVoicePosition != position){
                                video_time.setText(String.format("%ss", String.valueOf(0)));
                            }
                        }
                    }else {
                        video_title.setVisibility(View.INVISIBLE);
                        if (selectedVoicePosition != position){
                            video_time.setText(String.format("%ss", String.valueOf(0)));
                        }
                    }
                    if (item.getMedia().getVideo() != null) {
                        if (item.getMedia().getVideo().size() > 0) {
                            video_icon.setVisibility(View.VISIBLE);
                        } else {
                            video_icon.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        video_icon.setVisibility(View.INVISIBLE);
                    }
                }else {
                    video_icon.setVisibility(View.INVISIBLE);
                    video_title.setVisibility(View.INVISIBLE);
                    video_time.setText(String.format("%ss", String.valueOf(0)));
                }
                // For the selected row with miss still 0, this binding captures its label and
                // icon, shows the pause icon and starts the counter. It reads the first sound
                // entry directly, which relies on the play click having happened on a row that has
                // one.
                if (selectedVoicePosition == position) {
                    if (item.getMedia() != null) {
                        if (miss == 0){
                            video_time2 = holder.getView(R.id.video_time);
                            voice_status2 = holder.getView(R.id.voice_status);
                            video_during = item.getMedia().getSound().get(0).getDuration();
                            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_pause, voice_status);
                            CountDownTimer(item.getMedia().getSound().get(0).getDuration());
                        }
                    }
                }else {
                        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_start, voice_status);
                }
                holder.setOnClickListener(R.id.video_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any current player is stopped (once playing) and released first, so at
                        // most one clip plays at a time.
                        if (mMediaPlayer != null){
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop(); // 停止音频的播放
                            }
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        // A second tap on the playing row acts as stop: the timer is cancelled,
                        // the selection cleared, and the list rebound so every row shows the start
                        // icon again.
                        if (selectedVoicePosition == position){
                            if (timer != null){
                                timer.cancel();
                                timer = null;
                            }
                            selectedVoicePosition = -1;
                            mRecycleNearPersonAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Selecting a new row resets miss before the rebind. That ordering lets
                        // convert start the counter for this row only.
                        selectedVoicePosition = position;
                        miss = 0;
                        if (item.getMedia() != null){
                            if (item.getMedia().getSound() != null){
                                if (item.getMedia().getSound().size() > 0){
                                    try {
                                        startPlay(item.getMedia().getSound().get(0).getUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The rebind runs even when the row has no sound to play, so the row still
                        // shows as selected.
                        mRecycleNearPersonAdapter.notifyDataSetChanged();
                    }
                });
                ImageView sex_Level = holder.getView(R.id.sex_Level);
                ImageView img_bg = holder.getView(R.id.img_bg);
                ImageView img_bg_kuang = holder.getView(R.id.img_bg_kuang);
                RelativeLayout main_content = holder.getView(R.id.main_content);
                // Rows alternate backgrounds by position: even rows get nearby_two, odd rows
                // nearby_one. For example, position 3 gets nearby_one.
                if (position % 2 == 0) {
                    main_content.setBackgroundResource(R.mipmap.nearby_two);
                } else {
                    main_content.setBackgroundResource(R.mipmap.nearby_one);
                }
                // The room overlay is shown only when the row has a room with a non-zero id. The
                // avatar click below uses the same test to choose between joining the room and
                // opening the profile.
                if (item.getRoom() != null){
                    if (item.getRoom().getId() == 0){
                        holder.setVisible(R.id.img_bg, false);
                    }else {
                        holder.setVisible(R.id.img_bg, true);
                    }
                }else {
                    holder.setVisible(R.id.img_bg, false);
                }
                // The frame overlay is hidden first so that rows without privileges, after
                // recycling, do not keep a frame from an earlier item.
                img_bg_kuang.setVisibility(View.GONE);
                if (item.getPrivileges() != null) {
                    if (!StringUtil.isEmpty(item.getPrivileges().getFrame().getImage())) {
                        // With a privilege frame, the gender-specific "_kuang" overlay is used and
                        // the frame image goes on top. Without one, the plain overlay is used and
                        // the frame view stays INVISIBLE.
                        if ("F".equals(item.getGender())) {
                            //女背景
                            Glide.with(getActivity()).load(R.mipmap.follow_girl_kuang).into(img_bg);
                        } else {
                            //男背景
                            Glide.with(getActivity()).load(R.mipmap.follow_boy_kuang).into(img_bg);
                        }
                        img_bg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(item.getPrivileges().getFrame().getImage(), img_bg_kuang);
                    }else {
                        if ("F".equals(item.getGender())) {
                            //女背景
                            Glide.with(getActivity()).load(R.mipmap.follow_girl).into(img_bg);
                        } else {
                            //男背景
                            Glide.with(getActivity()).load(R.mipmap.follow_boy).into(img_bg);
                        }
                        img_bg_kuang.setVisibility(View.INVISIBLE);
                    }
                }
                if ("F".equals(item.getGender())) {
                    Glide.with(getActivity()).load(R.mipmap.girl_comment).into(sex_Level);
                } else {
                    Glide.with(getActivity()).load(R.mipmap.boy_comment).into(sex_Level);
                }
                ImageView item_img = holder.getView(R.id.item_img);
                RecyclerView recycler = holder.getView(R.id.recycler);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(item.getAvatar(), item_img);
                holder.setText(R.id.item_name, item.getName());
                TextView item_message = holder.getView(R.id.item_message);
                // With no signature, the view stays visible and shows a hint in place of text, so
                // the row height stays the same.
                if (!StringUtil.isEmpty(item.getSignature())) {
                    item_message.setVisibility(View.VISIBLE);
                    item_message.setText(item.getSignature());
                } else {
                    item_message.setHint("还未设置个性签名~");
                    item_message.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.item_addr, item.getAddress());
                // The distance is passed to DistanceUtils as a string, and whatever it returns is
                // shown unchanged.
                holder.setText(R.id.item_juli, DistanceUtils.getStance(String.valueOf(item.getDistant())));
                // Each bind builds a new horizontal tag adapter for this row's inner RecyclerView,
                // filled from item.getTags().
                mRecycleylqAdapter = createbqAdapter();
                RecyclerView.LayoutManager micLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                recycler.setLayoutManager(micLayoutManager);
                mRecycleylqAdapter.addAll(item.getTags());
                recycler.setAdapter(mRecycleylqAdapter);
                // A copy of the row's room is built and sent through enterNewRoom, which handles
                // the password prompt. An id of 0, or no room, opens UserDetailActivity for the
                // person instead.
                holder.setOnClickListener(R.id.item_img_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getRoom() != null){
                            if (item.getRoom().getId() != 0){
                                roomBean = new RoomBean();
                                roomBean.setId(item.getRoom().getId());
                                roomBean.setPassword(item.getRoom().getPassword());
                                roomBean.setOwner(item.getRoom().getOwner());
                                enterNewRoom(roomBean);
                            }else {
                                startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", item.getUser_id()));
                            }
                        }else {
                            startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", item.getUser_id()));
                        }
                    }
                });
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", item.getUser_id()));
                    }
                });
            }
        };
    }
    /**
     * Styles tag chips in a repeating cycle of three looks chosen by position % 3. For example,
     * position 4 gives 1 and uses bg2_bg with bq2_text.
     */
    public CommonAdapter<String> createbqAdapter() {
        return new CommonAdapter<String>(getActivity(), R.layout.item_square) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView item_name = holder.getView(R.id.item_name);
                item_name.setText(item);
                if (position % 3 == 0) {
                    item_name.setBackgroundResource(R.drawable.bg1_bg);
                    item_name.setTextColor(getResources().
                            getColor(R.color.bq1_text));
                } else if (position % 3 == 1) {
                    item_name.setBackgroundResource(R.drawable.bg2_bg);
                    item_name.setTextColor(getResources().
                            getColor(R.color.bq2_text));
                } else {
                    item_name.setBackgroundResource(R.drawable.bg3_bg);
                    item_name.setTextColor(getResources().
                            getColor(R.color.bq3_text));
                }
            }
        };
    }

    /**
     * At most one player exists at a time. The play click releases any existing player before
     * startPlay builds a new one, and completion, error and onDestroyView each release it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Builds a fresh MediaPlayer for the url and starts it asynchronously. This method does not
     * touch the row counter, so the timer started in convert runs by wall clock and not by
     * playback position.
     */
    private void startPlay(String url) throws Exception {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(url);
        // prepareAsync() fetches a remote url off the calling thread and start() runs once it is
        // ready. setDataSource errors propagate to the caller; playback errors release the player.
        mMediaPlayer.setOnPreparedListener(mp -> mp.start());
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            if (mMediaPlayer == mp) {
                mMediaPlayer = null;
            }
            return true;
        });
        mMediaPlayer.prepareAsync();

        // The completion listener is set after prepareAsync. On completion it stops and releases
        // the field's player and clears the field, but the selection and timer are left to the
        // counter.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.stop(); // 停止音频的播放
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        });
    }

    /**
     * Binds rows of the focus tab: the like toggle and count, wealth and charm badges, gender
     * overlays, the author avatar and name, image thumbnails, content text and a relative time.
     * Avatar taps join the author's online room or open their profile.
     */
    public CommonAdapter<FriendListBean> createFocusAdapter() {
        return new CommonAdapter<FriendListBean>(getActivity(), R.layout.focus_item) {
            @Override
            protected void convert(ViewHolder holder, FriendListBean item, int position) {
                // The end-of-list marker appears on the last row only after getFocusList has seen
                // a short page and set isFocusCanLoad to false.
                if (focusListAllBean != null){
                    if (!isFocusCanLoad){
                        if ((focusListAllBean.size()-1) == position){
                            holder.setVisible(R.id.bottom_end_title, true);
                        }else {
                            holder.setVisible(R.id.bottom_end_title, false);
                        }
                    }else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                ImageView img_bg_kuang = holder.getView(R.id.img_bg_kuang);
                // The delete button calls deleteFriend with the entry's pk. On success, the
                // current tab reloads.
                holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteFriend(String.valueOf(item.getPk()));
                    }
                });
                ImageView give_good = holder.getView(R.id.give_good);
                TextView give_good_num = holder.getView(R.id.give_good_num);
                // Likes here are throttled through TimeUtils.isFastClick(500). Type 2 tells
                // giveGood to update focusListAllBean at this position.
                holder.setOnClickListener(R.id.give_good_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TimeUtils.isFastClick(500)){
                            giveGood(item.getPk(), give_good, give_good_num, 2, position);
                        }
                    }
                });

                item.getOnline_room();

                // The room entry button is always hidden in focus rows. Room access happens
                // through the avatar click instead.
                holder.setVisible(R.id.entry_room, false);
                ImageView sex_Level = holder.getView(R.id.userSex_img);
                ImageView img_bg = holder.getView(R.id.img_bg);
                ImageView userDetailWealth = holder.getView(R.id.userDetailWealth);
                ImageView userDetailCharm = holder.getView(R.id.userDetailCharm);
                // A wealth value of exactly 60 forces the badge height to 60 pixels before
                // loading. Every other value loads with the layout's existing height.
                if (item.getWealth() == 60){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userDetailWealth.getLayoutParams();
                    params.height = 60;
                    userDetailWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealthXiao(item.getWealth(), userDetailWealth);
                }else {
                    GlideUtils.getGlideUtils().glideLoadToWealthXiao(item.getWealth(), userDetailWealth);
                }
                GlideUtils.getGlideUtils().glideLoadToCharmXiao(item.getCharm(),item.getSex(),userDetailCharm);
                if (give_good != null){
                    if (item.getIsGive() == 0) {
                        Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_false).into(give_good);
                    } else {
                        Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_true).into(give_good);
                    }
                }
                ImageView item_user_icon = holder.getView(R.id.item_user_icon);
                // The overlay behind the avatar is shown only when the author has an online room.
                // Its image comes from the privilege and gender branches below.
                holder.setVisible(R.id.img_bg, item.getOnline_room() != null);
                if (item.getPrivileges() != null) {
                    if (!StringUtil.isEmpty(item.getPrivileges().getFrame().getImage())) {
                        if ("F".equals(item.getSex())) {
                            //女背景
                            Glide.with(getActivity()).load(R.mipmap.follow_girl_kuang).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.girl_comment).into(sex_Level);
                        } else {
                            //男背景
                            Glide.with(getActivity()).load(R.mipmap.follow_boy_kuang).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.boy_comment).into(sex_Level);
                        }
                        img_bg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(item.getPrivileges().getFrame().getImage(), img_bg_kuang);
                    }else {
                        if ("F".equals(item.getSex())) {
                            //女背景
                            Glide.with(getActivity()).load(R.mipmap.follow_girl).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.girl_comment).into(sex_Level);
                        } else {
                            //男背景
                            Glide.with(getActivity()).load(R.mipmap.follow_boy).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.boy_comment).into(sex_Level);
                        }
                        img_bg_kuang.setVisibility(View.INVISIBLE);
                    }
                }else {
                    if ("F".equals(item.getSex())) {
                        //女背景
                        Glide.with(getActivity()).load(R.mipmap.follow_girl).into(img_bg);
                        Glide.with(getActivity()).load(R.mipmap.girl_comment).into(sex_Level);
                    } else {
                        //男背景
                        Glide.with(getActivity()).load(R.mipmap.follow_boy).into(img_bg);
                        Glide.with(getActivity()).load(R.mipmap.boy_comment).into(sex_Level);
                    }
                    img_bg_kuang.setVisibility(View.INVISIBLE);
                }
                // Requires a parent author. Without one, the tap does nothing. With an online
                // room, it goes through enterNewRoom; otherwise it opens UserDetailActivity with
                // the author's user_id.
                holder.setOnClickListener(R.id.item_user_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getParent() != null){
                            if (item.getOnline_room() != null){
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(item.getOnline_room().getId());
                                roomBean.setPassword(item.getOnline_room().getPassword());
                                roomBean.setOwner(item.getOnline_room().getOwner());
                                enterNewRoom(roomBean);
                            }else {
                                startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", item.getParent().getUser_id()));
                            }
                        }
                    }
                });
                if (item.getParent() != null){
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(item.getParent().getUrl(), item_user_icon);
                    holder.setText(R.id.item_user_name, item.getParent().getName());
                }
                RecyclerView recycler = holder.getView(R.id.recycler);
                mRecyclebgAdapter = createbgAdapter();
                // Thumbnails lie in a single horizontal row here. The friend tab uses a
                // three-column vertical grid instead.
                RecyclerView.LayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
                recycler.setLayoutManager(micLayoutManager);
                mRecyclebgAdapter.addAll(item.getLink());
                // The thumbnail container is shown only when the post has at least one link.
                // item.getLink() is assumed non-null at this point.
                holder.setVisible(R.id.recycler_title, item.getLink().size() > 0);
                recycler.setAdapter(mRecyclebgAdapter);
                mRecyclebgAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewHolder holder, int imagePosition, Object o) {

                        // Copies every link url of this post into photoBeans, stores that list in
                        // Hawk under "image_list" for CommentImageActivity, and starts it at the
                        // tapped index. The embedded pager is then hidden and moved to the same
                        // index.
                        if (photoBeans.size() > 0){
                            photoBeans.clear();
                        }
                        if (item.getLink() != null){
                            for (int i=0;i<item.getLink().size();i++){
                                photoBeans.add(new PhotoBean(item.getLink().get(i).getUrl()));
                            }
                        }
                        Hawk.put("image_list", photoBeans);
                        Intent intent = new Intent(context, CommentImageActivity.class);
                        intent.putExtra("position", imagePosition);
                        startActivity(intent);
                        photoAdapter.notifyDataSetChanged();
                        photoImg.setVisibility(View.GONE);
                        userPhotoInfo.setVisibility(View.GONE);
                        photoImg.setCurrentItem(imagePosition);
                    }
                });
                TextView item_content = holder.getView(R.id.item_content);
                item_content.setText(item.getContent());
                holder.setText(R.id.give_good_num, String.valueOf(item.getGive()));
                holder.setText(R.id.comment_num, String.valueOf(item.getCount()));
                holder.setText(R.id.item_time, TimeUtils.friendlyTimeFormat(item.getCreate()));
            }
        };
    }

    /**
     * Deletes the entry with the given pk and, on success, reloads the current tab at its current
     * page, without resetting any page counter.
     */
    private void deleteFriend(String itemId) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", itemId);
        APIRequest.getRequestInterface().deleteFriend("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        ResponseBody responseBody = jsonObjectResponse.errorBody();
                        // A missing body means an HTTP failure. Its message comes from
                        // HttPErrorUtils when an error body exists, and otherwise a generic
                        // network toast is shown.
                        if (jsonObjectResponse.body() == null) {
                            try {
                                ToastUtils.ToastShow(responseBody != null ? HttPErrorUtils.getHttpErrorStr(responseBody.string()) : "网络连接错误,请重试");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        JsonObject jsonObject = jsonObjectResponse.body().getAsJsonObject("data");
                        // Success is read from data.Code inside the body, not from the HTTP
                        // status. A missing "data" object is not guarded here.
                        int code = jsonObject.get("Code").getAsInt();
                        String message = jsonObject.get("message").getAsString();
                        // Codes 403 and 404, and any other code with no error body, show the
                        // server's message centered. Only the remaining case falls back to the
                        // error-body text.
                        if (code == 200) {
                            ToastUtils.ToastShow("删除成功!");
                            if (mSelectTitleType == 0){
                                getFriendList(mType);
                            }else if (mSelectTitleType == 1){
                                getFocusList();
                            }else {
                                getNearbyList();
                            }
                        } else if (code == 403) {
                            ToastUtils.ToastShowCenter(message);
                        }else if (code == 404) {
                            ToastUtils.ToastShowCenter(message);
                        } else if (jsonObjectResponse.errorBody() == null) {
                            ToastUtils.ToastShowCenter(message);
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binds rows of the friend-circle tab. The delete button is shown only for the current user's
     * own posts, likes are throttled by isFastClick2, and thumbnails form a three-column grid.
     * Avatar taps join the author's room or open their profile, as in the focus rows.
     */
    public CommonAdapter<FriendListBean> createOldRecordAdapter() {
        return new CommonAdapter<FriendListBean>(getActivity(), R.layout.friend_item) {
            @Override
            protected void convert(ViewHolder holder,FriendListBean item, int position) {
                if (friendListAllBean != null){
                    // Shows the end-of-list marker on the last row once getFriendList has hit a
                    // short page.
                    if (!isCanLoad){
                        if ((friendListAllBean.size()-1) == position){
                            holder.setVisible(R.id.bottom_end_title, true);
                        }else {
                            holder.setVisible(R.id.bottom_end_title, false);
                        }
                    }else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                item.getOnline_room();
                holder.setVisible(R.id.entry_room, false);
                // The room entry button is hidden, but its listener is still wired. It would fetch
                // the author's profile through getUserInfo and join the online_room that the
                // profile returns.
                holder.setOnClickListener(R.id.entry_room, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getParent() != null){
                            getUserInfo(String.valueOf(item.getParent().getUser_id()));
                        }
                    }
                });
                // The delete button's visibility is set only when both a stored USER_ID and a
                // parent author exist. It is shown when the two ids match ignoring case, so rows
                // missing either value keep the visibility of the recycled view.
                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID") != null){
                    if (item.getParent() != null) {
                        holder.setVisible(R.id.item_delete, ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(item.getParent().getUser_id())));
                    }
                }
                holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteFriend(String.valueOf(item.getPk()));
                    }
                });
                ImageView wealth_Level = holder.getView(R.id.wealth_Level);
                ImageView charm_Level = holder.getView(R.id.charm_Level);
                GlideUtils.getGlideUtils().glideLoadToCharmXiao(item.getCharm(),item.getSex(),charm_Level);
                GlideUtils.getGlideUtils().glideLoadToWealthXiao(item.getWealth(), wealth_Level);
                ImageView sex_Level = holder.getView(R.id.sex_Level);
                ImageView img_bg = holder.getView(R.id.img_bg);
                holder.setVisible(R.id.img_bg, item.getOnline_room() != null);
                ImageView give_good = holder.getView(R.id.give_good);
                TextView give_good_num = holder.getView(R.id.give_good_num);
                holder.setOnClickListener(R.id.give_good_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This tab throttles likes with isFastClick2, a 500 ms window separate
                        // from the one onResume uses. Type 1 makes giveGood update
                        // friendListAllBean.
                        if (!isFastClick2(500)){
                            giveGood(item.getPk(), give_good, give_good_num, 1, position);
                        }
                    }
                });
                if (item.getIsGive() == 0) {
                    Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_false).into(give_good);
                } else {
                    Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_true).into(give_good);
                }
                ImageView item_user_icon = holder.getView(R.id.item_user_icon);
                holder.setOnClickListener(R.id.item_user_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getParent() != null){
                            if (item.getOnline_room() != null){
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(item.getOnline_room().getId());
                                roomBean.setPassword(item.getOnline_room().getPassword());
                                roomBean.setOwner(item.getOnline_room().getOwner());
                                enterNewRoom(roomBean);
                            }else {
                                startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", item.getParent().getUser_id()));
                            }
                        }
                    }
                });
                if (item.getParent() != null) {
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(item.getParent().getUrl(), item_user_icon);
                }
                ImageView img_bg_kuang = holder.getView(R.id.img_bg_kuang);
                if (item.getPrivileges() != null) {
                    if (!StringUtil.isEmpty(item.getPrivileges().getFrame().getImage())) {
                        if ("F".equals(item.getSex())) {
                            //女背景
                            Glide.with(getActivity()).load(R.mipmap.follow_girl_kuang).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.girl_comment).into(sex_Level);
                        } else {
                            //男背景
                            Glide.with(getActivity()).load(R.mipmap.follow_boy_kuang).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.boy_comment).into(sex_Level);
                        }
                        img_bg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(item.getPrivileges().getFrame().getImage(), img_bg_kuang);
                    }else {
                        if ("F".equals(item.getSex())) {
                            //女背景
                            Glide.with(getActivity()).load(R.mipmap.follow_girl).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.girl_comment).into(sex_Level);
                        } else {
                            //男背景
                            Glide.with(getActivity()).load(R.mipmap.follow_boy).into(img_bg);
                            Glide.with(getActivity()).load(R.mipmap.boy_comment).into(sex_Level);
                        }
                        img_bg_kuang.setVisibility(View.INVISIBLE);
                    }
                }else {
                    if ("F".equals(item.getSex())) {
                        //女背景
                        Glide.with(getActivity()).load(R.mipmap.follow_girl).into(img_bg);
                        Glide.with(getActivity()).load(R.mipmap.girl_comment).into(sex_Level);
                    } else {
                        //男背景
                        Glide.with(getActivity()).load(R.mipmap.follow_boy).into(img_bg);
                        Glide.with(getActivity()).load(R.mipmap.boy_comment).into(sex_Level);
                    }
                    img_bg_kuang.setVisibility(View.INVISIBLE);
                }
                RecyclerView recycler = holder.getView(R.id.recycler);
                // Nested scrolling is disabled so the inner grid does not take scroll gestures
                // from the outer list.
                recycler.setNestedScrollingEnabled(false);
                mRecyclebgAdapter = createbgAdapter();
                RecyclerView.LayoutManager micLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(micLayoutManager);
                // Row views are recycled, so the spacing decoration is added only the first time.
                // Otherwise each rebind would stack another 1 dp of spacing.
                if (recycler.getItemDecorationCount() == 0) {
                    recycler.addItemDecoration(new SpacingDecoration(ScreenUtil.dip2px(1), ScreenUtil.dip2px(1), false));
                }
                mRecyclebgAdapter.addAll(item.getLink());
                holder.setVisible(R.id.recycler_title, item.getLink().size() > 0);
                recycler.setAdapter(mRecyclebgAdapter);
                mRecyclebgAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewHolder holder, int imagePosition, Object o) {
                        if (photoBeans.size() > 0){
                            photoBeans.clear();
                        }
                        if (item.getLink() != null){
                            for (int i=0;i<item.getLink().size();i++){
                                photoBeans.add(new PhotoBean(item.getLink().get(i).getUrl()));
                            }
                        }
                        Hawk.put("image_list", photoBeans);
                        Intent intent = new Intent(context, CommentImageActivity.class);
                        intent.putExtra("position", imagePosition);
                        startActivity(intent);
                        photoAdapter.notifyDataSetChanged();
                        photoImg.setVisibility(View.GONE);
                        userPhotoInfo.setVisibility(View.GONE);
                        photoImg.setCurrentItem(imagePosition);
                    }
                });
                if (item.getParent() != null) {
                    holder.setText(R.id.item_user_name, item.getParent().getName());
                }
                TextView item_content = holder.getView(R.id.item_content);
                item_content.setText(item.getContent());
                holder.setText(R.id.give_good_num, String.valueOf(item.getGive()));
                holder.setText(R.id.comment_num, String.valueOf(item.getCount()));
                holder.setText(R.id.item_time, TimeUtils.friendlyTimeFormat(item.getCreate()));
            }
        };
    }

    /**
     * Handles the tab titles, the notice header and the post button. Each tab branch shows or
     * hides the header and button, re-enables load-more, records selectedBtn for onResume, hides
     * the empty view, starts a load and then switches the visible list.
     */
    @OnClick({R.id.friend_title, R.id.focus_title, R.id.notice_title, R.id.send_friend, R.id.near_person_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.friend_title:
                notice_title.setVisibility(View.VISIBLE);
                send_friend.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(true);
                selectedBtn = 0;
                mEmpty.setVisibility(View.GONE);
                getFriendList(mType);
                selectItem(0);
                break;
            case R.id.near_person_title:
                // Tapping the nearby tab hides the notice header and post button and enters the
                // location flow. The tab is selected later by uploadLngLat, once the server
                // accepts the position.
                if (!"uat".equalsIgnoreCase("prod")){
                    notice_title.setVisibility(View.GONE);
                    send_friend.setVisibility(View.GONE);
                    initLocation();
                }else {
                    mRefreshLayout.setEnableLoadMore(true);
                    selectedBtn = 2;
                    mEmpty.setVisibility(View.GONE);
                    getNearbyList();
                    selectItem(2);
                }
                break;
            case R.id.focus_title:
                notice_title.setVisibility(View.GONE);
                send_friend.setVisibility(View.GONE);
                mRefreshLayout.setEnableLoadMore(true);
                selectedBtn = 1;
                mEmpty.setVisibility(View.GONE);
                getFocusList();
                selectItem(1);
                break;
            // Opens the notice list with the last fetched notices passed as a Serializable extra.
            case R.id.notice_title:
                mEmpty.setVisibility(View.GONE);
                Intent intent = new Intent(context, CommentNoticeListActivity.class);
                intent.putExtra("noticeList", (Serializable) noticeListBean);
                startActivity(intent);
                break;
            case R.id.send_friend:
                startActivity(new Intent(context, SendFriendActivity.class));
                break;
        }
    }

    /**
     * Public entry point that lets other components trigger a notice fetch.
     */
    public void initNoticeList(){
        getNoticeList();
    }

    /**
     * Static, so one timestamp is shared by every instance of this fragment. Only onResume uses it
     * here.
     */
    private static long mLastClickTime;
    /**
     * Returns true when called again within needTime ms of the last accepted call, and in that
     * case does not move the timestamp. With an accepted call at t=1000 ms, a call at 1300 ms
     * returns true, while 1600 ms returns false and becomes the new mark. A delta of 0 or less
     * counts as not fast.
     */
    public static synchronized boolean isFastClick(int needTime) {
        long time = System.currentTimeMillis();
        long deltaTime = time - mLastClickTime;
        if (0 < deltaTime && deltaTime < (long)needTime) {
            return true;
        } else {
            mLastClickTime = time;
            return false;
        }
    }

    private static long mLastClickTime2;
    /**
     * Same rule as isFastClick, but with its own static timestamp, so like taps in the friend tab
     * do not interfere with onResume's window.
     */
    public boolean isFastClick2(int needTime) {
        long time = System.currentTimeMillis();
        long deltaTime = time - mLastClickTime2;
        if (0 < deltaTime && deltaTime < (long)needTime) {
            return true;
        } else {
            mLastClickTime2 = time;
            return false;
        }
    }

    /**
     * Tab to reload in onResume: 0 friends, 1 focus, 2 nearby. The tab clicks and a successful
     * location upload set it, independently of mSelectTitleType.
     */
    private int selectedBtn = 0;
    /**
     * Set when location permission is requested, so onResume can continue into the nearby tab once
     * the user returns with permission granted. It is cleared before that retry runs.
     */
    private boolean isLocationAsked = false;
    /**
     * onResume reloads the tab recorded in selectedBtn plus the notices. It skips both when it
     * runs within 500 ms of the last accepted call to isFastClick. After the nearby tab asked for
     * location, it goes on to the nearby tab once the permission is granted.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (!isFastClick(500)){
            Log.d("56654", "11");
            if (selectedBtn == 0) {
                getFriendList(mType);
            } else if (selectedBtn == 1) {
                getFocusList();
            }else if (selectedBtn == 2) {
                getNearbyList();
            }
            getNoticeList();
        }
        if (isLocationAsked && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isLocationAsked = false;
            initLocation();
        }
    }

    /**
     * Runtime permission checks apply from API level 23 (M). Earlier versions go straight to the
     * location service check.
     */
    public boolean showCheckPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Starts the nearby flow. With both fine and coarse location granted and location service
     * enabled, it reads the position. Without the service it only shows a toast, and without
     * permission it asks for both.
     */
    private void initLocation(){
        if (showCheckPermissions()) {
            //获取权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                if (LocationUtils.isLocServiceEnable(getContext())) {
                    getLngAndLat();
                }else {
                    ToastUtils.ToastShowCenter("请开启定位服务");
                }
            } else {
                // Both fine and coarse location are requested together under request code 301,
                // whose result MainActivity.onRequestPermissionsResult receives. onResume opens the
                // nearby tab once they are granted.
                isLocationAsked = true;
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 301);
            }
        } else {
            if (LocationUtils.isLocServiceEnable(getContext())) {
                getLngAndLat();
            }else {
                ToastUtils.ToastShowCenter("请开启定位服务");
            }
        }
    }

    /**
     * Continues the location flow when request 301 returns with its first result granted. Only
     * grantResults[0], the fine permission, is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 301) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks LocationUtils for one position, reverse-geocodes it, and uploads latitude, longitude
     * and the locality. The upload runs even when geocoding fails, just with an empty locality.
     * Position change callbacks are ignored.
     */
    private void getLngAndLat() {
        LocationUtils.getInstance(getActivity()).getLngAndLat(new LocationUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                Log.d("LngAndLat",String.valueOf(location.getLatitude()) + "==" + String.valueOf(location.getLongitude()));
                Geocoder gcd = new Geocoder(getActivity());
                try {
                    // The Geocoder is asked for up to 5 results. Only the first result's locality
                    // is uploaded, and "" when it has none or no geocoding service answers.
                    List<Address> places = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
                    String address = "";
                    if (places != null && places.size() > 0) {
                        address = places.get(0).getAddressLine(0) + ", "
                                + places.get(0).getAddressLine(1) + ", "
                                + places.get(0).getAddressLine(2);
                    }
                    if (places != null && places.size() > 0){
                        uploadLngLat(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), places.get(0).getLocality());
                    }else {
                        uploadLngLat(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadLngLat(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "");
                }
            }

            @Override
            public void OnLocationChange(Location location) {
            }
        });
    }

    /**
     * Sends the position to the server and, if the reply has a body, selects the nearby tab and
     * loads its first page. The latitude goes under the key "loc".
     */
    private void uploadLngLat(String lat, String lon, String addr){
        Map<String, Object> map = new HashMap<>();
        map.put("loc", lat);
        map.put("lon", lon);
        map.put("address", addr);
        APIRequest.getRequestInterface().uploadLngLat("Bearer "+ ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {
                            ResponseBody responseBody = responseBodyResponse.errorBody();
                            ResponseBody body = responseBodyResponse.body();
                            // Only here does the nearby tab become active after a tap. If the
                            // upload fails, the titles stay on the previous tab with the notice
                            // header and post button hidden.
                            if (body != null) {
                                mRefreshLayout.setEnableLoadMore(true);
                                selectedBtn = 2;
                                mEmpty.setVisibility(View.GONE);
                                getNearbyList();
                                selectItem(2);
                            }else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            }else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Uses a plain Observer rather than ErrorObserver, so transport failures are
                    // reported only by this toast.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * When the fragment becomes visible again, the status bar is made transparent, the friend list
     * at its current page is reloaded whatever tab is showing, and notices are fetched.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            BarUtils.setStatusBarNull(getActivity(),getResources().getColor(R.color.transparent),false);
            getFriendList(mType);
            getNoticeList();
        }
    }

    /**
     * Toggles a like on a post and mirrors the change locally, so no list reload is needed. Type 2
     * edits focusListAllBean; any other type edits friendListAllBean. position must be the adapter
     * position, which matches the list index because each adapter is rebuilt from its list.
     */
    private void giveGood(long item, ImageView give_good, TextView give_good_num, int type, int position) {
        // A TreeMap keeps keys sorted for SignUtils. The sign is computed over the map before it
        // is added, so it is not part of its own input.
        Map<String, String> map = new TreeMap<>();
        map.put("article", String.valueOf(item));
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().giveGoods("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Any 2xx status counts as success. Other statuses show the error body
                        // text as interpreted by HttPErrorUtils.
                        if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                            if (type == 2){
                                for (int i = 0; i < focusListAllBean.size(); i++) {
                                    if (i == position) {
                                        FriendListBean bean = focusListAllBean.get(i);
                                        // The flag is flipped first and the count then follows the
                                        // new flag. With isGive 0 and give 7, isGive becomes 1 and
                                        // give becomes 8; pressing again gives 0 and 7.
                                        bean.setIsGive(bean.getIsGive() == 0 ? 1 : 0);
                                        bean.setGive(bean.getIsGive() == 0 ? bean.getGive() - 1 : bean.getGive() + 1);
                                        focusListAllBean.set(position, bean);
                                    }
                                }
                                // The whole adapter is rebuilt so the bound row picks up both the
                                // new icon and the new count.
                                mRecycleFocusAdapter.clear();
                                mRecycleFocusAdapter.addAll(focusListAllBean);
                                mRecycleFocusAdapter.notifyDataSetChanged();
                            }else {
                                for (int i = 0; i < friendListAllBean.size(); i++) {
                                    if (i == position) {
                                        FriendListBean bean = friendListAllBean.get(i);
                                        bean.setIsGive(bean.getIsGive() == 0 ? 1 : 0);
                                        bean.setGive(bean.getIsGive() == 0 ? bean.getGive() - 1 : bean.getGive() + 1);
                                        friendListAllBean.set(position, bean);
                                    }
                                }
                                mRecycleOldAdapter.clear();
                                mRecycleOldAdapter.addAll(friendListAllBean);
                                mRecycleOldAdapter.notifyDataSetChanged();
                            }
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one page of followed users' posts and merges it into focusListAllBean, then rebuilds
     * the focus adapter and the empty view. Every parsed item is marked as followed.
     */
    private void getFocusList() {
        APIRequest.getRequestInterface().getFocusList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), count, focusPage, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            // Success is read from data.Code inside the body. Any other Code
                            // leaves the list and the footer untouched.
                            JsonObject jsonObject2 = body.getAsJsonObject("data");
                            int Code = jsonObject2.get("Code").getAsInt();
                            JsonArray jsonArray2 = jsonObject2.getAsJsonArray("response");
                            if (Code == 200) {
                                focusListBean.clear();
                                // For the focus tab, only a response shorter than count, fewer
                                // than 20 with the default, counts as the last page.
                                if (jsonArray2.size() < count) {
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.setEnableLoadMore(false);
                                    isFocusCanLoad = false;
                                } else {
                                    isFocusCanLoad = true;
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                                // Page 1 starts a fresh list, so a refresh or first load replaces
                                // the items shown rather than appending to them.
                                if (focusPage == 1){
                                    focusListAllBean.clear();
                                }
                                for (int i=0;i<jsonArray2.size();i++){
                                    FriendListBean userBean = new Gson().fromJson(jsonArray2.get(i), FriendListBean.class);
                                    userBean.setIsFollow(1);
                                    focusListBean.add(userBean);
                                }
                                // Same merge rule as the friend tab. The new page is appended only
                                // if its first pk is not already listed, so reloading the same
                                // page adds nothing.
                                userIdList.clear();
                                if (focusListAllBean.size() > 0){
                                    for (int i=0;i<focusListAllBean.size();i++){
                                        userIdList.add(focusListAllBean.get(i).getPk());
                                    }
                                    if (focusListBean.size() > 0){
                                        if (!userIdList.contains(focusListBean.get(0).getPk())){
                                            focusListAllBean.addAll(focusListBean);
                                        }
                                    }
                                }else {
                                    focusListAllBean.addAll(focusListBean);
                                }
                                mRecycleFocusAdapter.clear();
                                mRecycleFocusAdapter.addAll(focusListAllBean);
                                mRecycleFocusAdapter.notifyDataSetChanged();
                                // The empty view's icon and text are set to the focus wording, and
                                // the view is shown only when no focus items remain.
                                if (focusListAllBean != null){
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                    noGift.setText(getResources().getString(R.string.no_focus_data));
                                    mEmpty.setVisibility(focusListAllBean.size() > 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Fetches nearby people with offset nearbyPage * count and limit count, then replaces the
     * nearby list and adapter contents with this response. For example, nearbyPage 2 with count 20
     * asks for offset 40, limit 20.
     */
    private void getNearbyList() {
        APIRequest.getRequestInterface().getNearbyList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), (nearbyPage * count), count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject jsonObject = jsonObjectResponse.body();
                        if (jsonObject != null) {
                            JsonArray response = null;
                            int code = 0;
                            // This endpoint's status is a top-level "code", not data.Code. A
                            // missing key leaves it at 0, which matches no branch and changes
                            // nothing.
                            if (jsonObject.has("code")) {
                                code = jsonObject.get("code").getAsInt();
                            }
                            if (code == 200) {
                                if (jsonObject.has("data")) {
                                    response = jsonObject.getAsJsonArray("data");
                                }
                                nearbyListBean.clear();
                                // A response shorter than count ends paging for the nearby
                                // tab and turns off load-more until a swipe refresh or tab switch
                                // re-enables it.
                                if (response.size() < count) {
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.setEnableLoadMore(false);
                                    isNearbyCanLoad = false;
                                } else {
                                    isNearbyCanLoad = true;
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                                // Both the list and the adapter are emptied before the new rows
                                // are added. Each page, including load-more pages, replaces what
                                // is shown.
                                if (nearbyPage == 0){
                                    nearbyListBean.clear();
                                }
                                if (mRecycleNearPersonAdapter != null){
                                    mRecycleNearPersonAdapter.clear();
                                }
                                for (int i = 0; i < response.size(); i++) {
                                    SquareRecommentBean Bean = new Gson().fromJson(response.get(i), SquareRecommentBean.class);
                                    nearbyListBean.add(Bean);
                                }
                                mRecycleNearPersonAdapter.addAll(nearbyListBean);
                                mRecycleNearPersonAdapter.notifyDataSetChanged();
                                if (nearbyListBean != null) {
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                    noGift.setText(getResources().getString(R.string.no_nearby_data));
                                    mEmpty.setVisibility(nearbyListBean.size() > 0 ? View.GONE : View.VISIBLE);
                                }
                            }else if (code == 501) {
                                if (jsonObject.has("message")) {
                                    ToastUtils.ToastShowCenter(jsonObject.get("message").getAsString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Wires the embedded photo pager to the shared photoBeans list. Tapping a photo hides the
     * pager and its counter, and page changes update the "n/total" text.
     */
    private void initView() {
        photoAdapter = new PhotoAdapter(getContext(), photoBeans);
        photoAdapter.setOnClickListener(new UserPhotoActivity.OnClickListener() {
            @Override
            public void onclick() {
                photoImg.setVisibility(View.GONE);
                userPhotoInfo.setVisibility(View.GONE);
            }
        });
        photoImg.setAdapter(photoAdapter);
        photoImg.registerOnPageChangeCallback(onPageChangeCallback);
        // At this point photoBeans is usually empty, so this asks for item 1 of an empty pager.
        photoImg.setCurrentItem(1);
    }

    /**
     * Writes the 1-based position over the list size. For example, page index 2 of 5 photos shows
     * "3/5".
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (photoBeans != null) {
                userPhotoInfo.setText((position + 1) + "/" + photoBeans.size());
            }
        }
    };

    /**
     * Scratch list of pks shared by getFriendList and getFocusList. Each rebuilds it from its own
     * accumulated list before the duplicate check.
     */
    List<Integer> userIdList = new ArrayList<>();

    /**
     * Fetches one friend-circle page, merges it into friendListAllBean, updates the empty view
     * with the friend wording and rebuilds the adapter. A short page turns off load-more and sets
     * the end marker.
     */
    private void getFriendList(int type) {
        APIRequest.getRequestInterface().getUserFriendCircle("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), type, count, page, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject jsonObject2 = body.getAsJsonObject("data");
                            int Code = jsonObject2.get("Code").getAsInt();
                            JsonArray jsonArray2 = jsonObject2.getAsJsonArray("response");
                            if (Code == 200) {
                                friendListBean.clear();
                                // Fewer than count items, 20 by default, marks the last page.
                                // Load-more stays off until a tab click or swipe refresh enables
                                // it again.
                                if (jsonArray2.size() < count) {
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.setEnableLoadMore(false);
                                    isCanLoad = false;
                                } else {
                                    isCanLoad = true;
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                                if (page == 1){
                                    friendListAllBean.clear();
                                }
                                for (int i=0;i<jsonArray2.size();i++){
                                    FriendListBean userBean = new Gson().fromJson(jsonArray2.get(i), FriendListBean.class);
                                    friendListBean.add(userBean);
                                }
                                // The new page is appended only when its first pk is not already
                                // present. With 10, 9 and 8 listed, a page starting at 7 is
                                // appended, but fetching that same page again, as onResume does,
                                // is skipped whole.
                                userIdList.clear();
                                if (friendListAllBean.size() > 0){
                                    for (int i=0;i<friendListAllBean.size();i++){
                                        userIdList.add(friendListAllBean.get(i).getPk());
                                    }
                                    if (friendListBean.size() > 0){
                                        if (!userIdList.contains(friendListBean.get(0).getPk())){
                                            friendListAllBean.addAll(friendListBean);
                                        }
                                    }
                                }else {
                                    friendListAllBean.addAll(friendListBean);
                                }
                                if (friendListAllBean != null) {
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                    noGift.setText(getResources().getString(R.string.no_friend_data));
                                    mEmpty.setVisibility(friendListAllBean.size() > 0 ? View.GONE : View.VISIBLE);
                                }
                                mRecycleOldAdapter.clear();
                                mRecycleOldAdapter.addAll(friendListAllBean);
                                mRecycleOldAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Releases what the view held: the ButterKnife bindings, the pager callback, the counter
     * timer, the media player and location updates. The playing selection is also reset, so a
     * recreated view starts with no row selected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so later code that touches views must check for null
        // or run only while the view exists.
        unbinder.unbind();
        isDestroy = true;
        // photoImg is a bound field, and the unbind just above nulls it. That is why this check
        // guards the unregister call.
        if (photoImg != null) {
            photoImg.unregisterOnPageChangeCallback(onPageChangeCallback);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        selectedVoicePosition = -1;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        LocationUtils.getInstance(getActivity()).removeLocationUpdates();
    }

    /**
     * Pager adapter over a list it shares with the fragment rather than copies. Callers mutate
     * photoBeans and then call notifyDataSetChanged so the pages follow.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {
        private Context context;
        private List<PhotoBean> photoList;
        private UserPhotoActivity.OnClickListener onClickListener;
        public PhotoAdapter(Context context, List<PhotoBean> photoBeans) {
            this.context = context;
            this.photoList = photoBeans;
        }
        public void setOnClickListener(UserPhotoActivity.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // Binding a position past the end of the list does nothing, which covers the list
            // shrinking before the pager rebinds.
            if (photoList.size() > position) {
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(photoList.get(position).getUrl(), holder.photoImg);
                holder.photoImg.setOnClickListener(view -> {
                    if (onClickListener != null) {
                        onClickListener.onclick();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The item count is read live from the shared list, so it changes as soon as
            // photoBeans does, even before the adapter is notified.
            return photoList.size();
        }

        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            ImageView photoImg;

            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);
                photoImg = itemView.findViewById(R.id.photoImg);
            }
        }
    }
}
