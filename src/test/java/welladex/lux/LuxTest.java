package welladex.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/** Job 1: Android starts Lux, which lights the lamp at full brightness while it is in front. */
@RunWith(RobolectricTestRunner.class)
public class LuxTest {

	static int lampColor(Lux lux) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ColorDrawable) lux.findViewById(R.id.lux_bulb).getBackground()).getColor();
	}

	@Test
	public void startLightsTheLampWhiteAtFullBrightnessUntilPaused() {
		ActivityController<Lux> controller = Robolectric.buildActivity(Lux.class).setup();
		Lux lux = controller.get();

		assertEquals(android.graphics.Color.WHITE, lampColor(lux));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals(1f, lux.getWindow().getAttributes().screenBrightness, 0f);

		controller.pause();
		assertFalse(lock.isHeld());
		assertEquals(-1f, lux.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void storedColourIsClampedToTheRgbRange() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("redColorPref", 300).putInt("greenColorPref", -5)
				.putInt("blueColorPref", 128).commit();

		Lux lux = Robolectric.buildActivity(Lux.class).setup().get();

		assertEquals(android.graphics.Color.rgb(255, 0, 128), lampColor(lux));
	}

}
