/* Stand-in for the OpenFeint online service (a sign-in and dashboard service that cannot be had here): it signs nobody in. */
package com.openfeint.api;

import android.content.Context;

/** Keeps the context it is initialised with, for the dashboard. */
public class OpenFeint {
	private static Context sContext;
	private static int sInitializeCount;

	public static void initialize(final Context ctx, final OpenFeintSettings settings, final OpenFeintDelegate delegate) {
		sContext = ctx.getApplicationContext();
		sInitializeCount++;
	}

	public static Context getContext() { return sContext; }
	public static int getInitializeCount() { return sInitializeCount; }
}
