package app.sequence;

import kotlin.sequences.Sequence;

/**
 * The sequence type of this package: a Kotlin Sequence, walked through its iterator.
 */
public interface ObjectSequence<T> extends Sequence<T> {
}
