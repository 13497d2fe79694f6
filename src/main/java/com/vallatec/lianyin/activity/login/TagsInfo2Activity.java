/*
 * Runs the second step of tag selection. Tag groups stored under the Hawk key second are shown in
 * a vertical list, and each group holds a three-column grid of tags that the user toggles.
 * Selections go into two lists: numeric values for system groups and text for the custom group,
 * capped at nine in total. Each toggle is written back into tagsList and the outer row is rebound.
 * Tapping an empty slot opens an input row, and the typed text goes through the sensitive-word
 * endpoint, whose returned text becomes a new custom tag. Skipping stores both lists in Hawk for
 * the next step, while submitting signs and posts them and opens the main screen on code 200.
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

//系统标签
public class TagsInfo2Activity extends BaseActivity {

    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.editText)
    RadiusEditText editText;
    @BindView(R.id.input_edit_true)
    LinearLayout input_edit_true;
    /**
     * Created in initKeyboard to watch keyboard visibility; its hide callback clears the typed
     * text and hides the input row.
     */
    SoftKeyBoardListener mSoftKeyBoardListener;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    CommonAdapter<TagsListBean> mRecycleFocusAdapter;//第一页数据adapter
    /**
     * Reassigned on every outer bind, so it only refers to the inner adapter of the row bound most
     * recently.
     */
    CommonAdapter<TagsListBean.TagsBean> mRecycleItemAdapter;//标签子项adapter
    /**
     * Values from getVal of the selected system tags. initRecycle replaces this list with the one
     * stored under selected_tags, and sendTags sends it as the tags parameter.
     */
    private List<Integer> tagsSelectedList = new ArrayList<>();
    /**
     * Text of the selected custom tags. initRecycle replaces this list with the one stored under
     * selected_self, and sendTags joins it with commas for the self parameter.
     */
    private List<String> selfSelectedList = new ArrayList<>();
    /**
     * Groups shown on this page. The code that adds custom tags treats the last element as the
     * custom group and overwrites its tags.
     */
    List<TagsListBean> tagsList = new ArrayList<>();//所有系统标签
    /**
     * New entries from the sensitive-word success path are inserted at index 0, and that path
     * trims the list to five entries.
     */
    List<TagsListBean.TagsBean> defaultTag = new ArrayList<>();//自定义标签集合




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(TagsInfo2Activity.this, getResources().getColor(R.color.transparent), false);
        // Must run before any click handler so that tagsList and both selection lists are loaded
        // from Hawk.
        initRecycle();
        initKeyboard();
        // The next button starts hidden; jump_over carries the selections forward instead.
        next.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tags;
    }

    @OnClick({R.id.title_back, R.id.next, R.id.soft_cancel, R.id.jump_over})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The input row's cancel button submits the typed text for the sensitive-word check
            // rather than discarding it.
            case R.id.soft_cancel:
                sendMsgToSensitiveWord(editText.getText().toString());
                break;
            case R.id.next:
                // Only system tags count here, so a selection made up only of custom tags does not
                // pass this check.
                if (tagsSelectedList.size() == 0) {
                    ToastUtils.ToastShow("至少选择一个系统标签");
                    return;
                }
                sendTags();
                break;
            case R.id.jump_over:
                // Both lists are saved under the same keys that initRecycle reads, so a later
                // visit restores these selections.
                Hawk.put("selected_self", selfSelectedList);
                Hawk.put("selected_tags", tagsSelectedList);
                // The activity finishes right after starting the next step, and the slide
                // animation is applied after finish.
                startActivity(new Intent(this, TagsInfo3Activity.class));
                this.finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.title_back:
                this.finish();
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

    /**
     * Runs when the permission request with code 1001 is denied.
     */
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


    /**
     * 发送自定义标签和系统标签
     */
    private void sendTags() {
        Gson g = new Gson();
        // Iterating a TreeMap gives its keys in sorted order (self, then tags). Sign is added only
        // after it is computed, so it is not part of its own input.
        Map<String, String> map = new TreeMap<>();
        // Gson renders the list as a JSON array and the brackets are cut off: for example [3,7,12]
        // becomes 3,7,12, and an empty list becomes an empty string.
        map.put("tags", g.toJson(tagsSelectedList).substring(1, g.toJson(tagsSelectedList).length() - 1));
        // Custom tags are sent as comma-joined text; for example, the entries a and b become a,b.
        map.put("self", TextUtils.join(",", selfSelectedList));
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        // The stored access token goes in a Bearer header, and AutoDispose drops the result if the
        // activity reaches ON_DESTROY first.
        APIRequest.getRequestInterface().sendTags("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(TagsInfo2Activity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // A body without code defaults to 500, so only an explicit 200
                                // opens MainActivity; any other code leaves the screen unchanged.
                                int code = 500;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                if (code == 200) {
                                    startActivity(new Intent(TagsInfo2Activity.this, MainActivity.class));
                                    TagsInfo2Activity.this.finish();
                                }
                            } else if (responseBody != null) {
                                // Reading the error body can throw IOException, which the catch
                                // below only logs.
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

    /**
     * 发送消息==>调用敏感词接口
     */
    private void sendMsgToSensitiveWord(final String msg) {
        // The text is sent as typed, with no blank check. The tag that is added later comes from
        // data.text in the response, not from msg.
        APIRequest.getRequestInterface().getSensitiveWord("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(TagsInfo2Activity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // The progress dialog is dismissed for every response that reaches
                            // onNext, before any branch runs.
                            ProDismiss();
                            // hasTextResult guards the data and text reads below, so a body
                            // without a usable text result never reaches them.
                            if (body != null && hasTextResult(body)) {
                                // The adapter is cleared here and refilled from tagsList below, so
                                // every row is rebuilt with the updated custom group.
                                if (mRecycleFocusAdapter != null)
                                    mRecycleFocusAdapter.clear();
                                IsSoft(false);
                                //上传成功,数据在data中
                                JsonObject data = body.getAsJsonObject("data");
                                TagsListBean Bean = tagsList.get(tagsList.size() - 1);//最后一个=> 自定义,阻当前下标的对象取出来
                                TagsListBean.TagsBean tagsBean = new TagsListBean.TagsBean();
                                tagsBean.setSelect(false);
                                tagsBean.setTag(data.get("text").getAsString());
                                // The newest tag goes first. For example, with five entries
                                // a,b,c,d,e and new text x, the list becomes x,a,b,c,d once the
                                // last entry is dropped.
                                defaultTag.add(0, tagsBean);
                                if (defaultTag.size() > 5) {
                                    defaultTag.remove(defaultTag.size() - 1);
                                }
                                // The custom group's tags are set to defaultTag, and the group is
                                // written back at the last index of tagsList.
                                Bean.setTags(defaultTag);
                                tagsList.set(tagsList.size() - 1, Bean);//修改集合中自定义标签集合
                                // This refill follows the clear above, so each group appears once
                                // and selection states written into tagsList by earlier toggles
                                // are kept.
                                mRecycleFocusAdapter.addAll(tagsList);
                                mRecycleFocusAdapter.notifyDataSetChanged();
                            } else if (body != null) {
                                IsSoft(false);
                            } else if (responseBody != null) {
                                if (mRecycleFocusAdapter != null)
                                    mRecycleFocusAdapter.clear();
                                IsSoft(false);
                                // When the check returns an error body, the custom tags are
                                // reloaded without the typed text, before the server's error is
                                // shown. This branch does not apply the five-entry cap.
                                TagsListBean Bean = tagsList.get(tagsList.size() - 1);//最后一个 => 自定义,阻当前下标的对象取出来
                                Bean.setTags(defaultTag);
                                tagsList.set(tagsList.size() - 1, Bean);//修改集合中自定义标签集合
                                mRecycleFocusAdapter.addAll(tagsList);
                                mRecycleFocusAdapter.notifyDataSetChanged();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                // If there is neither a body nor an error body, a generic network
                                // error is shown and the list is left untouched.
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

    /**
     * Returns true only when data is a JSON object whose text is a primitive. For example,
     * {"data":{"text":"hi"}} passes, while {"data":[]} or a data object without text fails.
     */
    private boolean hasTextResult(JsonObject body) {
        if (!body.has("data") || !body.get("data").isJsonObject()) return false;
        JsonObject data = body.getAsJsonObject("data");
        return data.has("text") && data.get("text").isJsonPrimitive();
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycle() {
        // The outer adapter is created first so the restored groups can be added to it below.
        mRecycleFocusAdapter = createFocusAdapter();
        // One column, so each group takes a full-width row that holds its own tag grid.
        GridLayoutManager micLayoutManager = new GridLayoutManager(TagsInfo2Activity.this, 1, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        // An unchecked cast of whatever was stored under second; getAllTagsList writes the middle
        // chunk of the group list under that key.
        tagsList = (List<TagsListBean>) Hawk.get("second");//系统标签
        // These replace the empty lists from the field declarations with the lists stored under
        // the keys that jump_over writes.
        selfSelectedList = Hawk.get("selected_self");//回传的自定义标签
        tagsSelectedList = Hawk.get("selected_tags");//回传的系统标签
        // If nothing is stored, the adapter is still attached but shows no rows.
        if (tagsList != null) {
            mRecycleFocusAdapter.addAll(tagsList);
        }
        mRecycler.setAdapter(mRecycleFocusAdapter);
    }


    /**
     * 第一行固定的数据展示
     */
    public CommonAdapter<TagsListBean> createFocusAdapter() {
        return new CommonAdapter<TagsListBean>(TagsInfo2Activity.this, R.layout.tags_item) {
            @Override
            protected void convert(final ViewHolder holder, final TagsListBean bean, final int position) {
                // Each bind builds a fresh inner adapter from bean.getTags(), so notifyItemChanged
                // on a row redraws all of that row's tags.
                final ImageView item_img = holder.getView(R.id.item_img);
                final RecyclerView recycler = holder.getView(R.id.recycler);
                // The custom group uses a bundled default image instead of an icon URL; the name
                // match ignores case.
                if ("自定义".equalsIgnoreCase(bean.getName())) {
                    Glide.with(MyApplication.getContext())
                            .load(R.mipmap.default_icon)
                            .into(item_img);
                } else {
                    //图片展示使用Glide加载
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getIcon(), item_img);
                }
                holder.setText(R.id.item_title, String.format("· %s", bean.getName()));
                mRecycleItemAdapter = createItemAdapter(position, bean);
                // Three tags per row inside each group.
                LinearLayoutManager micLayoutManager = new GridLayoutManager(TagsInfo2Activity.this, 3, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(micLayoutManager);
                mRecycleItemAdapter.addAll(bean.getTags());
                recycler.setAdapter(mRecycleItemAdapter);
                // This listener is empty; toggling is handled by the click listener that
                // createItemAdapter sets on each tag's main_content.
                mRecycleItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewHolder holder, int position, Object item) {

                    }
                });
            }
        };
    }

    /**
     * 第一行固定 子item数据展示与点击事件方法
     * int oldPosition 代表第一行下标
     * TagsListBean oldBean 代表第一行类型
     */
    public CommonAdapter<TagsListBean.TagsBean> createItemAdapter(final int oldPosition, final TagsListBean oldBean) {
        return new CommonAdapter<TagsListBean.TagsBean>(TagsInfo2Activity.this, R.layout.tag_item) {

            @Override
            protected void convert(final ViewHolder holder, final TagsListBean.TagsBean bean, final int position) {
                final RelativeLayout main_content = holder.getView(R.id.main_content);
                // In the custom group, a tag with empty text is drawn as a blank placeholder slot.
                // Filled custom tags and all system tags share the selected and unselected
                // styling.
                if ("自定义".equalsIgnoreCase(oldBean.getName())) {//自定义
                    TextView item_name = holder.getView(R.id.item_name);
                    if (StringUtil.isEmpty(bean.getTag())) {
                        item_name.setText("");
                        main_content.setBackgroundResource(R.mipmap.tags_select_null);
                    } else {
                        if (bean.isSelect()) {
                            item_name.setTextColor(getResources().getColor(R.color.white));
                            main_content.setBackgroundResource(R.mipmap.tags_selected);
                        } else {
                            item_name.setTextColor(getResources().getColor(R.color.common_373737));
                            main_content.setBackgroundResource(R.mipmap.tags_select);
                        }
                        item_name.setText(bean.getTag());
                    }
                } else {
                    TextView item_name = holder.getView(R.id.item_name);
                    if (bean.isSelect()) {
                        item_name.setTextColor(getResources().getColor(R.color.white));
                        main_content.setBackgroundResource(R.mipmap.tags_selected);
                    } else {
                        item_name.setTextColor(getResources().getColor(R.color.common_373737));
                        main_content.setBackgroundResource(R.mipmap.tags_select);
                    }
                    item_name.setText(bean.getTag());
                }
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any tag with empty text opens the input row and keyboard instead of
                        // toggling.
                        if (StringUtil.isEmpty(bean.getTag())) {//自定义标签==========================》
                            //显示键盘
                            IsSoft(true);
                        } else {//系统标签==========================》
                            // A real tag first closes the input row, then toggles.
                            IsSoft(false);
                            if (bean.isSelect()) {//选中==>不选中
                                //集合数据删除
                                if ("自定义".equalsIgnoreCase(oldBean.getName())) {//自定义
                                    // contains guards indexOf against -1. Since indexOf returns an
                                    // int, remove takes an index here, even for the Integer list.
                                    if (selfSelectedList.contains(bean.getTag())) {
                                        selfSelectedList.remove(selfSelectedList.indexOf(bean.getTag()));
                                    }
                                } else {
                                    if (tagsSelectedList.contains(bean.getVal())) {
                                        tagsSelectedList.remove(tagsSelectedList.indexOf(bean.getVal()));
                                    }
                                }
                                //集合数据修改状态
                                bean.setSelect(false);
                            } else {//不选中=>选中
                                // The cap counts both lists together. For example, six system tags
                                // plus three custom tags block a tenth, while deselecting is never
                                // blocked.
                                if ((selfSelectedList.size() + tagsSelectedList.size()) >= 9) {
                                    ToastUtils.ToastShow("最多选择九个标签");
                                    return;
                                }
                                //集合数据添加
                                if ("自定义".equalsIgnoreCase(oldBean.getName())) {//自定义
                                    selfSelectedList.add(bean.getTag());
                                } else {
                                    tagsSelectedList.add(bean.getVal());
                                }
                                //集合数据修改状态
                                bean.setSelect(true);
                            }
                            //刷新集合db中数据
                            //1.把第二层数据更新最开始的集合中
                            oldBean.getTags().set(position, bean);
                            // Writing the bean back into oldBean and tagsList stores its selection
                            // state there, so later refills from tagsList keep it.
                            oldBean.setTags(oldBean.getTags());
                            tagsList.set(oldPosition, oldBean);
                            // Rebinding the outer row builds a new inner adapter, which redraws
                            // the toggled tag.
                            mRecycleFocusAdapter.notifyItemChanged(oldPosition);
                        }
                    }
                });
            }
        };
    }


    private void initKeyboard() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank send shows a hint. Every send action is consumed without submitting, so
                // only the soft_cancel button triggers the sensitive-word check; other actions
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (StringUtils.isSpace(editText.getText().toString())) {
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

            /**
             * 键盘隐藏 直接对文本框清空＋隐藏见面
             * @param height
             */
            @Override
            public void keyBoardHide(int height) {
                editText.setText("");
                input_edit_true.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 软键盘及输入框的显示与隐藏
     */
    private void IsSoft(boolean isSoft) {
        // Showing and hiding always pair the input row with the keyboard so the two change
        // together.
        if (isSoft) {
            input_edit_true.setVisibility(View.VISIBLE);
            if (editText != null) {
                KeyboardUtils.showSoftInput(editText);
            }
        } else {
            input_edit_true.setVisibility(View.GONE);
            if (editText != null) {
                KeyboardUtils.hideSoftInput(editText);
            }
        }
    }

    /**
     * 获取系统和自定义标签
     */
    private void getAllTagsList() {
        // Fetches the full group list. The result is split into three chunks: the first is shown
        // here, and the second and third are stored under second and three.
        APIRequest.getRequestInterface().getOwnTagsList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // A missing code counts as 500, and data must also be present, so
                                // a 200 without data changes nothing.
                                int code = 500;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                JsonArray response = null;
                                if (body.has("data"))
                                    response = body.getAsJsonArray("data");
                                if (code == 200 && response != null) {
                                    // The adapter and tagsList are emptied before refilling, so
                                    // repeated calls do not append duplicates.
                                    if (mRecycleFocusAdapter != null)
                                        mRecycleFocusAdapter.clear();
                                    if (tagsList != null) {
                                        tagsList.clear();
                                    }
                                    Gson g = new Gson();
                                    for (int i = 0; i < response.size(); i++) {
                                        TagsListBean Bean = g.fromJson(response.get(i), TagsListBean.class);
                                        tagsList.add(Bean);
                                    }
                                    // A custom group is always appended last, holding one empty
                                    // placeholder tag that the item adapter draws as a blank slot
                                    // which opens the input row.
                                    TagsListBean Bean = new TagsListBean();
                                    Bean.setName("自定义");
                                    // defaultTag is reset to that single placeholder, which drops
                                    // custom tags added earlier.
                                    if (defaultTag != null)
                                        defaultTag.clear();
                                    TagsListBean.TagsBean tagsBean = new TagsListBean.TagsBean();
                                    tagsBean.setSelect(false);
                                    tagsBean.setTag("");
                                    defaultTag.add(tagsBean);
                                    Bean.setTags(defaultTag);
                                    tagsList.add(Bean);
                                    //拆分三个list
                                    List<TagsListBean> oneList = new ArrayList<>();
                                    List<TagsListBean> twoList = new ArrayList<>();
                                    List<TagsListBean> threeList = new ArrayList<>();
                                    // The list is split into three consecutive chunks, where count
                                    // is size/3 when that divides evenly and size/3+1 otherwise.
                                    // For example, 9 groups give chunks of 3,3,3 and 10 give count
                                    // 4 and chunks of 4,4,2. With 4 groups, count is 2 and the
                                    // chunks are 2,2,0, which puts the custom group in the second
                                    // chunk.
                                    if (tagsList.size() % 3 == 0) {
                                        int count = tagsList.size() / 3;
                                        for (int i = 0; i < tagsList.size(); i++) {
                                            if (i >= 0 && i < count) {
                                                oneList.add(tagsList.get(i));
                                            } else if (i >= count && i < (count * 2)) {
                                                twoList.add(tagsList.get(i));
                                            } else {
                                                threeList.add(tagsList.get(i));
                                            }
                                        }
                                        // Only the second and third chunks are stored; the first
                                        // exists only in the adapter.
                                        Hawk.put("second", twoList);
                                        Hawk.put("three", threeList);
                                    } else {
                                        int count = tagsList.size() / 3 + 1;
                                        for (int i = 0; i < tagsList.size(); i++) {
                                            if (i >= 0 && i < count) {
                                                oneList.add(tagsList.get(i));
                                            } else if (i >= count && i < (count * 2)) {
                                                twoList.add(tagsList.get(i));
                                            } else {
                                                threeList.add(tagsList.get(i));
                                            }
                                        }
                                        Hawk.put("second", twoList);//系统标签和自定义标签
                                        Hawk.put("three", threeList);//系统标签和自定义标签
                                    }
                                    // After the clear above, only the first chunk is shown on this
                                    // page.
                                    mRecycleFocusAdapter.addAll(oneList);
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
