/*
 * Builds the home screen once and caches it in mView: a search field, a banner ViewPager and a
 * RecyclerView of categories. On the first inflate, loadBanner and loadCategory each make one
 * request on an io thread. Each refills its backing lists on the main thread and then notifies its
 * adapter. A search starts SearchResultActivity, a banner tap starts GoodsDetailActivity, and a
 * category tap starts GoodsListActivity.
 */
package com.prilenia.guosuda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilenia.guosuda.BaseFragment;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.activity.GoodsDetailActivity;
import com.prilenia.guosuda.activity.GoodsListActivity;
import com.prilenia.guosuda.activity.SearchResultActivity;
import com.prilenia.guosuda.adapter.PicturePlayAdapter;
import com.prilenia.guosuda.bean.BannerBean;
import com.prilenia.guosuda.bean.FruitCategoryBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Home tab: the banners, the search field and the categories, each category with its children
 * below it.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Banner image URLs, kept in step with banners so that the same index refers to the same
     * banner.
     */
    private final List<String> pictures = new ArrayList<>();
    /**
     * The banner items. A click on pager position p opens banners.get(p).
     */
    private final List<BannerBean.BannerItem> banners = new ArrayList<>();
    /**
     * Each row is {id, name}.
     */
    private final List<String[]> categories = new ArrayList<>();
    private PicturePlayAdapter bannerAdapter;
    private CategoryAdapter categoryAdapter;
    private EditText etSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and the first loads are set up only once, and later calls reuse the
        // cached view.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.fragment_home, null);
            etSearch = mView.findViewById(R.id.et_search);
            mView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed, so input made only of spaces counts as empty and
                    // triggers the toast.
                    String search = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(search)) {
                        act.showToast("请输入商品名称");
                        return;
                    }
                    Intent intent = new Intent(act, SearchResultActivity.class);
                    intent.putExtra("search", search);
                    startActivity(intent);
                }
            });
            ViewPager vpBanner = mView.findViewById(R.id.vp_banner);
            // loadBanner refills this same list in place rather than replacing it, then calls
            // notifyDataSetChanged.
            bannerAdapter = new PicturePlayAdapter(act, pictures);
            bannerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(act, GoodsDetailActivity.class);
                    // Appending "" turns hrefId into the String extra that the detail screen
                    // receives.
                    intent.putExtra("id", banners.get(position).hrefId + "");
                    startActivity(intent);
                }
            });
            vpBanner.setAdapter(bannerAdapter);
            RecyclerView rlv = mView.findViewById(R.id.rlv);
            rlv.setLayoutManager(new LinearLayoutManager(act));
            categoryAdapter = new CategoryAdapter();
            rlv.setAdapter(categoryAdapter);
            // Both requests run only when the view is first built, so this tab does not reload on
            // return.
            loadBanner();
            loadCategory();
        }
        return mView;
    }

    private void loadBanner() {
        DataRetrofit.getService().getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BannerBean bean) {
                        // A non-200 code or missing data is ignored here, with no error shown, and
                        // the pager keeps its current banners.
                        if (bean.code == 200 && bean.data != null) {
                            // Both lists are cleared and refilled together so their indexes stay
                            // aligned for clicks.
                            banners.clear();
                            pictures.clear();
                            banners.addAll(bean.data);
                            for (BannerBean.BannerItem item : bean.data) {
                                pictures.add(item.url);
                            }
                            bannerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadCategory() {
        DataRetrofit.getService().getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FruitCategoryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FruitCategoryBean bean) {
                        if (bean.code == 200 && bean.data != null) {
                            // Flattens the tree into a list with each parent followed by its
                            // children. Parents A (children A1, A2) and B become rows A, A1, A2,
                            // B.
                            categories.clear();
                            for (FruitCategoryBean.FruitCategoryData data : bean.data) {
                                categories.add(new String[]{data.id, data.categoryName});
                                if (data.childList != null) {
                                    for (FruitCategoryBean.FruitCategoryItem item : data.childList) {
                                        categories.add(new String[]{item.id, item.categoryName});
                                    }
                                }
                            }
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            // A non-200 code leaves the old categories on screen and passes the
                            // code to the activity.
                            act.handleErrorStatus(bean.code, bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        act.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A tap opens the category's goods list.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row. The row root must be a TextView for the cast in onBindViewHolder.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener below can capture this row's id and name.
            final String[] category = categories.get(position);
            ((TextView) holder.itemView).setText(category[1]);
            // The listener is set again on every bind, so a recycled row opens its current
            // category.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(act, GoodsListActivity.class);
                    intent.putExtra("categoryId", category[0]);
                    intent.putExtra("title", category[1]);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
