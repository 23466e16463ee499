/*
 * Builds each fragment's view as an empty FrameLayout that the subclass fills in initViews and
 * then loads in initData, both inside onCreateView. Network calls go through sendRequest: a
 * success reaches onRequestResult tagged with the request's identify value, and a failure becomes
 * a toast, but only while the fragment is attached.
 */
package com.zalrerix.control.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.hjq.toast.ToastUtils;

import rx.Subscriber;

/**
 * Fragment base of the Ld module: its view is a frame that initViews fills with addContentLayout
 * (or setContentLayoutRes) before binding; initData follows. sendRequest hands a successful
 * answer's data to onRequestResult under the request's name.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Created anew in each onCreateView, so addContentLayout may only be called from initViews
     * onward.
     */
    private FrameLayout mContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentLayout = new FrameLayout(inflater.getContext());
        // initViews runs before initData, so the content layout is in place when data is bound to
        // it.
        initViews(mContentLayout, savedInstanceState);
        initData(mContentLayout, savedInstanceState);
        return mContentLayout;
    }

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract void initData(View view, Bundle savedInstanceState);

    protected void addContentLayout(int layoutRes) {
        View view = LayoutInflater.from(mContentLayout.getContext()).inflate(layoutRes, mContentLayout, false);
        // Each call adds another child that fills the frame, so a second call stacks a layout on
        // top of the first.
        mContentLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setContentLayoutRes(int layoutRes) {
        addContentLayout(layoutRes);
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    protected void sendRequest(final HttpRequest request) {
        RetrofitUtil.getInstance().setObservable(request.getObservable(), new Subscriber<HttpResponse<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // getString needs an attached fragment, so an error that arrives after the screen
                // is gone is dropped.
                if (isAdded()) {
                    ToastUtils.show(getString(R.string.network_connect_fail));
                }
            }

            @Override
            public void onNext(HttpResponse<Object> response) {
                if (!isAdded()) {
                    return;
                }
                // Code "0" means success; anything else shows code and message, e.g. code "12"
                // with message "busy" toasts "12:busy".
                if ("0".equals(response.getCode())) {
                    onRequestResult(response.getData(), request.getIdentify());
                } else {
                    ToastUtils.show(response.getCode() + ":" + response.getMessage());
                }
            }
        });
    }

    /** A successful answer of sendRequest; flag is the request's name. */
    public <T> void onRequestResult(T response, String flag) {
    }
}
