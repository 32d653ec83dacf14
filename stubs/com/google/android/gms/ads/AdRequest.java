package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request: a plain value made by its Builder, carrying nothing.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Takes no options, unlike the ads SDK's Builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
