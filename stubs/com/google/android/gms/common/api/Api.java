// Stand-in for Google Play services' Api: not the real service; the token that
// GoogleApiClient.Builder.addApi takes (Games.API, Plus.API).
package com.google.android.gms.common.api;

public final class Api {
}
