// Stand-in for TakePhoto (TImage), written for this app's calls.
package org.devio.takephoto.model;

public class TImage {
    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    /** Where the picture came from is not kept: nothing reads it. */
    public static TImage of(String path, FromType fromType) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public enum FromType {
        OTHER
    }
}
