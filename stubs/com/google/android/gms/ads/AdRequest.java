// Rewarded-ad stand-in (see README).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Returns a request with no settings, unlike the SDK's builder, which can carry request
         * options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
