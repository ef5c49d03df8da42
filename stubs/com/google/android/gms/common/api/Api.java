// Stand-in for Google Play services' Api: not the real service; only a named token that
// GoogleApiClient.Builder.addApi takes (Games.API, Plus.API).
package com.google.android.gms.common.api;

public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
