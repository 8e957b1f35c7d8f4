// Stand-in for Facebook Audience Network's banner (no served version of the SDK has the calls this
// app makes): loading fills it at once with a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId) {
        super(context);
    }

    public void loadAd() {
        // Fills at once, unlike the SDK, which fetches an ad over the network.
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
