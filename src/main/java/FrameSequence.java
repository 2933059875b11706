/*
 * One animation of a sprite: the frames it plays, in order.
 */
final class FrameSequence
{
    short[] frameIndexes;
    int frameCount;
}
