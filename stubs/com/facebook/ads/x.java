// Stand-in for Facebook Audience Network's native ad (the SDK can't be had here): with no ad
// server it is loaded at once, and y renders it as a plain placeholder.
package com.facebook.ads;

import android.content.Context;

public class x implements b {
    private u listener;

    public x(Context context, String placementId) {
    }

    public void a(u listener) {
        this.listener = listener;
    }

    // Load
    public void j() {
        if (listener != null) {
            listener.a(this);
        }
    }

    // Unregister the views of an earlier show; the placeholder registers none.
    public void t() {
    }
}
