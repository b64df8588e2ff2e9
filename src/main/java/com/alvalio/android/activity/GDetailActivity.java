/*
 * Shows the goods stored locally for one merchant, keeps a running item count and total price, and
 * passes the order on to DeliverActivity. The merchant id arrives as the "merchant" extra. A
 * background task loads the merchant row and its goods, deletes zero-quantity goods from the
 * database, and doInUI drops them from the list before filling the adapter. update adjusts the
 * totals that count and ammount share with onClick, then writes the merchant row back or deletes
 * it. onClick flattens the adapter's goods into comma-joined strings through list.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.GDetailAdapter;
import com.alvalio.android.db.TOrderGoods;
import com.alvalio.android.db.TOrderMarChant;
import com.alvalio.android.utils.map.ToastUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.thread.Task;
import net.duohuo.dhroid.thread.ThreadWorker;

public class GDetailActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.lv_store)
	public PullToRefreshListView prelv_store;
	ListView lv_store;
	@InjectView(id = R.id.tv_gwc_num)
	TextView tv_gwc_num;
	@InjectView(id = R.id.tv_gwc_prices)
	TextView tv_gwc_prices;
	public GDetailAdapter adapter;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@Inject
	public DhDB db;
	TOrderMarChant marchant;
	/**
	 * These running totals are set from the loaded goods, then shifted by update and sent with the
	 * order.
	 */
	int count = 0;
	double ammount = 0;
	public String merchant = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwc_detail);
		adapter = new GDetailAdapter(GDetailActivity.this);
		lv_store = prelv_store.getRefreshableView();
		// Pull gestures are disabled, so the empty refresh callbacks below are not expected to
		// fire.
		prelv_store.setMode(PullToRefreshBase.Mode.DISABLED);

		prelv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		lv_store.setAdapter(adapter);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("购物下单");
		merchant = getIntent().getStringExtra("merchant");
		ThreadWorker.execuse(true, new Task(GDetailActivity.this) {
			@Override
			public void doInUI(Object result, Integer what) {
				List<TOrderGoods> list = (List<TOrderGoods>) result;
				// Totals are summed before the zero check, which is harmless because a zero
				// quantity adds nothing. After a remove, i-- keeps the index on the element that
				// slid into the freed slot. For example, quantities [2, 0, 3] give count 5 and
				// leave two items in the list.
				for (int i = 0; i < list.size(); i++) {
					count += list.get(i).getGnum();
					ammount += list.get(i).getGprice() * list.get(i).getGnum();
					if (list.get(i).getGnum() == 0) {
						list.remove(i);
						i--;
					}
				}
				tv_gwc_num.setText(count + "");
				tv_gwc_prices.setText(ammount + "");
				adapter.setData(list);
			}

			@Override
			public void onErray(Object error, Integer what) {

				super.onErray(error, what);
			}

			@Override
			public void transfer(Object data, Integer what) {
				// The merchant row is fetched here and kept in the field, because update and
				// onClick later read and write it.
				marchant = db.queryFrist(TOrderMarChant.class, ":mid = ?",
						merchant);
				List<TOrderGoods> list = db.queryList(TOrderGoods.class,
						":mid= ?", merchant);
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getGnum() == 0) {
						db.delete(list.get(i));
					}
				}
				super.transfer(list, what);
			}
		});

	}

	/**
	 * cou and ammou are deltas added to the totals. For example, count 3 and total 7.5 updated by
	 * -1 and -2.5 become 2 and 5.0. The merchant row is updated while its count stays above zero
	 * and deleted once it reaches zero or below.
	 */
	public void update(int cou, double ammou) {
		count += cou;
		ammount += ammou;
		tv_gwc_num.setText(count + "");
		tv_gwc_prices.setText(ammount + "");
		marchant.setMcount(count);
		marchant.setAmmout(ammount);
		ThreadWorker.execuse(false, new Task(GDetailActivity.this) {
			@Override
			public void doInUI(Object result, Integer what) {
			}

			@Override
			public void doInBackground() {
				super.doInBackground();
				if (marchant.getMcount() > 0) {
					db.update(marchant);
				} else {
					db.delete(marchant);
				}
			}
		});
	}

	public void onClick(View v) {
		// An empty list shows a toast instead of starting the order.
		if (adapter.getData().size() > 0) {
			Intent intent = new Intent(GDetailActivity.this,
					DeliverActivity.class);
			intent.putExtra("tp", 3);
			intent.putExtra("gmid", marchant.getMid());
			// Ids, names and quantities are each joined in the same adapter order, so the values
			// at the same position belong to the same item.
			intent.putExtra("gid", list(4));
			intent.putExtra("gname", list(0));
			intent.putExtra("gnum", list(1));
			intent.putExtra("ammount", ammount);
			intent.putExtra("mlo", marchant.getMlo());
			intent.putExtra("mla", marchant.getMla());
			intent.putExtra("mphone", marchant.getPhone_num());
			intent.putExtra("mname", marchant.getMname());
			intent.putExtra("mctcode", marchant.getCityCode());
			intent.putExtra("madcode", marchant.getAdCode());
			intent.putExtra("maddress", marchant.getAddr());
			startActivity(intent);
			finish();
		} else {
			ToastUtil.show(GDetailActivity.this, "商品为空，不能下单");
		}
	}

	/**
	 * Joins one field of every adapter item with commas. Type 0 gives names, type 1 gives
	 * quantities, and any value other than 0, 1 or 2 gives ids. For items (A, 2, id 7) and (B, 1,
	 * id 9), list(1) is "2,1" and list(4) is "7,9".
	 */
	public String list(int type) {
		String str = "";
		List<TOrderGoods> list = adapter.getData();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				str += ",";
			}
			if (type == 0) {
				str += list.get(i).getGname();
			} else if (type == 1) {
				str += list.get(i).getGnum();
			} else if (type != 2) {
				str += list.get(i).getId();
			}
		}
		return str;
	}
}
