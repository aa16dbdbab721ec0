package com.Player.Core.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends the app's logcat to a new timestamped file in logDir while the run flag is set.
 */
public class WriteAllLogThread extends Thread {

	private volatile boolean isRun;

	private String logDir;

	private volatile Process process;

	public WriteAllLogThread(String dir, boolean isOpened) {
		logDir = dir;
		isRun = isOpened;
	}

	// Stopping ends logcat too, so a wait for its next line ends.
	public void setRun(boolean run) {
		isRun = run;
		if (!run && process != null) {
			process.destroy();
		}
	}

	@Override
	public void run() {
		if (!isRun) {
			return;
		}
		String dateString = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
		new File(logDir).mkdirs();
		try (FileOutputStream outputStream = new FileOutputStream(new File(logDir, dateString + ".txt"))) {
			process = Runtime.getRuntime().exec("logcat");
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while (isRun && (line = reader.readLine()) != null) {
				outputStream.write((line + System.lineSeparator()).getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (process != null) {
			process.destroy();
		}
	}
}
