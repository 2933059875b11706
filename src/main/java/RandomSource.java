/*
 * Provides a full-screen Canvas whose paint draws nothing, plus a shared Random instance. The
 * static block creates a font and queries a character width and the font height without keeping
 * either result.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RandomSource extends Canvas
{
    private static Font font;
    static Random random;
    
    static {
        RandomSource.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        RandomSource.font.charWidth('\u5bbd');
        RandomSource.font.getHeight();
        RandomSource.random = new Random();
    }
    
    public RandomSource() {
        this.setFullScreenMode(true);
        this.getWidth();
        this.getHeight();
    }
    
    public final void paint(final Graphics graphics) {
    }
}
