package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.ListUtils;

public final class SequenceListKt extends SequenceBuilderKt {
    /**
     * Drains the sequence fully in iteration order, so an endless sequence never returns; the
     * collected list is then handed to ListUtils.optimizeList.
     */
    public static final List toList(ObjectSequence sequence) {
        ArrayList destination = new ArrayList();

        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object item = iterator.next();
            destination.add(item);
        }

        return ListUtils.optimizeList(destination);
    }
}
