/*
 * Lets the user pick at most three tags in a three-column grid and returns the result to the
 * calling screen. The intent extra "from" sets the mode. With 1, the full tag catalogue is loaded,
 * each tag is shown in a gender-specific wording, and earlier picks are restored from the "tags"
 * and "tagsint" extras. Any other value, including a missing extra, loads the catalogue without
 * the extra argument, keeps only groups whose name matches a fixed literal, and restores picks
 * from "tagsxz". Each mode has its own adapter and backing list; a tap flips an item's use flag,
 * updates the selected lists and redraws that cell. The confirm button sends the backing list back
 * as the result.
 */
package com.vallatec.lianyin.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.TagsListBean2;
import com.vallatec.kwan.bean.TagsListBean3;
import com.vallatec.kwan.bean.TagsYLListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.vedio.authencation.UserAuthencationActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 选择标签
 */
public class ChooseYLTagsInfoActivity extends BaseActivity {

    /**
     * Values of picked tags. When from is 1 it is replaced by the "tagsint" extra; both click
     * handlers add and remove values here, so in the other mode it only gathers picks made on this
     * screen.
     */
    List<Integer> tagsSelectedIntList = new ArrayList<>();
    /**
     * Tag texts picked in mode 1. Its size enforces the three-tag limit there, and the loader
     * compares each tag's shown wording against it to restore earlier picks.
     */
    private List<String> tagsSelectedList = new ArrayList<>();
    /**
     * Tag values picked in the non-1 mode, taken from the "tagsxz" extra. Its size enforces the
     * three-tag limit in that mode, and the loader matches each tag's value against it.
     */
    private List<Integer> tagsSelectedxzList = new ArrayList<>();
    private List<String> selfSelectedList = new ArrayList<>();

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Stored user profile, read from preferences in onCreate; the mode-1 loader uses its gender
     * only when no gender extra was passed.
     */
    private UserBean userBean;
    /**
     * Comes from the "gender" extra. Null or empty makes the loader use the stored user's gender;
     * "F" in any case selects getF() wording, and any other value selects getM().
     */
    private String gender; //性别   F 女
    /**
     * Backing list for mode 1, flat across all groups. sendTags returns it whole, so each item's
     * use flag is what carries the choice.
     */
    List<TagsListBean3.TagsBean> tagsList;
    /**
     * Backing list for the non-1 mode, holding only the tags of the matching group or groups.
     */
    List<TagsListBean3.TagsBean> tagsXzList;
    List<TagsListBean2.TagsBean> defaultTag;

    /**
     * Adapter for mode 1; only created when from is 1.
     */
    CommonAdapter<TagsListBean3.TagsBean> mRecycleFocusAdapter;
    /**
     * Adapter for the non-1 mode; only created when from is not 1.
     */
    CommonAdapter<TagsListBean3.TagsBean> mRecycleXzAdapter;
    CommonAdapter<TagsYLListBean.TagsBean> mRecycleItemAdapter;
    /**
     * Mode read from the "from" extra. It is -1 when the extra is absent, and that takes the same
     * path as any value other than 1.
     */
    private int from;
    /**
     * Subscription of the running tag request, disposed in onDestroy so the response callback no
     * longer runs after the screen is gone.
     */
    private Disposable tagsDisposable;

    /**
     * Builds the lists up front so the loaders and sendTags always have a list to clear, fill or
     * return, even if the request never answers.
     */
    public ChooseYLTagsInfoActivity() {
        tagsList = new ArrayList<>();
        tagsXzList = new ArrayList<>();
        defaultTag = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(ChooseYLTagsInfoActivity.this, getResources().getColor(R.color.transparent), false);
        Intent inten = getIntent();
        // Read here because the mode-1 loader needs it when the gender extra is null or empty.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        gender = inten.getStringExtra("gender");
        from = inten.getIntExtra("from", -1);
        // With from 1, the caller must supply "tags" and "tagsint" lists: they replace the empty
        // defaults, and later contains and size calls use them directly. Otherwise "tagsxz"
        // replaces its list in the same way.
        if (from == 1) {
            tagsSelectedList = (List<String>) inten.getSerializableExtra("tags");
            tagsSelectedIntList = (List<Integer>) inten.getSerializableExtra("tagsint");
        } else {
            tagsSelectedxzList = (List<Integer>) inten.getSerializableExtra("tagsxz");
        }
        // Runs last because it branches on from and the loaders read the lists assigned above.
        initRecycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags_choose;
    }

    @Override
    protected void onDestroy() {
        // Both loaders store their subscription here. Only one of them runs per screen, chosen by
        // from.
        if (tagsDisposable != null && !tagsDisposable.isDisposed()) {
            tagsDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Back closes without setting a result, so the caller receives a cancel. Confirm returns the
     * backing list through sendTags.
     */
    @OnClick({R.id.title_back, R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_btn:
                sendTags();
                break;
        }
    }

    @Override
    public ConstraintLayout getLayout() {
        // Hands BaseActivity the root layout bound to R.id.conss.
        return conss;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the authentication screen only when the reply for request code 88 grants the
        // first permission. A denial, an empty result or any other code does nothing here.
        if (requestCode == CAMERA_OK) {
            //permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, UserAuthencationActivity.class));
            }
        }
    }

    /**
     * PermissionGen callback for request code 1001. Success needs no action; the failure handler
     * below shows a toast.
     */
    @PermissionSuccess(requestCode = 1001)
    public void openSuccess() {
    }

    @PermissionFail(requestCode = 1001)
    public void openFail() {
        ToastUtils.ToastShow("权限获取失败,请先设置权限");
    }

    /**
     * Request code compared in onRequestPermissionsResult.
     */
    final int CAMERA_OK = 88;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void initBind() {
        // Fills the @BindView fields and wires onViewClicked. initRecycle in onCreate uses
        // mRecycler, so this binding must have run by then.
        ButterKnife.bind(this);
    }


    /**
     * In both modes the result goes under the key "tags" and is the whole backing list. Picks are
     * marked by each item's use flag being 1, not sent as a separate list.
     */
    private void sendTags() {
        Intent intent = new Intent();
        if (from == 1) {
            intent.putExtra("tags", (Serializable) tagsList);
        } else {
            intent.putExtra("tags", (Serializable) tagsXzList);
        }
        // RESULT_OK lets the caller tell a confirm apart from a back press, which leaves the
        // default cancel.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initRecycle() {

        // Both modes use the same three-column vertical grid. The adapter is attached before the
        // request starts, so onNext has an adapter to fill.
        if (from == 1) {
            mRecycleFocusAdapter = createFocusAdapter();
            // GridLayoutManager extends LinearLayoutManager, which is why it fits the declared
            // type.
            LinearLayoutManager micLayoutManager = new GridLayoutManager(ChooseYLTagsInfoActivity.this, 3, LinearLayoutManager.VERTICAL, false);
            mRecycler.setLayoutManager(micLayoutManager);
            mRecycler.setAdapter(mRecycleFocusAdapter);
            getAllTagsList();
        } else {
            mRecycleXzAdapter = createXzAdapter();
            LinearLayoutManager micLayoutManager = new GridLayoutManager(ChooseYLTagsInfoActivity.this, 3, LinearLayoutManager.VERTICAL, false);
            mRecycler.setLayoutManager(micLayoutManager);
            mRecycler.setAdapter(mRecycleXzAdapter);
            getAllOthreTagsList();
        }
    }

    /**
     * Binds one tag cell for the non-1 mode. Use 1 draws white text on the selected background;
     * any other value draws dark text on the plain background. A tap toggles the pick.
     */
    public CommonAdapter<TagsListBean3.TagsBean> createXzAdapter() {
        return new CommonAdapter<TagsListBean3.TagsBean>(ChooseYLTagsInfoActivity.this, R.layout.tag_item_yl) {
            @Override
            protected void convert(ViewHolder holder, TagsListBean3.TagsBean bean, int position) {
                RelativeLayout main_content = (RelativeLayout) holder.getView(R.id.main_content);
                TextView item_name = (TextView) holder.getView(R.id.item_name);
                holder.setText(R.id.item_name, bean.getTag());
                if (bean.getUse() == 1) {
                    item_name.setTextColor(getResources().getColor(R.color.white));
                    main_content.setBackgroundResource(R.drawable.corner_tag_selected);
                } else {
                    item_name.setTextColor(getResources().getColor(R.color.common_373737));
                    main_content.setBackgroundResource(R.drawable.corner_tag_select);
                }
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deselecting removes the value from both selected lists. indexOf turns
                        // the value into a position, so remove always works by index whether or
                        // not the value is boxed.
                        if (bean.getUse() == 1) {
                            if (tagsSelectedxzList.contains(bean.getVal())) {
                                tagsSelectedxzList.remove(tagsSelectedxzList.indexOf(bean.getVal()));
                            }
                            if (tagsSelectedIntList.contains(bean.getVal())) {
                                tagsSelectedIntList.remove(tagsSelectedIntList.indexOf(bean.getVal()));
                            }
                            bean.setUse(0);
                        } else {
                            // Example: with three values already in tagsSelectedxzList, a fourth
                            // tap shows the toast and returns before any list or flag changes, so
                            // the cell stays unselected.
                            if (tagsSelectedxzList.size() >= 3) {
                                ToastUtils.ToastShow("最多选择3个标签");
                                return;
                            }
                            // The value goes into both lists, so tagsSelectedIntList also tracks
                            // picks in this mode.
                            tagsSelectedxzList.add(bean.getVal());
                            tagsSelectedIntList.add(bean.getVal());
                            bean.setUse(1);
                        }
                        // Writes the toggled bean back at its bound position and rebinds only that
                        // cell, so convert redraws it with the new flag.
                        tagsXzList.set(position, bean);
                        mRecycleXzAdapter.notifyItemChanged(position);
                    }
                });
            }
        };
    }

    /**
     * Draws cells exactly like createXzAdapter. Picks are tracked by tag text in tagsSelectedList
     * and by value in tagsSelectedIntList.
     */
    public CommonAdapter<TagsListBean3.TagsBean> createFocusAdapter() {
        return new CommonAdapter<TagsListBean3.TagsBean>(ChooseYLTagsInfoActivity.this, R.layout.tag_item_yl) {
            @Override
            protected void convert(ViewHolder holder, TagsListBean3.TagsBean bean, int position) {
                RelativeLayout main_content = (RelativeLayout) holder.getView(R.id.main_content);
                TextView item_name = (TextView) holder.getView(R.id.item_name);
                holder.setText(R.id.item_name, bean.getTag());
                if (bean.getUse() == 1) {
                    item_name.setTextColor(getResources().getColor(R.color.white));
                    main_content.setBackgroundResource(R.drawable.corner_tag_selected);
                } else {
                    item_name.setTextColor(getResources().getColor(R.color.common_373737));
                    main_content.setBackgroundResource(R.drawable.corner_tag_select);
                }
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.getUse() == 1) {
                            // Deselecting removes the text and the value by position, found
                            // through indexOf. If either is missing, that list is left as it is.
                            if (tagsSelectedList.contains(bean.getTag())) {
                                tagsSelectedList.remove(tagsSelectedList.indexOf(bean.getTag()));
                            }
                            if (tagsSelectedIntList.contains(bean.getVal())) {
                                tagsSelectedIntList.remove(tagsSelectedIntList.indexOf(bean.getVal()));
                            }
                            bean.setUse(0);
                        } else {
                            // The limit counts tag texts. With three texts already held, a fourth
                            // tap shows the toast and leaves every list and flag unchanged.
                            if (tagsSelectedList.size() >= 3) {
                                ToastUtils.ToastShow("最多选择3个标签");
                                return;
                            }
                            tagsSelectedList.add(bean.getTag());
                            tagsSelectedIntList.add(bean.getVal());
                            bean.setUse(1);
                        }
                        // Writes the toggled bean back and rebinds only this cell.
                        tagsList.set(position, bean);
                        mRecycleFocusAdapter.notifyItemChanged(position);
                    }
                });
            }
        };
    }

    private void getAllTagsList() {
        // Requests the catalogue with the bearer token from preferences and the extra argument
        // "9". The call runs on an io thread and delivers callbacks on the main thread.
        APIRequest.getRequestInterface()
                .getAllTagsList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")
                        , "9")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tagsDisposable = d;
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject json = jsonObjectResponse.body();
                            if (json != null) {
                                // The code defaults to 500, so a body without "code" counts as a
                                // failure.
                                int code = 500;
                                if (json.has("code")) {
                                    code = json.get("code").getAsInt();
                                }
                                JsonArray response = null;
                                if (json.has("data")) {
                                    response = json.getAsJsonArray("data");
                                }
                                // Only a 200 code with a "data" array rebuilds the grid. Any other
                                // code leaves it unchanged and shows no message.
                                if (code == 200 && response != null) {
                                    if (mRecycleFocusAdapter != null) {
                                        // Adapter and list are emptied first so a repeated
                                        // response does not duplicate items.
                                        mRecycleFocusAdapter.clear();
                                    }
                                    if (tagsList != null)
                                        tagsList.clear();
                                    // 未指定性别时按当前用户性别取对应标签
                                    if ("".equalsIgnoreCase(gender) || gender == null) {
                                        // Each array element is one group, parsed into
                                        // TagsListBean2. Its tags are converted and appended to
                                        // tagsList in array order. Only the tags reach the flat
                                        // list, not the group name or icon.
                                        for (int i = 0; i < response.size(); i++) {
                                            TagsListBean2 Bean = new Gson().fromJson(response.get(i), TagsListBean2.class);
                                            TagsListBean3 newBean = new TagsListBean3();
                                            newBean.setIcon(Bean.getIcon());
                                            newBean.setName(Bean.getName());
                                            List<TagsListBean3.TagsBean> tagsMListBean = new ArrayList<>();
                                            // "F".equalsIgnoreCase is false for null, so any
                                            // stored gender other than "F" takes the getF()
                                            // branch.
                                            if ("F".equalsIgnoreCase(userBean.getGender())) {    // 女
                                                for (int j = 0; j < Bean.getTags().size(); j++) {
                                                    TagsListBean3.TagsBean tagsMBean = new TagsListBean3.TagsBean();
                                                    // A tag counts as picked when its shown wording is
                                                    // in tagsSelectedList. Passed-in texts must
                                                    // therefore match the wording chosen here to be
                                                    // restored. Example: a text equal to one tag's
                                                    // getM() marks that item use 1, and every other item
                                                    // gets 0.
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getM())) {
                                                        Bean.getTags().get(j).setUse(1);
                                                    }
                                                    tagsMBean.setVal(Bean.getTags().get(j).getVal());
                                                    tagsMBean.setHit(Bean.getTags().get(j).getHit());
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getM())) {
                                                        tagsMBean.setUse(1);
                                                    } else {
                                                        tagsMBean.setUse(0);
                                                    }

                                                    tagsMBean.setTag(Bean.getTags().get(j).getTag().getM());
                                                    tagsMListBean.add(tagsMBean);
                                                }
                                            } else {
                                                for (int j = 0; j < Bean.getTags().size(); j++) {
                                                    TagsListBean3.TagsBean tagsFBean = new TagsListBean3.TagsBean();
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getF())) {
                                                        Bean.getTags().get(j).setUse(1);
                                                    }
                                                    tagsFBean.setVal(Bean.getTags().get(j).getVal());
                                                    tagsFBean.setHit(Bean.getTags().get(j).getHit());
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getF())) {
                                                        tagsFBean.setUse(1);
                                                    } else {
                                                        tagsFBean.setUse(0);
                                                    }
                                                    tagsFBean.setTag(Bean.getTags().get(j).getTag().getF());
                                                    tagsMListBean.add(tagsFBean);
                                                }

                                            }

                                            newBean.setTags(tagsMListBean);
                                            tagsList.addAll(newBean.getTags());
                                        }
                                    } else {

                                        // An explicit gender of "F", in any case, shows getF()
                                        // wording. Any other non-empty value shows getM().
                                        if ("F".equalsIgnoreCase(gender)) {
                                            for (int i = 0; i < response.size(); i++) {
                                                TagsListBean2 Bean = new Gson().fromJson(response.get(i), TagsListBean2.class);
                                                TagsListBean3 newBean = new TagsListBean3();
                                                newBean.setIcon(Bean.getIcon());
                                                newBean.setName(Bean.getName());
                                                List<TagsListBean3.TagsBean> tagsFListBean = new ArrayList<>();
                                                for (int j = 0; j < Bean.getTags().size(); j++) {
                                                    TagsListBean3.TagsBean tagsFBean = new TagsListBean3.TagsBean();
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getF())) {
                                                        Bean.getTags().get(j).setUse(1);
                                                    }
                                                    tagsFBean.setVal(Bean.getTags().get(j).getVal());
                                                    tagsFBean.setHit(Bean.getTags().get(j).getHit());
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getF())) {
                                                        tagsFBean.setUse(1);
                                                    } else {
                                                        tagsFBean.setUse(0);
                                                    }
                                                    tagsFBean.setTag(Bean.getTags().get(j).getTag().getF());
                                                    tagsFListBean.add(tagsFBean);
                                                }
                                                newBean.setTags(tagsFListBean);
                                                tagsList.addAll(newBean.getTags());
                                            }
                                        } else {
                                            for (int i = 0; i < response.size(); i++) {
                                                TagsListBean2 Bean = new Gson().fromJson(response.get(i), TagsListBean2.class);
                                                TagsListBean3 newBean = new TagsListBean3();
                                                newBean.setIcon(Bean.getIcon());
                                                newBean.setName(Bean.getName());
                                                List<TagsListBean3.TagsBean> tagsMListBean = new ArrayList<>();
                                                for (int j = 0; j < Bean.getTags().size(); j++) {
                                                    TagsListBean3.TagsBean tagsMBean = new TagsListBean3.TagsBean();
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getM())) {
                                                        Bean.getTags().get(j).setUse(1);
                                                    }
                                                    tagsMBean.setVal(Bean.getTags().get(j).getVal());
                                                    tagsMBean.setHit(Bean.getTags().get(j).getHit());
                                                    if (tagsSelectedList.contains(Bean.getTags().get(j).getTag().getM())) {
                                                        tagsMBean.setUse(1);
                                                    } else {
                                                        tagsMBean.setUse(0);
                                                    }
                                                    tagsMBean.setTag(Bean.getTags().get(j).getTag().getM());
                                                    tagsMListBean.add(tagsMBean);
                                                }
                                                newBean.setTags(tagsMListBean);
                                                tagsList.addAll(newBean.getTags());
                                            }
                                        }
                                    }
                                    // The adapter receives the list only after every group is
                                    // flattened, then the whole grid redraws once.
                                    mRecycleFocusAdapter.addAll(tagsList);
                                    mRecycleFocusAdapter.notifyDataSetChanged();
                                }
                            } else if (responseBody != null) {
                                String errorStr = responseBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                            } else {
                                // Neither a body nor an error body: a generic network-error toast
                                // is shown.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable we) {
                        // Hands errors to the error handling inherited from ErrorObserver.
                        super.onError(we);
                    }
                });
    }

    /**
     * Calls the same request method without the extra argument. It keeps only tags from groups
     * whose name matches the literal below, and marks picks by value.
     */
    private void getAllOthreTagsList() {
        APIRequest.getRequestInterface()
                .getAllTagsList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tagsDisposable = d;
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject json = jsonObjectResponse.body();
                            if (json != null) {
                                int code = 500;
                                if (json.has("code")) {
                                    code = json.get("code").getAsInt();
                                }
                                JsonArray response = null;
                                if (json.has("data")) {
                                    response = json.getAsJsonArray("data");
                                }
                                if (code == 200 && response != null) {
                                    if (mRecycleFocusAdapter != null) {
                                        mRecycleFocusAdapter.clear();
                                    }
                                    if (tagsList != null)
                                        tagsList.clear();

                                    for (int i = 0; i < response.size(); i++) {
                                        // Parsed straight into TagsListBean3 with no choice of
                                        // wording. Restored picks are matched by value, so gender
                                        // plays no part in this mode.
                                        TagsListBean3 Bean = new Gson().fromJson(response.get(i), TagsListBean3.class);
                                        // Only groups whose name equals this literal, ignoring
                                        // case, contribute tags. If none matches, the grid stays
                                        // empty.
                                        if ("十二星座".equalsIgnoreCase(Bean.getName())) {
                                            for (int j = 0; j < Bean.getTags().size(); j++) {
                                                // Example: if "tagsxz" held two values, the two tags
                                                // carrying them get use 1. Every other tag keeps the
                                                // use value parsed from the JSON.
                                                if (tagsSelectedxzList.contains(Bean.getTags().get(j).getVal())) {
                                                    Bean.getTags().get(j).setUse(1);
                                                }
                                            }
                                            tagsXzList.addAll(Bean.getTags());
                                        }
                                    }
                                    // Fills the adapter for this mode from tagsXzList and redraws
                                    // the whole grid.
                                    mRecycleXzAdapter.addAll(tagsXzList);
                                    mRecycleXzAdapter.notifyDataSetChanged();
                                }
                            } else if (responseBody != null) {
                                String errorStr = responseBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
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

                    @Override
                    public void onError(Throwable we) {
                        super.onError(we);
                    }
                });
    }

}
