/*
 * Preference screen built from XML. Clicking the colour preference opens the Color activity for a
 * result, and the returned RGB components are written into the default shared preferences, where
 * Color and Lux read them. getPrefs runs on every onStart and loads activePref and timePref into
 * fields.
 */
package welladex.lux;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * 設定画面処理
 */
public class LuxPreferences extends PreferenceActivity {

	/** 点滅設定用保持変数 */
	boolean activePref;

	/** 時間設定用保持変数 */
	String timePref;

	/** 色設定用変数 */
	String colorPref;

	/** 色選択用プリファレンス */
	private Preference colorPreference;

	/**
	 * <P>
	 * 設定値を読み込むメソッド
	 * </P>
	 */
	private void getPrefs() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext());

		// 各設定値を読み込む
		activePref = prefs.getBoolean("activePref", true);

		String[] blinkTimeValues = getResources().getStringArray(R.array.blink_listValues);

		// The default is the third blink value, the same fallback Lux uses when timePref is unset.
		timePref = prefs.getString("timePref", blinkTimeValues[2]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preference);

		// 色設定の選択時に色選択画面を開く
		colorPreference = findPreference("colorPref");
		colorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent color = new Intent(
						getApplicationContext(), Color.class);
				// 0x0b is the request code; onActivityResult ignores it and branches only on the
				// result code.
				startActivityForResult(color, 0x0b);
				// Returning false means the click is not reported as consumed.
				return false;
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	// インテントが返ってきたときのリスナ
	@Override
	protected void onActivityResult(int req, int ret, Intent data) {
		SharedPreferences.Editor editor;
		Bundle bundle;
		// RESULT_CANCELED and any other code fall through without storing anything.
		switch (ret) {

		case RESULT_OK:
		// RESULT_FIRST_USER is handled like success; in both cases data must carry extras, or
		// getExtras returns null.
		case RESULT_FIRST_USER:
			// 返ってきたインテントを受け取る
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
					getBaseContext());
			editor = prefs.edit();
			bundle = data.getExtras();

			// A key missing from the bundle reads as 0, so that component would be stored as 0.
			editor.putInt("redColorPref", bundle.getInt("redColorPref"));
			editor.putInt("greenColorPref", bundle.getInt("greenColorPref"));
			editor.putInt("blueColorPref", bundle.getInt("blueColorPref"));
			// commit writes synchronously, so Lux's next onResume sees the new colour.
			editor.commit();
			break;
		}
	}

	/**
	 * 起動時の処理
	 */
	@Override
	protected void onStart() {
		super.onStart();

		getPrefs();
	}
}
