/*
 * Checks the colour picker activity under Robolectric. Stored red, green and blue preferences must
 * come up on the three seek bars clamped to 0..255 and painted on the preview. Moving a bar must
 * repaint the preview, and OK must return the bar values as intent extras with RESULT_OK. Cancel
 * must return RESULT_CANCELED and no intent.
 */
package welladex.lux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 5: the colour picker's seek bars and preview, and what it returns. */
@RunWith(RobolectricTestRunner.class)
public class ColorTest {

	@Test
	public void seekBarsStartAtTheStoredColourRepaintThePreviewAndOkReturnsThem() {
		// Out-of-range values test the clamping: red 300 becomes 255, blue -4 becomes 0, and green
		// 10 is kept as it is.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("redColorPref", 300).putInt("greenColorPref", 10)
				.putInt("blueColorPref", -4).commit();
		Color color = Robolectric.buildActivity(Color.class).setup().get();
		SeekBar red = color.findViewById(R.id.red);
		SeekBar green = color.findViewById(R.id.green);
		SeekBar blue = color.findViewById(R.id.blue);
		// The cast fails with a ClassCastException unless the preview's background is a
		// ColorDrawable.
		ColorDrawable preview = (ColorDrawable) color.findViewById(R.id.display_color).getBackground();

		assertEquals(255, red.getProgress());
		assertEquals(10, green.getProgress());
		assertEquals(0, blue.getProgress());
		assertEquals(android.graphics.Color.rgb(255, 10, 0), preview.getColor());

		green.setProgress(100);
		// Running the queued main-looper work lets any repaint that the change posted land before
		// the colour is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.graphics.Color.rgb(255, 100, 0), preview.getColor());

		color.findViewById(R.id.ok).performClick();
		ShadowActivity shadow = shadowOf(color);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		// The default of -1 tells a missing extra apart from a real 0.
		assertEquals(255, result.getIntExtra("redColorPref", -1));
		assertEquals(100, result.getIntExtra("greenColorPref", -1));
		assertEquals(0, result.getIntExtra("blueColorPref", -1));
	}

	@Test
	public void cancelReturnsNothing() {
		Color color = Robolectric.buildActivity(Color.class).setup().get();

		color.findViewById(R.id.cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(color).getResultCode());
		// A cancel must carry no data at all, not just a different result code.
		assertNull(shadowOf(color).getResultIntent());
	}
}
