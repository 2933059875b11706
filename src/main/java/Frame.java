/*
 * One frame of a sprite: count parts, each a cell (cellRows, cellCols) drawn at an offset with a
 * transform.
 */
final class Frame
{
    Cell defaultCell;
    int count;
    short[] cellRows;
    short[] cellCols;
    short[] offsetX;
    short[] offsetY;
    short[] flips;
}
