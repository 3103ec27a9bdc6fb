// Stand-in for JPush (cn.jpush.android.service): the app's JPush service (declared in the manifest
// through a subclass). The push connection it would hold is not rebuilt: it binds to nothing.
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
