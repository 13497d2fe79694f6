/*
 * Lets the user pick a start and an end day, checks the span, and requests a revenue report link
 * for the room given in the intent. Each date pick writes its choice into display strings and
 * calendars held in fields; downloadUrl validates those and calls getRoomRevenue, whose response
 * opens a dialog that can copy the returned URL to the clipboard. The pending request's Disposable
 * is kept so onDestroy can cancel it.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Response;

//收入查询
public class InComeDataActivity extends BaseActivity {


    /**
     * The activity itself, set in onCreate, used for the picker, the dialog and the clipboard.
     */
    private Context context;


    /**
     * Puts a literal T between date and time and has no zone; used only for the upload* strings.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat uploadDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");   //上传日期
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");                 //展示日期

    @BindView(R.id.startTime)
    TextView startTime;                                                        //起始时间
    @BindView(R.id.endTime)
    TextView endTime;                                                          //结束时间
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Display strings stay empty until picked; downloadUrl uses them to tell whether both ends
     * were chosen and sends them as the report range.
     */
    private String showStartTime = "";
    private String uploadStartTime = "";
    private String showEndTime = "";
    private String uploadEndTime = "";
    /**
     * Captured once in onCreate, so the picker's default selection is the day the activity was
     * opened, not the day the picker is shown.
     */
    private Calendar calendar;
    private TimePickerView pvTime;
    /**
     * Hold the exact instant of each pick, time of day included, for downloadUrl's span check.
     */
    private Calendar startCalendar;                   //起始时间
    private Calendar endCalendar;                      //结束时间
    private int room_id;                           //房间ID
    /**
     * Set by getRoomRevenue's onSubscribe and disposed in onDestroy, so a late response is not
     * delivered to a finished activity.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Falls back to 0 when the intent has no room_id, and that 0 is then sent as the room.
        room_id = getIntent().getIntExtra("room_id", 0);
        calendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        LogUtils.Loge("");

    }


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_come_data;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.startTime, R.id.downloadUrl, R.id.endTime, R.id.backFinish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.endTime:
            case R.id.startTime:
                // Both fields share one picker routine; the flag decides which pair of fields the
                // chosen date is written to.
                choseTime(view.getId() == R.id.startTime);
                break;
            case R.id.downloadUrl:
                downloadUrl();
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择
     */

    private void choseTime(boolean isStart) {


        int currentHours = calendar.get(Calendar.HOUR);
        int currentDay = calendar.get(Calendar.DATE);                            //获取系统的当前日期
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        Calendar earliestCalendar = Calendar.getInstance();
        // getOldDate returns midnight of the shifted day, so -90 gives midnight 90 days back.
        earliestCalendar.setTime(getOldDate(-90));                                    //当前日期的前90天
        Calendar latestCalendar = Calendar.getInstance();
        latestCalendar.setTime(getOldDate(60));                             //当前日期的后60天
        int nextMonth = latestCalendar.get(Calendar.MONTH);

        int startYea = earliestCalendar.get(Calendar.YEAR);
        int startMonth = earliestCalendar.get(Calendar.MONTH);
        int startDay = earliestCalendar.get(Calendar.DATE);
        Calendar startCal = Calendar.getInstance();
        Calendar selectCal = Calendar.getInstance();
        // set(year, month, day) keeps startCal's current time of day, so the earliest selectable
        // moment is that time 90 days ago rather than midnight.
        startCal.set(startYea, startMonth, startDay);

        selectCal.set(currentYear, currentMonth, currentDay);


        Calendar endsCalendar = Calendar.getInstance();

        // The range ends today, so no future day can be picked and the window is the last 90 days
        // up to today.
        endsCalendar.set(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DATE));
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // isStart is captured from choseTime's argument; each call builds a new picker
                // with its own listener.
                if (isStart) {
                    showStartTime = sdf.format(date);
                    uploadStartTime = uploadDate.format(date);
                    startTime.setText(showStartTime);
                    startCalendar.setTime(date);
                } else {
                    showEndTime = sdf.format(date);
                    uploadEndTime = uploadDate.format(date);
                    endTime.setText(showEndTime);
                    endCalendar.setTime(date);
                }
            }
        }).setDate(selectCal).setRangDate(startCal, endsCalendar)
                .build();
        pvTime.show();
    }

    /**
     * Shifts today by distanceDay days and truncates to local midnight by formatting to yyyy-MM-dd
     * and parsing back. An out-of-range DATE relies on Calendar's lenient rollover: day 10 with
     * -90 becomes day -80 and is carried back into an earlier month.
     */
    public Date getOldDate(int distanceDay) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtils.Loge("前" + distanceDay + "天==" + dft.format(endDate));
        return endDate;
    }

    /**
     * 生成报表
     */
    private void downloadUrl() {
        // Both display strings start empty and are set only by the picker.
        if (EmptyUtils.isEmpty(showEndTime, showStartTime)) {
            ToastUtils.ToastShow("请选择开始和结束时间");
            return;
        }
        // A start date later than the end date is rejected before the span is checked. The dates
        // are compared as "yyyy-MM-dd" strings, since each pick keeps the time of day at which its
        // picker opened.
        if (showStartTime.compareTo(showEndTime) > 0) {
            ToastUtils.ToastShow("开始时间不能晚于结束时间");
            return;
        }
        // Full instants are compared, so time of day counts: a start picked at 10:00 and an end
        // seven days later picked at 09:00 gives 6 days 23 hours and passes, while 11:00 gives 7
        // days 1 hour and is rejected.
        long between = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
        // 7 days is 604,800,000 ms, which still fits in an int, so the product does not overflow.
        if (between > 1000 * 60 * 60 * 24 * 7) {
            ToastUtils.ToastShow("时间跨度不能超过七天!");
            return;
        }
        getRoomRevenue();
    }

    /*
     * 获取下载链接
     * */
    private void getRoomRevenue() {
        // Sends the room id and the two yyyy-MM-dd display strings, not the upload-format strings.
        APIRequest.getRequestInterface()
                .getRoomRevenue("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(room_id),
                        showStartTime, showEndTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            // A body is read straight as data.url with no "code" check.
                            if (jsonObject != null) {
                                JsonObject object = jsonObject.getAsJsonObject("data");
                                String url = object.get("url").getAsString();
                                showDownTip(url);
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr((responseBody.string())));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Reached when reading the error body fails; the user gets the generic
                            // network message.
                            e.printStackTrace();
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.Loge("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 展示url链接提示框
     */
    private void showDownTip(String url) {
        // The dialog is created before its view is set, and setView with four zeros removes the
        // default spacing around the custom layout.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        @SuppressLint("InflateParams") View tipView = View.inflate(context, R.layout.show_income_tip, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout constraintLayout = tipView.findViewById(R.id.conss);
        // Sizes the tip to 80% of the display width and 50% of its height, so a 1080x2340 display
        // gives 864x1170 pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (0.8 * BaseUtils.getDisplayWidth()), (int) (0.5 * BaseUtils.getDisplayHeight()));
        constraintLayout.setLayoutParams(layoutParams);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);              //确定
        TextView pwdCancel = tipView.findViewById(R.id.pwdCancel);            //取消
        // Confirming copies the URL and closes the dialog; cancelling only closes it.
        pwdEnter.setOnClickListener(view -> {
            copy(url);
            dialog.dismiss();
        });
        pwdCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Puts copyStr on the system clipboard as plain text and reports the outcome in a toast; any
     * exception leads to the failure toast.
     */
    private void copy(String copyStr) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            cm.setPrimaryClip(mClipData);
            ToastUtils.ToastShow("复制成功");
        } catch (Exception e) {
            ToastUtils.ToastShow("复制失败");
        }
    }
}
