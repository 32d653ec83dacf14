package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view, which no registry here serves: an empty View that keeps
 * its ad unit, its size and the last request it was asked to load. It shows and fetches no ad.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    /**
     * A test hook with no counterpart in the real AdView.
     */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
