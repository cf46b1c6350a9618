/*
 * A frame holding one TextView. setNativeAd keeps the ad in nativeAd and puts the text of ad.e()
 * into that view, so ad must not be null.
 */
package com.selvirel.player.modules.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a native ad's content (its headline). The screens show this view once an ad is set and
 * hide it when none loads.
 */
public final class NativeAdMediumView extends FrameLayout {
    public final TextView headline;
    public c.g.b.c.a.d0.b nativeAd;

    public NativeAdMediumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    public final void setNativeAd(c.g.b.c.a.d0.b ad) {
        nativeAd = ad;
        headline.setText(ad.e());
    }
}
