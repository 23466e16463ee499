/*
 * Callbacks for creating a recipe: the result of the picture upload, which carries its URL holder,
 * and the result of saving the recipe itself.
 */
package com.caldator.fryer.view;

import com.caldator.fryer.bean.ImageBean;
import com.ps.app.main.lib.uiview.BaseView;

public interface T31CreateCookbookView extends BaseView {
    void uploadSuccess(ImageBean imageBean);

    void uploadFailed(String errMsg);

    void createSuccess();

    void createFailed(String errMsg);
}
