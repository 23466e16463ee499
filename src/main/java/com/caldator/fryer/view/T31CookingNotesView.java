/*
 * Callbacks for the cooking records screen: one parsed page of records, or an error text if
 * loading fails.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.CookRecordsBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31CookingNotesView extends BaseView {
    void getRecordSuccess(CookRecordsBean recordsBean);

    void getRecordFailed(String errMsg);
}
