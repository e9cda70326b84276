/*
 * Holds one entry of the product list reply, filled by GetProductList from its productId, gold and
 * money fields.
 */
package com.cmcm.game.center.bean;

/**
 * A product on sale through MyCard.
 */
public class ProductBean {
	private String productId;
	private int gold;
	private int money;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
