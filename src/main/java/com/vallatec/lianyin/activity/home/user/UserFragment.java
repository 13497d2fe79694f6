/*
 * Shows the signed-in user's profile page. Cached user data from preferences is drawn at once,
 * then a fresh copy is fetched with the stored access token and user id, redrawn, re-cached and
 * posted on EventBus. The fetch runs again when the fragment is unhidden and on resume; the resume
 * fetch is throttled by a static one-second gate. Taps on the bound views open related screens,
 * copy the user id, hide a photo view or start logout, which is signalled by posting an EXITLOGIN
 * event. The isDestroy flag is set when the view is torn down and keeps late network results from
 * touching unbound views.
 */
package com.vallatec.lianyin.activity.home.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.bottom.RoomSettingPopupWindow;
import com.vallatec.lianyin.activity.home.room.setting.SettingAppActivity;
import com.vallatec.lianyin.activity.home.user.shop.ShopDressedActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.CouponActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.FansActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.FollowActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.LevelActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.VisitorsActivity;
import com.vallatec.lianyin.activity.home.user.wallet.WalletActivity;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class UserFragment extends Fragment {


    @BindView(R.id.userImg)
    ImageView userImg;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.user_coin)
    TextView user_coin;
    @BindView(R.id.user_zhuanshi)
    TextView user_zhuanshi;
    @BindView(R.id.userCoupon)
    RelativeLayout userCoupon;
    @BindView(R.id.userId)
    TextView userId;
    @BindView(R.id.userFocusNum)
    TextView userFocusNum;
    @BindView(R.id.userFansNum)
    TextView userFansNum;
    @BindView(R.id.userVisitorsNum)
    TextView userVisitorsNum;
    @BindView(R.id.userWealthNum)
    TextView userWealthNum;
    @BindView(R.id.userCharmNum)
    TextView userCharmNum;
    private Unbinder unbinder;
    @BindView(R.id.userImg_kuang)
    ImageView userImg_kuang;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.photoView)
    PhotoView photoView;


    /**
     * Current user shown on the page. It comes from preferences first and is replaced by each
     * successful server fetch; it stays null if neither has produced one.
     */
    private UserBean userBean;
    private Context context;
    private View view;
    /**
     * Plain numeric user id as a string, set in setData and used as the text copied to the
     * clipboard.
     */
    private String userID;
    private boolean isFirst = true;
    /**
     * Set true in onDestroyView and reset in onCreateView, so network callbacks can tell whether
     * the ButterKnife views are still bound.
     */
    private boolean isDestroy = false;
    /**
     * Collects entries parsed from the blacklist response; getBlackList appends to it and never
     * clears it.
     */
    private List<UserBean> userBeans = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding must happen before init, because setData writes straight into the bound views.
        unbinder = ButterKnife.bind(this, view);
        isDestroy = false;
        context = getContext();
        init();
        return view;
    }

    private void init() {
        // Cached profile is drawn before the network call, so the page is filled even if the
        // request fails or is slow.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        if (EmptyUtils.isNotEmpty(userBean)) {
            setData();
        }
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refreshes every time the fragment becomes visible again, with no throttle, unlike
            // onResume.
            getUserInfo();
        }
    }
    /**
     * Static, so the gate is shared by every instance and every caller of isFastClick, not only
     * this fragment.
     */
    private static long mLastClickTime = 0;
    // Returns true when called again within needTime ms of the last accepted call
    public static synchronized boolean isFastClick(int needTime) {
        long time = System.currentTimeMillis();
        long deltaTime = time - mLastClickTime;
        // Example with needTime 1000 and last accepted time 10000: a call at 10500 gives delta 500
        // and returns true without moving the mark; a call at 11200 gives 1200, returns false and
        // stores 11200. A delta of zero or less, such as the same millisecond or a clock set back,
        // counts as accepted. The first call sees a huge delta because the mark starts at 0.
        if (0 < deltaTime && deltaTime < needTime) {
            return true;
        } else {
            mLastClickTime = time;
            return false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when at least a second has passed since the last accepted check, so quick
        // resume cycles don't fire repeated requests.
        if(!isFastClick(1000)){
            getUserInfo();
        }

    }

    private void getBlackList() {
        // Sends the bearer token from preferences along with the arguments 0 and 200, and parses
        // the reply on the main thread.
        APIRequest.getRequestInterface().getBlackList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),0,200).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {

                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject object = jsonObjectResponse.body();
                            if (object != null) {
                                // Expects a data object holding a blacklist array; each element is
                                // mapped to a UserBean with Gson and added to userBeans.
                                JsonObject data = object.get("data").getAsJsonObject();
                                JsonArray bannerData = data.getAsJsonArray("blacklist");
                                for (int i = 0; i <bannerData.size() ; i++) {
                                    UserBean userBean = new Gson().fromJson(bannerData.get(i),UserBean.class);
                                    userBeans.add(userBean);
                                }
                            } else {
                                // A null body means a non-success HTTP response: the error body
                                // text goes through HttPErrorUtils for a toast, otherwise a
                                // generic network error toast is shown. Reading the error body can
                                // throw the IOException caught below.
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
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getUserInfo() {
        // Uses the stored token and USER_ID. AutoDispose ties the subscription to ON_DESTROY of
        // the fragment, but the view can be destroyed earlier, which is why onNext also checks
        // isDestroy.
        APIRequest.getRequestInterface().getUserInfo("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UserFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // After onDestroyView the ButterKnife fields are unbound, so setData would
                        // fail; results that arrive then are dropped.
                        if (isDestroy) {
                            return;
                        }
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject object = jsonObjectResponse.body();
                            if (object != null) {
                                JsonObject data = object.getAsJsonObject("data");
                                // Replaces the cached user entirely with the server's data object.
                                userBean = new Gson().fromJson(data, UserBean.class);

                                // Other components get the fresh user through EventBus before the
                                // page is redrawn.
                                MessageEvent<UserBean> messageEvent = new MessageEvent<UserBean>("CHAT_ACTION_SHOW_HIDE",userBean);
                                EventBus.getDefault().post(messageEvent);
                                setData();

                            } else {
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
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requires a non-null userBean with a non-null profile, because getProfile() is dereferenced
     * without a check further down. Each call also saves the bean back to preferences.
     */
    private void setData() {
        // The coupon entry is shown only when gender equals "M", ignoring case; any other value,
        // null included, hides it.
        if ("M".equalsIgnoreCase(userBean.getGender())) {
            userCoupon.setVisibility(View.VISIBLE);
        } else {
            userCoupon.setVisibility(View.GONE);
        }
        ComPreUtils.getInstance().savePreferencesStr("USERINFO",new Gson().toJson(userBean,UserBean.class));
        // A null avatar falls back to the launcher icon; an empty string is still passed to the
        // loader.
        if (userBean.getAvatar() == null) {
            Glide.with(MyApplication.getContext()).load(R.mipmap.ic_launcher).into(userImg);
        } else {
            GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), userImg);
        }
        // Balances are updated only when account info is present; otherwise the views keep their
        // earlier text.
        if (userBean.getAccount_info() != null) {
            NumberFormat nf = NumberFormat.getInstance();
            // Grouping is turned off, so 12345 is shown as "12345" and not with a thousands
            // separator.
            nf.setGroupingUsed(false);
            user_coin.setText(String.valueOf(nf.format(userBean.getAccount_info().getCredit_balance())));
            user_zhuanshi.setText(String.valueOf(nf.format(userBean.getAccount_info().getPoint_balance())));
        }
        // The avatar frame loads only when the user has a frame privilege; otherwise the frame
        // view is left untouched.
        if (userBean.getPrivileges() != null && userBean.getPrivileges().getFrame() != null) {
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), userImg_kuang);
        }

        // Both conditions compare two fixed, different literals, so neither is ever true and the
        // final branch always shows the plain name.
        if ("dev".equalsIgnoreCase("prod")) {
            userName.setText(userBean.getName()+"-prod");
        }else if("uat".equalsIgnoreCase("prod")){
            userName.setText(userBean.getName()+"-prod");
        }else
            userName.setText(userBean.getName());
        userID = userBean.getId() + "";

        // The displayed ID prefers cute_id and falls back to the numeric id. userID above is
        // always the numeric id, so the copy button copies the numeric id even when a cute_id is
        // shown.
        if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
            userId.setText("ID·" + userBean.getProfile().getCute_id());
        } else {
            userId.setText("ID·" + userBean.getId());
        }
        userFocusNum.setText(String.valueOf(userBean.getFollowing_count()));
        userFansNum.setText(String.valueOf(userBean.getFollower_count()));
        userVisitorsNum.setText(String.valueOf(userBean.getVisitor()));
        userWealthNum.setText(String.valueOf(userBean.getProfile().getCurrent_wealth_class()));
        userCharmNum.setText(String.valueOf(userBean.getProfile().getCurrent_charm_class()));
    }


    /**
     * Some ids bound here have no case in the switch, so taps on them do nothing.
     */
    @OnClick({R.id.user_app, R.id.user_help, R.id.userCoupon, R.id.shop_title, R.id.userVisitorsNum_title,
            R.id.userFansNum_title, R.id.user_help_title, R.id.user_detail, R.id.userVisitorNum, R.id.userCopyId,
            R.id.userFocusNum, R.id.userFansNum, R.id.userSetting, R.id.userPay, R.id.userGift, R.id.userWealthTv,
            R.id.userWealthNum, R.id.userCharmTv, R.id.userCharmNum, R.id.userFocusTv, R.id.userFansTv,
            R.id.userVisitorsNum, R.id.photoView, R.id.fragment_user, R.id.userExitLogin})
    public void onViewClicked(View view) {
        Intent  intent;
        switch (view.getId()) {
            case R.id.shop_title:
                startActivity(new Intent(context, ShopDressedActivity.class));
                break;
            case R.id.userPay:
                startActivity(new Intent(context, WalletActivity.class));
                break;
            case R.id.userCoupon:
                startActivity(new Intent(context, CouponActivity.class));
                break;
            case R.id.userCopyId:
                copy(userID);
                break;
            case R.id.userFocusTv:
            case R.id.userFocusNum:
                startActivity(new Intent(context, FollowActivity.class));
                break;

            case R.id.userFansNum_title:
            case R.id.userFansTv:
            case R.id.userFansNum:
                startActivity(new Intent(context, FansActivity.class));
                break;
            case R.id.userVisitorNum:
                startActivity(new Intent(context, VisitorsActivity.class));
                break;
            case R.id.userWealthTv:
            case R.id.userWealthNum:
                // Wealth opens LevelActivity with type 1 and charm with type 2; the gift entry
                // reuses type 1. These extras send userBean even when it is null, while only
                // user_detail checks for null.
                startActivity(new Intent(context, LevelActivity.class).putExtra("userBean",userBean).putExtra("type",1));
                break;
            case R.id.userCharmTv:
            case R.id.userCharmNum:
                startActivity(new Intent(context, LevelActivity.class).putExtra("userBean",userBean).putExtra("type",2));
                break;
            case R.id.userGift:
                startActivity(new Intent(context, LevelActivity.class).putExtra("userBean",userBean).putExtra("type",1));
                break;
            case R.id.user_detail:
                if (userBean != null) {
                    startActivity(new Intent(context, UserDetailActivity.class).putExtra("userId", userBean.getId()));
                }
                break;
            case R.id.user_app:
                startActivity(new Intent(context, SettingAppActivity.class));
                break;
            case R.id.user_help:
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.userSetting:
                intent = new Intent(context, SettingActivity.class);
                // Request code 1001 is matched in onActivityResult to trigger logout.
                startActivityForResult(intent,1001);
                break;
            case R.id.photoView:
                // Hiding the photo view posts SHOW_NAV so the host can show its navigation again.
                if(photoView.getVisibility() == View.VISIBLE){
                    photoView.setVisibility(View.GONE);
                    MessageEvent messageEvent = new MessageEvent<String>("SHOW_NAV","SHOW_NAV");
                    EventBus.getDefault().post(messageEvent);
                }
                break;
            case R.id.userExitLogin:
                showEXITLogin();
                break;
        }
    }
    public void  setBackgroundAlpha(float bgAlpha)
    {
        // Dims the whole host activity window while the logout popup is open; it needs the
        // fragment to be attached, since getActivity() is used without a null check.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Kept as a field so the popup's own callbacks can dismiss it.
     */
    RoomSettingPopupWindow roomSettingPopupWindow;
    private void showEXITLogin(){

        String content = getResources().getString(R.string.exit_login_str);
        setBackgroundAlpha(0.5f);
         // Both callbacks restore full window alpha before dismissing, undoing the 0.5 dim set
         // above. Confirming only posts EXITLOGIN; the logout itself is left to whoever receives
         // that event.
         roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context,content).setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                roomSettingPopupWindow.dismiss();
            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1f);
                MessageEvent messageEvent = new MessageEvent<String>("EXITLOGIN","EXITLOGIN");
                EventBus.getDefault().post(messageEvent);
                roomSettingPopupWindow.dismiss();
            }
        }).build();
        // Shown centred over the root constraint layout.
        roomSettingPopupWindow.showAtLocation(conss,Gravity.CENTER,0,0);

    }

    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logout is signalled only when the settings screen returns result code 1001 for request
        // 1001; any other result is ignored.
        if(requestCode == 1001&& resultCode == 1001){
            MessageEvent messageEvent = new MessageEvent<String>("EXITLOGIN","EXITLOGIN");
            EventBus.getDefault().post(messageEvent);
        }
    }

    private void copy(String copyStr) {
        // Any exception, including a missing clipboard service, only produces the failure toast.
        try {
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtils.ToastShow("复制成功");
        } catch (Exception e) {
            ToastUtils.ToastShow("复制失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds first and then flags destruction, so any pending getUserInfo result that arrives
        // afterwards returns early.
        unbinder.unbind();
        isDestroy = true;
    }
}
