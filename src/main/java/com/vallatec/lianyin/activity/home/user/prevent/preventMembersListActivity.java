/*
 * Shows a paged list of the members of one group, chosen by the "sociaty_id" extra, fetching 20
 * entries per page and letting a viewer with a suitable family role grant or revoke the "admin"
 * and "owner" roles. onCreate builds the adapter, requests the first page and then sets up the
 * load-more footer. getSociatyMembersList appends each page to memberList and refills the adapter
 * from it. The fields page, loadMore and isCanLoad are shared paging state: onLoadMore advances
 * them, stopLoadMore rolls a failed page back, and pull-to-refresh and reloadFirstPage reset them
 * to page 1. Role changes go from showSettingDialog to preventSetting or preventCancelSetting,
 * which reload from page 1 on success.
 */
package com.vallatec.lianyin.activity.home.user.prevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.SociatyMembersListBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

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
 * 成员列表
 */

public class preventMembersListActivity extends BaseActivity {

    /**
     * Single-column vertical list of members; its adapter and layout manager are attached in
     * initFriend.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Used only for its load-more footer: its own pull refresh is switched off in
     * initSmartRefreshLayout, and load more is disabled once a short page arrives.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Pull-to-refresh wrapper whose listener restarts paging at page 1; refresh() clears its
     * spinner when a page request ends.
     */
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;

    /**
     * Root layout handed to the base class through getLayout.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Empty-state view, shown in place of the list when no members have been loaded.
     */
    @BindView(R.id.empty_null)
    LinearLayout empty_null;

    private Context context;

    /**
     * Logged-in user read from preferences; its family flags decide which actions
     * showSettingDialog offers, and its id keeps the user's own row from opening that dialog.
     */
    private UserBean userBean;

    /**
     * Created once in initFriend, before the first response can arrive, because the success path
     * of getSociatyMembersList calls clear and addAll on it.
     */
    CommonAdapter<SociatyMembersListBean> mRecycleAdapter;

    //判断是否为会长或助理
    private boolean isManager = false;

    /**
     * Group id sent with every request; it is -1 when the launching intent has no "sociaty_id"
     * extra.
     */
    int sociatyId;
    //判断是否是他人
    boolean isOther;

    /**
     * Page size sent to the server and compared against each response; a page with fewer entries
     * than this is treated as the last one.
     */
    int count = 20;

    /**
     * Every member loaded so far across pages; it is cleared only when a page-1 response succeeds,
     * so a page 1 of 20 plus a page 2 of 7 leaves 27 entries here.
     */
    List<SociatyMembersListBean> memberList = new ArrayList<>();
    /**
     * True while another page may exist; convert uses false to show the end-of-list hint on the
     * last row.
     */
    private boolean isCanLoad = true;
    /**
     * 1-based number of the page in flight or last loaded.
     */
    private int page = 1;
    /**
     * Marks a pending load-more request, so stopLoadMore knows to undo its page increment if that
     * request fails.
     */
    private boolean loadMore = false;

    /**
     * Reads the group id and the is_other flag from the intent, prepares the list and issues the
     * first page request, then loads the stored user and configures the footer. The request only
     * subscribes here, and its results arrive later on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);
        Intent intent = getIntent();
        sociatyId = intent.getIntExtra("sociaty_id",-1);
        isOther = intent.getBooleanExtra("is_other",false);
        // The adapter must exist before getSociatyMembersList runs, because its success path
        // writes into it.
        initFriend();
        getSociatyMembersList();
        // userBean is read only in click handlers and dialogs, so loading it after the request
        // starts is early enough.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        if(userBean != null){
            if(userBean.getFamily() != null){
                if(userBean.getFamily().isFamily()){
                    if(userBean.getFamily().isIsShaikh()){
                        isManager = true;
                    }else if (userBean.getFamily().isAdmin()){
                        isManager = true;
                    }else {
                        isManager = false;
                    }
                }
            }
        }
        initSmartRefreshLayout();
    }

    /**
     * Sets up the footer for paging only: pull-down refresh belongs to swipeLy, so the refresh
     * callback is left empty and only onLoadMore does work.
     */
    private void initSmartRefreshLayout() {

        mRecycler.setNestedScrollingEnabled(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request goes out: after page 1 this asks for
                // page 2, and if that fails stopLoadMore steps back to 1.
                page++;
                // isCanLoad stays false until a response shows that a full page came back.
                isCanLoad = false;
                loadMore = true;
                getSociatyMembersList();
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prevent_members_list;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Registered for the title back button only, and tapping it closes the screen.
     */
    @OnClick({R.id.title_back})
    public void onViewClicked(View view){
        if(view.getId() == R.id.title_back){
            finish();
        }
    }

    /**
     * Requests one page of members for sociatyId, sending the stored access token as a Bearer
     * header, count as the page size and page as the page number, with the trailing "1" passed as
     * given. Results are handled on the main thread: a success rebuilds the list, while a non-200
     * code or an HTTP error rolls paging back through stopLoadMore.
     */
    private void getSociatyMembersList() {
        APIRequest.getRequestInterface().getSociatyMembersList("Bearer"+" "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                String.valueOf(sociatyId),count,page,"1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // The error body is taken up front so the HTTP-error branch can show
                            // the server's own message.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            ProDismiss();
                            if(body != null){
                                JsonObject data = body.get("data").getAsJsonObject();
                                // A missing "Code" field falls back to 500, which sends the
                                // response down the failure path.
                                int code = 500;
                                if(data.has("Code")){
                                    code = data.get("Code").getAsInt();
                                }
                                // The array is read only for code 200; if "response" is absent it
                                // is null and nothing on screen changes.
                                JsonArray response = code==200 ? data.getAsJsonArray("response") : null;
                                if(code==200){
                                    if(response!=null){
                                        // The adapter is emptied and later refilled from
                                        // memberList as a whole, because memberList already holds
                                        // every page loaded so far.
                                        if(mRecycleAdapter!=null){
                                            mRecycleAdapter.clear();
                                        }
                                        // Decides whether more pages exist. With count 20, a page
                                        // of 7 disables load more until a reset turns it back on,
                                        // while a page of exactly 20 keeps it enabled.
                                        if(response.size()<count){
                                            isCanLoad = false;
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }else {
                                            isCanLoad = true;
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        // Only a first-page result replaces earlier data; later
                                        // pages are appended after it.
                                        if(page==1){
                                            if(memberList.size()>0){
                                                memberList.clear();
                                            }
                                        }
                                        // Each element is parsed into a SociatyMembersListBean and
                                        // appended in the order the server sent it.
                                        for(int i=0;i<response.size();i++){
                                            SociatyMembersListBean Bean = new Gson().fromJson(response.get(i), SociatyMembersListBean.class);
                                            memberList.add(Bean);
                                        }
                                        // An empty page 1 hides the list and shows the empty view.
                                        // On later pages the members already loaded keep the list
                                        // visible.
                                        if(memberList.size()>0){
                                            mRecycler.setVisibility(View.VISIBLE);
                                            empty_null.setVisibility(View.GONE);
                                            mRecycleAdapter.addAll(memberList);
                                            mRecycleAdapter.notifyDataSetChanged();
                                        }else {
                                            mRecycler.setVisibility(View.GONE);
                                            empty_null.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }else {
                                    // Any code other than 200, the 500 default included, only ends
                                    // the footer animation and undoes a pending page increment,
                                    // with no message shown.
                                    stopLoadMore();
                                }
                            }else {
                                // A missing body means an HTTP error. HttPErrorUtils turns the
                                // server's error body into a message, and a generic network-error
                                // text is shown when there is no error body.
                                stopLoadMore();
                                if(responseBody!=null){
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Reading the error body is the only call here that throws
                            // IOException, and paging was already rolled back before that read.
                            e.printStackTrace();
                        }

                    }

                    // Stream errors roll paging back, clear the pull-to-refresh spinner and then
                    // defer to ErrorObserver's own handling.
                    @Override
                    public void onError(Throwable e) {
                        stopLoadMore();
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Clears the pull-to-refresh spinner once the request stream completes.
                        refresh();
                    }
                });
    }

    /**
     * Turns off the pull-to-refresh spinner if it is still showing; called from both onError and
     * onComplete of the page request.
     */
    private void refresh() {
        if(EmptyUtils.isNotEmpty(swipeLy)){
            if(swipeLy.isRefreshing()){
                swipeLy.setRefreshing(false);
            }
        }
    }

    /**
     * Stops the footer animation and, only when the failed request was a load more, undoes
     * onLoadMore: page 3 goes back to 2 and isCanLoad is restored so the user can try again.
     */
    private void stopLoadMore() {
        mRefreshLayout.finishLoadMore();
        if(loadMore){
            loadMore = false;
            page--;
            isCanLoad = true;
        }
    }

    /**
     * Resets paging to page 1 and fetches again, so that updated role flags show after a role
     * change succeeds. Load more is re-enabled here because an earlier short page may have turned
     * it off.
     */
    private void reloadFirstPage() {
        mRefreshLayout.setEnableLoadMore(true);
        page = 1;
        isCanLoad = true;
        loadMore = false;
        getSociatyMembersList();
    }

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
     * Creates the adapter and a one-column GridLayoutManager, which behaves as a vertical list,
     * attaches both to the RecyclerView and wires pull-to-refresh.
     */
    private void initFriend() {
        mRecycleAdapter = createAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleAdapter);
        // Tapping a whole item only shows a "coming soon" toast; the real actions come from the
        // per-view listeners set in convert.
        mRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.vallatec.lianyin.view.adapter.ViewHolder holder, int position, Object item) {
                ToastUtils.ToastShowCenter("敬请期待");
            }
        });

        // Pull-to-refresh does the same reset as reloadFirstPage: load more back on, page 1, flags
        // cleared, then a new request.
        swipeLy.setOnRefreshListener(()->{
            mRefreshLayout.setEnableLoadMore(true);
            page = 1;
            isCanLoad = true;
            loadMore = false;
            getSociatyMembersList();
        });
    }

    /**
     * Builds the row adapter over the item_members layout. Each bind reads from the member bean
     * and, for the end hint, from memberList and isCanLoad.
     */
    public CommonAdapter<SociatyMembersListBean> createAdapter() {
        return new CommonAdapter<SociatyMembersListBean>(this,R.layout.item_members) {
            // Binds one member row: the end-of-list hint, the avatar with its frame and
            // background, the sex icon, the role badge, the name, id and charm value, the wealth
            // and charm level icons, and click handlers for the row and the avatar area. img_bg is
            // visible only when the member is currently in a room.
            @Override
            protected void convert(com.vallatec.lianyin.view.adapter.ViewHolder holder, SociatyMembersListBean bean, int position) {
                //最后一项显示到底提示
                if(memberList !=null && memberList.size()> HttpConfig.NUMBER){
                    // The hint is managed only once more than HttpConfig.NUMBER members are
                    // loaded. It shows on the last row when isCanLoad is false, and with fewer
                    // members its visibility is left as the row already had it.
                    if(isCanLoad == false && memberList.size()-1==position){
                        holder.setVisible(R.id.bottom_end_title,true);
                    }else {
                        holder.setVisible(R.id.bottom_end_title,false);
                    }
                }
                ImageView userSex = holder.getView(R.id.userSex);
                ImageView item_img = holder.getView(R.id.item_img);
                ImageView img_bg = holder.getView(R.id.img_bg);
                ImageView item_img_kuang = holder.getView(R.id.item_img_kuang);
                //在房间时显示头像下的背景框
                holder.setVisible(R.id.img_bg,bean.getOnline_room() != null);
                //根据头像框是否为空来确定头像图标
                if(bean.getPrivileges() != null){
                    // This branch needs a frame as well as privileges: the framed background is
                    // chosen by sex and the frame image is loaded over the avatar. Privileges
                    // without a frame leave img_bg and the sex icon as they were.
                    if(bean.getPrivileges().getFrame() != null){
                        // Only "F" selects the female assets; any other value, null included, gets
                        // the male ones.
                        if("F".equals(bean.getSex())){
                            Glide.with(preventMembersListActivity.this).load(R.mipmap.follow_girl_kuang).into(img_bg);
                            userSex.setBackgroundResource(R.mipmap.girl_comment);
                        }else {
                            Glide.with(preventMembersListActivity.this).load(R.mipmap.follow_boy_kuang).into(img_bg);
                            userSex.setBackgroundResource(R.mipmap.boy_comment);
                        }
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getPrivileges().getFrame().getImage(),item_img_kuang);
                    }
                }else {
                    // A member without privileges gets the plain background, still chosen by sex.
                    if("F".equals(bean.getSex())){
                        Glide.with(preventMembersListActivity.this).load(R.mipmap.follow_girl).into(img_bg);
                        userSex.setBackgroundResource(R.mipmap.girl_comment);
                    }else {
                        Glide.with(preventMembersListActivity.this).load(R.mipmap.follow_boy).into(img_bg);
                        userSex.setBackgroundResource(R.mipmap.boy_comment);
                    }
                }
                // The avatar is always loaded as a circle from the member's url, whether or not a
                // frame was drawn.
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(),item_img);
                // The badge is hidden first so a recycled row does not keep another member's
                // label. The first true flag among isShaikh, isAdmin and isOwner picks the label
                // that is then shown.
                holder.setVisible(R.id.manager,false);
                if(bean.isShaikh()){
                    holder.setVisible(R.id.manager,true);
                    holder.setText(R.id.manager,"公会会长");
                }else if(bean.isAdmin()){
                    holder.setVisible(R.id.manager,true);
                    holder.setText(R.id.manager,"公会助理");
                }else if(bean.isOwner()){
                    holder.setVisible(R.id.manager,true);
                    holder.setText(R.id.manager,"公会厅主");
                }
                holder.setText(R.id.item_name,bean.getName());
                // The id and charm value are shown as text, with the id prefixed by a fixed label.
                holder.setText(R.id.item_id,String.format("ID：%s",bean.getUser_id()));
                holder.setText(R.id.prevent_num,String.format("%s",String.valueOf(bean.getCharm_value())));
                ImageView userDetailWealth = holder.getView(R.id.userDetailWealth);
                ImageView userDetailCharm = holder.getView(R.id.userDetailCharm);
                // For a wealth of exactly 60, the icon's layout height is set to 60 pixels before
                // loading. Other values load into the existing layout params.
                if(bean.getWealth()==60){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userDetailWealth.getLayoutParams();
                    params.height = 60;
                    userDetailWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(bean.getWealth(),userDetailWealth);
                }else {
                    GlideUtils.getGlideUtils().glideLoadToWealth(bean.getWealth(),userDetailWealth);
                }
                //魅力等级图标
                GlideUtils.getGlideUtils().glideLoadToCharm(bean.getCharm(),bean.getSex(),userDetailCharm);
                // A tap on the row opens the role dialog only when isOther is false and the row is
                // not the logged-in user. Ids are compared as strings, ignoring case.
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //不是他人，并且不是自己，然后判断是业务员还是厅主，还是家族长
                        if(!isOther&&!String.valueOf(userBean.getId()).equalsIgnoreCase(bean.getUser_id())){
                            showSettingDialog(bean);
                        }
                    }
                });
                // A tap on the avatar area joins the member's current room, with its id, password
                // and owner copied into a RoomBean. Otherwise it opens the member's profile, with
                // id 0 when the member has no user id.
                holder.setOnClickListener(R.id.item_img_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(bean.getOnline_room() != null){
                            RoomBean roomBean = new RoomBean();
                            roomBean.setId(bean.getOnline_room().getId());
                            roomBean.setPassword(bean.getOnline_room().getPassword());
                            roomBean.setOwner(bean.getOnline_room().getOwner());
                            enterNewRoomCommon(roomBean);
                        }else {
                            int userId = 0;
                            // A non-empty user id is parsed as an int.
                            if(!StringUtil.isEmpty(bean.getUser_id())){
                                userId =  Integer.parseInt(bean.getUser_id());
                            }
                            startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId",userId));
                        }
                    }
                });
            }
        };
    }


    /**
     * Builds an action sheet whose options depend on the viewer's family flags compared with the
     * target. isShaikh viewers can toggle admin and owner on anyone who is not isShaikh, isAdmin
     * viewers can toggle owner on members that are neither isShaikh nor isAdmin, and every other
     * case gets only view profile. The click handler re-tests the same conditions in the same
     * order, so each position maps to the label built here.
     */
    private void showSettingDialog(SociatyMembersListBean bean){
        String[] other = null;
        //是会长
        if(userBean.getFamily().isShaikh() && !bean.isShaikh()){
            // For an isShaikh viewer, a target who is an owner gets cancel owner and view profile,
            // and an admin gets cancel assistant and view profile. Anyone else gets three options,
            // for example set assistant, set owner and view profile for a plain member.
            if(bean.isOwner()){
                //取消厅主
                //查看资料
                other = new String[]{bean.isOwner()?"取消厅主":"设为厅主","查看资料"};
            }else if(bean.isAdmin()){
                // Here the target is an admin, so the first label is always the cancel-assistant
                // text.
                other = new String[]{bean.isAdmin()?"取消助理":"设为助理","查看资料"};
            }else {
                // Reached only when the target is neither admin nor owner, so both toggles read as
                // "set".
                other = new String[]{bean.isAdmin()?"取消助理":"设为助理",bean.isOwner()?"取消厅主":"设为厅主","查看资料"};
            }

            //是助理
        }else if(userBean.getFamily().isAdmin() && !bean.isShaikh() && !bean.isAdmin()){
            //设为厅主
            //查看资料
            other = new String[]{bean.isOwner()?"取消厅主":"设为厅主","查看资料"};
            //是厅主
        }else if(userBean.getFamily().isOwner() && !bean.isShaikh()){
            //查看资料
            other = new String[]{"查看资料"};
            //是成员
        }else{
            //查看资料
            other = new String[]{"查看资料"};
        }
        // Cancel is offered and the sheet can be dismissed; positions passed to the listener index
        // into the array built above.
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setOthers(other)
                .setOnItemClickListener((object, position) -> {
                    //是会长
                    if(userBean.getFamily().isShaikh() && !bean.isShaikh()){
                        // Same branch order as the option array; in this branch position 0 toggles
                        // the owner role and 1 opens the profile.
                        if(bean.isOwner()){
                            //取消厅主
                            //查看资料
                            switch (position){
                                // The target here is already an owner, so position 0 always sends
                                // the cancel request.
                                case 0:
                                    if(bean.isOwner()){
                                        //取消厅主的请求
                                        preventCancelSetting("owner",bean.getUser_id(),sociatyId);
                                    }else {
                                        //设为厅主
                                        preventSetting("owner",bean.getUser_id(),sociatyId);
                                    }
                                    break;
                                case 1:
                                    //查看资料
                                    if(!StringUtil.isEmpty(bean.getUser_id()))
                                    {
                                        // The profile opens only for a non-empty user id, which is
                                        // parsed as an int.
                                        Intent intent = new Intent(this, UserDetailActivity.class);
                                        intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                        startActivity(intent);
                                    }
                                    break;
                            }
                        }else if(bean.isAdmin()){
                            // The target is an admin: position 0 cancels the assistant role and 1
                            // opens the profile.
                            switch (position){
                                case 0:
                                    //设为助理
                                    if(bean.isAdmin()){
                                        preventCancelSetting("admin",bean.getUser_id(),sociatyId);
                                    }else {
                                        preventSetting("admin",bean.getUser_id(),sociatyId);
                                    }
                                    break;
                                case 1:
                                    //查看资料
                                    if(!StringUtil.isEmpty(bean.getUser_id()))
                                    {
                                        Intent intent = new Intent(this, UserDetailActivity.class);
                                        intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                        startActivity(intent);
                                    }
                                    break;
                            }
                        }else {
                            // Three-option case: 0 toggles admin, 1 toggles owner and 2 opens the
                            // profile, matching the array order.
                            switch (position){
                                case 0:
                                    if(bean.isAdmin()){
                                        preventCancelSetting("admin",bean.getUser_id(),sociatyId);
                                    }else {
                                        preventSetting("admin",bean.getUser_id(),sociatyId);
                                    }
                                    break;
                                case 1:
                                    //设为厅主
                                    if(bean.isOwner()){
                                        preventCancelSetting("owner",bean.getUser_id(),sociatyId);
                                    }else {
                                        preventSetting("owner",bean.getUser_id(),sociatyId);
                                    }
                                    break;
                                case 2:
                                    //查看资料
                                    if(!StringUtil.isEmpty(bean.getUser_id()))
                                    {
                                        Intent intent = new Intent(this, UserDetailActivity.class);
                                        intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                        startActivity(intent);
                                    }

                                    break;
                            }
                        }
                        //是助理
                    }else if(userBean.getFamily().isAdmin() && !bean.isShaikh() && !bean.isAdmin()){
                        switch (position){
                            case 0:
                                //设为厅主
                                if(bean.isOwner()){
                                    preventCancelSetting("owner",bean.getUser_id(),sociatyId);
                                }else {
                                    preventSetting("owner",bean.getUser_id(),sociatyId);
                                }
                                break;
                            case 1:
                                //查看资料
                                if(!StringUtil.isEmpty(bean.getUser_id()))
                                {
                                    Intent intent = new Intent(this, UserDetailActivity.class);
                                    intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                    startActivity(intent);
                                }
                                break;
                        }
                        //是厅主
                    }else {
                        //查看资料
                        if(position==0){
                            // The remaining viewers only have view profile, at position 0.
                            if(!StringUtil.isEmpty(bean.getUser_id()))
                            {
                                Intent intent = new Intent(this, UserDetailActivity.class);
                                intent.putExtra("userId", Integer.parseInt(bean.getUser_id()));
                                startActivity(intent);
                            }

                        }
                    }

                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * Revokes a role ("admin" or "owner") for userId in the group family. The fields are sent as a
     * map with family as a number and no sign field, unlike preventSetting. Any non-null body
     * counts as success and reloads from page 1 without its contents being read.
     */
    private void preventCancelSetting(String identity,String userId,int family) {
        Map<String,Object> map = new HashMap<>();
        map.put("identity",identity);
        map.put("user_id",userId);
        map.put("family",family);
        APIRequest.getRequestInterface().preventCancelSetting("Bearer"+" "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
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
                            if(body != null){
                                reloadFirstPage();
                            }else {
                                // A missing body shows the server's error message, or a generic
                                // network-error text when there is no error body.
                                if(responseBody != null){
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Stream errors show a generic network message, and the list is not reloaded.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void removeMombers(String userId) {
        APIRequest.getRequestInterface().removeMombers("Bearer"+" "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        ResponseBody responseBody = responseBodyResponse.errorBody();
                        JsonObject body = responseBodyResponse.body().getAsJsonObject("data");
                        int code = body.get("Code").getAsInt();
                        String response = body.get("response").getAsString();
                        if(code == 200){
                            getSociatyMembersList();
                        }else if(code == 403){
                            ToastUtils.ToastShowCenter(response);
                            return;
                        }else if(code == 404){
                            ToastUtils.ToastShowCenter(response);
                            return;
                        }else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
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
     * Grants a role by posting identity, user_id and family as strings, plus a sign from
     * SignUtils.getSignStr. The TreeMap keeps the keys in sorted order while the sign is computed,
     * and sign is added afterwards, so it is not part of its own input.
     */
    private void preventSetting(String identtity,String user_id,int family){
        Map<String,String> map = new TreeMap<>();
        map.put("identity",identtity);
        map.put("user_id",user_id);
        map.put("family",String.valueOf(family));
        String sign = SignUtils.getSignStr(map);
        map.put("sign",sign);
        APIRequest.getRequestInterface().preventSetting("Bearer"+" "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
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
                            // Only code 200 with a "response" text does anything here: the text is
                            // shown and the list reloads from page 1. Other codes, or 200 without
                            // that text, change nothing on screen.
                            if(body != null){
                                JsonObject data = body.get("data").getAsJsonObject();
                                int code = 500;
                                if(data.has("Code")){
                                    code = data.get("Code").getAsInt();
                                }
                                if(code==200){
                                    if(data.has("response")){
                                        ToastUtils.ToastShowCenter(data.get("response").getAsString());
                                        reloadFirstPage();
                                    }
                                }
                            }else {
                                // HTTP errors show the server's message, or a generic
                                // network-error text when there is no error body.
                                if(responseBody!=null){
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are left entirely to ErrorObserver, with no reload.
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
