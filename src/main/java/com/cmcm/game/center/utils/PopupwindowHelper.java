/*
 * Sizes a popup to match another view; view.getWidth() is 0 until that view has been laid out.
 */
package com.cmcm.game.center.utils;

import android.view.View;
import android.widget.PopupWindow;

public class PopupwindowHelper {
	/** The drop-down takes the width of view. */
	public static void setViewWidthRelatedToOthers(PopupWindow popupWindow, View view) {
		popupWindow.setWidth(view.getWidth());
	}
}
