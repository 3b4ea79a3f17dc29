/* Stand-in for the OpenFeint online service (a sign-in and dashboard service that cannot be had here): it signs nobody in. */
package com.openfeint.api.ui;

import android.widget.Toast;

import com.openfeint.api.OpenFeint;

/** The online dashboard: with no service to reach, it says so and records which page was asked for. */
public class Dashboard {
	private static String sLastOpened;

	public static void open() {
		show("dashboard");
	}

	public static void openAchievements() {
		show("achievements");
	}

	public static String getLastOpened() { return sLastOpened; }

	private static void show(final String page) {
		if (OpenFeint.getContext() == null)
			throw new IllegalStateException("OpenFeint is not initialized");
		sLastOpened = page;
		Toast.makeText(OpenFeint.getContext(), "OpenFeint " + page + " is offline", Toast.LENGTH_SHORT).show();
	}
}
