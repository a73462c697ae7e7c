/*
 * Static set helpers; each builds a new HashSet and leaves its arguments unchanged.
 */
package com.jb.hive.model;

import java.util.HashSet;
import java.util.Set;

public final class SetUtils {

    public static <T> boolean intersects(Set<T> set1, Set<T> set2) {
        // Sets overlap when the union is smaller than the two sizes added: {a,b} and {b,c} give 3
        // against 4, so true.
        Set<T> union = new HashSet<T>(set1);
        union.addAll(set2);
        return union.size() != set1.size() + set2.size();
    }

    public static <T> Set<T> intersection(Set<T> set1, Set<T> set2) {
        Set<T> result = new HashSet<T>();
        // A null argument gives an empty result.
        if (set1 != null && set2 != null) {
            for (T element : set1) {
                if (set2.contains(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    public static <T> Set<T> difference(Set<T> set1, Set<T> set2) {
        Set<T> result = new HashSet<T>();
        // Both sets must be non-null.
        for (T element : set1) {
            if (!set2.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }

}
