/*
 * Lists the users a device is shared with and lets one be removed; the list loads through the
 * presenter with the stored token and username plus devId, and each successful delete reloads it.
 */
package com.caldator.robot.activity.tuyarobot;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.adapter.TuyaManageUserAdapter;
import com.caldator.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.caldator.robot.bean.ShareUsers;
import com.caldator.robot.presenter.TuyaManageUserPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.TuyaManageUserView;

import java.util.ArrayList;
import java.util.List;

public class TuyaManageUserActivity extends MvpActivity<TuyaManageUserPresenter> implements TuyaManageUserView {
    /**
     * Both view fields are bound before initView runs, and initView dereferences both.
     */
    RecyclerView rv_manage_user;
    Titlebar titlebar_manage_user;

    /**
     * Backing list handed to the adapter; it is refilled in place so the adapter keeps seeing the
     * same object.
     */
    private List<ShareUsers> shareUsers = new ArrayList<>();

    private TuyaManageUserAdapter adapter;

    /**
     * Device id sent with every presenter call; null when the launching intent supplied none.
     */
    String devId;


    void initView() {
        setStatusBar();
        titlebar_manage_user.setLeftTitleClickListener(v -> finish());

        rv_manage_user.setLayoutManager(new LinearLayoutManager(this));
        rv_manage_user.addItemDecoration(new VerticalItemDecoration(3));
        adapter = new TuyaManageUserAdapter(R.layout.share_users_item, shareUsers);
        // Looks up the user by adapter position at click time, so it targets the row as currently
        // listed.
        adapter.setOnItemChildClickListener((adapter, view, position) -> showConfirmDialog(shareUsers.get(position)));
        rv_manage_user.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        presenter.getShareUsers(sharedPreferences.token().get(), sharedPreferences.username().get(), devId);
    }

    /**
     * 显示删除弹窗
     */
    private void showConfirmDialog(ShareUsers shareUsers) {
        SelectDialog.show(this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_delete_share_users),
                getString(R.string.pc_connect_sure),
                (dialog, which) -> {
                    // Only the confirm button deletes; cancel does nothing and the dialog can also
                    // be dismissed.
                    presenter.deleteShareUsers(sharedPreferences.token().get(), sharedPreferences.username().get(), shareUsers.getUsername(), devId);
                },
                getString(R.string.cancel),
                (dialog, which) -> {
                }).setCanCancel(true);
    }

    @Override
    protected TuyaManageUserPresenter createPresenter() {
        return new TuyaManageUserPresenter(this, this);
    }

    @Override
    public void getDataFail(String message) {
        ToastUtils.showShort(message);
    }


    @Override
    public void getShareUsersSucceed(List<ShareUsers> shareUsers) {
        // Clear then addAll instead of reassigning, because the adapter holds this list; an empty
        // result leaves an empty list.
        this.shareUsers.clear();
        this.shareUsers.addAll(shareUsers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteShareUsersSucceed() {
        // Posts devId with code 1046 so other listeners learn of the removal before the list
        // reloads.
        EventBusUtils.sendEventMsg(1046, devId);
        ToastUtils.showShort(getResources().getString(R.string.pc_delete_share_users_succeed));
        loadData();
    }

}
