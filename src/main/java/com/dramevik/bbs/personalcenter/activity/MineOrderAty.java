/*
 * Menu of order sources. initViews sets the layout, initEvents registers the back button and three
 * rows as click targets, and onClick maps each row to a web page. The first row opens in
 * YouznWebviewActivity. The other two open in ZhangHaoMiMaActivity with an empty title and flag
 * "0", and back just finishes the screen.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.view.View;

import com.common.ui.BaseFragmentActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;

//我的订单
public class MineOrderAty extends BaseFragmentActivity{
	@Override
	public void initViews() {
		setContentView(R.layout.mine_aty_order);
	}

	@Override
	public void initEvents() {
		findClickView(R.id.top_back);
		findClickView(R.id.mine_order_peijianShop);
		findClickView(R.id.mine_order_cheShop);
		findClickView(R.id.mine_order_bigcar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_back:
				finish();
				break;
			case R.id.mine_order_peijianShop:
				YouznWebviewActivity.start(this,"","https://h5.youzan.com/v2/showcase/usercenter?kdt_id=YOUR_SHOP_ID");
				break;
			case R.id.mine_order_cheShop:
				ZhangHaoMiMaActivity.startWithFlag(this, "", "http://maiche.portal.example/user/index", "0");
				break;
			case R.id.mine_order_bigcar:
				ZhangHaoMiMaActivity.startWithFlag(this, "", "https://dealerm.portal.example/dacheshi/index.htm#/dacheshi/mine",
						"0");
				break;
		}
	}
}
