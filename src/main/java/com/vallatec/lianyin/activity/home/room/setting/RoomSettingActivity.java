/*
 * Lets a user view and edit a voice room's settings, starting from the RoomBean and RoleBean
 * passed in the launching Intent. onCreate fills the widgets from the intent data, shows a loading
 * dialog and fetches the list of room tags; that response closes the dialog or ends the screen.
 * Switch taps open a confirmation popup that either keeps or reverts the switch, while name,
 * notice, password, background and tag edits come back through onActivityResult or an action sheet
 * into fields of this activity. saveRoomSetting gathers those fields and switch states into one
 * form map for the room update request, and clearing mic gift counts sends its own request to the
 * same endpoint.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.RoomSettingPopupWindow;
import com.vallatec.lianyin.activity.home.user.update.UserPhotoActivity;
import com.vallatec.lianyin.bean.HomeRoomTypeBean;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.RoomNoticeUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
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

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Screen state lives in the fields below plus the checked state of the three switches;
 * saveRoomSetting reads both, so any edit path must update the matching field and not just the
 * visible text.
 */
public class RoomSettingActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;//房间设置
    @BindView(R.id.roomName)
    TextView roomName;//房间名称
    @BindView(R.id.roomTag)
    TextView roomTag;//房间标签
    @BindView(R.id.roomPwdSw)
    Switch roomPwdSw;//房间密码开关
    @BindView(R.id.roomPwd)
    TextView roomPwd;//房间密码
    @BindView(R.id.roomNotice)
    TextView roomNotice;//房间公告
    @BindView(R.id.roomUpMicSw)
    Switch roomUpMicSw;
    @BindView(R.id.giftMicSw)
    Switch giftMicSw;
    private Context context;

    @BindView(R.id.clearGiftCount)
    TextView clearGiftCount;
    @BindView(R.id.right5)
    ImageView right5;
    @BindView(R.id.line6)
    TextView line6;
    @BindView(R.id.incomeDataList)
    TextView incomeDataList;
    @BindView(R.id.incomeDataListLine)
    TextView incomeDataListLine;
    @BindView(R.id.incomeDataListRight)
    ImageView incomeDataListRight;
    @BindView(R.id.incomeDataListTv)
    TextView incomeDataListTv;
    @BindView(R.id.userManage)
    TextView userManage;
    @BindView(R.id.right1)
    ImageView right1;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.line5)
    TextView line5;
    @BindView(R.id.giftMic)
    TextView giftMic;
    @BindView(R.id.roomUpMicTv)
    TextView roomUpMicTv;
    @BindView(R.id.roomUpMicLine)
    TextView roomUpMicLine;
    /**
     * Created in showLoad and cancelled in loadStatus, so showLoad has to run before any code path
     * that reaches loadStatus.
     */
    private QMUITipDialog tipDialog;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Holds whichever confirmation popup is currently open; each show method replaces it, and the
     * listener callbacks dismiss it through this field.
     */
    RoomSettingPopupWindow roomSettingPopupWindow;


    /**
     * Id of the selected tag sent as "tag" on save; "social" is only the starting value, replaced
     * by setTagName once the tag list has loaded.
     */
    private String nowTag = "social";
    /**
     * Current room password, where "" means no password; seeded from the RoomBean and changed only
     * by the password dialog and the 1003 results in onActivityResult.
     */
    private String pwd = "";
    private RoomBean roomBean;
    /**
     * Notice title and body sent as announcement_title and announcement_content; set by
     * updateNotice from the stored announcement or by the 1002 result.
     */
    private String title = "";
    private String content = "";
    /**
     * Set by the confirm button of the gift and password popups so that a later cancel callback
     * leaves the switch alone; each cancel resets its flag to false.
     */
    private boolean giftConfirm = false;
    private boolean passwordConfirm = false;
    /**
     * Background image URL from the photo picker; stays "" unless the 888 result arrived, and that
     * result saves the settings at once.
     */
    String backgroundUrl = "";
    @BindView(R.id.title_common)
    RelativeLayout title_common;
    /**
     * Tag options from getHomeInfo, kept in server order; the action sheet index maps straight
     * back into this list, so its order must not change between building the sheet and handling
     * the click.
     */
    private List<HomeRoomTypeBean> homeRoomTypeBeans;

    /**
     * Order matters: init must read the intent before getHomeInfo, because the tag response calls
     * setTagName with roomBean's tag, and showLoad must create tipDialog before that response can
     * cancel it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
        showLoad();
        getHomeInfo();
    }

    /**
     * Dims the whole window, 0.5 while a confirmation popup is open; every popup callback sets it
     * back to 1.
     */
    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_setting;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void showLoad() {
        tipDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        tipDialog.show();
    }

    /**
     * Closes the loading dialog; on failure it also shows a toast and finishes the activity, so a
     * failed tag load never leaves a half-filled settings screen.
     */
    private void loadStatus(boolean loadStatus) {
        tipDialog.cancel();
        if (!loadStatus) {
            ToastUtils.ToastShow("数据加载失败,请重试");
            finish();
        }
    }


    /**
     * Records the tag id and shows its display name by a linear search of homeRoomTypeBeans; when
     * no entry has that id the label falls back to "交友" while nowTag still takes the unknown id.
     * For example, tag "social" with no matching entry shows "交友" and still saves "social".
     */
    private void setTagName(String tag) {
        String tagStr = "交友";
        nowTag = tag;
        for (HomeRoomTypeBean homeRoomTypeBean : homeRoomTypeBeans) {
            if (homeRoomTypeBean.getId().equals(tag)) {
                tagStr = homeRoomTypeBean.getName();
                break;
            }
        }
        roomTag.setText(tagStr);
    }

    /**
     * Loads the selectable room tags with the "user_edit" argument and the stored bearer token;
     * the request runs on the io scheduler and its result is handled on the main thread.
     */
    private void getHomeInfo() {
        APIRequest.getRequestInterface()
                .getHomeTag("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "user_edit")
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
                                       JsonObject jsonObject = jsonObjectResponse.body();
                                       // A non-null body counts as success: each element of its
                                       // "data" array becomes a HomeRoomTypeBean appended in
                                       // order, then the current tag label is resolved and the
                                       // loader closed.
                                       if (jsonObject != null) {
                                           JsonArray tagJsonArray = jsonObject.get("data").getAsJsonArray();
                                           for (int i = 0; i < tagJsonArray.size(); i++) {
                                               HomeRoomTypeBean homeRoomTypeBean = new Gson().fromJson(tagJsonArray.get(i), HomeRoomTypeBean.class);
                                               homeRoomTypeBeans.add(homeRoomTypeBean);
                                           }
                                           setTagName(roomBean.getTag());
                                           loadStatus(true);
                                       } else {
                                           if (responseBody != null) {
                                               loadStatus(false);
                                               ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                           } else {
                                               loadStatus(false);
                                               ToastUtils.ToastShow("网络连接错误,请重试");
                                           }
                                       }
                                   } catch (IOException e) {
                                       loadStatus(false);
                                       e.printStackTrace();
                                   }
                               }

                               // Transport errors pass to ErrorObserver first and then close the
                               // screen the same way as a failed response.
                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   loadStatus(false);

                               }

                               @Override
                               public void onComplete() {

                               }
                           }

                );
    }

    /**
     * Copies the room state from the intent into the widgets and wires the switches. When either
     * intent extra is missing, a toast is shown and setup stops before any widget is filled.
     */
    private void init() {
        context = RoomSettingActivity.this;
        homeRoomTypeBeans = new ArrayList<>();
        roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
        RoleBean userRole = (RoleBean) getIntent().getSerializableExtra("userRole");
        if (EmptyUtils.isEmpty(roomBean, userRole)) {
            ToastUtils.ToastShow("数据获取失败,请重试");
            return;
        }
        roomName.setText(roomBean.getName());
        topText.setText("房间设置");
        topText.setBackground(null);
        // A non-empty password turns the switch on and shows it as "(密码:xxxx)"; pwd is kept in
        // sync because saving reads pwd, not the label.
        if (EmptyUtils.isNotEmpty(roomBean.getPassword())) {
            pwd = roomBean.getPassword();
            roomPwd.setText("(密码:" + roomBean.getPassword() + ")");
            roomPwdSw.setChecked(true);
        }
        // The clear-gift-count row is shown only while gift-on-mic is enabled; hiddenClear runs
        // before the role check below, so for non-owners the role check still hides line6
        // afterwards.
        if (roomBean.is_mc_gift()) {
            giftMicSw.setChecked(true);
            hiddenClear(false);
        } else {
            giftMicSw.setChecked(false);
            hiddenClear(true);
        }
        if (roomBean.is_lineup()) {
            roomUpMicSw.setChecked(true);
        } else {
            roomUpMicSw.setChecked(false);
        }
        String announcement = roomBean.getAnnouncement();
        updateNotice(announcement);
        // A Switch has already flipped its checked state when the click listener runs, so each
        // dialog receives the new state and reverts to the opposite one on cancel.
        roomPwdSw.setOnClickListener(v -> {
            showEnterPwd(roomPwdSw.isChecked());
        });
        giftMicSw.setOnClickListener(v -> {
            showOpenGift(giftMicSw.isChecked());
        });
        roomUpMicSw.setOnClickListener(v -> {
            showOpenUpMic(roomUpMicSw.isChecked());
        });
        // Non-owners lose member management, gift-on-mic, income data and the queue-for-mic
        // switch; the remaining rows stay visible for other roles.
        if (!userRole.getRole().equals("owner")) {//不是房主
            userManage.setVisibility(View.GONE);
            right1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            giftMicSw.setVisibility(View.GONE);
            giftMic.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            incomeDataList.setVisibility(View.GONE);

            incomeDataListLine.setVisibility(View.GONE);
            incomeDataListRight.setVisibility(View.GONE);
            incomeDataListTv.setVisibility(View.GONE);
            roomUpMicTv.setVisibility(View.GONE);
            roomUpMicSw.setVisibility(View.GONE);
            roomUpMicLine.setVisibility(View.GONE);
        }
        // Income data stays hidden whenever the room has no revenue flag, even for the owner.
        if (!roomBean.is_revenue()) {
            incomeDataList.setVisibility(View.GONE);
            incomeDataListLine.setVisibility(View.GONE);
            incomeDataListRight.setVisibility(View.GONE);
            incomeDataListTv.setVisibility(View.GONE);
        }


    }

    /**
     * Confirms a change to the queue-for-mic switch; checked is the switch's new state and picks
     * the open or close tip. Cancel puts the switch back to the opposite state and confirm keeps
     * it; nothing is sent until the settings are saved.
     */
    private void showOpenUpMic(boolean checked) {
        String content;
        if (!checked) {
            content = getResources().getString(R.string.set_room_up_mic_close_tip);
        } else {
            content = getResources().getString(R.string.set_room_up_mic_open_tip);
        }
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, content).setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                if (checked) {
                    roomUpMicSw.setChecked(false);
                } else {
                    roomUpMicSw.setChecked(true);
                }
                roomSettingPopupWindow.dismiss();
            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1f);
                if (checked) {
                    roomUpMicSw.setChecked(true);
                } else {
                    roomUpMicSw.setChecked(false);
                }
                roomSettingPopupWindow.dismiss();
            }
        }).build();
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows or hides the clear-gift-count row together with its arrow and divider, so the three
     * views always switch as a group.
     */
    private void hiddenClear(boolean hidden) {
        if (hidden) {
            clearGiftCount.setVisibility(View.GONE);
            right5.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
        } else {
            clearGiftCount.setVisibility(View.VISIBLE);
            right5.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Confirms a change to gift-on-mic; confirm keeps the new switch state and shows or hides the
     * clear-count row to match. Cancel reverts the switch only when giftConfirm is false, so a
     * cancel callback that follows a confirm leaves the confirmed state in place.
     */
    private void showOpenGift(boolean checked) {
        String content;
        if (!checked) {
            content = getResources().getString(R.string.set_room_gift_close_tip);
        } else {
            content = getResources().getString(R.string.set_room_gift_open_tip);
        }
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, content).setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                if (!giftConfirm) {
                    if (checked) {
                        giftMicSw.setChecked(false);
                    } else {
                        giftMicSw.setChecked(true);
                    }
                }
                giftConfirm = false;
                roomSettingPopupWindow.dismiss();

            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1f);
                giftConfirm = true;
                if (checked) {
                    giftMicSw.setChecked(true);
                    hiddenClear(false);
                } else {
                    hiddenClear(true);
                    giftMicSw.setChecked(false);
                }
                roomSettingPopupWindow.dismiss();
            }
        }).build();
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    /**
     * Splits the stored announcement into title and content through RoomNoticeUtils and shows only
     * the title. An empty announcement, or one whose title and content are both "", shows the
     * no-notice text instead.
     */
    private void updateNotice(String announcement) {
        if (EmptyUtils.isEmpty(announcement)) {
            roomNotice.setText(getString(R.string.no_notice));
        } else {
            RoomNoticeBean newRoomNoticeBean = RoomNoticeUtils.getRoomNoticeBean(announcement);
            title = newRoomNoticeBean.getTitle();
            content = newRoomNoticeBean.getContent();
            if (newRoomNoticeBean.getContent().equals("") && newRoomNoticeBean.getTitle().equals("")) {
                roomNotice.setText(getString(R.string.no_notice));
                return;
            }
            roomNotice.setText(newRoomNoticeBean.getTitle());
        }
    }

    /**
     * Handles taps on the password switch; close_pwd is the switch's new checked state, so true
     * means the user is turning the password on. The tip text is chosen from whether pwd is
     * currently set, not from the switch.
     */
    private void showEnterPwd(boolean close_pwd) {
        String content;
        if (EmptyUtils.isNotEmpty(pwd)) {
            content = getResources().getString(R.string.set_room_pwd_close_tip);
        } else {
            content = getResources().getString(R.string.set_room_pwd_open_tip);
        }
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, content).setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                // Cancel reverts the switch unless the confirm button already set passwordConfirm,
                // then clears the flag for the next dialog.
                if (!passwordConfirm) {
                    if (close_pwd) {
                        roomPwdSw.setChecked(false);
                    } else {
                        roomPwdSw.setChecked(true);
                    }
                }
                passwordConfirm = false;
                roomSettingPopupWindow.dismiss();
            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1f);
                passwordConfirm = true;
                // Turning the password on opens RoomSettingPwdActivity under request code 1003,
                // and the entered password comes back as the 1003/1004 result; turning it off
                // clears the label, the switch and pwd right away.
                if (close_pwd) {
                    Intent intent = new Intent(context, RoomSettingPwdActivity.class);
                    EnterInterface(intent, 1003);
                } else {
                    roomPwd.setText("");
                    roomPwdSw.setChecked(false);
                    pwd = "";
                }
                roomSettingPopupWindow.dismiss();
            }
        }).build();
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    /**
     * Ignores a pick of the tag that is already selected, so the label is left untouched.
     */
    private void choseTag(String tag) {
        if (TextUtils.equals(nowTag, tag)) {
            return;
        }
        setTagName(tag);
    }

    /**
     * Builds the full settings form from the fields and switch states and sends it as one update;
     * the room name must be non-empty, and a password of fewer than four characters stops the save
     * when the password switch is on. For example, pwd "123" with the switch on shows the length
     * toast and sends nothing.
     */
    private void saveRoomSetting() {
        Map<String, String> map = new HashMap<>();
        String name = roomName.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtils.ToastShow("房间名不能为空");
            return;
        }
        map.put("background", backgroundUrl);
        map.put("name", name);
        map.put("tag", nowTag);
        map.put("announcement_title", title);
        map.put("announcement_content", content);
        // The password is put into the map before the length check, but the early return means a
        // too-short value is never sent; with the switch off an empty string is sent instead.
        if (roomPwdSw.isChecked()) {
            map.put("password", pwd);
            if (pwd.length() < 4) {
                ToastUtils.ToastShow("密码不能少于四位");
                return;
            }
        } else {
            map.put("password", "");
        }
        // Both switches are sent as the strings "1" and "0" rather than booleans.
        if (giftMicSw.isChecked()) {
            map.put("is_mc_gift", "1");
        } else {
            map.put("is_mc_gift", "0");
        }
        if (roomUpMicSw.isChecked()) {
            map.put("is_lineup", "1");
        } else {
            map.put("is_lineup", "0");
        }
        APIRequest.getRequestInterface()
                .upRoomSetting("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomBean.getId(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(Response<JsonObject> response) {
                                   try {
                                       ResponseBody responseBody = response.errorBody();
                                       JsonObject jsonObject = response.body();
                                       // On success the "is_mac" flag is stored in Hawk,
                                       // RoomNewActivity is started and this screen is finished,
                                       // so the edited values are not kept here afterwards.
                                       if (jsonObject != null) {
                                           ToastUtils.ToastShow("房间信息修改成功");
                                           Hawk.put("is_mac", true);
                                           startActivity(new Intent(context, RoomNewActivity.class));
                                           finish();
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
                               public void onError(Throwable e) {
                                   ToastUtils.ToastShow("网络连接错误,请重试");
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    /**
     * Several rows have a label and a separate value view; both ids fall through to the same case
     * so either one opens the same editor.
     */
    @OnClick({R.id.back, R.id.saveSetting, R.id.userManage, R.id.blackList, R.id.roomName, R.id.roomTag, R.id.roomNotice, R.id.roomNameTv, R.id.roomTagTv, R.id.roomNoticeTv, R.id.clearGiftCount, R.id.room_bg, R.id.incomeDataList, R.id.incomeDataListLine, R.id.incomeDataListRight, R.id.incomeDataListTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.roomName:
            case R.id.roomNameTv:
                // Request codes 1001, 1002 and 888 here must match the branches in
                // onActivityResult; the name and notice editors are seeded from roomBean, not from
                // any unsaved edit.
                startActivityForResult(new Intent(context, RoomNameSettingActivity.class).putExtra("name", roomBean.getName()), 1001);
                break;
            case R.id.roomTag:
            case R.id.roomTagTv:
                showTagChose();
                break;
            case R.id.incomeDataList:
            case R.id.incomeDataListLine:
            case R.id.incomeDataListRight:
            case R.id.incomeDataListTv:
                startActivity(new Intent(context, InComeDataActivity.class)
                        .putExtra("room_id", roomBean.getId()));
                break;
            case R.id.roomNotice:
            case R.id.roomNoticeTv:
                startActivityForResult(new Intent(context, RoomNoticeSettingActivity.class).putExtra("notice", roomBean.getAnnouncement()), 1002);
                break;
            case R.id.saveSetting:
                saveRoomSetting();
                break;
            case R.id.room_bg:
                Intent intent = new Intent(context, UserPhotoActivity.class);
                intent.putExtra("type", 888);
                startActivityForResult(intent, 888);
                break;
            case R.id.userManage:
                startActivity(new Intent(context, RoomManageActivity.class).putExtra("roomId", roomBean.getId()));
                break;
            case R.id.blackList:
                startActivity(new Intent(context, RoomBlackListActivity.class).putExtra("roomId", roomBean.getId()));
                break;
            case R.id.clearGiftCount:
                clearAllGiftCountLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before clearing mic gift counts; only the confirm button sends the
     * request.
     */
    private void clearAllGiftCountLayout() {
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, getResources().getString(R.string.clear_mic_gift_count)).setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                roomSettingPopupWindow.dismiss();

            }

            @Override
            public void cirform() {
                setBackgroundAlpha(1f);
                clearAllGiftCount();
                roomSettingPopupWindow.dismiss();
            }
        }).build();
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends only clear_mc_gift=1 to the room update endpoint, so none of the other settings edited
     * on this screen are included or saved by this call.
     */
    private void clearAllGiftCount() {
        Map<String, String> map = new HashMap<>();
        map.put("clear_mc_gift", "1");
        APIRequest.getRequestInterface()
                .upRoomSetting("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomBean.getId(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(Response<JsonObject> response) {
                                   try {
                                       ResponseBody responseBody = response.errorBody();
                                       JsonObject jsonObject = response.body();
                                       if (jsonObject != null) {
                                           ToastUtils.ToastShow("麦位统计清零完成");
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
                               public void onError(Throwable e) {
                                   ToastUtils.ToastShow("网络连接错误,请重试");
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    /**
     * Applies results from the editors. The name, notice and password branches only run when
     * resultCode equals the request code, while the background branch accepts any result code that
     * comes with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1001) {
            String name = data.getStringExtra("name");
            roomName.setText(name);
        } else if (requestCode == 1002 && resultCode == 1002) {
            String content = data.getStringExtra("content");
            String title = data.getStringExtra("title");
            roomNotice.setText(title);
            this.title = title;
            this.content = content;
        } else if (requestCode == 1003 && resultCode == 1003) {
            roomPwd.setText("");
            roomPwdSw.setChecked(false);
            pwd = "";
        } else if (requestCode == 888 && data != null) {
            backgroundUrl = data.getStringExtra("url");
            saveRoomSetting();
        }
        // Kept outside the else-if chain; result 1004 carries the new password under "pwd", which
        // is shown in the label and stored in pwd for saving.
        if (requestCode == 1003 && resultCode == 1004) {
            String password = data.getStringExtra("pwd");
            roomPwd.setText("(密码:" + password + ")");
            pwd = password;
        }
    }

/**
 * Builds the tag action sheet from homeRoomTypeBeans in list order, so before the tag response
 * arrives the sheet has no options. The click position is checked against the array length before
 * use.
 */
private void showTagChose() {
    String[] userName;
    userName= new String[homeRoomTypeBeans.size()];
    for (int i=0;i<homeRoomTypeBeans.size();i++){
        userName[i]=homeRoomTypeBeans.get(i).getName();
        }
        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择标签")
                .setOthers(userName)
                .setOnItemClickListener((o, position) -> {
                    if (position >= 0 && position < userName.length)
                        showTag(position);
                })
                .build()
                .setCancelable(true)
                .show();

}
    /**
     * Maps a sheet position back to a tag id by index, checking the bounds again against the
     * current list size before choosing the tag.
     */
    private void showTag(int position) {
        if (position >= 0 && position<homeRoomTypeBeans.size()) {
            choseTag(homeRoomTypeBeans.get(position).getId());
        }
    }

}
