/*
 * Shows one speed-dating profile card at a time, fetched from the server, and lets the user skip
 * it, follow or unfollow its user, open their details or start a chat. getSpeedDating fills the
 * card. A skip, from the next button or a left swipe, runs initAnimateBtn and then initAnimate,
 * and the end of initAnimate triggers the next getSpeedDating. The fields bean, isFocus and
 * isSwitching are shared by these steps: bean is the current profile, isFocus is the follow state
 * shown on the focus icon, and isSwitching blocks a second skip until the fetch answers. Each
 * successful fetch resets the card and button positions that the skip animations changed.
 */
package com.vallatec.lianyin.activity.home.square;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.SpeedDatingBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.login.YLTagsInfoActivity;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.ConstellationUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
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
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SpeedDatingActivity extends BaseActivity {
    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.speed_focus)
    ImageView speed_focus;
    @BindView(R.id.content)
    RelativeLayout content;

    @BindView(R.id.btn)
    RelativeLayout btn;

    @BindView(R.id.speed_next)
    LinearLayout speed_next;

    @BindView(R.id.speed_message)
    LinearLayout speed_message;

    @BindView(R.id.item_avatar)
    ImageView item_avatar;

    @BindView(R.id.item_bg)
    ImageView item_bg;

    @BindView(R.id.video_icon)
    ImageView video_icon;

    @BindView(R.id.item_name)
    TextView item_name;

    @BindView(R.id.item_message)
    TextView item_message;

    @BindView(R.id.num)
    TextView mNum;

    CommonAdapter<String> mRecycleylqAdapter;
    CommonAdapter<SpeedDatingBean> mRecycleFocusAdapter;
    ItemTouchHelperCallback itemTouchHelperCallback;

    private List<RoomBean> roomMoreBeans = new ArrayList<>();
    RoomBean roomBean;
    /**
     * Follow state of the current card's user as the focus icon shows it. It is set by a
     * successful follow or unfollow, reset to false on each skip, and passed to followUser to
     * choose between follow and unfollow.
     */
    private boolean isFocus = false;

    @BindView(R.id.userSex_img)
    ImageView userSex_img;

    @BindView(R.id.userConstellation)
    ImageView userConstellation;

    /**
     * Profile on the current card, replaced by each successful fetch. Listeners read it when the
     * event happens, so they act on whichever card is loaded at that moment.
     */
    SpeedDatingBean bean;

    boolean IsNext = false;

    /**
     * True from the start of a skip until the next fetch answers in onNext or onError, so repeated
     * next taps or swipes start only one slide-out.
     */
    private boolean isSwitching = false;

    List<SpeedDatingBean> SpeedListBean = new ArrayList<>();
    int i = 0;

    Animation   rotation;

    /**
     * Stored user read at start; its gender is sent to the tags screen when the server answers
     * with code 506.
     */
    UserBean userBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式顶部状态栏
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent),false);
        // Read before the first fetch because the 506 branch of getSpeedDating uses userBean.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        changeStatusBarTextColor(false);
        // Listeners are set before the first fetch. They check bean for null, so touches before
        // any card loads do nothing.
        init();
        getSpeedDating();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_dating;
    }

    @Override
    public ConstraintLayout getLayout() {
        return roomBg;
    }

    /**
     * Sets up the focus button and swipe handling on the card. The swipe compares only the x
     * position at DOWN with the x position at UP, so MOVE events play no part.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // 卡片左滑跳过（同“下一个”），右滑喜欢（关注）；关注按钮关注 / 取消关注
        speed_focus.setOnClickListener(v -> {
            if (bean != null) followUser(isFocus, bean.getUser_id());
        });
        content.setOnTouchListener(new View.OnTouchListener() {
            float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP && bean != null) {
                    float dx = event.getX() - downX;
                    // The threshold is a quarter of the card width. With a width of 800 px, a dx
                    // of -250 passes -200 and skips the card through the same path as the next
                    // button.
                    if (dx < -v.getWidth() / 4f) {
                        onViewClicked(speed_next);
                    } else if (dx > v.getWidth() / 4f && !isFocus) {
                        followUser(false, bean.getUser_id());
                    }
                }
                // Returning true consumes every event, including DOWN, so the UP event keeps
                // reaching this listener; it also means the card itself never receives a click.
                return true;
            }
        });
    }



    /**
     * Handles taps on the background views, the chat button and the next button; a left swipe
     * calls this method directly with speed_next.
     */
    @OnClick({ R.id.main_content, R.id.speed_message, R.id.roomBg,R.id.speed_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Tapping outside the card closes the screen with no exit transition.
            case R.id.main_content:
            case R.id.roomBg:
                finish();
                //去除activity动画
                overridePendingTransition(0, 0);
                break;
            case R.id.speed_message:
                // Opens a one-to-one NIM chat with the card's user by their yunxin id, and does
                // nothing before a card loads.
                if (bean != null) NimUIKit.startP2PSession(this, bean.getYunxin_id());
                break;
            case R.id.speed_next:
                // Ignored while a skip is in progress; isSwitching is cleared only when
                // getSpeedDating gets a response or an error.
                if (isSwitching) break;
                isSwitching = true;
                // The next card starts as not followed, so the state and the icon are reset before
                // the new profile arrives.
                isFocus = false;
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(R.mipmap.speed_focus_false, speed_focus);
                initAnimateBtn();
                break;
        }
    }

    /**
     * Builds the adapter for the horizontal tag row; each tag is a text label whose style cycles
     * through three drawables and text colors.
     */
    public CommonAdapter<String> createbqAdapter() {
        return new CommonAdapter<String>(this, R.layout.item_square) {
            @Override
            protected void convert(final ViewHolder holder, final String bean, final int position) {
                TextView item_name = holder.getView(R.id.item_name);
                item_name.setText(bean);

                // The style repeats every three tags: positions 0, 3 and 6 use set 1, positions 1
                // and 4 use set 2, and positions 2 and 5 use set 3.
                if (position % 3 == 0) {
                    item_name.setBackgroundResource(R.drawable.bg1_bg);
                    item_name.setTextColor(getResources().getColor(R.color.bq1_text));
                } else if (position % 3 == 1) {
                    item_name.setBackgroundResource(R.drawable.bg2_bg);
                    item_name.setTextColor(getResources().getColor(R.color.bq2_text));
                } else {
                    item_name.setBackgroundResource(R.drawable.bg3_bg);
                    item_name.setTextColor(getResources().getColor(R.color.bq3_text));
                }
            }
        };
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //开始旋转动画
    private void initAnimateRotato() {
        // Spins the next button while the card slides out. It repeats without end until the end
        // handler in initAnimate calls clearAnimation.
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.activity_rotation); // 载入旋转动画
        rotation.setRepeatCount(Animation.INFINITE); // 设置无限重复
        LinearInterpolator lin = new LinearInterpolator();  // 动画变化速率
        rotation.setInterpolator(lin);  // 设置动画速率
        speed_next.startAnimation(rotation); // 开始执行动画
    }

    /**
     * First step of a skip: slides the next button right over 500 ms while the chat button fades
     * out over 300 ms, then starts the rotation and the card slide-out.
     */
    private void initAnimateBtn() {

        // The target left margin is half the difference between the widths of the button row and
        // the focus button: a 600 px row and a 120 px focus button give 240 px.
        ValueAnimator va = ValueAnimator.ofInt(0, (btn.getWidth()-speed_focus.getWidth())/2);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                int leftMargin = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams ballLp = (RelativeLayout.LayoutParams) speed_next.getLayoutParams();
                ballLp.leftMargin = leftMargin;
                // Setting the layout params again on every frame makes the new margin trigger a
                // layout pass.
                speed_next.setLayoutParams(ballLp);
            }
        });
        va.setDuration(500);
        va.start();
        speed_message.animate().alpha(0f).setDuration(300).setListener(null);
        // The listener is added after start(), yet onAnimationEnd still fires because the
        // animation ends on a later frame.
        va.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                initAnimateRotato();
                initAnimate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    //关注卡片滑出
    private void initAnimate() {
        // Second step of a skip: moves the card from 0 to minus its width over 500 ms while fading
        // it over 300 ms; a card 800 px wide ends at -800.
        ValueAnimator va = ValueAnimator.ofInt(0, -content.getWidth());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                int translationX = (Integer) valueAnimator.getAnimatedValue();
                  content.setTranslationX(translationX);
            }
        });
        va.setDuration(500);
        va.start();
        content.animate().alpha(0f).setDuration(300).setListener(null);
        va.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The end of the slide-out hides the next button, stops its rotation and requests
                // the next profile. Only the success branch of the fetch brings the button and the
                // card back.
                speed_next.setVisibility(View.GONE);
                IsNext = true;
                if (speed_next != null) speed_next.clearAnimation();
                getSpeedDating();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Follows the user when b is false and unfollows when b is true, so callers pass the current
     * isFocus. Both requests send the stored access token as a Bearer header.
     */
    private void followUser(boolean b, long userId) {
        if (!b) {
            // Follow sends the user id as a string argument, while unfollow below sends it as the
            // user_id entry of a map.
            APIRequest.getRequestInterface().postFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Any 2xx status counts as success and updates isFocus and the icon;
                            // any other status shows the server error text parsed from the error
                            // body.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("关注成功");
                                isFocus = true;
                                GlideUtils.getGlideUtils().glideLoadToUrlNormal(R.mipmap.speed_focus_true, speed_focus);
                            } else {
                                try {
                                    // Reading the error body can throw IOException, which is only
                                    // printed, and the user then sees no message.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure closes the progress dialog and prints the trace,
                            // leaving the follow state unchanged.
                            ProDismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", "" + userId);
            APIRequest.getRequestInterface().postUnFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Mirrors the follow branch: success clears isFocus and shows the
                            // not-followed icon.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("取消关注成功");
                                isFocus = false;
                                GlideUtils.getGlideUtils().glideLoadToUrlNormal(R.mipmap.speed_focus_false, speed_focus);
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
     * Requests one speed-dating profile and either renders it on the card or handles the server's
     * error codes. The work runs on the IO scheduler and results are delivered on the main thread,
     * so the view updates in onNext run there.
     */
    private void getSpeedDating() {
        APIRequest.getRequestInterface().getSpeedDating("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Cleared first, so a skip becomes possible again whatever the outcome
                        // below.
                        isSwitching = false;
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject resp = jsonObjectResponse.body();
                            // A null body means a non-2xx HTTP status or an empty body; that case
                            // is handled at the end from the error body.
                            if (resp != null) {
                                int code;
                                String message = "";
                                JsonObject response = null;
                                if (resp.has("code")) {
                                    code = resp.get("code").getAsInt();
                                } else {
                                    // A body without a code is treated as 500, which takes the
                                    // error branch.
                                    code = 500;
                                }
                                if (resp.has("data")) {
                                    response = resp.getAsJsonObject("data");
                                }
                                // Code 200 with a data object fills the card; code 200 without
                                // data only shows the message, if there is one.
                                if (code == 200) {
                                    if (response != null) {
                                        // Undoes the skip animations: the button returns to margin
                                        // 0 and becomes visible, the card returns to x 0, and the
                                        // card and the chat button become fully opaque again.
                                        RelativeLayout.LayoutParams ballLp = (RelativeLayout.LayoutParams) speed_next.getLayoutParams();
                                        ballLp.leftMargin = 0;
                                        speed_next.setLayoutParams(ballLp);
                                        speed_next.setVisibility(View.VISIBLE);
                                        content.setTranslationX(0f);
                                        content.setAlpha(1f);
                                        speed_message.setAlpha(1f);
                                        if (SpeedListBean != null)
                                            SpeedListBean.clear();
                                        if (mRecycleFocusAdapter != null)
                                            mRecycleFocusAdapter.clear();
                                        // The data object is parsed with Gson into bean, the
                                        // profile the listeners read.
                                        JsonObject mJsonArray = resp.getAsJsonObject("data");
                                        bean = new Gson().fromJson(mJsonArray, SpeedDatingBean.class);

                                        if (mNum != null)
                                            mNum.setText(String.format("剩余速配次数 %s/%s", String.valueOf(bean.getLeft_times()), String.valueOf(bean.getTotal_times())));
                                        GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getAvatar(), item_avatar);
                                        // The background is the first media image if there is one,
                                        // otherwise the avatar. The video icon shows only when the
                                        // video list is non-empty.
                                        if (bean.getMedia() != null) {
                                            if (bean.getMedia().getImage() != null) {
                                                if (bean.getMedia().getImage().size() > 0) {
                                                    GlideUtils.getGlideUtils().glideLoadToRadiusBig(SpeedDatingActivity.this, bean.getMedia().getImage().get(0), item_bg);
                                                } else {
                                                    GlideUtils.getGlideUtils().glideLoadToRadiusBig(SpeedDatingActivity.this, bean.getAvatar(), item_bg);
                                                }
                                            } else {
                                                GlideUtils.getGlideUtils().glideLoadToRadiusBig(SpeedDatingActivity.this, bean.getAvatar(), item_bg);
                                            }
                                            if (bean.getMedia().getVideo() != null) {
                                                if (bean.getMedia().getVideo().size() > 0) {
                                                    video_icon.setVisibility(View.VISIBLE);
                                                } else {
                                                    video_icon.setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                video_icon.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            video_icon.setVisibility(View.INVISIBLE);
                                            GlideUtils.getGlideUtils().glideLoadToRadiusBig(SpeedDatingActivity.this, bean.getAvatar(), item_bg);
                                        }
                                        // The click handler reads bean when tapped, so it opens
                                        // the details of the card shown at that moment.
                                        item_avatar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(SpeedDatingActivity.this, UserDetailActivity.class)
                                                        .putExtra("userId", bean.getUser_id()));
                                            }
                                        });
                                        item_name.setText(bean.getName());

                                        // The birthday is converted once by TimeUtils, and the
                                        // result is used for both the constellation icon and the
                                        // age.
                                        String bir = TimeUtils.getYearDateDaytime(bean.getBirthday());
                                        userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
                                        int age = AgeUtils.getAge(AgeUtils.parse(bir));

                                        // With an address and an age of 25 the line reads
                                        // address·25岁; without an address it reads just 25岁.
                                        if (StringUtil.isEmpty(bean.getAddress())) {
                                            item_message.setText(String.format("%s岁", String.valueOf(age)));
                                        } else {
                                            item_message.setText(String.format("%s·%s岁", String.valueOf(bean.getAddress()), String.valueOf(age)));
                                        }
                                        // Gender "F" picks the female icon; any other value gets
                                        // the male icon.
                                        if (bean.getGender().equals("F")) {
                                            Glide.with(SpeedDatingActivity.this).load(R.mipmap.girl_comment).into(userSex_img);
                                        } else {
                                            Glide.with(SpeedDatingActivity.this).load(R.mipmap.boy_comment).into(userSex_img);
                                        }
                                        // A new adapter is built for each card, and a
                                        // GridLayoutManager with one span in horizontal
                                        // orientation lays the tags out in a single row.
                                        mRecycleylqAdapter = createbqAdapter();
                                        LinearLayoutManager micLayoutManager = new GridLayoutManager(SpeedDatingActivity.this, 1, LinearLayoutManager.HORIZONTAL, false);
                                        recycler.setLayoutManager(micLayoutManager);
                                        if (bean.getTags() != null)
                                            mRecycleylqAdapter.addAll(bean.getTags());
                                        recycler.setAdapter(mRecycleylqAdapter);
                                    } else {
                                        if (resp.has("message")) {
                                            message = resp.get("message").getAsString();
                                            ToastUtils.ToastShowCenter(message);
                                        }
                                        if (code == 501 || code == 404) {
                                            finish();
                                            //去除activity动画
                                            overridePendingTransition(0, 0);
                                        }
                                    }
                                } else {
                                    // For error codes, any server message is shown first. Then 501
                                    // or 404 closes the screen, and 506 closes it and opens the
                                    // tags screen with the user's gender and from set to 1.
                                    if (resp.has("message")) {
                                        message = resp.get("message").getAsString();
                                        ToastUtils.ToastShowCenter(message);
                                    }
                                    if (code == 501 || code == 404) {
                                        finish();
                                        //去除activity动画
                                        overridePendingTransition(0, 0);
                                    } else {
                                        if (code == 506) {
                                            finish();
                                            Intent intent = new Intent(SpeedDatingActivity.this, YLTagsInfoActivity.class);
                                            intent.putExtra("gender",userBean.getGender());
                                            intent.putExtra("from", 1);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                // The error body text is converted by HttPErrorUtils for display;
                                // when there is no error body, a generic network error message is
                                // shown.
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the guard before the base observer's error handling runs, so the
                        // next button works again.
                        isSwitching = false;
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
