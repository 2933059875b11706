/*
 * The description of a sprite that TitleSprite parses, read big-endian with DataInputStream, every
 * number a short:
 *   rows, columns, then rows x columns cells row by row: srcX, srcY, width, height;
 *   frame count, then per frame: part count, then per part: row, column, offsetX, offsetY, flip
 *     (a Sprite transform passed to drawRegion); a frame's default cell is its first part's;
 *   sequence count, then per sequence: frame count, then that many frame indexes.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

final class SpriteData
{
    Cell[][] cellGrid;
    Frame[] frameList;
    FrameSequence[] sequences;
    
    SpriteData(final byte[] data) {
        final DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
        try {
            this.cellGrid = new Cell[input.readShort()][input.readShort()];
            for (int row = 0; row < this.cellGrid.length; ++row) {
                for (int column = 0; column < this.cellGrid[row].length; ++column) {
                    final Cell cell = new Cell();
                    cell.srcX = input.readShort();
                    cell.srcY = input.readShort();
                    cell.width = input.readShort();
                    cell.height = input.readShort();
                    this.cellGrid[row][column] = cell;
                }
            }
            this.frameList = new Frame[input.readShort()];
            for (int i = 0; i < this.frameList.length; ++i) {
                final Frame frame = new Frame();
                frame.count = input.readShort();
                frame.cellRows = new short[frame.count];
                frame.cellCols = new short[frame.count];
                frame.offsetX = new short[frame.count];
                frame.offsetY = new short[frame.count];
                frame.flips = new short[frame.count];
                for (int part = 0; part < frame.count; ++part) {
                    frame.cellRows[part] = input.readShort();
                    frame.cellCols[part] = input.readShort();
                    frame.offsetX[part] = input.readShort();
                    frame.offsetY[part] = input.readShort();
                    frame.flips[part] = input.readShort();
                }
                frame.defaultCell = this.cellGrid[frame.cellRows[0]][frame.cellCols[0]];
                this.frameList[i] = frame;
            }
            this.sequences = new FrameSequence[input.readShort()];
            for (int i = 0; i < this.sequences.length; ++i) {
                final FrameSequence sequence = new FrameSequence();
                sequence.frameCount = input.readShort();
                sequence.frameIndexes = new short[sequence.frameCount];
                for (int index = 0; index < sequence.frameCount; ++index) {
                    sequence.frameIndexes[index] = input.readShort();
                }
                this.sequences[i] = sequence;
            }
            input.close();
        }
        catch (IOException ex) {
            System.out.println("sprite data too short");
        }
    }
}
