/*
 * Background thread that repeatedly pulls log text from the ClientCore singleton, echoes each
 * non-empty chunk to logcat at a chosen level and appends it to a timestamped file. The
 * constructor fixes tag, directory and level. run opens the file through openLogFile, loops while
 * the shared isRun flag holds, and closes the stream when the loop ends or throws.
 */
package com.Player.Core.Utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Source.Utility;
import com.Player.web.websocket.ClientCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteDeepLogThread extends Thread {

	static String logTag = "WriteDeepLogThread";

	static final String storageDir = Environment.getExternalStorageDirectory().toString();
	static String logDir = storageDir + "/deepLog/";
	int maxFileCount = 10;

	/**
	 * Static, so setRun on any instance, or constructing a new one, changes the flag that every
	 * running instance checks.
	 */
	public static volatile boolean isRun = true;

	FileOutputStream	outputStream;

	private int logLevel;

	public WriteDeepLogThread(String tag, String dir, int level) {
		logLevel = level;
		if (!TextUtils.isEmpty(tag)) {
			logTag = tag;
		}
		if (!TextUtils.isEmpty(dir)) {
			logDir = dir;
		}
		// Only directories under external storage depend on the SD card check.
		if (logDir.startsWith(storageDir) && !Utility.isSDCardAvaible()) {
			isRun = false;
		} else {
			isRun = true;
		}
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean run) {
		isRun = run;
	}

	@Override
	public void run() {

		try {
			String logText = null;
			String newline =  System.getProperty("line.separator");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
			String dateString = dateFormat.format(new Date());

			// Called even when isRun is already false, so a file may be created before the loop is
			// skipped.
			outputStream = openLogFile(logDir, dateString+".txt");
			if(outputStream == null) {
				isRun = false;
			}

			ClientCore core;

			while (isRun) {
				core = ClientCore.getInstance();
				if (core!=null) {
					// When the core is null, the loop retries immediately without waiting.
					logText = core.CLTLogData(1000);
					if (!TextUtils.isEmpty(logText)) {

						// A level outside VERBOSE to ERROR skips logcat, but the text is still
						// written to the file.
						if (Log.VERBOSE == logLevel) {
							Log.v(logTag, logText);
						} else if (Log.DEBUG == logLevel) {
							Log.d(logTag, logText);
						} else if (Log.INFO == logLevel) {
							Log.i(logTag, logText);
						} else if (Log.WARN == logLevel) {
							Log.w(logTag, logText);
						} else if (Log.ERROR == logLevel) {
							Log.e(logTag, logText);
						}

						//write file
						outputStream.write((logText + newline).getBytes());
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(outputStream!=null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Opens a new log file, deleting the oldest one when the directory already holds maxFileCount files
	FileOutputStream openLogFile(String logDirString, String logFileString) {
		FileOutputStream writeFile = null;

		try {
			File file = new File(logDirString + '/' + logFileString);
			File dir = new File(logDirString);
			if(!dir.exists()) dir.mkdirs();
			File[] files = dir.listFiles();
			if(files!=null) {
				int fileCount = files.length;
				// With maxFileCount 10 and 10 files present, the file with the smallest
				// lastModified is deleted, and the new file brings the count back to 10. Only one
				// file is removed per call.
				if(fileCount >= maxFileCount) {
					File earliestFile = null;
					for(int index=0; index<fileCount; index++) {
						if(index == 0) {
							earliestFile = files[index];
						} else {
							if(earliestFile.lastModified() > files[index].lastModified()) {
								earliestFile = files[index];
							}
						}
					}
					if(earliestFile!=null) {
						earliestFile.delete();
					}
				}
			}
			if(!file.exists()) file.createNewFile();
			writeFile = new  FileOutputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null after any IOException, which makes run stop.
		return writeFile;
	}
}
