/*
 * The play field's picture, kept in ImageLoader slot 0.
 */
import javax.microedition.lcdui.Graphics;

final class Background
{
    static void load() {
        ImageLoader.loadImage("/bg.png", 0);
    }
    
    static void draw(final Graphics graphics) {
        graphics.drawImage(ImageLoader.images[0], 0, 0, 20);
    }
}
