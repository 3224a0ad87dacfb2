package app.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps a sequence so it can be iterated only once; a second iterator() call throws.
 */
public final class ConstrainedOnceSequence<T> implements ObjectSequence<T> {
    private final AtomicReference<ObjectSequence<T>> sequenceRef;

    public ConstrainedOnceSequence(ObjectSequence<T> sequence) {
        this.sequenceRef = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        ObjectSequence<T> sequence = this.sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
