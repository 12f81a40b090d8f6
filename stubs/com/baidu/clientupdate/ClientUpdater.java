// Stand-in for the vendor's client-update SDK (com.baidu.clientupdate.ClientUpdater). The vendor's
// update service is not reachable here: a check answers "no update" (status "0") through the
// callback on the main thread, and a download ends at once as failed through the SDK's
// STATUS_CHANGE broadcast.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

public class ClientUpdater {

    public static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";

    private static ClientUpdater instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String osName;
    private String typeId;
    private String from;
    private boolean useRSA;
    private boolean useCFG;
    private boolean downloadPublicKey;

    private ClientUpdater(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ClientUpdater(context);
        }
        return instance;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUseRSA(boolean useRSA) {
        this.useRSA = useRSA;
    }

    public void setUseCFG(boolean useCFG) {
        this.useCFG = useCFG;
    }

    public void setDownloadPublicKey(boolean downloadPublicKey) {
        this.downloadPublicKey = downloadPublicKey;
    }

    public void appLaunchedCheckUpdate(final IClientUpdaterCallback callback) {
        final ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = "0";
        info.mIsForceUpdate = "0";
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(info, null);
            }
        });
    }

    public void startDownload(ClientUpdateInfo info, RuleInfo ruleInfo, boolean silent) {
        Intent intent = new Intent(ACTION_STATUS_CHANGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("download", new Download(DownloadState.FAILED, 0));
        context.sendBroadcast(intent);
    }
}
