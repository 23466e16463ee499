/*
 * Callbacks for the favourites screen: loading the book and deleting, each with success or a
 * failure message.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.BookBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31MyCollectionView extends BaseView {
    void getMyFavoriteSuccess(BookBean bookBean);

    void getMyFavoriteFailed(String errMsg);

    void deleteSuccess();

    void deleteFailed(String errMsg);
}
