// Stand-in for the Kuaishou ad SDK (not served by any registry): ad request parameters; the builder only chains.
package com.kwad.sdk.api;

public class KsScene {

    private KsScene() {
    }

    public static class Builder {

        public Builder(long posId) {
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public Builder needShowMiniWindow(boolean needShowMiniWindow) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
