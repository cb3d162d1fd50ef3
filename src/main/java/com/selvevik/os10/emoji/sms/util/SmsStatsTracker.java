/*
 * Keeps one lazily created, process-wide instance. Because getInstance and increment are
 * synchronized, any thread can add to the count without losing updates.
 */
package com.selvevik.os10.emoji.sms.util;

/**
 * Counts the messages received since the process started.
 */
public class SmsStatsTracker {
	private static SmsStatsTracker instance;
	private int receivedCount;

	public static synchronized SmsStatsTracker getInstance() {
		if (instance == null) {
			instance = new SmsStatsTracker();
		}
		return instance;
	}

	public synchronized void increment() {
		receivedCount++;
	}
}
