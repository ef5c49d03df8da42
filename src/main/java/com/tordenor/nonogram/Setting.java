/*
 * Shows the settings screen from the setting XML and copies each change into the default shared
 * preferences. onCreate loads the preference hierarchy first, because findPreference finds nothing
 * before that, then attaches one change listener to each of three checkboxes and to one list. Each
 * listener writes the new value under a key taken from a string resource and commits it at once.
 * Returning true lets the framework also store the value under the preference's own key.
 */
package com.tordenor.nonogram;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Setting extends PreferenceActivity{
	/**
	 * Set to the activity in onCreate so the anonymous listeners can reach the shared preferences
	 * and the string resources.
	 */
	private Context context=null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context=this;

		addPreferencesFromResource(R.xml.setting);

		// The literal key must match a key in the setting XML; otherwise findPreference returns
		// null and setting the listener throws.
		CheckBoxPreference cbp2 = (CheckBoxPreference)findPreference("checkbox_hint");
		cbp2.setOnPreferenceChangeListener (new Preference.OnPreferenceChangeListener() {
			@Override			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor edit = p.edit();
				// A CheckBoxPreference reports its new state as a Boolean, so the cast holds, and
				// each branch stores exactly the value that was tapped.
				if((Boolean) newValue){
					edit.putBoolean(context.getString(R.string.checkbox_hint), true);//hintマークをつける
				}
				else{
					edit.putBoolean(context.getString(R.string.checkbox_hint), false);
				}
				// commit writes to storage before it returns, so other readers see the value once
				// the listener ends.
				edit.commit();		

				// Returning false would veto the change and leave the checkbox as it was.
				return true;
			}
		});

		CheckBoxPreference cbp3 = (CheckBoxPreference)findPreference("checkbox_undoredo");
		cbp3.setOnPreferenceChangeListener (new Preference.OnPreferenceChangeListener() {
			@Override			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor edit = p.edit();
				if((Boolean) newValue){
					edit.putBoolean(context.getString(R.string.checkbox_undoredo), true);
				}
				else{
					edit.putBoolean(context.getString(R.string.checkbox_undoredo), false);
				}
				edit.commit();		

				return true;
			}
		});

		CheckBoxPreference cbp = (CheckBoxPreference)findPreference("checkbox_sound");
		cbp.setOnPreferenceChangeListener (new Preference.OnPreferenceChangeListener() {
			@Override			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor edit = p.edit();
				if((Boolean) newValue){
					edit.putBoolean(context.getString(R.string.checkbox_sound), true);
				}
				else{
					edit.putBoolean(context.getString(R.string.checkbox_sound), false);
				}
				edit.commit();		

				return true;
			}
		});

		// The list stores its chosen entry value as a string; String.valueOf would turn a null
		// into the text null.
		ListPreference lp3 = (ListPreference)findPreference("list_controller");
		lp3.setOnPreferenceChangeListener (new Preference.OnPreferenceChangeListener() {
			@Override			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor edit = p.edit();
				edit.putString(context.getString(R.string.list_controller), String.valueOf(newValue));
				edit.commit();		

				return true;
			}
		});
	}
}
