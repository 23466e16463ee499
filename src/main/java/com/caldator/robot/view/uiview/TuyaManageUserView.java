package com.caldator.robot.view.uiview;

import com.caldator.robot.bean.ShareUsers;

import java.util.List;

/**
 * Users a Tuya device is shared with.
 */
public interface TuyaManageUserView extends BaseView {
    void getShareUsersSucceed(List<ShareUsers> shareUsers);

    void deleteShareUsersSucceed();
}
