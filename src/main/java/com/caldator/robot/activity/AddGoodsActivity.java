/*
 * Shows the product catalogue in a two-column grid. initView runs once the views are bound. It
 * wires back navigation and the adapter, then fetches the list on an IO thread and hands the
 * result to the main thread. The list object is shared with the adapter, so it is cleared and
 * refilled in place rather than replaced. The request's subscription is kept so that onDestroy can
 * cancel it.
 */
package com.caldator.robot.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.adapter.GoodsListAdapter;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.Result;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * "Add device": the products the server offers; a tap starts the product's binding flow
 * (chosen by its jump value in {@link GoodsListAdapter}).
 */
@EActivity(R.layout.activity_add_goods)
public class AddGoodsActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar_add_goods;
    @ViewById
    RecyclerView rv_goods;

    /**
     * The adapter is given this same list, so replacing the reference would leave the adapter
     * showing a stale list; it is only changed in place.
     */
    private final List<DeviceListInfo.ContentBean> goods = new ArrayList<>();
    private GoodsListAdapter adapter;
    /**
     * Held so that onDestroy can cancel the request; it stays null until initView runs.
     */
    private Subscription goodsSubscription;

    @AfterViews
    void initView() {
        titlebar_add_goods.setLeftTitleClickListener(v -> finish());
        adapter = new GoodsListAdapter(R.layout.item_goods_list, goods);
        adapter.setOnItemClickListener();
        rv_goods.setLayoutManager(new GridLayoutManager(this, 2));
        rv_goods.setAdapter(adapter);
        goodsSubscription = RetrofitManager.remoteService(this).getGoodsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<List<DeviceListInfo.ContentBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort(AddGoodsActivity.this, R.string.pc_request_network_error);
                    }

                    @Override
                    public void onNext(Result<List<DeviceListInfo.ContentBean>> result) {
                        // Code 0 with data counts as success; any other code, or code 0 with null
                        // data, falls through to the message toast.
                        if (result.getCode() == 0 && result.getData() != null) {
                            goods.clear();
                            goods.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(AddGoodsActivity.this, result.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // This is null if the screen is destroyed before its views were bound; unsubscribing stops
        // later callbacks from reaching the adapter of a destroyed screen.
        if (goodsSubscription != null) {
            goodsSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
