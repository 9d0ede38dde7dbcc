/*
 * Stand-in for the Facebook Audience Network SDK's banner view (an ad service, not served here):
 * no network. A load fills when the device check passes and the placement id has Facebook's form;
 * callbacks come later on the main looper. It draws a plain solid box once filled.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.bp;
import com.facebook.ads.internal.ib;

public class AdView extends View implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean filled;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ib error = bp.a(getContext(), 0, 1);
                if (error == null && !InterstitialAdapter.isPlacementId(placementId)) {
                    error = InterstitialAdapter.invalidPlacement();
                }
                filled = error == null;
                invalidate();
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded(AdView.this);
                    // Unlike the Facebook SDK, which logs an impression once the banner is seen on
                    // screen, this stub reports it right after the load.
                    listener.onLoggingImpression(AdView.this);
                } else {
                    listener.onError(AdView.this, new AdError(error.a().getErrorCode(), error.b()));
                }
            }
        }, InterstitialAdapter.LOAD_MILLIS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filled) {
            canvas.drawColor(Color.rgb(0x3B, 0x59, 0x98));
        }
    }
}
