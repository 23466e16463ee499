/*
 * Builds the recipe form as an MVP view. Picking a picture only starts an upload through the
 * presenter, and the returned URL in imageUrl is what gets saved. The temperature and time popups
 * fill the numeric fields. save checks the fields and calls either createBook or modifyBook
 * depending on whether a recipe arrived in the intent. The presenter answers through the view
 * callbacks at the end, and createSuccess closes the screen.
 */
package com.caldator.fryer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.ImageBean;
import com.caldator.fryer.bean.MyBookBean;
import com.caldator.fryer.model.T31CreateCookbookModel;
import com.caldator.fryer.popup.T31OptionsPopWindow;
import com.caldator.fryer.popup.T31WheelViewPopWindow;
import com.caldator.fryer.presenter.T31CreateCookbookPresenter;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.view.T31CreateCookbookView;
import com.lcw.library.imagepicker.ImagePicker;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.view.Titlebar;

import java.util.List;

/**
 * 新建/编辑菜谱: picture (taken or picked, then uploaded), name, description, temperature and
 * time. Saving creates the recipe, or updates it when one was handed in; the caller gets
 * RESULT_OK.
 */
public class T31CreateCookbookActivity extends BaseMvpActivity<T31CreateCookbookModel, T31CreateCookbookView, T31CreateCookbookPresenter>
        implements T31CreateCookbookView {
    /**
     * The request code under which ImagePicker returns the chosen paths to onActivityResult.
     */
    private static final int PICK_IMAGE = 100;

    private ImageView image;
    private EditText nameEt;
    private EditText describeEt;
    private TextView temperatureTv;
    private TextView timeTv;
    /**
     * Null means a new recipe. Otherwise it is the recipe passed through skip, and its id is used
     * by modifyBook.
     */
    private MyBookBean.ListBean bookBean;
    /**
     * Holds a server URL, not a local path. It is set only by uploadSuccess or from the existing
     * recipe.
     */
    private String imageUrl;
    /**
     * Both units are kept for every choice because createBook and modifyBook send both.
     */
    private int temperatureC;
    private int temperatureF;
    private int time;

    @Override
    public T31CreateCookbookPresenter initPresenter() {
        return new T31CreateCookbookPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_create_cookbook;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        // The right title action is the only way to save.
        titlebar.setRightTitleClickListener(v -> save());
        image = findViewById(R.id.t31_create_image);
        nameEt = findViewById(R.id.t31_create_name);
        describeEt = findViewById(R.id.t31_create_describe);
        temperatureTv = findViewById(R.id.t31_create_temperature);
        timeTv = findViewById(R.id.t31_create_time);
        // The first option of the popup opens the picker with the camera shown, and the second
        // without it.
        image.setOnClickListener(v -> {
            T31OptionsPopWindow pop = new T31OptionsPopWindow(this, true);
            pop.setPopClickListener(new T31OptionsPopWindow.OnPopClickListener() {
                @Override
                public void onFirst() {
                    pickImage(true);
                }

                @Override
                public void onSecond() {
                    pickImage(false);
                }
            });
            pop.show(image);
        });
        temperatureTv.setOnClickListener(v -> {
            T31WheelViewPopWindow pop = new T31WheelViewPopWindow(this, false);
            pop.setPopClickListener((value, text) -> {
                // The wheel's value is in the unit currently selected app-wide. The other unit is
                // derived from it, so both fields always come from the same choice.
                if (FryerUtils.isTemperatureC) {
                    temperatureC = value;
                    temperatureF = FryerUtils.getTemperatureF(value);
                } else {
                    temperatureF = value;
                    temperatureC = FryerUtils.getTemperatureC(value);
                }
                temperatureTv.setText(text);
            });
            pop.show(temperatureTv);
        });
        timeTv.setOnClickListener(v -> {
            T31WheelViewPopWindow pop = new T31WheelViewPopWindow(this, true);
            pop.setPopClickListener((value, text) -> {
                // time keeps the raw wheel value, and the popup supplies the display text.
                time = value;
                timeTv.setText(text);
            });
            pop.show(timeTv);
        });
    }

    @Override
    public void initData() {
        // The same "skip_bean" key that skip writes. A null extra leaves the form empty in create
        // mode.
        bookBean = (MyBookBean.ListBean) getIntent().getSerializableExtra("skip_bean");
        // Pre-filling needs the views found in initView, and it also sets imageUrl, so an edit can
        // be saved without a new upload.
        if (bookBean != null) {
            nameEt.setText(bookBean.getName());
            describeEt.setText(bookBean.getDescription());
            imageUrl = bookBean.getPic();
            temperatureC = bookBean.getTemperatureC();
            temperatureF = bookBean.getTemperatureF();
            time = bookBean.getTime();
            // The label is built from the Celsius value passed with the flag true.
            temperatureTv.setText(FryerUtils.getMixText(this, temperatureC, true));
            timeTv.setText(time + " " + getString(R.string.t31_wheel_view_text4));
            FryerUtils.setCircle10Image(this, imageUrl, image);
        }
    }

    private void pickImage(boolean camera) {
        ImagePicker.getInstance()
                .setTitle(getString(R.string.t31_create_picture))
                .showCamera(camera)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .start(this, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // ImagePicker returns the chosen paths under "selectItems".
            List<String> items = data.getStringArrayListExtra("selectItems");
            if (items != null && !items.isEmpty()) {
                // Only the upload starts here. The picture appears and imageUrl changes only in
                // uploadSuccess.
                mPresenter.uploadImage(items.get(0));
            }
        }
    }

    private void save() {
        String name = nameEt.getText().toString().trim();
        // Zero counts as not chosen for time and temperature. imageUrl stays empty on a new recipe
        // until an upload succeeds, so saving during an upload shows the incomplete message.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(imageUrl) || time == 0 || temperatureC == 0) {
            ToastUtils.getDefaultMaker().show(getString(R.string.t31_create_incomplete));
            return;
        }
        // The description may be empty and is not trimmed, unlike the name.
        String description = describeEt.getText().toString();
        if (bookBean == null) {
            mPresenter.createBook(name, description, imageUrl, temperatureC, temperatureF, time);
        } else {
            mPresenter.modifyBook(bookBean.getId(), name, description, imageUrl, temperatureC, temperatureF, time);
        }
    }

    /**
     * Opened with request code 18, which the recipe list answers by reloading.
     */
    public static void skip(Activity activity, MyBookBean.ListBean bean) {
        Intent intent = new Intent(activity, T31CreateCookbookActivity.class);
        intent.putExtra("skip_bean", bean);
        // A null bean opens the form for a new recipe, and a non-null bean opens it for editing.
        activity.startActivityForResult(intent, 18);
    }

    @Override
    public void uploadSuccess(ImageBean imageBean) {
        // The uploaded URL replaces any earlier one, so the last successful upload is what save
        // sends.
        imageUrl = imageBean.getUrl();
        FryerUtils.setCircle10Image(this, imageUrl, image);
    }

    @Override
    public void uploadFailed(String errMsg) {
        ToastUtils.getDefaultMaker().show(errMsg);
    }

    @Override
    public void createSuccess() {
        // RESULT_OK is what the caller checks for under request code 18.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void createFailed(String errMsg) {
        ToastUtils.getDefaultMaker().show(errMsg);
    }
}
