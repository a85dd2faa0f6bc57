// Stand-in of OkGo, written for this app's calls: the app only turns caching off.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
