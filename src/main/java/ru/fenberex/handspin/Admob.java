/*
 * Wraps an AdMob banner so game code can show or hide it through showAdMob. Each request is posted
 * to a Handler and applied on the thread that built this object. getAdMob builds the banner from
 * resources, and the constructor shows it and loads the first ad at once.
 */
package ru.fenberex.handspin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru.fenberex.handspin.api.IActivityRequestHandler;

public class Admob implements IActivityRequestHandler {

    protected Handler handler;
    private int requestCode;
    private AdView adView;

    private Admob(AdView adView) {
        requestCode = 1;
        // Bound to the Looper of the constructing thread, which must have one; that thread runs
        // every visibility change.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    requestCode = 0;
                }

                // Any message hides the banner first; only what == 1 shows it again and loads a
                // fresh ad, so every show request also reloads.
                Admob.this.adView.setVisibility(View.GONE);
                if(msg.what == 1) {
                    requestCode = 1;
                    Admob.this.adView.setVisibility(View.VISIBLE);
                    Admob.this.requestAd();
                }
            }
        };

        this.adView = adView;
        if(requestCode == 1) {
            adView.setVisibility(View.VISIBLE);
            requestAd();
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public static Admob getAdMob(Context context) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        adView.setAdSize(AdSize.BANNER);
        return new Admob(adView);
    }

    public void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
    }

    @Override
    public void showAdMob(boolean show) {
        this.handler.sendEmptyMessage(show?1:0);
    }

    public AdView getAdView() {
        return adView;
    }
}
