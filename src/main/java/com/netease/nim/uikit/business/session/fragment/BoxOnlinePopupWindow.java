/*
 * Runs a popup in which the user opens blind boxes of two kinds, "box" and "super_box", paying
 * with a coin balance and seeing the prizes won. The Builder inflates the layout and wires every
 * click, and the outer class only wraps the result in a PopupWindow. Showing the popup calls
 * resetData and getLastMsg, which load the balance and the daily lucky list. Each open runs
 * startBoxGated, then startBox for the balance check, then payAccountFirst for a transaction id,
 * then postGetLucky for the draw, and finally initGiftLayout, which hands the prizes to the
 * PopupListener. The flag canClickItem is shared by all of these steps, so only one open can be in
 * flight at a time.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.BoxItemBean;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.R;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Thin wrapper around a PopupWindow; the views, data and handlers all live in the Builder passed
 * in, which is kept so that showing and dismissing can reach them.
 */
public class BoxOnlinePopupWindow {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    /**
     * Puts the builder's inflated layout in a focusable popup that is as wide as its parent and as
     * tall as its content.
     */
    private BoxOnlinePopupWindow(Builder builder, Activity activity) {
        mBuilder = builder;
        View view = builder.mPopupLayout;
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A non-null background drawable is what lets the outside-touch and back-key dismissal
        // take effect on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, including an outside touch or the back key, reports cancel to the
        // listener. The close views in the Builder also call cancel directly.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.popupListener != null) {
                mBuilder.popupListener.cancel();
            }
        });
        mPopupWindow.update();

    }

    /**
     * Does nothing when there is no popup or it is not showing, so callers can call it more than
     * once without checking first.
     */
    public void dismiss() {
        if (mPopupWindow == null) {
            return;
        } else {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                return;
            }
        }
    }

    /**
     * Shows the popup first and then loads data. resetData stores the box type and the open-time
     * switch that the box tabs and initView read, so the popup must be shown through this method
     * before those handlers run. getLastMsg then fills the ticker for that type.
     */
    public void showAtLocation(View parent, int gravity,
                               int x, int y, String boxType, SpuerBoxSwitchBean super_box_switch) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.resetData(boxType, super_box_switch);
        mBuilder.getLastMsg();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    public void setLucky(ConcurrentLinkedQueue<Object> customGiftBeans) {
    }

    /**
     * Holds every view, the data from the server and all click handlers. Constructing it inflates
     * and wires the layout, but no data is loaded until showAtLocation calls resetData.
     */
    public static class Builder {

        private ConstraintLayout view;

        private View mPopupLayout;

        private Context context;
        private AccountBean accountBean;
        private List<BoxGiftBean> boxGiftBeans;

        private TextView boxGoldNum;
        private TextView normal_box;
        private RelativeLayout littleBox;
        private ImageView normal_box_selected;
        private ImageView multi_box_selected;
        private RelativeLayout superBox;
        private SVGAImageView ivBox;
        private ViewFlipper smashEggInfo;
        private ImageView ivShow;
        private TextView boxOne;
        private TextView boxTen;
        private TextView boxHundred;
        /**
         * Custom prize view; initGiftLayout passes it the won gifts through addPrize.
         */
        private PrizeCover2 random_gift;
        private TextView tvSuperOpenTime;
        private ImageView ivShowResult;
        private ConstraintLayout open_one;
        private ConstraintLayout open_ten;
        private ConstraintLayout open_hundred;
        private RecyclerView recycler_near;
        private TextView multi_box;
        private RelativeLayout conss;
        private ImageView ib_close;
        private ImageView title_back;
        private LinearLayout open_box_rule_title;
        private LinearLayout stv_record;
        private LinearLayout open_box_animal_title;
        private LinearLayout ll_money;
        private LinearLayout stv_jackpot;
        private LinearLayout iv_show_result_view_title;

        private TextView luckyAnnouncement;

        private CommonAdapter<String> mRecycleNearPersonAdapter;

        private PopupListener popupListener;
        /**
         * Single gate for opening. It is set false before a draw request starts, and set back to
         * true on every failure path and after a successful result, so taps made while a request
         * is running are ignored.
         */
        private boolean canClickItem = true;
        private SVGAParser svgaParser;
        /**
         * Eight item descriptors built in initData; their type values 1, 2 and 3 choose 1, 10 or
         * 100 boxes in boxItemOnclick.
         */
        private List<BoxItemBean> boxItemBeans;
        private BoxAdapter.BoxItemOnclick boxItemOnclick;
        private String room_id;
        /**
         * Either "box" or "super_box". It sets the price multiplier in startBox, the transaction
         * and hammer type sent to the server, and which lucky list getLastMsg requests.
         */
        private String boxType = "";
        /**
         * Whether the prize animation plays; loaded from and saved to preferences.
         */
        private boolean animationShowAble = true;
        /**
         * Whether the prize result is sent to the listener; loaded from and saved to preferences.
         */
        private boolean isResultChecked = true;
        private SpuerBoxSwitchBean super_box_switch;
        SpannableString textSpanned;
        Random random = new Random();
        /**
         * Time of the last accepted tap on the ten-box button, in milliseconds; starting at 0
         * means the first tap always passes.
         */
        private long lastTime = 0L;

        /**
         * initData runs before inflation because it only builds lists and the item callback and
         * needs no views.
         */
        public Builder(Context context, String room_id) {
            this.context = context;
            this.room_id = room_id;
            initData();
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.box_online_layout_new2, null, true);


            boxGoldNum = (TextView) mPopupLayout.findViewById(R.id.tv_gold);
            normal_box = (TextView) mPopupLayout.findViewById(R.id.normal_box);
            littleBox = (RelativeLayout) mPopupLayout.findViewById(R.id.normal_machine);
            normal_box_selected = (ImageView) mPopupLayout.findViewById(R.id.normal_box_selected);
            multi_box_selected = (ImageView) mPopupLayout.findViewById(R.id.multi_box_selected);
            superBox = (RelativeLayout) mPopupLayout.findViewById(R.id.multi_color_machine);
            ivBox = (SVGAImageView) mPopupLayout.findViewById(R.id.iv_box);
            smashEggInfo = (ViewFlipper) mPopupLayout.findViewById(R.id.ll_view_flipper);
            ivShow = (ImageView) mPopupLayout.findViewById(R.id.open_box_animal);
            boxOne = (TextView) mPopupLayout.findViewById(R.id.box_one);
            boxTen = (TextView) mPopupLayout.findViewById(R.id.box_ten);
            boxHundred = (TextView) mPopupLayout.findViewById(R.id.box_hundred);
            random_gift = (PrizeCover2) mPopupLayout.findViewById(R.id.random_gift);

            tvSuperOpenTime = (TextView) mPopupLayout.findViewById(R.id.multi_time);
            ivShowResult = (ImageView) mPopupLayout.findViewById(R.id.iv_show_result_view);
            open_one = (ConstraintLayout) mPopupLayout.findViewById(R.id.open_one);
            open_ten = (ConstraintLayout) mPopupLayout.findViewById(R.id.open_ten);

            open_ten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Date curDate2 =  new Date(System.currentTimeMillis());
                  // Taps less than 200 ms apart are dropped. For example, after a tap accepted at
                  // 1000 ms a tap at 1150 is ignored, because 150 is not greater than 200, while a
                  // tap at 1250 is accepted and becomes the new lastTime.
                  if(curDate2.getTime()-lastTime>200){
                      lastTime=curDate2.getTime();
                      // Besides the timing check above, the gate still refuses while an earlier
                      // draw is running.
                      startBoxGated(10);
                  }



                }
            });
            open_hundred = (ConstraintLayout) mPopupLayout.findViewById(R.id.open_hundred);
            open_hundred.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hundred-box button has no timing check and relies on the canClickItem
                    // gate alone.
                    startBoxGated(100);
                }
            });
            recycler_near = (RecyclerView) mPopupLayout.findViewById(R.id.oneRecycleView);
            multi_box = (TextView) mPopupLayout.findViewById(R.id.multi_box);
            conss = (RelativeLayout) mPopupLayout.findViewById(R.id.conss);
            ib_close = (ImageView) mPopupLayout.findViewById(R.id.ib_close);

            // The outer area and the close and back icons only ask the listener to cancel; none of
            // them dismisses the popup itself.
            conss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        popupListener.cancel();
                    }
                }
            });

            ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        popupListener.cancel();
                    }

                }
            });

            smashEggInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        // Tapping the ticker of lucky winners asks the host to open the rankings.
                        popupListener.enter_ranking();
                    }
                }
            });
            ib_close = (ImageView) mPopupLayout.findViewById(R.id.ib_close);
            title_back = (ImageView) mPopupLayout.findViewById(R.id.title_back);
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        popupListener.cancel();
                    }
                }
            });
            multi_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The super box is refused with a toast while its open-time switch is closed.
                    // This reads super_box_switch, which is only set once resetData has run.
                    if (!super_box_switch.is_open()) {
                        ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                        return;
                    }
                    // selectBox restyles the two tabs, and showLittleBox(false) switches boxType
                    // to "super_box", reloads the ticker and updates the price labels.
                    selectBox(false);
                    showLittleBox(false);

                }
            });
            open_box_rule_title = (LinearLayout) mPopupLayout.findViewById(R.id.open_box_rule_title);
            open_box_rule_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        popupListener.play_rule();
                    }
                }
            });
            stv_record = (LinearLayout) mPopupLayout.findViewById(R.id.stv_record);
            stv_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        // The record screen receives the current box type so it can show the
                        // matching history.
                        popupListener.record(boxType);
                    }
                }
            });
            littleBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The normal box has no open-time check, so this tab always switches.
                    selectBox(true);
                    showLittleBox(true);
                }
            });
            superBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!super_box_switch.is_open()) {
                        ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                        return;
                    }
                    selectBox(false);
                    showLittleBox(false);

                }
            });
            open_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single-box open that goes through the same gate as the other open buttons.
                    startBoxGated(1);
                }
            });

            open_box_animal_title = (LinearLayout) mPopupLayout.findViewById(R.id.open_box_animal_title);
            open_box_animal_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the animation flag and saves it, so the next draw reads the new value
                    // in initGiftLayout; the icon's selected state mirrors the flag.
                    animationShowAble = !animationShowAble;
                    ComPreUtils.getInstance().savePreferencesBoolean("SHOW_BOX_ANIMATION", animationShowAble);
                    ivShow.setSelected(animationShowAble);
                }
            });
            ll_money = (LinearLayout) mPopupLayout.findViewById(R.id.ll_money);
            ll_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        popupListener.gotoRecharge();
                    }
                }
            });
            stv_jackpot = (LinearLayout) mPopupLayout.findViewById(R.id.stv_jackpot);
            stv_jackpot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupListener != null) {
                        // The prize pool view receives the current box type.
                        popupListener.showPrizePool(boxType);
                    }
                }
            });
            iv_show_result_view_title = (LinearLayout) mPopupLayout.findViewById(R.id.iv_show_result_view_title);
            iv_show_result_view_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips whether showOnePrize or showAllPrize is called after a draw, saves the
                    // choice and mirrors it on the icon.
                    isResultChecked = !isResultChecked;
                    ComPreUtils.getInstance().savePreferencesBoolean("SHOW_BOX_RESULT", isResultChecked);
                    ivShowResult.setSelected(isResultChecked);
                }
            });

            svgaParser = new SVGAParser(context);
            // Restores both saved flags so the icons match them before any draw happens.
            animationShowAble = ComPreUtils.getInstance().getPreferenceShowBoxAnimationInBoolean();
            ivShow.setSelected(animationShowAble);
            isResultChecked = ComPreUtils.getInstance().getPreferenceShowBoxResultInBoolean();
            ivShowResult.setSelected(isResultChecked);
            mRecycleNearPersonAdapter = createNearpersonAdapter();
            // GridLayoutManager extends LinearLayoutManager; three vertical columns make the nine
            // cells below a 3x3 grid.
            LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            recycler_near.setLayoutManager(micLayoutManager);
            // Nine string placeholders, one per cell; convert ignores the value, so each cell only
            // sets up a single-box click.
            for (int i=0;i<9;i++){
                mRecycleNearPersonAdapter.add(String.valueOf(i));
            }

            recycler_near.setAdapter(mRecycleNearPersonAdapter);
        }

        /**
         * Builds the grid adapter, in which every cell's conss view starts a one-box open through
         * startBoxGated.
         */
        public CommonAdapter<String> createNearpersonAdapter() {
            CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.box_online_item2) {

                @Override
                protected void convert(ViewHolder holder, String bean, int position) {
                    holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startBoxGated(1);


                        }
                    });

                }

            };
            return adapter;
        }

        /**
         * Loads the account so that startBox has a balance to check. Until this succeeds
         * accountBean stays null and every open is refused. On an error body or a thrown error
         * nothing is shown and the old accountBean, if any, is kept.
         */
        private void getUserAccount() {


            APIRequest.getRequestInterface()
                    .getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Parses data with Gson, replaces the cached account and shows its
                                // credit balance as a decimal string.
                                JsonObject data = body.getAsJsonObject("data");
                                accountBean = new Gson().fromJson(data, AccountBean.class);
                                boxGoldNum.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));

                            } else if (responseBody != null) {
                            } else {
                                // A response with neither a body nor an error body gets the
                                // generic network toast.
                                ToastUtils.ToastShow("网络连接错误,请重试");

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * Builds the fixed item list and the callback used by the box item adapter. Index 3 is
         * type 2, index 7 is type 3 and the rest are type 1, giving the types 1,1,1,2,1,1,1,3.
         */
        private void initData() {
            boxGiftBeans = new ArrayList<>();

            boxItemBeans = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                int type = 1;
                if (i == 3) {
                    type = 2;
                }
                if (i == 7) {
                    type = 3;
                }
                boxItemBeans.add(new BoxItemBean(type));
            }
            // The super box is refused here while closed. canClickItem gates this callback, and the
            // open buttons and grid cells go through the same gate in startBoxGated.
            boxItemOnclick = (position, itemType) -> {
                if (!super_box_switch.is_open() && boxType.equals("super_box")) {
                    ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                    return;
                }
                if (!canClickItem) {
                    return;
                }
                canClickItem = false;
                // Item type 1 opens 1 box, type 2 opens 10 and type 3 opens 100; any other type
                // falls back to 1. Because the closed-switch check runs before the gate, a refused
                // tap leaves canClickItem untouched.
                switch (itemType) {
                    case 1:
                        startBox(1, boxType);
                        break;
                    case 2:
                        startBox(10, boxType);
                        break;
                    case 3:
                        startBox(100, boxType);
                        break;
                    default:
                        startBox(1, boxType);
                        break;
                }
            };
        }

        public Builder setPopupListener(PopupListener popupListener) {
            // Returns this so calls can be chained before build.
            this.popupListener = popupListener;
            return this;
        }

        /**
         * The popup takes over this builder's inflated layout, so each Builder should back a
         * single popup.
         */
        public BoxOnlinePopupWindow build(Activity activity) {
            return new BoxOnlinePopupWindow(this, activity);
        }


        /**
         * Stores the type and switch before anything else because initView reads both. The account
         * request is asynchronous, so the balance label updates later. Clearing boxGiftBeans drops
         * the prizes from the previous session.
         */
        private void resetData(String boxType, SpuerBoxSwitchBean super_box_switch) {
            this.boxType = boxType;
            this.super_box_switch = super_box_switch;

            getUserAccount();

            boxGiftBeans.clear();

            initView();
        }

        /**
         * Checks and closes the gate in one step on the main thread. From here on, startBox or the
         * network callbacks must set canClickItem back to true.
         */
        private void startBoxGated(int count) {
            if (!canClickItem) {
                return;
            }
            canClickItem = false;
            startBox(count, boxType);
        }

        /**
         * Each box costs 20 coins for "box" and 200 for any other type. For example, 10 super
         * boxes need 10 × 200 = 2000 coins; with a balance of 1500 the open is refused, the gate
         * reopens, a toast shows and the recharge dialog appears.
         */
        private void startBox(int count, String boxType) {
            // accountBean stays empty until getUserAccount has succeeded, so an early tap reopens
            // the gate and shows a toast.
            if (EmptyUtils.isEmpty(accountBean)) {
                canClickItem = true;
                ToastUtils.ToastShow("数据加载失败,请重试");
                return;
            }
            int needCount;
            if (boxType.equals("box")) {
                needCount = count * 20;
            } else {
                needCount = count * 200;
            }
            if (needCount > accountBean.getCredit_balance()) {
                canClickItem = true;
                ToastUtils.ToastShow("金币不足");
                showCall();
                return;
            }
            boxGiftBeans.clear();

            // First of two requests: the draw itself only starts once a transaction id has come
            // back.
            payAccountFirst("", boxType, count, needCount);
        }

        /**
         * Asks the server for a transaction id before a draw. The TreeMap keeps its keys sorted,
         * so SignUtils gets the fields in key order, and the fresh UUID nonce makes each request
         * different. needCount is carried through so the local balance can be reduced after the
         * draw.
         */
        private void payAccountFirst(String channel, String transaction_type, int count, int needCount) {
            String nonceStr = UUIDUtils.generateUUID();
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_type", transaction_type);
            map.put("nonce", nonceStr);
            String sign = SignUtils.getSignStr(map);

            APIRequest.getRequestInterface()
                    .getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_type, nonceStr, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Only "box" and "super_box" go on to a draw; for any other type
                                // no draw starts and this callback does not reopen the gate.
                                switch (transaction_type) {
                                    case "box":
                                    case "super_box":
                                        // Reads data.transaction_id from the body and forwards it
                                        // with the count, the type and the price.
                                        postGetLucky(body.get("data").getAsJsonObject().get("transaction_id").getAsString(),
                                                count, transaction_type, needCount);
                                        break;
                                }
                            } else if (responseBody != null) {
                                canClickItem = true;
                            } else {
                                canClickItem = true;
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request reopens the gate silently, with no toast.
                            canClickItem = true;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * Stores the transaction id in a global AppState field, then posts a signed draw request.
         * The sign is computed over count, transaction_id, hammer_type and room_id before it is
         * added to the same map, so the signature does not cover itself. room_id is sent as the
         * literal "0".
         */
        private void postGetLucky(String transaction_id, int count, String boxType, int needCount) {
            AppState.WX_TRANSACTION_ID = transaction_id;
            Map<String, String> map = new TreeMap<>();
            map.put("count", String.valueOf(count));
            map.put("transaction_id", transaction_id);
            map.put("hammer_type", boxType);
            map.put("room_id", String.valueOf(0));
            String sign = SignUtils.getSignStr(map);
            map.put("sign", sign);
            APIRequest.getRequestInterface()
                    .postGetLucky("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Each element of data.prizes is parsed with Gson into a
                                // BoxGiftBean and collected into a local list.
                                JsonArray prizes = body.getAsJsonObject("data")
                                        .getAsJsonArray("prizes");
                                boxGiftBeans.clear();
                                List<BoxGiftBean> bGiftBeans = new ArrayList<>();
                                JsonObject smashJson = new JsonObject();
                                for (JsonElement jsonElement : prizes) {
                                    JsonObject giftJson = new JsonObject();
                                    BoxGiftBean smashGiftBean = new Gson().fromJson(jsonElement, BoxGiftBean.class);
                                    bGiftBeans.add(smashGiftBean);
                                    giftJson.addProperty("gift_id", smashGiftBean.getId());
                                    giftJson.addProperty("gift_count", smashGiftBean.getCount());
                                    smashJson.addProperty("gift", giftJson.toString());
                                }
                                // The balance is reduced locally by the price instead of being
                                // fetched again. For example, 500 coins minus 200 for ten normal
                                // boxes shows 300.
                                accountBean.setCredit_balance(accountBean.getCredit_balance() - needCount);
                                boxGoldNum.setText(String.valueOf(new BigDecimal(accountBean.getCredit_balance())));
                                // Prizes are handed on before the gate reopens, so a new open
                                // cannot clear boxGiftBeans while initGiftLayout is copying into
                                // it.
                                initGiftLayout(bGiftBeans);
                                canClickItem = true;
                            } else if (responseBody != null) {
                                canClickItem = true;
                            } else {
                                canClickItem = true;
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            canClickItem = true;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * Copies the new prizes into the shared boxGiftBeans field. It then starts the animation
         * if enabled, reports the result if enabled, and always asks for the gold splash when a
         * listener exists. An empty list returns early, with no animation, no result and no
         * splash.
         */
        private void initGiftLayout(List<BoxGiftBean> bGiftBeans) {

            if (bGiftBeans.size() == 0) {
                canClickItem = true;
                return;
            }

            for (int i = 0; i < bGiftBeans.size(); i++) {
                BoxGiftBean bGiftBean = bGiftBeans.get(i);
                boxGiftBeans.add(bGiftBean);
            }

            if (animationShowAble) {
                // The animation starts after 500 ms and receives the field list itself, which the
                // next startBox or resetData clears.
                random_gift.postDelayed(()-> random_gift.addPrize(boxGiftBeans), 500);
            }

            if (isResultChecked) {
                // Exactly one prize goes to showOnePrize; two or more go to showAllPrize.
                if (bGiftBeans.size() == 1) {
                    if (popupListener != null) {
                        popupListener.showOnePrize(bGiftBeans);
                    }
                } else {
                    if (popupListener != null) {
                        popupListener.showAllPrize(bGiftBeans);
                    }
                }
            }

            if (popupListener != null) {
                popupListener.getShowGoldSplash();
            }
        }

        /**
         * Callbacks through which the popup asks its host to close, navigate or show prizes; all
         * calls are skipped when no listener is set.
         */
        public interface PopupListener {
            void cancel();

            void to_call();

            void enter_ranking();

            void play_rule();

            void record(String boxType);

            void showOnePrize(List<BoxGiftBean> boxGiftBeans);

            void showAllPrize(List<BoxGiftBean> boxGiftBeans);

            void showPrizePool(String boxType);

            void gotoRecharge();

            void getShowGoldSplash();
        }

        /**
         * Fetches the day's "lucky" rank list with the fixed arguments shown and the current
         * boxType, using fastjson rather than Gson. It rebuilds the flipper from scratch: old rows
         * are removed and one inflated row is added per entry.
         */
        public void getLastMsg() {
            APIRequest.getRequestInterface().getRankList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    "lucky",
                    "day",
                    0,
                    10,
                    boxType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JSONObject> jsonObjectResponse) {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JSONObject body = jsonObjectResponse.body();
                            if (body != null) {
                                Object data = body.get("data");
                                // data is treated as a list of maps, each wrapped in a JSONObject
                                // and mapped to a LuckyRankBean.
                                List<Object> luckyList = (List<Object>) data;
                                smashEggInfo.removeAllViews();
                                if (luckyList.size() > 0) {
                                    for (Object o : luckyList) {
                                        JSONObject json = new JSONObject((Map<String, Object>) o);
                                        LuckyRankBean luckyRankBean = JSONObject.toJavaObject(json, LuckyRankBean.class);
                                        String nick = luckyRankBean.getUser_info().getName();
                                        // Names longer than four characters are cut; a
                                        // six-character name shows its first four characters
                                        // followed by "...".
                                        if (nick.length() > 4) {
                                            nick = nick.substring(0, 4) + "...";
                                        }
                                        // The row text has three colored spans: the name, a fixed
                                        // phrase in white, and the gift name with its count, such
                                        // as "x3".
                                        SpannableBuilder announcement = new SpannableBuilder(luckyAnnouncement)
                                                .append(nick + " ", new ForegroundColorSpan(0xfffeb012))
                                                .append(" 人品爆发，获得 ", new ForegroundColorSpan(0xffffffff))
                                                .append(luckyRankBean.getLucky_info().getPrize().getGift().getName() + " x" + luckyRankBean.getLucky_info().getGet_count(), new ForegroundColorSpan(0xfffeb012));
                                        // The view and luckyAnnouncement fields are reassigned for
                                        // each row and end up holding the last row added.
                                        view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_viewflipper_item, null);
                                        luckyAnnouncement = (TextView) view.findViewById(R.id.lucky_announcement);
                                        luckyAnnouncement.setText(announcement.build());
                                        smashEggInfo.addView(view);
                                    }
                                }
                                // Animation and flipping are set up even for an empty list; with
                                // no children the flipper shows nothing.
                                smashEggInfo.setInAnimation(context, R.anim.slide_in_bottom);
                                smashEggInfo.setOutAnimation(context, R.anim.slide_out_bottom);
                                // 设置翻页的时间间隔
                                smashEggInfo.setFlipInterval(2000);
                                smashEggInfo.setAutoStart(true);
                                if (smashEggInfo.isAutoStart()) {
                                }
                                smashEggInfo.startFlipping();
                            } else if (responseBody != null) {
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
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


        /**
         * Picks one of five fixed phrases at random; nextInt(5) matches the array length, so the
         * index is always 0 to 4.
         */
        public String randomStr() {
            String[] strings = new String[]{"鸿运当头", "福星高照", "如愿以偿", "时来运转", "人品爆发"};
            return strings[random.nextInt(5)];
        }

        /**
         * Swaps which tab looks selected. The selected tab gets its image background and empty
         * text, and the other gets no background, its label and the unselected color. The three
         * open buttons get the same drawable in both branches.
         */
        public void selectBox(boolean isBox) {
            if (isBox) {
                open_one.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_ten.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_hundred.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                normal_box_selected.setVisibility(View.GONE);
                multi_box_selected.setVisibility(View.GONE);
                normal_box.setBackgroundResource(R.mipmap.xiaoxiongmao);
                multi_box.setBackground(null);
                multi_box.setText("大盲盒");
                normal_box.setText("");
                normal_box.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                multi_box.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
            } else {
                open_one.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_ten.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                open_hundred.setBackground(context.getResources().getDrawable(R.mipmap.ic_open_ten_box));
                normal_box_selected.setVisibility(View.GONE);
                multi_box_selected.setVisibility(View.GONE);
                multi_box.setBackgroundResource(R.mipmap.daxiongmao);
                normal_box.setBackground(null);
                normal_box.setText("小盲盒");
                multi_box.setText("");
                multi_box.setTextColor(context.getResources().getColor(R.color.color_room_selected));
                normal_box.setTextColor(context.getResources().getColor(R.color.color_room_unselect));
            }

        }

        /**
         * Sets boxType, reloads the ticker for the new type one second later on a new thread, and
         * updates the price labels at once through initView. When the super box is closed,
         * initView calls this method again with true; that nested call sets "box", so it does not
         * recurse further.
         */
        private void showLittleBox(boolean showLittleBox) {
            this.boxType = showLittleBox ? "box" : "super_box";
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getLastMsg();
                }
            }.start();
            initView();
        }

        /**
         * Falls back to the normal box while the super box is closed. Otherwise the labels show
         * the cost of 1, 10 and 100 boxes, which is 20, 200 and 2000 coins for "box" and 200, 2000
         * and 20000 for the super box, matching the multipliers in startBox.
         */
        private void initView() {
            if (!super_box_switch.is_open() && boxType.equals("super_box")) {
                showLittleBox(true);
                return;
            }
            if (boxType.equals("box")) {
                littleBox.setSelected(true);
                superBox.setSelected(false);
                boxOne.setText("消耗20金币");
                boxTen.setText("消耗200金币");
                boxHundred.setText("消耗2000金币");
            } else {
                littleBox.setSelected(false);
                superBox.setSelected(true);
                boxOne.setText("消耗200金币");
                boxTen.setText("消耗2000金币");
                boxHundred.setText("消耗20000金币");
            }
            // The open hours are shown only when a start time exists; a start of 20:00 and an end
            // of 22:00 produce "(20:00-22:00" followed by the fixed suffix.
            if (!TextUtils.isEmpty(super_box_switch.getStart())) {
                tvSuperOpenTime.setVisibility(View.VISIBLE);
                tvSuperOpenTime.setText("(" + super_box_switch.getStart() + "-" + super_box_switch.getEnd() + "开启)");
            } else {
                tvSuperOpenTime.setVisibility(View.GONE);
            }

        }

        /**
         * Shows the low-balance dialog, sized to 60% of the display width and 50% of its height.
         * For example, a 1080 by 1920 display gives a 648 by 960 box.
         */
        private void showCall() {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dialog = builder.create();
            // create() has already made the dialog's window, so it can be given a transparent
            // background before show().
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View tipView = View.inflate(context, R.layout.show_exit_login, null);
            dialog.setView(tipView, 0, 0, 0, 0);
            ConstraintLayout conss=tipView.findViewById(R.id.conss);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams((int)(BaseUtils.getDisplayWidth()*0.6),(int)(BaseUtils.getDisplayHeight()*0.5));

            conss.setLayoutParams(layoutParams);
            TextView pwdEnter = (TextView) tipView.findViewById(R.id.pwdEnter);
            pwdEnter.setText("去充值");
            TextView pwdCancel = (TextView) tipView.findViewById(R.id.pwdCancel);
            TextView pwdEt = (TextView) tipView.findViewById(R.id.pwdEt);
            pwdEt.setText("金币余额不足，请充值！");
            // Confirming sends the user to recharge through the listener and closes the dialog;
            // cancelling only closes it.
            pwdEnter.setOnClickListener(view -> {
                if (popupListener != null) {
                    popupListener.gotoRecharge();
                }
                dialog.dismiss();

            });
            pwdCancel.setOnClickListener(view -> {
                dialog.dismiss();

            });
            dialog.show();
        }

    }

}
