/*
 * Shows the user's favourite recipes in a swipe list with pull-to-refresh, and removes one at a
 * time through a delete button revealed by swiping. initData starts an automatic refresh whose
 * listener asks the presenter for the favourites of FryerOpen.USER_ID, and the results come back
 * through the view callbacks below, which refill mList and toggle the empty-state view. Deleting
 * takes two steps: the menu click records deletePosition and asks for the removal, then
 * deleteSuccess or deleteFailed clears it. After any successful delete, leaving the screen reports
 * RESULT_OK so the caller can reload.
 */
package com.caldator.fryer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.adapter.T31MyCollectionAdapter;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.model.T31MyCollectionModel;
import com.caldator.fryer.presenter.T31MyCollectionPresenter;
import com.caldator.fryer.view.T31MyCollectionView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏
 */
public class T31MyCollectionActivity extends BaseMvpActivity<T31MyCollectionModel, T31MyCollectionView, T31MyCollectionPresenter>
    implements T31MyCollectionView {


    private SwipeRecyclerView recycle;
    private LinearLayout noData;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same instance.
     */
    private List<BookBean.ListBean> mList = new ArrayList<>();
    private T31MyCollectionAdapter adapter;
    private SwipeMenuItem deleteItem;
    /**
     * -1 means no delete is in flight; otherwise it holds the adapter position sent to the
     * presenter, which deleteSuccess then removes locally.
     */
    private int deletePosition = -1;
    private RefreshLayout refreshLayout;
    /**
     * Becomes true after the first successful delete and stays true; it decides whether leaving
     * reports RESULT_OK.
     */
    private boolean deleteItemOk;

    @Override
    public T31MyCollectionPresenter initPresenter() {
        return new T31MyCollectionPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_my_collection;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar title = (Titlebar) findViewById(R.id.t31_title_bar);
        // Mirrors onKeyDown: RESULT_OK is set only when something was deleted, otherwise the
        // screen finishes with the default result.
        title.setLeftTitleClickListener(v -> {
            if (deleteItemOk) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
        recycle = findViewById(R.id.t31_swipe_recyclerview);
        noData = findViewById(R.id.t31_no_data);
        initRecycle();
        refreshLayout = findViewById(R.id.t31_cookbook_refreshLayout);
        MaterialHeader header = findViewById(R.id.t31_cookbook_header);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.getMyFavorite(FryerOpen.USER_ID);
        });
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }



    private void initRecycle() {
        adapter = new T31MyCollectionAdapter(this, mList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setOnItemClickListener((view, adapterPosition) -> {
            LogUtils.d("onItemClick");
            T31CookbookDetailsActivity.skip(this, mList.get(adapterPosition));
        });
        // Runs for each row and adds one right-side item, 210 wide and full height, with the red
        // delete icon; deleteItem is replaced on every call, so it only refers to the last row
        // built.
        SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {
            deleteItem = new SwipeMenuItem(T31MyCollectionActivity.this);
            deleteItem.setImage(R.drawable.svg_delete_red);
            deleteItem.setBackgroundColor(getResources().getColor(R.color.color_f8f7fc));
            deleteItem.setWidth(210);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);

        };
        recycle.setSwipeMenuCreator(swipeMenuCreator);
        OnItemMenuClickListener onItemMenuClickListener = (closeable, adapterPosition) -> {
            closeable.closeMenu();
            // A second delete tap while one is pending is ignored, so deletePosition cannot be
            // overwritten before deleteSuccess uses it.
            if (deletePosition != -1) {
                return;
            }
            LogUtils.d("onDeleteItemClick = " + adapterPosition);
            deletePosition = adapterPosition;
            mPresenter.deleteFavorite(mList.get(adapterPosition).getId());
        };
        recycle.setOnItemMenuClickListener(onItemMenuClickListener);
        recycle.setAdapter(adapter);
    }

    public static void skip(Activity activity) {
        Intent intent = new Intent(activity, T31MyCollectionActivity.class);
        // Started for a result under request code 18 so the caller can learn through RESULT_OK
        // that favourites were removed.
        activity.startActivityForResult(intent, 18);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key after a completed delete is consumed here; in every other case the
        // base handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (deleteItemOk) {
                setResult(Activity.RESULT_OK);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        switch (code) {
            // device shared event
            case 263:
                SharedEventBean eventData = (SharedEventBean) event.getData();
                // Closes the screen only when the event names the device held in
                // FryerOpen.DEVICE_ID.
                if (FryerOpen.DEVICE_ID.equals(eventData.getDevId())){
                    finish();
                }
                break;
        }
    }

    @Override
    public void getMyFavoriteSuccess(BookBean bookBean) {
        refreshLayout.finishRefresh();
        // Each success replaces the whole list; there is no paging, so the list mirrors the latest
        // reply.
        mList.clear();
        List<BookBean.ListBean> list = bookBean.getList();
        mList.addAll(list);
        noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyFavoriteFailed(String errMsg) {
        refreshLayout.finishRefresh();
        ToastUtils.getDefaultMaker().show(errMsg);
    }

    @Override
    public void deleteSuccess() {
        if (deletePosition != -1) {
            deleteItemOk = true;
            // Removes the row locally instead of reloading; for example, deleting position 2 of 5
            // leaves 4 rows, and the empty view appears only once none remain.
            mList.remove(deletePosition);
            adapter.notifyDataSetChanged();
            deletePosition = -1;
            noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void deleteFailed(String errMsg) {
        deletePosition = -1;
        ToastUtils.getDefaultMaker().show(errMsg);
    }
}
