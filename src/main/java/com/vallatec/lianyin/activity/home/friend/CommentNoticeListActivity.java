/*
 * Shows a list of comment-reply notices, lets the user reply to one of them, and opens a poster's
 * detail screen. The first list comes from the launching intent's "noticeList" extra;
 * swipe-to-refresh and load-more both go through getNoticeList, which replaces the shown rows with
 * the latest response. Tapping a row stores it in noticeSelectedBean and opens the input panel;
 * the IME send action or the soft_cancel button then calls sendComment, which posts a signed reply
 * for that stored notice. The isCanLoad flag is shared with the adapter, which uses it to decide
 * whether the last row shows its end marker.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.CommentNotice;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.StringUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.system.SoftKeyBoardListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Response;

public class CommentNoticeListActivity extends BaseActivity {

    @BindView(R.id.recruitRecycler)
    RecyclerView photoRecyclerView;

    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.empty)
    LinearLayout mEmpty;

    @BindView(R.id.input_edit_true)
    LinearLayout input_edit_true;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Hides and clears the reply panel whenever the soft keyboard closes.
     */
    SoftKeyBoardListener mSoftKeyBoardListener;

    CommonAdapter<CommentNotice> mRecycleFocusAdapter;
    private List<CommentNotice> noticeListBean = new ArrayList<>();

    /**
     * Reply target set by the last row tap; sendComment reads its ids, so it must be set before
     * sending.
     */
    CommentNotice noticeSelectedBean;

    /**
     * When false, no further pages are expected and the adapter shows the end marker on the last
     * row.
     */
    private boolean isCanLoad = true;
    private int page = 1;
    /**
     * Page size threshold: a response with fewer than 20 items is treated as the final page.
     */
    int count = 20;
    /**
     * Marks that the current request came from load-more, so a failure can roll the page counter
     * back.
     */
    private boolean loadMore = false;


    /**
     * Stops the swipe spinner if it is still running; both network callbacks call this on
     * completion or error.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // Decides from the intent data whether more can load, e.g. 15 notices is below 20 so
        // isCanLoad becomes false. If the extra is absent, isCanLoad keeps its initial true.
        noticeListBean = (List<CommentNotice>) getIntent().getSerializableExtra("noticeList");
        if(noticeListBean != null){
            if(noticeListBean.size()<count){
                isCanLoad = false;
            }else {
                isCanLoad = true;
            }
        }
        init();
        initKeyboard();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        // Pull-to-refresh on the smart layout is turned off because swipeLy already handles
        // refresh; this layout only supplies the load-more footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before the request so the onError rollback in getNoticeList
                // can undo it.
                page = page + 1;
                isCanLoad = false;
                loadMore = true;
                getNoticeList();
            }
        });
    }

    private void getFriendDetail(int pk) {
        APIRequest.getRequestInterface()
                .getFriendDetail("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(pk))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject data = body.getAsJsonObject("data");
                            // Code defaults to 0 when the nested data object has no "Code", in
                            // which case neither branch below runs and nothing is shown.
                            int Code = 0;
                            if (data.has("Code")) {
                                Code = data.get("Code").getAsInt();
                            }

                            if (Code == 200) {
                                JsonObject response = data.getAsJsonObject("response");
                                // The "response" object is mapped straight onto FriendListBean and
                                // passed to the detail screen with request code 888;
                                // onActivityResult adds nothing beyond the superclass call.
                                FriendListBean friendBean = new Gson().fromJson(response, FriendListBean.class);
                                Intent intent = new Intent(CommentNoticeListActivity.this, FriendDetailActivity.class);
                                intent.putExtra("FriendListBean", friendBean);
                                startActivityForResult(intent, 888);
                            } else if (Code == 404) {
                                if (data.has("message")) {
                                    String message = data.get("message").getAsString();
                                    ToastUtils.ToastShowCenter(message);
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

    private void initKeyboard() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled; returning false for other actions leaves
                // them to the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Whitespace-only input is rejected with a prompt, and returning true consumes
                    // the action so the keyboard does not act on it.
                    if (StringUtils.isSpace(editText.getText().toString())) {
                        ToastUtils.ToastShowCenter("请输入评论信息");
                        return true;
                    }

                    sendComment();

                    return true;
                }
                return false;
            }
        });

        mSoftKeyBoardListener = new SoftKeyBoardListener(this);
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘显示
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏
                editText.setText("");
                input_edit_true.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of first collapsing an open reply panel.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_comment;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getNoticeList() {
        APIRequest.getRequestInterface()
                .getCommentNotices("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject data = body.getAsJsonObject("data");
                            // Assumes the body has a "data" object holding a "response" array of
                            // notices.
                            JsonArray response = data.getAsJsonArray("response");

                            // The list is emptied on every response, whatever the page, so the
                            // rows shown always equal the latest response alone.
                            noticeListBean.clear();

                            // A short response ends paging, e.g. 12 items is below 20, so
                            // load-more is disabled and the end marker appears; a full 20
                            // re-enables it. Both branches first stop any running refresh or
                            // footer animation.
                            if (response.size() < count) {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                                isCanLoad = false;
                            } else {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(true);
                                isCanLoad = true;
                            }

                            if (page == 1) {
                                noticeListBean.clear();
                            }
                            // The adapter is emptied and refilled from noticeListBean so it
                            // mirrors that list exactly before notifyDataSetChanged.
                            mRecycleFocusAdapter.clear();

                            for (int i = 0; i < response.size(); i++) {

                                CommentNotice Bean = new Gson().fromJson(response.get(i), CommentNotice.class);
                                noticeListBean.add(Bean);

                            }

                            mRecycleFocusAdapter.addAll(noticeListBean);
                            mRecycleFocusAdapter.notifyDataSetChanged();
                            // The empty view is shown only when the response held no notices.
                            if (noticeListBean.size() > 0) {
                                mEmpty.setVisibility(View.GONE);
                            } else {
                                mEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh();
                        // Marks the footer load as failed so the footer stops animating.
                        mRefreshLayout.finishLoadMore(false);
                        // Rolls back the increment from onLoadMore, e.g. a failed load at page 3
                        // returns the counter to 2 so the next attempt uses 3 again; swipe
                        // refreshes set loadMore false and leave page at 1.
                        if (loadMore && page > 1) {
                            page = page - 1;
                        }
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }


    /**
     * Returns the largest element by a linear scan seeded with the first element, so the array
     * must be non-empty or into[0] throws.
     */
    private int findMax(int[] into) {
        int maxValue = into[0];
        for (int value : into) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    private void init() {
        mRecycleFocusAdapter = createFocusAdapter();
        if (mRecycleFocusAdapter != null) {
            mRecycleFocusAdapter.clear();
        }

        // A grid with a span count of 1 lays the notices out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        photoRecyclerView.setLayoutManager(mLayoutManager);

        // Fills the adapter with the intent-supplied notices before attaching it, so the first
        // screen needs no network call.
        mRecycleFocusAdapter.addAll(noticeListBean);

        photoRecyclerView.setAdapter(mRecycleFocusAdapter);

        // A swipe refresh restarts from page 1 and clears the load-more state before reloading.
        swipeLy.setOnRefreshListener(() -> {
                    page = 1;
                    isCanLoad = true;
                    loadMore = false;
                    getNoticeList();
                }
        );
    }

    public CommonAdapter<CommentNotice> createFocusAdapter() {
        return new CommonAdapter<CommentNotice>(this, R.layout.comment_cotice_item) {
            @Override
            protected void convert(ViewHolder holder, CommentNotice bean, int position) {
                if (noticeListBean != null) {
                    // The end marker shows only on the last row, and only when no more pages are
                    // expected.
                    if (isCanLoad == false) {
                        if (noticeListBean.size() - 1 == position) {
                            holder.setVisible(R.id.bottom_end_title, true);
                        } else {
                            holder.setVisible(R.id.bottom_end_title, false);
                        }
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }

                ImageView img_bg_kuang = holder.getView(R.id.img_bg_kuang);
                // The avatar frame overlay needs both privileges and a frame; if either is missing
                // the overlay is hidden so a recycled view does not keep an old frame.
                if (bean.getPrivileges() != null) {
                    if (bean.getPrivileges().getFrame() != null) {
                        img_bg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getPrivileges().getFrame().getImage(), img_bg_kuang);
                    } else {
                        img_bg_kuang.setVisibility(View.GONE);
                    }
                } else {
                    img_bg_kuang.setVisibility(View.GONE);
                }
                ImageView item_img = holder.getView(R.id.item_img);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getActive(), item_img);
                holder.setText(R.id.item_name, bean.getName());
                holder.setText(R.id.item_comment_content, String.format("评论了 %s", bean.getRelevance_content()));
                holder.setText(R.id.item_reply_name, "回复了我：");
                holder.setText(R.id.item_reply_content, bean.getContent());
                holder.setText(R.id.item_time, TimeUtils.friendlyTimeFormat(bean.getCreate()));

                ImageView item_link = holder.getView(R.id.item_link);

                // An empty link means the linked item has no image, so its text content is shown
                // instead; otherwise the image is loaded and the text is hidden. Each branch sets
                // both views because item views are reused.
                if (StringUtil.isEmpty(bean.getLink())) {
                    holder.setVisible(R.id.item_link_content, true);
                    holder.setText(R.id.item_link_content, bean.getLink_content());
                    item_link.setVisibility(View.GONE);
                } else {
                    holder.setVisible(R.id.item_link_content, false);
                    item_link.setVisibility(View.VISIBLE);
                    Glide.with(CommentNoticeListActivity.this).load(bean.getLink()).into(item_link);

                }

                // Tapping a row opens the reply panel and records this notice as the reply target
                // used by sendComment.
                holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IsSoft(true);
                        noticeSelectedBean = bean;
                    }
                });

                holder.setOnClickListener(R.id.item_link_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fetches details using the notice's article id; the detail screen opens
                        // only if the server answers with Code 200.
                        getFriendDetail(bean.getArticle_id());
                    }
                });


            }
        };
    }

    /**
     * Shows or hides the reply panel together with the soft keyboard; editText is null-checked
     * before the keyboard call.
     */
    private void IsSoft(boolean isShow) {
        if (isShow) {
            input_edit_true.setVisibility(View.VISIBLE);
            if (editText != null) {
                KeyboardUtils.showSoftInput(editText);
            }
        } else {
            input_edit_true.setVisibility(View.GONE);
            if (editText != null) {
                KeyboardUtils.hideSoftInput(editText);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void sendComment() {
        // A TreeMap keeps the keys in sorted order, so the signature below is computed over a
        // stable key order.
        Map<String, String> map = new TreeMap<>();
        // With no selected notice the map stays empty, and only a sign over no fields is sent.
        if (noticeSelectedBean != null) {
            map.put("parent", String.valueOf(noticeSelectedBean.getArticle_id()));
            map.put("content", editText.getText().toString());
            map.put("relevance", String.valueOf(noticeSelectedBean.getPk()));
            // Uses the notice's own "second" id when it is positive, otherwise falls back to its
            // pk, e.g. second 0 and pk 57 send "57".
            if (noticeSelectedBean.getSecond() > 0) {
                map.put("second", String.valueOf(noticeSelectedBean.getSecond()));
            } else {
                map.put("second", String.valueOf(noticeSelectedBean.getPk()));
            }
            map.put("commentUser", String.valueOf(noticeSelectedBean.getUser_id()));
        }

        // The signature is computed before "sign" is added, so it covers only the reply fields and
        // not itself.
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);

        APIRequest.getRequestInterface()
                .sendCommentList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        JsonObject body = responseBodyResponse.body();
                        if (body == null) {
                            return;
                        }
                        JsonObject data = body.getAsJsonObject("data");
                        int Code = 0;
                        if (data.has("Code")) {
                            Code = data.get("Code").getAsInt();
                        }

                        // On success the draft is cleared and the panel and keyboard are closed;
                        // any other Code shows the server message if one is present.
                        if (Code == 200) {
                            editText.setText("");
                            IsSoft(false);
                            ToastUtils.ToastShow("回复成功");
                        } else {
                            if (data.has("message")) {
                                String message = data.get("message").getAsString();
                                ToastUtils.ToastShowCenter(message);
                            }
                        }

                    }


                    // No onError override here, so failures are left to ErrorObserver's own
                    // onError and no spinner needs stopping.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    @OnClick({
            R.id.back,
            R.id.soft_cancel
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The soft_cancel button acts as a send button and applies the same whitespace check
            // as the IME send action.
            case R.id.soft_cancel:
                if (StringUtils.isSpace(editText.getText().toString())) {
                    ToastUtils.ToastShowCenter("请输入评论信息");
                    return;
                }

                sendComment();

                break;

        }
    }

}
