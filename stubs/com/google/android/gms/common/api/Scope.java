// Stand-in for Google Play services' Scope: not the real service; only the OAuth scope string
// that GoogleApiClient.Builder.addScope takes (Games.SCOPE_GAMES, Plus.SCOPE_PLUS_LOGIN).
package com.google.android.gms.common.api;

public final class Scope {

	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}

	public String getScopeUri() {
		return scopeUri;
	}

	@Override
	public String toString() {
		return scopeUri;
	}
}
