/*
 * Ranks keys of a count map by descending count, for use as a sorted map's comparator.
 */
package cn.zenbedex.android.device.info;

import java.util.Comparator;
import java.util.Map;

final class CountComparator implements Comparator {
    private Map counts;

    CountComparator(Map counts) {
        this.counts = counts;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        if (((Integer) this.counts.get(lhs)).intValue() < ((Integer) this.counts.get(rhs)).intValue()) {
            return 1;
        }
        // Equal counts return 0, so a TreeMap treats such keys as one and keeps only one of them.
        if (this.counts.get(lhs).equals(this.counts.get(rhs))) {
            return 0;
        }
        return -1;
    }
}
