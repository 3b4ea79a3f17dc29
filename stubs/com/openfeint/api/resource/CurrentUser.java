/* Stand-in for the OpenFeint online service (a sign-in and dashboard service that cannot be had here): it signs nobody in. */
package com.openfeint.api.resource;

/** The signed-in player; never made by this stand-in. */
public class CurrentUser {
}
