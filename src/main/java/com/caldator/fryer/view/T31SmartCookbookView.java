/*
 * Callbacks for the recipe-browsing screen in three pairs: categories loaded, a book loaded and a
 * favourite set, each either succeeding with its data or failing with a message.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

public interface T31SmartCookbookView extends BaseView {
    void getCategorySuccess(List<CategoryBean> list);

    void getCategoryFailed(String errMsg);

    void getBookBeanSuccess(BookBean bookBean);

    void getBookBeanFailed(String errMsg);

    void setFavoriteSuccess();

    void setFavoriteFailed(String errMsg);
}
