package unnamed;

/**
 * A type code with one or two segments, kept in argument order.
 */
public final class SegmentGroup {

    private final int type;
    private final PatternSegment[] segments;

    private SegmentGroup(int type, PatternSegment segment) {
        this.type = type;
        segments = new PatternSegment[]{segment};
    }

    // Accessor for the private constructor; the last argument is ignored.
    public SegmentGroup(int type, PatternSegment segment, SegmentGroup marker) {
        this(type, segment);
    }

    private SegmentGroup(int type, PatternSegment segment0, PatternSegment segment1) {
        this.type = type;
        segments = new PatternSegment[]{segment0, segment1};
    }

    // Accessor for the private constructor; the last argument is ignored.
    public SegmentGroup(int type, PatternSegment segment0, PatternSegment segment1, SegmentGroup marker) {
        this(type, segment0, segment1);
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the internal array itself, so a caller writing to it changes this group.
     */
    public PatternSegment[] getSegments() {
        return segments;
    }
}
