/*
 * Presents an existing iterator as a Kotlin Sequence whose iterator() always returns that same
 * object, so it can be walked only once.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence<Object> {
    public final Iterator source;

    @Override
    public final Iterator<Object> iterator() {
        return this.source;
    }

    public IteratorSequence(Iterator source) {
        this.source = source;
    }
}
