/*
 * Lists share invitations. initView asks the presenter for page 1, and getShareMessageSucceed
 * rebuilds the list from scratch with one inflated row per item; only unanswered rows get accept
 * and decline buttons. A successful answer posts event 1050 and fetches the same page again, so
 * the list is redrawn with the new status. Failures show the presenter's message as a toast.
 */
package com.caldator.robot.activity.system.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.MessageReceived;
import com.caldator.robot.presenter.system.message.MessageReceivedPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.system.message.MessageReceivedView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Invitations to devices other accounts share with this one, each to accept or decline (an answered
 * one shows its answer). Opened
 * from the messages screen and from a "shareDevice" push.
 */
@EActivity(R.layout.activity_message_received)
public class MessageReceivedActivity extends MvpActivity<MessageReceivedPresenter> implements MessageReceivedView {

    /**
     * Share messages are type 1; the first page of 20 is shown.
     */
    static final int SHARE_TYPE = 1;
    static final int PAGE_SIZE = 20;

    @ViewById
    Titlebar titlebar_message_received;
    @ViewById
    LinearLayout ll_message_list;
    @ViewById
    View tv_message_empty;

    @Override
    protected MessageReceivedPresenter createPresenter() {
        return new MessageReceivedPresenter(this, this);
    }

    @AfterViews
    void initView() {
        titlebar_message_received.setLeftTitleClickListener(v -> finish());
        presenter.getShareMessage(1, PAGE_SIZE, SHARE_TYPE);
    }

    @Override
    public void getShareMessageSucceed(MessageReceived data) {
        // Clearing first keeps a reload after an answer from stacking a second copy of every row.
        ll_message_list.removeAllViews();
        // A null response, a null content list and an empty one all end here, with the empty view
        // shown.
        boolean empty = data == null || data.getContent() == null || data.getContent().isEmpty();
        tv_message_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (MessageReceived.ContentBean item : data.getContent()) {
            // Inflated with the list as parent for its layout params but not attached; addView
            // below attaches it.
            View row = LayoutInflater.from(this).inflate(R.layout.item_message_received, ll_message_list, false);
            ((TextView) row.findViewById(R.id.tv_message_text)).setText(
                    getString(R.string.robot_core_share_invite, item.getShareUser(), item.getRobotName()));
            TextView agree = row.findViewById(R.id.tv_message_agree);
            // Status 0 is unanswered and gets both click handlers.
            if (item.getStatus() != 0) {
                // answered (1 accepted, 2 declined): the answer in place of the two buttons
                agree.setText(item.getStatus() == 1 ? R.string.robot_core_accepted : R.string.robot_core_declined);
                agree.setEnabled(false);
                row.findViewById(R.id.tv_message_refuse).setVisibility(View.GONE);
            } else {
                // Each lambda captures its own item, so a tap answers that row's id and cleanId;
                // true accepts and false declines.
                agree.setOnClickListener(v -> presenter.shareRobotAffirm(item.getId(), item.getCleanId(), true));
                row.findViewById(R.id.tv_message_refuse).setOnClickListener(v ->
                        presenter.shareRobotAffirm(item.getId(), item.getCleanId(), false));
            }
            ll_message_list.addView(row);
        }
    }

    @Override
    public void shareRobotAffirmSucceed() {
        // The device list reloads (an accepted device shows there) and so does this list.
        EventBusUtils.sendEventMsg(1050);
        // Same arguments as initView, so the first page is fetched again.
        presenter.getShareMessage(1, PAGE_SIZE, SHARE_TYPE);
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }
}
