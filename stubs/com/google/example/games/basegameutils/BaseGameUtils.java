// Stand-in for the BaseGameUtils helper of Google's Play Games samples: not the real helper;
// written from what Nonogram expects of it. A connection failure with a resolution starts that
// resolution for the request code; otherwise the given error text is shown in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

	private BaseGameUtils() {
	}

	/**
	 * Starts the result's resolution for requestCode and returns true when it has one. Otherwise,
	 * or when the resolution cannot be started, shows errorText in a dialog and returns false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String errorText) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// fall through to the dialog
			}
		}
		showAlert(activity, errorText);
		return false;
	}

	/** Shows the text of errorResId in a dialog. */
	public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorResId) {
		if (activity == null) {
			return;
		}
		showAlert(activity, activity.getString(errorResId));
	}

	private static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.create()
				.show();
	}
}
