/*
 * Robolectric tests of the application's full logcat log, its deep log of ClientCore text, and its
 * system-info lines. Each test polls files with waitForText or joins the private thread field with
 * waitForEnd before asserting.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Player.web.websocket.ClientCore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

// The deep log keeps the last dir given, so its default one is tested first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class UmeyeApplicationTest {

	private final UmeyeApplication app = (UmeyeApplication) RuntimeEnvironment.getApplication();

	@Test
	public void allLogWritesLogcatOnlyWhenOpened() throws Exception {
		File dir = app.getFilesDir();
		// Closed, the thread must end without creating the none folder, which the single-entry
		// count below checks.
		app.startLogAllInfos(false, dir.getPath() + "/none");
		waitForEnd("allLogThread");
		app.startLogAllInfos(true, dir.getPath());
		Log.i(UmeyeApplication.LOG_TAG, "all log line");
		// The text is logcat's priority/tag form, so LOG_TAG must be huashi.
		waitForText(dir, "I/huashi: all log line");
		app.stopLogAllInfos();
		waitForEnd("allLogThread");
		assertEquals(1, dir.list().length);
	}

	@Test
	public void deepLogDefaultDirWritesOnlyOnMountedCard() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "deepLog");
		ClientCore core = ClientCore.getInstance();
		core.log("unmounted");
		app.startLogDeepInfo("", "", Log.INFO);
		waitForEnd("deepLogThread");
		// Storage starts unmounted here, so the deep log must end without draining the queue,
		// leaving the text to poll.
		assertEquals("unmounted", core.CLTLogData(0));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.startLogDeepInfo("", "", Log.INFO);
		core.log("mounted");
		waitForText(dir, "mounted");
		app.stopLogDeepInfo();
		waitForEnd("deepLogThread");
	}

	@Test
	public void deepLogEchoesCoreTextToNewFileDroppingOldest() throws Exception {
		File dir = app.getFilesDir();
		for (int i = 0; i < 10; i++) {
			File file = new File(dir, i + ".txt");
			file.createNewFile();
			// Stamps run from 1,000,000 ms for 0.txt to 10,000,000 ms for 9.txt, so 0.txt is the
			// oldest.
			file.setLastModified(1000000L * (i + 1));
		}
		app.startLogDeepInfo("deep", dir.getPath(), Log.WARN);
		ClientCore.getInstance().log("core text");
		waitForText(dir, "core text" + System.lineSeparator());
		app.stopLogDeepInfo();
		waitForEnd("deepLogThread");
		// The new file makes eleven, and the oldest must be deleted to leave ten.
		assertEquals(10, dir.list().length);
		assertFalse(new File(dir, "0.txt").exists());
		// The echoed text must also go to Log under the given tag at the given level.
		assertEquals(Log.WARN, ShadowLog.getLogsForTag("deep").get(0).type);
	}

	@Test
	public void logSystemInfoLogsImeiOnlyWhenPermitted() {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setImei("490154203237518");
		app.logSystemInfo(app);
		// Each call writes six huashi lines with the IMEI fifth, so the second call's IMEI sits at
		// index 10.
		assertEquals("IMEI：490154203237518", ShadowLog.getLogsForTag("huashi").get(4).msg);

		// With the permission withdrawn, getImei throws SecurityException and the line must read
		// null.
		telephony.setReadPhoneStatePermission(false);
		app.logSystemInfo(app);
		assertEquals("IMEI：null", ShadowLog.getLogsForTag("huashi").get(10).msg);
	}

	private static void waitForText(File dir, String text) throws Exception {
		// Up to 100 rounds with a 100 ms sleep after each, about ten seconds, before failing with
		// the missing text.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			for (File file : dir.listFiles()) {
				// Empty files are skipped; any file containing the text ends the wait.
				if (file.length() > 0 && new String(Files.readAllBytes(file.toPath())).contains(text)) {
					return;
				}
			}
		}
		fail(text);
	}

	// Waits for the app's log thread held in the named field to end.
	private void waitForEnd(String name) throws Exception {
		Field field = UmeyeApplication.class.getDeclaredField(name);
		field.setAccessible(true);
		Thread thread = (Thread) field.get(app);
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
