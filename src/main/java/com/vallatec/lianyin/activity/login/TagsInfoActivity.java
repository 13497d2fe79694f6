/*
 * Lets the user pick tags and posts the choice to the server. On creation it fetches all tag
 * groups, appends a local custom group, splits the groups into three parts, shows the first part
 * and stores the other two in Hawk under second and three. Each group row hosts its own
 * three-column grid; tapping a tag toggles it and records its value in tagsSelectedList, or its
 * text in selfSelectedList for the custom group. Custom text passes a server word check before it
 * joins the custom group. The skip button hands both lists on through Hawk, while next posts them
 * and opens MainActivity on code 200.
 */
package com.vallatec.lianyin.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.TagsListBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.StringUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.vallatec.lianyin.view.radius.RadiusEditText;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.system.SoftKeyBoardListener;
import com.orhanobut.hawk.Hawk;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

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

import retrofit2.Response;

public class TagsInfoActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.input_edit_true)
    LinearLayout input_edit_true;
    @BindView(R.id.editText)
    RadiusEditText editText;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    CommonAdapter<TagsListBean> mRecycleFocusAdapter;
    CommonAdapter<TagsListBean.TagsBean> mRecycleItemAdapter;
    SoftKeyBoardListener mSoftKeyBoardListener;
    /**
     * Values (getVal) of selected system tags, in tap order; sent as the tags field and capped at
     * nine by the tap handler in createItemAdapter.
     */
    private List<Integer> tagsSelectedList = new ArrayList<>();
    /**
     * Texts of selected custom tags, joined with commas into the self field.
     */
    private List<String> selfSelectedList = new ArrayList<>();
    /**
     * All groups from the server plus the trailing custom group; row positions in
     * mRecycleFocusAdapter equal indices here because the adapter shows a prefix of this list.
     */
    List<TagsListBean> tagsList = new ArrayList<>();
    /**
     * Tags of the custom group, newest first; starts as one empty placeholder whose tap opens the
     * input bar, and holds at most five entries.
     */
    List<TagsListBean.TagsBean> defaultTag = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(TagsInfoActivity.this, getResources().getColor(R.color.transparent), false);
        initRecycle();
        initKeyboard();
        next.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags;
    }

    @OnClick({R.id.next,R.id.title_back,R.id.jump_over,R.id.soft_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next:
                // An empty system selection blocks sending; selected custom tags alone do not
                // count.
                if (tagsSelectedList.size()==0){
                    ToastUtils.ToastShow("至少选择一个系统标签");
                }else {
                    sendTags();
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.jump_over:
                // Both lists are stored under selected_self and selected_tags so their values
                // outlive this activity after finish().
                Hawk.put("selected_self",selfSelectedList);
                Hawk.put("selected_tags",tagsSelectedList);
                startActivity(new Intent(this, TagsInfo2Activity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.soft_cancel:
                // The cancel control of the input bar submits the typed text for the word check;
                // the text is read now, before any keyboard hide clears the field.
                sendMsgToSensitiveWord(editText.getText().toString());
                break;

        }
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @PermissionSuccess(requestCode = 1001)
    public void openSuccess() {

    }

    @PermissionFail(requestCode = 1001)
    public void openFail() {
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
    //发送标签
    private void sendTags() {
        // Builds the signed form body and posts it with the stored access token; only a body with
        // code 200 moves on to MainActivity, any other code leaves the screen as it is.
        Gson g = new Gson();
        // TreeMap keeps keys sorted, so the map iterates as self then tags when the signature is
        // computed.
        Map<String, String> map = new TreeMap<>();
        // Gson writes the list as a JSON array, e.g. [3,7,12]; cutting the first and last
        // character leaves 3,7,12. The next button makes sure the list is non-empty here.
        map.put("tags", g.toJson(tagsSelectedList).substring(1,g.toJson(tagsSelectedList).length()-1));
        map.put("self", TextUtils.join(",",selfSelectedList));
        String sign = SignUtils.getSignStr(map);
        // The sign entry is added only after signing, so it is not part of its own input.
        map.put("sign", sign);
        APIRequest.getRequestInterface()
                .sendTags("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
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
                            // Retrofit fills body() only for successful HTTP codes and errorBody()
                            // otherwise, which selects one of the three branches below.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                // A missing code field counts as failure through the default of
                                // 500.
                                int code = 500;
                                if (response.has("code"))
                                    code = response.get("code").getAsInt();
                                if (code == 200) {
                                    startActivity(new Intent(TagsInfoActivity.this, MainActivity.class));
                                    finish();
                                }
                            }else if (responseBody != null) {
                                // Reading errorBody().string() can throw IOException, which is
                                // caught below and only printed.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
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
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //敏感词
    private void sendMsgToSensitiveWord(String msg){
        // Sends the typed text for the word check. On success the server's data.text, not the raw
        // input, becomes a new custom tag at the front of defaultTag, and the custom group in
        // tagsList is updated and the list re-bound.
        APIRequest.getRequestInterface()
                .getSensitiveWord("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody responseBody = response.errorBody();
                            JsonObject jsonObject = response.body();
                            ProDismiss();
                            if (jsonObject != null) {
                                if (mRecycleFocusAdapter != null)
                                    mRecycleFocusAdapter.clear();
                                // Hides the input bar and keyboard before the list is rebuilt.
                                IsSoft(false);
                                JsonObject data =jsonObject.getAsJsonObject("data");
                                // The custom group was appended last in getAllTagsList, so the
                                // last index finds it.
                                TagsListBean Bean = tagsList.get(tagsList.size() - 1);
                                TagsListBean.TagsBean tagsBean =new TagsListBean.TagsBean();
                                tagsBean.setSelect(false);
                                tagsBean.setTag(data.get("text").getAsString());
                                // Inserting at index 0 keeps the empty placeholder at the end.
                                // Trace: [P] grows to [D,C,B,A,P]; the next word E makes six
                                // entries, the last one, P, is dropped, leaving [E,D,C,B,A] with
                                // no empty tag left to tap.
                                defaultTag.add(0,tagsBean);
                                if (defaultTag.size()>5)
                                    defaultTag.remove(defaultTag.size()-1);
                                Bean.setTags(defaultTag);
                                tagsList.set(tagsList.size() - 1, Bean);
                                mRecycleFocusAdapter.addAll(tagsList);
                                mRecycleFocusAdapter.notifyDataSetChanged();
                            }else if (responseBody != null) {
                                if (mRecycleFocusAdapter != null)
                                    mRecycleFocusAdapter.clear();
                                IsSoft(false);
                                TagsListBean Bean = tagsList.get(tagsList.size() - 1);
                                // When the server answers with an error body, the typed text is
                                // not added, and the error text is shown.
                                Bean.setTags(defaultTag);
                                tagsList.set(tagsList.size() - 1, Bean);
                                mRecycleFocusAdapter.addAll(tagsList);
                                mRecycleFocusAdapter.notifyDataSetChanged();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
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
    private void initRecycle() {
        // The outer list is a single-column grid of groups; each row builds its own inner grid in
        // convert.
        mRecycleFocusAdapter = createFocusAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleFocusAdapter);
        // The fetch starts after the adapter is attached, so its response can fill the adapter
        // directly.
        getAllTagsList();
    }

    public CommonAdapter<TagsListBean> createFocusAdapter() {
        return new CommonAdapter<TagsListBean>(this, R.layout.tags_item) {
            @Override
            protected void convert(ViewHolder holder, TagsListBean bean, int position) {
                ImageView item_img = holder.getView(R.id.item_img);
                RecyclerView recycler = holder.getView(R.id.recycler);
                if ("自定义".equalsIgnoreCase(bean.getName())) {
                    Glide.with(MyApplication.getContext()).load(R.mipmap.default_icon).into(item_img);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getIcon(), item_img);
                }
                holder.setText(R.id.item_title, String.format("· %s", bean.getName()));
                // This field is overwritten on every bind and ends up holding only the last row's
                // adapter; each inner grid keeps its own instance through setAdapter.
                mRecycleItemAdapter = createItemAdapter(position,bean);
                LinearLayoutManager micLayoutManager = new GridLayoutManager(TagsInfoActivity.this, 3, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(micLayoutManager);
                mRecycleItemAdapter.addAll(bean.getTags());
                recycler.setAdapter(mRecycleItemAdapter);
                // This listener does nothing; taps are handled by the main_content listener set in
                // createItemAdapter.
                mRecycleItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewHolder holder, int position1, Object item) {
                    }

                });
            }

        };
    }

    /**
     * Builds the tag grid for one group. oldPosition and oldBean capture the group row and its
     * data so a tap can write the changed tag back and re-bind that row.
     */
    public CommonAdapter<TagsListBean.TagsBean> createItemAdapter(final int oldPosition,final TagsListBean oldBean) {
        return new CommonAdapter<TagsListBean.TagsBean>(this, R.layout.tag_item) {
            @Override
            protected void convert(ViewHolder holder, TagsListBean.TagsBean bean, int position){
                RelativeLayout main_content = holder.getView(R.id.main_content);
                // In the custom group an empty tag is the placeholder: it shows no text and a
                // separate background.
                if ("自定义".equalsIgnoreCase(oldBean.getName())){
                    TextView item_name = holder.getView(R.id.item_name);
                    if (StringUtil.isEmpty(bean.getTag())) {
                        item_name.setText("");
                        main_content.setBackgroundResource(R.mipmap.tags_select_null);
                    } else {
                        if (bean.isSelect()) {
                            item_name.setTextColor(TagsInfoActivity.this.getResources().getColor(R.color.white));
                            main_content.setBackgroundResource(R.mipmap.tags_selected);
                        } else {
                            item_name.setTextColor(TagsInfoActivity.this.getResources().getColor(R.color.common_373737));
                            main_content.setBackgroundResource(R.mipmap.tags_select);
                        }
                        item_name.setText(bean.getTag());
                    }
                }else {
                    TextView item_name = holder.getView(R.id.item_name);
                    if (bean.isSelect()) {
                        item_name.setTextColor(TagsInfoActivity.this.getResources().getColor(R.color.white));
                        main_content.setBackgroundResource(R.mipmap.tags_selected);
                    } else {
                        item_name.setTextColor(TagsInfoActivity.this.getResources().getColor(R.color.common_373737));
                        main_content.setBackgroundResource(R.mipmap.tags_select);
                    }
                    item_name.setText(bean.getTag());
                }
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the empty placeholder opens the input bar; tapping any real tag
                        // closes it and toggles the selection.
                        if (StringUtil.isEmpty(bean.getTag())){
                            IsSoft(true);
                        }else {
                            IsSoft(false);
                            if (bean.isSelect()) {
                                if ("自定义".equalsIgnoreCase(oldBean.getName())){
                                    if (selfSelectedList.contains(bean.getTag())){
                                        // Removing at the index from indexOf drops only the first
                                        // matching entry.
                                        selfSelectedList.remove(selfSelectedList.indexOf(bean.getTag()));
                                    }
                                }else {
                                    if (tagsSelectedList.contains(bean.getVal())){
                                        tagsSelectedList.remove(tagsSelectedList.indexOf(bean.getVal()));
                                    }
                                }
                                bean.setSelect(false);
                            } else {
                                // Only selecting checks the cap, and it counts system tags only:
                                // with nine values in tagsSelectedList any further selection,
                                // custom ones included, is refused and the tag stays unselected.
                                if (tagsSelectedList.size()>=9){
                                    ToastUtils.ToastShow("最多选择九个标签");
                                    return;
                                }else {
                                    if ("自定义".equalsIgnoreCase(oldBean.getName())){
                                        selfSelectedList.add(bean.getTag());
                                    }else {
                                        tagsSelectedList.add(bean.getVal());
                                    }
                                }
                                bean.setSelect(true);
                            }
                            // The tag is written back into its group and the group into tagsList;
                            // notifyItemChanged then re-binds the row, which builds a new inner
                            // adapter showing the new state.
                            oldBean.getTags().set(position,bean);
                            oldBean.setTags(oldBean.getTags());
                            tagsList.set(oldPosition,oldBean);
                            mRecycleFocusAdapter.notifyItemChanged(oldPosition);

                        }
                    }
                });
            }

        };
    }

    private void initKeyboard() {
        // The send key is consumed in both branches; it only warns on blank text and sends
        // nothing, so the word check starts from soft_cancel.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (StringUtils.isSpace(editText.getText().toString())){
                        ToastUtils.ToastShowCenter("请输入评论信息");
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        mSoftKeyBoardListener = new SoftKeyBoardListener(this);
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard by any means clears and closes the input bar, discarding
                // text that was not submitted.
                editText.setText("");
                input_edit_true.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Shows or hides the input bar together with the keyboard; the editText checks skip only the
     * keyboard call.
     */
    private void IsSoft(boolean is) {
        if (is) {
            input_edit_true.setVisibility(View.VISIBLE);
            if (editText != null){
                KeyboardUtils.showSoftInput(editText);
            }
        } else {
            input_edit_true.setVisibility(View.GONE);
            if (editText != null){
                KeyboardUtils.hideSoftInput(editText);
            }
        }
    }

    /**
     * Loads every tag group, rebuilds tagsList with a custom group at the end and resets
     * defaultTag to one empty placeholder; anything but code 200 with a data array leaves the list
     * untouched.
     */
    private void getAllTagsList(){
        APIRequest.getRequestInterface()
                .getOwnTagsList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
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
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                int code = 500;
                                JsonArray list = null;
                                if (response.has("code"))
                                    code = response.get("code").getAsInt();
                                if (response.has("data")) {
                                    list = response.getAsJsonArray("data");
                                }
                                if (code == 200 && list != null) {
                                    if (mRecycleFocusAdapter != null)
                                        mRecycleFocusAdapter.clear();
                                    if (tagsList != null)
                                        tagsList.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        // Each array element is mapped straight to TagsListBean by
                                        // Gson, so its fields follow the JSON keys.
                                        TagsListBean Bean = new Gson().fromJson(list.get(i), TagsListBean.class);
                                        tagsList.add(Bean);
                                    }
                                    // The custom group is built locally; it exists only in this
                                    // list and starts with the placeholder tag.
                                    TagsListBean Bean = new TagsListBean();
                                    Bean.setName("自定义");
                                    if (defaultTag !=null)
                                        defaultTag.clear();
                                    TagsListBean.TagsBean tagsBean =new TagsListBean.TagsBean();
                                    tagsBean.setSelect(false);
                                    tagsBean.setTag("");
                                    defaultTag.add(tagsBean);
                                    Bean.setTags(defaultTag);
                                    tagsList.add(Bean);
                                    List<TagsListBean> spTagList=new ArrayList<>();
                                    List<TagsListBean> twoTagList=new ArrayList<>();
                                    List<TagsListBean> threeTagList=new ArrayList<>();
                                    // Groups are cut into three consecutive parts of size num,
                                    // with the remainder in the last. Six groups: num is 2, giving
                                    // indices 0-1, 2-3 and 4-5.
                                    if (tagsList.size()%3 ==0){
                                        int num = tagsList.size()/3;
                                        for (int i = 0; i < tagsList.size(); i++) {
                                            if (i >= 0 && i < num) {
                                                spTagList.add(tagsList.get(i));
                                            } else if (i >= num && i < num * 2) {
                                                twoTagList.add(tagsList.get(i));
                                            }else {
                                                threeTagList.add(tagsList.get(i));
                                            }
                                        }
                                        Hawk.put("second",twoTagList);
                                        Hawk.put("three",threeTagList);
                                    }else {
                                        // Rounding up when the count is not a multiple of three
                                        // keeps the first parts full. Seven groups: num is 3,
                                        // giving 0-2, 3-5 and 6. Four groups: num is 2, giving
                                        // 0-1, 2-3 and an empty third part.
                                        int num = (tagsList.size()/3)+1;
                                        for (int i = 0; i < tagsList.size(); i++) {
                                            if (i >= 0 && i < num) {
                                                spTagList.add(tagsList.get(i));
                                            } else if (i >= num && i < num * 2) {
                                                twoTagList.add(tagsList.get(i));
                                            }else {
                                                threeTagList.add(tagsList.get(i));
                                            }
                                        }
                                        Hawk.put("second",twoTagList);
                                        Hawk.put("three",threeTagList);
                                    }
                                    // Only the first part is shown; being a prefix of tagsList,
                                    // its row positions match tagsList indices, which the tap
                                    // handler's tagsList.set relies on.
                                    mRecycleFocusAdapter.addAll(spTagList);
                                    mRecycleFocusAdapter.notifyDataSetChanged();
                                }
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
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
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
