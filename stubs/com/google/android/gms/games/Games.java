// Stand-in for Google Play services' Games: not the real service; nothing leaves the device.
// Achievements.unlock records the achievement ids in a set (getUnlocked()); the achievements
// screen is an Intent with action VIEW_ACHIEVEMENTS.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class Games {

	public static final Api API = new Api();

	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static final AchievementsApi Achievements = new AchievementsApi();

	// The stand-in keeps no signed-in player to sign out.
	public static void signOut(GoogleApiClient client) {
	}

	public static final class AchievementsApi {
		private final Set<String> unlocked = new HashSet<String>();

		public void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		/** The ids unlocked so far. */
		public Set<String> getUnlocked() {
			return unlocked;
		}
	}
}
