/*
 * Draws an integer as a row of fixed-width digit cells cut from one of four digit strip images in
 * ImageLoader.images, chosen by a type number at construction; setText stores the value's decimal
 * text and draw paints it from a given top-left point.
 */
import javax.microedition.lcdui.Graphics;

final class NumberBar
{
    private int iImageIndex;
    private int iDigitWidth;
    private String iNumberString;
    
    /**
     * Types 0 and 1 use 3-pixel digit cells and types 2 and 3 use 10-pixel cells; any other type
     * leaves both image index and width at 0.
     */
    NumberBar(final int type) {
        this.iNumberString = "0";
        switch (type) {
            case 0: {
                this.iImageIndex = 25;
                this.iDigitWidth = 3;
                break;
            }
            case 1: {
                this.iImageIndex = 26;
                this.iDigitWidth = 3;
                break;
            }
            case 2: {
                this.iImageIndex = 27;
                this.iDigitWidth = 10;
                break;
            }
            case 3: {
                this.iImageIndex = 28;
                this.iDigitWidth = 10;
                break;
            }
        }
    }
    
    final void setText(final int value) {
        this.iNumberString = String.valueOf(value);
    }
    
    final void draw(final Graphics graphics, final int x, final int y) {
        // Each digit is clipped out of a horizontal strip holding the digits 0-9
        for (int i = 0; i < this.iNumberString.length(); ++i) {
            graphics.setClip(x + this.iDigitWidth * i, y, this.iDigitWidth, 128);
            // The strip is shifted so that digit d lines up with the clip window. For '7' at i = 1
            // with width 10, the clip starts at x + 10 and the image at x - 60, exposing strip
            // columns 70 to 79.
            graphics.drawImage(ImageLoader.images[this.iImageIndex], x + (i - (this.iNumberString.charAt(i) - 48)) * this.iDigitWidth, y, 20);
        }
    }
}
