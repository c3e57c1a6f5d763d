/*
 * Renders the mixed search result list, where each item is a single bean whose class picks the row
 * layout. For used cars, news and forum posts, an empty image string selects a no-image layout,
 * which gives nine view types in all. getItemViewType maps the item to a type constant,
 * onCreateViewHolder maps the constant to a holder class, and onBindViewHolder dispatches on that
 * holder class, so each constant must map to exactly one holder class in both methods. The list is
 * supplied by the caller and shared, not copied.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchBrand;
import com.dramevik.bbs.search.bean.SearchCarSeries;
import com.dramevik.bbs.search.bean.SearchDealerBean;
import com.dramevik.bbs.search.bean.SearchNewsBean;
import com.dramevik.bbs.search.bean.SearchTribuneBean;
import com.dramevik.bbs.search.bean.SearchUsedCar;
import com.dramevik.bbs.search.listener.BrandClickListener;
import com.dramevik.bbs.search.viewholder.SearchBrandViewHolder;
import com.dramevik.bbs.search.viewholder.SearchCarSeriesViewHolder;
import com.dramevik.bbs.search.viewholder.SearchDealerViewHolder;
import com.dramevik.bbs.search.viewholder.SearchNewsNoImageViewHolder;
import com.dramevik.bbs.search.viewholder.SearchNewsViewHolder;
import com.dramevik.bbs.search.viewholder.SearchTribuneNoImageViewHolder;
import com.dramevik.bbs.search.viewholder.SearchTribuneViewHolder;
import com.dramevik.bbs.search.viewholder.SearchUsedCarNoImageViewHolder;
import com.dramevik.bbs.search.viewholder.SearchUsedCarViewHolder;

import java.util.List;

/**
 * 搜索结果数据适配器
 *
 */

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BRAND = 0x00;     //品牌车系
    private static final int TYPE_SERIES = 0x01;    //车系
    private static final int TYPE_DEALER = 0x02;    //经销商
    private static final int TYPE_USED_CAR = 0x03;    //二手车
    private static final int TYPE_USED_CAR_NO_IMAGE = 0x04;    //二手车,没有图片
    private static final int TYPE_NEWS = 0x05;    //新闻
    private static final int TYPE_NEWS_NO_IMAGE = 0x06;    //新闻，没有图片
    private static final int TYPE_TRIBUNE = 0x07;    //论坛
    private static final int TYPE_TRIBUNE_NO_IMAGE = 0x08;    //论坛，没有图片
    private Context context;
    private LayoutInflater inflater;
    private List<Object> items;
    private BrandClickListener brandListener;
    /**
     * Total passed to brand rows in place of the list size; it is 0 until setCount is called.
     */
    private int count;

    /**
     * Does not refresh the list; brand rows see the new value on their next bind.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setBrandListener(BrandClickListener brandListener) {
        this.brandListener = brandListener;
    }

    /**
     * The caller's list is kept by reference, so later changes to it show up here only after the
     * caller notifies this adapter.
     */
    public SearchResultAdapter(@NonNull Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first matching class wins.
        if (items.get(position) instanceof SearchBrand) {
            //品牌
            return TYPE_BRAND;
        } else if (items.get(position) instanceof SearchCarSeries) {
            //带报价车系
            return TYPE_SERIES;
        } else if (items.get(position) instanceof SearchDealerBean) {
            //经销商
            return TYPE_DEALER;
        } else if (items.get(position) instanceof SearchUsedCar) {
            //二手车
            SearchUsedCar searchUsedCar = (SearchUsedCar) items.get(position);
            String image = searchUsedCar.getImage();
            // TextUtils.isEmpty treats null and empty alike, e.g. a SearchUsedCar whose image is
            // null gets TYPE_USED_CAR_NO_IMAGE (4) and then a SearchUsedCarNoImageViewHolder.
            if (!TextUtils.isEmpty(image)) {
                return TYPE_USED_CAR;
            } else {
                return TYPE_USED_CAR_NO_IMAGE;
            }
        } else if (items.get(position) instanceof SearchNewsBean) {
            //新闻
            SearchNewsBean searchNewsBean = (SearchNewsBean) items.get(position);
            String image = searchNewsBean.getImage();
            if (!TextUtils.isEmpty(image)) {
                return TYPE_NEWS;
            } else {
                return TYPE_NEWS_NO_IMAGE;
            }
        } else if (items.get(position) instanceof SearchTribuneBean) {
            //论坛
            SearchTribuneBean tribuneBean = (SearchTribuneBean) items.get(position);
            String image = tribuneBean.getImage();
            if (!TextUtils.isEmpty(image)) {
                return TYPE_TRIBUNE;
            } else {
                return TYPE_TRIBUNE_NO_IMAGE;
            }

        }
        // The default view type is 0, equal to TYPE_BRAND, so an item of an unlisted class is
        // given a SearchBrandViewHolder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Dealer holders and the news and forum holders with images are built from the Context;
        // all the others use the shared LayoutInflater.
        if (viewType == TYPE_BRAND) {
            //品牌
            return SearchBrandViewHolder.create(inflater, parent);
        } else if (viewType == TYPE_SERIES) {
            //带报价车系
            return SearchCarSeriesViewHolder.create(inflater, parent);
        } else if (viewType == TYPE_DEALER) {
            //经销商
            return SearchDealerViewHolder.create(context, parent);
        } else if (viewType == TYPE_USED_CAR) {
            //二手车
            return SearchUsedCarViewHolder.create(inflater, parent);
        } else if (viewType == TYPE_USED_CAR_NO_IMAGE) {
            //二手车,没有图片
            return SearchUsedCarNoImageViewHolder.create(inflater, parent);
        }  else if (viewType == TYPE_NEWS) {
            //新闻
            return SearchNewsViewHolder.create(context, parent);
        } else if (viewType == TYPE_NEWS_NO_IMAGE) {
            //新闻，没有图片
            return SearchNewsNoImageViewHolder.create(inflater, parent);
        }else if (viewType == TYPE_TRIBUNE) {
            //论坛
            return SearchTribuneViewHolder.create(context, parent);
        }else if (viewType == TYPE_TRIBUNE_NO_IMAGE) {
            //论坛，没有图片
            return SearchTribuneNoImageViewHolder.create(inflater, parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only brand rows receive count and the click listener; every other holder binds from the
        // Context, item and position alone.
        if (holder instanceof SearchBrandViewHolder) {
            ((SearchBrandViewHolder) holder).bindData(context, items.get(position), position, count, brandListener);
        } else if (holder instanceof SearchCarSeriesViewHolder) {
            ((SearchCarSeriesViewHolder) holder).bindData(context, items.get(position), position);
        } else if (holder instanceof SearchDealerViewHolder) {
            ((SearchDealerViewHolder) holder).bindData(context, items.get(position), position);
        } else if (holder instanceof SearchUsedCarViewHolder) {
            ((SearchUsedCarViewHolder) holder).bindData(context, items.get(position), position);
        } else if (holder instanceof SearchUsedCarNoImageViewHolder) {
            ((SearchUsedCarNoImageViewHolder) holder).bindData(context, items.get(position), position);
        }  else if (holder instanceof SearchNewsViewHolder) {
            ((SearchNewsViewHolder) holder).bindData(context, items.get(position), position);
        } else if (holder instanceof SearchNewsNoImageViewHolder) {
            ((SearchNewsNoImageViewHolder) holder).bindData(context, items.get(position), position);
        } else if (holder instanceof SearchTribuneViewHolder) {
            ((SearchTribuneViewHolder) holder).bindData(context, items.get(position), position);
        } else if (holder instanceof SearchTribuneNoImageViewHolder) {
            ((SearchTribuneNoImageViewHolder) holder).bindData(context, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // items is null only if the constructor received null, and then the list shows no rows.
        return items == null ? 0 : items.size();
    }
}
