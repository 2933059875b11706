/*
 * Fixed-point sine and cosine scaled by 131072. A full turn is 1620 units and 0 points up, so
 * 810 points straight down: sin(810) is 0 and cos(810) is -131072.
 */
final class Trig
{
    static int sin(final int angle) {
        return (int)(Math.sin(angle * Math.PI / 810.0) * 131072.0);
    }
    
    static int cos(final int angle) {
        return (int)(Math.cos(angle * Math.PI / 810.0) * 131072.0);
    }
}
