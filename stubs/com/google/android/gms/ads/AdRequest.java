// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad is ever served.
package com.google.android.gms.ads;

/** An ad request; the test devices it names change nothing, as no ad is served. */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
