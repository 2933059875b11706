/*
 * Plays one sound resource through a javax.microedition.media Player, endlessly when loop is set.
 * Media errors are swallowed, so a phone without sound plays nothing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class MusicPlayer
{
    private Player player;
    
    MusicPlayer(final String path, final String contentType, final boolean loop) {
        try {
            this.player = Manager.createPlayer(GameCanvas.openResource(null, path), contentType);
            this.player.realize();
            if (loop) {
                this.player.setLoopCount(-1);
            }
        }
        catch (Exception ignored) {
        }
    }
    
    /**
     * With rewind the sound starts again from its beginning, otherwise from where it stopped.
     */
    final void play(final boolean rewind) {
        try {
            if (rewind) {
                this.player.setMediaTime(0L);
            }
            this.player.start();
        }
        catch (Exception ignored) {
        }
    }
    
    final void stop() {
        try {
            this.player.stop();
        }
        catch (Exception ignored) {
        }
    }
    
    final void close() {
        try {
            this.player.close();
        }
        catch (Exception ignored) {
        }
    }
}
