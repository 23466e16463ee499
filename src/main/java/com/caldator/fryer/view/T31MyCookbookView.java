/*
 * Callbacks for the user's own cookbook screen: loading its MyBookBean and deleting, each
 * succeeding or failing with a message.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.MyBookBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31MyCookbookView extends BaseView {
    void getBookSuccess(MyBookBean bookBean);

    void getBookFailed(String errMsg);

    void deleteSuccess();

    void deleteFailed(String errMsg);
}
