// Stand-in of OkGo, written for this app's calls: a callback that gets the reply as text.
package com.lzy.okgo.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    // Error replies are read too, so onError gets their text.
    @Override
    String convert(Call call, Response response) throws IOException {
        return response.body().string();
    }
}
