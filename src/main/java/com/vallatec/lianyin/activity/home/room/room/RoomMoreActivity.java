/*
 * Shows a two-column grid of rooms passed in through the launching Intent and lets the user pick
 * one, sending the choice back to the caller through Hawk storage and RESULT_OK. Tapping a room
 * saves it in roomBean and calls enterNewRoom. A room with no password, or one owned by the
 * current user, is returned at once. Otherwise a password already saved for that room is reused,
 * or a dialog asks for one, and enterPwd stores the room id and password before finishing. Tapping
 * the background closes the page with no result.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RoomMoreActivity extends BaseActivity {

  @BindView(R.id.roomBg) ConstraintLayout roomBg;
  @BindView(R.id.roomSeatRecycleView) RecyclerView mRecycler;
  /**
   * The room last tapped; enterPwd reads its id, so it must be set before enterPwd runs.
   */
  RoomBean roomBean;

  CommonAdapter<RoomBean> mRecycleFocusAdapter;

  /**
   * Starts empty and is replaced in onCreate by the list taken from the Intent.
   */
  private List<RoomBean> roomMoreBeans = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
    changeStatusBarTextColor(false);

    // Unchecked cast of the serialized extra "room_more"; the caller must put a List of RoomBean
    // under that key.
    roomMoreBeans = (List<RoomBean>) getIntent().getSerializableExtra("room_more");
    mRecycleFocusAdapter = createFocusAdapter();
    // Two spans with vertical orientation give a two-column grid; the variable is typed as
    // LinearLayoutManager because GridLayoutManager extends it.
    LinearLayoutManager micLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
    mRecycler.setLayoutManager(micLayoutManager);
    // onCreate uses mRecycler right after super.onCreate, so the binding done in initBind must
    // already have run by then.
    mRecycleFocusAdapter.addAll(roomMoreBeans);
    mRecycler.setAdapter(mRecycleFocusAdapter);
  }

  public CommonAdapter<RoomBean> createFocusAdapter() {
    return new CommonAdapter<RoomBean>(RoomMoreActivity.this, R.layout.more_room_item) {
      @Override
      protected void convert(ViewHolder holder, RoomBean bean, int position) {
        ImageView roomImg = holder.getView(R.id.roomImg);
        // Loads the avatar with 15dp rounded corners converted to pixels, shows the launcher icon
        // if loading fails, and caches both original and transformed images on disk.
        Glide.with(MyApplication.getContext()).load(bean.getAvatar()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(15)))
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(roomImg);
        holder.setText(R.id.roomListName, bean.getName());
        holder.setText(R.id.roomListNum, String.valueOf(bean.getOnline_user_count()));
        // The lock icon appears for any non-empty password, including rooms the current user owns,
        // even though owners skip the password prompt.
        if (EmptyUtils.isNotEmpty(bean.getPassword())){
          holder.setVisible(R.id.homeLock, true);
        }else holder.setVisible(R.id.homeLock, false);

        holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Stored before enterNewRoom so that enterPwd, reached directly or later from the
            // dialog, knows which room to return.
            roomBean = bean;
            enterNewRoom(bean);
          }
        });

      }
    };
  }


  @Override
  public void initBind() {
    ButterKnife.bind(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_room_more;
  }

  @Override
  public ConstraintLayout getLayout() {
    return roomBg;
  }

  @SuppressLint("ClickableViewAccessibility") private void init() {

  }

  @OnClick({ R.id.main_content, R.id.roomBg }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.main_content:
        // taps on the content itself are swallowed so only the background closes the page
        break;
      case R.id.roomBg:
        // finish without setResult leaves the result as RESULT_CANCELED, so the caller can tell a
        // dismissal from a room choice.
        finish();
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  private void enterNewRoom(RoomBean roomBean) {
    if (EmptyUtils.isEmpty(roomBean)) {
      //进入房间失败,请重试
      ToastUtils.ToastShow("进入房间失败,请重试");
      return;
    }
    //如果是房间主人不需要密码,进入当前房间密码
    if (!EmptyUtils.isEmpty(roomBean.getPassword()) && !ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals("" + roomBean.getOwner())) {
      //有密码,弹框请求密码
      String roomOldPwd = ComPreUtils.getInstance().getPreferenceRoomPwd(String.valueOf(roomBean.getId()));
      // The owner check compares the stored USER_ID string with the owner number as text, so owner
      // 42 matches "42". A password saved for this room id is then reused without asking.
      if (EmptyUtils.isNotEmpty(roomOldPwd)) {
        enterPwd(roomOldPwd);
      } else {
        // When called from the row click this is already the main thread, so runOnUiThread runs
        // the dialog code at once.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            showEnterPwd(String.valueOf(roomBean.getId()));
          }
        });
      }
    } else {
      // Reached when the room has no password or the user owns it; only the id is written and no
      // password key is set here.
      Hawk.put("entry_more_room_id", roomBean.getId());
      Intent mIntent = new Intent();
      // The result Intent carries no extras; the caller must read the chosen room from the Hawk
      // key instead.
      setResult(RESULT_OK, mIntent);
      finish();
    }
  }

  //进入房间密码提示
  private void showEnterPwd(String id) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final AlertDialog dialog = builder.create();
    View tipView = View.inflate(this, R.layout.show_pwd_item, null);
    // Zero spacing lets the inflated layout fill the dialog edge to edge.
    dialog.setView(tipView, 0, 0, 0, 0);
    ConstraintLayout conss = tipView.findViewById(R.id.conss);

    // Sizes the content to 80% of the display width and 50% of its height; on a 1080×1920 display
    // that gives 864×960 pixels.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
    conss.setLayoutParams(layoutParams);

    EditText editText = tipView.findViewById(R.id.pwdEt);
    TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
    TextView pwdCancel = tipView.findViewById(R.id.pwdCancel);
    TextView pwdTop = tipView.findViewById(R.id.pwdTop);
    pwdTop.setText(R.string.please_input_pwd);
    editText.setHint(getString(R.string.room_lock_input_pwd));

    pwdEnter.setOnClickListener(view -> {
      String pwd = editText.getText().toString();
      // An empty entry shows a toast and leaves the dialog open for another try.
      if (EmptyUtils.isEmpty(pwd)) {
        ToastUtils.ToastShow("密码不能为空");
        return;
      }
      // The typed password is returned as entered; enterPwd finishes the activity, and then the
      // dialog is dismissed.
      enterPwd(pwd);
      dialog.dismiss();
    });

    // Cancel only closes the dialog; the grid stays open so another room can be chosen.
    pwdCancel.setOnClickListener(view -> {
      dialog.dismiss();
    });

    dialog.show();
  }

  private void getRoomDetailInfo(String id, String pwd) {
    ShowProDialog(3, "正在进入房间");
    // Sends the stored access token as a Bearer header, runs the call on the io scheduler and
    // delivers results on the main thread.
    APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id, pwd)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<Response<JsonObject>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(Response<JsonObject> jsonObjectResponse) {
            try {
              // Retrofit fills body for successful responses and errorBody otherwise, so only one
              // of the two is expected to be non-null.
              ResponseBody responseBody = jsonObjectResponse.errorBody();
              JsonObject body = jsonObjectResponse.body();
              int code = jsonObjectResponse.code();
              // HTTP status 40001 reopens the password dialog, and the return skips the body
              // checks below.
              if (code == 40001) {
                showEnterPwd(id);
                return;
              }
              if (body != null) {
                //房间密码正确
                enterPwd(pwd);
              } else if (responseBody != null) {
                // string reads the error body fully and can throw IOException, which the outer
                // catch handles.
                String errorStr = responseBody.string();
                try {
                  JSONObject jsonObject = JSONObject.parseObject(errorStr);
                  ErrorBean error = jsonObject.getObject("error", ErrorBean.class);
                  // Only error code 40001 inside the JSON reopens the dialog; other codes leave
                  // the page as it is with no message.
                  if (EmptyUtils.isNotEmpty(error) && error.getCode() == 40001) {
                    showEnterPwd(id);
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

          // The progress dialog is closed on both error and completion, so it is dismissed
          // whichever way the request ends.
          @Override public void onError(Throwable e) {
            super.onError(e);
            ProDismiss();
          }

          @Override public void onComplete() {
            ProDismiss();
          }
        });
  }

  /**
   * Writes both the room id and the password to Hawk before finishing, and relies on roomBean
   * having been set by the row click.
   */
  private void enterPwd(String pwd) {
    Hawk.put("entry_more_room_id", roomBean.getId());
    Hawk.put("entry_more_pwd", pwd);
    Intent mIntent = new Intent();
    setResult(RESULT_OK, mIntent);
    finish();
  }
}
