/*
 * Lists the user's own recipes page by page with pull-to-refresh and load-more, and lets each one
 * be opened, edited or deleted. A refresh resets page to 1 and offset to limit, while load-more
 * raises both until offset reaches the totalCount from the last reply; getBookSuccess clears mList
 * only for page 1 and otherwise appends. An edit tap on a row stores its position in
 * deletePosition and shows an options popup: its first choice opens the create screen with that
 * item, and its second asks the presenter to delete it, with deleteSuccess and deleteFailed ending
 * that round. A RESULT_OK coming back under request code 18 triggers a fresh refresh.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.adapter.T31MyCookbookAdapter;
import com.caldator.fryer.bean.MyBookBean;
import com.caldator.fryer.model.T31MyCookbookModel;
import com.caldator.fryer.popup.T31OptionsPopWindow;
import com.caldator.fryer.presenter.T31MyCookbookPresenter;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.view.T31MyCookbookView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的菜谱
 */
public class T31MyCookbookActivity extends BaseMvpActivity<T31MyCookbookModel, T31MyCookbookView, T31MyCookbookPresenter>
    implements T31MyCookbookView {

    private MaterialHeader header;
    private BallPulseFooter footer;
    private RecyclerView recycle;
    private TextView createText;
    private Titlebar titlebar;
    private List<MyBookBean.ListBean> mList = new ArrayList<>();
    private T31MyCookbookAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number last requested; 1 after a refresh.
     */
    private int page;
    /**
     * Number of items covered by the pages requested so far, compared with totalCount to decide
     * when paging stops.
     */
    private int offset = 0;
    /**
     * Page size passed to every getMyBookList call.
     */
    private final int limit = 10;
    private LinearLayout noData;
    /**
     * Total reported by the latest successful reply; it is 0 until then, so load-more does nothing
     * before the first page arrives.
     */
    private int totalCount;
    private T31OptionsPopWindow optionsPopWindow;
    /**
     * Position of the row whose options popup was opened; both popup choices read it, not only
     * delete, and it returns to -1 once a delete finishes.
     */
    private int deletePosition = -1;

    @Override
    public T31MyCookbookPresenter initPresenter() {
        return new T31MyCookbookPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_my_cookbook;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        titlebar = (Titlebar) findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        recycle = findViewById(R.id.t31_my_cookbook_recyclerview);
        createText = findViewById(R.id.t31_my_cookbook_create);
        noData = findViewById(R.id.t31_no_data);
        refreshLayout = findViewById(R.id.t31_cookbook_refreshLayout);
        header = findViewById(R.id.t31_cookbook_header);
        footer = findViewById(R.id.t31_cookbook_footer);
        initRefreshLayout();
        initAdapter();
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
        // Rapid repeat taps are dropped by FryerUtils.isFastClick; the create screen opens with no
        // item, unlike the popup's first choice, which passes the selected one.
        createText.setOnClickListener(v -> {
            if (FryerUtils.isFastClick()) {
                return;
            }
            T31CreateCookbookActivity.skip(this, null);
        });

        // Built once here together with its listener, and onItemEditClick reuses this instance.
        optionsPopWindow = new T31OptionsPopWindow(this, false);
        optionsPopWindow.setPopClickListener(new T31OptionsPopWindow.OnPopClickListener() {
            @Override
            public void onFirst() {
                T31CreateCookbookActivity.skip(T31MyCookbookActivity.this, mList.get(deletePosition));
            }

            @Override
            public void onSecond() {
                mPresenter.deleteMyBookList(mList.get(deletePosition).getId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 when a screen started with request code 18 comes back with
        // RESULT_OK.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    private void initAdapter() {
        adapter = new T31MyCookbookAdapter(this, mList);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        adapter.setClickListener(new T31MyCookbookAdapter.OnItemClickListener() {
            @Override
            public void onItemImageClick(int position) {
                T31MyCookbookDetailsActivity.skip(T31MyCookbookActivity.this, mList.get(position));
            }

            @Override
            public void onItemEditClick(View view, int position) {
                if (optionsPopWindow == null) {
                    optionsPopWindow = new T31OptionsPopWindow(T31MyCookbookActivity.this, false);
                }
                optionsPopWindow.show(view);
                // Stored after show, because the popup choices read it only later, when the user
                // taps one.
                deletePosition = position;
            }
        });
    }

    private void initRefreshLayout() {
        footer.setAnimatingColor(getResources().getColor(R.color.color_3c7dea));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            offset = limit;
            mPresenter.getMyBookList(page, limit);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example with 25 items: a refresh asks for page 1 and sets offset 10; load-more moves
            // to page 2 with offset 20, then page 3 with offset 30; the next load-more sees 30 >=
            // 25 and only ends the loading animation.
            if (offset >= totalCount){
                refreshLayout.finishLoadMore();
                return;
            }
            offset += limit;
            page++;
            mPresenter.getMyBookList(page, limit);
        });
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, T31MyCookbookActivity.class);
        context.startActivity(intent);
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
                if (FryerOpen.DEVICE_ID.equals(eventData.getDevId())){
                    finish();
                }
                break;
        }
    }

    @Override
    public void getBookSuccess(MyBookBean bookBean) {
        // Only a first-page reply replaces the list; later pages are appended to what is already
        // shown.
        if (page == 1) {
            mList.clear();
        }
        totalCount = bookBean.getTotal();
        List<MyBookBean.ListBean> list = bookBean.getList();
        mList.addAll(list);
        noData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        // Both finish calls run because this one callback serves refresh and load-more alike.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getBookFailed(String errMsg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed load-more steps back, so the next one asks for the same page again.
        if (page > 1) {
            // For example, a failed request for page 3 with offset 30 returns to page 2 and offset
            // 20.
            page--;
            offset -= limit;
        }
        ToastUtils.getDefaultMaker().show(errMsg);
    }

    @Override
    public void deleteSuccess() {
        if (deletePosition != -1) {
            // Removes the row locally rather than reloading; totalCount and offset are left as
            // they were until the next refresh.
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
