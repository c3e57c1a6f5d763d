/*
 * Shows a grid of recommended atlases for the atlas id passed in the intent, and opens the details
 * of one that is tapped. onCreate sets the layout, calls PushAgent onAppStart and finds the views.
 * initData then creates the adapter and, when the network is available, asks AtlasLoader for the
 * list. loadCallback appends the returned items to atlasList and hands that list to the adapter.
 * StatService is told about each resume and pause.
 */
package com.dramevik.bbs.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.common.endpoints.ApiUrls;
import com.velvavo.lib.callback.ResponseCallback;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.news.dataModel.AtlasBean;
import com.dramevik.bbs.news.feed.AtlasLoader;
import com.dramevik.bbs.news.viewHolder.AtlasAdapter;
import com.dramevik.bbs.utils.UserHelper;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class AtlasRecommendActivity extends Activity {

    private ImageView backButton;
    private GridView atlasGrid;

    private String atlasId;
    private List<AtlasBean> atlasList;
    private AtlasAdapter atlasAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas_recommend);

        PushAgent.getInstance(this).onAppStart();

        findViews();
        initData();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        atlasGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped item in atlasList by grid position, so the grid must keep
                // atlasList's order. This screen finishes, so going back from the details skips
                // it.
                AtlasDetailsActivity.start(AtlasRecommendActivity.this, atlasList.get(position).getAtlasid(), "0");
                finish();
            }
        });
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.atlas_recommend_back_iv);
        atlasGrid = (GridView) findViewById(R.id.atlas_recommend_gridview);
    }

    private void initData() {
        atlasId = getIntent().getStringExtra("atlasId");
        atlasList = new ArrayList<>();
        atlasAdapter = new AtlasAdapter(this);
        atlasGrid.setAdapter(atlasAdapter);
        loadAtlases();
    }

    private void loadAtlases() {
        // Without a network, nothing is requested: the grid stays empty and no message is shown.
        if (UserHelper.isNetworkAvailable(this)) {
            atlasLoader.requestAtlasList(ApiUrls.ATLAS_RECOMMEND_URL, atlasId, loadCallback);
        }
    }

    /**
     * These field initializers run when the activity object is built, before onCreate. So
     * loadAtlases can use them even though they are declared after it.
     */
    AtlasLoader atlasLoader = new AtlasLoader();
    ResponseCallback loadCallback = new ResponseCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(ApiResponse response) {
            // A non-zero code shows the server message, if any. With code 0 and a List payload,
            // the items are appended, so a second response adds rows instead of replacing them. A
            // non-List payload skips the append but still refreshes the adapter.
            if (response.code != 0) {
                if (response.msg != null) {
                    ToastUtils.showShortToast(AtlasRecommendActivity.this, response.msg);
                }
            } else {
                if (response.data != null) {
                    if (response.data instanceof List) {
                        List<AtlasBean> modelList = (List<AtlasBean>) response.data;
                        if (atlasList != null) {
                            atlasList.addAll(modelList);
                        }
                    }
                    atlasAdapter.setAtlasList(atlasList);
                    atlasAdapter.notifyDataSetChanged();
                }
            }
        }
    };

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
}
