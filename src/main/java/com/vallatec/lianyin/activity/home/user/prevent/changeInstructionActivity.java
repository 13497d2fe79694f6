/*
 * Edits a short text brief for the item whose id arrives in the "sociaty_id" extra, prefilled from
 * the "sign" extra. A length filter caps input at MAX_SIGN_LENGTH characters, and a text watcher
 * keeps a "current/max" counter in signNum up to date. Save sends the brief and the id with the
 * stored access token. A successful response returns RESULT_OK and finishes; failures show a toast
 * and keep the screen open. Back finishes without setting a result.
 */
package com.vallatec.lianyin.activity.home.user.prevent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class changeInstructionActivity extends BaseActivity {
    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.singEt)
    EditText singEt;
    @BindView(R.id.signNum)
    TextView signNum;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Used both as the input filter's limit and as the denominator of the counter, so the two
     * always match.
     */
    private int MAX_SIGN_LENGTH = 100;
    /**
     * 家族id
     */
    int SociatyId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent), false);

        // Falls back to -1 when the caller passes no id, and that value is sent unchanged on save.
        SociatyId = getIntent().getIntExtra("sociaty_id", -1);
        String sign = getIntent().getStringExtra("sign");
        // The length filter is installed after this setText, so it limits only later edits; a
        // longer starting text is shown in full.
        singEt.setText(sign);
        singEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SIGN_LENGTH)});
        // Sets the counter for the prefilled text, since the watcher below is added afterwards and
        // does not fire for it; 12 starting characters shows "12/100".
        signNum.setText(singEt.getText().length() + "/" + MAX_SIGN_LENGTH);
        singEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the counter after every edit; an empty field shows "0/100".
                if (editable.toString().length() > 0) {
                    signNum.setText(editable.toString().length() + "/" + MAX_SIGN_LENGTH);
                }else{
                    signNum.setText("0/" + MAX_SIGN_LENGTH);
                }
            }
        });


    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_instruction;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * One handler serves both views and tells them apart by id.
     */
    @OnClick({R.id.userDetailBack, R.id.userDetailSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userDetailSave:
                uploadLngLat();
                break;
        }
    }

    private void uploadLngLat() {
        // Request body keys are "brief" for the edited text and "family" for the id read from the
        // intent.
        Map<String, Object> map = new HashMap<>();
        map.put("brief", singEt.getText().toString());
        map.put("family", SociatyId);
        APIRequest.getRequestInterface().updateSociatyInstruction("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                try {
                    ResponseBody errBody = responseBodyResponse.errorBody();
                    ResponseBody body = responseBodyResponse.body();
                    // Any non-null success body counts as success; its content is not read.
                    if (body != null) {
                        Intent intent1 = new Intent();
                        // An empty result intent with RESULT_OK tells the caller the brief was
                        // saved before this screen closes.
                        setResult(RESULT_OK, intent1);
                        finish();

                    } else if (errBody != null) {
                        // A non-success response's error body is turned into a readable message;
                        // reading it can throw IOException, which is caught below.
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errBody.string()));

                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures show the same generic toast as a response with neither body
                // nor error body.
                ToastUtils.ToastShow("网络连接错误,请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
