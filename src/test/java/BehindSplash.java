/*
 * Test-side MIDlet: starts the game behind the splash protection, raising GameCanvas.started as
 * the finished splash would and creating and starting the game canvas.
 */
import java.lang.reflect.Field;

public class BehindSplash extends Treasure
{
    protected void startApp() {
        try {
            final Field started = GameCanvas.class.getDeclaredField("started");
            started.setAccessible(true);
            started.setInt(null, 1);
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
        this.initGame();
        this.startGame();
    }
}
