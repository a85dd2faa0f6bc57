// Stand-in for TakePhoto (CropOptions), written for this app's calls. Nothing is cropped (the app
// never asks), so the values are not kept.
package org.devio.takephoto.model;

public class CropOptions {

    public static class Builder {
        public Builder setAspectX(int aspectX) {
            return this;
        }

        public Builder setAspectY(int aspectY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
