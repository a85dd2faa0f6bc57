// Stand-in for the JPush client (JCommonService), written for this app's calls: a plain service
// that the app's PushService extends.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
