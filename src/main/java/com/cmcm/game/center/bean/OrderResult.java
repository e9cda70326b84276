/*
 * Carries one pay server reply. OrderRequest.parse fills the transaction id, trade type, redirect
 * URI and receipt, while billingId and billingName name a pay channel that MyCardOnlineAdapter
 * shows.
 */
package com.cmcm.game.center.bean;

/**
 * An order or a pay channel as the pay server returns it.
 */
public class OrderResult {
	private String billingId;
	private String billingName;
	/**
	 * 0 when the reply had no transactionId.
	 */
	private long transactionId;
	private String redirectUri;
	private int tradeType;
	private String receipt;

	public String getBillingId() {
		return billingId;
	}

	public void setBillingId(String billingId) {
		this.billingId = billingId;
	}

	public String getBillingName() {
		return billingName;
	}

	public void setBillingName(String billingName) {
		this.billingName = billingName;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
}
