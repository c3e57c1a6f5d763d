/*
 * Renders a forum's mixed feed in one RecyclerView: newest posts, recommended posts, SOS help
 * posts, SOS entries, cattle labels and cattle entries, plus ads with one, two or three pictures.
 * getItemViewType maps each item's class to a type, and for ads its picture count.
 * onCreateViewHolder maps that type to a holder factory, and onBindViewHolder chooses by holder
 * class and casts the item at the same position. The forum name given to the constructor is built
 * into a label for each ad row along with its 1-based position.
 */
package com.dramevik.bbs.tribune.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.bbs.ad.viewholder.OneAdViewHolder;
import com.dramevik.bbs.ad.viewholder.ThreeAdViewHolder;
import com.dramevik.bbs.ad.viewholder.TwoAdViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.tribune.bean.TribuneCattleBean;
import com.dramevik.bbs.tribune.bean.TribuneCattleLabelBean;
import com.dramevik.bbs.tribune.bean.TribuneNewestCommonBean;
import com.dramevik.bbs.tribune.bean.TribuneNewestRecommendBean;
import com.dramevik.bbs.tribune.bean.TribuneNewestSosBean;
import com.dramevik.bbs.tribune.bean.TribuneSosBean;
import com.dramevik.bbs.tribune.viewholder.CattleRegimentLabelViewHolder;
import com.dramevik.bbs.tribune.viewholder.ForumCattleRegimentViewHolder;
import com.dramevik.bbs.tribune.viewholder.ForumNewestViewHolder;
import com.dramevik.bbs.tribune.viewholder.TribuneHelpViewHolder;
import com.dramevik.bbs.tribune.viewholder.TribuneRecommendViewHolder;
import com.dramevik.bbs.tribune.viewholder.TribuneSosViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <b>类描述</b>  帖子混排
 *
 */
public class TribuneMixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Created empty in the constructor; changed only by setItems and addItems.
     */
    private List<Object> items;
    /**
     * Read only when binding ad rows, as part of their label.
     */
    private String forumName;
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. Each must be
     * unique.
     */
    private static final int typeNewestCommon = 0;
    private static final int typeNewestRecommend = 1;
    private static final int typeNewestSos = 2;
    private static final int typeSos = 3;
    private static final int typeCattleLabel = 4;
    private static final int typeCattle = 5;
    private static final int typeOneAd = 6;
    private static final int typeTwoAd = 7;
    private static final int typeThreeAd = 8;
    /**
     * Type for items no branch recognises; it gets a blank holder that onBindViewHolder never
     * binds.
     */
    private static final int typeUnmatched = 9;

    public TribuneMixedAdapter(Context context,String forumName){
        this.context = context;
        this.forumName = forumName;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Object> objects) {
        // A null or empty list is ignored, so the feed cannot be cleared through setItems.
        if (objects != null && objects.size() > 0) {
            items.clear();
            items.addAll(objects);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<Object> objectList) {
        if (objectList != null && objectList.size() > 0) {
            // Appends to the end and redraws the whole list instead of only the inserted range.
            items.addAll(objectList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run in this order, and the first class that matches decides the type.
        if (items.get(position) instanceof TribuneNewestCommonBean){
            return typeNewestCommon;
        }else if (items.get(position) instanceof TribuneNewestRecommendBean){
            return typeNewestRecommend;
        }else if (items.get(position) instanceof TribuneNewestSosBean){
            return typeNewestSos;
        }else if (items.get(position) instanceof TribuneSosBean){
            return typeSos;
        }else if (items.get(position) instanceof TribuneCattleLabelBean){
            return typeCattleLabel;
        }else if (items.get(position) instanceof TribuneCattleBean){
            return typeCattle;
        }else if (items.get(position) instanceof ADEntity){
            // An ad whose picture count is not 1, 2 or 3 falls through to the unmatched
            // type below.
            ADEntity adEntity = (ADEntity) items.get(position);
            // The picture count alone chooses among the three ad layouts.
            if (adEntity.getPicNum() == 1){
                return typeOneAd;
            }
            if (adEntity.getPicNum() == 2){
                return typeTwoAd;
            }
            if (adEntity.getPicNum() == 3){
                return typeThreeAd;
            }
        }
        // Any item class not listed above also ends here and is shown as an empty row.
        return typeUnmatched;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeNewestCommon){
            return ForumNewestViewHolder.create(inflater,parent);
        }else if (viewType == typeNewestRecommend){
            return TribuneRecommendViewHolder.createRecommendViewHolder(inflater,parent);
        }else if (viewType == typeNewestSos){
            return TribuneHelpViewHolder.createHelpViewHolder(inflater,parent);
        }else if (viewType == typeSos){
            // Unlike most factories here, this one takes the context rather than the inflater.
            return TribuneSosViewHolder.createSosViewHolder(context,parent);
        }else if (viewType == typeCattleLabel){
            return CattleRegimentLabelViewHolder.create(inflater,parent);
        }else if (viewType == typeCattle){
            return ForumCattleRegimentViewHolder.create(inflater,parent);
        }else if (viewType == typeOneAd){
            // The ad holders are built from the context rather than the inflater.
            return OneAdViewHolder.create(context,parent);
        }else if (viewType == typeTwoAd){
            return TwoAdViewHolder.create(context,parent);
        }else if (viewType == typeThreeAd){
            return ThreeAdViewHolder.create(context,parent);
        }
        // onCreateViewHolder is declared non-null, so unmatched types get a holder around an empty
        // View instead of null.
        return new RecyclerView.ViewHolder(new View(context)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast relies on getItemViewType having chosen this holder for the same item class;
        // the blank holder matches no branch and is left unbound.
        if (holder instanceof ForumNewestViewHolder){
            TribuneNewestCommonBean common = (TribuneNewestCommonBean) items.get(position);
            ((ForumNewestViewHolder)holder).bindData(context,common,position);
        }else if (holder instanceof TribuneRecommendViewHolder){
            TribuneNewestRecommendBean recommend = (TribuneNewestRecommendBean) items.get(position);
            ((TribuneRecommendViewHolder)holder).bindData(context,recommend,position);
        }else if (holder instanceof TribuneHelpViewHolder){
            TribuneNewestSosBean newestSos = (TribuneNewestSosBean) items.get(position);
            ((TribuneHelpViewHolder)holder).bindData(context,newestSos,position);
        }else if (holder instanceof TribuneSosViewHolder){
            TribuneSosBean sos = (TribuneSosBean) items.get(position);
            ((TribuneSosViewHolder)holder).bindData(context,sos,position);
        }else if (holder instanceof CattleRegimentLabelViewHolder){
            TribuneCattleLabelBean label = (TribuneCattleLabelBean) items.get(position);
            ((CattleRegimentLabelViewHolder)holder).bindData(context,label,position);
        }else if (holder instanceof ForumCattleRegimentViewHolder){
            TribuneCattleBean cattle = (TribuneCattleBean) items.get(position);
            ((ForumCattleRegimentViewHolder)holder).bindData(context,cattle,position);
        }else if (holder instanceof OneAdViewHolder){
            // Ad label is the forum name with the 1-based adapter position. For example, with
            // forumName "A" at position 4 the label is "论坛-A-5". Non-ad rows count toward that
            // position.
            ADEntity oneAD = (ADEntity) items.get(position);
            ((OneAdViewHolder)holder).bindData(context,oneAD,position,"bbs","论坛-" + forumName + "-" + (position + 1));
        }else if (holder instanceof TwoAdViewHolder) {
            ADEntity twoAD = (ADEntity) items.get(position);
            ((TwoAdViewHolder) holder).bindData(context, twoAD, position,"bbs","论坛-" + forumName + "-" + (position + 1));
        }else if (holder instanceof ThreeAdViewHolder) {
            ADEntity threeAD = (ADEntity) items.get(position);
            ((ThreeAdViewHolder) holder).bindData(context, threeAD, position,"bbs","论坛-" + forumName + "-" + (position + 1));
        }
    }

    @Override
    public int getItemCount() {
        // items is set in the constructor, so the null branch does not arise from this class.
        return items == null ? 0 : items.size();
    }
}
