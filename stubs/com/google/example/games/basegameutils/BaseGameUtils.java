// Stand-in for the BaseGameUtils helper of the Play Games samples: not the real helper; written
// from what Nonogram expects of it. A connection failure with a resolution starts that resolution
// for the request code; otherwise the given error text is shown in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String errorText) {
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		showAlert(activity, errorText);
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorResId) {
		showAlert(activity, activity.getString(errorResId));
	}

	private static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
	}
}
