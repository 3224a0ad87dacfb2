package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List helpers shared by the sequence code.
 */
public class ListUtils {
    protected ListUtils() {
    }

    /**
     * Gives the shared empty list for no elements and a single-element list for one; longer lists
     * are returned as they are.
     */
    public static List optimizeList(List list) {
        switch (list.size()) {
            case 0:
                return CollectionsKt.emptyList();
            case 1:
                return CollectionsKt.listOf(list.get(0));
            default:
                return list;
        }
    }
}
