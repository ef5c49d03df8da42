// Stand-in for Google Play services' Games: not the real service; nothing leaves the device.
// Achievements.unlock records the achievement ids in a set (getUnlocked()); the achievements
// screen is an Intent with action VIEW_ACHIEVEMENTS. Like the real API, these calls and
// signOut need a connected client; signOut signs the player out by disconnecting it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Games {

	public static final Api API = new Api("Games.API");

	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static final AchievementsApi Achievements = new AchievementsApi();

	private Games() {
	}

	public static void signOut(GoogleApiClient client) {
		checkConnected(client);
		client.disconnect();
	}

	public static final class AchievementsApi {

		public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

		private final Set<String> unlocked = new LinkedHashSet<String>();

		private AchievementsApi() {
		}

		public void unlock(GoogleApiClient client, String id) {
			checkConnected(client);
			unlocked.add(id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_VIEW_ACHIEVEMENTS);
		}

		/** The ids unlocked so far (the live set: a test may clear it). */
		public Set<String> getUnlocked() {
			return unlocked;
		}
	}

	private static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}
}
