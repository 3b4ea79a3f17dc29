/* Stand-in for the OpenFeint online service (a sign-in and dashboard service that cannot be had here): it signs nobody in. */
package com.openfeint.api;

public class OpenFeintSettings {
	public final String name, key, secret, id;

	public OpenFeintSettings(final String name, final String key, final String secret, final String id) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
	}
}
