/*
 * Raw Comparator that sorts PointTransition objects by ascending transitions count. Passing any
 * other type to compare throws ClassCastException.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class TransitionComparator implements Serializable, Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareTransitions((PointTransition) o1, (PointTransition) o2);
    }

    private TransitionComparator() {}

    // Accessor for the private constructor; the argument is ignored.
    public TransitionComparator(TransitionComparator marker) {
        this();
    }

    public int compareTransitions(PointTransition transition0, PointTransition transition1) {
        // The order comes from subtraction: 3 against 7 gives -4, so fewer transitions sort first.
        // This holds only while the difference fits in an int.
        return transition0.getTransitions() - transition1.getTransitions();
    }

}
