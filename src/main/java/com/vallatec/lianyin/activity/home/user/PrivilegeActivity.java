/*
 * Shows the user's owned privileges in three tabs (frames, medals and inroom items) and lets the
 * user use, cancel or name them. onCreate reads a UserBean from the intent, builds one grid
 * adapter over showPrivilegeList, and sends three list requests. Their results fill showHeadList,
 * showMedalList and showDrivesList, and the item matching the user's current privilege of that
 * type is marked chosen. showHead copies the list that showType selects into showPrivilegeList and
 * redraws, and every tab switch and list response goes through it. Item taps route by privilege
 * type to a use or cancel request, or for an unnamed medal to a naming dialog. Every request runs
 * on the io scheduler, delivers on the main thread and is tracked in one CompositeDisposable that
 * onDestroy clears.
 */
package com.vallatec.lianyin.activity.home.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.PrivilegeBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.PrivilegeAdapter;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.UserImgView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PrivilegeActivity extends BaseActivity {

    /**
     * Read from the "userBean" intent extra in init; its getPrivileges() supplies the frame, medal
     * and inroom ids used to preselect the matching item in each list.
     */
    private UserBean userBean;
    /**
     * Selected tab: 1 is headTv (frame list), 2 is medalTv (medal list), 3 is driverSeatTv (inroom
     * list); showHead reads it, and any other value leaves the grid empty.
     */
    private int showType = 1;
    @BindView(R.id.headTv)
    TextView headTv;
    @BindView(R.id.headLine)
    TextView headLine;
    @BindView(R.id.medalTv)
    TextView medalTv;
    @BindView(R.id.medalLine)
    TextView medalLine;
    @BindView(R.id.driverSeatTv)
    TextView driverSeatTv;
    @BindView(R.id.driverSeatLine)
    TextView driverSeatLine;
    @BindView(R.id.userTopImg)
    UserImgView userTopImg;
    @BindView(R.id.privilegeList)
    RecyclerView privilegeList;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    private PrivilegeAdapter privilegeAdapter;
    /**
     * Per-tab source lists, created empty in initList and only appended to by the three list
     * responses in getPrivilegeList.
     */
    private List<PrivilegeBean> showHeadList;
    private List<PrivilegeBean> showMedalList;
    private List<PrivilegeBean> showDrivesList;
    /**
     * Rows currently shown; passed to the adapter in initList and only changed in place by
     * showHead and the request callbacks.
     */
    private List<PrivilegeBean> showPrivilegeList;
    private Context context;
    /**
     * Collects every request subscription so onDestroy can dispose them and no callback runs after
     * the activity is destroyed.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Routes a tapped item by its privilege_type string; a type other than medal, frame or inroom
     * does nothing.
     */
    private PrivilegeAdapter.OnItemClickListener onItemClickListener = new PrivilegeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, PrivilegeBean privilegeBean) {
            if(privilegeBean.getPrivilege().getPrivilege_type().equals("medal"))
            {//表示是勋章
                // A medal that is not expired goes to naming or toggling; an expired one only
                // shows the "privilege expired" toast.
                if(!privilegeBean.is_expired())
                {
                    showMedalClick(privilegeBean);
                }else
                {
                    ToastUtils.ToastShow("特权已过期");
                }
            }else if(privilegeBean.getPrivilege().getPrivilege_type().equals("frame"))
            {//表示是头像框
                if(!privilegeBean.is_expired())
                {
                    // Toggles the item: a chosen item sends cancel, an unchosen one sends use.
                    setPrivilegeShow(privilegeBean,!privilegeBean.isChose());
                }else
                {
                    // An expired frame is only previewed on the avatar; no request is sent and no
                    // chosen flag changes.
                    userTopImg.setUserHead(privilegeBean.getPrivilege().getImage());
                }
            }else if(privilegeBean.getPrivilege().getPrivilege_type().equals("inroom"))
            {
                if(!privilegeBean.is_expired())
                {
                    // Same toggle as a frame; an expired inroom item shows the "privilege expired"
                    // toast instead of a preview.
                    setPrivilegeShow(privilegeBean,!privilegeBean.isChose());
                }else
                {
                    ToastUtils.ToastShow("特权已过期");
                }
            }
        }
    };



    /**
     * An empty medal text sends the user to the naming dialog, whose confirm names and uses the
     * medal in one request; a medal that already has a name is toggled like the other types.
     */
    private void showMedalClick(PrivilegeBean privilegeBean) {
        if(privilegeBean.getMedal_text().equals(""))
        {//表示没有命名 要先命名在说
            showSetMedalName(privilegeBean);
        }else
        {//表示已经命过名
            showSetPrivilegeLayout(privilegeBean);
        }
    }

    private void showSetPrivilegeLayout(PrivilegeBean privilegeBean) {
            // Sends use or cancel based on the current chosen state. The success callbacks update
            // that state and redraw.
            setPrivilegeShow(privilegeBean,!privilegeBean.isChose());
    }

    /**
     * isUse true calls setPrivilegeDesc with only the item id, false calls cancelPrivilegeDesc.
     * Each result is judged by the response body: a non-null body is success, otherwise the error
     * body text is mapped by HttPErrorUtils into a toast, or a generic network-error toast is
     * shown when there is no error body.
     */
    private void setPrivilegeShow(PrivilegeBean privilegeBean,boolean isUse) {
        //使用或取消特权接口
        if(isUse)
        {
            // The token is "Bearer " plus the stored ACCESS_TOKEN preference; the request runs on
            // the io scheduler and the callbacks run on the main thread, which lets onNext touch
            // views.
            APIRequest.getRequestInterface().setPrivilegeDesc("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),privilegeBean.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered so onDestroy can dispose this request.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> jsonObjectResponse) {

                            try {
                                // Retrofit gives a null body() for an error status, so the error
                                // body is read first and used only in the else branch.
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                ResponseBody body = jsonObjectResponse.body();
                                if(body != null)
                                {
                                    LogUtils.Loge("");
                                    ToastUtils.ToastShow("使用成功!");
                                    // Clears the chosen flag on every shown item so that, after
                                    // the next line, only the newly used item is marked in this
                                    // tab.
                                    for (PrivilegeBean privilegeBean1:showPrivilegeList) {
                                        privilegeBean1.setChose(false);
                                    }
                                    // For a frame, the avatar overlay switches to the new frame
                                    // image at once, without reloading the user.
                                    if(privilegeBean.getPrivilege().getPrivilege_type().equals("frame"))
                                    {//表示是头像框
                                        userTopImg.setUserHead(privilegeBean.getPrivilege().getImage());
                                    }
                                    privilegeBean.setChose(true);
                                    privilegeAdapter.notifyDataSetChanged();
                                }else
                                {
                                    if(responseBody != null)
                                    {
                                        // responseBody.string() can throw IOException, which the
                                        // catch below only logs, so no toast is shown in that
                                        // case.
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                    }else
                                    {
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
        }else
        {
            APIRequest.getRequestInterface().cancelPrivilegeDesc("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),privilegeBean.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> jsonObjectResponse) {

                            try {
                                ResponseBody responseBody = jsonObjectResponse.errorBody();
                                ResponseBody body = jsonObjectResponse.body();
                                if(body != null)
                                {
                                    LogUtils.Loge("");
                                    ToastUtils.ToastShow("取消成功!");
                                    // Only this item is unmarked; the others are already unchosen,
                                    // since a use request leaves only one chosen item per tab.
                                    privilegeBean.setChose(false);
                                    if(privilegeBean.getPrivilege().getPrivilege_type().equals("frame"))
                                    {//表示是头像框
                                        // Passing null removes the frame overlay from the avatar.
                                        userTopImg.setUserHead(null);
                                    }
                                    privilegeAdapter.notifyDataSetChanged();
                                }else
                                {
                                    if(responseBody != null)
                                    {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                    }else
                                    {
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

    }

    //设置命名和命名颜色代码
    private void showSetMedalName(PrivilegeBean privilegeBean) {

 // Two-step dialog: an input step where the name is typed, then a preview step where it is drawn
 // on the medal image before being sent.
 AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog=builder.create();
        View tipView = View.inflate(context, R.layout.show_set_privilege_desc, null);
        // Zero spacing on every side so the inflated layout fills the dialog window.
        dialog.setView(tipView, 0, 0, 0, 0);

        // This local conss is the dialog's root and hides the activity field of the same name.
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        // Sizes the dialog to 80% of display width and 50% of display height; on a 1080×1920
        // display that gives 864×960.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth()*0.8),(int) (BaseUtils.getDisplayHeight()*0.5));
        conss.setLayoutParams(layoutParams);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = tipView.findViewById(R.id.pwdCancel);
        TextView pwdEt = tipView.findViewById(R.id.pwdEt);
        TextView privilegeImg = tipView.findViewById(R.id.privilegeImg);
        // Starts in the input step; from here on, the visibility of pwdEt is the only record of
        // which step is active.
        privilegeImg.setVisibility(View.INVISIBLE);
        pwdEt.setVisibility(View.VISIBLE);

        // The confirm button acts by step: in the input step it builds the preview, in the preview
        // step it sends the name.
        pwdEnter.setOnClickListener((view ->
                {
                    String privilegeName = pwdEt.getText().toString();
                    // An empty name is rejected only while the input is shown.
                    if(EmptyUtils.isEmpty(privilegeName) && pwdEt.getVisibility() == View.VISIBLE)
                    {
                        ToastUtils.ToastShow("名字不能为空!");
                        return;
                    }
                    // Moves to the preview step. pwdEt is only made INVISIBLE, so its text remains
                    // and the second press reads the same name.
                    if(pwdEt.getVisibility() == View.VISIBLE)
                    {
                        pwdEnter.setText("确定");
                        // Draws the typed name onto the medal's image2 in privilegeImg, passing 30
                        // to GlideUtils.
                        GlideUtils.getGlideUtils().setBgAndName(privilegeBean.getPrivilege().getImage2(),privilegeName,privilegeImg,30);
                        privilegeImg.setVisibility(View.VISIBLE);
                        pwdEt.setVisibility(View.INVISIBLE);

                        String medal_color = privilegeBean.getPrivilege().getMedal_color();
                        // A medal color is applied only when one is set; Color.parseColor throws
                        // on a color string it cannot parse, and the catch leaves the preview in
                        // its default text color.
                        if(EmptyUtils.isNotEmpty(medal_color))
                        {
                            try {
                                privilegeImg.setTextColor(Color.parseColor(medal_color));
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }else
                    {
                        // The second confirm sends the name and closes the dialog at once; the
                        // result is reported only by the toast from setPrivilegeList.
                        setPrivilegeList(privilegeName,privilegeBean);
                        dialog.dismiss();
                    }

                }

        ));

        // Cancel closes the dialog from the input step, but from the preview step it returns to
        // input and restores the "预览" (preview) label.
        pwdCancel.setOnClickListener(view ->
        {
            if(pwdEt.getVisibility() == View.VISIBLE)
            {
                dialog.dismiss();
            }else
            {
                pwdEnter.setText("预览");
                privilegeImg.setVisibility(View.INVISIBLE);
                pwdEt.setVisibility(View.VISIBLE);
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // init calls finish() when the extra is missing, but finish() does not stop onCreate, so
        // this return skips setup that would dereference a null userBean.
        if(EmptyUtils.isEmpty(userBean))
        {
            return;
        }
        // initList must come before getPrivilegeList, because the list callbacks add into these
        // lists and call the adapter.
        initList();
        initData();
        getPrivilegeList();
    }



    @Override
    public void initBind() {
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privilege;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Hands the bound root layout to BaseActivity.
        return conss;
    }

    @Override
    protected void onDestroy() {
        // Disposes every tracked request before the base teardown, so no late response updates
        // destroyed views.
        compositeDisposable.clear();
        super.onDestroy();
    }

    private void initList() {
        showHeadList = new ArrayList<>();
        showMedalList = new ArrayList<>();
        showDrivesList = new ArrayList<>();
        showPrivilegeList = new ArrayList<>();
        // The adapter is given showPrivilegeList, the list that showHead fills for the selected
        // tab.
        privilegeAdapter = new PrivilegeAdapter(showPrivilegeList, context);
        // GridLayoutManager extends LinearLayoutManager, so this lays the items out in three
        // vertical columns.
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        privilegeList.setLayoutManager(micLayoutManager);
        privilegeList.setAdapter(privilegeAdapter);
        // Item taps reach onItemClickListener, which routes by privilege type.
        privilegeAdapter.setOnItemClickListener(onItemClickListener);
    }

    private void initData() {
        userTopImg.setImgWidth(65);
        // Shows the user's avatar; any current frame is drawn over it below.
        userTopImg.setUserImg(userBean.getAvatar());
        String imgUrl = userBean.getPrivileges().getFrame().getImage();
        // The frame overlay is set only when the current frame has a non-empty image URL.
        if(EmptyUtils.isNotEmpty(imgUrl))
        {
            userTopImg.setUserHead(imgUrl);
        }
    }

    /**
     * 设置勋章的命名
     * @param desc
     */
    private void setPrivilegeList(String desc , PrivilegeBean privilegeBean) {
        // Uses the setPrivilegeDesc overload that also takes the name; a success both names and
        // uses the medal, so the local state is updated for both below.
        APIRequest.getRequestInterface().setPrivilegeDesc("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),desc,privilegeBean.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> jsonObjectResponse) {

                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            ResponseBody body = jsonObjectResponse.body();
                            if(body != null)
                            {
                                LogUtils.Loge("");
                                ToastUtils.ToastShow("命名并使用成功!");
                                // Storing the name locally makes the next tap on this medal toggle
                                // it instead of reopening the naming dialog.
                                privilegeBean.setMedal_text(desc);
                                for (PrivilegeBean privilegeBean1:showPrivilegeList) {
                                    privilegeBean1.setChose(false);
                                }
                                privilegeBean.setChose(true);
                                // showHead rebuilds the shown list and calls notifyDataSetChanged,
                                // so no separate adapter refresh is needed here.
                                showHead();
                            }else
                            {
                                if(responseBody != null)
                                {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else
                                {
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

    private void getPrivilegeList() {
        // Sends three independent requests, passing 0 and 100 and the type "frame", "medal" or
        // "inroom". Responses can arrive in any order, and each calls showHead, which redraws
        // whichever tab is selected at that moment. The lists are appended to, not replaced, so
        // calling this again would duplicate entries; onCreate calls it once.
        APIRequest.getRequestInterface().getPrivilegeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),0,100,"frame")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if(body != null)
                            {
                                // Each element of the "data" array is parsed into a PrivilegeBean
                                // with a new Gson instance.
                                JsonArray data = body.getAsJsonArray("data");
                                for (JsonElement jsonElement : data) {
                                    PrivilegeBean privilegeBean = new Gson().fromJson(jsonElement,PrivilegeBean.class);
                                    showHeadList.add(privilegeBean);
                                }

                                // Marks the first item whose id equals the user's current frame
                                // id; the break stops after that match.
                                for (PrivilegeBean privilegeBean:showHeadList) {
                                    if(privilegeBean.getId() == (userBean.getPrivileges().getFrame().getId()))
                                    {
                                        privilegeBean.setChose(true);
                                        break;
                                    }
                                }
                                // Redraws the selected tab, which shows the new frames only when
                                // showType is 1.
                                showHead();
                                LogUtils.Loge("");
                            }else
                            {
                                if(responseBody != null)
                                {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else
                                {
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

        APIRequest.getRequestInterface().getPrivilegeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),0,100,"medal")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if(body != null)
                            {
                                JsonArray data = body.getAsJsonArray("data");
                                for (JsonElement jsonElement : data) {
                                    PrivilegeBean privilegeBean = new Gson().fromJson(jsonElement,PrivilegeBean.class);
                                    showMedalList.add(privilegeBean);
                                }

                                for (PrivilegeBean privilegeBean:showMedalList) {
                                    // Same preselection as for frames, using the user's current
                                    // medal id.
                                    if(privilegeBean.getId() == (userBean.getPrivileges().getMedal().getId()))
                                    {
                                        privilegeBean.setChose(true);
                                        break;
                                    }
                                }
                                // Redraws the selected tab, which shows the new medals only when
                                // showType is 2.
                                showHead();
                            }else
                            {
                                if(responseBody != null)
                                {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else
                                {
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

        APIRequest.getRequestInterface().getPrivilegeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),0,100,"inroom")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if(body != null)
                            {
                                JsonArray data = body.getAsJsonArray("data");
                                for (JsonElement jsonElement : data) {
                                    PrivilegeBean privilegeBean = new Gson().fromJson(jsonElement,PrivilegeBean.class);
                                    showDrivesList.add(privilegeBean);
                                }

                                for (PrivilegeBean privilegeBean:showDrivesList) {
                                    // Same preselection, using the user's current inroom id.
                                    if(privilegeBean.getId() == (userBean.getPrivileges().getInroom().getId()))
                                    {
                                        privilegeBean.setChose(true);
                                        break;
                                    }
                                }
                                // Redraws the selected tab, which shows the new inroom items only
                                // when showType is 3.
                                showHead();
                            }else
                            {
                                if(responseBody != null)
                                {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else
                                {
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

    private void init() {
        // Kept for building the dialog, adapter and layout manager.
        context = this;
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if(EmptyUtils.isEmpty(userBean))
        {
            ToastUtils.ToastShow("网络加载失败,请重试");
            // The return only leaves init; onCreate checks userBean again to skip the rest of
            // setup.
            finish();
            return;
        }

        changeStatusBarTextColor(false);
        Window window = getWindow();
        // A translucent status bar lets the content draw beneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = window.getDecorView().findViewById(android.R.id.content);
        // Stops the first child of the content view from being padded for the system bars, so the
        // top of the layout extends behind the status bar.
        contentView.getChildAt(0).setFitsSystemWindows(false);
    }

    /**
     * The three tab labels set showType and redraw through showHead; backFinish closes the
     * activity.
     */
    @OnClick({R.id.backFinish, R.id.headTv, R.id.medalTv, R.id.driverSeatTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.headTv:
                showType = 1;
                showHead();
                break;
            case R.id.medalTv:
                showType = 2;
                showHead();
                break;
            case R.id.driverSeatTv:
                showType = 3;
                showHead();
                break;
        }
    }

    /**
     * Rebuilds the grid for showType: tells the adapter the tab, refills showPrivilegeList from
     * that tab's list, highlights that tab and shows the empty placeholder when nothing is there.
     */
    private void showHead() {
        // The adapter is given the tab first, so the refresh at the end draws rows for the right
        // privilege type.
        privilegeAdapter.setShowHead(showType);
        showPrivilegeList.clear();
        // Every tab is reset to the pale color with its underline hidden, and the switch below
        // restores only the selected one.
        medalLine.setVisibility(View.GONE);
        medalTv.setTextColor(getResources().getColor(R.color.color_text_pale_color));

        headLine.setVisibility(View.GONE);
        headTv.setTextColor(getResources().getColor(R.color.color_text_pale_color));

        driverSeatLine.setVisibility(View.GONE);
        driverSeatTv.setTextColor(getResources().getColor(R.color.color_text_pale_color));

        // For example, showType 2 copies showMedalList, shows medalLine and gives medalTv the
        // normal text color; the other two tabs stay pale.
        switch (showType) {
            case 1:
                showPrivilegeList.addAll(showHeadList);
                headLine.setVisibility(View.VISIBLE);
                headTv.setTextColor(getResources().getColor(R.color.color_text_color));
                break;
            case 2:
                showPrivilegeList.addAll(showMedalList);
                medalLine.setVisibility(View.VISIBLE);
                medalTv.setTextColor(getResources().getColor(R.color.color_text_color));
                break;
            case 3:
                showPrivilegeList.addAll(showDrivesList);
                driverSeatLine.setVisibility(View.VISIBLE);
                driverSeatTv.setTextColor(getResources().getColor(R.color.color_text_color));
                break;
        }

        // An empty tab, including one whose request has not yet returned, shows the launcher icon
        // and the noGift text instead of the grid.
        if(showPrivilegeList.size() == 0)
        {
            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher,noGiftImg);
            noGiftImg.setVisibility(View.VISIBLE);
            noGift.setVisibility(View.VISIBLE);
        }else
        {
            noGiftImg.setVisibility(View.GONE);
            noGift.setVisibility(View.GONE);
        }

        // One full refresh covers the cleared and refilled list and any chosen flags changed by
        // the callers.
        privilegeAdapter.notifyDataSetChanged();
    }
}
