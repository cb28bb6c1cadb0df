/*
 * Immutable value pairing two ZXing ResultPoints with an int count of transitions.
 * TransitionComparator sorts instances by that count, and toString joins all three fields with
 * slashes.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public final class PointTransition {

    private final ResultPoint point0;
    private final ResultPoint point1;
    private final int transitions;

    private PointTransition(ResultPoint point0, ResultPoint point1, int transitions) {
        this.point0 = point0;
        this.point1 = point1;
        this.transitions = transitions;
    }

    // Accessor for the private constructor; the last argument is ignored.
    public PointTransition(ResultPoint point0, ResultPoint point1, int transitions, PointTransition marker) {
        this(point0, point1, transitions);
    }

    public ResultPoint getPoint0() {
        return point0;
    }

    public ResultPoint getPoint1() {
        return point1;
    }

    public int getTransitions() {
        return transitions;
    }

    @Override
    public String toString() {
        // Mixing '/' chars with String concatenation still yields text, since the left operand is
        // already a String; for example, 5 transitions give point0's text, "/", point1's text,
        // "/5".
        return point0 + "/" + point1 + '/' + transitions;
    }

}
