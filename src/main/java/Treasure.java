/*
 * The MIDlet. startApp shows the splash canvas and starts its thread; once the splash has run,
 * the canvas calls initGame and startGame, which create the game canvas, make it current and
 * start its loop. quit ends the MIDlet from anywhere in the game.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Treasure extends MIDlet
{
    static Treasure instance;
    private GameCanvas gameCanvas;
    
    public Treasure() {
        Treasure.instance = this;
    }
    
    protected void startApp() {
        new GameCanvas(this).startThread();
    }
    
    protected void pauseApp() {
    }
    
    protected void destroyApp(final boolean unconditional) {
    }
    
    final void initGame() {
        this.gameCanvas = new GameCanvas();
    }
    
    final void startGame() {
        Display.getDisplay(this).setCurrent(this.gameCanvas);
        this.gameCanvas.launch();
    }
    
    static void quit() {
        Treasure.instance.destroyApp(true);
        Treasure.instance.notifyDestroyed();
    }
}
