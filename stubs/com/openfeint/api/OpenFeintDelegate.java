/* Stand-in for the OpenFeint online service (a sign-in and dashboard service that cannot be had here): it signs nobody in. */
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;

/** Told of the service's events; this stand-in never logs anybody in, so nothing is called. */
public abstract class OpenFeintDelegate {
	public void userLoggedIn(final CurrentUser user) {
	}
}
