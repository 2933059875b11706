/*
 * Loads an animated sprite from an image plus a binary description file, decoding the file with an
 * LZSS scheme when its first four bytes match a signature, and plays frame sequences from it. The
 * constructor reads both resources and copies the cell grid, frame list and sequence table out of
 * a SpriteData. setSequence picks a sequence, update advances a timer and frame index and selects
 * the frame to show, and draw paints each part of that frame as a clipped, transformed region of
 * the image. update must run before draw has anything to paint, because currentFrame starts null.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleSprite
{
    /**
     * Both are set by update; draw paints nothing while currentFrame is null.
     */
    private FrameSequence currentSequence;
    private Frame currentFrame;
    private Image image;
    private int drawCount;
    private Cell[][] cellGrid;
    private FrameSequence[] sequences;
    private Frame[] frameList;
    private SpriteData spriteData;
    /**
     * Stored by setSequence, but it only takes effect on the next update, which also falls back to
     * 0 when it is out of range.
     */
    private byte sequenceIndex;
    private int frameIndex;
    private int frameListIndex;
    /**
     * With frameDuration 1 the frame index advances on every update, and a loopCounter of -1 makes
     * a sequence repeat without end.
     */
    private byte frameTimer;
    private byte frameDuration;
    private byte loopCounter;
    private byte startFrame;
    private static byte[] signature;
    private static byte[] signatureAlt;
    private Cell cellInfo;
    
    /**
     * Builds a sprite with no image or frame data; update and draw do nothing on it.
     */
    public TitleSprite() {
        this.spriteData = null;
        this.cellInfo = new Cell();
        this.frameTimer = 0;
        this.frameDuration = 1;
        this.loopCounter = -1;
    }
    
    /**
     * Returns null instead of throwing when the image cannot be created; a null prefix leaves the
     * path unchanged.
     */
    private static Image loadImage(String path, final String prefix) {
        try {
            if (prefix != null) {
                path = prefix + path;
            }
            return Image.createImage(path);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Reads a whole resource into memory. If its four-byte header matches the signature, it
     * returns the decoded bytes that follow the header; otherwise it returns the raw bytes, header
     * included. Any exception prints the path with a suffix and returns null.
     */
    private static byte[] loadBytes(String path, final String prefix) {
        try {
            if (prefix != null) {
                path = prefix + path;
            }
            // The lookup goes through String's class, so a path starting with a slash is resolved
            // from the root of the application's resources.
            final InputStream resourceAsStream = "o".getClass().getResourceAsStream(path);
            byte[] data = new byte[resourceAsStream.available()];
            resourceAsStream.read(data);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final byte[] header = new byte[4];
            byteArrayInputStream.read(header);
            // Data is packed only when all four header bytes match the signature
            boolean uncompressed = false;
            for (int index = 2; index >= 0; --index) {
                if (header[index] != TitleSprite.signature[index]) {
                    uncompressed = true;
                }
            }
            if (!uncompressed && header[3] != TitleSprite.signature[3]) {
                if (header[3] == TitleSprite.signatureAlt[3]) {
                    uncompressed = true;
                }
                else {
                    uncompressed = true;
                }
            }
            if (!uncompressed) {
                // Decoding starts right after the four header bytes already consumed from the
                // stream.
                decompress(byteArrayInputStream, byteArrayOutputStream, 0);
                data = byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.close();
            byteArrayInputStream.close();
            resourceAsStream.close();
            return data;
        }
        catch (Exception ex) {
            System.out.println(path + "!!");
            return null;
        }
    }
    
    // LZSS decoder with a 4 KB ring buffer; returns the number of bytes written or -1 if none
    private static int decompress(final ByteArrayInputStream input, final ByteArrayOutputStream output, final int mode) {
        // state 1 follows a literal and state 2 means a back-reference copy is in progress. The
        // copy branch at the top repeats until copyIndex passes copyLength, and it consumes no
        // flag bits while it runs.
        int state = 0;
        int copyIndex = 0;
        int copyLength = 0;
        int copyOffset = 0;
        final byte[] buffer = new byte[4113];
        int written = 0;
        // Writing starts 18 bytes before the end of the 4096-byte window; the rest of the window
        // starts as zeros, so early back-references yield zero bytes.
        int writePos = 4078;
        int flags = 0;
        while (true) {
            if (state == 2 && copyIndex <= copyLength) {
                // Both indices are masked with 0xFFF, so they wrap within the first 4096 bytes and
                // a copy may read bytes it has just written.
                final byte b = buffer[copyOffset + copyIndex & 0xFFF];
                buffer[writePos++] = b;
                output.write(b);
                writePos &= 0xFFF;
                ++copyIndex;
                ++written;
                continue;
            }
            // Each flag byte is ORed with 0xFF00, so bit 8 stays set through eight right shifts;
            // once it clears, all eight flags are used up and the next byte is read. A missing
            // flag byte ends decoding.
            if (((flags >>>= 1) & 0x100) == 0) {
                final int read = input.read();
                if (read == -1) {
                    break;
                }
                flags = (read | 0xFF00);
            }
            // A flag bit of 1 means one literal byte follows, and 0 means a two-byte
            // back-reference.
            if ((flags & 0x1) == 0x1) {
                final int literal = input.read();
                if (literal == -1) {
                    break;
                }
                buffer[writePos++] = (byte)literal;
                writePos &= 0xFFF;
                output.write(literal);
                ++written;
                state = 1;
            }
            else {
                final int offsetLow = input.read();
                if (offsetLow == -1) {
                    break;
                }
                final int offsetHigh = input.read();
                if (offsetHigh == -1) {
                    break;
                }
                // The offset takes 12 bits and the length 4. For bytes 0x34 and 0x52, copyOffset
                // is 0x534 and copyLength is 4; the copy loop then writes copyLength + 1 = 5
                // bytes, so copies run from 3 to 18 bytes.
                copyOffset = (offsetLow | ((offsetHigh & 0xF0) << 4));
                copyLength = (offsetHigh & 0xF) + 2;
                copyIndex = 0;
                state = 2;
            }
        }
        // Input with no decodable tokens reports -1 rather than 0; loadBytes ignores the result.
        if (written == 0) {
            return -1;
        }
        return written;
    }
    
    /**
     * The data is decoded before SpriteData parses it. The starting cell size is copied from frame
     * 0's default cell, so the data must describe at least one frame.
     */
    public TitleSprite(final String imagePath, final String dataPath) {
        this.spriteData = null;
        this.cellInfo = new Cell();
        this.frameTimer = 0;
        this.frameDuration = 1;
        this.loopCounter = -1;
        this.image = loadImage(imagePath, "");
        this.spriteData = new SpriteData(loadBytes(dataPath, ""));
        if (this.spriteData != null) {
            this.cellGrid = this.spriteData.cellGrid;
            this.frameList = this.spriteData.frameList;
            this.sequences = this.spriteData.sequences;
            this.cellInfo.srcX = this.frameList[0].defaultCell.srcX;
            this.cellInfo.srcY = this.frameList[0].defaultCell.srcY;
            this.cellInfo.width = this.frameList[0].defaultCell.width;
            this.cellInfo.height = this.frameList[0].defaultCell.height;
        }
    }
    
    /**
     * drawCount counts every call, including those that draw nothing. Exceptions are printed and
     * swallowed, so one bad frame does not abort the caller's painting.
     */
    public final void draw(final Graphics graphics, final int x, final int y) {
        ++this.drawCount;
        try {
            if (this.currentFrame != null && this.image != null) {
                for (int i = 0; i < this.currentFrame.count; ++i) {
                    // Each part of a frame names a cell by row and column in cellGrid, plus an
                    // offset from the draw point and a transform value passed to drawRegion.
                    final short row = this.currentFrame.cellRows[i];
                    final short column = this.currentFrame.cellCols[i];
                    final Cell cell = this.cellGrid[row][column];
                    graphics.setClip(x + this.currentFrame.offsetX[i], y + this.currentFrame.offsetY[i], cell.width, cell.height);
                    final short srcX = cell.srcX;
                    final short srcY = cell.srcY;
                    final short width = cell.width;
                    final short height = cell.height;
                    final short transform = this.currentFrame.flips[i];
                    final int drawX = x + this.currentFrame.offsetX[i];
                    final int drawY = y + this.currentFrame.offsetY[i];
                    // Transforms from 4 upwards rotate the cell, swapping width and height
                    if (transform < 4) {
                        graphics.setClip(drawX, drawY, width, height);
                        graphics.clipRect(drawX, drawY, width, height);
                    }
                    else {
                        graphics.setClip(drawX, drawY, height, width);
                        graphics.clipRect(drawX, drawY, height, width);
                    }
                    final Image image = this.image;
                    if (image != null && width - srcX <= image.getWidth() && height - srcY <= image.getHeight()) {
                        // An anchor of 0 is treated by drawRegion as top-left.
                        graphics.drawRegion(image, srcX, srcY, width, height, transform, drawX, drawY, 0);
                    }
                    // After each part the clip is reset to a fixed 176 by 208 area whatever the
                    // screen size, which is why Hook.draw sets its own clip afterwards.
                    graphics.setClip(0, 0, 176, 208);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Picks the frame for the current frameIndex before advancing it, so the frame chosen here is
     * what draw shows until the next call. With frameCount 3 and loopCounter -1, frameIndex runs
     * 0, 1, 2 and then returns to startFrame.
     */
    public final void update() {
        byte sequenceIndex = this.sequenceIndex;
        if (this.sequences != null) {
            if (sequenceIndex < 0 || sequenceIndex >= this.sequences.length) {
                sequenceIndex = 0;
            }
            this.currentSequence = this.sequences[sequenceIndex];
        }
        if (this.currentSequence != null) {
            // A frameIndex past the sequence's index list leaves currentFrame as it was.
            if (this.frameIndex < this.currentSequence.frameIndexes.length) {
                this.frameListIndex = this.currentSequence.frameIndexes[this.frameIndex];
                this.currentFrame = this.frameList[this.frameListIndex];
            }
            ++this.frameTimer;
            if (this.frameTimer % this.frameDuration == 0) {
                ++this.frameIndex;
                this.frameTimer = 0;
            }
            if (this.frameIndex >= this.currentSequence.frameCount) {
                // A non-negative loopCounter counts the remaining repeats. Once it drops below
                // zero, frameIndex is held at frameCount and the counter at 0, so later calls take
                // this early return again and the animation stays put.
                if (this.loopCounter != -1) {
                    --this.loopCounter;
                    if (this.loopCounter < 0) {
                        this.frameIndex = (byte)this.currentSequence.frameCount;
                        this.loopCounter = 0;
                        return;
                    }
                }
                this.clampFrame();
            }
        }
    }
    
    /**
     * Out-of-range values select sequence 0. frameIndex is not reset, so the new sequence
     * continues from the current index until update wraps it.
     */
    public final void setSequence(final int sequence) {
        if (sequence < 0 || sequence >= this.sequences.length) {
            this.sequenceIndex = 0;
            return;
        }
        this.sequenceIndex = (byte)sequence;
    }
    
    /**
     * The number of frames in the sequence chosen by setSequence.
     */
    final int frameCount() {
        return this.sequences[this.sequenceIndex].frameCount;
    }
    
    /**
     * startFrame is capped at frameCount. No other code assigns it, so it stays 0 for any
     * non-negative frameCount and wrapping restarts at the first frame.
     */
    private void clampFrame() {
        if (this.startFrame >= this.currentSequence.frameCount) {
            this.startFrame = (byte)this.currentSequence.frameCount;
        }
        this.frameIndex = this.startFrame;
    }
    
    static {
        // Compared byte by byte with the first four bytes of every data file read by loadBytes.
        TitleSprite.signature = new byte[] { 10, 11, 12, 33 };
        TitleSprite.signatureAlt = new byte[] { 10, 11, 12, 46 };
    }
}
