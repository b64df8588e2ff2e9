/*
 * Drives the wallet screen of MoneyChargeActivity: reading the account, opening a withdrawal and
 * topping up. getMoney and getMsg share one gubi request and differ only in what they do with the
 * answer: fill the three amount views, or choose the next screen. A top-up first asks for the
 * amount, then has the server create a recharge order, then pays that order with Alipay through
 * BCPay. After a successful payment it reloads the amounts with getMoney.
 */
package com.alvalio.android.events;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alvalio.android.activity.AccountSetActivity;
import com.alvalio.android.activity.MoneyChargeActivity;
import com.alvalio.android.activity.TiXianActivity;
import com.alvalio.android.entry.AccountEntry;
import com.alvalio.android.utils.map.ToastUtil;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class MoneyChargeEvents extends BaseEvent {
	/**
	 * Hides the base class's activity field with the concrete type, so the activity's views can be
	 * reached. Both refer to the object passed to the constructor.
	 */
	MoneyChargeActivity activity;

	public MoneyChargeEvents(MoneyChargeActivity localActivity) {
		super(localActivity);
		this.activity = localActivity;
	}

	/** Shows balance, withdrawable amount and coupons. */
	public void getMoney() {
		getAccount(false);
	}

	/** Opens the withdrawal, or the account settings first when no account is set. */
	public void getMsg() {
		getAccount(true);
	}

	/**
	 * withdraw false refreshes the three amount views with no progress message. withdraw true
	 * shows one and then opens a screen based on the accounts.
	 */
	private void getAccount(final boolean withdraw) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "gubi");
		setProgressMsg(withdraw ? "正在获取账户信息" : null);
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (!response.isSuccess()) {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the first record of the data list is used.
				AccountEntry entry = response.listFromData(AccountEntry.class).get(0);
				if (!withdraw) {
					activity.tv_my_money.setText(entry.getBalance_amount() + "");
					activity.tv_tixian_money.setText(entry.getWithdrawal_amount() + "");
					activity.tv_yhq.setText(entry.getYhq_amount() + "");
					return;
				}
				Intent intent;
				// If all three accounts are empty (null or empty text), the user goes to
				// AccountSetActivity with type 1. If any one is set, TiXianActivity opens instead;
				// for example, with only an Alipay account set, the withdrawal opens.
				if (TextUtils.isEmpty(entry.getBank_account())
						&& TextUtils.isEmpty(entry.getAlipay_account())
						&& TextUtils.isEmpty(entry.getWechatpay_account())) {
					intent = new Intent(activity, AccountSetActivity.class);
					intent.putExtra("type", 1);
				} else {
					intent = new Intent(activity, TiXianActivity.class);
				}
				// Whichever screen opens, it gets both amounts as double extras.
				intent.putExtra("withdrawal_amount", entry.getWithdrawal_amount());
				intent.putExtra("balance_amount", entry.getBalance_amount());
				activity.startActivity(intent);
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Asks the amount, makes a recharge order and pays it with Alipay. */
	public void createOrderId() {
		final EditText edt = new EditText(activity);
		// Requests a decimal number keyboard. The text is still checked when confirmed.
		edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		new AlertDialog.Builder(activity).setTitle("请输入充值金额").setView(edt)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed, so a field holding only spaces counts as empty.
						String amount = edt.getText().toString().trim();
						if (TextUtils.isEmpty(amount)) {
							ToastUtil.show(activity, "充值金额不能为空");
							return;
						}
						try {
							// Text that does not parse, such as 12..5, is caught and reported. A
							// parsed value goes on to create the order.
							charge(Double.parseDouble(amount));
						} catch (NumberFormatException e) {
							ToastUtil.show(activity, "充值金额格式不正确");
						}
					}
				}).show();
	}

	private void charge(final double amount) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "cro");
		// The amount is sent as entered, in whole currency units. The payment below uses
		// hundredths.
		params.putDouble("amount", amount);
		setProgressMsg("正在创建订单");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (!response.isSuccess()) {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				// The server's order id becomes the payment's bill number, which ties the payment
				// to this recharge order.
				String orderId = response.jSONArrayFromData().optJSONObject(0).optString("order_id");
				// The payment takes an integer count of hundredths, so the amount is scaled and
				// rounded. For 0.29, the product is 28.999999999999996; rounding gives 29, while a
				// plain cast would give 28.
				BCPay.getInstance(activity).reqAliPaymentAsync("钱包充值", (int) Math.round(amount * 100),
						orderId, null, new BCCallback() {
							@Override
							public void done(BCResult result) {
								// Cast to BCPayResult and kept final so the Runnable can read it
								// on the UI thread.
								final BCPayResult payResult = (BCPayResult) result;
								// Answered on a background thread
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Only SUCCESS and FAIL show a message; any other result
										// shows nothing. After SUCCESS, getMoney reloads the
										// amounts without a progress message.
										if (payResult.getResult().equals("SUCCESS")) {
											ToastUtil.show(activity, "支付成功");
											getMoney();
										} else if (payResult.getResult().equals("FAIL")) {
											ToastUtil.show(activity, "支付失败, 原因: " + payResult.getErrMsg());
										}
									}
								});
							}
						});
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
