/*
 * Drives the settings screen through a round trip with the colour picker. Clicking the colour
 * setting must start Color for a result. The test then builds that picker from the started intent,
 * takes its result and feeds it back to the settings with receiveResult, as Android would.
 * Resuming a lamp that was paused beforehand must then show the picked colour. A cancelled pick
 * must store no colour keys.
 */
package welladex.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 4: the settings screen, and the colour it takes from the picker. */
@RunWith(RobolectricTestRunner.class)
public class LuxPreferencesTest {

	/** Opens the settings, clicks the colour setting and gives the picker it started. */
	private static ShadowActivity.IntentForResult clickColour(LuxPreferences settings) {
		// The preference screen is passed as the parent so that the preference runs its normal
		// click handling.
		settings.findPreference("colorPref").performClick(settings.getPreferenceScreen());
		// This takes the latest start-for-result off the shadow's queue, so each call sees a new
		// start.
		return shadowOf(settings).getNextStartedActivityForResult();
	}

	@Test
	public void pickedColourIsStoredAndLitWhenTheLampIsBackInFront() {
		// The lamp is paused first, so the colour can only reach it when it is resumed later.
		ActivityController<Lux> lamp = Robolectric.buildActivity(Lux.class).setup().pause();
		LuxPreferences settings = Robolectric.buildActivity(LuxPreferences.class).setup().get();
		assertNotNull(settings.findPreference("activePref"));
		assertNotNull(settings.findPreference("timePref"));

		ShadowActivity.IntentForResult started = clickColour(settings);
		assertEquals(Color.class.getName(), started.intent.getComponent().getClassName());
		Color color = Robolectric.buildActivity(Color.class, started.intent).setup().get();
		((SeekBar) color.findViewById(R.id.green)).setProgress(0);
		color.findViewById(R.id.ok).performClick();
		// The settings receive the picker's real result code and extras, so storing goes through
		// their own result handling.
		shadowOf(settings).receiveResult(started.intent, shadowOf(color).getResultCode(),
				shadowOf(color).getResultIntent());

		lamp.resume();
		assertEquals(android.graphics.Color.rgb(255, 0, 255), LuxTest.lampColor(lamp.get()));
	}

	@Test
	public void cancelledPickStoresNothing() {
		LuxPreferences settings = Robolectric.buildActivity(LuxPreferences.class).setup().get();

		// RESULT_CANCELED with null data is what a picker closed with cancel hands back.
		shadowOf(settings).receiveResult(clickColour(settings).intent, Activity.RESULT_CANCELED,
				null);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication());
		assertFalse(prefs.contains("redColorPref"));
	}
}
