// Stand-in for Google Play services' Scope: not the real service; the OAuth scope that
// GoogleApiClient.Builder.addScope takes.
package com.google.android.gms.common.api;

public final class Scope {
	public final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
