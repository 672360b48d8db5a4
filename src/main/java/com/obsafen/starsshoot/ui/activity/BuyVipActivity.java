/*
 * Lists four membership plans and pays for a chosen one through Alipay. Tapping a row asks
 * BaseBus.getAlipayOrder for an order using the plan's type string. The handler receives that
 * order as message 117 and runs PayTask.pay on a worker thread. The result comes back on the main
 * thread as message 118, which PayResult turns into a toast, while message 0 shows msg.obj as a
 * toast.
 */
package com.obsafen.starsshoot.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obsafen.starsshoot.R;
import com.obsafen.starsshoot.adapter.SimpleBaseAdapter;
import com.obsafen.starsshoot.alipay.PayResult;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.bus.BaseBus;
import com.obsafen.starsshoot.ui.base.BaseActivity;
import com.obsafen.starsshoot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyVipActivity extends BaseActivity {
	
	private ListView listview;
	/**
	 * Backing list shared with the adapter; initData fills it once during onCreate.
	 */
	private List<BuyVip> list = new ArrayList<BuyVipActivity.BuyVip>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_vip);

		// initView must run before initData, which calls setData on the adapter that initView
		// creates.
		initView();
		initData();
	}

	public void initView(){
		actionBar("购买会员", false);
		listview = (ListView) findViewById(R.id.listview);
		myAdapter = new MyAdapter(context, this.list);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter data directly, e.g. row 2 is the six-month plan
				// whose type is XINGXINGPAI_SIX_MONTH_VIP.
				BaseBus.getInstance().getAlipayOrder(context, handler, myAdapter.data.get(position).type);
			}
		});
	}
	
	public void initData(){
		BuyVip buyVip_1 = new BuyVip(1,R.drawable.ic_buy_vip_1,1," ¥  10","XINGXINGPAI_ONE_MONTH_VIP");
		BuyVip buyVip_3 = new BuyVip(1,R.drawable.ic_buy_vip_3,3," ¥  30","XINGXINGPAI_THREE_MONTH_VIP");
		BuyVip buyVip_6 = new BuyVip(1,R.drawable.ic_buy_vip_6,6," ¥  58","XINGXINGPAI_SIX_MONTH_VIP");
		BuyVip buyVip_12 = new BuyVip(1,R.drawable.ic_buy_vip_12,12," ¥ 100","XINGXINGPAI_TWELVE_MONTH_VIP");
		
		list.add(buyVip_1);
		list.add(buyVip_3);
		list.add(buyVip_6);
		list.add(buyVip_12);
		
		myAdapter.setData(list, true);
	}
	
	/**
	 * One plan row: vLog is the drawable resource id of the logo, count is the number of months
	 * shown, money is display text, and type is the order key sent to getAlipayOrder.
	 */
	public class BuyVip{
		public int id;
		public int vLog;
		public int count;
		public String money;
		public String type;
		public BuyVip(int id, int vLog, int count, String money,String type) {
			super();
			this.id = id;
			this.vLog = vLog;
			this.count = count;
			this.money = money;
			this.type = type;
		}
		
	}
	
	private MyAdapter myAdapter;
	
	public class MyAdapter extends SimpleBaseAdapter<BuyVip>{

		public MyAdapter(Context context, List<BuyVip> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_item_buy_vip;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			BuyVip buyVip = data.get(position);
			ImageView iv_buy_vip_logo = (ImageView) holder.getView(R.id.iv_buy_vip_logo);
			TextView tv_buy_vip_count = (TextView) holder.getView(R.id.tv_buy_vip_count);
			TextView tv_buy_vip_money = (TextView) holder.getView(R.id.tv_buy_vip_money);
			iv_buy_vip_logo.setImageResource(buyVip.vLog);
			tv_buy_vip_count.setText(buyVip.count + "个月");
			tv_buy_vip_money.setText(buyVip.money);
			// The last row, the twelve-month plan, is drawn in orange; every other row is set back
			// to black and green because ListView reuses row views.
			if ( position == data.size() - 1) {
				tv_buy_vip_count.setTextColor(Color.parseColor("#e4801e"));
				tv_buy_vip_money.setBackgroundResource(R.drawable.border_radius_e4801e);
			}else{
				tv_buy_vip_count.setTextColor(Color.BLACK);
				tv_buy_vip_money.setBackgroundResource(R.drawable.border_radius_19a126);
			}
			return convertView;
		}
		
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 117:
				final String payUrl = ""+msg.obj;
				// PayTask.pay blocks until the payment finishes, so it runs off the main thread
				// and reports back through this same handler.
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						PayTask alipay = new PayTask(BuyVipActivity.this);
						final String result = alipay.pay(payUrl);
						Logger.d("支付" + payUrl + "支付结果" +result);
						Message msg = new Message();
						msg.what = 118;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				});
				thread.start();
				
				break;
			case 118:
				
				// msg.obj is the result string that the worker thread above posts with what 118.
				PayResult payResult = new PayResult((String)msg.obj);
				ToastUtils.showLongToast(payResult.getResultStr());
				break;
			case 0:
				ToastUtils.showLongToast(""+msg.obj);
				break;
			}
		};
	};

}
