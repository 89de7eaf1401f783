/*
 * Checks that HapticFileInformationCreator rebuilds a HapticFileInformation from a parcel holding
 * a path string followed by a length, and that it allocates typed arrays of the requested size.
 */
package haptics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.immersion.hapticmediasdk.models.HapticFileInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HapticFileInformationCreatorTest {

	@Test
	public void testCreatesFromParcelAndMakesArrays() {
		HapticFileInformationCreator creator = new HapticFileInformationCreator();
		Parcel parcel = Parcel.obtain();
		parcel.writeString("/sdcard/effect.hapt");
		parcel.writeLong(128L);
		// Rewinds to the start so the creator reads the string first and then the long, in the
		// order they were written.
		parcel.setDataPosition(0);
		assertTrue(creator.createFromParcel(parcel) instanceof HapticFileInformation);
		parcel.recycle();

		Object[] array = creator.newArray(3);
		assertTrue(array instanceof HapticFileInformation[]);
		assertEquals(3, array.length);
	}

	@Test(expected = NegativeArraySizeException.class)
	public void testNegativeArraySizeThrows() {
		// A negative size surfaces as the JVM's NegativeArraySizeException.
		new HapticFileInformationCreator().newArray(-1);
	}
}
