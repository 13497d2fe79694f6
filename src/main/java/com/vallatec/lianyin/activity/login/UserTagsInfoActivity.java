/*
 * Lets the signed-in user choose between three and nine profile tags from server-supplied groups,
 * add custom tags, and save the result. getAllTagsList fills tagsList with the groups, one tab
 * each. It builds CommonSelectedList from the tags already marked as used and ends that list with
 * a blank placeholder entry. The tab grid shows only the current group's unused tags. Picking one
 * marks it used and moves it into the selected grid, and deleting reverses that through the tag's
 * group index. Custom text passes through sendMsgToSensitiveWord before it is inserted ahead of
 * the placeholder, and the save button splits the list into a value list and a text list for
 * sendTags.
 */
package com.vallatec.lianyin.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.TagsListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.KeyboardUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.StringUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.vallatec.lianyin.view.radius.RadiusEditText;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.system.SoftKeyBoardListener;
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
 * Every list below is touched only on the main thread: network results arrive through
 * observeOn(mainThread), and the rest runs in view callbacks.
 */
public class UserTagsInfoActivity extends BaseActivity {
    @BindView(R.id.recycler_page)
    RecyclerView recycler_page;
    @BindView(R.id.recycler_selected)
    RecyclerView recycler_selected;
    @BindView(R.id.tab)
    TabLayout mTab;
    CommonAdapter<TagsListBean.TagsBean> mRecycleFocusAdapter;
    CommonAdapter<TagsListBean.TagsBean> mRecycleItemAdapter;
    CommonAdapter<TagsListBean.TagsBean> mRecycleSelectedAdapter;
    UserBean userBean;
    @BindView(R.id.input_edit_true)
    LinearLayout input_edit_true;
    @BindView(R.id.editText)
    RadiusEditText editText;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.selected_num)
    TextView selected_num;
    SoftKeyBoardListener mSoftKeyBoardListener;
    /**
     * Static, so every instance of this activity shares the last accepted click time. It starts at
     * 0, so the first check is never counted as fast.
     */
    private static long mLastClickTime;

    /**
     * Selects the tab whose index matches the newly selected ViewPager2 page. getTabAt returns
     * null for an index past the tab count, so the page count must not exceed the number of tabs.
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mTab.getTabAt(position).select();
        }
    };

    /**
     * Order matters here: initRecycle registers the tab listener and starts the tag request, and
     * initRecycleSelected creates mRecycleSelectedAdapter. The response is delivered through the
     * main-thread scheduler, so it cannot run before this method returns, and the adapter it fills
     * already exists by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        initRecycle();
        initRecycleSelected();
        initKeyboard();
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags_user;
    }

    /**
     * 判断是否是快速连续多次点击
     */
    public boolean isFastClick(int mtimes) {
        // Returns true when the previous accepted click was less than mtimes ms ago. Only an
        // accepted click moves mLastClickTime, so with 500 ms, clicks at 1000, 1300 and 1600 give
        // false, true, false: the 1300 click is measured from 1000 and does not restart the
        // window. A clock set backwards gives a negative gap, which counts as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 < timeD && timeD < mtimes) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * The soft_cancel button submits the text typed in the input row. Taps within 500 ms of the
     * last accepted one are dropped, so a double tap does not check and insert the same custom tag
     * twice.
     */
    @OnClick({R.id.title_save, R.id.title_back, R.id.soft_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.soft_cancel:
                if (isFastClick(500)) {

                } else {
                    if (StringUtil.isEmpty(editText.getText().toString())) {
                        ToastUtils.ToastShow("请输入正确标签");
                    } else {
                        // CommonSelectedList always carries the blank placeholder, so size() > 9
                        // means nine real tags are already chosen. With eight real tags (size 9),
                        // one more is still allowed.
                        if (CommonSelectedList.size() > 9) {
                            ToastUtils.ToastShow("最多选择九个标签");
                        } else {
                            sendMsgToSensitiveWord(editText.getText().toString());
                        }
                    }
                }

                break;
            case R.id.title_save:
                // Both lists are rebuilt from CommonSelectedList on every save. Picks and
                // deletions made since loading are therefore included, and the entries added
                // during loading are cleared first.
                if (tagsSelectedList != null) {
                    tagsSelectedList.clear();
                }
                if (selfSelectedList != null) {
                    selfSelectedList.clear();
                }
                for (int i = 0; i < CommonSelectedList.size(); i++) {
                    // Type 1 tags, whether picked from a group grid or loaded from a non-custom
                    // group, are sent by their numeric val. All others, meaning loaded custom
                    // tags, new custom tags and the blank placeholder, are sent by their text.
                    if (CommonSelectedList.get(i).getType() == 1) {
                        tagsSelectedList.add(CommonSelectedList.get(i).getVal());
                    } else {
                        selfSelectedList.add(CommonSelectedList.get(i).getTag());
                    }
                }
                // The placeholder adds one empty string to selfSelectedList, so the sum is one
                // more than the real tag count. Two real tags give 3 and are rejected; three give
                // 4 and are saved.
                if (tagsSelectedList.size() + selfSelectedList.size() <= 3) {
                    ToastUtils.ToastShow("至少选择三个标签");
                } else {
                    sendTags();
                }
                break;
            default:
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
     * Runs through PermissionGen when request 1001 is denied and tells the user to grant the
     * permission first.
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
     * Sends the selection as a signed form and finishes the activity once the server reports code
     * 200.
     */
    private void sendTags() {
        Gson g = new Gson();
        // The TreeMap keeps entries sorted by key, so self comes before tags and the map given to
        // SignUtils has a fixed iteration order.
        Map<String, String> map = new TreeMap<String, String>();
        // Serialises the value list with Gson and strips the outer brackets: [3, 12] becomes
        // "[3,12]" and then "3,12". An empty list gives "[]" and then an empty string.
        map.put("tags", g.toJson(tagsSelectedList).substring(1, g.toJson(tagsSelectedList).length() - 1));
        // Joins the text tags with commas. The trailing placeholder contributes an empty last
        // element, so ["art", ""] becomes "art,".
        map.put("self", TextUtils.join(",", selfSelectedList));
        // The signature covers only tags and self, because sign is put into the map after it is
        // computed.
        String sign= SignUtils.getSignStr(map);
        map.put("sign",sign);
        // The stored access token is sent as a Bearer header. AutoDispose ends the subscription at
        // ON_DESTROY, so no callback touches the views after the activity is destroyed.
        APIRequest.getRequestInterface().sendTags("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        new ErrorObserver<Response<JsonObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> jsonObjectResponse) {
                                try {
                                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                                    JsonObject mResponse = jsonObjectResponse.body();
                                    if (mResponse != null) {
                                        // code defaults to 500 when the body has no code field, so
                                        // only an explicit 200 closes the screen. Any other code
                                        // leaves it open without a message.
                                        int code = 500;
                                        if (mResponse.has("code")) {
                                            code = mResponse.get("code").getAsInt();
                                        }
                                        if (code == 200) {
                                            finish();
                                        }
                                    } else {
                                        // With no parsed body, HttPErrorUtils turns the raw error
                                        // body into a message. Reading that body with string() can
                                        // throw IOException, which is only printed.
                                        if (responseBody != null) {
                                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                        } else {
                                            ToastUtils.ToastShow("网络连接错误,请重试");
                                        }
                                    }
                                } catch (IOException exception) {
                                    exception.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }

    /**
     * @describe 自定义标签
     */
    private void sendMsgToSensitiveWord(String msg) {
        // Sends the typed text to the sensitive-word endpoint and, on a parsed reply, adds a new
        // custom tag. This observer overrides no onError, so failures go to ErrorObserver's own
        // handling.
        APIRequest.getRequestInterface().getSensitiveWord("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        new ErrorObserver<Response<JsonObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> jsonObjectResponse) {
                                try {
                                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                                    JsonObject mResponse = jsonObjectResponse.body();
                                    ProDismiss();
                                    int size = CommonSelectedList.size();
                                    if (mResponse != null) {
                                        // Hiding the input row also hides the keyboard, which
                                        // fires keyBoardHide and clears editText.
                                        IsSoft(false);
                                        JsonObject data = mResponse.getAsJsonObject("data");
                                        // Requires tagsList to be non-empty. The last group is
                                        // read here and written back to its own slot further down.
                                        TagsListBean Bean = tagsList.get(tagsList.size() - 1);
                                        TagsListBean.TagsBean tagsBean = new TagsListBean.TagsBean();
                                        tagsBean.setSelect(false);
                                        // Type 2 with group index -1 marks a custom tag that
                                        // belongs to no group. On save it is sent by text, and
                                        // deleting it skips the group update.
                                        tagsBean.setType(2);
                                        tagsBean.setBeanPosition(-1);
                                        // The tag shows the text from the reply's data.text, not
                                        // the string that was typed.
                                        tagsBean.setTag(data.get("text").getAsString());
                                        // After loading, defaultTag holds the placeholder plus any
                                        // custom tags added in this session.
                                        defaultTag.add(tagsBean);
                                        // Inserts just before the placeholder, which sits at index
                                        // size - 1. With [a, b, ""] the size is 3, so the new tag
                                        // lands at index 2, giving [a, b, new, ""]. This needs the
                                        // list to hold at least the placeholder, because an empty
                                        // list would give index -1.
                                        CommonSelectedList.add((size - 1), tagsBean);
                                        if (mRecycleSelectedAdapter != null) {
                                            mRecycleSelectedAdapter.clear();
                                        }
                                        mRecycleSelectedAdapter.addAll(CommonSelectedList);
                                        mRecycleSelectedAdapter.notifyDataSetChanged();
                                        // Subtracting one leaves the placeholder out of the count,
                                        // so [a, b, new, ""] shows (3/9). %S upper-cases its
                                        // argument, which does not change digits.
                                        selected_num.setText(String.format("个性签名(%S/9)", String.valueOf(CommonSelectedList.size() - 1)));
                                        tagsList.set(tagsList.size() - 1, Bean);


                                    } else {
                                        if (responseBody != null) {
                                            IsSoft(false);
                                            // When the server answers with an error body, only the
                                            // error message is shown and nothing is added.
                                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                        } else {
                                            ToastUtils.ToastShow("网络连接错误,请重试");
                                        }
                                    }
                                } catch (IOException exception) {
                                    exception.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }

    private void initRecycleSelected() {
        mRecycleSelectedAdapter = createSelectedAdapter();
        // A GridLayoutManager with three columns, typed as its LinearLayoutManager superclass.
        // Both tag grids use the same layout.
        LinearLayoutManager mic = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recycler_selected.setLayoutManager(mic);
        // The list is still empty at this point; getAllTagsList refills the adapter once the
        // groups arrive.
        mRecycleSelectedAdapter.addAll(CommonSelectedList);
        recycler_selected.setAdapter(mRecycleSelectedAdapter);

    }

    private void initRecycle() {
        mRecycleFocusAdapter = createFocusAdapter();
        LinearLayoutManager mic = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recycler_page.setLayoutManager(mic);
        recycler_page.setAdapter(mRecycleFocusAdapter);
        // Rebuilds the grid from the chosen group's unused tags and records the tab index in
        // mPosition. Picking and deleting use mPosition to find the group on screen.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout selects the first tab as soon as it is added, and getAllTagsList adds
                // each tab before storing its group. That first selection therefore arrives with
                // tagsList still one short. This check skips it, and the load fills the grid for
                // group 0 itself.
                if (tab.getPosition() < tagsList.size()) {
                    mPosition = tab.getPosition();
                    if (mRecycleFocusAdapter != null) {
                        mRecycleFocusAdapter.clear();
                    }
                    for (int i = 0; i < tagsList.get(tab.getPosition()).getTags().size(); i++) {
                        // use == 0 means the tag is not selected. Selected tags live in the
                        // selected grid instead, so no tag shows in both grids.
                        if (tagsList.get(tab.getPosition()).getTags().get(i).getUse() == 0) {
                            mRecycleFocusAdapter.add(tagsList.get(tab.getPosition()).getTags().get(i));
                        }
                    }
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The request starts only after the listener is attached, so tab selections made while
        // loading reach it.
        getAllTagsList();

    }

    /**
     * Adapter for the selected grid. A tag with text gets the selected background and a delete
     * button. The blank placeholder gets the empty background and no delete button, and tapping it
     * opens the input row.
     */
    public CommonAdapter<TagsListBean.TagsBean> createSelectedAdapter() {


        return new CommonAdapter<TagsListBean.TagsBean>(UserTagsInfoActivity.this, R.layout.tag_selected_item) {
            @Override
            protected void convert(ViewHolder holder, TagsListBean.TagsBean bean, int position) {
                RelativeLayout main_content = holder.getView(R.id.main_content);
                TextView item_name = holder.getView(R.id.item_name);
                if (!StringUtil.isEmpty(bean.getTag())) {
                    holder.setVisible(R.id.delete, true);
                    item_name.setTextColor(getResources().getColor(R.color.white));
                    main_content.setBackgroundResource(R.mipmap.tags_selected);
                } else {
                    main_content.setBackgroundResource(R.mipmap.tags_select_null);
                    holder.setVisible(R.id.delete, false);
                    item_name.setTextColor(getResources().getColor(R.color.common_373737));
                }
                item_name.setText(bean.getTag());
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isEmpty(bean.getTag())) {
                            // Same nine-tag limit as elsewhere: the size includes the placeholder,
                            // so size 10 means nine real tags.
                            if (CommonSelectedList.size() > 9) {
                                ToastUtils.ToastShow("最多选择九个标签");
                            } else {
                                IsSoft(true);
                            }
                        }
                    }
                });
                holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter is emptied before the list is checked, then refilled from
                        // CommonSelectedList after the removal.
                        if (mRecycleSelectedAdapter != null) {
                            mRecycleSelectedAdapter.clear();
                        }
                        // contains and remove use the bean's equals, and remove takes out only the
                        // first match.
                        if (CommonSelectedList.contains(bean)) {
                            CommonSelectedList.remove(bean);
                            mRecycleSelectedAdapter.addAll(CommonSelectedList);
                            mRecycleSelectedAdapter.notifyDataSetChanged();
                            // Here both parts go through %S. With [a, ""] left, the counter reads
                            // (1/9).
                            selected_num.setText(String.format("个性签名(%S/%S)", String.valueOf(CommonSelectedList.size() - 1), "9"));

                        }
                        // Newly added custom tags belong to no tab
                        if (bean.getBeanPosition() < 0) {
                            return;
                        }
                        // As in the group grid adapter, the slot is found by val and the last
                        // match wins. The tag's own group is searched, so deleting works even
                        // while another tab is shown.
                        int slotIndex = -1;
                        for (int i = 0; i < tagsList.get(bean.getBeanPosition()).getTags().size(); i++) {
                            if (bean.getVal() == tagsList.get(bean.getBeanPosition()).getTags().get(i).getVal()) {
                                slotIndex = i;
                            }
                        }
                        // use 0 returns the tag to its group's unused set, so the grid can offer
                        // it again.
                        bean.setUse(0);
                        tagsList.get(bean.getBeanPosition()).getTags().set(slotIndex, bean);
                        // The grid is rebuilt only when the tag's group is the one on screen.
                        // Other groups show the tag when their tab is next selected, since
                        // onTabSelected filters by use.
                        if (bean.getBeanPosition() == mPosition) {
                            if (mRecycleFocusAdapter != null) {
                                mRecycleFocusAdapter.clear();
                            }
                            for (int i = 0; i < tagsList.get(bean.getBeanPosition()).getTags().size(); i++) {
                                if (tagsList.get(bean.getBeanPosition()).getTags().get(i).getUse() == 0) {
                                    mRecycleFocusAdapter.add(tagsList.get(bean.getBeanPosition()).getTags().get(i));
                                }
                            }
                            mRecycleFocusAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }

        };
    }

    /**
     * Adapter for the group grid. Each item shows one unused tag of group mPosition, and tapping
     * it moves the tag to the selected grid.
     */
    public CommonAdapter<TagsListBean.TagsBean> createFocusAdapter() {

        return new CommonAdapter<TagsListBean.TagsBean>(UserTagsInfoActivity.this, R.layout.tag_item) {
            @Override
            protected void convert(ViewHolder holder, TagsListBean.TagsBean bean, int position) {


                RelativeLayout main_content = holder.getView(R.id.main_content);

                holder.setText(R.id.item_name, bean.getTag());
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The limit is checked before anything changes, so a tap at nine real tags
                        // leaves both grids as they are.
                        if (CommonSelectedList.size() > 9) {
                            ToastUtils.ToastShow("最多选择九个标签");
                        } else {
                            // A tag tapped here becomes type 1 whatever group it came from, and
                            // records mPosition as its group so deleting can put it back. It goes
                            // to index 0, so [a, ""] becomes [c, a, ""] and the placeholder stays
                            // last.
                            if (!CommonSelectedList.contains(bean)) {
                                bean.setType(1);
                                bean.setBeanPosition(mPosition);
                                CommonSelectedList.add(0, bean);
                                if (mRecycleSelectedAdapter != null) {
                                    mRecycleSelectedAdapter.clear();
                                }
                                mRecycleSelectedAdapter.addAll(CommonSelectedList);
                                mRecycleSelectedAdapter.notifyDataSetChanged();
                                selected_num.setText(String.format("个性签名(%S/9)", String.valueOf(CommonSelectedList.size() - 1)));
                            }

                            // Marking the tag used hides it from the grid rebuilt below and from
                            // this group's grid on later tab changes.
                            bean.setUse(1);
                            // This finds the tag's slot in the current tab by val, and the last
                            // match wins. The bean must belong to tab mPosition; otherwise slotIndex
                            // stays -1 and set throws IndexOutOfBoundsException.
                            int slotIndex = -1;
                            for (int i = 0; i < tagsList.get(mPosition).getTags().size(); i++) {
                                if (bean.getVal() == tagsList.get(mPosition).getTags().get(i).getVal()) {
                                    slotIndex = i;
                                }
                            }
                            tagsList.get(mPosition).getTags().set(slotIndex, bean);
                            if (mRecycleFocusAdapter != null) {
                                mRecycleFocusAdapter.clear();
                            }
                            // The grid is rebuilt from the group instead of removing one item, so
                            // it shows exactly the group's use == 0 tags.
                            for (int i = 0; i < tagsList.get(mPosition).getTags().size(); i++) {
                                if (tagsList.get(mPosition).getTags().get(i).getUse() == 0) {
                                    mRecycleFocusAdapter.add(tagsList.get(mPosition).getTags().get(i));
                                }
                            }
                            mRecycleFocusAdapter.notifyDataSetChanged();
                        }


                    }
                });
            }

        };
    }

    /**
     * @describe 评论框布局
     */
    private void initKeyboard() {
        // The send action is consumed in both branches. Blank or whitespace-only text shows a
        // toast, and otherwise nothing more happens here, since tags are submitted only through
        // the soft_cancel button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
        // keyBoardShow does nothing, because the input row is shown by IsSoft.
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Closing the keyboard, whether by the user or by IsSoft(false), discards the
                // typed text and hides the input row, so a half-typed tag is not kept.
                editText.setText("");
                input_edit_true.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @describe 评论框开关
     */
    private void IsSoft(boolean show) {
        // Shows or hides the input row together with the keyboard. True comes from a tap on the
        // placeholder; false comes after a reply from the sensitive-word check.
        if (show) {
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
     * Tag groups in tab order. A tag's beanPosition indexes this list, so it must keep the order
     * in which the tabs were added.
     */
    List<TagsListBean> tagsList = new ArrayList<>();
    /**
     * Numeric vals of type 1 tags, rebuilt at save time.
     */
    private List<Integer> tagsSelectedList = new ArrayList<>();
    /**
     * Texts of type 2 tags, including an empty string for the placeholder, rebuilt at save time.
     */
    private List<String> selfSelectedList = new ArrayList<>();
    /**
     * What the selected grid shows: the selected tags followed by a blank placeholder, which every
     * count subtracts.
     */
    private List<TagsListBean.TagsBean> CommonSelectedList = new ArrayList<>();
    /**
     * During loading this receives a tag's group once per selected tag, so a group with two
     * selected tags is added twice.
     */
    private List<TagsListBean> CommonSelectedOldList = new ArrayList<>();
    /**
     * Index of the tab, and of the tagsList group, currently shown in the grid.
     */
    int mPosition = 0;
    List<TagsListBean.TagsBean> defaultTag = new ArrayList<>();

    /**
     * Loads the tag groups, creates one tab per group, and builds the selected list from the tags
     * the server already marks as used. The lists are reset only on a 200 reply that carries a
     * data array.
     */
    private void getAllTagsList() {
        APIRequest.getRequestInterface().getOwnTagsList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        new ErrorObserver<Response<JsonObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Response<JsonObject> jsonObjectResponse) {
                                try {
                                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                                    JsonObject mResponse = jsonObjectResponse.body();
                                    if (mResponse != null) {
                                        int code = 500;
                                        if (mResponse.has("code")) {
                                            code = mResponse.get("code").getAsInt();
                                        }
                                        JsonArray response = null;
                                        // A reply with code 200 but no data field leaves the
                                        // existing lists and tabs untouched.
                                        if (mResponse.has("data")) {
                                            response = mResponse.getAsJsonArray("data");
                                        }
                                        if (code == 200) {
                                            if (response != null) {
                                                // Only these three lists are cleared.
                                                // tagsSelectedList and selfSelectedList are appended
                                                // to below, but onViewClicked clears them before
                                                // each save.
                                                if (CommonSelectedList != null) {
                                                    CommonSelectedList.clear();
                                                }
                                                if (CommonSelectedOldList != null) {
                                                    CommonSelectedOldList.clear();
                                                }
                                                if (tagsList != null) {
                                                    tagsList.clear();
                                                }
                                                for (int i = 0; i < response.size(); i++) {
                                                    TagsListBean Bean = new Gson().fromJson(response.get(i), TagsListBean.class);
                                                    // The tab is added before its group is stored, which
                                                    // is why onTabSelected compares the position with
                                                    // tagsList.size().
                                                    mTab.addTab(mTab.newTab());
                                                    // A fresh list for every group, so only the one from
                                                    // the last iteration survives the loop. It stays
                                                    // empty until the placeholder is added below.
                                                    defaultTag = new ArrayList<>();
                                                    // The group named "自定义" holds custom tags: its used
                                                    // tags become type 2 and are appended in load order.
                                                    // Used tags of every other group become type 1 and
                                                    // are pushed to the front.
                                                    if ("自定义".equalsIgnoreCase(Bean.getName())) {
                                                        for (int j = 0; j < Bean.getTags().size(); j++) {
                                                            if (Bean.getTags().get(j).getUse() == 0) {
                                                                Bean.getTags().get(j).setSelect(false);
                                                            } else {
                                                                Bean.getTags().get(j).setType(2);
                                                                Bean.getTags().get(j).setBeanPosition(i);
                                                                CommonSelectedList.add((Bean.getTags().get(j)));
                                                                CommonSelectedOldList.add(Bean);
                                                                selfSelectedList.add(Bean.getTags().get(j).getTag());
                                                                Bean.getTags().get(j).setSelect(true);
                                                            }
                                                        }
                                                    } else {
                                                        for (int j = 0; j < Bean.getTags().size(); j++) {
                                                            if (Bean.getTags().get(j).getUse() == 0) {
                                                                Bean.getTags().get(j).setSelect(false);
                                                            } else {
                                                                Bean.getTags().get(j).setType(1);
                                                                Bean.getTags().get(j).setBeanPosition(i);
                                                                // Pushing to index 0 reverses load order. Used tags
                                                                // a and b in group 0 and c in group 1 give [c, b,
                                                                // a], and a used custom tag x then follows as [c, b,
                                                                // a, x].
                                                                CommonSelectedList.add(0, (Bean.getTags().get(j)));
                                                                CommonSelectedOldList.add(Bean);
                                                                tagsSelectedList.add(Bean.getTags().get(j).getVal());
                                                                Bean.getTags().get(j).setSelect(true);
                                                            }
                                                        }
                                                    }
                                                    tagsList.add(Bean);

                                                }

                                                // The placeholder: empty text hides its delete
                                                // button and makes a tap open the input row, and
                                                // group index -1 keeps deletion away from tagsList.
                                                TagsListBean.TagsBean tagsBean = new TagsListBean.TagsBean();
                                                tagsBean.setSelect(false);
                                                tagsBean.setTag("");
                                                tagsBean.setType(2);
                                                tagsBean.setBeanPosition(-1);
                                                defaultTag.add(tagsBean);
                                                // Fills the grid for group 0 by hand, since the tab
                                                // listener skipped the first tab. mPosition still
                                                // holds its initial 0 at this point.
                                                if (tagsList != null && tagsList.size() > 0) {
                                                    if (mRecycleFocusAdapter != null) {
                                                        mRecycleFocusAdapter.clear();
                                                    }
                                                    for (int i = 0; i < tagsList.get(0).getTags().size(); i++) {
                                                        if (tagsList.get(0).getTags().get(i).getUse() == 0) {
                                                            mRecycleFocusAdapter.add(tagsList.get(0).getTags().get(i));
                                                        }
                                                    }
                                                    mRecycleFocusAdapter.notifyDataSetChanged();
                                                }
                                                // Appending defaultTag after the loop puts the
                                                // placeholder last, so [c, b, a, x, ""] shows (4/9).
                                                CommonSelectedList.addAll(defaultTag);
                                                selected_num.setText(String.format("个性签名(%S/9)", String.valueOf(CommonSelectedList.size() - 1)));
                                                if (mRecycleSelectedAdapter != null) {
                                                    mRecycleSelectedAdapter.clear();
                                                }
                                                mRecycleSelectedAdapter.addAll(CommonSelectedList);
                                                mRecycleSelectedAdapter.notifyDataSetChanged();
                                                // Titles are set afterwards by index, which relies
                                                // on the tab at index i having been added for group
                                                // i in the loop above.
                                                for (int i = 0; i < tagsList.size(); i++) {
                                                    mTab.getTabAt(i).setText(tagsList.get(i).getName());
                                                }
                                            }

                                        }
                                    } else {
                                        if (responseBody != null) {
                                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                        } else {
                                            ToastUtils.ToastShow("网络连接错误,请重试");
                                        }
                                    }
                                } catch (IOException exception) {
                                    exception.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }


}
