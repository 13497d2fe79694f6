/*
 * Shows one post handed in through Intent extras: the author header, level and sex badges, the
 * like count, a three-column image grid, a full-screen photo pager, and a paged list of
 * first-level comments, each with one nested reply row. onCreate fills the header from the extras,
 * init() wires the comment list and sends the first getCommentList request, and scrolling to the
 * end or pulling to refresh moves the page counters and asks again. The shared field mType is set
 * by click handlers together with SelectedCommentbean and firstCommentbean. It must be set before
 * sendComment runs, because it picks both the page counter for fetches and the fields of the
 * signed comment request. Fetching a reply list starts FriendDialogActivity for a result, and an
 * OK result reloads the first-level list. Every request runs on the io scheduler and delivers its
 * result on the main thread.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.CommentListBean;
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.FriendDialogActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.RoomSettingPopupWindow;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.home.user.update.UserPhotoActivity;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.dialog.PopupWindows;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.StringUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.avchatkit.common.recyclerview.decoration.RoomSpacingDecoration;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.uikit.system.SoftKeyBoardListener;
import com.orhanobut.hawk.Hawk;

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
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FriendDetailActivity extends BaseActivity {
    /**
     * Selects the kind of request in progress. The code sets 1 for a comment on the post itself, 2
     * for replying to a first-level comment or paging its replies, 3 for replying to a reply
     * picked in the popup list, and 5 for replying to the reply shown under a first-level comment.
     * getCommentList sends pagePopup when this is 2 and page otherwise, and sendComment branches
     * on it to build the request fields.
     */
    private int mType = 1;
    /**
     * True only while a next-page request for the first-level list is pending. getCommentList's
     * onError reads it to decide whether to give the page number back, and onComplete clears it.
     */
    private boolean loadMore = false;
    private boolean loadMorePopup = false;
    /**
     * Gate for loading more first-level comments. The scroll listener clears it before asking for
     * the next page, so repeated idle events at the bottom send no duplicate request. A response
     * sets it again only when the page came back full (at least mCount items). The row adapter
     * also reads it to show the end-of-list title.
     */
    private boolean isCanLoad = true;
    /**
     * Same gate as isCanLoad, for the reply list. It is refreshed only from responses fetched with
     * topicId "true", and the popup's refresh and dismiss handlers reset it.
     */
    private boolean isCanLoadPopup = true;
    /**
     * Set to this in init(). initBannerRecycle, initView and the adapters use it, so init() has to
     * run before them, which the call order in onCreate keeps.
     */
    private Context context;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.input_edit_false)
    LinearLayout input_edit_false;
    @BindView(R.id.input_edit_true)
    LinearLayout input_edit_true;
    @BindView(R.id.friend_focus)
    TextView friend_focus;
    @BindView(R.id.banner_Recycler)
    RecyclerView banner_Recycler;

    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.contente_time)
    TextView contente_time;
    @BindView(R.id.item_delete)
    TextView item_delete;
    @BindView(R.id.charm_Level)
    ImageView charm_Level;
    @BindView(R.id.wealth_Level)
    ImageView wealth_Level;
    @BindView(R.id.sex_Level)
    ImageView sex_Level;
    @BindView(R.id.give_good_number)
    TextView give_good_number;
    @BindView(R.id.comment_number)
    TextView comment_number;
    @BindView(R.id.comment_num)
    TextView comment_num;
    @BindView(R.id.banner_position)
    TextView banner_position;

    @BindView(R.id.give_good_icon)
    ImageView give_good_icon;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.cancelTv)
    TextView userName;
    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;

    @BindView(R.id.recruitRecycler)
    RecyclerView photoRecyclerView;
    /**
     * Holds the nested reply adapter built for the most recently bound first-level row. Each bind
     * replaces it, so it does not stay tied to any one row.
     */
    CommonAdapter<CommentListBean.ReturnBean> mItemAdapter;
    CommonAdapter<CommentListBean> mRecycleOldAdapter;
    CommonAdapter<FriendListBean.LinkBean> mRecycleBannerAdapter;
    FriendListBean friendListBean;
    /**
     * Page size sent to the server with every comment-list request. A response holding fewer than
     * this many items marks that list as fully loaded.
     */
    int mCount = 20;
    /**
     * Listens for the soft keyboard closing so the input bar can return to its collapsed form; set
     * up in initKeyboard.
     */
    SoftKeyBoardListener mSoftKeyBoardListener;
    CommonAdapter<CommentListBean> mPopupAdapter;

    @BindView(R.id.photoImg)
    ViewPager2 photoImg;

    @BindView(R.id.userPhotoInfo)
    TextView userPhotoInfo;
    private UserBean userBean;
    @BindView(R.id.delPhoto)
    TextView delPhoto;
    private List<PhotoBean> photoBeans;
    private PhotoAdapter photoAdapter;
    Handler handler = new Handler();

    /**
     * Keeps the pager counter in step with the visible photo. Positions are zero-based, so with 5
     * photos, selecting position 2 shows "3/5".
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            userPhotoInfo.setText(position + 1 + "/" + photoBeans.size());
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        //从Intent当中根据key取得value
        Intent intent = getIntent();
        // Either extra may be absent and come back null. With no FriendListBean the whole header
        // block is skipped, and init() sends no comment request.
        friendListBean = (FriendListBean) intent.getSerializableExtra("FriendListBean");
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        // Defaults to -1 when the caller gave no "from" extra. The value 2 changes who may delete
        // the post, which user id decides the follow button, and which commentUser a top-level
        // comment carries.
        mFrom = intent.getIntExtra("from", -1);
        // init() runs before initKeyboard and before the header is filled. It only needs the bound
        // views and sets context, which initBannerRecycle and initView use later.
        init();
        initKeyboard();
        photoBeans = new ArrayList<>();
        if (friendListBean != null) {
            // With mFrom 2 the delete button is always shown. Otherwise it appears only when the
            // stored USER_ID equals the post's parent user id (compared as strings, ignoring
            // case), and a null parent hides it.
            if (mFrom == 2) {
                item_delete.setVisibility(View.VISIBLE);
            } else {
                if (friendListBean.getParent() != null && ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(friendListBean.getParent().getUser_id()))) {
                    item_delete.setVisibility(View.VISIBLE);
                } else {
                    item_delete.setVisibility(View.GONE);
                }
            }
            //魅力
            GlideUtils.getGlideUtils().glideLoadToCharmXiao(friendListBean.getCharm(), friendListBean.getSex(), charm_Level);
            //财富
            GlideUtils.getGlideUtils().glideLoadToWealthXiao(friendListBean.getWealth(), wealth_Level);
            // Only "F" picks the girl badge; any other value, null included, picks the boy badge.
            if ("F".equals(friendListBean.getSex())) {
                Glide.with(FriendDetailActivity.this).load(R.mipmap.girl_comment).into(sex_Level);
            } else {
                Glide.with(FriendDetailActivity.this).load(R.mipmap.boy_comment).into(sex_Level);
            }
            // A null link list counts as zero images. Each link goes both to banner_img for the
            // thumbnail grid and to photoBeans for the pager. For example, three links give three
            // thumbnails, three pager pages and the label "1/3".
            int itemSize = (friendListBean.getLink() == null) ? 0 : friendListBean.getLink().size();
            if (itemSize > 0) {
                for (int i = 0; i < itemSize; i++) {
                    banner_img.add(friendListBean.getLink().get(i));
                    photoBeans.add(new PhotoBean(friendListBean.getLink().get(i).getUrl()));
                }
            }
            banner_position.setText(String.format("1/%s", String.valueOf(itemSize)));
            give_good_number.setText(String.valueOf(friendListBean.getGive()));
            contente_time.setText(TimeUtils.friendlyTimeFormat(friendListBean.getCreate()));
            // An isGive of 0 shows the unliked icon, and any other value shows the liked one.
            if (friendListBean.getIsGive() == 0) {
                Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_false).into(give_good_icon);
            } else {
                Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_true).into(give_good_icon);
            }
            content.setText(friendListBean.getContent());
            // Chooses whose id decides the follow button. With mFrom 2 it compares the post's own
            // user_id, otherwise the parent's user id, and the button is hidden when that id is
            // the current user. When mFrom is not 2 and the parent is null, the layout's default
            // visibility stays.
            if (mFrom == 2) {
                if (!ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(friendListBean.getUser_id()))) {
                    friend_focus.setVisibility(View.VISIBLE);
                } else {
                    friend_focus.setVisibility(View.GONE);
                }
            } else {
                if (friendListBean.getParent() != null) {
                    if (!ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(friendListBean.getParent().getUser_id()))) {
                        friend_focus.setVisibility(View.VISIBLE);
                    } else {
                        friend_focus.setVisibility(View.GONE);
                    }
                }
            }
            // isFocus mirrors the server's isFollow == 1. followUser reads it later to choose
            // between following and unfollowing, then flips it on success.
            if (friendListBean.getIsFollow() == 1) {
                isFocus = true;
                friend_focus.setText("已关注");
                friend_focus.setBackgroundResource(R.drawable.corner_50_focus_true);
                friend_focus.setTextColor(FriendDetailActivity.this.getResources().getColor(R.color.line_color));
            } else {
                isFocus = false;
                friend_focus.setText("关注");
                friend_focus.setBackgroundResource(R.drawable.corner_50_focus_false);
                friend_focus.setTextColor(FriendDetailActivity.this.getResources().getColor(R.color.color_focus_FF1483));
            }
            // The author shown comes from the parent object. Only when the parent is null does it
            // fall back to the separate userBean extra, and with neither the header text is left
            // unchanged.
            if (friendListBean.getParent() != null) {
                userName.setText(friendListBean.getParent().getName());
                GlideUtils.getGlideUtils().glideLoadToCircleImg(friendListBean.getParent().getUrl(), head_img);
            } else {
                if (userBean != null) {
                    userName.setText(userBean.getName());
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), head_img);
                }
            }
        }
        // Both calls come after the loop above because the banner adapter copies banner_img once
        // and the pager adapter is built on photoBeans. Calling them earlier would show empty
        // lists.
        initBannerRecycle();
        initView();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims the whole window by changing its alpha. The code passes 0.5f while a delete dialog
        // or the reply screen is up and 1f to restore it.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Link list copied from the post in onCreate. Each thumbnail click rebuilds photoBeans from
     * it.
     */
    private List<FriendListBean.LinkBean> banner_img = new ArrayList<>();
    private boolean updatePhoto = false;

    private void initBannerRecycle() {
        // Three-column vertical grid with 1dp spacing on each side, filled once with the post's
        // links.
        mRecycleBannerAdapter = createBannerAdapter();
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        banner_Recycler.setLayoutManager(mLayoutManager);
        banner_Recycler.setAdapter(mRecycleBannerAdapter);
        RoomSpacingDecoration mPublicChatDecoration = new RoomSpacingDecoration(ScreenUtil.dip2px(1), ScreenUtil.dip2px(1), false);
        //设置间距
        banner_Recycler.addItemDecoration(mPublicChatDecoration);
        mRecycleBannerAdapter.addAll(banner_img);

    }

    /**
     * Stops the pull-to-refresh spinner if it is running. getCommentList calls it on both
     * completion and error, so the spinner stops whether the request works or fails.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    /**
     * Non-null only while the reply popup is open. initpopupWindowLocation uses null to choose
     * between building a new popup and appending to the open one, and every dismiss path sets it
     * back to null.
     */
    private PopupWindows popupWindows = null;
    int PopupCount = 20;
    private int PopupPage = 1;
    private boolean isFocus = false;

    /**
     * INVISIBLE keeps the pager's layout space. onBackPressed tests for VISIBLE, so after this
     * call back finishes the activity.
     */
    private void hideViewPager() {
        photoImg.setVisibility(View.INVISIBLE);
        delPhoto.setVisibility(View.INVISIBLE);
        userPhotoInfo.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        // The adapter holds the same list object as photoBeans. When the banner click refills that
        // list, notifyDataSetChanged is enough to show the new pages, and a tap on a photo hides
        // the pager.
        photoAdapter = new PhotoAdapter(context, photoBeans);
        photoAdapter.setOnClickListener(() -> hideViewPager());
        photoImg.setAdapter(photoAdapter);
        photoImg.registerOnPageChangeCallback(onPageChangeCallback);
        // Starts the counter at "1/N" from the photos collected in onCreate. The page callback
        // takes over once the user swipes.
        userPhotoInfo.setText(1 + "/" + String.valueOf(photoBeans.size()));
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open photo pager. Back leaves the screen only when the
        // pager is not VISIBLE, which is also the case after the banner click sets it GONE.
        if (photoImg.getVisibility() == View.VISIBLE) {
            hideViewPager();
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean ExPand = true;
    private int page = 1;
    private int pagePopup = 1;

    /**
     * Returns the largest value, used for the last visible position across the spans of a
     * staggered grid. For example, [4, 7, 6] gives 7. It reads index 0 first, so the array must
     * have at least one element, which a span count of one or more guarantees.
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

    private void init() {
        context = this;
        mRecycleOldAdapter = createOldRecordAdapter();
        // Single-column grid for the first-level comments. The first request uses page 1 and
        // "false" for topicId, with no parent comment.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        photoRecyclerView.setLayoutManager(mLayoutManager);
        photoRecyclerView.setAdapter(mRecycleOldAdapter);
        if (friendListBean != null) {
            getCommentList(friendListBean.getPk(), "false", null, null);
        }
        // Asks for storage write permission. Only when it is granted does it delete the picture
        // library's cached image files; a denial or an error does nothing.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Pull-to-refresh goes back to page 1 and reopens paging before fetching, so the next
        // response clears and rebuilds the accumulated list.
        swipeLy.setOnRefreshListener(() -> {
            page = 1;
            isCanLoad = true;
            loadMore = false;
            if (friendListBean != null) {
                getCommentList(friendListBean.getPk(), "false", null, null);
            }
        });
        photoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Written by both callbacks. onScrollStateChanged replaces the value from onScrolled
            // with the position test before reading it, so the idle check depends on whether the
            // last item is visible.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = -1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                    int[] into = new int[spanCount];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = findMax(into);
                }
                // The last visible index is compared with the last adapter index. For example, 20
                // items with item 19 visible counts as reaching the end. In an empty list both
                // sides are -1, so that also counts as reaching the end.
                if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
                // A new page is asked for only once scrolling stops, the list cannot move further
                // down, paging is open, and the last item was reached. page goes up by one and
                // isCanLoad is cleared until the response decides whether more pages exist.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean canScrollVertically = recyclerView.canScrollVertically(1); // 判断recyclerview是不是已经到底部了
                    if (!canScrollVertically && isCanLoad) {
                        if (isSlidingToLast) { // 如果最后一条先显示出来了
                            mType = 1;
                            page++;
                            isCanLoad = false;
                            loadMore = true;
                            if (friendListBean != null) {
                                getCommentList(friendListBean.getPk(), "false", null, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx为水平滑动，dy为竖直滑动，值如果为正数，即手指往上划（listView往下滑动）表示滑到底部， 值如果为负数，即手指往下划（listView往上滑动）表示滑到头部
                isSlidingToLast = dy > 0; // 大于0表示，正在向下滚动
            }
        });
    }

    /**
     * Builds rows for the second-level replies inside the popup. oldBean is the first-level
     * comment they belong to, and it is captured so replies and deletes can name it.
     */
    public CommonAdapter<CommentListBean> createPopupRecordAdapter(CommentListBean oldBean) {
        return new CommonAdapter<CommentListBean>(this, R.layout.friend_detail_item_popup) {
            @Override
            protected void convert(final ViewHolder holder, final CommentListBean bean, final int position) {
                if (commentSecondAllListBean != null) {
                    // The end title appears only on the last accumulated reply, and only after a
                    // short page has shut popup paging.
                    if (!isCanLoadPopup && commentSecondAllListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                ImageView item_user_icon = (ImageView) holder.getView(R.id.item_user_icon);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), item_user_icon);
                holder.setText(R.id.item_user1, bean.getName());
                holder.setText(R.id.item_user2, String.format("@%s", bean.getRname()));
                holder.setText(R.id.item_content, bean.getContent());
                holder.setText(R.id.item_time, bean.getCreate());
                holder.setOnClickListener(R.id.item_user_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean != null) {
                            startActivity(new Intent(getContext(), UserDetailActivity.class)
                                    .putExtra("userId", bean.getUser_id()));
                        }
                    }
                });
                holder.setOnLongClickListener(R.id.main_content2, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only the author of a reply gets the delete dialog. Type 3 carries the
                        // parent comment's pk so that, after deletion, the reply list of that
                        // parent is fetched again. Returning false leaves the long press
                        // unconsumed.
                        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID") != null) {
                            if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(bean.getUser_id()))) {
                                showDeleteDialog(bean.getPk(), 3, oldBean.getPk());
                            }
                        }
                        return false;
                    }
                });
                holder.setOnClickListener(R.id.main_content2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed before the input bar opens. mType 3 makes
                        // sendComment use this reply's pk as relevance and the parent comment's pk
                        // as second.
                        if (popupWindows != null) {
                            popupWindows.dismiss();
                            popupWindows = null;
                        }
                        mType = 3;
                        firstCommentbean = oldBean;
                        SelectedCommentbean = bean;
                        IsSoft(true);
                        replyMessge(bean.getName());
                    }
                });
            }
        };
    }

    /**
     * Builds the single reply row nested under one first-level comment. size is that comment's
     * total reply count, and commentBean is the comment the row belongs to.
     */
    public CommonAdapter<CommentListBean.ReturnBean> createItemRecordAdapter(int size, CommentListBean commentBean) {
        return new CommonAdapter<CommentListBean.ReturnBean>(this, R.layout.friend_detail_item_child) {
            @Override
            protected void convert(final ViewHolder holder, final CommentListBean.ReturnBean bean, final int position) {
                // The "see all" link shows only when there is more than the one reply on display.
                // For example, a size of 4 shows the link with 4 in its text, and a size of 1
                // hides it.
                holder.setVisible(R.id.item_comment_num, (size > 1));
                holder.setText(R.id.item_comment_num, String.format("查看全部%s条回复", String.valueOf(size)));
                holder.getView(R.id.wealth_Level);
                holder.getView(R.id.charm_Level);
                holder.setOnClickListener(R.id.item_comment_num, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mType 2 makes getCommentList use pagePopup. The "true" topicId sends the
                        // result down the reply branch, which opens FriendDialogActivity with the
                        // replies.
                        mType = 2;
                        getCommentList(friendListBean.getPk(), "true", commentBean, String.valueOf(commentBean.getPk()));
                    }
                });
                ImageView item_user_icon = (ImageView) holder.getView(R.id.item_user_icon);
                holder.setOnClickListener(R.id.item_user_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), UserDetailActivity.class)
                                .putExtra("userId", bean.getUser_id()));
                    }
                });
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), item_user_icon);
                holder.setText(R.id.item_user_name, bean.getName());
                holder.setText(R.id.item_user2, String.format("@%s", commentBean.getName()));
                holder.setText(R.id.item_content, bean.getContent());
                holder.setText(R.id.item_time, TimeUtils.friendlyTimeFormat(bean.getCreate()));
                holder.setOnLongClickListener(R.id.main_content2, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID") != null) {
                            if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(bean.getUser_id()))) {
                                // Type 2 deletes reload the first-level list from page 1, so no
                                // parent pk is needed and 0 is passed.
                                showDeleteDialog(bean.getPk(), 2, 0);
                            }
                        }
                        return false;
                    }
                });
                holder.setOnClickListener(R.id.main_content2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the nested reply answers that reply. mType 5 makes sendComment
                        // read the reply's pk and user id through SelectedCommentbean.getReply(),
                        // so SelectedCommentbean has to be the parent comment and not the reply.
                        firstCommentbean = commentBean;
                        mType = 5;
                        SelectedCommentbean = commentBean;
                        IsSoft(true);
                        replyMessge(bean.getName());
                    }
                });
            }
        };
    }

    public CommonAdapter<FriendListBean.LinkBean> createBannerAdapter() {
        return new CommonAdapter<FriendListBean.LinkBean>(this, R.layout.friend_detail_img) {
            @Override
            protected void convert(final ViewHolder holder, final FriendListBean.LinkBean bean, final int position) {
                ImageView item_img = (ImageView) holder.getView(R.id.item_img);
                GlideUtils.getGlideUtils().glideLoadToRadius(FriendDetailActivity.this, bean.getUrl(), item_img);
                holder.setOnClickListener(R.id.item_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds photoBeans from banner_img on each tap, so the list matches the
                        // thumbnails even if it changed since onCreate.
                        if (photoBeans.size() > 0) {
                            photoBeans.clear();
                        }
                        if (banner_img != null) {
                            for (int i = 0; i < banner_img.size(); i++) {
                                photoBeans.add(new PhotoBean(banner_img.get(i).getUrl()));
                            }
                        }
                        // The full image list is stored in Hawk under "image_list" before the
                        // viewer starts, and only the tapped position goes in the Intent.
                        Hawk.put("image_list", photoBeans);
                        Intent intent = new Intent(context, CommentImageActivity.class);
                        intent.putExtra("position", position);
                        startActivity(intent);
                        photoAdapter.notifyDataSetChanged();
                        // The in-page pager is set GONE and not shown here, because images open in
                        // CommentImageActivity. The pager is still moved to the tapped position.
                        photoImg.setVisibility(View.GONE);
                        userPhotoInfo.setVisibility(View.GONE);
                        photoImg.setCurrentItem(position);
                        userPhotoInfo.setText(1 + "/" + String.valueOf(position));
                    }
                });
            }
        };
    }

    private void replyMessge(String userName) {
        editText.setHint("@" + userName + ":");
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Holds only the page just parsed; it is cleared at the start of each first-level response.
     */
    private List<CommentListBean> commentListBean = new ArrayList<>();
    /**
     * All first-level comments loaded since the last page-1 request. The adapter is refilled from
     * this list on every response, so pages build on each other.
     */
    private List<CommentListBean> commentListAllBean = new ArrayList<>();
    /**
     * All replies loaded for the parent comment being viewed. It is cleared when pagePopup is 1
     * and sent in full to FriendDialogActivity.
     */
    List<CommentListBean> commentSecondAllListBean = new ArrayList<>();
    /**
     * The first-level comment a reply belongs to. sendComment sends its pk as second for mType 3
     * and 5.
     */
    CommentListBean firstCommentbean;
    /**
     * The comment, or the parent of the reply, that the next sendComment answers. Click handlers
     * set it together with mType.
     */
    CommentListBean SelectedCommentbean;

    /**
     * Builds first-level comment rows. Each row also builds its own nested adapter holding that
     * comment's single reply.
     */
    public CommonAdapter<CommentListBean> createOldRecordAdapter() {
        return new CommonAdapter<CommentListBean>(this, R.layout.friend_detail_item) {
            @Override
            protected void convert(final ViewHolder holder, final CommentListBean bean, final int position) {
                if (commentListAllBean != null) {
                    // The end title shows on the last row only when paging has stopped and the
                    // accumulated total is above HttpConfig.NUMBER.
                    if (commentListAllBean.size() > HttpConfig.NUMBER && !isCanLoad && commentListAllBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                holder.setOnLongClickListener(R.id.main_content, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID") != null) {
                            // The position check keeps the long press from acting on a row index
                            // past the current list. Only the comment's own author gets the type-1
                            // delete dialog.
                            if (position < commentListAllBean.size()) {
                                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(bean.getUser_id()))) {
                                    showDeleteDialog(bean.getPk(), 1, 0);
                                }
                            }
                        }
                        return false;
                    }
                });
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Replying to a first-level comment: mType 2 makes sendComment send this
                        // comment's pk as both relevance and second.
                        mType = 2;
                        SelectedCommentbean = bean;
                        IsSoft(true);
                        replyMessge(bean.getName());
                    }
                });
                RoundedImageView item_user_icon = (RoundedImageView) holder.getView(R.id.item_user_icon);
                holder.setOnClickListener(R.id.item_user_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean != null) {
                            startActivity(new Intent(getContext(), UserDetailActivity.class)
                                    .putExtra("userId", bean.getUser_id()));
                        }
                    }
                });
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getUrl(), item_user_icon);
                holder.setText(R.id.item_user_name, bean.getName());
                holder.setText(R.id.item_content, bean.getContent());
                holder.setText(R.id.item_time, TimeUtils.friendlyTimeFormat(bean.getCreate()));
                RecyclerView itemRecycler = (RecyclerView) holder.getView(R.id.itemRecycler);
                // The nested list is visible whenever count is zero or more, so it hides only for
                // a negative count.
                holder.setVisible(R.id.itemRecycler, (bean.getCount() >= 0));
                // A new adapter and layout manager are set on every bind, so a recycled row never
                // keeps another comment's reply.
                mItemAdapter = createItemRecordAdapter(bean.getCount(), bean);
                LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                itemRecycler.setLayoutManager(mLayoutManager);
                mItemAdapter.add(bean.getReply());
                itemRecycler.setAdapter(mItemAdapter);
            }
        };
    }

    /**
     * 点赞
     */
    private void giveGood() {
        // A TreeMap keeps the keys sorted when SignUtils builds the signature. The sign entry is
        // added only after the signature is computed, so it is not part of its own input.
        Map<String, String> map = new TreeMap<>();
        if (friendListBean != null) {
            map.put("article", String.valueOf(friendListBean.getPk()));
        }
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().giveGoods("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        // A 2xx response carries data.Code. 200 means the post is now liked and
                        // 202 means it is now unliked, and both carry the new total in count. Any
                        // other Code changes nothing on screen.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            responseBodyResponse.errorBody();
                            JsonObject data = responseBodyResponse.body().getAsJsonObject("data");
                            int Code = data.get("Code").getAsInt();
                            int count = data.get("count").getAsInt();
                            if (Code == 200) {
                                // Already on the main thread because of observeOn, so
                                // runOnUiThread runs the update at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_true).into(give_good_icon);
                                        give_good_number.setText(String.valueOf(count));
                                    }
                                });
                            } else if (Code == 202) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_false).into(give_good_icon);
                                        give_good_number.setText(String.valueOf(count));
                                    }
                                });
                            }
                        } else {
                            // A non-2xx response shows the error text HttPErrorUtils extracts from
                            // the error body.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code of FriendDialogActivity; an OK result reloads the first-level
        // comments from page 1 and undims the window.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (friendListBean != null) {
                page = 1;
                mType = 1;
                getCommentList(friendListBean.getPk(), "false", null, null);
                setBackgroundAlpha(1f);
            }
        }
    }

    /**
     * topicId "false" loads first-level comments into the page list, and "true" loads the replies
     * of the comment whose pk is passed as second. Which page is sent depends on mType at call
     * time, not on topicId.
     */
    private void getCommentList(long pk, String topicId, CommentListBean commentBean, String second) {
        APIRequest.getRequestInterface().getCommentList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(pk), topicId, second, mCount, (mType == 2) ? pagePopup : page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // A null body changes nothing here. onComplete still runs afterwards and
                        // stops the spinner.
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject body2 = body.getAsJsonObject("data");
                            int Code = body2.get("Code").getAsInt();
                            int count = 0;
                            if (body2.has("count")) {
                                count = body2.get("count").getAsInt();
                            }
                            // The total count label is overwritten by every response, reply
                            // fetches included, and falls back to 0 when count is absent.
                            comment_number.setText(String.valueOf(count));
                            JsonArray response = body2.getAsJsonArray("response");
                            if (Code == 200) {
                                if (response != null) {
                                    // Only the flag of the list that was fetched changes, so a
                                    // short page of one list leaves paging in the other alone.
                                    if ("true".equalsIgnoreCase(topicId)) {
                                        isCanLoadPopup = response.size() >= mCount;
                                    } else {
                                        isCanLoad = response.size() >= mCount;
                                    }
                                }
                                // Reply fetches do not fill a list on this screen. They add the
                                // page to commentSecondAllListBean and start FriendDialogActivity
                                // with the whole accumulated list, the parent comment and the
                                // post. The window stays dimmed until onActivityResult restores
                                // it.
                                if ("true".equalsIgnoreCase(topicId)) {
                                    if (pagePopup == 1) {
                                        commentSecondAllListBean.clear();
                                    }
                                    if (mPopupAdapter != null) {
                                        mPopupAdapter.clear();
                                    }
                                    List<CommentListBean> commentSecondListBean = new ArrayList<>();
                                    for (int i = 0; response != null && i < response.size(); i++) {
                                        CommentListBean userBean = new Gson().fromJson(response.get(i), CommentListBean.class);
                                        commentSecondListBean.add(userBean);
                                    }
                                    commentSecondAllListBean.addAll(commentSecondListBean);
                                    Intent intent = new Intent(FriendDetailActivity.this, FriendDialogActivity.class);
                                    intent.putExtra("CommentBean", commentBean);
                                    intent.putExtra("commentSecondAllListBean", (Serializable) commentSecondAllListBean);
                                    intent.putExtra("friendListBean", friendListBean);
                                    startActivityForResult(intent, 999);
                                    overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
                                    setBackgroundAlpha(0.5f);
                                } else {
                                    //清理完之后再传入最新数据
                                    commentListBean.clear();
                                    mRecycleOldAdapter.clear();
                                    if (page == 1) {
                                        commentListAllBean.clear();
                                    }
                                    for (int i = 0; response != null && i < response.size(); i++) {
                                        CommentListBean userBean = new Gson().fromJson(response.get(i), CommentListBean.class);
                                        commentListBean.add(userBean);
                                    }
                                    comment_num.setText(String.format("共%s条评论", String.valueOf(count)));
                                    commentListAllBean.addAll(commentListBean);
                                    mRecycleOldAdapter.addAll(commentListAllBean);
                                    mRecycleOldAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failed next-page request gives its page back so the next scroll asks
                        // for it again.
                        if (loadMore && page > 1 && !"true".equalsIgnoreCase(topicId)) {
                            loadMore = false;
                            page--;
                            isCanLoad = true;
                        }
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        // Only a first-level request ends the load-more state. Reply fetches leave
                        // it alone, so an open main-list load is not marked finished by mistake.
                        if (!"true".equalsIgnoreCase(topicId)) {
                            loadMore = false;
                        }
                        refresh();
                    }
                });
    }

    /**
     * Entry source read from the "from" extra; -1 when absent.
     */
    int mFrom;
    /**
     * Refresh layout inside the popup. Stored so that later pages appended to an open popup can
     * stop its spinner.
     */
    SwipeRefreshLayout mPopupSwipeLy;

    /**
     * true swaps in the expanded input row and shows the keyboard. false only hides the keyboard,
     * and keyBoardHide then swaps the rows back.
     */
    private void IsSoft(boolean value) {
        if (value) {
            input_edit_true.setVisibility(View.VISIBLE);
            input_edit_false.setVisibility(View.GONE);
            if (editText != null) {
                KeyboardUtils.showSoftInput(editText);
            }
        } else {
            if (editText != null) {
                KeyboardUtils.hideSoftInput(editText);
            }
        }
    }

    /**
     * Builds and shows the reply popup when none is open. When one is open it stops that popup's
     * refresh spinner and appends commentSecondListBean to the current rows.
     */
    private void initpopupWindowLocation(CommentListBean commentBean, List<CommentListBean> commentSecondListBean) {
        if (popupWindows == null) {
            popupWindows = new PopupWindows(FriendDetailActivity.this);
            View mPopupView = popupWindows.initPopupWindow(R.layout.popup_comment);
            RecyclerView popupRecycler = (RecyclerView) mPopupView.findViewById(R.id.itemRecycler);
            RelativeLayout title_back = (RelativeLayout) mPopupView.findViewById(R.id.title_back);
            RoundedImageView item_user_icon = (RoundedImageView) mPopupView.findViewById(R.id.item_user_icon);
            item_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentBean != null) {
                        startActivity(new Intent(FriendDetailActivity.this, UserDetailActivity.class)
                                .putExtra("userId", commentBean.getUser_id()));
                    }
                }
            });
            TextView item_user_name = (TextView) mPopupView.findViewById(R.id.item_user_name);
            TextView item_content = (TextView) mPopupView.findViewById(R.id.item_content);
            TextView item_time = (TextView) mPopupView.findViewById(R.id.item_time);
            TextView title_name = (TextView) mPopupView.findViewById(R.id.title_name);
            LinearLayout give_good_title = (LinearLayout) mPopupView.findViewById(R.id.give_good_title);
            mPopupSwipeLy = (SwipeRefreshLayout) mPopupView.findViewById(R.id.swipe_ly);
            // Popup refresh returns to reply page 1 for the same parent comment. It is not checked
            // for a null friendListBean the way the main list is.
            mPopupSwipeLy.setOnRefreshListener(() -> {
                pagePopup = 1;
                isCanLoadPopup = true;
                loadMorePopup = false;
                getCommentList(friendListBean.getPk(), "true", commentBean, String.valueOf(commentBean.getPk()));
            });
            popupRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int lastVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                        int[] into = new int[spanCount];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                        lastVisibleItemPosition = findMax(into);
                    }
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        boolean canScrollVertically = recyclerView.canScrollVertically(1); // 判断recyclerview是不是已经到底部了
                        // Same end-of-list test as the main list, but with the popup's gate and
                        // pagePopup. mType 2 makes getCommentList send pagePopup.
                        if (!canScrollVertically && isCanLoadPopup) {
                            if (isSlidingToLast) { // 如果最后一条先显示出来了
                                mType = 2;
                                pagePopup++;
                                isCanLoadPopup = false;
                                loadMorePopup = true;
                                if (friendListBean != null) {
                                    getCommentList(friendListBean.getPk(), "true", commentBean, String.valueOf(commentBean.getPk()));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // dx为水平滑动，dy为竖直滑动，值如果为正数，即手指往上划（listView往下滑动）表示滑到底部， 值如果为负数，即手指往下划（listView往上滑动）表示滑到头部
                    isSlidingToLast = dy > 0; // 大于0表示，正在向下滚动
                }
            });
            title_name.setText(String.format("%s条评论", String.valueOf(commentBean.getCount())));
            GlideUtils.getGlideUtils().glideLoadToCircleImg(commentBean.getUrl(), item_user_icon);
            item_user_name.setText(commentBean.getName());
            item_content.setText(commentBean.getContent());
            item_time.setText(TimeUtils.friendlyTimeFormat(commentBean.getCreate()));
            mPopupAdapter = createPopupRecordAdapter(commentBean);
            LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            popupRecycler.setLayoutManager(mLayoutManager);
            mPopupAdapter.addAll(commentSecondListBean);
            popupRecycler.setAdapter(mPopupAdapter);
            //添加关闭窗口的事件
            popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pagePopup = 1;
                    popupWindows = null;
                    isCanLoadPopup = true;
                    loadMorePopup = false;
                }
            });
            give_good_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup header's like area is used here to reply to the parent comment.
                    // mType 2 targets commentBean, and the hint is left unchanged.
                    if (popupWindows != null) {
                        popupWindows.dismiss();
                        popupWindows = null;
                    }
                    mType = 2;
                    SelectedCommentbean = commentBean;
                    IsSoft(true);
                }
            });
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindows != null) {
                        popupWindows.dismiss();
                        popupWindows = null;
                    }
                }
            });
            if (popupWindows != null) {
                popupWindows.showAtLocation(mPopupView, Gravity.BOTTOM, 0, 0);
            }
        } else {
            if (EmptyUtils.isNotEmpty(mPopupSwipeLy) && mPopupSwipeLy.isRefreshing()) {
                mPopupSwipeLy.setRefreshing(false);
            }
            mPopupAdapter.addAll(commentSecondListBean);
            mPopupAdapter.notifyDataSetChanged();
        }
    }

    private void initKeyboard() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled, and it is consumed even when the text is
                // blank. Other actions return false so the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (StringUtils.isSpace(editText.getText().toString())) {
                        ToastUtils.ToastShowCenter("请输入评论信息");
                    } else {
                        sendComment();
                    }
                    return true;
                }
                return false;
            }
        });
        mSoftKeyBoardListener = new SoftKeyBoardListener(this);
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            // Any typed text is thrown away when the keyboard hides, and the collapsed bar
            // returns.
            @Override
            public void keyBoardHide(int height) {
                editText.setText("");
                input_edit_false.setVisibility(View.VISIBLE);
                input_edit_true.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the signed comment request from mType and the selected beans. For example, mType 2
     * replying to comment 42 by user 7 on post 100 sends parent=100, the content, relevance=42,
     * second=42 and commentUser=7. An mType other than 1, 2, 3 or 5 sends only the signature.
     */
    private void sendComment() {
        Map<String, String> map = new TreeMap<>();
        // Reply to a reply. relevance and commentUser name the reply itself, taken from
        // SelectedCommentbean.getReply() when mType is 5, and second names the first-level
        // comment, or -1 when none is set.
        if (mType == 3 || mType == 5) {
            if (SelectedCommentbean != null) {
                map.put("parent", String.valueOf(friendListBean.getPk()));
            }
            map.put("content", editText.getText().toString());
            // 类型5时回复对象取自一级评论下的回复
            if (mType == 5) {
                map.put("relevance", String.valueOf(SelectedCommentbean.getReply().getPk()));
            } else {
                map.put("relevance", String.valueOf(SelectedCommentbean.getPk()));
            }
            if (firstCommentbean != null) {
                map.put("second", String.valueOf(firstCommentbean.getPk()));
            } else {
                map.put("second", "-1");
            }
            if (SelectedCommentbean != null) {
                if (mType == 5) {
                    map.put("commentUser", String.valueOf(SelectedCommentbean.getReply().getUser_id()));
                } else {
                    map.put("commentUser", String.valueOf(SelectedCommentbean.getUser_id()));
                }
            }
        } else if (mType == 2) {
            if (SelectedCommentbean != null) {
                map.put("parent", String.valueOf(friendListBean.getPk()));
            }
            map.put("content", editText.getText().toString());
            map.put("relevance", String.valueOf(SelectedCommentbean.getPk()));
            if (SelectedCommentbean != null) {
                map.put("second", String.valueOf(SelectedCommentbean.getPk()));
            } else {
                map.put("second", "-1");
            }
            if (SelectedCommentbean != null) {
                map.put("commentUser", String.valueOf(SelectedCommentbean.getUser_id()));
            }
        } else if (mType == 1) {
            // Comment on the post itself: second is -1. The comment user is the current user when
            // mFrom is 2, otherwise the post's parent user, and it is omitted when that parent is
            // null.
            if (friendListBean != null) {
                map.put("parent", String.valueOf(friendListBean.getPk()));
            }
            map.put("content", editText.getText().toString());
            map.put("second", "-1");
            if (mFrom == 2) {
                map.put("commentUser", ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
            } else {
                if (friendListBean.getParent() != null) {
                    map.put("commentUser", String.valueOf(friendListBean.getParent().getUser_id()));
                }
            }
        }
        // Every entry is in place before signing. The signature covers the sorted content of the
        // map, and only then is sign added.
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().sendCommentList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        // On a 2xx response the input is cleared and the keyboard hidden. The
                        // first-level list then reloads from page 1 with mType reset to 1, so the
                        // next send is a top-level comment unless a row is tapped again.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            editText.setText("");
                            IsSoft(false);
                            ToastUtils.ToastShow("发送成功");
                            if (friendListBean != null) {
                                // Reloads the first-level list from page 1.
                                page = 1;
                                mType = 1;
                                getCommentList(friendListBean.getPk(), "false", null, null);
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

    @OnClick({R.id.back, R.id.soft_cancel, R.id.edit_text, R.id.friend_focus, R.id.item_delete, R.id.give_good_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.soft_cancel:
                // The send button checks for blank input the same way the IME send action does.
                if (StringUtils.isSpace(editText.getText().toString())) {
                    ToastUtils.ToastShowCenter("请输入评论信息");
                } else {
                    sendComment();
                }
                break;

            // Opening the input from the collapsed bar makes the next send a comment on the post.
            // The hint names the post's parent, when one exists.
            case R.id.edit_text:
                //总评论
                mType = 1;
                IsSoft(true);
                if (friendListBean != null && friendListBean.getParent() != null) {
                    replyMessge(friendListBean.getParent().getName());
                }
                break;
            case R.id.friend_focus:
                if (friendListBean != null && friendListBean.getParent() != null) {
                    // Passes the current isFocus, so a tap unfollows a followed user and follows
                    // one who is not followed.
                    followUser(isFocus, friendListBean.getParent().getUser_id());
                }
                break;
            case R.id.item_delete:
                if (friendListBean != null) {
                    deleteFriend(String.valueOf(friendListBean.getPk()));
                }
                break;
            case R.id.give_good_title:
                giveGood();
                break;
        }
    }

    /**
     * Follows when isFocus is false and unfollows when it is true. Only a 2xx response flips
     * isFocus and restyles the button, so a failure leaves both as they were. A transport error
     * calls ProDismiss and prints the stack trace.
     */
    private void followUser(boolean isFocus, long user_id) {
        if (!isFocus) {
            APIRequest.getRequestInterface().postFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), user_id + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("关注成功");
                                FriendDetailActivity.this.isFocus = true;
                                friend_focus.setText("已关注");
                                friend_focus.setBackgroundResource(R.drawable.corner_50_focus_true);
                                friend_focus.setTextColor(FriendDetailActivity.this.getResources().getColor(R.color.line_color));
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
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", user_id + "");
            APIRequest.getRequestInterface().postUnFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("取消关注成功");
                                FriendDetailActivity.this.isFocus = false;
                                friend_focus.setText("关注");
                                friend_focus.setBackgroundResource(R.drawable.corner_50_focus_false);
                                friend_focus.setTextColor(FriendDetailActivity.this.getResources().getColor(R.color.color_focus_FF1483));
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

    RoomSettingPopupWindow roomSettingPopupWindow;

    /**
     * Dims the window before showing the confirm popup in the center of conss. Both buttons
     * restore full alpha and dismiss, and only confirm deletes, passing type and
     * firstCommentbeanPk through unchanged.
     */
    public void showDeleteDialog(final int pk, int type, int firstCommentbeanPk) {
        String showMssage = "是否删除这条评论？";
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, showMssage).setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                FriendDetailActivity.this.setBackgroundAlpha(1f);
                roomSettingPopupWindow.dismiss();
            }

            @Override
            public void cirform() {
                FriendDetailActivity.this.setBackgroundAlpha(1f);
                roomSettingPopupWindow.dismiss();
                deleteComment(String.valueOf(pk), type, firstCommentbeanPk);
            }
        }).build();
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    private void deleteComment(String id, int type, int firstCommentbeanPk) {
        APIRequest.getRequestInterface().deleteComment("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        // A non-2xx status shows the server error text and stops. Only a 2xx body
                        // is read for data.Code and message.
                        if (responseBodyResponse.code() < 200 || responseBodyResponse.code() >= 300) {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        responseBodyResponse.errorBody();
                        JsonObject body2 = responseBodyResponse.body().getAsJsonObject("data");
                        int Code = body2.get("Code").getAsInt();
                        String message = body2.get("message").getAsString();
                        if (Code == 200) {
                            ToastUtils.ToastShow("删除成功!");
                            //刷新
                            if (type == 1) {
                                page = 1;
                                mType = 1;
                                getCommentList(friendListBean.getPk(), "false", null, null);
                            } else if (type == 2) {
                                page = 1;
                                mType = 1;
                                getCommentList(friendListBean.getPk(), "false", null, null);
                            } else {
                                getCommentList(friendListBean.getPk(), "true", null, String.valueOf(firstCommentbeanPk));
                            }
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

    /**
     * Deletes the whole post by its pk. On data.Code 200 the activity finishes, and other codes
     * show the server message as deleteComment does.
     */
    private void deleteFriend(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        APIRequest.getRequestInterface().deleteFriend("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        if (responseBodyResponse.code() < 200 || responseBodyResponse.code() >= 300) {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        responseBodyResponse.errorBody();
                        JsonObject body2 = responseBodyResponse.body().getAsJsonObject("data");
                        int Code = body2.get("Code").getAsInt();
                        String message = body2.get("message").getAsString();
                        if (Code == 200) {
                            ToastUtils.ToastShow("删除成功!");
                            FriendDetailActivity.this.finish();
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

    /**
     * ViewPager2 adapter over the activity's photoBeans list. Because it keeps a reference and not
     * a copy, getItemCount reflects changes to that list once notifyDataSetChanged is called.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {

        private Context context;
        private List<PhotoBean> photoList;
        private UserPhotoActivity.OnClickListener onClickListener;

        public PhotoAdapter(Context context, List<PhotoBean> photoList) {
            this.context = context;
            this.photoList = photoList;
        }

        public void setOnClickListener(UserPhotoActivity.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout_friend, parent, false);
            return new ViewPagerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // Binds only positions inside the current list. A tap on the photo calls the
            // registered listener, which the activity sets to hideViewPager.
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
