// Stand-in for Google's consent SDK (it can't be had here).
package com.google.ads.consent;

public enum DebugGeography {
    /**
     * Only the EEA value exists; the SDK also has DISABLED and NOT_EEA.
     */
    DEBUG_GEOGRAPHY_EEA
}
