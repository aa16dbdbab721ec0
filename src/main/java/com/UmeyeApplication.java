/*
 * Application that keeps at most one deep-log and one all-log writer thread, starts them on
 * request and stops them by clearing their run flags. It also has a helper that logs device
 * details.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.Player.Core.Utils.SystemUtil;
import com.Player.Core.Utils.WriteAllLogThread;
import com.Player.Core.Utils.WriteDeepLogThread;

public class UmeyeApplication extends Application {

    public static final String LOG_TAG = "huashi";

    private WriteDeepLogThread deepLogThread;
    private WriteAllLogThread allLogThread;

    /**
     * Writes brand, model, language, OS version, IMEI and API level at debug level under LOG_TAG.
     */
    public void logSystemInfo(Context mContext) {
        Log.d(LOG_TAG, "厂商：" + SystemUtil.getDeviceBrand());
        Log.d(LOG_TAG, "型号：" + SystemUtil.getSystemModel());
        Log.d(LOG_TAG, "系统语言：" + SystemUtil.getSystemLanguage());
        Log.d(LOG_TAG, "Android系统版本号：" + SystemUtil.getSystemVersion());
        Log.d(LOG_TAG, "IMEI：" + SystemUtil.getIMEI(mContext));
        Log.d(LOG_TAG, "API版本号：" + SystemUtil.getSdkAPILevel());
    }

    public void startLogDeepInfo(String logTag, String logDir, int logLevel) {
        // A thread is created only if none exists or the previous one has terminated. A stop
        // followed by a start before the old thread exits starts nothing.
        if (deepLogThread == null || deepLogThread.getState() == Thread.State.TERMINATED) {
            deepLogThread = new WriteDeepLogThread(logTag, logDir, logLevel);
            deepLogThread.start();
        }
    }

    public void stopLogDeepInfo() {
        // Only requests an exit; the thread ends after its current pass.
        if (deepLogThread != null) {
            deepLogThread.setRun(false);
        }
    }

    public void startLogAllInfos(boolean isOpened, String logDir) {
        if (allLogThread == null || allLogThread.getState() == Thread.State.TERMINATED) {
            allLogThread = new WriteAllLogThread(logDir, isOpened);
            allLogThread.start();
        }
    }

    public void stopLogAllInfos() {
        if (allLogThread != null) {
            allLogThread.setRun(false);
        }
    }
}
