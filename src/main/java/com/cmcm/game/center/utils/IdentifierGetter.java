/*
 * Resolves resource ids by name in the host app's package; Android returns 0 when no resource
 * matches.
 */
package com.cmcm.game.center.utils;

import android.content.Context;

/**
 * Looks resources up by name, so that the SDK needs no R of its own.
 */
public class IdentifierGetter {
	public static int getIndentifier(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
