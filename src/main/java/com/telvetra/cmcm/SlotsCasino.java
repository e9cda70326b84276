/*
 * Main game activity built on the shared casino base. After the base setup, it logs a Base64 SHA
 * digest of each signing certificate of the package "casinogamestudios.telvetra" for Facebook
 * login, then starts Crashlytics.
 */
package com.telvetra.cmcm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.evsara.apphelperbase.SlotsCasinoBase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SlotsCasino extends SlotsCasinoBase
{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Log the signing key hashes used for Facebook login
        try {
            // The package name is a literal. If no installed package has that name, the lookup
            // throws NameNotFoundException and only that message is logged.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "casinogamestudios.telvetra", 
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest is made for each signature. In standard Java providers "SHA"
                // names SHA-1.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("facebook KeyHash:",
                        "KeyHash:"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("facebook KeyHash:", "NameNotFoundException");
        } catch (NoSuchAlgorithmException e) {
            Log.d("facebook KeyHash:", "NoSuchAlgorithmException");
        }
        Log.d("facebook KeyHash:", "slots oncreate()");
         
        // Crashlytics initialization
        Crashlytics.start(this);
    }
}
