/*
 * Shows a grid of post tags loaded from the server and lets the user pick one. initEvents reads
 * the current tag id and a from_type flag from the launching intent, attaches an empty adapter to
 * the grid, and then requests the tag list. The response callback parses the JSON into SosPostTag
 * objects and passes them to the adapter. Tapping a cell stores that tag as the selection, then
 * either returns it as the activity result or opens SosPostActivity with it, and finishes. The
 * adapter reads publishTagNumber from the enclosing activity to decide which cell is highlighted.
 */
package com.dramevik.bbs.sos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.endpoints.HelpUrls;
import com.common.ui.BaseFragmentActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.HttpUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.sos.model.SosPostTag;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SosPostSelectLinkActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.gv_category)
    MyGridView gvCategory;

    private TagAdapter tagAdapter;
    /**
     * A value of 1 sends the picked tag back through setResult. Any other value opens the post
     * screen, including 0 when the extra is absent.
     */
    private int fromType;
    private List<SosPostTag> tagList;

    /**
     * 跳转
     * @param context
     */
  public static void start (Context context){
        // No extras are passed here, so publishTagNumber and fromType both stay 0 and a tap opens
        // SosPostActivity.
        Intent intent = new Intent(context, SosPostSelectLinkActivity.class);
        context.startActivity(intent);
    }

    private String publishTag;
    /**
     * getView compares each tag's id with this value to choose the highlighted cell. It defaults
     * to 0, so a tag whose id is 0 would start highlighted.
     */
    private int publishTagNumber;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_post_select_link);
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        initView();
        initData();
        bindListeners();

        // loadTags is called after initData because its callback writes into tagAdapter, which
        // initData creates.
        loadTags();
    }


    private void initView() {

    }

    private void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                publishTag = bundle.getString("publish_tag");
                // getInt returns 0 for a missing key.
                publishTagNumber = bundle.getInt("publish_tag_number");
                fromType = bundle.getInt("from_type");
            }
        }
        tagAdapter = new TagAdapter(this);
        // The adapter starts with an empty list, so the grid shows no cells until the tags arrive.
        gvCategory.setAdapter(tagAdapter);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadTags() {
        HttpUtils.getWithStringCallbackContext(this, HelpUrls.SOS_POST_TAGS_URL, new HttpUtils.StringCallback() {

            @Override
            public void onResult(String response) {
                // A blank response or the literal "-1" is dropped, and the grid keeps whatever it
                // showed before.
                if (UserHelper.isBlank(response) || "-1".equals(response))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "0" counts as success; any other status, or a missing or empty
                    // data array, leaves the current list unchanged.
                    if (TextUtils.equals("0", jsonObject.optString("status"))) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // A fresh list replaces any earlier one. The selected flag is always
                            // false here, because highlighting is driven by publishTagNumber
                            // instead.
                            tagList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                SosPostTag tag = new SosPostTag();
                                JSONObject json = array.optJSONObject(i);
                                tag.setId(json.optInt("id"));
                                tag.setName(json.optString("name"));
                                tag.setSelected(false);
                                tagList.add(tag);
                            }
                            tagAdapter.setTags(tagList);
                            tagAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                	// A parse error is only logged, and the grid stays as it was.
                	ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    class TagAdapter extends BaseAdapter {

        private Context context;
        private List<SosPostTag> tags;

        public TagAdapter(Context context) {
            this.context = context;
            this.tags = new ArrayList<>();
        }
        public void setTags(List<SosPostTag> tags){this.tags = tags; }

        @Override
        public int getCount() {
            return tags != null ? tags.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return tags.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, so ids change whenever the list changes.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A cell is inflated only when no recycled view is offered. The holder is cached in
            // the view's tag, so a reused cell skips the view lookup.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_sos_post_link_text, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String tagname = tags.get(position).getName();
            if(!TextUtils.isEmpty(tagname)) {
                // Names longer than three characters are split after the second character onto two
                // lines; for example, "abcde" shows as "ab" and "cde". An empty name skips
                // setText, so a recycled cell keeps its old text.
                if (tagname.length() > 3) {
                    holder.tvType.setLines(2);
                    holder.tvType.setText(tagname.substring(0, 2) + "\n" + tagname.substring(2));
                } else {
                    holder.tvType.setLines(1);
                    holder.tvType.setText(tagname);
                }
            }

            // After a tap updates publishTagNumber, refresh redraws every cell, and only the
            // matching id gets the pressed background.
            if(publishTagNumber == tags.get(position).getId()){
                holder.tvType.setBackgroundResource(R.drawable.bg_sos_post_link_text_press);
                holder.tvType.setTextColor(Color.parseColor("#FF9300"));
            } else{
                holder.tvType.setBackgroundResource(R.drawable.bg_sos_post_link_text_normol);
                holder.tvType.setTextColor(Color.parseColor("#17181A"));
            }

            // A new listener is set on each bind. It captures this call's position, so it always
            // acts on the item currently shown in the cell.
            holder.tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isClickAllowed()) {

                        publishTag = tags.get(position).getName();
                        publishTagNumber = tags.get(position).getId();
                        // The grid is redrawn to show the new selection before the screen
                        // finishes.
                        refresh();
                        Bundle bundle = new Bundle();
                        bundle.putString("publish_tag", tags.get(position).getName());  //标签
                        bundle.putInt("publish_tag_number", tags.get(position).getId()); //标签编号
                        StatTracker.sendAppStatFourParams(SampleApplicationLike.appContext, "发帖选择标签", "enter", "6", "0", "5", tags.get(position).getId() + "");

                        // Both branches carry the same bundle with the tag name and id, and finish
                        // runs after either of them.
                        if(fromType == 1){
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(RESULT_OK,intent);
                        } else{
                            SosPostActivity.startWithBundle(context, bundle);  //发帖页面
                        }
                        finish();
                    }
                }
            });

            return view;
        }

        /**
         * 刷新
         */
        public void refresh() {
            // refresh only calls notifyDataSetChanged, so every visible cell is rebound through
            // getView.
            notifyDataSetChanged();
        }

        class ViewHolder {
            @BindView(R.id.tv_type)
            TextView tvType;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
