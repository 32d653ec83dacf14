package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner sizes: only the one Admob asks for.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
