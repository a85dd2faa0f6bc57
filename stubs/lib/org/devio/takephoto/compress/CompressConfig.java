// Stand-in for TakePhoto (CompressConfig), written for this app's calls.
package org.devio.takephoto.compress;

public class CompressConfig {
    private final int maxSize;
    private final int maxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    /** Largest size of the result, in bytes. */
    public int getMaxSize() {
        return maxSize;
    }

    /** Largest width or height of the result, in px. */
    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private int maxSize;
        private int maxPixel;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        /** The raw file is always kept: the result goes to a new file (the app asks for true). */
        public Builder enableReserveRaw(boolean reserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize, maxPixel);
        }
    }
}
