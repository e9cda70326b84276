/*
 * Loads the game center properties once and shares them; the method is synchronized, so concurrent
 * first calls load the file only once.
 */
package com.cmcm.game.center.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings for the game center, read once from cmcm_game_center.properties.
 */
public class PropertiesUtil {
	private static Properties properties;

	public static synchronized Properties get() {
		if (properties == null) {
			properties = new Properties();
			try {
				InputStream in = PropertiesUtil.class.getResourceAsStream("/cmcm_game_center.properties");
				// On an IOException, the Properties object is kept as it stands and loading is
				// never retried.
				properties.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties;
	}
}
