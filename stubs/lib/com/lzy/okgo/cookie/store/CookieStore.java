// Stand-in of OkGo, written for this app's calls: where the cookie jar keeps cookies.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    // Replaces a stored cookie of the same name, domain and path.
    void saveCookie(HttpUrl url, Cookie cookie);

    // The unexpired cookies that match url.
    List<Cookie> getCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    void removeAllCookie();
}
