package com.android.vending.billing;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Google Play's in-app billing, which is not to be had here. Nothing is bought
 * unless a test's own call to setPurchased says so.
 */
public final class PlayBilling {
	private static final Set<String> purchasable = Collections.synchronizedSet(new HashSet<String>());

	/** A test's own call: whether buying productId goes through. */
	public static void setPurchased(String productId, boolean purchased) {
		if (purchased) {
			purchasable.add(productId);
		} else {
			purchasable.remove(productId);
		}
	}

	/**
	 * Buys productId with payload as the developer payload: the purchase's receipt, or null when
	 * it is not purchased.
	 */
	public static String purchase(Context ctx, String productId, String payload) {
		return purchasable.contains(productId) ? "GPA." + payload + "." + UUID.randomUUID() : null;
	}
}
