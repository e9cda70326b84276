/*
 * Lets purchase code credit a bought item and ask an item's integer price.
 */
package com.evsara.snsutils;

/**
 * The game's side of a purchase.
 */
public interface SNSGameDataListener {
	void onBuyIAPItem(String item, int count, String paymentId);

	int getIAPItemPriceInt(String item);
}
