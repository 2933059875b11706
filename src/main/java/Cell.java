/*
 * One rectangle of a sprite's image.
 */
final class Cell
{
    short srcX;
    short srcY;
    short width;
    short height;
}
