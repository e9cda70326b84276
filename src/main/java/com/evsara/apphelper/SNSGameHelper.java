/*
 * Game-specific subclass of the shared helper base, used as a lazily created singleton. On
 * construction it overwrites several static SNSConfigManager settings. It then overrides base
 * lookups to build a license key string, to give fallback config values for types 1 to 3, and to
 * report a charge count of zero.
 */
package com.evsara.apphelper;

import com.evsara.apphelperbase.SNSGameHelperBase;
import com.evsara.snsutils.SNSConfigManager;

public final class SNSGameHelper extends SNSGameHelperBase {

	protected static SNSGameHelper gHelper = null;

	/**
	 * Creates the instance on first call and returns that same instance afterward.
	 */
	public static SNSGameHelper getHelper() {
		if (gHelper == null)
			gHelper = new SNSGameHelper();
		return gHelper;
	}

	public SNSGameHelper() {
		super();
		// These static assignments run on every construction, so they replace whatever values the
		// config class held before.
		SNSConfigManager.PLATFORM_CURRENT = 14;
		
		SNSConfigManager.AMAZON_GAMECIRCLE_USE = false;
		SNSConfigManager.DEVICE_KINDLE_HD_CURRENT = 0;
		SNSConfigManager.DEBUG_MODE = false;
	}
	
	@Override
	public String getGoogleLicenseKey() {
		// XOR-encoded license key
		int[] bb = new int[]{/* encoded license key placeholder */};
		StringBuffer key = new StringBuffer();  
		// Each int is XORed with the same two constants and appended as one char, so an empty
		// array yields an empty key.
		for (int i = 0; i < bb.length; i++) {
			int dir_c = bb[i];
			dir_c = dir_c ^ 100  ^ 126;
			key.append((char)dir_c);
		}
		mgr2.logErrorInfo("GoogleLicenseKey:" + key);
		return key.toString();
	}

	@Override
	public String getGameConfigParam(int type) {
		
		String ret = super.getGameConfigParam(type);
		
		// Base values win, and the fallbacks apply only when the base returns null. Any other type
		// still returns null. Example: type 2 gives "30" only when PLATFORM_CURRENT is 1; with the
		// constructor's 14 it gives "0".
		if( ret == null){
			if( type == 1)
				ret =  "12999763169054705758";
			else if( type == 2){
				if( SNSConfigManager.PLATFORM_CURRENT == 1)
					ret = "30";
				else
					ret = "0";
			}else if( type == 3){
				ret = "topfarmslots";
			}
				
		}
		
		return ret;
	}

	@Override
	public int getNewPlayChargeCount() {
		return 0;
	}
	
}
