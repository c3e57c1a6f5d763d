/*
 * Shows the user's coupons as a list of images loaded from a server. Opening the screen starts a
 * refresh; each refresh empties the list, then posts action "coupon" and the uid taken from the
 * intent. A Handler parses the JSON reply, adds each item's "src" URL to a list shared with the
 * adapter, and redraws. An empty reply, a non-"0" status or an empty array switches to a no-result
 * layout instead.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.common.util.ImageLoader;
import com.common.view.RefreshLayout;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnSaleActivity extends Activity implements RefreshLayout.RefreshListener {
    private String uid;
    private CouponAdapter adapter;
    /**
     * After the first successful load, the adapter holds this same list object, so clearing it in
     * onRefresh also empties what the adapter shows.
     */
    private List<String> couponUrls = new ArrayList<String>();

    @BindView(R.id.coupon_back_tv)
    protected ImageView couponBackIv;
    @BindView(R.id.coupon_refresh_layout)
    protected RefreshLayout couponRefreshLayout;
    @BindView(R.id.coupon_lv)
    protected ListView couponLv;
    @BindView(R.id.coupon_layout)
    protected LinearLayout couponLayout;
    @BindView(R.id.coupon_no_result_layout)
    protected LinearLayout couponNoResultLayout;

    /**
     * Receives the POST result on the main thread: what 1 carries the reply text and what 0 a
     * failure. Every message first ends the refresh animation.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            couponRefreshLayout.finishRefresh();
            switch (msg.what) {
                case 1:

                    String result = (String) msg.obj;
                    Logger2.info("Tag", "优惠券：" + result);
                    // An empty reply, a status other than "0" and an empty data array all lead to
                    // the same no-result screen.
                    if (TextUtils.isEmpty(result)) {
                        couponNoResultLayout.setVisibility(View.VISIBLE);
                        couponLayout.setVisibility(View.GONE);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String status = obj.getString("status");
                            if ("0".equals(status)) {
                                JSONArray data = obj.getJSONArray("data");
                                if (data == null || data.length() == 0) {
                                    // 屏幕显示空结果界面
                                    couponNoResultLayout.setVisibility(View.VISIBLE);
                                    couponLayout.setVisibility(View.GONE);
                                } else {

                                    // Items are appended in array order, and each list row shows
                                    // one URL. A missing "src" is read through JsonUtils.getString
                                    // rather than throwing.
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject info = data.getJSONObject(i);
                                        String picUrl = JsonUtils.getString(info, "src");
                                        couponUrls.add(picUrl);
                                    }

                                    // setUrls replaces the adapter's own list with couponUrls
                                    // itself, not a copy, which is why the two share state from
                                    // here on.
                                    adapter.setUrls(couponUrls);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // 屏幕显示空结果界面
                                couponNoResultLayout.setVisibility(View.VISIBLE);
                                couponLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                    break;
                case 0:
                    ToastUtils.showShortToast(OnSaleActivity.this, "获取数据失败");
                    break;
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        initView();
        // The first load is started through the refresh layout rather than by calling loadCoupons
        // directly.
        couponRefreshLayout.autoRefresh();
    }

    public void initView() {
        // getExtras() must not be null, so callers have to start this activity with extras; a
        // missing "uid" becomes an empty string.
        uid   = getIntent().getExtras().getString("uid", "");

        adapter = new CouponAdapter(this);
        couponLv.setAdapter(adapter);

        couponBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        couponRefreshLayout.setRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    public void loadCoupons() {

        if (!UserHelper.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, "网络异常");
        } else {

            RequestParams params = new RequestParams();

            params.put("action", "coupon");
            params.put("uid", uid);
            HttpUtils.postWithContextHandler(this,
                    "https://bbs-api.360che.com/interface/app/index.php?",
                    params, handler);
        }
    }

    @Override
    public void onRefresh() {
        // Clears and redraws first, so old coupons disappear while the new request is pending.
        if(couponUrls != null && couponUrls.size() > 0) {
            couponUrls.clear();
            adapter.notifyDataSetChanged();
        }
        loadCoupons();
    }

    /**
     * Caches the row's image view on the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
    }

    class CouponAdapter extends BaseAdapter {
        /**
         * Starts as an empty private list and after the first setUrls becomes the activity's
         * couponUrls. A null argument to setUrls is ignored.
         */
        private List<String> urls = null;
        private Context context;

        public CouponAdapter(Context context) {
            this.context = context;
            urls = new ArrayList<String>();
        }

        public void setUrls(List<String> urls) {
            if (urls != null) {
                this.urls = urls;
            }
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses its holder; only a newly inflated row gets a holder and its
            // height set.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_on_sale, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_on_sale);
                // Sets the image height once, when the row is inflated, from
                // ImageLoader.getScaledWidth with arguments 20 and 2.53f. Recycled rows keep that
                // height, and requestLayout applies it.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                param.height = ImageLoader.getScaledWidth(getApplication(), 20, 2.53f);
                holder.imageView.requestLayout();
                convertView.setTag(holder);
            }

            String url = urls.get(position);
            //图片加载
            ImageLoader.displayImage(url, holder.imageView);

            return convertView;
        }

    }
}
