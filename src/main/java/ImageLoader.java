/*
 * Keeps global 50-slot tables of images and sprites indexed by slot numbers the callers choose,
 * and loads resources into them; when an image cannot be created it prints the message and path
 * instead of throwing.
 */
import javax.microedition.lcdui.Image;

final class ImageLoader
{
    static Image[] images;
    static TitleSprite[] sprites;
    static int[] spriteFlags;
    
    static {
        ImageLoader.images = new Image[50];
        ImageLoader.sprites = new TitleSprite[50];
        ImageLoader.spriteFlags = new int[50];
    }
    
    /**
     * Replaces whatever sprite the slot held before.
     */
    public static void loadSprite(final String imagePath, final String dataPath, final int index) {
        ImageLoader.sprites[index] = new TitleSprite(imagePath, dataPath);
    }
    
    public static void loadImage(final String path, final int index) {
        // Clearing the slot first means a failed load leaves null rather than the image stored
        // there earlier.
        ImageLoader.images[index] = null;
        try {
            ImageLoader.images[index] = Image.createImage(path);
        }
        catch (Exception ex) {
            System.out.println("Error: " + ex.getMessage() + " - " + path);
        }
    }
    
    public static Image createImage(final String path) {
        try {
            return Image.createImage(path);
        }
        catch (Exception ex) {
            System.out.println("Error: " + ex.getMessage() + " - " + path);
            return null;
        }
    }
}
