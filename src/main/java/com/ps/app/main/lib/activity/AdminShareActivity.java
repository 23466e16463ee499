/*
 * Screen that lists the users a device is shared with and lets the owner remove one by swiping a
 * row. skip starts it with a home id and device id as extras, and initData reads them and asks the
 * presenter for the shared users. The presenter's callbacks fill or shrink mList, which the
 * adapter shows directly. Tapping a row's delete item records selectPosition and shows a confirm
 * popup, and confirming asks the presenter to remove that member. The empty-state view is
 * refreshed after each callback.
 */
package com.ps.app.main.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.adapter.AdminShareAdapter;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.model.AdminShareModel;
import com.ps.app.main.lib.presenter.AdminSharePresenter;
import com.ps.app.main.lib.view.AdminShareView;
import com.ps.app.main.lib.view.CommonSettingPopWindow;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员共享用户管理
 */
public class AdminShareActivity extends BaseMvpActivity<AdminShareModel, AdminShareView, AdminSharePresenter> implements
        AdminShareView {

    private Titlebar titlebar;

    private SwipeRecyclerView recycle;

    /**
     * This instance is handed to the adapter, so it is changed in place and never reassigned; the
     * adapter shows the changes after a notify call.
     */
    private List<SharedUserInfoBean> mList = new ArrayList<>();

    private AdminShareAdapter adapter;

    private LinearLayout noData;

    // 表示未选中 > -1、大于等于0表示选中
    private int selectPosition = -1;

    /**
     * Confirm popup whose onSure removes the member at selectPosition.
     */
    private CommonSettingPopWindow removePopWindow;

    private SwipeMenuItem deleteItem;

    /**
     * Read from the launch extras set by skip; homeId falls back to 0 when the extra is absent.
     */
    private long homeId;
    private String devId;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public AdminSharePresenter initPresenter() {
        return new AdminSharePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_admin_share;
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        recycle = findViewById(R.id.t31_swipe_recyclerview);
        noData = findViewById(R.id.t31_no_data);
        initRecycle();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        homeId = intent.getLongExtra("home_id", 0L);
        devId = intent.getStringExtra("device_id");
        LogUtils.d("homeId = " + homeId + "，devId = " + devId);
        // The fetch only runs when a home id came in; with 0 no request is made, mList stays empty
        // and no callback updates noData.
        if (homeId != 0) {
            // 获取分享用户列表
            mPresenter.getShareUser(devId);
        }

        removePopWindow = new CommonSettingPopWindow(this,
                getString(R.string.t31_pop_unbind),
                getString(R.string.t31_pop_unbind_delete));
        removePopWindow.setPopClickListener(new CommonSettingPopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                // Relies on selectPosition having been set by the menu listener just before the
                // popup opened.
                mPresenter.removeShare(devId, mList.get(selectPosition).getMemeberId());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initRecycle() {
        adapter = new AdminShareAdapter(this, mList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setOnItemClickListener((itemView, position) -> LogUtils.d("onItemClick"));

        // 设置右边菜单属性，并在中心区域中显示图片
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            // The creator runs per row, so this field only holds the most recently built item.
            deleteItem = new SwipeMenuItem(AdminShareActivity.this);
            deleteItem.setImage(R.drawable.svg_delete_red);
            deleteItem.setBackgroundColor(getResources().getColor(R.color.color_fc3d39));
            deleteItem.setWidth(240);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 菜单显示在右边
        };

        recycle.setSwipeMenuCreator(mSwipeMenuCreator);

        OnItemMenuClickListener mItemMenuClickListener = (closeable, adapterPosition) -> {
            // The menu is closed before the popup opens so the row doesn't stay swiped open.
            closeable.closeMenu();
            LogUtils.d("onDeleteItemClick = " + adapterPosition);
            // The adapter position indexes mList directly because the adapter is built on that
            // same list.
            selectPosition = adapterPosition;
            removePopWindow.show(titlebar);
        };
        recycle.setOnItemMenuClickListener(mItemMenuClickListener);
        recycle.setAdapter(adapter);
    }

    public static void skip(Context context, long homeId, String devId) {
        Intent intent = new Intent(context, AdminShareActivity.class);
        intent.putExtra("home_id", homeId);
        intent.putExtra("device_id", devId);
        context.startActivity(intent);
    }

    @Override
    public void getShareUserSuccess(List<SharedUserInfoBean> list) {
        // Appends to what mList already holds; for example, an empty list plus 3 incoming users
        // gives a size of 3 and hides noData.
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getShareUserError(String code, String error) {
        noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeShareSuccess() {
        // -1 means no row is chosen. Removing index 1 from 3 users leaves 2, and the old index 2
        // becomes 1. Resetting afterwards means a later success without a new selection removes
        // nothing.
        if (selectPosition != -1) {
            mList.remove(selectPosition);
            adapter.notifyDataSetChanged();
            noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
            selectPosition = -1;
        }
    }

    @Override
    public void removeShareError(String error) {
        // The selection is cleared on failure too, so the next delete starts fresh; the list
        // itself is left unchanged.
        selectPosition = -1;
        noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        ToastUtils.getDefaultMaker().show(error);
    }
}
