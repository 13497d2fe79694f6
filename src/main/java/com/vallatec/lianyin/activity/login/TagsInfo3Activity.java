/*
 * Lets the user pick interest tags from the third part of the tag groups and submit them. The
 * groups and the selections carried over from earlier parts are read from Hawk and shown as a
 * vertical list. Each row holds a three-column grid of tag chips, and toggling a chip updates one
 * of two shared selection lists, capped at nine in total. A group named "自定义" holds user-made
 * tags: tapping its empty slot opens an input bar, and the bar's cancel button sends the typed
 * text through a sensitive-word check whose reply becomes a new tag. The next button signs and
 * posts both selection lists and opens the main screen on success, while getAllTagsList shows how
 * the groups are fetched and split into the Hawk-stored parts.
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

/**
 * Selections made on this screen add to the lists loaded from Hawk rather than starting empty, so
 * tags chosen on earlier parts stay counted and are sent together.
 */
public class TagsInfo3Activity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
 @BindView(R.id.next)
 TextView next;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Outer adapter with one row per group; a row is rebound through notifyItemChanged after each
     * chip toggle, and the whole list is refilled after a custom tag is added.
     */
    CommonAdapter<TagsListBean> mRecycleFocusAdapter;
    /**
     * Reassigned on every outer-row bind, so it only refers to the grid adapter built most
     * recently; each row's grid keeps its own instance through its RecyclerView.
     */
    CommonAdapter<TagsListBean.TagsBean> mRecycleItemAdapter;
    /**
     * Groups shown here, replaced by the Hawk "three" list in initRecycle; sendMsgToSensitiveWord
     * treats its last entry as the custom group.
     */
    List<TagsListBean> tagsList=new ArrayList<>();
    /**
     * Tag list of the custom group; getAllTagsList clears and reuses this same list object, and
     * sendMsgToSensitiveWord points it at the last group's tags.
     */
    List<TagsListBean.TagsBean> defaultTag=new ArrayList<>();
    /**
     * val values of the selected system tags, later sent comma-joined as the "tags" field.
     */
    private List<Integer> tagsSelectedList = new ArrayList<>();
    /**
     * Text of the selected custom tags, sent as the "self" field; together with tagsSelectedList
     * it counts toward the nine-tag cap.
     */
    private List<String> selfSelectedList = new ArrayList<>();
    @BindView(R.id.input_edit_true)
    LinearLayout input_edit_true;
    @BindView(R.id.editText)
    RadiusEditText editText;
    /**
     * Watches keyboard visibility so the input bar can be closed and emptied when the keyboard
     * goes away.
     */
    SoftKeyBoardListener mSoftKeyBoardListener;
    @Override
    public int getLayoutId() {
        return R.layout.activity_tags;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // initRecycle and initKeyboard both use the @BindView fields, so they must run after
        // super.onCreate.
        initRecycle();
        initKeyboard();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }
 @OnClick({R.id.title_back, R.id.jump_over, R.id.next, R.id.soft_cancel})
 public void onViewClicked(View view) {
  switch (view.getId()) {
      // Skipping leaves the selections unsent and replaces this screen with the main one.
      case R.id.jump_over:
          //跳过
          startActivity(new Intent(this, MainActivity.class));
          finish();
          break;
   case R.id.title_back:
       finish();
       break;
   case R.id.next:
    sendTags();
    break;
   case R.id.soft_cancel:
    // The bar's cancel button is what submits the typed text: it goes to the sensitive-word check,
    // and only the server's reply text becomes a tag.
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
    public void openSuccess(){
    }
    @PermissionFail(requestCode = 1001)
    public void openFail() {
        ToastUtils.ToastShow("权限获取失败,请先设置权限");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates that something is selected, builds a signed form map from both selection lists and
     * posts it; only a reply whose code is 200 moves on to the main screen.
     */
    private void sendTags() {
        //至少选择一个标签
      if (selfSelectedList.size()+tagsSelectedList.size()==0){
          ToastUtils.ToastShow("至少选择一个系统标签");
          return;
      }
        Gson g = new Gson();
        // TreeMap keeps the keys sorted, so the map's iteration order is fixed by key name; "sign"
        // is put in only after the signature is computed, so it is not part of its own input.
        Map<String, String> map = new TreeMap<>();
        // Gson writes the list as a JSON array and its outer brackets are cut off, e.g. [3,7,12]
        // gives "3,7,12", and an empty list gives an empty string.
        map.put("tags", g.toJson(tagsSelectedList).substring(1, g.toJson(tagsSelectedList).length() - 1));
        map.put("self", TextUtils.join(",", selfSelectedList));
        String sign= SignUtils.getSignStr(map);
        map.put("sign",sign);
        APIRequest.getRequestInterface()
                .sendTags("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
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
                                // A body without "code" is treated as 500, so only an explicit 200
                                // leaves this screen; any other code does nothing visible.
                                int code = 500;
                                if (response.has("code")) {
                                    code = response.get("code").getAsInt();
                                }
                                if (code == 200) {
                                    //跳转到Main界面
                                    startActivity(new Intent(TagsInfo3Activity.this, MainActivity.class));
                                    finish();
                                }
                            } else {
                                // Retrofit leaves body() null for non-2xx replies, so the server
                                // message is read from the error body instead.
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Only responseBody.string() throws here; the failure is printed and
                            // no toast is shown.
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
    //敏感词监测
    private void sendMsgToSensitiveWord(String text) {
        APIRequest.getRequestInterface()
                .getSensitiveWord("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), text)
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
                            // Called before any branch, so it runs for a success body and for an
                            // error body alike.
                            ProDismiss();
                            if (response != null) {
                                // The outer adapter is emptied here and refilled from tagsList
                                // below, so every row is rebuilt with the new tag.
                                if (mRecycleFocusAdapter!=null){
                                    mRecycleFocusAdapter.clear();
                                }
                                IsSoft(false);
                                JsonObject asJsonObject = response.getAsJsonObject("data");
                                //新建标签
                                TagsListBean Bean = tagsList.get(tagsList.size() - 1);
                                TagsListBean.TagsBean data = new TagsListBean.TagsBean();
                                data.setSelect(false);
                                // The tag text is the server's data.text, not what was typed, and
                                // the new tag starts unselected and is not added to
                                // selfSelectedList until tapped.
                                data.setTag(asJsonObject.get("text").getAsString());
                                defaultTag = Bean.getTags();
                                // The new tag goes first and the list is kept at five entries,
                                // e.g. a list of five becomes six on insert and its last entry is
                                // dropped.
                                defaultTag.add(0,data);
                                if (defaultTag.size()>5){
                                    defaultTag.remove(defaultTag.size()-1);
                                }
                                // defaultTag holds the group's own tags, so the group keeps its
                                // existing tags and add slot.
                                Bean.setTags(defaultTag);
                                tagsList.set(tagsList.size()-1,Bean);
                                mRecycleFocusAdapter.addAll(tagsList);
                                mRecycleFocusAdapter.notifyDataSetChanged();
                            } else {
                                if (responseBody != null) {
                                    if (mRecycleFocusAdapter!=null){
                                        mRecycleFocusAdapter.clear();
                                    }
                                    IsSoft(false);
                                    // On an error body no tag is added; the rows are put back and
                                    // the server message is shown.
                                    mRecycleFocusAdapter.addAll(tagsList);
                                    mRecycleFocusAdapter.notifyDataSetChanged();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));

                                } else {
                                    // Neither a body nor an error body: only a generic network
                                    // message is shown, and the input bar is left as it was.
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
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
     * Builds the outer list and loads the tag groups and both selection lists that earlier parts
     * saved in Hawk.
     */
    private void initRecycle() {
        mRecycleFocusAdapter = createFocusAdapter();
        // A one-column vertical grid acts as a plain list of group rows.
        GridLayoutManager micLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        // Hawk.get returns null for a missing key, which the tagsList check below covers before
        // filling the adapter.
        tagsList=(List<TagsListBean>) Hawk.get("three");
        selfSelectedList=(List<String>) Hawk.get("selected_self");
        tagsSelectedList=(List<Integer>) Hawk.get("selected_tags");
        if (tagsList!=null){
            mRecycleFocusAdapter.addAll(tagsList);
        }
        mRecycler.setAdapter(mRecycleFocusAdapter);
    }

    /**
     * Binds each group row with its icon, a "· name" title and a fresh three-column grid of its
     * tags; building the inner adapter on each bind is what lets notifyItemChanged show the
     * toggled states.
     */
    public CommonAdapter<TagsListBean> createFocusAdapter() {
        return new CommonAdapter<TagsListBean>(this, R.layout.tags_item) {
            @Override
            protected void convert(ViewHolder holder, TagsListBean bean, int position) {
                ImageView view = holder.getView(R.id.item_img);
                RecyclerView proRecycler = holder.getView(R.id.recycler);
                // The group named "自定义" gets a bundled default image instead of loading getIcon().
                if ("自定义".equalsIgnoreCase(bean.getName())) {
                    Glide.with(MyApplication.getContext()).load(R.mipmap.default_icon).into(view);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getIcon(), view);
                }
                holder.setText(R.id.item_title, String.format("· %s", bean.getName()));
                mRecycleItemAdapter = createItemAdapter(position, bean);
                // Declared as LinearLayoutManager since GridLayoutManager extends it; the grid has
                // three columns of chips.
                LinearLayoutManager micLayoutManager = new GridLayoutManager(TagsInfo3Activity.this, 3, GridLayoutManager.VERTICAL, false);
                proRecycler.setLayoutManager(micLayoutManager);
                mRecycleItemAdapter.addAll(bean.getTags());
                proRecycler.setAdapter(mRecycleItemAdapter);
                // Chip clicks are handled per view in createItemAdapter, so this item listener
                // does nothing.
                mRecycleItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewHolder holder, int position, Object item) {

                    }
                });
            }
        };
    }

    /**
     * old is the group's row position and oldBean the group itself; both are captured so a chip
     * click can write its state back into tagsList and refresh that row.
     */
    public CommonAdapter<TagsListBean.TagsBean> createItemAdapter(final int old,TagsListBean oldBean) {
        return new CommonAdapter<TagsListBean.TagsBean>(this, R.layout.tag_item) {
            @Override
            protected void convert(ViewHolder holder, final TagsListBean.TagsBean bean, final int position) {
                RelativeLayout viewById = holder.getView(R.id.main_content);
                // In the custom group an empty tag is the add slot, drawn as blank text on the
                // tags_select_null background; non-empty custom tags look the same as system ones.
                if ("自定义".equalsIgnoreCase(oldBean.getName())){
                    TextView name = holder.getView(R.id.item_name);
                    if (StringUtil.isEmpty(bean.getTag())){
                        name.setText("");
                        viewById.setBackgroundResource(R.mipmap.tags_select_null);
                    }else {
                        if (bean.isSelect()) {
                            name.setTextColor(getResources().getColor(R.color.white));
                            viewById.setBackgroundResource(R.mipmap.tags_selected);
                        } else {
                            name.setTextColor(getResources().getColor(R.color.common_373737));
                            viewById.setBackgroundResource(R.mipmap.tags_select);
                        }
                        name.setText(bean.getTag());
                    }

                }else {
                    TextView name = holder.getView(R.id.item_name);
                    if (bean.isSelect()) {
                        name.setTextColor(getResources().getColor(R.color.white));
                        viewById.setBackgroundResource(R.mipmap.tags_selected);
                    } else {
                        name.setTextColor(getResources().getColor(R.color.common_373737));
                        viewById.setBackgroundResource(R.mipmap.tags_select);
                    }
                    name.setText(bean.getTag());
                }
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the empty slot only opens the input bar; it never changes a
                        // selection.
                        if (StringUtil.isEmpty(bean.getTag())){
                            //弹出软键盘
                            IsSoft(true);
                        }else {
                            IsSoft(false);
                            if (bean.isSelect()) {
                                //已经被选中过 ---删除
                                //判断是自定义
                                if ("自定义".equalsIgnoreCase(oldBean.getName())) {
                                    // Custom tags are tracked by text and system tags by val;
                                    // indexOf followed by remove at that position drops only the
                                    // first equal entry.
                                    if (selfSelectedList.contains(bean.getTag())) {
                                        selfSelectedList.remove(selfSelectedList.indexOf(bean.getTag()));
                                    }
                                } else {
                                    if (tagsSelectedList.contains((bean.getVal()))) {
                                        tagsSelectedList.remove(tagsSelectedList.indexOf(bean.getVal()));
                                    }
                                }
                                bean.setSelect(false);
                            } else {
                                //没有被选中的  --添加
                                //限制 -- 已选满9个 不再添加
                                if (selfSelectedList.size() + tagsSelectedList.size() >= 9) {
                                    ToastUtils.ToastShow("最多选择九个标签");
                                    return;
                                }
                                if ("自定义".equalsIgnoreCase(oldBean.getName())) {
                                    selfSelectedList.add(bean.getTag());
                                } else {
                                    tagsSelectedList.add(bean.getVal());
                                }
                                bean.setSelect(true);
                            }
                            // The bean is written back into its group and the group into tagsList
                            // at row old, then that row is rebound, which rebuilds its grid from
                            // the updated tags.
                            oldBean.getTags().set(position, bean);
                            oldBean.setTags(oldBean.getTags());
                            tagsList.set(old,oldBean);
                            mRecycleFocusAdapter.notifyItemChanged(old);
                        }
                    }
                });
            }
        };
    }
    /**
     * Sets up the input bar's editor action and closes the bar whenever the soft keyboard hides.
     */
    private void initKeyboard() {
     editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
             // The send action is consumed whether or not text is present; blank input only shows
             // a toast, and non-blank text is left in place for the cancel button to submit.
             if (actionId == EditorInfo.IME_ACTION_SEND) {
                 if (StringUtils.isSpace(editText.getText().toString())) {
                     ToastUtils.ToastShowCenter("请输入评论信息");
                 } else {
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
                //隐藏的时候 文本消失
                editText.setText("");
                input_edit_true.setVisibility(View.GONE);
            }
        });
    }
    //显示或隐藏软键盘
    private void IsSoft(boolean is) {
        if (is) {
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
    //获取最全的标签列表
    private void getAllTagsList() {
        APIRequest.getRequestInterface()
                .getOwnTagsList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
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
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                int code = 500;
                                if (response.has("code")) {
                                    code = response.get("code").getAsInt();
                                }
                                JsonArray asJsonArray=null;
                                if (response.has("data")) {
                                    asJsonArray=response.getAsJsonArray("data");
                                }
                                // Both a 200 code and a data array are needed; otherwise the list
                                // keeps its current rows.
                                if (code == 200&&asJsonArray!=null) {
                                    if (mRecycleFocusAdapter!=null){
                                        mRecycleFocusAdapter.clear();
                                    }
                                    if (tagsList!=null){
                                        tagsList.clear();
                                    }
                                    for (int i = 0; i < asJsonArray.size(); i++) {
                                        // Each array element is parsed into a TagsListBean by its
                                        // own Gson call and appended in server order.
                                        TagsListBean Bean = new Gson().fromJson(asJsonArray.get(i), TagsListBean.class);
                                        tagsList.add(Bean);
                                    }
                                    //新建标签
                                    TagsListBean Bean = new TagsListBean();
                                    Bean.setName("自定义");
                                    if (defaultTag!=null){
                                        defaultTag.clear();
                                    }
                                    TagsListBean.TagsBean data = new TagsListBean.TagsBean();
                                    data.setSelect(false);
                                    data.setTag("");
                                    defaultTag.add(data);
                                    Bean.setTags(defaultTag);
                                    tagsList.add(Bean);
                                    List<TagsListBean> threeList = new ArrayList<>();
                                    List<TagsListBean> twoList = new ArrayList<>();
                                    List<TagsListBean> oneList = new ArrayList<>();
                                    // Part size is count/3 when it divides evenly and count/3+1
                                    // otherwise, e.g. 7 groups plus the custom one make 8, so the
                                    // size is 3 and indices 0-2, 3-5 and 6-7 go to the three
                                    // parts, leaving the custom group in the last.
                                    if (tagsList.size() % 3 == 0) {
                                        int mSize = tagsList.size() / 3;
                                        for (int i = 0; i < tagsList.size(); i++) {
                                            if (i >= 0 && i < mSize) {
                                                oneList.add(tagsList.get(i));
                                            } else if (i >= mSize && i < mSize * 2) {
                                                twoList.add(tagsList.get(i));
                                            } else {
                                                threeList.add(tagsList.get(i));
                                            }
                                        }
                                        // Only the second and third parts are stored; the first is
                                        // shown right away.
                                        Hawk.put("second",twoList);
                                        Hawk.put("three",threeList);
                                    } else {
                                        int mSize = tagsList.size() / 3 + 1;
                                        for (int i = 0; i < tagsList.size(); i++) {
                                            if (i >= 0 && i < mSize) {
                                                oneList.add(tagsList.get(i));
                                            } else if (i >= mSize && i < mSize * 2) {
                                                twoList.add(tagsList.get(i));
                                            } else {
                                                threeList.add(tagsList.get(i));
                                            }
                                        }
                                        Hawk.put("second",twoList);
                                        Hawk.put("three",threeList);
                                    }
                                    // The outer adapter was cleared above, so it now shows only
                                    // the first part.
                                    mRecycleFocusAdapter.addAll(oneList);
                                    mRecycleFocusAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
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
