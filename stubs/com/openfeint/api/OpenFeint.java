/* Stand-in for the OpenFeint online service (a sign-in and dashboard service that cannot be had here): it signs nobody in. */
package com.openfeint.api;

import android.content.Context;

/** Keeps the settings and delegate it is initialised with. */
public class OpenFeint {
	private static Context sContext;
	private static OpenFeintSettings sSettings;
	private static OpenFeintDelegate sDelegate;
	private static int sInitializeCount;

	public static void initialize(final Context ctx, final OpenFeintSettings settings, final OpenFeintDelegate delegate) {
		sContext = ctx.getApplicationContext();
		sSettings = settings;
		sDelegate = delegate;
		sInitializeCount++;
	}

	public static Context getContext() { return sContext; }
	public static OpenFeintSettings getSettings() { return sSettings; }
	public static OpenFeintDelegate getDelegate() { return sDelegate; }
	public static int getInitializeCount() { return sInitializeCount; }
}
