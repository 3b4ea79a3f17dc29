/*
 * Checks the compiled resource table against R by reflecting over each nested type of R and
 * looking up every field's id. The entry name must equal the field name and the resource type name
 * must equal the class name. Ids with no resource are skipped, and exactly 189 must resolve.
 */
package com.valroto.android.defense;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every resource the package defines answers to the id R.java gives it, under its own type and name. */
	@Test
	public void compiledResourcesCarryTheIdsOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int defined = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// Styleable fields are attribute arrays and indexes, not resource ids.
			if (type == R.styleable.class)
				continue;
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				String name;
				try {
					name = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					// Ids with no entry are skipped and not counted.
					continue;
				}
				assertEquals(field.getName(), name);
				assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
				defined++;
			}
		}
		assertEquals(189, defined);
	}
}
