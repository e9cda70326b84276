/*
 * Mirrors one row of DBAction's order table. transactionId keys updates and deletes, and receipt
 * is written once a purchase succeeds.
 */
package com.cmcm.game.center.bean;

/**
 * A row of the local order table.
 */
public class OrderTable {
	private long transactionId;
	private String receipt;

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
}
