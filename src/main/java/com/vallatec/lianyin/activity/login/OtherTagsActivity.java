/*
 * Shows the tags of a user passed in through the intent as a read-only three-column grid, all
 * drawn in the selected style. initRecycle fills one adapter from the UserBean and skips any tag
 * that contains '#'. A second adapter factory styles tag items by their selection flag, and gives
 * empty tags a blank placeholder look in the group whose name matches a fixed literal. The title
 * back button closes the screen, and a failed permission request 1001 shows a toast.
 */
package com.vallatec.lianyin.activity.login;

import android.content.Intent;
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

import com.vallatec.kwan.bean.TagsListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class OtherTagsActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Adapter behind the grid; its items are the tag strings of userBean.
     */
    CommonAdapter<String> mRecycleFocusAdapter;
    CommonAdapter<String> mRecycleItemAdapter;
    /**
     * Read from the "userBean" extra; when it is null the grid stays empty.
     */
    private UserBean userBean;
    private List<Integer> tagsSelectedList = new ArrayList<>();
    private List<String> selfSelectedList = new ArrayList<>();
    List<TagsListBean> tagsList = new ArrayList<>();
    List<TagsListBean.TagsBean> defaultTag = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // The cast expects a UserBean; a missing extra yields null, which initRecycle tolerates.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        initRecycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tags_other;
    }

    @OnClick({R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] per, int[] grantResults) {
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


    private void initRecycle() {
        mRecycleFocusAdapter = createFocusAdapter();
        // Three equal columns laid out top to bottom; the variable is typed as LinearLayoutManager
        // because GridLayoutManager extends it.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(linearLayoutManager);
        // Both the bean and its tag list are checked, so a missing extra or a user with no tags
        // leaves the adapter empty. For example, tags [a, #b, c] show a and c.
        if (userBean != null && userBean.getTags() != null) {
            for (int i = 0; i < userBean.getTags().size(); i++) {
                // tags containing '#' are not shown
                if (userBean.getTags().get(i).indexOf("#") == -1) {
                    mRecycleFocusAdapter.add(userBean.getTags().get(i));
                }
            }
        }
        mRecycler.setAdapter(mRecycleFocusAdapter);
    }

    public CommonAdapter<String> createFocusAdapter() {
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.tag_item) {
            @Override
            protected void convert(ViewHolder viewHolder, final String bean, final int position) {
                final RelativeLayout main_content = (RelativeLayout) viewHolder.getView(R.id.main_content);
                final TextView item_name = (TextView) viewHolder.getView(R.id.item_name);
                main_content.setBackgroundResource(R.mipmap.tags_selected);
                item_name.setTextColor(getResources().getColor(R.color.white));
                item_name.setText(bean);
            }
        };
        return adapter;
    }

    /**
     * oldBean is the group the items belong to, and its name decides which branch convert takes.
     */
    public CommonAdapter<TagsListBean.TagsBean> createItemAdapter(final int oldPosition, final TagsListBean oldBean) {
        CommonAdapter<TagsListBean.TagsBean> adapter = new CommonAdapter<TagsListBean.TagsBean>(this, R.layout.tag_item) {
            @Override
            protected void convert(final ViewHolder viewHolder, final TagsListBean.TagsBean bean, final int position) {
                final RelativeLayout main_content = (RelativeLayout) viewHolder.getView(R.id.main_content);
                // Case-insensitive match against the group name literal; only in that group is an
                // empty tag drawn as a blank placeholder with no text.
                if ("自定义".equalsIgnoreCase(oldBean.getName())) {
                    final TextView item_name = (TextView) viewHolder.getView(R.id.item_name);
                    if (StringUtil.isEmpty(bean.getTag())) {
                        item_name.setText("");
                        main_content.setBackgroundResource(R.mipmap.tags_select_null);
                    } else {
                        // Selected items get white text on the selected background; the rest get
                        // dark text on the plain tag background.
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
                    // Items in other groups always show their tag text and are styled only by
                    // isSelect.
                    final TextView item_name = (TextView) viewHolder.getView(R.id.item_name);
                    if (bean.isSelect()) {
                        item_name.setTextColor(getResources().getColor(R.color.white));
                        main_content.setBackgroundResource(R.mipmap.tags_selected);
                    } else {
                        item_name.setTextColor(getResources().getColor(R.color.common_373737));
                        main_content.setBackgroundResource(R.mipmap.tags_select);
                    }
                    item_name.setText(bean.getTag());
                }
            }
        };
        return adapter;
    }
}
