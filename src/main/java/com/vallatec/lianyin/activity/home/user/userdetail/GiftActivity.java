/*
 * Shows the gifts the signed-in user has received in a five-column grid. onCreate runs init, which
 * builds the adapter over receiveGiftBeans, sets the grid layout and shows a loading dialog.
 * getGiftList then makes one request for the stored user id. Parsed ReceiveGiftBean items are
 * appended to that list, the empty-state views are toggled, and the dialog is cancelled on both
 * success and error. There is no paging or refresh.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.UserGiftAdapter;
import com.vallatec.lianyin.bean.ReceiveGiftBean;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GiftActivity extends BaseActivity {

  @BindView(R.id.topText)
  TextView topText;
  @BindView(R.id.back)
  ImageView topBack;
  @BindView(R.id.giftList)
  RecyclerView giftList;
  @BindView(R.id.noGiftImg)
  ImageView noGiftImg;
  @BindView(R.id.noGift)
  TextView noGift;
  @BindView(R.id.conss)
  ConstraintLayout conss;
  private List<ReceiveGiftBean> receiveGiftBeans;
  private Context context;
  private UserGiftAdapter userGiftAdapter;
  private QMUITipDialog tipDialog;

  /**
   * The single request asks for offset 0 with limit 100.
   */
  private int limit = 100;
  private int offset = 0;
  private int lastId = 0;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    init();
    getGiftList();
  }

  @Override
  public void initBind() {
    ButterKnife.bind(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_gift;
  }

  @Override
  public ConstraintLayout getLayout() {
    return conss;
  }


  private void init() {
    topText.setText("我的礼物");
    receiveGiftBeans = new ArrayList<>();
    userGiftAdapter = new UserGiftAdapter(receiveGiftBeans, context);
    // GridLayoutManager extends LinearLayoutManager, so the declared type can hold it. A span
    // count of 5 fills vertical rows of five gifts.
    LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
    giftList.setLayoutManager(mLayoutManager);
    giftList.setAdapter(userGiftAdapter);
    // The loading dialog is shown before the request starts and cancelled in onNext or onError.
    tipDialog = new QMUITipDialog.Builder(context)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord("加载中")
        .create();
    tipDialog.show();
  }

  private void getGiftList() {
    // The user id comes from preferences, so this screen always lists the signed-in user's own
    // gifts. subscribeOn moves the network call to the io scheduler whatever its position in the
    // chain, and observeOn delivers results on the main thread.
    APIRequest.getRequestInterface().getUserReceiveGistList("Bearer " +
        ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"), offset, limit)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new ErrorObserver<Response<JsonObject>>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            tipDialog.cancel();
          }

          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(Response<JsonObject> jsonObjectResponse) {
            // Cancelled before parsing, so the dialog closes whether the body is present, absent
            // or unreadable.
            tipDialog.cancel();
            try {
              ResponseBody err = jsonObjectResponse.errorBody();
              JsonObject jsonObject = jsonObjectResponse.body();
              if (jsonObject != null) {
                // Gifts are read from the "receive_gifts" array under the "data" object.
                JsonArray Arr = jsonObject.get("data").getAsJsonObject().get("receive_gifts").getAsJsonArray();
                for (JsonElement g : Arr) {
                  receiveGiftBeans.add(new Gson().fromJson(g, ReceiveGiftBean.class));
                }
                // With nothing received, the empty-state text and image become visible instead of
                // the grid content.
                if (receiveGiftBeans.size() != 0) {
                  noGift.setVisibility(View.INVISIBLE);
                  noGiftImg.setVisibility(View.INVISIBLE);
                } else {
                  noGift.setVisibility(View.VISIBLE);
                  noGiftImg.setVisibility(View.VISIBLE);
                }
                userGiftAdapter.notifyDataSetChanged();
              } else {
                // A missing body shows the message HttPErrorUtils derives from the error body, or
                // a generic network message when there is no error body.
                if (err != null) {
                  ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(err.string()));
                } else {
                  ToastUtils.ToastShow("网络连接错误,请重试");
                }
              }
            } catch (IOException e) {
              // An IOException from reading the error body is logged and reported with the same
              // generic network toast.
              e.printStackTrace();
              ToastUtils.ToastShow("网络连接错误,请重试");
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }
}
