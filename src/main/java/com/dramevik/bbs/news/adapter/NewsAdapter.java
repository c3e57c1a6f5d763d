/*
 * Feeds a mixed list of news-page rows into a RecyclerView. Each element of items is either a List
 * (a focus map, menu or product group, told apart by its first element) or a single News, Topic,
 * Live or ADEntity. getItemViewType maps each element to one of seventeen integer types, and
 * onCreateViewHolder turns that type into the matching holder factory. onBindViewHolder then
 * dispatches on the holder's class, passing the element, its position and, for some holders,
 * pageTag or an analytics label. replaceItems and appendItems are the only writers of items, and
 * each refreshes the whole list.
 */
package com.dramevik.bbs.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.view.RefreshLayout;
import com.dramevik.bbs.ad.viewholder.BigSingleAdViewHolder;
import com.dramevik.bbs.ad.viewholder.OneAdViewHolder;
import com.dramevik.bbs.ad.viewholder.ThreeAdViewHolder;
import com.dramevik.bbs.ad.viewholder.TwoAdViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.news.entity.Live;
import com.dramevik.bbs.news.entity.News;
import com.dramevik.bbs.news.entity.NewsFocusMap;
import com.dramevik.bbs.news.entity.NewsMenu;
import com.dramevik.bbs.news.entity.Product;
import com.dramevik.bbs.news.entity.Topic;
import com.dramevik.bbs.news.viewHolder.AtlasBigViewHolder;
import com.dramevik.bbs.news.viewHolder.AtlasSmallViewHolder;
import com.dramevik.bbs.news.viewHolder.MenuViewHolder;
import com.dramevik.bbs.news.viewHolder.NewsFocusMapViewHolder;
import com.dramevik.bbs.news.viewHolder.NewsLiveViewHolder;
import com.dramevik.bbs.news.viewHolder.NewsSingleImageViewHolder;
import com.dramevik.bbs.news.viewHolder.NewsSpecialViewHolder;
import com.dramevik.bbs.news.viewHolder.NewsTextViewHolder;
import com.dramevik.bbs.news.viewHolder.NewsThreeImageViewHolder;
import com.dramevik.bbs.news.viewHolder.ProductMoreViewHolder;
import com.dramevik.bbs.news.viewHolder.ProductOneViewHolder;
import com.dramevik.bbs.news.viewHolder.VideoBigViewHolder;
import com.dramevik.bbs.news.viewHolder.VideoSmallViewHolder;

import java.util.ArrayList;
import java.util.List;

/***
 * 资讯页面的adapter
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //焦点图
    private static final int FOCUS_MAP_TYPE = 0;
    //导航
    private static final int MENU_TYPE = 1;
    //文字
    private static final int TEXT_TYPE = 2;
    //单张图
    private static final int SINGLE_IMAGE_TYPE = 3;
    //多张图
    private static final int THREE_IMAGE_TYPE = 4;
    //视频大图
    private static final int VIDEO_BIG_TYPE = 5;
    //视频小图
    private static final int VIDEO_SMALL_TYPE = 6;
    //图集大图
    private static final int ATLAS_BIG_TYPE = 7;
    //图集小图
    private static final int ATLAS_SMALL_TYPE = 8;
    //专题
    private static final int SPECIAL_TYPE = 9;
    //直播
    private static final int LIVE_TYPE = 10;
    //大图广告
    private static final int BIG_SINGLE_AD_TYPE = 11;
    //一图广告
    private static final int ONE_AD_TYPE = 12;
    //两图广告
    private static final int TWO_AD_TYPE = 13;
    //三图广告
    private static final int THREE_AD_TYPE = 14;
    //一件商品
    private static final int PRODUCT_ONE_TYPE = 15;
    //多件商品
    private static final int PRODUCT_MORE_TYPE = 16;



    /**
     * Heterogeneous rows. A List element must be non-empty, because type detection reads its
     * element 0.
     */
    private List<Object> items;
    private Context context;
    /**
     * Passed only to the focus-map holder factory.
     */
    private RefreshLayout refreshLayout;

    /**
     * Used by the atlas holders and in the ad labels; for example, pageTag "推荐" with an ad at
     * position 4 gives "资讯-推荐-广告-5", the position shown 1-based. If it is never set, string
     * concatenation writes "null" into the label.
     */
    private String pageTag;
    public String getPageTag() {
        return pageTag;
    }
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }


    /**
     * Starts with an empty list, so getItemCount is 0 until data arrives.
     */
    public NewsAdapter(Context context, RefreshLayout refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        items = new ArrayList<>();
    }

    /**
     * A null or empty argument keeps the current rows instead of clearing them, but still triggers
     * a full refresh. Elements are copied into the adapter's own list, so later adds or removes on
     * the argument list do not show.
     */
    public void replaceItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows to the end. Null or empty input leaves items unchanged but still calls
     * notifyDataSetChanged, which rebinds every visible row rather than only the new range.
     */
    public void appendItems(List<Object> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Checks run in order and the first match wins. For a News, the type string picks the family
     * and itemType picks the layout: type "news" with an empty image list is TEXT_TYPE whatever
     * its itemType, while type "video" with itemType 2 gives VIDEO_SMALL_TYPE (6). Anything
     * unmatched, such as type "news" with images and itemType 3, falls through to the base class.
     * The base class returns 0, the same value as FOCUS_MAP_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof List) {
            if (((List) items.get(position)).get(0) instanceof NewsFocusMap) {
                return FOCUS_MAP_TYPE;
            } else if (((List) items.get(position)).get(0) instanceof NewsMenu) {
                return MENU_TYPE;
            }else if (((List) items.get(position)).get(0) instanceof Product) {
                // A one-product group gets the single layout and two or more get the multi layout.
                // The size cannot be 0 here, since element 0 was already read.
                if(((List) items.get(position)).size()==1){
                    return PRODUCT_ONE_TYPE;
                }else if(((List) items.get(position)).size()>1){
                    return PRODUCT_MORE_TYPE;
                }
            }
        } else if (items.get(position) instanceof News) {
            News article = (News) items.get(position);
            if (TextUtils.equals("news", article.getType())) {
                // getImageList is read without a null check, so a "news" item must carry a list,
                // even an empty one.
                if (article.getImageList().size() == 0) {
                    return TEXT_TYPE;
                } else if (1 == article.getItemType()) {
                    return SINGLE_IMAGE_TYPE;
                } else if (2 == article.getItemType()) {
                    return THREE_IMAGE_TYPE;
                }
            } else if (TextUtils.equals("video", article.getType())) {
                if (1 == article.getItemType()) {
                    return VIDEO_BIG_TYPE;
                } else if (2 == article.getItemType()) {
                    return VIDEO_SMALL_TYPE;
                }
            } else if (TextUtils.equals("atlas", article.getType())) {
                if (1 == article.getItemType()) {
                    return ATLAS_BIG_TYPE;
                } else if (2 == article.getItemType()) {
                    return ATLAS_SMALL_TYPE;
                }
            }
        }else if(items.get(position) instanceof Topic) {
            return SPECIAL_TYPE;
        } else if(items.get(position) instanceof Live) {
            return LIVE_TYPE;
        } else if(items.get(position) instanceof ADEntity) {
            ADEntity ad= (ADEntity) items.get(position);
            // A non-empty big picture wins over picNum: bigpic set with picNum 3 still gives
            // BIG_SINGLE_AD_TYPE. With bigpic empty, picNum 1, 2 or 3 picks ONE_AD_TYPE,
            // TWO_AD_TYPE or THREE_AD_TYPE, and any other count falls through.
            if(!TextUtils.isEmpty(ad.getBigpic())){
                return BIG_SINGLE_AD_TYPE;
            }else if(1==ad.getPicNum()){
                return ONE_AD_TYPE;
            }else if(2==ad.getPicNum()){
                return TWO_AD_TYPE;
            }else if(3==ad.getPicNum()){
                return THREE_AD_TYPE;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Each type constant maps to one holder factory; only the focus-map holder also receives
     * refreshLayout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == FOCUS_MAP_TYPE ? NewsFocusMapViewHolder.create(context, parent, refreshLayout)
                : viewType == MENU_TYPE ? MenuViewHolder.create(context, parent)
                : viewType == TEXT_TYPE ? NewsTextViewHolder.create(context, parent)
                : viewType == SINGLE_IMAGE_TYPE ? NewsSingleImageViewHolder.create(context, parent)
                : viewType == THREE_IMAGE_TYPE ? NewsThreeImageViewHolder.create(context, parent)
                : viewType == VIDEO_BIG_TYPE ? VideoBigViewHolder.create(context, parent)
                : viewType == VIDEO_SMALL_TYPE ? VideoSmallViewHolder.create(context, parent)
                : viewType == ATLAS_BIG_TYPE ? AtlasBigViewHolder.create(context, parent)
                : viewType == ATLAS_SMALL_TYPE ? AtlasSmallViewHolder.create(context, parent)
                : viewType == SPECIAL_TYPE ? NewsSpecialViewHolder.create(context, parent)
                : viewType == LIVE_TYPE ? NewsLiveViewHolder.create(context, parent)
                : viewType == BIG_SINGLE_AD_TYPE ? BigSingleAdViewHolder.create(context, parent)
                : viewType == ONE_AD_TYPE ? OneAdViewHolder.create(context, parent)
                : viewType == TWO_AD_TYPE ? TwoAdViewHolder.create(context, parent)
                : viewType == THREE_AD_TYPE ? ThreeAdViewHolder.create(context, parent)
                : viewType == PRODUCT_ONE_TYPE ? ProductOneViewHolder.create(context, parent)
                : viewType == PRODUCT_MORE_TYPE ? ProductMoreViewHolder.create(context, parent) :null;
    }

    /**
     * Each branch casts the element to what its holder expects. This relies on getItemViewType
     * having chosen the holder from that same element.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The extra instanceof List check means a focus-map holder created for an unmatched item
        // (type 0 by fallback) is left unbound.
        if (holder instanceof NewsFocusMapViewHolder && items.get(position) instanceof List) {
            List<Object> list = (List<Object>) items.get(position);
            ((NewsFocusMapViewHolder) holder).bindData(context, (List<NewsFocusMap>) (Object) list, position);
        } else if (holder instanceof MenuViewHolder) {
            List<Object> list = (List<Object>) items.get(position);
            ((MenuViewHolder) holder).bindData(context, (List<NewsMenu>) (Object) list, position);
        } else if (holder instanceof NewsTextViewHolder) {
            ((NewsTextViewHolder) holder).bindData(context, items.get(position),position);
        } else if (holder instanceof NewsSingleImageViewHolder) {
            ((NewsSingleImageViewHolder) holder).bindData(context, items.get(position),position);
        } else if (holder instanceof NewsThreeImageViewHolder) {
            ((NewsThreeImageViewHolder) holder).bindData(context, items.get(position),position);
        } else if (holder instanceof VideoBigViewHolder) {
            ((VideoBigViewHolder) holder).bindData(context, items.get(position),position);
        } else if (holder instanceof VideoSmallViewHolder) {
            ((VideoSmallViewHolder) holder).bindData(context, items.get(position),position);
        } else if (holder instanceof AtlasBigViewHolder) {
            ((AtlasBigViewHolder) holder).bindData(context, items.get(position), position, pageTag);
        } else if (holder instanceof AtlasSmallViewHolder) {
            ((AtlasSmallViewHolder) holder).bindData(context, items.get(position), position, pageTag);
        } else if (holder instanceof NewsSpecialViewHolder) {
            // Reads the previous row to tell the topic holder whether it directly follows a
            // product group. A topic therefore needs a row before it, and that row, if a List,
            // must be non-empty.
            boolean isFollowProducts=items.get(position-1) instanceof List && ((List) items.get(position-1)).get(0) instanceof Product;//它的上一条是否是商品推广
            ((NewsSpecialViewHolder) holder).bindData(context, items.get(position),position,isFollowProducts);
        } else if (holder instanceof NewsLiveViewHolder) {
            ((NewsLiveViewHolder) holder).bindData(context, items.get(position),position);
        } else if (holder instanceof BigSingleAdViewHolder) {
            ((BigSingleAdViewHolder) holder).bindData(context, items.get(position),position,"article","资讯-"+pageTag+"-广告-"+(position+1));
        } else if (holder instanceof OneAdViewHolder) {
            ((OneAdViewHolder) holder).bindData(context, items.get(position),position,"article","资讯-"+pageTag+"-广告-"+(position+1));
        } else if (holder instanceof TwoAdViewHolder) {
            ((TwoAdViewHolder) holder).bindData(context, items.get(position),position,"article","资讯-"+pageTag+"-广告-"+(position+1));
        } else if (holder instanceof ThreeAdViewHolder) {
            ((ThreeAdViewHolder) holder).bindData(context, items.get(position),position,"article","资讯-"+pageTag+"-广告-"+(position+1));
        } else if (holder instanceof ProductOneViewHolder) {
            // A one-product row binds only the Product at index 0 of its group.
            List<Object> list = (List<Object>) items.get(position);
            ((ProductOneViewHolder) holder).bindData(context, list.get(0), position);
        } else if (holder instanceof ProductMoreViewHolder) {
            // A multi-product row binds the whole group list.
            List<Object> list = (List<Object>) items.get(position);
            ((ProductMoreViewHolder) holder).bindData(context, list, position);
        }
    }

    /**
     * Counts top-level rows, so a grouped List element counts as one row.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


}
