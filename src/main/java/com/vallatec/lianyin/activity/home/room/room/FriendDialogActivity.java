/*
 * Shows one top-level comment as a header (avatar, name, text, time) above a paged list of its
 * replies, and lets the user reply to it or to any reply, or delete their own replies. The caller
 * passes the comment, the post it belongs to and the first batch of replies as intent extras, and
 * these seed the list. Pull-to-refresh, reaching the bottom of the list, a successful send and a
 * successful delete all go through getCommentList, which reads pagePopup, mCount and the paging
 * flags. Taps on the title or a reply row set firstCommentbean and SelectedCommentbean, and
 * sendComment reads both, so a reply target is chosen before the send button is used.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.CommentListBean;
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.RoomSettingPopupWindow;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.StatusBarUtil;
import com.vallatec.lianyin.utils.StringUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Response;

/**
 * Activity layout and view binding come from getLayoutId and initBind below, which the base class
 * is expected to call before onCreate's body touches the bound views.
 */
public class FriendDialogActivity extends BaseActivity {

    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;
    @BindView(R.id.title_back)
    RelativeLayout title_back;
    @BindView(R.id.give_good_title)
    LinearLayout give_good_title;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mPopupSwipeLy;

    @BindView(R.id.itemRecycler)
    RecyclerView popupRecycler;
    /**
     * Built once in onCreate for CommentBean, then cleared and refilled with the whole accumulated
     * list after each successful page load.
     */
    CommonAdapter<CommentListBean> mPopupAdapter;
    @BindView(R.id.input_edit_true)
    LinearLayout input_edit_true;

    /**
     * Top-level comment shown in the header; its pk is sent as "second" when this screen loads
     * replies.
     */
    CommentListBean CommentBean;
    /**
     * Comment being answered; its pk becomes "relevance" and its user_id becomes "commentUser" in
     * sendComment.
     */
    CommentListBean SelectedCommentbean;
    /**
     * Top-level comment of the thread being answered; its pk becomes "second" in sendComment, or
     * "-1" when it is null.
     */
    CommentListBean firstCommentbean;
    /**
     * Post the comments belong to; its pk is the id for list requests and the "parent" value when
     * sending.
     */
    FriendListBean friendListBean;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.item_user_icon)
    ImageView item_user_icon;
    @BindView(R.id.item_user_name)
    TextView item_user_name;
    @BindView(R.id.item_content)
    TextView item_content;
    @BindView(R.id.item_time)
    TextView item_time;

    /**
     * One-based page number sent with each list request; page 1 replaces the list, higher pages
     * append to it.
     */
    private int pagePopup = 1;
    /**
     * True while a scroll-triggered next-page request is in flight, so onError knows to roll
     * pagePopup back.
     */
    private boolean loadMorePopup = false;   //是否加载更多
    /**
     * Cleared before a next-page request and set again from the page size, so only one
     * scroll-triggered load runs at a time and none runs after a short last page.
     */
    private boolean isCanLoadPopup = true;
    /**
     * Every reply loaded so far across pages; the adapter is always refilled from this list as a
     * whole.
     */
    List<CommentListBean> commentSecondAllListBean = new ArrayList<>(); // 评论列表二级评论
    Context context;
    /**
     * Page size sent to the server and compared with each response length to detect the last page.
     */
    int mCount = 20;



    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        changeStatusBarTextColor(false);
        context = this;
        Intent intent = getIntent();
        CommentBean = (CommentListBean) intent.getSerializableExtra("CommentBean");
        friendListBean = (FriendListBean) intent.getSerializableExtra("friendListBean");
        // Replaces the empty default list with the caller's batch of replies; if the extra is
        // absent this field becomes null, and convert checks for that.
        commentSecondAllListBean = (List<CommentListBean>) intent.getSerializableExtra("commentSecondAllListBean");
        // 下拉刷新
        mPopupSwipeLy.setOnRefreshListener(() -> {
            pagePopup = 1;
            isCanLoadPopup = true;
            loadMorePopup = false;
            // Pull-to-refresh restarts paging at page 1 and reloads the replies under CommentBean,
            // passing its pk as "second".
            getCommentList(friendListBean.getPk(), "true", CommentBean, String.valueOf(CommentBean.getPk()));
        });
        // 滑动到底部加载更多
        popupRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Shared by both callbacks, but onScrollStateChanged recomputes it from the last
            // visible position before reading it, so the direction set in onScrolled does not
            // decide the load.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = -1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The manager built in onCreate is a GridLayoutManager, so this first branch is
                // the one taken for this screen.
                if (layoutManager instanceof GridLayoutManager) {
                    //通过LayoutManager找到当前显示的最后的item的position
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    //通过LayoutManager找到当前显示的最后的item的position
                    //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                    //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                    lastVisibleItem = findMax(lastPositions);
                }
                //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                //如果相等则说明已经滑动到最后了
                if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                    isSlidingToLast = true;

                } else isSlidingToLast = false;
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false when nothing remains below, which together
                    // with the end check confirms the user is at the bottom.
                    boolean b = recyclerView.canScrollVertically(1);
                    if (!b && isCanLoadPopup && isSlidingToLast) {
                        // The page is advanced before the request; isCanLoadPopup blocks further
                        // loads until the response decides whether more pages exist.
                        pagePopup += 1;
                        isCanLoadPopup = false;
                        loadMorePopup = true;
                        if (friendListBean!= null) {
                            getCommentList(friendListBean.getPk(), "true", CommentBean, String.valueOf(CommentBean.getPk()));

                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means content moved toward the end of the list.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });

        // 标题
        title_name.setText(String.format("%s条评论", String.valueOf(CommentBean.getCount())));

        //评论Head数据
        GlideUtils.getGlideUtils().glideLoadToCircleImg(CommentBean.getUrl(), item_user_icon);
        item_user_name.setText(CommentBean.getName());
        item_content.setText(CommentBean.getContent());
        // Header time goes through friendlyTimeFormat, while reply rows show getCreate()
        // unchanged.
        item_time.setText(TimeUtils.friendlyTimeFormat(CommentBean.getCreate()));

        mPopupAdapter = createPopupRecordAdapter(CommentBean);
        // A one-column vertical GridLayoutManager lays rows out like a plain vertical list.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        popupRecycler.setLayoutManager(mLayoutManager);
        // Rows show the caller's batch at once, before any network request is made.
        mPopupAdapter.addAll(commentSecondAllListBean);
        popupRecycler.setAdapter(mPopupAdapter);


    }

    /**
     * Returns the largest of the per-span last positions, for example [4, 7, 5] gives 7; the array
     * has one entry per span, so it is never empty here.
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
     * 获取适配器
     */
    public CommonAdapter<CommentListBean> createPopupRecordAdapter(CommentListBean oldBean) {

        // oldBean is the top-level comment; each row's delete and reply handlers capture it as the
        // thread to reload or reply into.
        return new CommonAdapter<CommentListBean>(this, R.layout.friend_detail_item_popup) {

            @Override
            protected void convert(ViewHolder holder, final CommentListBean bean, int position) {

                if (commentSecondAllListBean != null) {
                    // The end-of-list footer appears only on the last reply, and only once paging
                    // has stopped; for example with 13 replies and a short last page, row 12 shows
                    // it.
                    if (!isCanLoadPopup && commentSecondAllListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title,true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }

                ImageView item_user_icon = (ImageView) holder.getView(R.id.item_user_icon);// 用户头像
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), item_user_icon);
                holder.setText(R.id.item_user1, bean.getName()); // 用户昵称
                // Prefixes the replied-to user's name with "@" to show who this reply answers.
                holder.setText(R.id.item_user2, String.format("@%s", bean.getRname())); // 被回复人昵称
                holder.setText(R.id.item_content, bean.getContent());// 评论内容
                holder.setText(R.id.item_time, bean.getCreate());

                //  点击
                holder.setOnClickListener(R.id.item_user_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean != null) {
                            startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", bean.getUser_id()));
                        }
                    }
                });

                // 长按
                holder.setOnLongClickListener(R.id.main_content2, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion is offered only when the stored USER_ID equals the reply
                        // author's user_id, compared as text ignoring case.
                        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID") != null && ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(bean.getUser_id()))) {
                            // Passes the reply's pk to delete and the top-level pk so the thread
                            // can be reloaded after the delete.
                            showDeleteDialog(bean.getPk(),3,oldBean.getPk());
                        }
                        // Returning false leaves the long press unconsumed, so the row's click
                        // listener can still fire when the finger lifts.
                        return false;
                    }
                });
                //点击某条评论,回复评论
                holder.setOnClickListener(R.id.main_content2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replying to a reply keeps the top-level comment as the thread and marks
                        // the tapped reply as the one answered.
                        firstCommentbean = oldBean;
                        SelectedCommentbean = bean;
                        IsSoft(true);
                        replyMessge(bean.getName());
                    }
                });
            }
        };
    }

    RoomSettingPopupWindow roomSettingPopupWindow;

    // 删除评论确认弹窗
    public void showDeleteDialog(int pk, int type,int firstPk) {
        String deleteContent = "删除";
        // Dims the window to half opacity while the dialog shows; both buttons restore full
        // opacity before dismissing.
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, deleteContent).setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1.0f);
                roomSettingPopupWindow.dismiss();
            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1.0f);
                roomSettingPopupWindow.dismiss();
                // 删除评论
                deleteComment(String.valueOf(pk),type,firstPk);
            }
        }).build();
        roomSettingPopupWindow.showAtLocation(roomBg, Gravity.CENTER, 0, 0);
    }

    private void deleteComment(String itemId, int type, int firstPk) {
        APIRequest.getRequestInterface().deleteComment("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        responseBodyResponse.errorBody();

                        // Retrofit leaves body() null for non-2xx replies, so the server's error
                        // text is shown from errorBody and handling stops.
                        if (responseBodyResponse.body() == null) {
                            if (responseBodyResponse.errorBody() != null) {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                        // Success or failure is then judged by the "Code" and "message" fields
                        // inside "data", not by the HTTP status.
                        JsonObject jsonObject = responseBodyResponse.body().getAsJsonObject("data");


                        int Code = jsonObject.get("Code").getAsInt();
                        String message = jsonObject.get("message").getAsString();

                        if (Code == 200) {
                            ToastUtils.ToastShow("删除成功!");
                            // Reloads from page 1 with the top-level comment's pk as
                            // "second", so the deleted reply drops out of the list.
                            pagePopup = 1;
                            loadMorePopup = false;
                            getCommentList(friendListBean.getPk(), "true", null, String.valueOf(firstPk));
                        } else if (Code == 403) {
                            ToastUtils.ToastShowCenter(message);
                        } else if (Code == 404) {
                            ToastUtils.ToastShowCenter(message);
                        } else if (responseBodyResponse.errorBody() == null) {
                            ToastUtils.ToastShowCenter(message);
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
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


    private void replyMessge(String name) {
        // Only the hint changes to "@name:"; text already typed stays, and the cursor moves to its
        // end.
        editText.setHint("@" + name + ":");
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_activity_dialog;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent and plays the slide-out animation instead of the
        // default transition.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        //结束这个Activity
        finish();
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    @Override
    public ConstraintLayout getLayout() {
        return roomBg;
    }

    @OnClick({R.id.item_user_icon, R.id.roomBg, R.id.title_back, R.id.soft_cancel, R.id.give_good_title})
    public void onViewClicked(View view) {

        // Every bound view ends up here; each case reuses the state described on the fields above.
        switch (view.getId()) {
            // 给评论回复
            case R.id.give_good_title:
                replyMessge(CommentBean.getName());
                // Replying to the top comment itself sets it as both the thread and the target, so
                // "second" and "relevance" carry the same pk.
                firstCommentbean = CommentBean;
                SelectedCommentbean = CommentBean;
                IsSoft(true);
                break;
            // 点击用户头像，进入用户详情
            case R.id.item_user_icon:
                if (CommentBean != null) {
                    startActivity(new Intent(this, UserDetailActivity.class).putExtra("userId", CommentBean.getUser_id()));
                }
                break;
            // 关闭评论列表
            case R.id.title_back:
            // Tapping the background closes the screen the same way as the back button and system
            // back.
            case R.id.roomBg:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                //结束这个Activity
                finish();
                overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);

                break;

            // 发送评论
            case R.id.soft_cancel:
                // Blank or whitespace-only input is rejected before any request is built.
                if (StringUtils.isSpace(editText.getText().toString())) {
                    ToastUtils.ToastShowCenter("请输入评论信息");
                    return;
                }
                sendComment();
                break;

            default:
        }

    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // TreeMap keeps the parameters in sorted key order, which gives SignUtils.getSignStr the
        // same key order on every send.
        Map<String, String> map = new TreeMap<>();

        // 如果需要回复
        if (SelectedCommentbean != null) {
            // "parent" carries the post's pk and is added only when a reply target is set.
            map.put("parent", String.valueOf(friendListBean.getPk()));// 动态号
        }

        // 公共参数
        map.put("content", editText.getText().toString());
        map.put("relevance", String.valueOf(SelectedCommentbean.getPk()));// 用于回复
        // 一级id
        if (firstCommentbean != null) {
            // "second" holds the top-level comment's pk, or "-1" when no thread was chosen.
            map.put("second", String.valueOf(firstCommentbean.getPk()));
        } else {
            map.put("second", "-1");
        }

        // 回复的用户id
        if (SelectedCommentbean != null) {
            map.put("commentUser", String.valueOf(SelectedCommentbean.getUser_id()));

        }

        // The signature is computed before "sign" itself is added, so it covers only the other
        // parameters.
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);

        APIRequest.getRequestInterface().sendCommentList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        // Here success is judged by HTTP status 200 to 299, while deleteComment
                        // reads the Code inside the body.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            // 清除文本
                            editText.setText("");
                            // 隐藏软键盘
                            IsSoft(false);
                            ToastUtils.ToastShow("发送成功");
                            if (friendListBean != null) {
                                // pagePopup goes back to 1, so the list is rebuilt from the
                                // first page.
                                pagePopup = 1;
                                loadMorePopup = false;
                                // Reloads the thread from page 1 so the new reply appears in the
                                // rebuilt list.
                                getCommentList(friendListBean.getPk(), "true", CommentBean, String.valueOf(CommentBean.getPk()));
                            }
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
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
     * 获取用户评论列表
     */
    private void getCommentList(long id, String get, CommentListBean commentBean, String second) {
        // Sends the post id, the "get" flag, the top-level pk as "second", the page size and the
        // current page.
        APIRequest.getRequestInterface().getCommentList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),String.valueOf(id),get,second,mCount,pagePopup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject responseBody = jsonObjectResponse.body();
                        if (responseBody != null) {
                            JsonObject jsonObject = responseBody.getAsJsonObject("data");
                            // The reply list is in "data.response", and only a Code of 200 changes
                            // any state.
                            int Code = jsonObject.get("Code").getAsInt();
                            if (jsonObject.has("count")) {
                                jsonObject.get("count").getAsInt();
                            }
                            JsonArray jsonArray = jsonObject.getAsJsonArray("response");
                            if (Code == 200) {
                                if (jsonArray != null) {
                                    // A page shorter than mCount is treated as the last one; for
                                    // example 13 replies with a page size of 20 stops further
                                    // scroll loads.
                                    if (jsonArray.size() < mCount) {
                                        isCanLoadPopup = false;
                                    } else {
                                        isCanLoadPopup = true;
                                    }
                                }
                                // Only page 1 starts over; later pages are appended to the replies
                                // already held.
                                if (pagePopup == 1) {
                                    commentSecondAllListBean.clear();
                                }
                                if (mPopupAdapter!= null) {
                                    // The adapter is emptied and refilled with the whole
                                    // accumulated list each time, so its rows always match
                                    // commentSecondAllListBean.
                                    mPopupAdapter.clear();
                                }
                                List<CommentListBean> commentSecondListBean = new ArrayList<>();
                                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                                    // Each array element is mapped onto CommentListBean field by
                                    // field through Gson.
                                    CommentListBean userBean = new Gson().fromJson(jsonArray.get(i), CommentListBean.class);
                                    commentSecondListBean.add(userBean);
                                }
                                commentSecondAllListBean.addAll(commentSecondListBean);
                                mPopupAdapter.addAll(commentSecondAllListBean);
                                mPopupAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only scroll-triggered loads roll back; a failed refresh or reload keeps
                        // pagePopup as it is.
                        if (loadMorePopup) {
                            // A failed page load steps back so the same page can be asked for again.
                            pagePopup -= 1;
                            isCanLoadPopup = true;
                            loadMorePopup = false;
                        }
                        // Stops the pull-to-refresh spinner on failure as well as on completion.
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        // Clears the load-more flag once the request ends, so a later error is not
                        // treated as a page load.
                        loadMorePopup = false;
                        refresh();
                    }
                });

    }

    private void refresh() {
        // The spinner is switched off only when the layout is present and currently refreshing.
        if (EmptyUtils.isNotEmpty(mPopupSwipeLy)) {
            if (mPopupSwipeLy.isRefreshing()) {
                mPopupSwipeLy.setRefreshing(false);
            }
        }
    }


    /**
     * 显示或隐藏评论输入框与软键盘
     *
     * @param isSoft true 显示，false 收起软键盘
     */
    private void IsSoft(boolean isSoft) {

        // True shows the input row and the keyboard; false hides only the keyboard and leaves the
        // input row visible.
        if (isSoft) {
            // 输入评论Relative
            input_edit_true.setVisibility(View.VISIBLE);
            //出现软键盘
            if (editText != null) {
                KeyboardUtils.showSoftInput(editText);
            }
        } else {
            // 收起软键盘
            if (editText != null) {
                KeyboardUtils.hideSoftInput(editText);
            }
        }
    }
}
