/*
 * Loads a server list of tag categories, flattens their tags into one three-column grid and lets
 * the user toggle at most three of them; confirming then requires exactly three picks across the
 * tag and self lists. The picks are stored in Hawk as comma-separated strings. For gender "M" they
 * are also posted with a signature, and a 200 reply closes the screen, opening the main screen
 * when "from" is 0. Other genders skip the post and go to the authentication screen once the
 * runtime permissions are held, asking for them first if needed.
 */
package com.vallatec.lianyin.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.TagsListBean;
import com.vallatec.kwan.bean.TagsListBean2;
import com.vallatec.kwan.bean.TagsListBean3;
import com.vallatec.kwan.bean.TagsYLListBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.user.vedio.authencation.UserAuthencationActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.wode369.videocroplibrary.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.ResponseBody;

public class YLTagsInfoActivity extends BaseActivity {

    /**
     * Values of the tags currently chosen in the grid. The click handler caps it at three, and a
     * reload re-marks tags found here.
     */
    private List<Integer> tagsSelectedList= new ArrayList<>();
    /**
     * Joined with commas into the "self" value; its size counts toward the exact total of three
     * checked in sendTags.
     */
    private List<String> selfSelectedList = new ArrayList<>();
    /**
     * Adapter bound to mRecycler. Its positions match the indexes of tagsList because both are
     * filled from the same list in the same order.
     */
    CommonAdapter<TagsListBean3.TagsBean> mRecycleFocusAdapter;
    CommonAdapter<TagsYLListBean.TagsBean> mRecycleItemAdapter;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.ylq_name)
    TextView ylq_name;

    private String gender;
    private int from;
    /**
     * Request code passed to requestPermissions in sendTags and matched in
     * onRequestPermissionsResult to open the authentication screen.
     */
    final int CAMERA_OK = 88;
    /**
     * Flat list of every tag from every category, in server order, so a grid position is also an
     * index here.
     */
    List<TagsListBean3.TagsBean> tagsList = new ArrayList<>();
    List<TagsListBean.TagsBean> defaultTag = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);

        // The tag request is asynchronous and its callback is posted to the main thread, so it
        // runs after onCreate returns and sees the gender set below.
        initRecycle();

        Intent intent = getIntent();
        gender = intent.getStringExtra("gender");
        // A missing extra leaves -1, and only 0 makes a successful save navigate onward.
        from = intent.getIntExtra("from",-1);
        // Case-insensitive: "m" also picks the first heading, while null or any other value gets
        // the second.
        if ("M".equalsIgnoreCase(gender)){
            ylq_name.setText("你是个什么样的帅哥？");
        }else {
            ylq_name.setText("你是个什么样的美女？");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags_yl;
    }

    @OnClick({R.id.title_back, R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_btn:
                sendTags();
                break;
            default:
                break;
        }
    }
    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
    /**
     * Receives the answer to the request made with CAMERA_OK while confirming; other request codes
     * are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array is skipped. Every requested permission must be granted
        // before the authentication screen is opened.
        if(requestCode==CAMERA_OK&&grantResults.length>0){
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // One denied permission leaves the user on this screen without a message;
                    // pressing confirm again repeats the check and request.
                    return;
                }
            }
            startActivity(new Intent(YLTagsInfoActivity.this, UserAuthencationActivity.class));
        }
    }
    @PermissionSuccess(requestCode = 1001)
    public void openSuccess(){

    }
    /**
     * PermissionGen calls this when request code 1001 is refused, and it only shows a toast.
     */
    @PermissionFail(requestCode = 1001)
    public void openFail(){
        ToastUtils.ToastShow("权限获取失败,请先设置权限");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }
    private void sendTags() {
        // The two list sizes are added, so for example two grid tags and one self entry pass,
        // while two grid tags alone show the toast and nothing is saved.
        if (tagsSelectedList.size()+selfSelectedList.size()!=3){
            ToastUtil.ToastShowCenter(this,"请选择3个选项");
        }else{
            // Gson renders the list [4, 7, 9] as "[4,7,9]", and the substring drops the first and
            // last characters, storing "4,7,9" under "tags".
            Gson g = new Gson();
            //tags 被接受标签
            Hawk.put("tags",g.toJson(tagsSelectedList).substring(1,g.toJson(tagsSelectedList).length()-1));
            //self 自我标签
            Hawk.put("self",String.valueOf(TextUtils.join(",",selfSelectedList)));
            // Only this branch talks to the server; for other genders the choices exist only in
            // Hawk at this point.
            if ("M".equalsIgnoreCase(gender)){
                // A TreeMap keeps the keys sorted ("self" before "tags"), so SignUtils always sees
                // the parameters in the same order.
                Map<String, String> map = new TreeMap<>();
                map.put("tags",g.toJson(tagsSelectedList).substring(1,g.toJson(tagsSelectedList).length()-1));
                map.put("self",String.valueOf(TextUtils.join(",",selfSelectedList)));
                // The signature is computed before "sign" is added, so it covers only the "self"
                // and "tags" parameters.
                String sign = SignUtils.getSignStr(map);
                map.put("sign", sign);
                // The stored access token is sent as a Bearer header, and AutoDispose drops the
                // subscription at ON_DESTROY so the callback cannot start activities on a
                // destroyed screen.
                APIRequest.getRequestInterface().sendTags("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ErrorObserver<retrofit2.Response<JsonObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                            @Override
                            public void onNext(retrofit2.Response<JsonObject> jsonObjectResponse) {
                                try {
                                    ResponseBody errorBody = jsonObjectResponse.errorBody();
                                    JsonObject body = jsonObjectResponse.body();
                                    // Starts at 500 so a body without a "code" field counts as a
                                    // failure and the screen stays open without a message.
                                    int code=500;
                                    if (body != null) {
                                        if (body.has("code")) {
                                            code = body.get("code").getAsInt();
                                        }
                                        if (code == 200) {
                                            // The screen is closed on any 200 reply, but the next
                                            // screen is opened only when the caller passed from =
                                            // 0.
                                            if (from==0) {
                                                if ("M".equalsIgnoreCase(gender)) {
                                                    // Clears the FILL_IN preference before the main
                                                    // screen is opened.
                                                    ComPreUtils.getInstance().savePreferencesBoolean("FILL_IN",false);
                                                    startActivity(new Intent(YLTagsInfoActivity.this, MainActivity.class));
                                                } else {
                                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                                        String[] mPermissionList = new String[]{
                                                                Manifest.permission.RECORD_AUDIO,
                                                                Manifest.permission.CAMERA,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                Manifest.permission.CAMERA,
                                                                Manifest.permission.READ_EXTERNAL_STORAGE};
                                                        for (String mPermission : mPermissionList) {
                                                            if (ContextCompat.checkSelfPermission(YLTagsInfoActivity.this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                                                                ActivityCompat.requestPermissions(YLTagsInfoActivity.this, mPermissionList, CAMERA_OK);
                                                                return;
                                                            }
                                                        }
                                                        startActivity(new Intent(YLTagsInfoActivity.this, UserAuthencationActivity.class));
                                                    } else {
                                                        startActivity(new Intent(YLTagsInfoActivity.this, UserAuthencationActivity.class));
                                                    }
                                                }
                                            }
                                            // Also runs after a permission request was made, so
                                            // the screen closes; skipped only when the early
                                            // return above fires.
                                            finish();
                                        }
                                    } else {
                                        // A null body means an unsuccessful HTTP reply; its error
                                        // body text is turned into a message by HttPErrorUtils,
                                        // else a generic network error is shown.
                                        if (errorBody != null) {
                                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                        } else {
                                            ToastUtils.ToastShow("网络连接错误,请重试");
                                        }
                                    }
                                } catch (IOException e) {
                                    // errorBody().string() can throw IOException while reading; it
                                    // is only printed and no message reaches the user.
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
            }else{
                // Runtime permissions exist only above API 22 (LOLLIPOP_MR1); on older devices
                // they are granted at install, so the authentication screen opens directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] mPermissionList = new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    // At the first missing permission the whole list is requested in one dialog
                    // and the method returns; onRequestPermissionsResult then continues.
                    for (String mPermission : mPermissionList) {
                        if (ContextCompat.checkSelfPermission(YLTagsInfoActivity.this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(YLTagsInfoActivity.this, mPermissionList, CAMERA_OK);
                            return;
                        }
                    }
                    // Reached only when every listed permission is already granted, so no dialog
                    // is shown.
                    startActivity(new Intent(YLTagsInfoActivity.this, UserAuthencationActivity.class));
                } else {
                    startActivity(new Intent(YLTagsInfoActivity.this, UserAuthencationActivity.class));
                }
            }
        }
    }

    private void initRecycle() {
        mRecycleFocusAdapter = createFocusAdapter();
        // Three tags per row, scrolling vertically.
        final GridLayoutManager micLayoutManager = new GridLayoutManager(YLTagsInfoActivity.this, 3, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleFocusAdapter);
        // The adapter must be attached before the fetch, because the callback clears and refills
        // it.
        getAllTagsList();

    }

    public CommonAdapter<TagsListBean3.TagsBean> createFocusAdapter() {
        return new CommonAdapter<TagsListBean3.TagsBean>(this, R.layout.tag_item_yl) {
            @Override
            protected void convert(ViewHolder holder, final TagsListBean3.TagsBean bean, final int position) {
                RelativeLayout main_content = (RelativeLayout) holder.getView(R.id.main_content);
                TextView item_name = (TextView) holder.getView(R.id.item_name);
                holder.setText(R.id.item_name, bean.getTag());
                // Colours follow the bean's use flag, so after notifyItemChanged this rebinding
                // shows the new state.
                if (bean.getUse()==1){
                    item_name.setTextColor(getResources().getColor(R.color.white));
                    main_content.setBackgroundResource(R.drawable.corner_tag_selected);
                }else {
                    item_name.setTextColor(getResources().getColor(R.color.common_373737));
                    main_content.setBackgroundResource(R.drawable.corner_tag_select);
                }
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deselecting removes the tag's value; selecting adds it. The use flag on
                        // the bean is kept in step with the list.
                        if (bean.getUse()==1){
                            // indexOf finds the value's position and remove takes that position,
                            // so only the matching entry is dropped.
                            if (tagsSelectedList.contains(bean.getVal()))
                                tagsSelectedList.remove(tagsSelectedList.indexOf(bean.getVal()));
                            bean.setUse(0);
                        }else{
                            // With three values held, a fourth click shows the toast and returns
                            // before any state or view changes.
                            if(tagsSelectedList.size()>=3){
                                ToastUtils.ToastShow("最多选择3个标签");
                                return;
                            }else {
                                tagsSelectedList.add(bean.getVal());
                                bean.setUse(1);
                            }
                        }
                        // The same bean object is stored back at its index, and notifyItemChanged
                        // rebinds only this cell.
                        tagsList.set(position,bean);
                        mRecycleFocusAdapter.notifyItemChanged(position);
                    }
                });

            }
        };
    }

    private void getAllTagsList() {

        // Fetched with the stored access token; the response is handled on the main thread.
        APIRequest.getRequestInterface().getAllTagsList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),"9")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<retrofit2.Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(retrofit2.Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // Both defaults keep a reply without "code" or "data" from filling the
                            // grid.
                            int code=500;
                            JsonArray response=null;
                            if (body != null) {
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                if (body.has("data"))
                                    response = body.getAsJsonArray("data");
                                // A 200 reply with no data array, or a non-200 reply with a body,
                                // leaves the grid unchanged and shows nothing.
                                if (code == 200&&response!=null) {

                                    // Both lists are emptied first so a repeated load replaces the
                                    // tags instead of appending duplicates.
                                    if (mRecycleFocusAdapter!=null)
                                    mRecycleFocusAdapter.clear();
                                    if (tagsList!=null)
                                    tagsList.clear();
                                    for (int i = 0; i < response.size(); i++) {
                                        TagsListBean2 Bean = new Gson().fromJson(response.get(i), TagsListBean2.class);
                                        TagsListBean3 newBean = new TagsListBean3();
                                        newBean.setIcon(Bean.getIcon());
                                        newBean.setName(Bean.getName());
                                        List<TagsListBean3.TagsBean> tagsmbeanList = new ArrayList<>();
                                        // "F" (any case) uses each tag's F label; every other
                                        // gender, null included, uses the M label.
                                        if ("F".equalsIgnoreCase(gender)) {
                                            for (int j = 0; j < Bean.getTags().size(); j++) {
                                                TagsListBean3.TagsBean m_tagsbean = new TagsListBean3.TagsBean();
                                                // Tags whose label is in tagsSelectedList come back
                                                // marked in use, so earlier picks stay highlighted
                                                // after a reload.
                                                if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getF())){
                                                    Bean.getTags().get(j).setUse(1);
                                                }
                                                 m_tagsbean.setVal(Bean.getTags().get(j).getVal());
                                                 m_tagsbean.setHit(Bean.getTags().get(j).getHit());
                                                if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getF())){
                                                    m_tagsbean.setUse(1);
                                                }else{
                                                    m_tagsbean.setUse(0);
                                                }
                                                m_tagsbean.setTag(Bean.getTags().get(j).getTag().getF());
                                                tagsmbeanList.add(m_tagsbean);
                                            }
                                        } else {
                                            for (int j = 0; j < Bean.getTags().size(); j++) {
                                                TagsListBean3.TagsBean m_tagsbean = new TagsListBean3.TagsBean();
                                                if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getM())){
                                                    Bean.getTags().get(j).setUse(1);
                                                }
                                                m_tagsbean.setVal(Bean.getTags().get(j).getVal());
                                                m_tagsbean.setHit(Bean.getTags().get(j).getHit());
                                                if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getM())){
                                                    m_tagsbean.setUse(1);
                                                }else{
                                                    m_tagsbean.setUse(0);
                                                }
                                                m_tagsbean.setTag(Bean.getTags().get(j).getTag().getM());
                                                tagsmbeanList.add(m_tagsbean);
                                            }
                                        }
                                        // Each category's mapped tags are appended to tagsList, so
                                        // categories follow one another in the single grid.
                                        newBean.setTags(tagsmbeanList);
                                        tagsList.addAll(newBean.getTags());
                                    }
                                    // The whole flattened list is added once after all categories
                                    // are mapped, then the grid is redrawn.
                                    mRecycleFocusAdapter.addAll(tagsList);
                                    mRecycleFocusAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // As in sendTags, a null body means an unsuccessful reply and its
                                // error text or a generic message is shown.
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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

}
