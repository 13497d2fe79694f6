/*
 * A bottom-anchored dialog lets the user pick a PK type, an open count and a win rule, then sends
 * them as a signed request to start a room PK. onCreate registers every control with onClick.
 * onClick toggles the type, opens a drop-down list through showTimes or showRules, or calls
 * startRoomPK. The fields pk_type, open_times and win_rule hold the current choices as strings and
 * are sent only when the confirm label is tapped. The server reply, or a status pushed through
 * onMsgNotice, hands off to another dialog from PkDialogFactory and then dismisses this one.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomPkBean;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PkMainDialog extends PkBaseDialog implements View.OnClickListener {

    /**
     * Holds 3 only until onCreate reads the real display density. It turns dp sizes in the lists
     * into pixels as size * density + 0.5, truncated, which rounds to the nearest pixel.
     */
    private float density = 3;
    /**
     * These are the values sent if the user never changes a choice. super_box matches the image
     * marked in onCreate, 50 is dTimeData[0], and "0" is the index of the first rule string.
     */
    private String pk_type = "super_box";
    private String open_times = "50";
    private String win_rule = "0";

    /**
     * Indexes of the highlighted option in each list. They outlive list rebuilds, so a reopened
     * list highlights the last pick again.
     */
    private int defalutSelectTime = 0;
    private int defalutSelectRule = 0;

    private int[] dTimeData = {50, 100, 200, 300, 500};
    private String[] dRuleData = {"礼物价值多者胜利", "礼物价值少者胜利"};

    private String TAG = PkMainDialog.class.getSimpleName();
    /**
     * Field initializers run after the base constructor returns, so mRoomBean must already be set
     * by then. The id is copied once and later changes to mRoomBean are not seen.
     */
    private String room_id = String.valueOf(mRoomBean.getId());
    /**
     * Point at the currently highlighted option so that a new pick can reset its colour. They are
     * reassigned each time a list is rebuilt.
     */
    private TextView curSelectTimeTv, curSelectRuleTv;
    private ImageView iv_hai_huang_selected;
    private ImageView iv_xv_yuan_selected;
    private TextView tv_open_times;
    private TextView tv_victory_rule;
    private LinearLayout ll_open_times, ll_victory_rule;

    public PkMainDialog(@NonNull Context context, Object... args) {
        super(context, args);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Any touch that reaches the dialog itself hides both lists before the base handling runs.
        ll_open_times.setVisibility(View.INVISIBLE);
        ll_victory_rule.setVisibility(View.INVISIBLE);

        return super.onTouchEvent(event);
    }

    @Override
    boolean isCancel() {
        return true;
    }

    @Override
    int getLocation() {
        return Gravity.BOTTOM;
    }

    @Override
    void onCreate() {
        setContentView(R.layout.dialog_pk_main_layout);

        // Read here, before showTimes or showRules can first use it.
        density = getContext().getResources().getDisplayMetrics().density;

        iv_hai_huang_selected = findViewById(R.id.iv_hai_huang_selected);
        iv_xv_yuan_selected = findViewById(R.id.iv_xv_yuan_selected);

        // Starts with the super_box image marked and the other image cleared, matching the pk_type
        // default.
        iv_hai_huang_selected.setImageResource(R.mipmap.pk_main_selected);
        iv_xv_yuan_selected.setImageBitmap(null);

        TextView tv_pk_rule = findViewById(R.id.tv_pk_rule);
        TextView tv_xv_yuan = findViewById(R.id.tv_xv_yuan);
        TextView tv_hai_huang = findViewById(R.id.tv_hai_huang);
        tv_open_times = findViewById(R.id.tv_open_times);
        tv_victory_rule = findViewById(R.id.tv_victory_rule);
        TextView tv_pk_cancle = findViewById(R.id.tv_pk_cancle);
        TextView tv_pk_sure = findViewById(R.id.tv_pk_sure);

        ll_open_times = findViewById(R.id.ll_open_times);
        // The list containers take clicks too, so onClick can close the other list when one is
        // tapped.
        ll_open_times.setOnClickListener(this);
        ll_victory_rule = findViewById(R.id.ll_victory_rule);
        ll_victory_rule.setOnClickListener(this);
        // Both lists start closed, so the first tap on a selector opens its list.
        ll_open_times.setVisibility(View.INVISIBLE);
        ll_victory_rule.setVisibility(View.INVISIBLE);

        iv_hai_huang_selected.setOnClickListener(this);
        iv_xv_yuan_selected.setOnClickListener(this);

        tv_pk_rule.setOnClickListener(this);
        tv_xv_yuan.setOnClickListener(this);
        tv_hai_huang.setOnClickListener(this);
        tv_open_times.setOnClickListener(this);
        tv_victory_rule.setOnClickListener(this);
        tv_pk_cancle.setOnClickListener(this);
        tv_pk_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The image and its label act as one choice. Marking one image clears the other, so
            // only one type shows as selected.
            case R.id.iv_hai_huang_selected:
            case R.id.tv_hai_huang:
                iv_xv_yuan_selected.setImageBitmap(null);
                iv_hai_huang_selected.setImageResource(R.mipmap.pk_main_selected);
                pk_type = "super_box";
                break;
            case R.id.iv_xv_yuan_selected:
            case R.id.tv_xv_yuan:
                iv_xv_yuan_selected.setImageResource(R.mipmap.pk_main_selected);
                iv_hai_huang_selected.setImageBitmap(null);
                pk_type = "box";
                break;
            case R.id.ll_open_times:
                // Tapping an open list's background only hides the other list, and this one stays
                // shown.
                ll_victory_rule.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_victory_rule:
                ll_open_times.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_open_times:
                showTimes();
                break;
            case R.id.tv_victory_rule:
                showRules();
                break;
            case R.id.tv_pk_rule:
                // This opens the PK_RULE dialog with the current beans, and this dialog stays open.
                PkDialogFactory.startPkDialog(view.getContext(), PkDialogFactory.PK_RULE, mRoomBean, mRoomPkBean);
                break;
            case R.id.tv_pk_cancle:
                dismiss();
                break;
            case R.id.tv_pk_sure:
                // Sends the fields as they are at this moment, with no check that a reply to an
                // earlier tap is still pending.
                startRoomPK(room_id, pk_type, open_times, win_rule);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the list on every call. The views are removed before the visibility check, so a
     * second tap both empties the list and hides it.
     */
    private void showTimes() {
        ll_open_times.removeAllViews();

        if (ll_open_times.getVisibility() == View.VISIBLE) {
            ll_open_times.setVisibility(View.INVISIBLE);
            ll_victory_rule.setVisibility(View.INVISIBLE);
            return;
        }
        ll_victory_rule.setVisibility(View.INVISIBLE);
        ll_open_times.setVisibility(View.VISIBLE);

        // odd positions hold the options, even positions the dividers between them
        for (int i = 1; i < dTimeData.length * 2; i++) {
            View tv;
            if (i % 2 == 0) {
                tv = new TextView(getContext());
                // Divider sizes: at density 3 this is (int)(0.5 + 1.5) = 2 px wide and (int)(18.5)
                // = 18 px tall.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (0.5 + 0.5f * density), (int) (6 * density + 0.5f));
                tv.setLayoutParams(params1);
                ((TextView) tv).setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.parseColor("#CDC0D2"));
            } else {
                LinearLayout.LayoutParams params;
                // At density 3 each option is (int)(46 * 3 + 0.5) = 138 px wide.
                params = new LinearLayout.LayoutParams((int) (46 * density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
                // Maps odd positions to array indexes: 1→0, 3→1, 5→2, 7→3, 9→4. The loop stops
                // below 10, so there are five options and four dividers.
                final int index_i = i / 2;
                final TextView optionTv = new TextView(getContext());
                optionTv.setLayoutParams(params);
                optionTv.setGravity(Gravity.CENTER);
                optionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                // Only the option at defalutSelectTime is drawn in the highlight colour. That also
                // sets curSelectTimeTv before any click handler can use it.
                if (defalutSelectTime == index_i) {
                    curSelectTimeTv = optionTv;
                    optionTv.setTextColor(Color.parseColor("#FF526C"));
                } else {
                    optionTv.setTextColor(Color.parseColor("#ffffff"));
                }
                optionTv.setText(String.valueOf(dTimeData[index_i]));
                // Closes the list, shows the picked text in tv_open_times, and moves the
                // highlight. open_times is taken from the displayed text, so tapping "200" sends
                // "200".
                optionTv.setOnClickListener(v -> {
                    ll_open_times.setVisibility(View.INVISIBLE);
                    tv_open_times.setText(optionTv.getText().toString());
                    curSelectTimeTv.setTextColor(Color.parseColor("#ffffff"));
                    optionTv.setTextColor(Color.parseColor("#FF526C"));
                    curSelectTimeTv = optionTv;
                    defalutSelectTime = index_i;
                    open_times = optionTv.getText().toString();
                });
                tv = optionTv;
            }

            ll_open_times.addView(tv);
        }
    }

    /**
     * Works like showTimes. With two rules the positions are 1, 2 and 3: options at 1 and 3, a
     * divider at 2.
     */
    private void showRules() {
        ll_victory_rule.removeAllViews();

        if (ll_victory_rule.getVisibility() == View.VISIBLE) {
            ll_open_times.setVisibility(View.INVISIBLE);
            ll_victory_rule.setVisibility(View.INVISIBLE);
            return;
        }
        ll_open_times.setVisibility(View.INVISIBLE);
        ll_victory_rule.setVisibility(View.VISIBLE);

        try {
            for (int i = 1; i < dRuleData.length * 2; i++) {
                View tv;
                if (i % 2 == 0) {
                    tv = new TextView(getContext());
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (0.5 + 0.5f * density), (int) (6 * density + 0.5f));
                    tv.setLayoutParams(params1);
                    ((TextView) tv).setGravity(Gravity.CENTER);
                    tv.setBackgroundColor(Color.parseColor("#CDC0D2"));
                } else {
                    LinearLayout.LayoutParams params;
                    // Rule options are wider to fit the sentence: (int)(123 * 3 + 0.5) = 369 px at
                    // density 3.
                    params = new LinearLayout.LayoutParams((int) (123 * density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
                    final int index_i = i / 2;
                    final TextView optionTv = new TextView(getContext());
                    optionTv.setLayoutParams(params);
                    optionTv.setGravity(Gravity.CENTER);
                    optionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    if (defalutSelectRule == index_i) {
                        curSelectRuleTv = optionTv;
                        optionTv.setTextColor(Color.parseColor("#FF526C"));
                    } else {
                        optionTv.setTextColor(Color.parseColor("#ffffff"));
                    }
                    optionTv.setText(dRuleData[index_i]);
                    optionTv.setOnClickListener(v -> {
                        ll_victory_rule.setVisibility(View.INVISIBLE);
                        String selected = optionTv.getText().toString();
                        tv_victory_rule.setText(selected);
                        curSelectRuleTv.setTextColor(Color.parseColor("#ffffff"));
                        optionTv.setTextColor(Color.parseColor("#FF526C"));
                        curSelectRuleTv = optionTv;
                        defalutSelectRule = index_i;
                        // Finds win_rule by matching the chosen text back to dRuleData. Picking
                        // the second rule sends "1".
                        for (int i1 = 0; i1 < dRuleData.length; i1++) {
                            if (dRuleData[i1].equals(selected)) {
                                win_rule = String.valueOf(i1);
                            }
                        }
                    });
                    tv = optionTv;
                }

                ll_victory_rule.addView(tv);
            }
        } catch (Exception e) {
            // A failure while building the list is printed, and the list stays visible with
            // whatever items were added.
            e.printStackTrace();
        }
    }

    @Override
    boolean isAnim() {
        return false;
    }

    private void startRoomPK(String room_id, String pk_type, String open_times, String win_rule) {
        // A TreeMap keeps the keys sorted, so the signature sees them in the order open_times,
        // pk_type, room_id, win_rule.
        Map<String, String> map = new TreeMap<>();
        map.put("room_id", room_id);
        map.put("pk_type", pk_type);
        map.put("open_times", open_times);
        map.put("win_rule", win_rule);
        String sign = SignUtils.getSignStr(map);
        // The sign is added after it is computed, so it is not part of its own input.
        map.put("sign", sign);
        Log.e(TAG, "" + map.toString());
        // The bearer token comes from the stored ACCESS_TOKEN preference. The call runs on the io
        // scheduler and the result comes back on the main thread.
        APIRequest.getRequestInterface()
                .startRoomPK("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // The reply is dropped if the dialog was closed while the request was
                        // running.
                        if (!isShowing()) {
                            return;
                        }
                        try {
                            // Retrofit fills body() for successful HTTP codes and errorBody() for
                            // the others, so one of the two branches below handles each reply.
                            ResponseBody responseBody = response.errorBody();
                            JsonObject responseBody1 = response.body();
                            if (responseBody1 != null) {
                                JsonElement data = responseBody1.get("data");
                                // A non-null data object becomes the new mRoomPkBean and moves on
                                // to the PK_JOIN dialog.
                                mRoomPkBean = new Gson().fromJson(data, RoomPkBean.class);
                                if (mRoomPkBean != null) {
                                    PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_JOIN, mRoomBean, mRoomPkBean);
                                    dismiss();
                                }

                                JsonObject error = responseBody1.getAsJsonObject("error");
                                // An error code of "400" opens the same PK_JOIN dialog as a
                                // successful start, passing whatever mRoomPkBean now holds.
                                if (error != null && error.get("code").getAsString().equals("400")) {
                                    PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_JOIN, mRoomBean, mRoomPkBean);
                                    dismiss();
                                }
                            } else {
                                if (responseBody != null) {
                                    // With no body, the error text from the server is turned into
                                    // a toast by HttPErrorUtils. string() can throw IOException,
                                    // which the catch below prints.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow(("网络连接错误,请重试"));
                                }
                            }
                        } catch (IOException error) {
                            error.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onMsgNotice(Object... args) {
        // Expects args[0] to be the event name and args[1] the payload. A missing argument or a
        // wrong type is caught and printed below.
        super.onMsgNotice(args);
        try {
            Log.e("onMsgNotice" + getClass().getSimpleName(), "args = " + args[0]);
            String event = (String) args[0];
            if (args[1] instanceof RoomPkBean) {
                // Only a RoomPkBean payload is handled. Any other payload leaves this dialog as it
                // is.
                mRoomPkBean = (RoomPkBean) args[1];
                // Status 0, 1 and 2 replace this dialog with the PK_JOIN, PK_OPEN_GIFT or PK_RESULT
                // dialog. -1 only closes it, and any other status leaves it open.
                switch (mRoomPkBean.getStatus()) {
                    case 0:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_JOIN, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case 1:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_OPEN_GIFT, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case 2:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_RESULT, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case -1:
                        dismiss();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
