// Stand-in for Facebook Audience Network's ad error (the SDK can't be had here).
package com.facebook.ads;

public class d {
    private final String message;

    public d(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
