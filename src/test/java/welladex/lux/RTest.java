package welladex.lux;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R.java must name, for each id, the resource that the packaged resources give it. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void everyIdNamesItsPackagedResource() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		// Every field of every nested R type must resolve to "package:type/name", e.g.
		// R.id.lux_bulb to "welladex.lux:id/lux_bulb".
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals("welladex.lux:" + type.getSimpleName() + "/" + field.getName(),
						resources.getResourceName(id));
			}
		}
	}
}
