/*
 * Checks the main lamp activity. Once set up, it must show white, hold a wake lock and set the
 * window brightness to 1. Pausing must release the lock and return the brightness to -1. Stored
 * colours must be clamped, and the settings menu item must stop blinking and open LuxPreferences.
 * The lampColor helper is shared with the blink and settings tests.
 */
package welladex.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 3: Android starts Lux, the lamp lit at full brightness while in front, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class LuxTest {

	/**
	 * This is package-private so that other tests in the package can read the lamp. It runs
	 * pending main-looper work first, so colour changes posted from other threads are applied
	 * before the drawable is read.
	 */
	static int lampColor(Lux lux) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ColorDrawable) lux.findViewById(R.id.lux_bulb).getBackground()).getColor();
	}

	@Test
	public void startLightsTheLampWhiteAtFullBrightnessUntilPaused() {
		ActivityController<Lux> controller = Robolectric.buildActivity(Lux.class).setup();
		Lux lux = controller.get();

		assertEquals(android.graphics.Color.WHITE, lampColor(lux));
		// Robolectric records every wake lock created, so this is the lock the activity took on
		// start.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// A delta of 0 demands the exact value 1, which is full brightness.
		assertEquals(1f, lux.getWindow().getAttributes().screenBrightness, 0f);

		controller.pause();
		assertFalse(lock.isHeld());
		// In WindowManager.LayoutParams, -1 is BRIGHTNESS_OVERRIDE_NONE, which hands brightness
		// back to the system setting.
		assertEquals(-1f, lux.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void storedColourIsClampedToTheRgbRange() {
		// Red 300 clamps to 255, green -5 clamps to 0, and blue 128 is in range and stays 128.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("redColorPref", 300).putInt("greenColorPref", -5)
				.putInt("blueColorPref", 128).commit();

		Lux lux = Robolectric.buildActivity(Lux.class).setup().get();

		assertEquals(android.graphics.Color.rgb(255, 0, 128), lampColor(lux));
	}

	@Test
	public void settingsMenuStopsBlinkingAndOpensTheSettings() {
		ActivityController<Lux> controller = Robolectric.buildActivity(Lux.class).setup();
		Lux lux = controller.get();
		lux.findViewById(R.id.lux_bulb).performClick();

		// This simulates picking the options-menu item, and it returns true only if something
		// handled it.
		assertTrue(lux.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				R.id.lux_setting, 0));
		assertEquals(LuxPreferences.class.getName(),
				shadowOf(lux).getNextStartedActivity().getComponent().getClassName());
		// Blinking has stopped, so the next tap starts it again rather than stopping it.
		lux.findViewById(R.id.lux_bulb).performClick();
		// With no interval stored, the start toast names 200 ms.
		assertEquals(lux.getString(R.string.start_toast, "200 ms"), ShadowToast.getTextOfLatestToast());
		// Pausing stops the blinker thread that the second tap started.
		controller.pause();
	}
}
