package welladex.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a tap on the lamp starts blinking at the stored interval, a second tap stops it. */
@RunWith(RobolectricTestRunner.class)
public class BlinkTest {

	private static final int BLACK = android.graphics.Color.BLACK;

	private static final int WHITE = android.graphics.Color.WHITE;

	private ActivityController<Lux> controller;

	/**
	 * Both values are committed before the activity is built, so they are in place before Lux
	 * first runs.
	 */
	private Lux start(String timePref, boolean activePref) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("timePref", timePref).putBoolean("activePref", activePref).commit();
		controller = Robolectric.buildActivity(Lux.class).setup();
		return controller.get();
	}

	/** Taps the lamp and gives the text of the latest toast. */
	private static String tap(Lux lux) {
		lux.findViewById(R.id.lux_bulb).performClick();
		// Running the main looper lets the work posted by the click happen, so the toast is shown
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Watches the lamp for the given time: each colour it shows in turn, and for how long (ms). */
	private static List<long[]> watch(Lux lux, long millis) throws InterruptedException {
		// Each entry is {colour, first time seen, ms since then}; a new entry starts only when the
		// colour changes, e.g. white at 0, 10 and 20 ms then black gives {WHITE, 0, 20}, {BLACK,
		// 30, …}.
		List<long[]> runs = new ArrayList<>();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			long now = System.currentTimeMillis();
			int colour = LuxTest.lampColor(lux);
			if (runs.isEmpty() || runs.get(runs.size() - 1)[0] != colour) {
				runs.add(new long[] {colour, now, 0});
			}
			long[] run = runs.get(runs.size() - 1);
			run[2] = now - run[1];
			// Sampling every 10 ms means a run can read up to about 10 ms shorter than the lamp
			// really showed it.
			Thread.sleep(10);
		}
		return runs;
	}

	@After
	public void stopBlinker() {
		// Pausing stops any blinker thread that a test left running.
		controller.pause();
	}

	@Test
	public void tapBlinksAtTheStoredIntervalAndASecondTapStops() throws Exception {
		Lux lux = start("100", true);

		assertEquals(lux.getString(R.string.start_toast, "100 ms"), tap(lux));
		List<long[]> runs = watch(lux, 700);
		assertTrue(runs.stream().anyMatch(run -> run[0] == BLACK));
		// Two separate white runs need white, black, then white again, which proves at least one
		// full blink.
		assertTrue(runs.stream().filter(run -> run[0] == WHITE).count() >= 2);

		assertEquals(lux.getString(R.string.stop), tap(lux));
		// Lets work already posted to the main looper run before the colour is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(WHITE, LuxTest.lampColor(lux));
	}

	@Test
	public void negativeIntervalBlinksSos() throws Exception {
		Lux lux = start("-1", true);

		assertEquals(lux.getString(R.string.start_toast, "SOS"), tap(lux));
		// The dashes of SOS keep the lamp lit for three 200 ms steps; a plain blinker never does.
		assertTrue(watch(lux, 2800).stream().anyMatch(run -> run[0] == WHITE && run[2] >= 400));
	}

	@Test
	public void intervalThatIsNotANumberBlinksWithTheThirdLabel() {
		Lux lux = start("fast", true);

		// An interval that is not a number still starts blinking; the toast must show 200 ms.
		assertEquals(lux.getString(R.string.start_toast, "200 ms"), tap(lux));
	}

	@Test
	public void tapDoesNothingWhenBlinkingIsOff() throws Exception {
		Lux lux = start("100", false);

		tap(lux);
		// No toast at all shows that the tap started nothing.
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(watch(lux, 300).stream().allMatch(run -> run[0] == WHITE));
	}
}
