// Stand-in of OkGo, written for this app's calls: how far a download is.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    // From Content-Length; -1 when the server gave none.
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
