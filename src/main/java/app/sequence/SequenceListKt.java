package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class SequenceListKt extends SequenceBuilderKt {
    /**
     * Drains the sequence fully in iteration order, so an endless sequence never returns; the
     * collected list is then handed to CollectionsKt.optimizeReadOnlyList.
     */
    public static final List toList(Sequence sequence) {
        ArrayList destination = new ArrayList();

        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object item = iterator.next();
            destination.add(item);
        }

        return CollectionsKt.optimizeReadOnlyList(destination);
    }
}
