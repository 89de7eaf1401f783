/*
 * Rebuilds HapticFileInformation objects from a Parcel and allocates typed arrays of them: the
 * Parcelable.Creator hooks createFromParcel and newArray hand off to createFromParcel_2 and
 * newArray_2. Each method first runs an arithmetic test on the shared public static fields and
 * rewrites them when it fails. The returned object or array never depends on those fields.
 */
package haptics;

import android.os.Parcel;
import android.os.Parcelable;

import com.immersion.hapticmediasdk.models.HapticFileInformation;

public final class HapticFileInformationCreator implements Parcelable.Creator {

    // State read and rewritten by the arithmetic checks in each method.
    public static int checkValue;
    public static int stepValue = 1;
    public static int modulus = 2;
    public static int counter = 84;

    public HapticFileInformationCreator() {
        // With stepValue 1 and modulus 2, the product of two consecutive ints is even, e.g.
        // (84+1)*84 = 7140 and 7140 % 2 = 0. So the branch runs only when checkValue is nonzero or
        // the fields were changed.
        if ((counter + stepValue) * counter % modulusValue() != checkValue) {
            counter = resetValue();
            checkValue = resetValue();
        }
    }

    public static int modulusValue() {
        return 2;
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int resetValue() {
        return 54;
    }

    public HapticFileInformation createFromParcel_2(Parcel parcel) {
        // (54+1)*54 = 2970 is even, so this compares 0 with checkValue.
        if ((resetValue() + one()) * resetValue() % modulus != checkValue) {
            counter = resetValue();
            checkValue = resetValue();
        }
        // HapticFileInformation's Parcel constructor does the reading of the parcel's contents.
        return new HapticFileInformation(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        HapticFileInformation information = createFromParcel_2(parcel);
        if ((counter + stepValue) * counter % modulusValue() != zero()) {
            counter = 46;
            checkValue = resetValue();
        }
        return information;
    }

    public HapticFileInformation[] newArray_2(int i) {
        // Slots start null, and a negative i throws NegativeArraySizeException before the check
        // runs.
        HapticFileInformation[] informations = new HapticFileInformation[i];
        if ((counter + stepValue) * counter % modulus != checkValue) {
            counter = 32;
            checkValue = 80;
        }
        return informations;
    }

    @Override
    public Object[] newArray(int i) {
        switch (counter * (stepValue + counter) % modulus) {
            case 0:
                break;
            default:
                counter = resetValue();
                checkValue = 47;
                break;
        }
        HapticFileInformation[] informations = newArray_2(i);
        // The loop body returns on its first pass.
        while (true) {
            switch (1) {
                case 1:
                    return informations;
                default:
            }
        }
    }
}
