/*
 * Callbacks a recipe details screen receives after asking to mark or clear a favourite.
 */
package com.caldator.fryer.view;

import com.ps.app.main.lib.uiview.BaseView;

public interface T31CookbookDetailsView extends BaseView {
    void setFavoriteSuccess();

    void setFavoriteFailed(String result);
}
