// Stand-in for the player SDK's native client core, which can't be had here: log(String) hands it
// the core's log text.
package com.Player.web.websocket;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ClientCore {

	private static final ClientCore instance = new ClientCore();

	private final LinkedBlockingQueue<String> logs = new LinkedBlockingQueue<>();

	public static ClientCore getInstance() {
		return instance;
	}

	public void log(String text) {
		logs.offer(text);
	}

	// The next piece of log text, or null when none came within waitMs milliseconds.
	public String CLTLogData(int waitMs) throws InterruptedException {
		return logs.poll(waitMs, TimeUnit.MILLISECONDS);
	}
}
