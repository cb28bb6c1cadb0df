package unnamed;

/**
 * One segment of a pattern, grouped by SegmentGroup.
 */
public class PatternSegment {
}
