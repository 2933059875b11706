/*
 * One object of the play field: its type, top-left position in pixels, and whether it is still
 * there. The type sets its image, how fast it is hauled in and what it is worth. Images sit in
 * ImageLoader slot 7 + type; the scorpion (type 14) is drawn by the shared sprite in slot 21.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameObject
{
    /**
     * Types 0, 1, 2 are gold, 8 and 9 rocks, 10 a diamond, 12 an explosive, 13 a drifting animal,
     * 14 the scorpion and 15 a bag, whose reward is drawn at random when it is hauled in.
     */
    private static final String[] IMAGE_PATHS = { "/gold0.png", "/gold1.png", "/gold2.png", null, null, null, null, null, "/rock0.png", "/rock1.png", "/diamond.png", null, "/bomb.png", "/animal.png", "/scorpion.png", "/bag.png" };
    // Rope steps of 2 px a tick while hauling: 1 is slowest
    private static final int[] WEIGHTS = { 4, 2, 1, 1, 1, 1, 1, 1, 2, 1, 5, 1, 1, 4, 3, 3 };
    // Reward before the item multiplier and the factor of 10
    private static final int[] VALUES = { 10, 25, 50, 0, 0, 0, 0, 0, 1, 2, 60, 0, 0, 5, 2, 0 };
    int type;
    int x;
    int y;
    boolean active;
    int direction;
    int weight;
    int value;
    
    static void loadImages() {
        for (int i = 0; i < GameObject.IMAGE_PATHS.length; ++i) {
            if (GameObject.IMAGE_PATHS[i] != null) {
                ImageLoader.loadImage(GameObject.IMAGE_PATHS[i], 7 + i);
            }
        }
        // Sequence 0 faces left and 1 right
        ImageLoader.loadSprite("/scorpion.png", "/scorpion.crd", 21);
    }
    
    final void init(final int type, final int x, final int y) {
        this.setType(type);
        this.x = x;
        this.y = y;
        this.active = true;
    }
    
    final void setType(final int type) {
        this.type = type;
        this.weight = GameObject.WEIGHTS[type];
        this.value = GameObject.VALUES[type];
    }
    
    final boolean contains(final int px, final int py) {
        final Image image = ImageLoader.images[7 + this.type];
        return px >= this.x && py >= this.y && px < this.x + image.getWidth() && py < this.y + image.getHeight();
    }
    
    final void draw(final Graphics graphics) {
        if (this.type == 14) {
            ImageLoader.sprites[21].draw(graphics, this.x, this.y);
            // The sprite leaves a clip behind, as Hook.draw notes
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        }
        graphics.drawImage(ImageLoader.images[7 + this.type], this.x, this.y, 20);
    }
}
