/*
 * One explosion at x, y, played through a TitleSprite. The first object, made with the fire
 * sprite's files, only names them; each new FireEffect(null, null) is a new explosion from them.
 */
import javax.microedition.lcdui.Graphics;

final class FireEffect
{
    private static String imagePath;
    private static String dataPath;
    private TitleSprite sprite;
    int x;
    int y;
    // Frames advanced so far
    int frame;
    
    FireEffect(final String imagePath, final String dataPath) {
        if (imagePath != null) {
            FireEffect.imagePath = imagePath;
            FireEffect.dataPath = dataPath;
            return;
        }
        this.sprite = new TitleSprite(FireEffect.imagePath, FireEffect.dataPath);
    }
    
    final void setAnimation(final int sequence) {
        this.sprite.setSequence(sequence);
    }
    
    final void nextFrame() {
        this.sprite.update();
        ++this.frame;
    }
    
    final void draw(final Graphics graphics, final int x, final int y) {
        this.sprite.draw(graphics, x, y);
    }
    
    final int frameCount() {
        return this.sprite.frameCount();
    }
}
