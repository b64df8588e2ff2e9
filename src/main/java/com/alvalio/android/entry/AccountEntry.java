/*
 * Read-only record of the account answer that MoneyChargeEvents gets through
 * response.listFromData. It has no setters or constructor, so only that parsing sets its fields.
 * The bank, Alipay and WeChat accounts decide whether a withdrawal can go ahead.
 */
package com.alvalio.android.entry;

/**
 * The user's withdrawal accounts and wallet amounts (mod gubi).
 */
public class AccountEntry {
	private String bank_user_name; // 银行户名
	private String bank_name; // 开户行
	private String bank_account; // 银行卡号
	private String alipay_account; // 支付宝账号
	private String alipay_name; // 支付宝户名
	private String wechatpay_account; // 微信账号
	/**
	 * The amounts are doubles, so MoneyChargeEvents shows them as default Double text, such as
	 * 12.5 or 100.0.
	 */
	private double balance_amount; // 余额
	private double withdrawal_amount; // 可提现金额
	private double yhq_amount; // 优惠券金额

	public String getBank_user_name() {
		return bank_user_name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_account() {
		return bank_account;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public String getAlipay_name() {
		return alipay_name;
	}

	public String getWechatpay_account() {
		return wechatpay_account;
	}

	public double getBalance_amount() {
		return balance_amount;
	}

	public double getWithdrawal_amount() {
		return withdrawal_amount;
	}

	public double getYhq_amount() {
		return yhq_amount;
	}
}
