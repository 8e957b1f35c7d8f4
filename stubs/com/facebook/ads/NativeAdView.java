// Stand-in for Facebook Audience Network's native ad renderer (no served version of the SDK has the
// calls this app makes): a plain placeholder view of the requested height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_120(120);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /**
     * The ad's content is ignored and only a fixed placeholder is drawn, while the SDK renders the
     * ad's title, media and call to action.
     */
    public static View render(Context context, NativeAd ad, Type type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        view.setHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
