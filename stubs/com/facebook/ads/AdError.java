// Stand-in for Facebook Audience Network's ad error (no served version of the SDK has the calls
// this app makes).
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
