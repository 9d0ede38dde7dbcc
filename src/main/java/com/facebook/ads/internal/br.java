/*
 * Handles loading and showing one interstitial adapter and reports the outcomes to tracker URLs.
 * When an adapter is given, a timeout runnable is posted through j().postDelayed and the adapter
 * is started with a listener. The first success or failure callback cancels that timeout. Load,
 * impression and click trackers each fire at most once per listener, and callbacks for an adapter
 * other than the one in e are ignored.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.protocol.AdErrorType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class br extends bn {
  public br(Context context, bl settings) {
    super(context, settings);
  }
  
  @Override
  protected void a(String data) {
    // A non-null result from bp.a is passed to a(error), and the parent's handling of data is
    // skipped.
    ib error = bp.a(this.b, Integer.valueOf(0), Integer.valueOf(1));
    if (error != null)
    {
      a(error);
      return;
    }
    super.a(data);
  }
  
  @Override
  protected void a()
  {
    v ad = (v)this.f;
    // Throws instead of showing when y() is false, so display must wait for the load callback.
    if (!ad.y()) {
      throw new IllegalStateException("ad is not ready or already displayed");
    }
    this.c.a(ad);
  }
  
  @Override
  protected void a(AdAdapter adapter, gb response, final fz trackers, Map<String, Object> extras)
  {
    final v interstitialAd = (v)adapter;
    final long requestStartTime = System.currentTimeMillis();
    // Fires when the ad does not report back in time; reports a timeout to the request trackers
    final Runnable timeoutRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        br.this.a(interstitialAd);
        Map<String, String> params = new HashMap<>();
        // The elapsed time in milliseconds: a request started at 1000 that times out at 4000 sends
        // "3000".
        params.put("delay", String.valueOf(System.currentTimeMillis() - requestStartTime));
        params.put("error", "-1");
        params.put("msg", "timeout");
        List<String> urls = trackers.a(gd.REQUEST);
        if ((urls != null) && (!urls.isEmpty())) {
          for (String url : urls) {
            new lu(br.this.b, params).execute(new String[] { url });
          }
        }
        br.this.i();
      }
    };
    // The delay comes from response.a().j(); both load callbacks remove this runnable, so it runs
    // only if neither arrives first.
    j().postDelayed(timeoutRunnable, response.a().j());
    interstitialAd.a(this.b, new ae()
    {
      boolean a = false;
      boolean b = false;
      boolean c = false;
      
      @Override
      public void a(v ad)
      {
        if (ad != br.this.e) {
          return;
        }
        br.this.j().removeCallbacks(timeoutRunnable);
        br.this.f = ad;
        br.this.c.a((AdAdapter) ad);
        // The success and failure callbacks share the flag a, so request trackers fire once per
        // listener, whichever outcome comes first.
        if (!this.a)
        {
          this.a = true;
          Map<String, String> params = new HashMap<>();
          params.put("delay", String.valueOf(System.currentTimeMillis() - requestStartTime));
          List<String> urls = trackers.a(gd.REQUEST);
          if ((urls != null) && (!urls.isEmpty())) {
            for (String url : urls) {
              new lu(br.this.b, params).execute(new String[] { url });
            }
          }
        }
      }
      
      @Override
      public void a(v ad, ib error)
      {
        if (ad != br.this.e) {
          return;
        }
        br.this.j().removeCallbacks(timeoutRunnable);
        br.this.a(ad);
        if (!this.a)
        {
          this.a = true;
          Map<String, String> params = new HashMap<>();
          params.put("delay", String.valueOf(System.currentTimeMillis() - requestStartTime));
          params.put("error", String.valueOf(error.a().getErrorCode()));
          params.put("msg", String.valueOf(error.b()));
          List<String> urls = trackers.a(gd.REQUEST);
          if ((urls != null) && (!urls.isEmpty())) {
            for (String url : urls) {
              new lu(br.this.b, params).execute(new String[] { url });
            }
          }
        }
        br.this.i();
      }
      
      @Override
      public void b(v ad)
      {
        if (!this.b)
        {
          this.b = true;
          List<String> urls = trackers.a(gd.IMPRESSION);
          if ((urls != null) && (!urls.isEmpty())) {
            for (String url : urls) {
              new lu(br.this.b, null).execute(new String[] { url });
            }
          }
        }
      }
      
      @Override
      public void c(v ad)
      {
        if (!this.c)
        {
          this.c = true;
          List<String> urls = trackers.a(gd.CLICK);
          if ((urls != null) && (!urls.isEmpty())) {
            for (String url : urls) {
              new lu(br.this.b, null).execute(new String[] { url });
            }
          }
        }
        // Click trackers fire only once, but c.a() runs on every click while c is set.
        if (br.this.c != null) {
          br.this.c.a();
        }
      }
    }, this.g, extras, ht.P());
  }
  
  @Override
  @Nullable
  ib c()
  {
    // Returns null when h.i is null or NONE; otherwise a false d() gives a
    // CLEAR_TEXT_SUPPORT_NOT_ALLOWED value with an empty message.
    if ((this.h.i == null) || (this.h.i == hr.NONE)) {
      return null;
    }
    if (!d()) {
      return new ib(AdErrorType.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, "");
    }
    return null;
  }
}
