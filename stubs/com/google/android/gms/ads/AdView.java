/*
 * Stand-in for the AdMob SDK's banner view (an ad service, not served here): no network. It draws
 * a plain solid box once its request has filled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private boolean filled;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                filled = AdRequest.errorFor(getContext(), adUnitId) == -1;
                invalidate();
            }
        }, AdRequest.LOAD_MILLIS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filled) {
            // This stub paints a plain solid color once filled. In AdMob, the banner shows the
            // fetched ad's content.
            canvas.drawColor(Color.rgb(0x60, 0x7D, 0x8B));
        }
    }
}
