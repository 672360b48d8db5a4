/*
 * Shows a fixed list of four star packages and pays for a tapped one through Alipay. A tap asks
 * BaseBus for an order using the package's type, and the 117 reply carries the order string.
 * PayTask.pay handles that string on a worker thread, and its outcome comes back as 118 and is
 * shown in a toast. Message 0 shows the text it carries.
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

public class GiftFlowersActivity extends BaseActivity{

    private ListView listview;
    /**
     * The same list object is given to the adapter in initView and filled in initData, so initView
     * must run first or setData would hit a null adapter.
     */
    private List<BuyFlowers> list = new ArrayList<>();
    private MyAdapter myAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_flowers);
        initView();
        initData();
    }
    public void initView(){
        actionBar("礼物商城",false);
        listview = (ListView) findViewById(R.id.listview);
        myAdapter = new MyAdapter(context,list);
        listview.setAdapter(myAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's type string picks the order; for example, tapping the second row sends
                // XINGXINGPAI_65_FLOWERS.
                BaseBus.getInstance().getAlipayOrder(context,handler,myAdapter.data.get(position).type);
            }
        });
    }
    public void initData(){
        // Arguments are id, icon drawable, stars shown, price text and order type; the star count
        // is only displayed, and only the type goes into the payment request.
        BuyFlowers buyFlowers2 = new BuyFlowers(1,R.drawable.ic_buy_flowers_ico,30," ¥     6","XINGXINGPAI_15_FLOWERS");
        BuyFlowers buyFlowers15 = new BuyFlowers(1,R.drawable.ic_buy_flowers_ico,155," ¥     30","XINGXINGPAI_65_FLOWERS");
        BuyFlowers buyFlowers65 = new BuyFlowers(1,R.drawable.ic_buy_flowers_ico,350," ¥    60","XINGXINGPAI_130_FLOWERS");
        BuyFlowers buyFlowers280 = new BuyFlowers(1,R.drawable.ic_buy_flowers_ico,740," ¥  128","XINGXINGPAI_280_FLOWERS");
        list.add(buyFlowers2);
        list.add(buyFlowers15);
        list.add(buyFlowers65);
        list.add(buyFlowers280);
        myAdapter.setData(list,true);
    }
    /**
     * Holder for one package row; every entry built here uses id 1.
     */
    public class BuyFlowers{
        public int id;
        public int vLog;
        public int count;
        public String money;
        public String type;

        public BuyFlowers(int id,int vLog, int count, String money, String type) {
            this.id = id;
            this.vLog = vLog;
            this.count = count;
            this.money = money;
            this.type = type;
        }

    }
    public class MyAdapter extends SimpleBaseAdapter<BuyFlowers>{

        public MyAdapter(Context context, List<BuyFlowers> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return R.layout.list_item_gift_flowers;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            BuyFlowers buyFlowers = data.get(position);
            ImageView iv_buy_vip_logo = holder.getView(R.id.iv_buy_flowers_logo);
            TextView tv_buy_vip_count = holder.getView(R.id.tv_buy_flowers_count);
            TextView tv_buy_vip_money = holder.getView(R.id.tv_buy_flowers_money);

            iv_buy_vip_logo.setImageResource(buyFlowers.vLog);
            tv_buy_vip_count.setText("星星×"+buyFlowers.count);
            tv_buy_vip_money.setText(buyFlowers.money);
            // The last package gets orange text and an orange border, the others black text and a
            // green border; setting both branches keeps a row view that is shown again from
            // keeping the other style.
            if(position==(data.size()-1)){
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
                    final String payUrl = msg.obj+"";
                    Logger.d("支付"+payUrl);
                    // pay waits for the payment flow to finish, so it runs off the main thread and
                    // hands its result back through handler as 118.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(GiftFlowersActivity.this);
                            String result = alipay.pay(payUrl);
                            Message msg = new Message();
                            msg.what = 118;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    });
                    thread.start();
                    break;
                case 118:
                    // PayResult parses the raw result string, and its result text is what the user
                    // sees.
                    PayResult payResult = new PayResult((String) msg.obj);
                    ToastUtils.showLongToast(payResult.getResultStr());
                    break;
                // Code 0 carries message text, which is shown as is.
                case 0:
                    ToastUtils.showLongToast(msg.obj+"");
                    break;
                default:
                    break;
            }
        };
    };
}
