/*
 * Drives the app's logging end to end under Robolectric with storage mounted and phone-state
 * permission granted, then prints every file the deep and full logs wrote.
 */
package com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.Player.web.websocket.ClientCore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

// The start: does the rest of the app's and the device's part with the README's -D properties.
@RunWith(RobolectricTestRunner.class)
public class LogExample {

	@Test
	public void run() throws Exception {
		UmeyeApplication app = (UmeyeApplication) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(System.getProperty("imei"));
		app.logSystemInfo(app);
		String dir = System.getProperty("dir");
		// Integer.getInteger reads the level property as a number, e.g. -Dlevel=4 gives Log.INFO.
		app.startLogDeepInfo(System.getProperty("tag"), dir, Integer.getInteger("level"));
		// The split takes a regex, so the pipe is escaped; "a|b" becomes two core log pieces.
		for (String line : System.getProperty("lines").split("\\|")) {
			ClientCore.getInstance().log(line);
		}
		app.startLogAllInfos(true, System.getProperty("allDir"));
		// Two seconds give both log threads time to write before they are stopped.
		Thread.sleep(2000);
		app.stopLogDeepInfo();
		app.stopLogAllInfos();
		// An empty dir property means the default deep-log folder, deepLog under external storage,
		// which UmeyeApplicationTest expects too.
		for (String logDir : new String[] {dir.isEmpty() ? Environment.getExternalStorageDirectory() + "/deepLog" : dir, System.getProperty("allDir")}) {
			for (File file : new File(logDir).listFiles()) {
				System.out.println("== " + file + "\n" + new String(Files.readAllBytes(file.toPath())));
			}
		}
	}
}
