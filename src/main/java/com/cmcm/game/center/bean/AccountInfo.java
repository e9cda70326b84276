/*
 * Holds the player's nickname as parsed from the user/info reply.
 */
package com.cmcm.game.center.bean;

/**
 * The logged-in player's account.
 */
public class AccountInfo {
	private String nickName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
