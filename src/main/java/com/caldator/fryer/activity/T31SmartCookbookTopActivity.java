/*
 * Lists recipes by category as an MVP view. initData asks the presenter for categories,
 * getCategorySuccess builds one tab per category and selects the first, and each selection reloads
 * the first page of that category's recipes into mList for BookAdapter. A favourite tap remembers
 * its row in favoritePosition until the presenter answers, and only then flips the row's local
 * flag. A result with request code 18 and a code-263 event for this device are handled by
 * reloading and by closing.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.caldator.fryer.model.T31SmartCookbookModel;
import com.caldator.fryer.presenter.T31SmartCookbookPresenter;
import com.caldator.fryer.utils.FryerUtils;
import com.caldator.fryer.view.T31SmartCookbookView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能菜谱: the server's recipe categories as tabs, the recipes of the chosen one (tap opens the
 * recipe, the heart sets or clears the favourite), and the ways to the user's own recipes and
 * favourites.
 */
public class T31SmartCookbookTopActivity extends BaseMvpActivity<T31SmartCookbookModel, T31SmartCookbookView, T31SmartCookbookPresenter>
        implements T31SmartCookbookView {
    /**
     * Only page 1 is ever requested, so at most this many recipes are asked for per category.
     */
    private static final int PAGE_SIZE = 50;

    private LinearLayout categoryLl;
    private LinearLayout noData;
    /**
     * categories and the tabs in categoryLl share indexes, and selectCategory relies on that.
     */
    private final List<CategoryBean> categories = new ArrayList<>();
    private final List<BookBean.ListBean> mList = new ArrayList<>();
    private BookAdapter adapter;
    /**
     * The category sent with every book request. It changes only in selectCategory.
     */
    private long categoryId;
    /**
     * The row whose favourite request is in flight, or -1 when there is none.
     */
    private int favoritePosition = -1;

    @Override
    public T31SmartCookbookPresenter initPresenter() {
        return new T31SmartCookbookPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_smart_cookbook;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        categoryLl = findViewById(R.id.t31_smart_category_ll);
        noData = findViewById(R.id.t31_no_data);
        RecyclerView recycle = findViewById(R.id.t31_smart_recyclerview);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter();
        recycle.setAdapter(adapter);
        findViewById(R.id.t31_smart_my_cookbook).setOnClickListener(v -> T31MyCookbookActivity.skip(this));
        findViewById(R.id.t31_smart_my_collection).setOnClickListener(v -> T31MyCollectionActivity.skip(this));
    }

    @Override
    public void initData() {
        mPresenter.getCategory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the favourites screen answers RESULT_OK after it removed some
        if (requestCode == 18 && resultCode == RESULT_OK) {
            loadBooks();
        }
    }

    private void loadBooks() {
        // Every reload asks for page 1 again, and getBookBeanSuccess replaces mList instead of
        // appending to it.
        mPresenter.getBookList(1, PAGE_SIZE, categoryId, FryerOpen.USER_ID);
    }

    private void selectCategory(int index) {
        categoryId = categories.get(index).getId();
        // Marks only the tapped tab as selected and clears every other tab.
        for (int i = 0; i < categoryLl.getChildCount(); i++) {
            categoryLl.getChildAt(i).setSelected(i == index);
        }
        loadBooks();
    }

    public static void skip(Context context) {
        context.startActivity(new Intent(context, T31SmartCookbookTopActivity.class));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        if (event.getCode() == 263) {
            SharedEventBean eventData = (SharedEventBean) event.getData();
            // A null DEVICE_ID never matches, so the screen stays open then.
            if (FryerOpen.DEVICE_ID != null && FryerOpen.DEVICE_ID.equals(eventData.getDevId())) {
                finish();
            }
        }
    }

    @Override
    public void getCategorySuccess(List<CategoryBean> list) {
        // Both the list and the tabs are rebuilt, so a second answer does not duplicate tabs.
        categories.clear();
        categoryLl.removeAllViews();
        if (list != null) {
            categories.addAll(list);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < categories.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.item_t31_category, categoryLl, false);
            tab.setText(categories.get(i).getName());
            // A per-iteration copy, because the lambda needs an effectively final index.
            int index = i;
            tab.setOnClickListener(v -> selectCategory(index));
            categoryLl.addView(tab);
        }
        // With no categories no book request is made, so the loading view is hidden here instead.
        if (categories.isEmpty()) {
            hideTransLoadingView();
            noData.setVisibility(View.VISIBLE);
        } else {
            // Always starts on the first category, which also fires the first book load.
            selectCategory(0);
        }
    }

    @Override
    public void getCategoryFailed(String errMsg) {
        hideTransLoadingView();
        noData.setVisibility(View.VISIBLE);
        ToastUtils.getDefaultMaker().show(errMsg);
    }

    @Override
    public void getBookBeanSuccess(BookBean bookBean) {
        mList.clear();
        if (bookBean.getList() != null) {
            // A null list from the server counts as empty.
            mList.addAll(bookBean.getList());
        }
        // The empty-state view is shared with the category errors, so it is hidden again once
        // recipes arrive.
        noData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getBookBeanFailed(String errMsg) {
        hideTransLoadingView();
        ToastUtils.getDefaultMaker().show(errMsg);
    }

    @Override
    public void setFavoriteSuccess() {
        // The bounds check skips the update if the list has since shrunk below the remembered row.
        if (favoritePosition >= 0 && favoritePosition < mList.size()) {
            BookBean.ListBean bean = mList.get(favoritePosition);
            // The server is not asked again: the local flag is flipped, so it reads as the value
            // that was sent, and the toast text follows it.
            bean.setCollected(!bean.isCollected());
            adapter.notifyItemChanged(favoritePosition);
            ToastUtils.getDefaultMaker().show(getString(bean.isCollected()
                    ? R.string.t31_book_collection_success : R.string.t31_book_no_collection));
        }
        // Cleared in every outcome, so a late answer cannot update a row.
        favoritePosition = -1;
    }

    @Override
    public void setFavoriteFailed(String errMsg) {
        favoritePosition = -1;
        ToastUtils.getDefaultMaker().show(errMsg);
    }

    private class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(T31SmartCookbookTopActivity.this)
                    .inflate(R.layout.item_t31_cookbook, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            BookBean.ListBean bean = mList.get(position);
            holder.name.setText(bean.getName());
            holder.mix.setText(FryerUtils.getMixText(T31SmartCookbookTopActivity.this, bean.isPreheat(),
                    bean.getCookTime(), bean.getTemperatureC(), bean.getTemperatureF()));
            FryerUtils.setCircleImageLeft(T31SmartCookbookTopActivity.this, bean.getPicture(), holder.image);
            holder.heart.setVisibility(View.VISIBLE);
            holder.heart.setImageResource(bean.isCollected()
                    ? R.drawable.svg_fryer_t31_cookbook_heart_sel : R.drawable.svg_fryer_t31_cookbook_heart_nor);
            holder.itemView.setOnClickListener(v ->
                    T31CookbookDetailsActivity.skip(T31SmartCookbookTopActivity.this, mList.get(holder.getAdapterPosition())));
            holder.heart.setOnClickListener(v -> {
                if (FryerUtils.isFastClick()) {
                    return;
                }
                // The row is stored before the request because setFavoriteSuccess has no other way
                // to know which recipe was changed.
                favoritePosition = holder.getAdapterPosition();
                BookBean.ListBean item = mList.get(favoritePosition);
                // Sends the opposite of the current flag: a set heart clears the favourite, and an
                // empty one sets it.
                mPresenter.setFavorite(item.getId(), !item.isCollected());
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ImageView heart;
            final TextView name;
            final TextView mix;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.t31_item_cookbook_image);
                heart = itemView.findViewById(R.id.t31_item_cookbook_heart);
                name = itemView.findViewById(R.id.t31_item_cookbook_name);
                mix = itemView.findViewById(R.id.t31_item_cookbook_mix);
            }
        }
    }
}
