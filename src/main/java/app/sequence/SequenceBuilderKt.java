/*
 * Holds two helpers: one turns an iterator into a single-use sequence, and the other copies an
 * array range where arguments flagged in a mask fall back to defaults.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

public class SequenceBuilderKt {
    public static final Sequence asSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        Sequence sequence = new IteratorSequence(iterator);
        // ConstrainedOnceSequence throws IllegalStateException on a second iterator() call, so the
        // shared underlying iterator is not handed out again after it has been partly consumed.
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence(sequence) : sequence;
    }

    // Set bits of defaultMask mark the arguments that take their default values.
    public static Object[] copyInto(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex, int defaultMask) {
        // Bits 2, 4 and 8 reset offset, start and end; for example, mask 14 with a 5-element
        // source copies elements 0 to 4 into destination index 0.
        if ((defaultMask & 2) != 0) {
            destinationOffset = 0;
        }

        if ((defaultMask & 4) != 0) {
            startIndex = 0;
        }

        if ((defaultMask & 8) != 0) {
            endIndex = source.length;
        }

        Intrinsics.checkNotNullParameter(source, "<this>");
        // System.arraycopy throws IndexOutOfBoundsException when the range runs past either array.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }
}
