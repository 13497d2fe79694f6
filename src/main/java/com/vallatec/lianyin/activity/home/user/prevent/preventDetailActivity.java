/*
 * Shows one guild's detail screen: a header built from the guild bean passed in the Intent, a
 * three-column grid of the first members, and a single-column member list with pull-to-refresh and
 * scroll paging. On each resume the screen fetches the current user's profile. That profile
 * decides whether the guild is the user's own (IsOther), whether the user can manage it
 * (isManager), and which controls appear. The member request fills memberList and splits it
 * between the two adapters. Row taps and the title menu open role dialogs whose choices call role,
 * kick and exit requests or open other screens, and successful role or kick changes reload the
 * member list. Requests run on the io scheduler and deliver on the main thread, and a null body
 * always ends in a toast from errorBody or a generic network message.
 */
package com.vallatec.lianyin.activity.home.user.prevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.CommonPopupWindow;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.bean.SociatyListBean;
import com.vallatec.lianyin.bean.SociatyMembersListBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 公会详情
 */
public class preventDetailActivity extends BaseActivity {
    /**
     * Set to this activity at the start of onCreate and used wherever a Context is needed:
     * Intents, layout managers, popups and action sheets.
     */
    private Context context;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.sociaty_name)
    TextView sociaty_name;
    @BindView(R.id.sociaty_id)
    TextView sociaty_id;
    @BindView(R.id.sociaty_instruction)
    TextView sociaty_instruction;
    @BindView(R.id.sociaty_apply)
    TextView sociaty_apply;
    @BindView(R.id.sociaty_members)
    TextView sociaty_members;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.sociaty_all_charm)
    TextView sociaty_all_charm;
    @BindView(R.id.member_more_num)
    TextView member_more_num;
    @BindView(R.id.recycler_manager)
    RecyclerView recycler_manager;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Single-column member list adapter, created in initFriend; getSociatyMembersList clears it on
     * every successful load and refills it only from memberList positions 3 to 5.
     */
    CommonAdapter<SociatyMembersListBean> mRecycleAdapter;
    /**
     * Three-column grid adapter, created in initManager; it receives the first three entries of
     * memberList, or all entries when there are three or fewer.
     */
    CommonAdapter<SociatyMembersListBean> mRecycleManagerAdapter;
    /**
     * Accumulates every page of members that has been loaded; it is emptied only when a response
     * for page 1 arrives, so later pages are appended to it.
     */
    List<SociatyMembersListBean> memberList = new ArrayList<>();
    /**
     * Emptied on every successful member load; nothing in this screen adds to it.
     */
    List<SociatyMembersListBean> selectedMemberList = new ArrayList<>();
    /**
     * Read from the "state" extra; true hides the apply button in onCreate, but getUserInfo shows
     * it again when the user has no family or a family id of zero or less.
     */
    boolean state = false;
    int from = -1;
    /**
     * Page size sent with both list requests; a member response shorter than this marks the last
     * page by setting isCanLoad to false.
     */
    int count = 20;
    List<String> IdList = new ArrayList<>();
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.empty_null)
    LinearLayout empty_null;
    @BindView(R.id.card_img)
    ImageView card_img;
    @BindView(R.id.card_name)
    TextView card_name;
    @BindView(R.id.card_num)
    TextView card_num;
    @BindView(R.id.card_wealth)
    ImageView card_wealth;
    @BindView(R.id.card_charm)
    ImageView card_charm;
    @BindView(R.id.user_card)
    LinearLayout user_card;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.userSex)
    ImageView userSex;
    /**
     * Null until getUserInfo parses a profile; the row click handlers check it before opening the
     * role dialog, and showMoreDialog checks it before choosing the menu.
     */
    private UserBean userBean;
    /**
     * True when the user's family is missing, has an id of zero or less, or has an id different
     * from this guild's id; true hides member_more and the user card and blocks the row role
     * dialog.
     */
    private boolean IsOther = false;
    /**
     * True only for the guild head or an admin of the user's own guild, as decided in getUserInfo;
     * it gates editing the guild introduction.
     */
    private boolean isManager = false;
    @BindView(R.id.title_more)
    RelativeLayout title_more;
    @BindView(R.id.member_more)
    TextView member_more;
    /**
     * Built anew by each showCommonDialog call; the cancel callback reads this field to dismiss
     * the popup it belongs to.
     */
    CommonPopupWindow roomSettingPopupWindow;
    /**
     * Guild shown on this screen, taken from the Intent and replaced by getSociatyList; its id is
     * sent with the member, join and role requests.
     */
    SociatyListBean sociatyListBean;
    /**
     * True while another page may exist; the scroll listener sets it to false before requesting
     * the next page so that a second idle event cannot start a duplicate request, and the response
     * sets it again from the page size.
     */
    private boolean isCanLoad = true;
    /**
     * One-based page number shared by the member request and getSociatyList; pull-to-refresh
     * resets it to 1 and scroll paging increments it.
     */
    private int page = 1;
    private boolean loadMore = false;
    /**
     * Role index chosen in showMoreDialog (0 head, 1 admin, 2 hall owner, 3 ordinary member) so
     * that the click handler can map positions to actions; it is reset to 0 after every click.
     */
    int style = 0;

    @Override
    public int getLayoutId() {
        // Layout resource for this screen, supplied to BaseActivity.
        return R.layout.activity_prevent_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Makes the status bar transparent so the header can draw under it.
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        Intent intent = getIntent();
        // The guild bean may be null; initDate and the apply button check for that before reading
        // it.
        sociatyListBean = (SociatyListBean) intent.getSerializableExtra("sociatyListBean");
        state = intent.getBooleanExtra("state", false);
        from = intent.getIntExtra("from", -1);
        // The apply button starts hidden when state is true; getUserInfo may change this once the
        // profile arrives.
        sociaty_apply.setVisibility(state ? View.GONE : View.VISIBLE);
        // Order matters: the header is filled first, then initFriend creates the list adapter and
        // starts the first member request, then initManager creates the grid adapter. The member
        // response is delivered on the main thread, so it is handled only after onCreate has
        // returned and both adapters exist.
        initDate();
        initFriend();
        initManager();

    }

    /**
     * Copies the guild bean into the header views and does nothing when the bean is null; it runs
     * from onCreate and again after getSociatyList replaces the bean.
     */
    private void initDate() {
        if (sociatyListBean != null) {
            GlideUtils.getGlideUtils().glideLoadToRadius(this, sociatyListBean.getLogo(), user_img);
            sociaty_name.setText(sociatyListBean.getName());
            sociaty_id.setText(String.format("ID：%s", sociatyListBean.getId()));
            sociaty_instruction.setText(String.format("简介：%s", sociatyListBean.getBrief()));
            // The member count fills both the section title and the number beside the "more"
            // control.
            sociaty_members.setText(String.format("公会成员（%s）", sociatyListBean.getCount()));
            member_more_num.setText(String.format("%s", sociatyListBean.getCount()));
            // The header's total charm field shows the guild's family_value.
            sociaty_all_charm.setText(String.format("%s", String.valueOf(sociatyListBean.getFamily_value())));

            if (sociatyListBean.getShaikh() != null) {
                for (int i = 0; i < sociatyListBean.getShaikh().size(); i++) {
                    if (sociatyListBean.getShaikh().get(i).isShaikh()) {
                        (sociatyListBean.getShaikh().get(i)).getUser_id();
                    }
                }
            }

        }
    }

    /**
     * Reloads the profile and the member list on every resume, so changes made on screens opened
     * with request code 777 show up when the user comes back; both calls are skipped when
     * TimeUtils.isFastClick(1000) returns true.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same throttle guards both requests, so the profile and the member list are either
        // refreshed together or not at all.
        if (!TimeUtils.isFastClick(1000)) {
            getUserInfo();
            getSociatyMembersList();
        }
    }

    /**
     * 获取用户信息  家族的信息需要从用户信息中获取信息
     */
    private void getUserInfo() {
        // The access token from preferences is sent with a "Bearer " prefix, and the current
        // user's id is also read from preferences.
        APIRequest.getRequestInterface().getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    // A non-null body means success: "data" is parsed into a UserBean, and the
                    // serialized bean is saved under the "USERINFO" preference.
                    if (body != null) {
                        JsonObject data = body.getAsJsonObject("data");
                        userBean = new Gson().fromJson(data, UserBean.class);
                        if (userBean != null) {
                            ComPreUtils.getInstance().
                                    savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
                            // Decides whether this guild is the user's own. For example, family id
                            // 12 on guild 12 gives IsOther false, family id 15 on guild 12 gives
                            // IsOther true, and family id 0 or no family gives IsOther true and
                            // also shows the apply button.
                            if (null != userBean.getFamily()) {
                                if (userBean.getFamily().getFamilyId() > 0) {
                                    if (userBean.getFamily().getFamilyId() == sociatyListBean.getId()) {
                                        IsOther = false;
                                    } else {
                                        IsOther = true;
                                    }
                                } else {
                                    IsOther = true;
                                    sociaty_apply.setVisibility(View.VISIBLE);
                                }
                            } else {
                                IsOther = true;
                                sociaty_apply.setVisibility(View.VISIBLE);
                            }
                            // For the user's own guild the card appears: the avatar and sex icon
                            // come from the user profile, while the name, charm value and wealth
                            // and charm icons come from the guild bean; any sex value other than
                            // "F" gets the boy icon.
                            if (!IsOther) {
                                title_name.setText("我的公会");
                                user_card.setVisibility(View.VISIBLE);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), card_img);
                                card_name.setText(sociatyListBean.getUser_name());
                                card_num.setText(String.valueOf(sociatyListBean.getCharm_value()));
                                GlideUtils.getGlideUtils().glideLoadToWealth(sociatyListBean.getWealth(), card_wealth);
                                GlideUtils.getGlideUtils().glideLoadToCharm(sociatyListBean.getCharm(), sociatyListBean.getSex(), card_charm);
                                if ("F".equals(userBean.getSex())) {
                                    userSex.setBackgroundResource(R.mipmap.girl_comment);
                                } else {
                                    userSex.setBackgroundResource(R.mipmap.boy_comment);
                                }
                            } else {
                                title_name.setText("公会详情");
                                user_card.setVisibility(View.GONE);
                            }

                            // The "more members" control is shown only for the user's own guild.
                            if (IsOther) {
                                member_more.setVisibility(View.GONE);
                            } else {
                                member_more.setVisibility(View.VISIBLE);
                            }
                            // isManager and the title menu are updated only when the profile has a
                            // family; otherwise they keep their previous values. Being head or
                            // admin makes the user a manager, and any member of this guild sees
                            // the title menu.
                            if (null != userBean.getFamily()) {
                                if (userBean.getFamily().isFamily() && !IsOther) { //公会成员
                                    if (userBean.getFamily().isIsShaikh() || userBean.getFamily().isAdmin()) {
                                        isManager = true;
                                    } else {
                                        isManager = false;
                                    }
                                    title_more.setVisibility(View.VISIBLE);
                                } else {
                                    title_more.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // No body: the error text is parsed from errorBody, or a generic network
                        // message is shown when there is no errorBody either.
                        if (responseBody != null)
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        else
                            ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    // Only reading errorBody as a string can throw IOException here; the exception
                    // is logged and nothing else happens.
                    e.printStackTrace();
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sets up the three-column grid of the first members; the item listener set here does nothing,
     * and taps are handled inside the adapter on each row's conss view.
     */
    private void initManager() {
        mRecycleManagerAdapter = createManagerAdapter();
        // GridLayoutManager extends LinearLayoutManager, so the variable can be declared with the
        // wider type.
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        recycler_manager.setLayoutManager(micLayoutManager);
        if (IdList.size() > 0) {
            IdList.clear();
        }
        recycler_manager.setAdapter(mRecycleManagerAdapter);
        mRecycleManagerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, int position, Object item) {

            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    /**
     * 加入公会
     */
    private void sociatyApply() {
        // A TreeMap keeps the keys sorted for SignUtils; the signature is computed over invite_id
        // and family_id before "sign" is added, so the signature is not part of its own input.
        Map<String, String> map = new TreeMap<>();
        map.put("invite_id", "0");
        map.put("family_id", String.valueOf(sociatyListBean.getId()));
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface()
                .sociatyApply("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                                JsonObject data = body.get("data").getAsJsonObject();
                                // Defaults to 500, so a response without "Code" is treated as a
                                // failure.
                                int code = 500;
                                if (data.has("Code"))
                                    code = data.get("Code").getAsInt();
                                // Code 200 shows the server text, if any, and closes the screen;
                                // any other code only shows the server text.
                                if (code == 200) {
                                    if (data.has("response"))
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                    finish();
                                } else {
                                    if (data.has("response"))
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                }
                            } else {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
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
     * @Title: exitSociaty
     * @Description: 退出公会
     */
    private void exitSociaty() {
        // Sends only the access token, so the server decides which guild the user leaves.
        APIRequest.getRequestInterface()
                .exitSociaty("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Expects data.Code and data.response to be present. 200 closes the screen,
                    // and 403 and 404 show the server text. Any other code shows the message
                    // parsed from errorBody, or the server text when there is no errorBody.
                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        ResponseBody responseBody = responseBodyResponse.errorBody();
                        JsonObject body = responseBodyResponse.body();
                        if (body == null) {
                            try {
                                ToastUtils.ToastShow(responseBody != null ? HttPErrorUtils.getHttpErrorStr(responseBody.string()) : "网络连接错误,请重试");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        JsonObject data = body.getAsJsonObject("data");
                        int code = data.get("Code").getAsInt();
                        String message = data.get("response").getAsString();
                        if (code == 200) {
                            finish();
                        } else if (code == 403) {
                            ToastUtils.ToastShowCenter(message);
                        } else if (code == 404) {
                            ToastUtils.ToastShowCenter(message);
                        } else {
                            try {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
                                    ToastUtils.ToastShowCenter(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the refresh spinner before the shared ErrorObserver handles the
                        // error; onComplete stops it on success as well.
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Reloads this guild with the given type and passes the shared count and page fields; on code
     * 200 the first element of the "response" array replaces sociatyListBean and initDate redraws
     * the header.
     */
    private void getSociatyList(String type) {
        APIRequest.getRequestInterface()
                .getSociatyList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), type, count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            ProDismiss();
                            if (body != null) {
                                JsonObject data = body.get("data").getAsJsonObject();
                                int code = 500;
                                if (data.has("Code"))
                                    code = data.get("Code").getAsInt();
                                if (code == 200) {
                                    JsonArray response = data.getAsJsonArray("response");
                                    if (response != null) {
                                        // Only the first array element is read, and the header
                                        // reflects it once initDate runs.
                                        sociatyListBean = new Gson().fromJson(response.get(0), SociatyListBean.class);
                                        initDate();
                                    }
                                }
                            } else {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Called after a failed or completed request so the pull-to-refresh
                        // spinner never stays on.
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * @Title: refresh
     * @Description: 加载完成后关闭刷新动画
     */
    private void refresh() {
        // Turns off the SwipeRefreshLayout spinner, but only when the EmptyUtils check passes and
        // the layout is still refreshing.
        if (EmptyUtils.isNotEmpty(swipeLy))
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
    }

    /**
     * @Title: getSociatyMembersList
     * @Description: 获取公会成员列表
     */
    private void getSociatyMembersList() {
        // Requests one page of this guild's members with the guild id as a string, the page size
        // and the current page; success redraws both adapters from memberList.
        APIRequest.getRequestInterface()
                .getSociatyMembersList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(sociatyListBean.getId()), count, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            ProDismiss();
                            if (body != null) {
                                JsonObject data = body.get("data").getAsJsonObject();
                                int code = 500;
                                if (data.has("Code"))
                                    code = data.get("Code").getAsInt();
                                // The "response" array is read only for code 200, and nothing is
                                // redrawn when it is missing.
                                JsonArray response = code == 200 ? data.getAsJsonArray("response") : null;
                                if (code == 200 && response != null) {
                                    // The list adapter is cleared on every success, whether the
                                    // response is page 1 or a later page.
                                    if (mRecycleAdapter != null)
                                        mRecycleAdapter.clear();
                                    // Decides whether more pages exist. With count 20, a response
                                    // of 20 rows leaves paging on, and a response of 7 rows turns
                                    // it off.
                                    if (response.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    // Page 1 replaces the accumulated members, while a later page
                                    // appends to them.
                                    if (page == 1) {
                                        if (memberList.size() > 0) memberList.clear();
                                    }
                                    for (int i = 0; i < response.size(); i++) {
                                        SociatyMembersListBean Bean = new Gson().fromJson(response.get(i), SociatyMembersListBean.class);
                                        memberList.add(Bean);
                                    }
                                    if (selectedMemberList.size() > 0) selectedMemberList.clear();
                                    // More than three members: the first three go to the grid and
                                    // positions 3 to 5 go to the list. For example, with 8
                                    // members, items 0 to 2 fill the grid, items 3 to 5 fill the
                                    // list, and items 6 and 7 stay only in memberList.
                                    if (memberList.size() > 3) {
                                        mRecycler.setVisibility(View.VISIBLE);
                                        empty_null.setVisibility(View.GONE);
                                        if (mRecycleManagerAdapter != null)
                                            mRecycleManagerAdapter.clear();
                                        // 前三个放入管理列表，第四到第六个放入成员列表
                                        for (int i = 0; i < memberList.size(); i++) {
                                            if (i < 3)
                                                mRecycleManagerAdapter.add(memberList.get(i));
                                            else if (3 <= i && i < 6) {
                                                mRecycleAdapter.add(memberList.get(i));
                                            }
                                        }
                                        mRecycleManagerAdapter.notifyDataSetChanged();
                                        mRecycleAdapter.notifyDataSetChanged();
                                    } else {
                                        // Three or fewer members: all of them go to the grid, the
                                        // list is hidden with INVISIBLE so it keeps its space, and
                                        // the empty placeholder is shown. For example, 2 members
                                        // both appear in the grid.
                                        if (mRecycleManagerAdapter != null)
                                            mRecycleManagerAdapter.clear();
                                        mRecycler.setVisibility(View.INVISIBLE);
                                        empty_null.setVisibility(View.VISIBLE);
                                        mRecycleManagerAdapter.addAll(memberList);
                                        mRecycleManagerAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Stops the spinner before the shared error handling, and onComplete does the
                    // same on success.
                    @Override
                    public void onError(Throwable e) {
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                }));

    }

    //-------------   界面UI相关

    @Override
    public ConstraintLayout getLayout() {
        // Root ConstraintLayout of this screen, handed to BaseActivity.
        return conss;
    }

    /**
     * Routes header and title taps: back closes the screen, more opens the role menu, apply sends
     * a join request, and the other two open editing or member screens.
     */
    @OnClick({R.id.sociaty_apply, R.id.sociaty_instruction, R.id.member_more, R.id.title_more, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_more:
                showMoreDialog();
                break;
            case R.id.sociaty_apply:
                if (sociatyListBean != null) {
                    sociatyApply();

                }
                break;

            case R.id.sociaty_instruction:
                // Only managers can open the introduction editor; its RESULT_OK under request code
                // 666 makes onActivityResult reload the guild header.
                if (isManager) {
                    Intent intent = new Intent(context, changeInstructionActivity.class);
                    intent.putExtra("sociaty_id", sociatyListBean.getId());
                    startActivityForResult(intent, 666);

                }
                break;

            case R.id.member_more:
                // Opens the full member list and passes whether this is another guild, so that
                // screen knows if the user is a member.
                if (sociatyListBean != null) {
                    Intent intent = new Intent(context, preventMembersListActivity.class);
                    intent.putExtra("sociaty_id", sociatyListBean.getId());
                    intent.putExtra("is_other", IsOther);
                    startActivityForResult(intent, 777);

                }
                break;
        }
    }

    /**
     * 用于查找数组中最大的元素
     */
    private int findMax(int[] lastPositions) {
        // Precondition: the array must not be empty, because element 0 is read first. For example,
        // span positions [4, 7, 2] return 7.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Creates the list adapter, starts the first member request, and wires pull-to-refresh and
     * scroll paging to the shared page and isCanLoad fields.
     */
    private void initFriend() {
        mRecycleAdapter = createAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleAdapter);

        getSociatyMembersList();

        // Pull-to-refresh starts over from page 1 and allows paging again; page 1 makes the
        // response replace memberList.
        swipeLy.setOnRefreshListener(() -> {
            page = 1;
            isCanLoad = true;
            loadMore = false;
            getSociatyMembersList();
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Shared by both scroll callbacks: onScrolled sets it from the scroll direction, and
            // onScrollStateChanged overwrites it from the last visible position.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stays -1 when the layout manager is none of the three known types, so the
                // last-item test below then fails.
                int lastVisibleItem = -1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // This screen uses a GridLayoutManager, which matches the first branch; staggered
                // grids report one position per span, and findMax picks the largest of them.
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    lastVisibleItem = findMax(lastPositions);
                }

                // The last visible position counts as at the end only when it equals itemCount -
                // 1; for example, position 5 of 6 items.
                if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

                // A new page is requested only when scrolling has stopped, the list cannot scroll
                // further down, isCanLoad is true, and the last item is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean canScrollDown = recyclerView.canScrollVertically(1);
                    if (!canScrollDown) {
                        if (isCanLoad) {
                            if (isSlidingToLast) {
                                page++;
                                // Paging is blocked until the response recomputes isCanLoad from
                                // the page size.
                                isCanLoad = false;  //防止重复加载
                                loadMore = true;
                                getSociatyMembersList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means scrolling toward the end; any other value, including 0,
                // clears the flag.
                if (dy > 0) {
                    isSlidingToLast = true;

                } else {
                    isSlidingToLast = false;
                }
            }
        });

    }

    /**
     * Grid rows show avatar, name and a role badge, and a tap opens the role dialog for other
     * members of the user's own guild.
     */
    public CommonAdapter<SociatyMembersListBean> createManagerAdapter() {
        return new CommonAdapter<SociatyMembersListBean>(this, R.layout.prevent_manager_item) {
            @Override
            protected void convert(ViewHolder holder, SociatyMembersListBean bean, int position) {
                RelativeLayout prevent_first_title = (RelativeLayout) holder.getView(R.id.manager_img_title);
                TextView manager_level = (TextView) holder.getView(R.id.manager_level);
                ImageView manager_img = (ImageView) holder.getView(R.id.manager_img);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), manager_img);
                // The badge is hidden first because holders are reused; the head takes precedence
                // over admin, and admin over hall owner, with the head getting its own background.
                manager_level.setVisibility(View.GONE);
                if (bean.isShaikh()) {
                    manager_level.setVisibility(View.VISIBLE);
                    prevent_first_title.setBackgroundResource(R.drawable.corner_50_prevent_first);
                    manager_level.setBackgroundResource(R.drawable.corner_50_prevent_first);
                    manager_level.setText("公会会长");
                } else if (bean.isAdmin()) {
                    manager_level.setVisibility(View.VISIBLE);
                    prevent_first_title.setBackgroundResource(R.drawable.corner_50_prevent_other);
                    manager_level.setBackgroundResource(R.drawable.corner_50_prevent_other);
                    manager_level.setText("公会助理");
                } else if (bean.isOwner()) {
                    manager_level.setVisibility(View.VISIBLE);
                    prevent_first_title.setBackgroundResource(R.drawable.corner_50_prevent_other);
                    manager_level.setBackgroundResource(R.drawable.corner_50_prevent_other);
                    manager_level.setText("公会厅主");
                }

                holder.setText(R.id.manager_name, bean.getName());

                // The dialog opens only when this is the user's own guild, the profile is loaded
                // and the row is not the user; the ids are compared as strings ignoring case, for
                // example 1024 against "1024".
                holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!IsOther && userBean != null) {
                            if (!String.valueOf(userBean.getId()).equalsIgnoreCase(bean.getUser_id())) {
                                showSettingDialog(bean);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * List rows show sex, charm value, name, avatar, wealth and charm level icons, a role label,
     * and an end marker on the last row.
     */
    public CommonAdapter<SociatyMembersListBean> createAdapter() {
        return new CommonAdapter<SociatyMembersListBean>(this, R.layout.prevent_detail_item) {
            @Override
            protected void convert(ViewHolder holder, SociatyMembersListBean bean, int position) {
                if (memberList != null) {
                    // When memberList has more than HttpConfig.NUMBER entries, the end marker
                    // appears only on the row at position memberList.size() - 1 and only after
                    // paging has stopped; other rows hide it.
                    if (memberList.size() > HttpConfig.NUMBER) {
                        if (!isCanLoad && memberList.size() - 1 == position) {
                            holder.setVisible(R.id.bottom_end_title, true);
                        } else {
                            holder.setVisible(R.id.bottom_end_title, false);
                        }

                    }
                }
                ImageView userSex = (ImageView) holder.getView(R.id.userSex);
                // Only "F" selects the girl icon; any other value, including null, selects the boy
                // icon.
                if ("F".equals(bean.getSex())) {
                    userSex.setBackgroundResource(R.mipmap.girl_comment);
                } else {
                    userSex.setBackgroundResource(R.mipmap.boy_comment);
                }


                holder.setText(R.id.card_num, String.valueOf(bean.getCharm_value()));
                holder.setText(R.id.item_name, bean.getName());
                ImageView item_img = (ImageView) holder.getView(R.id.item_img);
                GlideUtils.getGlideUtils().glideLoadToRadius(preventDetailActivity.this, bean.getUrl(), item_img);
                ImageView userDetailWealth = (ImageView) holder.getView(R.id.userDetailWealth);
                ImageView userDetailCharm = (ImageView) holder.getView(R.id.userDetailCharm);
                // A wealth level of 0 or less loads the level-1 image. A level of exactly 60 first
                // sets the icon height to 60 pixels, because LayoutParams sizes are in pixels.
                if (bean.getWealth() > 0) {
                    if (bean.getWealth() == 60) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userDetailWealth.getLayoutParams();
                        params.height = 60;
                        userDetailWealth.setLayoutParams(params);
                        GlideUtils.getGlideUtils().glideLoadToWealth(bean.getWealth(), userDetailWealth);
                    } else {
                        GlideUtils.getGlideUtils().glideLoadToWealth(bean.getWealth(), userDetailWealth);
                    }
                } else {
                    GlideUtils.getGlideUtils().glideLoadToWealth(1, userDetailWealth);
                }

                // A charm level of 0 or less falls back to level 1, and the member's sex is passed
                // along to choose the image.
                if (bean.getCharm() > 0) {
                    GlideUtils.getGlideUtils().glideLoadToCharm(bean.getCharm(), bean.getSex(), userDetailCharm);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToCharm(1, bean.getSex(), userDetailCharm);
                }
                // The role label is hidden before it is set because holders are reused; the
                // precedence is the same as in the grid.
                holder.setVisible(R.id.manager, false);
                if (bean.isShaikh()) {
                    holder.setVisible(R.id.manager, true);
                    holder.setText(R.id.manager, "公会会长");
                } else if (bean.isAdmin()) {
                    holder.setVisible(R.id.manager, true);
                    holder.setText(R.id.manager, "公会助理");
                } else if (bean.isOwner()) {
                    holder.setVisible(R.id.manager, true);
                    holder.setText(R.id.manager, "公会厅主");
                }
                // Uses the same conditions as the grid tap: own guild, profile loaded, and not the
                // user's own row.
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!IsOther && userBean != null) {
                            if (!String.valueOf(userBean.getId()).equalsIgnoreCase(bean.getUser_id())) {
                                showSettingDialog(bean);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * 退出公会对话框
     */
    private void showCommonDialog() {
        // Dims the window to half opacity while the confirmation is open; cancel restores full
        // opacity and dismisses the popup, and confirm starts exitSociaty, whose code 200 closes
        // the screen.
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        roomSettingPopupWindow = new CommonPopupWindow.Builder(context, "确认退出该公会?", "退出公会加入新公会需要7个工作日", "取消", "确认")
                .setPopupListener(new CommonPopupWindow.Builder.PopupListener() {
                    @Override
                    public void cancel() {
                        setBackgroundAlpha(1f);
                        roomSettingPopupWindow.dismiss();
                    }

                    @Override
                    public void other() {

                    }

                    @Override
                    public void cirform() {
                        exitSociaty();
                    }
                }).build();
        //在activity根布局中显示
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    //---------------   接口API相关

    /**
     * 取消公会成员设置
     */
    private void preventCancelSetting(String identity, String userId, int family) {
        // Sends identity, user_id and family in a plain HashMap, with family kept as an Integer.
        Map<String, Object> map = new HashMap<>();
        map.put("identity", identity);
        map.put("user_id", userId);
        map.put("family", family);
        APIRequest.getRequestInterface()
                .preventCancelSetting("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {

                            ResponseBody responseBody = responseBodyResponse.errorBody();
                            ResponseBody body = responseBodyResponse.body();
                            // Any non-null body counts as success and reloads the member list; the
                            // body's content is not read.
                            if (body != null) {
                                getSociatyMembersList();
                            } else {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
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

    /**
     * 公会成员设置
     */
    private void preventSetting(String identity, String userId, int family) {
        // Builds the signed role request the same way as sociatyApply: sorted keys, with "sign"
        // added only after it is computed.
        Map<String, String> map = new TreeMap<>();
        map.put("identity", identity);
        map.put("user_id", userId);
        map.put("family", String.valueOf(family));
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface()
                .preventSetting("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                                JsonObject data = body.get("data").getAsJsonObject();
                                int code = 500;
                                if (data.has("Code"))
                                    code = data.get("Code").getAsInt();
                                // A successful role change reloads the member list only when
                                // "response" is present, after showing that text; other codes only
                                // show the text.
                                if (code == 200) {
                                    if (data.has("response")) {
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                        getSociatyMembersList();
                                    }
                                } else {
                                    if (data.has("response"))
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                }

                            } else {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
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
     * @Title: removeMombers
     * @Description: 踢出公会成员
     */
    private void removeMombers(String userId) {
        // Removes one member by user id; it uses the same Code handling as exitSociaty, except
        // that 200 reloads the member list instead of closing the screen.
        APIRequest.getRequestInterface()
                .removeMombers("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        ResponseBody responseBody = responseBodyResponse.errorBody();
                        JsonObject body = responseBodyResponse.body();
                        if (body == null) {
                            try {
                                ToastUtils.ToastShow(responseBody != null ? HttPErrorUtils.getHttpErrorStr(responseBody.string()) : "网络连接错误,请重试");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        JsonObject data = body.getAsJsonObject("data");
                        // Expects "data" to hold both "Code" and "response".
                        int code = data.get("Code").getAsInt();
                        String message = data.get("response").getAsString();
                        // 200 reloads the list; 403 and 404 show the server text; any other code
                        // shows the errorBody message, or the server text when there is no
                        // errorBody.
                        if (code == 200) {
                            getSociatyMembersList();
                        } else if (code == 403) {
                            ToastUtils.ToastShowCenter(message);
                        } else if (code == 404) {
                            ToastUtils.ToastShowCenter(message);
                        } else {
                            try {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
                                    ToastUtils.ToastShowCenter(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinner on failure, and onComplete does the same on success.
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the introduction editor (666) is handled here; screens opened with
        // 777 are followed by onResume, which reloads the profile and members.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            getSociatyList("detail");
        }
    }

    /**
     * Builds the action sheet from the viewer's role and the tapped member's role, and the click
     * handler repeats the same branching so positions line up. Callers reach this only with
     * IsOther false and a loaded profile, which in getUserInfo requires a non-null family.
     */
    private void showSettingDialog(SociatyMembersListBean bean) {
        final String[] selectItem;
        // A head viewing a non-head sees: for a hall owner, [cancel owner, view profile]; for an
        // admin, [cancel admin, view profile]; for anyone else, [set admin, set owner, view
        // profile]. An admin viewing a member who is neither head nor admin sees [toggle owner,
        // view profile]. Everyone else sees only view profile.
        if (userBean.getFamily().isShaikh() && !bean.isShaikh()) {
            if (bean.isOwner()) {
                selectItem = new String[]{bean.isOwner() ? "取消厅主" : "设为厅主", "查看资料"};
            } else if (bean.isAdmin()) {
                selectItem = new String[]{bean.isAdmin() ? "取消助理" : "设为助理", "查看资料"};
            } else
                selectItem = new String[]{bean.isAdmin() ? "取消助理" : "设为助理", bean.isOwner() ? "取消厅主" : "设为厅主", "查看资料"};
        } else if (userBean.getFamily().isAdmin()
                && !bean.isShaikh() && !bean.isAdmin()) {
            selectItem = new String[]{bean.isOwner() ? "取消厅主" : "设为厅主", "查看资料"};
        } else if (userBean.getFamily().isOwner() && !bean.isShaikh()) {
            selectItem = new String[]{"查看资料"};
        } else {
            selectItem = new String[]{"查看资料"};
        }

        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setOthers(selectItem)
                .setOnItemClickListener((o, position) -> {

                    // Mirrors the item lists above: the "owner" or "admin" identity string is sent
                    // to preventCancelSetting when the member already holds that role, and to
                    // preventSetting otherwise.
                    if (userBean.getFamily().isShaikh() && !bean.isShaikh()) {
                        if (bean.isOwner()) {
                            switch (position) {
                                case 0:
                                    if (bean.isOwner()) {
                                        preventCancelSetting("owner", bean.getUser_id(), sociatyListBean.getId());
                                    } else {
                                        preventSetting("owner", bean.getUser_id(), sociatyListBean.getId());
                                    }
                                    break;
                                case 1:
                                    // The profile screen receives the member id parsed as an int,
                                    // and an empty id opens nothing.
                                    if (!StringUtil.isEmpty(bean.getUser_id())) {
                                        Intent intent = new Intent(this, UserDetailActivity.class);
                                        intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                        startActivity(intent);
                                    }
                                    break;
                            }
                        } else if (bean.isAdmin()) {
                            switch (position) {
                                case 0:
                                    if (bean.isAdmin()) {
                                        preventCancelSetting("admin", bean.getUser_id(), sociatyListBean.getId());
                                    } else {
                                        preventSetting("admin", bean.getUser_id(), sociatyListBean.getId());
                                    }
                                    break;
                                case 1:
                                    if (!StringUtil.isEmpty(bean.getUser_id())) {
                                        Intent intent = new Intent(this, UserDetailActivity.class);
                                        intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                        startActivity(intent);
                                    }
                                    break;
                            }
                        } else {
                            // For a member without a role, the three items map to 0 toggle admin,
                            // 1 toggle owner and 2 view profile.
                            switch (position) {
                                case 0:
                                    if (bean.isAdmin()) {
                                        preventCancelSetting("admin", bean.getUser_id(), sociatyListBean.getId());
                                    } else {
                                        preventSetting("admin", bean.getUser_id(), sociatyListBean.getId());
                                    }
                                    break;
                                case 1:
                                    if (bean.isOwner()) {
                                        preventCancelSetting("owner", bean.getUser_id(), sociatyListBean.getId());
                                    } else {
                                        preventSetting("owner", bean.getUser_id(), sociatyListBean.getId());
                                    }
                                    break;
                                case 2:
                                    if (!StringUtil.isEmpty(bean.getUser_id())) {
                                        Intent intent = new Intent(this, UserDetailActivity.class);
                                        intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                        startActivity(intent);
                                    }
                                    break;
                            }
                        }
                    } else if (userBean.getFamily().isAdmin()
                            && !bean.isShaikh() && !bean.isAdmin()) {
                        switch (position) {
                            case 0:
                                if (bean.isOwner()) {
                                    preventCancelSetting("owner", bean.getUser_id(), sociatyListBean.getId());
                                } else {
                                    preventSetting("owner", bean.getUser_id(), sociatyListBean.getId());
                                }
                                break;
                            case 1:
                                if (!StringUtil.isEmpty(bean.getUser_id())) {
                                    Intent intent = new Intent(this, UserDetailActivity.class);
                                    intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                    startActivity(intent);
                                }
                                break;
                        }
                    } else if (position == 0) {
                        if (!StringUtil.isEmpty(bean.getUser_id())) {
                            Intent intent = new Intent(this, UserDetailActivity.class);
                            intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                            startActivity(intent);
                        }
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * 更多对话框
     */
    private void showMoreDialog() {
        // These default items are used when the profile or family is missing; style then keeps its
        // current value, which is 0 at start and after every click, so the head mapping applies.
        String[] selectItem = new String[]{"踢出公会", "邀请入会", "入会审批"};
        if (userBean != null && null != userBean.getFamily()) {
            // Items per role: the head gets kick, invite and approve; an admin also gets exit; a
            // hall owner gets invite, approve and exit; an ordinary member gets invite and exit.
            if (userBean.getFamily().isIsShaikh()) {//会长
                style = 0;
                selectItem = new String[]{"踢出公会", "邀请入会", "入会审批"};
            } else if (userBean.getFamily().isAdmin()) {//助理
                style = 1;
                selectItem = new String[]{"踢出公会", "邀请入会", "入会审批", "退出公会"};
            } else if (userBean.getFamily().isOwner()) {//厅主
                style = 2;
                selectItem = new String[]{"邀请入会", "入会审批", "退出公会"};
            } else {//一般
                style = 3;
                selectItem = new String[]{"邀请入会", "退出公会"};
            }
        }
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setOthers(selectItem)
                .setOnItemClickListener((o, position) -> {
                    // Each role maps positions to actions. The check screen receives the guild
                    // bean and a "from" mode (1 kick, 3 invite, 2 approval), while exit opens the
                    // confirmation popup.
                    switch (style) {
                        case 0:
                            switch (position) {
                                case 0:
                                    Intent intent = new Intent(context, preventCheckActivity.class);
                                    intent.putExtra("sociatyListBean", sociatyListBean);
                                    intent.putExtra("from", 1);
                                    startActivityForResult(intent, 777);//踢出公会
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(context, preventCheckActivity.class);
                                    intent1.putExtra("sociatyListBean", sociatyListBean);
                                    intent1.putExtra("from", 3);
                                    startActivityForResult(intent1, 777);//邀请入会
                                    break;
                                case 2:
                                    Intent intent2 = new Intent(context, preventCheckActivity.class);
                                    intent2.putExtra("sociatyListBean", sociatyListBean);
                                    intent2.putExtra("from", 2);
                                    startActivityForResult(intent2, 777);//入会审批
                                    break;
                            }
                            break;
                        case 1:
                            switch (position) {
                                case 0:
                                    Intent intent = new Intent(context, preventCheckActivity.class);
                                    intent.putExtra("sociatyListBean", sociatyListBean);
                                    intent.putExtra("from", 1);
                                    startActivityForResult(intent, 777);//踢出公会
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(context, preventCheckActivity.class);
                                    intent1.putExtra("sociatyListBean", sociatyListBean);
                                    intent1.putExtra("from", 3);
                                    startActivityForResult(intent1, 777);//邀请入会
                                    break;
                                case 2:
                                    Intent intent2 = new Intent(context, preventCheckActivity.class);
                                    intent2.putExtra("sociatyListBean", sociatyListBean);
                                    intent2.putExtra("from", 2);
                                    startActivityForResult(intent2, 777);//入会审批
                                    break;
                                case 3:
                                    showCommonDialog();//退出公会
                                    break;
                            }
                            break;
                        case 2:
                            switch (position) {
                                case 0:
                                    Intent intent2 = new Intent(context, preventCheckActivity.class);
                                    intent2.putExtra("sociatyListBean", sociatyListBean);
                                    intent2.putExtra("from", 3);
                                    startActivityForResult(intent2, 777);//邀请入会
                                    break;
                                case 1:
                                    Intent intent = new Intent(context, preventCheckActivity.class);
                                    intent.putExtra("sociatyListBean", sociatyListBean);
                                    intent.putExtra("from", 2);
                                    startActivityForResult(intent, 777);//入会审批
                                    break;
                                case 2:
                                    showCommonDialog();//退出公会
                                    break;
                            }
                            break;
                        case 3:
                            switch (position) {
                                case 0:
                                    Intent intent = new Intent(context, preventCheckActivity.class);
                                    intent.putExtra("sociatyListBean", sociatyListBean);
                                    intent.putExtra("from", 3);
                                    startActivityForResult(intent, 777);//邀请入会
                                    break;
                                case 1:
                                    showCommonDialog();//退出公会
                                    break;
                            }
                            break;
                    }
                    // Reset so that a later menu built without a profile falls back to the head
                    // mapping, which matches its default items.
                    style = 0;
                })
                .build()
                .setCancelable(true)
                .show();
    }
}
