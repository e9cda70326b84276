/*
 * Runs one pay server call on its own thread and reports to a Handler: loading on, the request
 * through HttpUtils.api, loading off, then a result message. Subclasses supply parse for the data
 * object and may override refused to report refusals differently. The messages are handled on the
 * handler's own thread, so the UI work they trigger stays on that thread.
 */
package com.cmcm.game.center.net;

import android.app.Activity;
import android.os.Handler;

import com.cmcm.game.center.CmcmGame;
import com.cmcm.game.center.utils.LogUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pay server request on a worker thread, reporting to handler as MyCardOnline does: what 0
 * shows loading and 1 hides it; the parsed data goes out as what; no response calls
 * badNetWork(2000, …) and finishes the activity.
 */
public abstract class PayRequest extends Thread {
	private static final String TAG = "PayRequest";
	protected final Activity act;
	protected final Handler handler;
	private final String path;
	private final int what;
	private final NameValuePair[] params;

	public PayRequest(Activity act, Handler handler, String path, int what, NameValuePair... params) {
		this.act = act;
		this.handler = handler;
		this.path = path;
		this.what = what;
		this.params = params;
	}

	/** Turns the reply's data into the message's obj. */
	protected abstract Object parse(JSONObject data) throws JSONException;

	/** The server refused with ret: by default loading is hidden. */
	protected void refused(int ret) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void run() {
		try {
			// Sent before the request so that the loading view shows for the whole request.
			handler.sendEmptyMessage(0);
			JSONObject json = HttpUtils.api(act, path, params);
			if (json == null) {
				LogUtils.v(TAG, path + " 网络连接失败");
				handler.sendEmptyMessage(1);
				// CmcmGame.callBack must first be set by init or pay; otherwise this line throws,
				// and the catch finishes act without any callback.
				CmcmGame.callBack.badNetWork(2000, "网络连接失败");
				act.finish();
			} else if (json.getInt("ret") != 1) {
				LogUtils.v(TAG, path + " 请求失败 ret:" + json.getInt("ret"));
				// Only a ret of exactly 1 counts as success; a reply without ret throws and goes
				// to the catch.
				refused(json.getInt("ret"));
			} else {
				handler.sendEmptyMessage(1);
				// parse runs on this worker thread, so it must not touch views.
				handler.obtainMessage(what, parse(json.getJSONObject("data"))).sendToTarget();
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
			e.printStackTrace();
			act.finish();
		}
	}
}
