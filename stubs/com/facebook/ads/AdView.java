// Stand-in for Facebook Audience Network's banner (the SDK can't be had here): loading fills it
// at once with a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements b {

    public AdView(Context context, String placementId) {
        super(context);
    }

    public void loadAd() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
