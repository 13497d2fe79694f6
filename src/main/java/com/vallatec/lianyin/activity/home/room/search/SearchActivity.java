/*
 * Lets the user search users or rooms by keyword and open a result, either a user's detail screen
 * or a room entry request sent over EventBus before the screen finishes. Typing schedules a search
 * one second after the last keystroke through a Handler, and the user and room tabs switch
 * search_type and search again at once. getUserSearch fills the shared userBeans list with
 * UserBean or RoomBean objects, and the SearchAdapter displays that list. A locked room goes
 * through enterNewRoom, then a stored or typed password, then getRoomDetailInfo to check it, and
 * finally enterPwd to post the entry event.
 */
package com.vallatec.lianyin.activity.home.room.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.adapter.SearchAdapter;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.UMengEvent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.searchList)
    ListView searchList;
    @BindView(R.id.userTv)
    TextView userTv;
    @BindView(R.id.roomLine)
    ImageView roomLine;
    @BindView(R.id.roomTv)
    TextView roomTv;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.closeData)
    ImageView closeData;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userLine)
    ImageView userLine;
    @BindView(R.id.searchTip)
    TextView searchTip;
    /**
     * Holds the last non-empty text typed; the empty-text branch in onTextChanged never resets it,
     * so after the box is cleared a tab switch still searches the previous text.
     */
    private String searchStr = "";
    /**
     * Also read by the delayed search, and compared in getUserSearch to drop results for a tab the
     * user has already left.
     */
    private String search_type = "user"; //user用户  room房间
    private SearchAdapter searchAdapter;
    /**
     * Mixed list of UserBean and RoomBean entries shared with searchAdapter; it is cleared and
     * refilled in place, so notifyDataSetChanged is enough to refresh the rows.
     */
    private List<Object> userBeans;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    private void init() {
        context = this;
        userBeans = new ArrayList<>();
        searchAdapter = new SearchAdapter(userBeans, context,onClickListener);
        searchList.setAdapter(searchAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke cancels the pending search and schedules a new one, so a search
                // runs only once typing pauses for 1000 ms. Typing "ab" with 300 ms between
                // letters sends a single search for "ab", one second after the b.
                if (charSequence.length() > 0) {
                    searchTip.setVisibility(View.INVISIBLE);
                    searchStr = charSequence.toString();
                    startRunnableHandler.removeCallbacks(searchRunnable);
                    startRunnableHandler.postDelayed(searchRunnable, 1000);
                    closeData.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the text does not clear the results; the clear button and the hint
                    // change only when the list is already empty.
                    if (userBeans.size() == 0) {
                        closeData.setVisibility(View.INVISIBLE);
                        searchTip.setVisibility(View.VISIBLE);
                    }
                }
                // Keeps the closeDataWord view in step with the clear button's visibility in both
                // branches.
                findViewById(R.id.closeDataWord).setVisibility(closeData.getVisibility());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Position i indexes userBeans directly, so the list must stay in the same order as the
        // adapter's rows. Users open their detail screen with their id as the userId extra, and
        // rooms go through the password check in enterNewRoom.
        searchList.setOnItemClickListener((adapterView, view, i, l) -> {
            Object object = userBeans.get(i);
            if (object instanceof UserBean) {
                UserBean item = (UserBean) object;
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", item.getId());
                EnterInterface(intent);
            } else if (object instanceof RoomBean) {
                RoomBean item = (RoomBean) object;
                enterNewRoom(item);
            }
        });
    }


    /**
     * Decides how to enter a room. With no password, or when the stored USER_ID equals the owner,
     * it posts ENTER_NEW_ROOM with the room id and closes this screen. Otherwise it reuses a
     * password saved for this room id, or asks for one.
     */
    private void enterNewRoom(RoomBean item) {
        if (EmptyUtils.isEmpty(item)) {
            ToastUtils.ToastShow("进入房间失败,请重试");
            return;
        }
        // The owner is turned into a string with "" + item.getOwner() before the comparison, so
        // owner 25 matches a stored USER_ID of "25".
        if (!EmptyUtils.isEmpty(item.getPassword()) && !ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals("" + item.getOwner())) {
            String roomOldPwd = ComPreUtils.getInstance().getPreferenceRoomPwd(String.valueOf(item.getId()));
            if (EmptyUtils.isNotEmpty(roomOldPwd)) {
                //本地存有密码
                getRoomDetailInfo(String.valueOf(item.getId()), roomOldPwd);
            } else {
                showEnterPwd(String.valueOf(item.getId()));
            }
        } else {
            MessageEvent events = new MessageEvent<>("ENTER_NEW_ROOM", item.getId());
            EventBus.getDefault().post(events);
            finish();
        }
    }


    /**
     * Checks a room password with the server while a progress dialog shows, and both onError and
     * onComplete dismiss that dialog. A 40001 status, or 40001 in the error body, reopens the
     * password dialog, so a wrong password loops until the user cancels; a non-null body means
     * entry is allowed.
     */
    private void getRoomDetailInfo(String id, String enterPwd) {
        ShowProDialog(3, "正在进入房间");
        APIRequest.getRequestInterface().getRoomDetailInfo(
                "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                id,enterPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            String error = null;
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject object = jsonObjectResponse.body();
                            // 40001 is checked here against the status and again below against the
                            // code in the error JSON, so either form leads to the password prompt.
                            if (jsonObjectResponse.code() == 40001) {
                                //房间密码错误
                                showEnterPwd(id);
                            } else if (object != null) {
                                //房间无密码,或者房间密码正确,直接进入房间
                                enterPwd(enterPwd,BaseUtils.Str2Num(id));
                            } else if (errorBody != null) {
                                // errorBody.string() reads the stream and can throw IOException,
                                // which the outer catch only logs.
                                error = errorBody.string();
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(error);
                                    ErrorBean errorBean = jsonObject.getObject("error", ErrorBean.class);
                                    // An error body without an error object, or one that fails to
                                    // parse, shows no message at all.
                                    if (EmptyUtils.isNotEmpty(errorBean)) {
                                        if (errorBean.getCode() == 40001) {
                                            //房间密码错误
                                            showEnterPwd(id);
                                        } else {
                                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
     * A room_id of 0 is treated as failure and only shows a toast. Otherwise the room id and
     * password go out in a JSON payload on an ENTER_NEW_PWD_ROOM event, and this screen finishes.
     */
    private void enterPwd(String enterPwd,int room_id) {
        if(room_id == 0){
            ToastUtils.ToastShow("进入房间失败,请重试");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("room_id",room_id);
        jsonObject.put("pwd",enterPwd);
        MessageEvent events = new MessageEvent<>("ENTER_NEW_PWD_ROOM", jsonObject);
        EventBus.getDefault().post(events);
        finish();
    }


    /**
     * Shows a password dialog for the given room id, sized to 80% of the display width and 50% of
     * its height (1080 x 2340 px gives 864 x 1170). An empty entry shows a toast and keeps the
     * dialog open; any other entry is sent to getRoomDetailInfo and the dialog closes.
     */
    private void showEnterPwd(String enterRoomId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = builder.create();
        View view = View.inflate(context, R.layout.show_pwd_item, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8),
                (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParam);
        // This local editText shadows the search box field of the same name.
        EditText editText = view.findViewById(R.id.pwdEt);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        TextView pwdCancel = view.findViewById(R.id.pwdCancel);
        TextView pwdTop = view.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        editText.setHint(getString(R.string.room_lock_input_pwd));
        pwdEnter.setOnClickListener(view1 -> {
            String pwd = editText.getText().toString();
            if (EmptyUtils.isEmpty(pwd)) {
                ToastUtils.ToastShow("密码不能为空");
                return;
            }
            getRoomDetailInfo(enterRoomId, pwd);
            alertDialog.dismiss();
        });

        pwdCancel.setOnClickListener(view1 -> alertDialog.dismiss());

        alertDialog.show();
    }


    //用户搜索
    private void getUserSearch(String searchStr, String search_type) {
        // Empty text sends no request, so switching tabs before any typing only restyles the tabs.
        if (EmptyUtils.isEmpty(searchStr)) {
            return;
        }
        // The search is logged for analytics with the user id before the request is sent.
        UMengEvent.getUMentEvent().searchUmeng(ComPreUtils.getInstance().getPreferenceStr("USER_ID"), searchStr);
        APIRequest.getRequestInterface().getUserSearch(
                "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                searchStr, search_type, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> jsonObjectResponse) {

                        try {
                            String error = null;
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            ResponseBody res = jsonObjectResponse.body();

                            if (res != null) {
                                String response = res.string();
                                // search_type here is the parameter captured when the request was
                                // made, and it is compared with the field that tab clicks update.
                                if (!SearchActivity.this.search_type.equals(search_type)) {
                                    LogUtils.Loge("切换太快了!!!");
                                    //用户在回调回来之前切换了搜索类型,丢弃这次结果
                                    return;
                                }

                                // An empty body clears the list instead of keeping the old
                                // results.
                                if (EmptyUtils.isEmpty(response)) {
                                    userBeans.clear();
                                    searchAdapter.notifyDataSetChanged();
                                } else {
                                    // The payload is read as data.users for user searches and
                                    // data.rooms for room searches, and each element becomes the
                                    // matching bean, added in server order. Any other type leaves
                                    // the list empty.
                                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                                    userBeans.clear();
                                    JsonArray bannerData = null;
                                    switch (search_type) {
                                        case "user":
                                            //搜索用户
                                            bannerData = jsonObject.get("data").getAsJsonObject().getAsJsonArray("users");
                                            for (int i = 0; i < bannerData.size(); i++) {
                                                UserBean userBean = new Gson().fromJson(bannerData.get(i), UserBean.class);
                                                userBeans.add(userBean);
                                            }
                                            break;
                                        case "room":
                                            //搜索房间
                                            bannerData = jsonObject.get("data").getAsJsonObject().getAsJsonArray("rooms");
                                            for (int i = 0; i < bannerData.size(); i++) {
                                                RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);
                                                userBeans.add(roomBean);
                                            }
                                            break;
                                    }
                                    searchAdapter.notifyDataSetChanged();
                                }
                            } else if (errorBody != null) {
                                error = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The underline images act as tabs just like the labels. Choosing a tab restyles both labels,
     * sets search_type and searches the current text at once, without waiting for the typing
     * delay.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.userTv, R.id.roomTv, R.id.closeData, R.id.cancelTv, R.id.userLine, R.id.roomLine, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userLine:
            case R.id.userTv:
                userTv.setTextColor(getResources().getColor(R.color.color_search_selected_light));
                roomTv.setTextColor(getResources().getColor(R.color.color_search_unselect_light));
                userLine.setVisibility(View.VISIBLE);
                roomLine.setVisibility(View.INVISIBLE);
                search_type = "user";
                getUserSearch(searchStr, search_type);
                break;
            case R.id.roomLine:
            case R.id.roomTv:
                userTv.setTextColor(getResources().getColor(R.color.color_search_unselect_light));
                roomTv.setTextColor(getResources().getColor(R.color.color_search_selected_light));
                userLine.setVisibility(View.INVISIBLE);
                roomLine.setVisibility(View.VISIBLE);
                search_type = "room";
                getUserSearch(searchStr, search_type);
                break;
            case R.id.cancelTv:
            case R.id.back:
                finish();
                break;
            // Setting empty text runs onTextChanged, which restores the hint only when the list is
            // already empty.
            case R.id.closeData:
                closeData.setVisibility(View.INVISIBLE);
                editText.setText("");
                break;
        }
    }

    /**
     * Reads searchStr and search_type when it runs, not when it is posted, so the delayed search
     * uses the latest text and tab.
     */
    private Runnable searchRunnable = () -> getUserSearch(searchStr, search_type);
    /**
     * The Handler is created with the activity on the main thread, so posted searches run there;
     * the callback returns false and leaves messages to normal handling.
     */
    private Handler startRunnableHandler = new Handler(msg -> {
        return false;
    });

    @Override
    protected void onDestroy() {
        // Drops any pending delayed search so that none starts after the screen is destroyed.
        startRunnableHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard from the focused window, and does nothing when there is no input
     * service or no focused view.
     */
    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private SearchAdapter.onClickListener onClickListener= new SearchAdapter.onClickListener() {
        @Override
        public void onClick(int type, int pos) {

        }

        // A user who is currently in a room is taken into that room: a RoomBean is built from the
        // online room's id, password and owner and passed to enterNewRoomCommon. Other users open
        // their detail screen, and room rows go through enterNewRoom.
        @Override
        public void onUserClick(int pos) {
            Object object = userBeans.get(pos);
            if (object instanceof UserBean) {
                UserBean item = (UserBean) object;
                if(item.getOnline_room() != null){
                    //进入房间
                    RoomBean roomBeann = new RoomBean();
                    roomBeann.setId(item.getOnline_room().getId());
                    roomBeann.setPassword(item.getOnline_room().getPassword());
                    roomBeann.setOwner(item.getOnline_room().getOwner());
                    enterNewRoomCommon(roomBeann);
                }else{
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("userId", item.getId());
                    EnterInterface(intent);
                }
            } else if (object instanceof RoomBean) {
                RoomBean item = (RoomBean) object;
                enterNewRoom(item);
            }
        }
    };
}
