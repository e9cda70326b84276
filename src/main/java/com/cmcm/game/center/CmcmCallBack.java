/*
 * Callbacks the SDK calls on the game. In the shown code, login reports 1 on success and 2000 for
 * network or unexpected failures, and a paid order reports 2000 with its receipt.
 */
package com.cmcm.game.center;

import java.util.List;

/**
 * What the game center SDK reports to the game.
 */
public interface CmcmCallBack {
	void badNetWork(int code, String msg);

	void loginError(int code, String msg);

	void loginSuccess(int code, String token, String msg);

	void loginType(int code, String msg);

	void logout(int code, String msg);

	void payError(int code, String msg);

	void paySuccess(int code, String receipt, String msg);

	void removeOrder(int code, String msg);

	void repairOrder(int code, List<String> msg, String msg2);
}
