package com.alvalio.android.entry;

/** Answer of a new order: its id and the amount to pay. */
public class OrderReSultEntry {
	private String order_id;
	private String deposit;

	public String getOrder_id() {
		return order_id;
	}

	public String getDeposit() {
		return deposit;
	}
}
