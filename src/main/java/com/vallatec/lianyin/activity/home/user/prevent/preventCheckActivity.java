/*
 * Shows one of three guild-management lists, chosen by the "from" intent extra: members who can be
 * kicked (1), join requests to review (2), or users to invite (3). onCreate reads the extra and
 * the selected guild, initFriend builds three RecyclerViews with their adapters and one shared
 * paging listener, and then the fetch method for the chosen mode runs. Each fetch sends a
 * Bearer-token request, reads data.Code and data.response from the JSON body, refills a backing
 * list and its adapter, and shows one recycler or the empty view. The fields page, count and
 * isCanLoad control paging in every mode. Row actions (kick, approve or refuse, delete a request,
 * invite) send more requests and then re-fetch or update the row.
 */
package com.vallatec.lianyin.activity.home.user.prevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.vallatec.lianyin.activity.home.room.room.bottom.RoomSettingPopupWindow;
import com.vallatec.lianyin.bean.InviteMemberBean;
import com.vallatec.lianyin.bean.SociatyApplyListBean;
import com.vallatec.lianyin.bean.SociatyKickListBean;
import com.vallatec.lianyin.bean.SociatyListBean;
import com.vallatec.lianyin.bean.SociatyMembersListBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 公会成员管理
 */
public class preventCheckActivity extends BaseActivity {
    /**
     * Root layout of the screen. getLayout returns it, and both confirmation popups are centred on
     * it.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Shows the invite list (sociatyListBean through mRecycleAdapter), used in mode 3.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Empty-state container. Each fetch shows it in place of all three recyclers when its list
     * ends up with no rows.
     */
    @BindView(R.id.empty_null)
    LinearLayout empty_null;
    /**
     * Text inside the empty state. It is set to a fixed "no such user" string in mode 1, or to the
     * server's response text when an invite search fails.
     */
    @BindView(R.id.empty_name)
    TextView empty_name;
    @BindView(R.id.title_name)
    TextView title_name;
    /**
     * Shows join requests (SociatyApplyListBean through mRecycleApplyAdapter), used in mode 2.
     */
    @BindView(R.id.recycler_apply)
    RecyclerView recycler_apply;
    /**
     * Shows kickable members (kickListBean through mRecycleKickAdapter), used in mode 1.
     */
    @BindView(R.id.recycler_kick)
    RecyclerView recycler_kick;
    /**
     * Search bar container. It is hidden in mode 2, where the search button has no action.
     */
    @BindView(R.id.search_title)
    LinearLayout search_title;
    /**
     * Search input. Clearing it reloads the current mode's default list, but a search itself only
     * starts from the search button.
     */
    @BindView(R.id.search)
    EditText search;

    /**
     * Pull-to-refresh container. Every list request's onError and onComplete call refresh() to
     * stop its spinner.
     */
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;

    /**
     * Set to this activity in onCreate and passed to the layout managers and popup builders.
     */
    private Context context;
    /**
     * Adapter for mRecycler. It is created in initFriend, and after each fetch it receives the
     * whole sociatyListBean again.
     */
    CommonAdapter<SociatyListBean> mRecycleAdapter;
    /**
     * Adapter for recycler_apply, filled from SociatyApplyListBean.
     */
    CommonAdapter<SociatyApplyListBean> mRecycleApplyAdapter;
    /**
     * Adapter for recycler_kick, filled from kickListBean.
     */
    CommonAdapter<SociatyKickListBean> mRecycleKickAdapter;
    List<SociatyMembersListBean> memberList = new ArrayList<SociatyMembersListBean>();
    /**
     * Signed-in user read from preferences. Its id is used to drop the user's own entry from
     * search results.
     */
    private UserBean userBean;
    /**
     * User id of the guild's shaikh entry, or -1 when there is no selected guild or no entry is
     * flagged. Search results skip this id so the leader cannot be kicked or invited.
     */
    private int famalyUserId = -1;
    /**
     * Backing list for join requests. The field has the same name as its element type, so in
     * expressions such as .size() or .clear() the name refers to this field, while in declarations
     * and in .class it names the type.
     */
    List<SociatyApplyListBean> SociatyApplyListBean = new ArrayList<SociatyApplyListBean>();
    /**
     * Backing list for the invite list. sendInvisit indexes into it by adapter position, so its
     * order must match the adapter's order.
     */
    List<SociatyListBean> sociatyListBean = new ArrayList<SociatyListBean>();
    /**
     * Backing list for the kick list, filled by getSociatyMembersList and searchMessage.
     */
    List<SociatyKickListBean> kickListBean = new ArrayList<SociatyKickListBean>();
    List<InviteMemberBean> inviteListBean = new ArrayList<InviteMemberBean>();
    /**
     * Stays -1 when the intent has no "from" extra. In that case no list is fetched, and the
     * search button and search clearing do nothing.
     */
    int from;//1:踢出公会，2：入会审批, 3:邀请入会
    /**
     * Guild passed in by the caller. Its id is sent with member searches and with invites, and its
     * shaikh entries set famalyUserId.
     */
    SociatyListBean sociatySelectedBean;

    /**
     * Page size sent with every list request. A page shorter than this marks the last page. For
     * example, 7 rows with count 20 sets isCanLoad to false.
     */
    int count = 20;
    /**
     * True while more pages may exist. The scroll listener sets it to false as soon as it requests
     * a page, and each successful response sets it again from the row count, so two scrolls cannot
     * request the same page twice.
     */
    private boolean isCanLoad = true;
    /**
     * Page number sent to the server, starting at 1. Only a response for page 1 clears the backing
     * list. Later pages append to it.
     */
    private int page = 1;//分页

    private boolean loadMore = false;//是否加载更多
    private boolean IsInvite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views (title_name, search, the recyclers) are used after this call, so they
        // must already be bound when it returns.
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        Intent intent = getIntent();
        // The mode extra. It defaults to -1 when absent.
        from = intent.getIntExtra("from", -1);
        sociatySelectedBean = (SociatyListBean) intent.getSerializableExtra("sociatyListBean");
        // Finds the leader among the guild's shaikh entries. The loop does not stop at the first
        // match, so if two entries were flagged, the last one's user_id would win.
        if (sociatySelectedBean != null && sociatySelectedBean.getShaikh() != null) {
            for (int i = 0; i < sociatySelectedBean.getShaikh().size(); i++) {
                if (sociatySelectedBean.getShaikh().get(i).isShaikh()) {
                    famalyUserId = sociatySelectedBean.getShaikh().get(i).getUser_id();
                }
            }
        }
        // Must run before any fetch, because the fetch callbacks call addAll on the adapters
        // created here without checking for null.
        initFriend();
        // Each mode sets the title and loads its first page with the current page value, which is
        // 1 on a fresh start.
        if (from == 1) {
            title_name.setText("踢出公会");
            //公会成员信息
            getSociatyMembersList();
        } else if (from == 2) {
            title_name.setText("入会审批");
            search_title.setVisibility(View.GONE);
            //入会申请信息
            exitSociaty();
        } else if (from == 3) {
            title_name.setText("邀请入会");
            // The invite list is always requested with state "2", here, on refresh, on paging and
            // when the search is cleared.
            getInviteUserList("2");
        }
        // Only afterTextChanged does anything. It reloads the mode's default list when the field
        // becomes empty, so results of an earlier search are replaced once the query is erased.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, deleting the last character of "abc" leaves "", which in mode 1
                // calls getSociatyMembersList. Typing "ab" triggers nothing.
                String content = editable.toString();
                if (StringUtil.isEmpty(content)) {
                    if (from == 1) {
                        getSociatyMembersList();
                    } else if (from == 2) {
                        exitSociaty();
                    } else if (from == 3) {
                        getInviteUserList("2");
                    }
                }
            }
        });
    }

    @Override
    public void initBind() {
        // Binds every @BindView field and @OnClick method in this activity to the layout views.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies the ids bound above.
        return R.layout.activity_prevent_check;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Returns the root layout, which popups are also centred on.
        return conss;
    }

    @OnClick({R.id.title_back, R.id.search_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_btn:
                if (from == 1) {
                    // Mode 1 searches guild members by the typed text.
                    searchMessage(search.getText().toString());
                } else if (from == 2) {

                } else if (from == 3) {
                    // Mode 3 searches invitable users by the typed text, starting again from page
                    // 1.
                    getInviteSearchUserList(search.getText().toString());
                }
                break;

        }
    }

    //踢出公会搜索
    private void searchMessage(String content) {
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Sends the query together with the selected guild's id. The result replaces what the kick
        // list shows, using the same paging rules as getSociatyMembersList, but the current page
        // is not reset here.
        APIRequest.getRequestInterface().searchMembers(token, content, String.valueOf(sociatySelectedBean.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            String errorMsg;
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject viewFollow = jsonObject.get("data").getAsJsonObject();
                                // 500 is the fallback when data has no Code, so a missing code
                                // falls to the branch that changes nothing.
                                int Code = 500;
                                if (viewFollow.has("Code")) {
                                    Code = viewFollow.get("Code").getAsInt();
                                }
                                // The adapter is cleared before the code is checked, so a non-200
                                // reply leaves the kick list showing no rows.
                                if (mRecycleKickAdapter != null) {
                                    mRecycleKickAdapter.clear();
                                }
                                if (Code == 200) {
                                    JsonArray response = viewFollow.getAsJsonArray("response");
                                    // The last page is detected by size: 20 rows with count 20
                                    // keeps paging on, 19 rows stops it.
                                    if (response.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    // On page 1 the old members are dropped. On later pages new
                                    // rows are appended, and the adapter is then refilled with the
                                    // whole list.
                                    if (page == 1) {
                                        if (kickListBean.size() > 0) {
                                            kickListBean.clear();
                                        }
                                    }
                                    for (int i = 0; i < response.size(); i++) {
                                        SociatyKickListBean Bean = new Gson().fromJson(response.get(i), SociatyKickListBean.class);
                                        // Drops the signed-in user and the guild leader from the
                                        // results. For example, with user id 5 and leader 9, rows
                                        // with user_id 5 or 9 are skipped.
                                        if (userBean.getId() != Bean.getUser_id() && famalyUserId != Bean.getUser_id()) {
                                            kickListBean.add(Bean);
                                        }
                                    }
                                    if (kickListBean.size() > 0) {
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.VISIBLE);
                                        mRecycler.setVisibility(View.GONE);
                                        empty_null.setVisibility(View.GONE);
                                        // The adapter was cleared above, so adding the full
                                        // backing list makes it show every page loaded so far, not
                                        // just this one.
                                        mRecycleKickAdapter.addAll(kickListBean);
                                        mRecycleKickAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty result after filtering shows the fixed "no such
                                        // user" text.
                                        empty_name.setText("暂无此用户");
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.GONE);
                                        empty_null.setVisibility(View.VISIBLE);
                                    }
                                } else if (Code == 404) {
                                    mRecycler.setVisibility(View.GONE);
                                    empty_null.setVisibility(View.VISIBLE);
                                }
                            } else if (errorBody != null) {
                                errorMsg = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorMsg));
                            } else {
                                // With neither a body nor an error body, a generic network error
                                // toast is shown.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            // Reading the error body can throw IOException. It is only printed, so
                            // no toast appears in that case.
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is handed to ErrorObserver's own handling. This search does
                        // not touch the refresh spinner.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //邀请入会搜索
    private void getInviteSearchUserList(String search) {
        // Each invite search starts over at page 1, so the backing list is replaced, not extended.
        page = 1;
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Requests invitable users with state "1" and the typed text, using the shared count and
        // page.
        APIRequest.getRequestInterface().getInviteSearchUserList(token, "1", search, count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            String errorMsg;
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                int Code = 500;
                                if (data.has("Code")) {
                                    Code = data.get("Code").getAsInt();
                                }
                                // The invite backing list and its adapter are both emptied before
                                // the code is checked, so any reply, successful or not, replaces
                                // what was shown before.
                                if (sociatyListBean.size() > 0) {
                                    sociatyListBean.clear();
                                }
                                if (mRecycleAdapter != null) {
                                    mRecycleAdapter.clear();
                                }
                                if (Code == 200) {
                                    JsonArray mListArray = data.getAsJsonArray("response");
                                    // Same last-page rule as the other lists: fewer than count
                                    // rows turns paging off.
                                    if (mListArray.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    if(page == 1){
                                        if (sociatyListBean.size() > 0) {
                                            sociatyListBean.clear();
                                        }
                                    }
                                    for (int i = 0; i < mListArray.size(); i++) {
                                        SociatyListBean Bean = new Gson().fromJson(mListArray.get(i), SociatyListBean.class);
                                        // This list is filtered by getId, not by getUser_id,
                                        // against the signed-in user and the leader.
                                        if (userBean.getId() != Bean.getId() && famalyUserId != Bean.getId()) {
                                            // Marks the row as not yet invited, so createAdapter
                                            // shows an enabled invite button for it.
                                            Bean.setSend(true);
                                            sociatyListBean.add(Bean);
                                        }
                                    }
                                    if (sociatyListBean.size() > 0) {
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.VISIBLE);
                                        empty_null.setVisibility(View.GONE);
                                        mRecycleAdapter.addAll(sociatyListBean);
                                        mRecycleAdapter.notifyDataSetChanged();
                                    } else {
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.GONE);
                                        empty_null.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A non-200 reply shows the server's response text, when
                                    // present, in the empty view.
                                    if (data.has("response")) {
                                        empty_name.setText(data.get("response").getAsString());
                                    }
                                    recycler_apply.setVisibility(View.GONE);
                                    recycler_kick.setVisibility(View.GONE);
                                    mRecycler.setVisibility(View.GONE);
                                    empty_null.setVisibility(View.VISIBLE);
                                }
                            } else if (errorBody != null) {
                                errorMsg = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorMsg));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is stopped whether the request fails or completes.
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    //邀请入会
    private void getInviteUserList(String state) {
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Loads the default invite list for the given state with the shared page and count. Unlike
        // the search, it keeps the current page, so paging appends to the list.
        APIRequest.getRequestInterface().getInviteUserList(token, state, count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            String errorMsg;
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                int Code = 500;
                                if (data.has("Code")) {
                                    Code = data.get("Code").getAsInt();
                                }
                                if (mRecycleAdapter != null) {
                                    mRecycleAdapter.clear();
                                }
                                // "response" is read and used only when Code is 200.
                                if (Code == 200) {
                                    JsonArray mListArray = data.getAsJsonArray("response");
                                    if (mListArray.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    if (page == 1) {
                                        if (sociatyListBean.size() > 0) {
                                            sociatyListBean.clear();
                                        }
                                    }
                                    // Every returned row is kept and marked not yet invited. There
                                    // is no filter for the current user or the leader here.
                                    for (int i = 0; i < mListArray.size(); i++) {
                                        SociatyListBean Bean = new Gson().fromJson(mListArray.get(i), SociatyListBean.class);
                                        Bean.setSend(true);
                                        sociatyListBean.add(Bean);
                                    }
                                    // Shows mRecycler when rows exist, otherwise the empty view
                                    // with its current text.
                                    if (sociatyListBean.size() > 0) {
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.VISIBLE);
                                        empty_null.setVisibility(View.GONE);
                                        mRecycleAdapter.addAll(sociatyListBean);
                                        mRecycleAdapter.notifyDataSetChanged();
                                    } else {
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.GONE);
                                        empty_null.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (errorBody != null) {
                                // The error body is converted and shown as a toast, the same as
                                // the other fetches.
                                errorMsg = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorMsg));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Stops the pull-to-refresh spinner once the request has finished.
                        refresh();
                    }
                });
    }

    private void refresh() {
        // Stops the spinner only when the view exists and is spinning, so callers can call this
        // after any request without checking first.
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    //公会成员列表
    private void getSociatyMembersList() {
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Loads one page of guild members for the kick list through getKickUser. Pull-to-refresh,
        // paging, a cleared search and a successful kick all call this.
        APIRequest.getRequestInterface().getKickUser(token, count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            String errorMsg;
                            JsonObject jsonObject = jsonObjectResponse.body();
                            // Runs before the body is checked, so it runs on every response that
                            // reaches onNext, including the error-body paths.
                            ProDismiss();
                            if (jsonObject != null) {
                                JsonObject viewFollow = jsonObject.get("data").getAsJsonObject();
                                int Code = 500;
                                if (viewFollow.has("Code")) {
                                    Code = viewFollow.get("Code").getAsInt();
                                }
                                // The kick adapter is cleared first, so a non-200 reply leaves the
                                // list with no rows shown.
                                if (mRecycleKickAdapter != null) {
                                    mRecycleKickAdapter.clear();
                                }
                                if (Code == 200) {
                                    JsonArray response = viewFollow.getAsJsonArray("response");
                                    if (response.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    // Page 1 replaces the member list. Later pages append to it.
                                    if (page == 1) {
                                        if (kickListBean.size() > 0) {
                                            kickListBean.clear();
                                        }
                                    }
                                    for (int i = 0; i < response.size(); i++) {
                                        SociatyKickListBean Bean = new Gson().fromJson(response.get(i), SociatyKickListBean.class);
                                        // Unlike searchMessage, this list keeps every row,
                                        // including the current user and the leader.
                                        kickListBean.add(Bean);
                                    }
                                    if (kickListBean.size() > 0) {
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.VISIBLE);
                                        mRecycler.setVisibility(View.GONE);
                                        empty_null.setVisibility(View.GONE);
                                        mRecycleKickAdapter.addAll(kickListBean);
                                        mRecycleKickAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty member list shows the fixed "no such user" text
                                        // in the empty view.
                                        empty_name.setText("暂无此用户");
                                        recycler_apply.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.GONE);
                                        empty_null.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (errorBody != null) {
                                // The error body is turned into a toast message, and any
                                // IOException while reading it is only printed.
                                errorMsg = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorMsg));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    //入会申请列表
    private void exitSociaty() {
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Loads one page of join requests. It is called in mode 2 on start, on refresh and on
        // paging, and after a request is approved, refused or deleted.
        APIRequest.getRequestInterface().getApplyList(token, count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            String errorMsg;
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {

                                JsonObject viewFollow = jsonObject.get("data").getAsJsonObject();
                                int Code = 500;
                                if (viewFollow.has("Code")) {
                                    Code = viewFollow.get("Code").getAsInt();
                                }
                                // The apply adapter is cleared before the code is checked, so a
                                // non-200 reply shows no rows.
                                if (mRecycleApplyAdapter != null) {
                                    mRecycleApplyAdapter.clear();
                                }
                                if (Code == 200) {
                                    JsonArray response = viewFollow.getAsJsonArray("response");
                                    // Fewer than count rows marks the last page and stops scroll
                                    // paging.
                                    if (response.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    // Page 1 replaces the stored requests. Later pages are
                                    // appended, and the adapter then receives the whole list.
                                    if (page == 1) {
                                        if (SociatyApplyListBean.size() > 0) {
                                            SociatyApplyListBean.clear();
                                        }
                                    }
                                    for (int i = 0; i < response.size(); i++) {
                                        SociatyApplyListBean Bean = new Gson().fromJson(response.get(i), SociatyApplyListBean.class);
                                        SociatyApplyListBean.add(Bean);
                                    }
                                    // Shows recycler_apply when requests exist, otherwise the
                                    // empty view.
                                    if (SociatyApplyListBean.size() > 0) {
                                        mRecycler.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        recycler_apply.setVisibility(View.VISIBLE);
                                        empty_null.setVisibility(View.GONE);
                                        mRecycleApplyAdapter.addAll(SociatyApplyListBean);
                                        mRecycleApplyAdapter.notifyDataSetChanged();
                                    } else {
                                        mRecycler.setVisibility(View.GONE);
                                        recycler_kick.setVisibility(View.GONE);
                                        recycler_apply.setVisibility(View.GONE);
                                        empty_null.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (errorBody != null) {
                                // The error body is read and shown as a toast through
                                // HttPErrorUtils.
                                errorMsg = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorMsg));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Stops the spinner after the apply request has finished.
                        refresh();
                    }
                });
    }

    //入会申请列表长按删除
    public void showDeleteDialog(String userId) {
        // Asks the user to confirm deleting one join request. The background is dimmed to half
        // opacity while the popup is open.
        String content = "是否删除这条申请记录？";
        String confirm = "确定";
        setBackgroundAlpha(0.5f);
        // The popup is stored in a field so the listener callbacks can dismiss this same instance.
        // Each call replaces it.
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, content, confirm)
                .setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
                    @Override
                    public void cancel() {
                        // Cancel restores full opacity and closes the popup without sending a
                        // request.
                        setBackgroundAlpha(1f);
                        roomSettingPopupWindow.dismiss();
                    }

                    @Override
                    public void cirform() {
                        // Confirm restores the background and closes the popup before the delete
                        // request is sent.
                        setBackgroundAlpha(1f);
                        roomSettingPopupWindow.dismiss();
                        removeApply(userId);//删除申请记录
                    }
                }).build();
        // The popup is centred on the root layout with no offset.
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    /**
     * Most recent delete-confirmation popup. showDeleteDialog sets it, and its callbacks dismiss
     * it.
     */
    RoomSettingPopupWindow roomSettingPopupWindow;

    //删除申请记录
    private void removeApply(String userId) {
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Deletes the join request for the given user id. On success the request list is reloaded
        // from the current page.
        APIRequest.getRequestInterface().removeApply(token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        responseBodyResponse.errorBody();
                        JsonObject jsonObject = responseBodyResponse.body();
                        // A reply without a body is ignored, with no message.
                        if (jsonObject == null) {
                            return;
                        }
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        // Code and response are read without the has() checks the fetches use.
                        int Code = data.get("Code").getAsInt();
                        String response = data.get("response").getAsString();
                        // 200 reloads the request list. 403 and 404 show the server's text in the
                        // centre. Any other code does nothing.
                        if (Code == 200) {
                            //删除成功
                            exitSociaty();
                        } else if (Code == 403) {
                            ToastUtils.ToastShowCenter(response);
                        } else if (Code == 404) {
                            ToastUtils.ToastShowCenter(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    //踢出公会成员
    private void removeMombers(String userId) {
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // Removes the member with the given user id from the guild. On success the member list is
        // reloaded.
        APIRequest.getRequestInterface().removeMombers(token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        responseBodyResponse.errorBody();
                        JsonObject body = responseBodyResponse.body();
                        if (body != null) {
                            JsonObject jsonObject = body.getAsJsonObject("data");
                            int Code = jsonObject.get("Code").getAsInt();
                            String response = jsonObject.get("response").getAsString();
                            // 200 reloads the kick list, so the removed member drops out of it.
                            // 403 and 404 show the server's message.
                            if (Code == 200) {
                                //删除成功
                                getSociatyMembersList();
                            } else if (Code == 403) {
                                ToastUtils.ToastShowCenter(response);
                            } else if (Code == 404) {
                                ToastUtils.ToastShowCenter(response);
                            } else {
                                // For any other code, a message is toasted only when an error body
                                // is present.
                                try {
                                    ResponseBody errorBody = responseBodyResponse.errorBody();
                                    if (errorBody != null) {
                                        String error = HttPErrorUtils.getHttpErrorStr(errorBody.string());
                                        ToastUtils.ToastShow(error);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both error and completion stop the pull-to-refresh spinner.
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }


    private void initFriend() {
        // All three lists are set up at once, whatever the mode. Each fetch later shows its own
        // recycler and hides the other two.
        mRecycleApplyAdapter = createApplyAdapter();
        // A GridLayoutManager with one vertical span lays items out as a plain vertical list.
        LinearLayoutManager micLayoutManager3 = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recycler_apply.setLayoutManager(micLayoutManager3);
        recycler_apply.setAdapter(mRecycleApplyAdapter);


        mRecycleKickAdapter = createKickAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recycler_kick.setLayoutManager(micLayoutManager);
        recycler_kick.setAdapter(mRecycleKickAdapter);

        mRecycleAdapter = createAdapter();
        LinearLayoutManager micLayoutManager2 = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager2);
        mRecycler.setAdapter(mRecycleAdapter);
        // Pull-to-refresh goes back to page 1 and turns paging back on, so the next response
        // replaces the backing list.
        swipeLy.setOnRefreshListener(() -> {
            page = 1;
            isCanLoad = true;
            loadMore = false;
            if (from == 1) {
                getSociatyMembersList();
            } else if (from == 2) {
                exitSociaty();
            } else if (from == 3) {
                //邀請好友列表
                getInviteUserList("2");
            }
        });
        // The same listener is attached to all three lists. The branch on from picks the request.
        RecyclerView.OnScrollListener pagingListener = new RecyclerView.OnScrollListener() {
            // Records whether the latest scroll moved downward. The three recyclers share this
            // listener, so they also share this flag.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page load starts only when scrolling has stopped, the list cannot scroll
                // further down, more pages may exist, and the last movement was downward.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean canScrollDown = recyclerView.canScrollVertically(1);
                    if (!canScrollDown && isCanLoad) {
                        if (isSlidingToLast) {
                            // For example, from page 1 it asks for page 2 and sets isCanLoad to
                            // false until that response decides again. If the response is not a
                            // 200 reply, paging stays off until a refresh.
                            page += 1;
                            isCanLoad = false;
                            loadMore = true;
                            if (from == 1) {
                                getSociatyMembersList();
                            } else if (from == 2) {
                                exitSociaty();
                            } else if (from == 3) {
                                //邀請好友列表
                                getInviteUserList("2");
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means the content moved up because the user dragged downward. Zero
                // or negative dy clears the flag, so scrolling back to the top never starts a
                // load.
                super.onScrolled(recyclerView, dx, dy);
                // dy>0 表示向下滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }

        };
        mRecycler.addOnScrollListener(pagingListener);
        recycler_kick.addOnScrollListener(pagingListener);
        recycler_apply.addOnScrollListener(pagingListener);
    }

    /**
     * Builds rows for join requests. Each row shows the user's avatar, sex, level icons and the
     * request's state, and has approve, refuse and long-press-to-delete actions.
     */
    public CommonAdapter<SociatyApplyListBean> createApplyAdapter() {
        return new CommonAdapter<SociatyApplyListBean>(this, R.layout.item_prevent_apply) {
            @Override
            protected void convert(ViewHolder holder, SociatyApplyListBean bean, int position) {
                // The end-of-list footer is only handled when there are more than
                // HttpConfig.NUMBER rows. Otherwise its visibility is not touched here.
                if (SociatyApplyListBean != null && SociatyApplyListBean.size() > HttpConfig.NUMBER) {
                    // The footer appears on the last row once no more pages exist.
                    if (!isCanLoad && SociatyApplyListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);//加载底部更多界面
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);//不加载底部更多
                    }
                }
                ImageView userSex = ((ImageView) holder.getView(R.id.userSex));
                // Only "F" selects the girl icon. Any other value, including null, shows the boy
                // icon.
                if ("F".equals(bean.getSex())) {
                    userSex.setBackgroundResource(R.mipmap.girl_comment);
                } else {
                    userSex.setBackgroundResource(R.mipmap.boy_comment);
                }
                ImageView userDetailWealth = ((ImageView) holder.getView(R.id.userDetailWealth));
                ImageView userDetailCharm = ((ImageView) holder.getView(R.id.userDetailCharm));
                // A wealth value of 0 or less loads the icon for level 1. Exactly 60 also sets the
                // icon's layout height to 60 pixels before loading.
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
                // The charm icon falls back to level 1 in the same way when the value is 0 or
                // less.
                if (bean.getCharm() > 0) {
                    GlideUtils.getGlideUtils().glideLoadToCharm(bean.getCharm(), bean.getSex(), userDetailCharm);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToCharm(1, bean.getSex(), userDetailCharm);
                }
                // The state is compared without case. "yes" or "YES" shows the approved label,
                // "refuse" shows the refused label, and any other value, including null, hides the
                // label and shows the add_sociaty controls.
                if ("yes".equalsIgnoreCase(bean.getState())) {
                    holder.setText(R.id.prevent_num, "已同意");
                    holder.setVisible(R.id.prevent_num, true);//踢出还是已同意
                    holder.setVisible(R.id.add_sociaty, false);
                } else if ("refuse".equalsIgnoreCase(bean.getState())) {
                    holder.setText(R.id.prevent_num, "已拒绝");
                    holder.setVisible(R.id.prevent_num, true);//踢出还是已同意
                    holder.setVisible(R.id.add_sociaty, false);
                } else {
                    holder.setVisible(R.id.prevent_num, false);//踢出还是已同意
                    holder.setVisible(R.id.add_sociaty, true);
                }

                ImageView item_img = ((ImageView) holder.getView(R.id.item_img));
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), item_img);
                holder.setText(R.id.item_name, bean.getName());
                holder.setText(R.id.item_id, String.format("ID：%s", bean.getUser_id()));

                // In mode 2, where this adapter is used, tapping the state label does nothing.
                holder.setOnClickListener(R.id.prevent_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (from != 2) {
                            removeMombers(String.valueOf(bean.getUser_id()));
                        }
                    }
                });
                holder.setOnClickListener(R.id.agree_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Approve sends the row's user_id, with agree set, to oprationInvisitors.
                        oprationInvisitors(bean.getUser_id(), true);
                    }
                });
                holder.setOnClickListener(R.id.reject_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Refuse sends the same user_id, with agree unset.
                        oprationInvisitors(bean.getUser_id(), false);
                    }
                });
                // A long press offers to delete the request, only in mode 2. Returning false
                // reports the long click as not consumed.
                holder.setOnLongClickListener(R.id.main_content, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (from == 2) {
                            showDeleteDialog(String.valueOf(bean.getUser_id()));
                        }
                        return false;
                    }
                });

            }
        };
    }

    public CommonAdapter<SociatyKickListBean> createKickAdapter() {
        // Builds the member rows used for kicking. Each row shows a role badge, level icons and a
        // kick button that asks for confirmation.
        return new CommonAdapter<SociatyKickListBean>(this, R.layout.item_prevent_check) {
            @Override
            protected void convert(ViewHolder holder, SociatyKickListBean bean, int position) {
                // The footer rule matches the apply list: on the last row, once paging has ended
                // and the list is longer than HttpConfig.NUMBER.
                if (kickListBean != null && kickListBean.size() > HttpConfig.NUMBER) {
                    if (!isCanLoad && kickListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);//加载底部更多界面
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);//不加载底部更多
                    }
                }
                // The badge is hidden first because row views are reused. Without this, a recycled
                // view could keep another member's role.
                holder.setVisible(R.id.manager, false);//会长显示
                // Only one badge is shown, checked in order: shaikh first, then admin, then owner.
                if (bean.isShaikh()) {
                    holder.setVisible(R.id.manager, true);//会长显示
                    holder.setText(R.id.manager, "公会会长");
                } else if (bean.isAdmin()) {
                    holder.setVisible(R.id.manager, true);//管理员显示
                    holder.setText(R.id.manager, "公会助理");
                } else if (bean.isOwner()) {
                    holder.setVisible(R.id.manager, true);//厅主显示
                    holder.setText(R.id.manager, "厅主");
                }


                ImageView userSex = ((ImageView) holder.getView(R.id.userSex));
                ImageView userDetailWealth = ((ImageView) holder.getView(R.id.userDetailWealth));
                ImageView userDetailCharm = ((ImageView) holder.getView(R.id.userDetailCharm));
                // Wealth and charm values go to the loaders as they are, without the fallback to
                // level 1 used for join requests.
                GlideUtils.getGlideUtils().glideLoadToWealth(bean.getWealth(), userDetailWealth);
                GlideUtils.getGlideUtils().glideLoadToCharm(bean.getCharm(), bean.getSex(), userDetailCharm);

                // Only the kick control is shown. The approve and refuse buttons in this shared
                // layout are hidden.
                holder.setVisible(R.id.prevent_num, true);
                holder.setVisible(R.id.reject_btn, false);
                holder.setVisible(R.id.agree_btn, false);

                ImageView item_img = ((ImageView) holder.getView(R.id.item_img));
                holder.getView(R.id.img_bg);
                // Sex icon: "F" gives the girl icon, anything else the boy icon.
                if ("F".equals(bean.getSex())) {
                    userSex.setBackgroundResource(R.mipmap.girl_comment);
                } else {
                    userSex.setBackgroundResource(R.mipmap.boy_comment);
                }

                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), item_img);
                holder.setText(R.id.item_name, bean.getName());
                holder.setText(R.id.item_id, String.format("ID：%s", bean.getUser_id()));
                // Tapping kick opens a confirmation popup instead of removing the member at once.
                holder.setOnClickListener(R.id.prevent_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCommonDialog(bean);
                    }
                });
            }
        };
    }

    /**
     * Most recent kick-confirmation popup, kept so its own callbacks can dismiss it.
     */
    CommonPopupWindow KickPopupWindow;

    /**
     * Shows a confirmation that names the member. Only confirm sends the kick request, and the
     * third callback, other(), does nothing.
     */
    private void showCommonDialog(SociatyKickListBean bean) {
        String title = "温馨提示";
        String content = "确认踢出" + bean.getName() + "?";
        String cancel = "取消";
        String confirm = "确认";
        // The background is dimmed while the popup is open. Cancel and confirm both restore it to
        // full opacity.
        setBackgroundAlpha(0.5f);
        KickPopupWindow = new CommonPopupWindow.Builder(context, title, content, cancel, confirm).setPopupListener(new CommonPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                KickPopupWindow.dismiss();
            }

            @Override
            public void other() {

            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1f);
                KickPopupWindow.dismiss();
                // Kicks by the row's user_id. On success, removeMombers reloads the member list.
                removeMombers(String.valueOf(bean.getUser_id()));//踢出
            }
        }).build();
        KickPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    public CommonAdapter<SociatyListBean> createAdapter() {
        // Builds the invite rows. The same item layout is used, but only the action button is
        // shown, and its label depends on whether the user was already invited.
        return new CommonAdapter<SociatyListBean>(this, R.layout.item_prevent_check) {
            @Override
            protected void convert(ViewHolder holder, SociatyListBean bean, int position) {
                // Same footer rule as the other adapters, checked against sociatyListBean.
                if (sociatyListBean != null && sociatyListBean.size() > HttpConfig.NUMBER) {
                    if (!isCanLoad && sociatyListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);//加载底部更多界面
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);//不加载底部更多
                    }
                }

                ImageView userSex = ((ImageView) holder.getView(R.id.userSex));
                if ("F".equals(bean.getSex())) {
                    userSex.setBackgroundResource(R.mipmap.girl_comment);
                } else {
                    userSex.setBackgroundResource(R.mipmap.boy_comment);
                }
                ImageView userDetailWealth = ((ImageView) holder.getView(R.id.userDetailWealth));
                ImageView userDetailCharm = ((ImageView) holder.getView(R.id.userDetailCharm));
                GlideUtils.getGlideUtils().glideLoadToWealth(bean.getWealth(), userDetailWealth);
                GlideUtils.getGlideUtils().glideLoadToCharm(bean.getCharm(), bean.getSex(), userDetailCharm);

                // The kick and refuse controls are hidden here. Only agree_btn is shown, and it
                // acts as the invite button.
                holder.setVisible(R.id.prevent_num, false);
                holder.setVisible(R.id.reject_btn, false);
                holder.setVisible(R.id.agree_btn, true);
                TextView agree_btn = ((TextView) holder.getView(R.id.agree_btn));
                // Rows marked as sendable show an enabled "invite" label. After a successful
                // invite, the row is marked and rebound to a disabled "invited" label. A reload
                // marks every row as sendable again.
                if (bean.isSend()) {
                    holder.setText(R.id.agree_btn, "邀请");
                    agree_btn.setEnabled(true);
                } else {
                    holder.setText(R.id.agree_btn, "已邀请");
                    agree_btn.setEnabled(false);
                }

                ImageView item_img = ((ImageView) holder.getView(R.id.item_img));
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), item_img);
                holder.setText(R.id.item_name, bean.getName());
                // The ID shown here comes from getId, which matches the id used for invites and
                // filtering, not getUser_id.
                holder.setText(R.id.item_id, String.format("ID：%s", bean.getId()));

                holder.setOnClickListener(R.id.agree_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action depends on the mode: nothing in mode 1, approving in mode 2,
                        // and inviting in mode 3 with the row position so the reply can update
                        // this row.
                        if (from == 1) {//1：踢出公会成员

                        } else if (from == 2) {//2：入会申请
                            oprationInvisitors(bean.getUser_id(), true);
                        } else if (from == 3) {
                            sendInvisit(bean.getId(), sociatySelectedBean.getId(), position);//发送邀请入会的请求
                        }
                    }
                });
                holder.setOnClickListener(R.id.reject_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The refuse button is hidden in this adapter, and its click only acts in
                        // mode 2.
                        if (from == 2) {//申请审批
                            oprationInvisitors(bean.getUser_id(), false);
                        }
                    }
                });
                // The kick label is hidden in this adapter, but its click is still wired to remove
                // the row's user_id.
                holder.setOnClickListener(R.id.prevent_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeMombers(String.valueOf(bean.getUser_id()));//踢出
                    }
                });

            }
        };
    }

    //审批入会
    private void oprationInvisitors(int userId, boolean IsAgree) {
        // A TreeMap keeps the keys sorted (apply, identity, user_id), so the parameters are always
        // in the same order when the signature is computed.
        Map<String, String> map = new TreeMap<>();
        map.put("user_id", String.valueOf(userId));
        map.put("identity", "");
        // A refusal sends "refuse" and an approval sends "allow".
        if (!IsAgree) {
            map.put("apply", "refuse");
        } else {
            map.put("apply", "allow");
        }
        // The signature is computed over the map before "sign" is added, so the signature does not
        // cover itself.
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        APIRequest.getRequestInterface().oprationInvisitors(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            String errorMsg;
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                int Code = 500;
                                if (data.has("Code")) {
                                    Code = data.get("Code").getAsInt();
                                }
                                // The request list is reloaded only when the code is 200 and a
                                // response field is present. Other codes are dropped without any
                                // message.
                                if (Code == 200) {
                                    if (data.has("response")) {
                                        exitSociaty();
                                    }
                                }
                            } else if (errorBody != null) {
                                // A reply with no body shows the converted error body as a toast.
                                errorMsg = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorMsg));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go to ErrorObserver only. This request does not stop any
                        // refresh spinner.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //发送邀请入会的请求
    private void sendInvisit(int userId, int familyId, int position) {
        // Sends an invite for one user to the given guild, with the parameters in sorted key order
        // (family_id, user_id) before signing.
        Map<String, String> map = new TreeMap<>();
        map.put("user_id", String.valueOf(userId));
        map.put("family_id", String.valueOf(familyId));
        // As in oprationInvisitors, the signature is computed first and then added to the same
        // map.
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        String token = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        APIRequest.getRequestInterface().sendInvisit(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            String errorMsg;
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.get("data").getAsJsonObject();
                                int Code = 500;
                                if (data.has("Code")) {
                                    Code = data.get("Code").getAsInt();
                                }
                                if (Code == 200) {
                                    // On success, the row at the position captured when it was
                                    // bound is marked as invited, and the list is redrawn. For
                                    // example, position 3 makes the fourth row show a disabled
                                    // "invited" button.
                                    sociatyListBean.get(position).setSend(false);
                                    mRecycleAdapter.notifyDataSetChanged();
                                    if (data.has("response")) {
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                    }
                                } else {
                                    // A failed invite only shows the server's message. The row
                                    // stays invitable.
                                    if (data.has("response")) {
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                    }
                                }
                            } else if (errorBody != null) {
                                // With no body, the converted error body is shown as a toast.
                                errorMsg = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorMsg));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // IsInvite is cleared when the request ends, whether by error or by
                        // completion.
                        IsInvite = false;
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        IsInvite = false;
                    }
                });
    }
}
