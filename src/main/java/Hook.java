/*
 * Runs the hook and its rope. While idle the hook swings back and forth around a fixed anchor;
 * shoot sends the rope out, and updateRope lengthens or shortens it each tick until it comes back
 * in and swinging restarts. The tip position is recomputed from ropeLength and swingPos through
 * Trig's fixed-point sine and cosine. All state is static and shared with GameCanvas and
 * LevelLoader, with shotFlag and hookedFlag gating swinging and shooting, and draw renders
 * manSprite, the rope and the hook image.
 */
import javax.microedition.lcdui.Graphics;

public final class Hook
{
    private static int anchorX;
    static int anchorY;
    static int hookX;
    static int hookY;
    static int minRopeLength;
    private static int maxRopeLength;
    private static int maxSwingPos;
    private static int minSwingPos;
    private static int swingPos;
    static int ropeLength;
    private static int swingStep;
    static int ropeSpeed;
    static boolean shotFlag;
    static boolean hookedFlag;
    private static int hookedCounter;
    private static long frameCounter;
    
    static {
        // The swing runs between 630 and 990 and starts midway at 810, moving 2 per swing call;
        // ropeLength starts at its minimum of 24.
        Hook.anchorX = 113;
        Hook.anchorY = 64;
        Hook.minRopeLength = 24;
        Hook.maxRopeLength = 245;
        Hook.maxSwingPos = 990;
        Hook.minSwingPos = 630;
        Hook.swingPos = 810;
        Hook.ropeLength = Hook.minRopeLength;
        Hook.swingStep = 2;
        Hook.ropeSpeed = 0;
    }
    
    /**
     * On a 320-pixel-wide screen the anchor moves right to 125 + 40 = 165 and the rope's reach
     * drops to 210. The hook image is loaded into slot 6, which draw reads.
     */
    static void reset() {
        if (GameCanvas.screenWidth == 320) {
            Hook.anchorX = 125 + (GameCanvas.screenWidth - 240) / 2;
            Hook.maxRopeLength = 210;
        }
        ImageLoader.loadImage("/hook.png", 6);
        GameCanvas.manSprite.setSequence(0);
    }
    
    /**
     * Ignored while a shot is already out. A positive ropeSpeed makes updateRope lengthen the
     * rope.
     */
    static void shoot() {
        if (Hook.shotFlag) {
            return;
        }
        Hook.shotFlag = true;
        Hook.hookedFlag = false;
        System.out.println("shoot");
        Hook.ropeSpeed = 4;
        GameCanvas.manSprite.setSequence(1);
    }
    
    /**
     * A negative ropeSpeed makes updateRope shorten the rope from now on. Only its sign matters
     * there, since the step size comes from the caller.
     */
    static void markHooked() {
        Hook.shotFlag = true;
        Hook.hookedFlag = true;
        System.out.println("hooked");
        Hook.ropeSpeed = -2;
    }
    
    /**
     * While hooked, the counter cycles 0, 1, 2, 3 and back to 0.
     */
    static void tickHooked() {
        if (Hook.hookedFlag) {
            ++Hook.hookedCounter;
            if (Hook.hookedCounter >= 4) {
                Hook.hookedCounter = 0;
            }
        }
    }
    
    /**
     * The hook moves only while not shot. Reaching either limit clamps swingPos and reverses
     * swingStep, so the hook bounces between 630 and 990.
     */
    static void swing() {
        if (!Hook.shotFlag) {
            Hook.swingPos += Hook.swingStep;
            if (Hook.swingPos > Hook.maxSwingPos) {
                Hook.swingPos = Hook.maxSwingPos;
                Hook.swingStep = -Hook.swingStep;
            }
            if (Hook.swingPos < Hook.minSwingPos) {
                Hook.swingPos = Hook.minSwingPos;
                Hook.swingStep = -Hook.swingStep;
            }
            // Trig values are fixed-point, scaled by 131072
            Hook.hookX = Hook.anchorX - Hook.ropeLength * Trig.sin(Hook.swingPos) / 131072;
            Hook.hookY = Hook.anchorY - Hook.ropeLength * Trig.cos(Hook.swingPos) / 131072;
        }
    }
    
    static void resetSwing() {
        GameCanvas.manSprite.setSequence(0);
        Hook.ropeLength = Hook.minRopeLength;
        Hook.shotFlag = false;
        Hook.hookedFlag = false;
        // Picks a random start from 630 to 989 (a range 360 wide) and a random direction, so each
        // new swing begins differently.
        Hook.swingPos = Hook.minSwingPos + Math.abs(GameCanvas.random.nextInt()) % (Hook.maxSwingPos - Hook.minSwingPos);
        if (GameCanvas.random.nextInt() > 0) {
            Hook.swingStep = 2;
        }
        else {
            Hook.swingStep = -2;
        }
    }
    
    /**
     * Past maxRopeLength the rope is clamped and set to retract. Below minRopeLength, resetSwing
     * restores idle swinging. The tip is recomputed even when no shot is out.
     */
    static void updateRope(final int step) {
        if (Hook.shotFlag) {
            if (Hook.ropeSpeed > 0) {
                Hook.ropeLength += step;
            }
            if (Hook.ropeSpeed < 0) {
                Hook.ropeLength -= step;
            }
            if (Hook.ropeLength > Hook.maxRopeLength) {
                Hook.ropeLength = Hook.maxRopeLength;
                Hook.ropeSpeed = -4;
            }
            if (Hook.ropeLength < Hook.minRopeLength) {
                resetSwing();
            }
        }
        Hook.hookX = Hook.anchorX - Hook.ropeLength * Trig.sin(Hook.swingPos) / 131072;
        Hook.hookY = Hook.anchorY - Hook.ropeLength * Trig.cos(Hook.swingPos) / 131072;
    }
    
    static void draw(final Graphics graphics) {
        // manSprite advances only on every second draw call, so it animates at half the drawing
        // rate.
        if (Hook.frameCounter++ % 2L == 0L) {
            GameCanvas.manSprite.update();
        }
        GameCanvas.manSprite.draw(graphics, Hook.anchorX + 5, 68);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.bombCooldown > 0) {
            graphics.setColor(0xCB020B);
        }
        else {
            graphics.setColor(0);
        }
        // Three parallel lines one pixel apart give a rope 3 pixels wide.
        graphics.drawLine(Hook.anchorX + 1, Hook.anchorY, Hook.hookX + 1, Hook.hookY);
        graphics.drawLine(Hook.anchorX - 1, Hook.anchorY, Hook.hookX - 1, Hook.hookY);
        graphics.drawLine(Hook.anchorX, Hook.anchorY, Hook.hookX, Hook.hookY);
        // Pick the hook frame and nudge it sideways according to the swing angle
        final int tilt = (988 - Hook.swingPos) / 32 - 6;
        final int tiltSize = Math.abs(tilt);
        int offsetX;
        if (tilt > 0) {
            offsetX = tilt * 12 / 5;
        }
        else {
            offsetX = (tilt << 1) / 3;
        }
        graphics.setClip(Hook.hookX - 12 + offsetX, Hook.hookY - (tiltSize << 1) + 1, 25, 25);
        graphics.drawImage(ImageLoader.images[6], Hook.hookX - 12 + offsetX, Hook.hookY - (988 - Hook.swingPos) / 32 * 25 - (tiltSize << 1) + 1, 20);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
