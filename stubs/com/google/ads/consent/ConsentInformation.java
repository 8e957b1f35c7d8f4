// Stand-in for Google's consent SDK (it can't be had here). With no server to locate the user,
// the location is unknown, which counts as "in the EEA or unknown"; the status is the one the
// user chose in ConsentForm, stored for the app, and UNKNOWN until then.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static final String statusKey = "consent_status";
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    // There is no server to tell the test device to.
    public void addTestDevice(String deviceId) {
    }

    // The location is already treated as in the EEA.
    public void setDebugGeography(DebugGeography geography) {
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers synchronously with the stored status and ignores publisherIds, while the SDK
        // asks a server and may call onFailedToUpdateConsentInfo.
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString(statusKey, ConsentStatus.UNKNOWN.name())));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setStatus(ConsentStatus status) {
        prefs.edit().putString(statusKey, status.name()).apply();
    }
}
