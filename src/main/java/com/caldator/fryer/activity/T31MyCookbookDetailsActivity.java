/*
 * Shows one recipe passed in the intent and offers two actions that both use its time and its
 * temperature in the current unit. Cooking posts a code-265 BaseEvent with a five-entry map and
 * closes the screen. Appointment passes the same values to T31AppointmentActivity.skip.
 */
package com.caldator.fryer.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldator.fryer.R;
import com.caldator.fryer.bean.MyBookBean;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One of the user's own recipes: picture, name, values and description; it starts cooking with
 * the recipe's values (event 265, handled by the home screen) or opens the appointment screen.
 */
public class T31MyCookbookDetailsActivity extends BaseActivity {
    private MyBookBean.ListBean bookBean;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_my_cookbook_details;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        findViewById(R.id.t31_cookbook_details_tv_cooking).setOnClickListener(v -> {
            // isFastClick filters out repeated taps, so a double tap does not post two cooking
            // events.
            if (FryerUtils.isFastClick()) {
                return;
            }
            // LinkedHashMap keeps the five entries in insertion order for whoever reads the event.
            Map<String, Object> map = new LinkedHashMap<>(5);
            map.put("3", "cloud");
            // The unit entry and the temperature entry follow the same app-wide flag, so they
            // always agree.
            map.put("14", FryerUtils.isTemperatureC ? "c" : "f");
            map.put("6", temperature());
            map.put("9", bookBean.getTime());
            map.put("2", true);
            EventBus.getDefault().post(new BaseEvent<>(265, map));
            // The loading view is shown just before finish, and the event's handler takes over
            // from here.
            showTransLoadingView();
            finish();
        });
        findViewById(R.id.t31_cookbook_details_tv_pre).setOnClickListener(v -> {
            if (FryerUtils.isFastClick()) {
                return;
            }
            T31AppointmentActivity.skip(this, "cloud", temperature(), bookBean.getTime(), false, false);
        });
    }

    @Override
    public void initData() {
        // The screen must be started with a recipe under "skip_bean", as skip does. Every line
        // below dereferences bookBean without a check.
        bookBean = (MyBookBean.ListBean) getIntent().getSerializableExtra("skip_bean");
        ((TextView) findViewById(R.id.t31_cookbook_details_tv_name)).setText(bookBean.getName());
        ((TextView) findViewById(R.id.t31_cookbook_details_tv_mix)).setText(FryerUtils.getMixText(this, false,
                bookBean.getTime(), bookBean.getTemperatureC(), bookBean.getTemperatureF()));
        ((TextView) findViewById(R.id.t31_cookbook_details_tv_describe)).setText(bookBean.getDescription());
        FryerUtils.setImage(this, bookBean.getPic(), (ImageView) findViewById(R.id.t31_cookbook_details_bg));
    }

    private int temperature() {
        // The value matches the unit flag read when the map or the appointment is built.
        return FryerUtils.isTemperatureC ? bookBean.getTemperatureC() : bookBean.getTemperatureF();
    }

    public static void skip(Activity activity, MyBookBean.ListBean bean) {
        Intent intent = new Intent(activity, T31MyCookbookDetailsActivity.class);
        intent.putExtra("skip_bean", bean);
        activity.startActivity(intent);
    }
}
