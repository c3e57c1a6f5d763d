/*
 * Wires the shopping-guide fragment's views into its fields and routes clicks on the type, brand,
 * price and location controls to one handler. The constructor lets the base binding fill the
 * inherited fields first. It then looks up each view by id and assigns it to the fragment. For the
 * seven clickable views it also keeps its own reference, so unbind can later detach the listener.
 * unbind clears the fragment's fields, removes the listeners, then delegates to the base binding,
 * and it may run only once per binding.
 */
package com.dramevik.bbs.news.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class ShoppingGuideFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
    /**
     * The bound fragment, set to null by unbind; that null is how a second unbind call is
     * detected.
     */
    private ShoppingGuideFragment target;

    /**
     * Kept only so unbind can remove this view's click listener; the other six View fields below
     * do the same for their controls.
     */
    private View tvTypeView;

    private View tvTypeAreaView;

    private View tvBrandView;

    private View tvBrandAreaView;

    private View tvPriceView;

    private View tvPriceAreaView;

    private View llLocationView;

    @UiThread
    public ShoppingGuideFragment_ViewBinding(final ShoppingGuideFragment target, View source) {
        // The base binding runs first, so the inherited list fields are set before this class adds
        // its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and castView throws if the view
        // is not a TextView; the quoted description becomes part of that error message.
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
        target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
        tvTypeView = view;
        // All seven clickable views share target.onViewClicked, so the fragment must tell them
        // apart by the clicked view's id; DebouncingOnClickListener drops rapid repeat clicks
        // before they reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_type_area, "field 'tvTypeArea' and method 'onViewClicked'");
        target.tvTypeArea = Utils.castView(view, R.id.tv_type_area, "field 'tvTypeArea'", LinearLayout.class);
        tvTypeAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'onViewClicked'");
        target.tvBrand = Utils.castView(view, R.id.tv_brand, "field 'tvBrand'", TextView.class);
        tvBrandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_brand_area, "field 'tvBrandArea' and method 'onViewClicked'");
        target.tvBrandArea = Utils.castView(view, R.id.tv_brand_area, "field 'tvBrandArea'", LinearLayout.class);
        tvBrandAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onViewClicked'");
        target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        tvPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price_area, "field 'tvPriceArea' and method 'onViewClicked'");
        target.tvPriceArea = Utils.castView(view, R.id.tv_price_area, "field 'tvPriceArea'", LinearLayout.class);
        tvPriceAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The city label, the list and the refresh container are only assigned, with no listener,
        // so unbind needs no stored View reference for them.
        target.tvLocationCity = Utils.findRequiredViewAsType(source, R.id.tv_location_city, "field 'tvLocationCity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onViewClicked'");
        target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
        llLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rcvNewsChannel = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'rcvNewsChannel'", RecyclerViewUpRefresh.class);
        target.rlNewsChannel = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'rlNewsChannel'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled before anything else, so a repeated call hits
        // the exception instead of clearing the views twice.
        ShoppingGuideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
        target.tvTypeArea = null;
        target.tvBrand = null;
        target.tvBrandArea = null;
        target.tvPrice = null;
        target.tvPriceArea = null;
        target.tvLocationCity = null;
        target.llLocation = null;
        target.rcvNewsChannel = null;
        target.rlNewsChannel = null;

        // Removing the listeners drops the anonymous handlers, each of which holds the fragment,
        // from the views.
        tvTypeView.setOnClickListener(null);
        tvTypeView = null;
        tvTypeAreaView.setOnClickListener(null);
        tvTypeAreaView = null;
        tvBrandView.setOnClickListener(null);
        tvBrandView = null;
        tvBrandAreaView.setOnClickListener(null);
        tvBrandAreaView = null;
        tvPriceView.setOnClickListener(null);
        tvPriceView = null;
        tvPriceAreaView.setOnClickListener(null);
        tvPriceAreaView = null;
        llLocationView.setOnClickListener(null);
        llLocationView = null;

        // The base binding is cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
