/*
 * Runs a full-screen MIDP canvas that has two separate lives, chosen by the shared static counter
 * started. Built with a MIDlet, it decrypts a bundled payload into a logo image and twenty check
 * strings, then shows the logo for a fixed number of frames before bumping started and handing
 * control to the MIDlet's initGame and startGame. Built with no arguments, it loads saves and
 * images, and its run loop then drives a stage-based hook game every 50 ms. keyPressed changes
 * state and the overlay flags, the loop moves the hook and objects, and paint draws whatever the
 * current state and flags select. Pool, score, stage and number bars are static and shared between
 * instances, and loadGameData must run before loadStage.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
    private static final int WHITE = 0xFFFFFF;

    /**
     * Shared generator, created once in the static block; the reward roll for type 15 objects uses
     * RandomSource.random instead.
     */
    static Random random;
    private Thread thread;
    /**
     * Used as the starting value of timeLeft for every stage (60 time units), not as a frame rate.
     */
    private int frameRate;
    static TitleSprite manSprite;
    private static TitleSprite titleSprite;
    static int screenWidth;
    static int screenHeight;
    private MusicPlayer bgMusic;
    /**
     * Screen state: 1 main menu, 2 playing, 3 help, 4 about, 6 splash images, 7 sound prompt, 22
     * continue prompt, 23 jumps straight back to 1 on the next paint, 24 exit prompt.
     */
    private int state;
    /**
     * Counts ticks since a stage was loaded; while it is at most waitLimit the stage card is drawn
     * and keys are ignored.
     */
    private int waitTicks;
    /**
     * State to return to when the help screen is closed, so help can be opened from both the menu
     * and the options overlay.
     */
    private static int previousState;
    private int splashTimer;
    /**
     * Splash ends when splashTimer reaches this; each enabled splash image adds 15 ticks to it.
     */
    private int splashThreshold;
    /**
     * Number of pool slots in use for the current stage; slots at and past this index are never
     * updated or drawn.
     */
    private static int objectCount;
    /**
     * Index of the object most recently caught by the hook; the run loop moves this slot while
     * Hook.hookedFlag is set.
     */
    private static int currentObject;
    private static GameObject[] objects;
    private boolean soundOn;
    private static int score;
    /**
     * Goal shown in goalBar; built cumulatively by loadStage because score carries over from stage
     * to stage.
     */
    private static int stageBase;
    /**
     * Points earned by the last collected object, shown by rewardBar while bonusVisible; onHit
     * resets it to 0.
     */
    private static int lastReward;
    /**
     * Remaining time units; the loop lowers it once every 11 ticks, movement stops below 0 and the
     * stage ends at -2.
     */
    private static int timeLeft;
    /**
     * Score needed to pass the stage; equal to stageBase after each loadStage and checked when
     * timeLeft reaches -2.
     */
    private static int stageTarget;
    /**
     * Highest score, loaded from record 1 of the "goldSMS" store and rewritten by saveScore.
     */
    private static int bestScore;
    private static NumberBar bestBar;
    private static NumberBar scoreBar;
    private static NumberBar goalBar;
    private static NumberBar rewardBar;
    private static NumberBar timeBar;
    private static NumberBar stageBar;
    private static NumberBar speedBar;
    private static NumberBar bombBar;
    private static Font largeFont;
    private static Font smallFont;
    private static Image[] buttonImagesA;
    private static Image[] buttonImagesB;
    private static Image[] buttonImagesC;
    private static Image[] menuImages;
    private static Image splashImage;
    private static boolean ready;
    private static boolean bonusVisible;
    /**
     * Ticks since the reward number appeared; it also lifts that number one pixel per tick.
     */
    private static int bonusTimer;
    /**
     * Cursor shared by the shop overlay (0 to 4) and the options overlay (0 to 3); opening either
     * resets it to 0.
     */
    private static int menuIndex;
    /**
     * True when the "GoldBuy" store holds at least two records; while false, the question screen
     * opens when timeLeft hits 5.
     */
    private boolean purchased;
    private boolean askFeedback;
    private boolean inShop;
    private boolean inOptions;
    private boolean confirmUse;
    private boolean confirmExit;
    /**
     * Five counters persisted as record 1 of "GoldItem": 0 removes the hooked object, 1 starts the
     * speed boost, 2 turns types 8 and 9 into type 2, 3 turns type 14 into type 10, and 4 is the
     * reward multiplier, 1 or 2.
     */
    private byte[] inventory;
    private String[] shopDescriptions;
    private String[] shopLabels;
    private String[] blankMenuItems;
    private String[] optionsLabels;
    /**
     * Lowered once per time unit together with timeLeft; starts at 5.
     */
    private int lifeTicks;
    private int blinkCounter;
    /**
     * Speed boost length in time units: while positive the hook swings 10 steps per tick instead
     * of 5 and the rope moves faster. The shop sets it to 30 and it is lowered every time unit.
     */
    static int bombCooldown;
    /**
     * Ticks since timeLeft last dropped; wraps to 0 after 11 ticks.
     */
    private static int tickCounter;
    private static int stageIndex;
    /**
     * Live FireEffect instances; paint advances each one and removes it after its last frame.
     */
    private Vector effects;
    private int waitLimit;
    private String headerText;
    private String subText;
    private Image menuBackground;
    private Image faceImage;
    private Image successImage;
    private Image gameOverImage;
    private int menuAnimTick;
    private int textY;
    private int menuSelection;
    private int lineGap;
    /**
     * Twenty decimal strings filled from the payload header by loadSplashImage, then passed
     * through decodeString one per splash paint.
     */
    private static String[] checkStrings;
    /**
     * Raw payload read from "/_bb" in the static block; replaced by the decrypted bytes and then
     * released to null in loadSplashImage.
     */
    private static byte[] data;
    /**
     * Number of checkStrings entries already passed through decodeString by paint.
     */
    private int counter = 0;
    private int frameDelayMs;
    private long durationMs;
    /**
     * Splash clock: grows by frameDelayMs per shown splash frame, so it measures frames, not wall
     * time; the isHashValid methods subtract it.
     */
    private static long elapsedMs;
    private static MIDlet midlet;
    private Image logoImage;
    /**
     * Value required in byte 0 of the payload before decrypt goes on.
     */
    private byte magic = 2;
    /**
     * RC4 permutation filled by initRc4; rc4I and rc4J carry the stream position between rc4Crypt
     * calls.
     */
    private final byte[] rc4State = new byte[256];
    private int rc4I;
    private int rc4J;
    /**
     * SHA-1 chaining values, the processed bit count (byteCount), and a 64-byte block buffer with
     * its fill level, all reset by resetSha1.
     */
    private int sha1A;
    private int sha1B;
    private int sha1C;
    private int sha1D;
    private int sha1E;
    private long byteCount;
    private int bufferLen;
    private byte[] buffer;
    private int[] words;
    /**
     * Zero until the splash run calls markStarted; until then timeMillis, openResource and
     * getCurrentDisplayable return 0 or null, and run picks the splash loop.
     */
    private static int started;
    /**
     * Constants each compared, by one isHashValid method, with hashString of the matching
     * checkStrings entry minus elapsedMs.
     */
    private static int checkValue0 = -398066241;
    private static long checkValue1 = -847109576;
    private static int checkValue2 = 3172467;
    private static long checkValue3 = 466651346;
    private static int checkValue4 = 325885088;
    private static long checkValue5 = 1400270909;
    private static int checkValue6 = -502209713;
    private static long checkValue7 = -351274243;
    private static int checkValue8 = 1400270909;
    private static long checkValue9 = 466651346;
    private static int checkValue10 = -245775285;
    private static long checkValue11 = 1038075947;
    private static int checkValue12 = -398066241;
    private static long checkValue13 = 3172467;
    private static int checkValue14 = 1546308976;
    private static long checkValue15 = -1478429122;
    private static int checkValue16 = -1534344234;
    private static long checkValue17 = 774194048;
    private static int checkValue18 = -643670673;
    private static long checkValue19 = -847109576;

    static {
        checkStrings = new String[20];
        data = new byte[2475];
        started = 0;
        random = new Random();
        manSprite = new TitleSprite("/man.png", "/man.crd");
        titleSprite = new TitleSprite("/title.png", "/title.crd");
        currentObject = 0;
        // Fixed pool of 110 objects; the constructor fills each slot once and loadStage reuses
        // slots through init rather than allocating.
        objects = new GameObject[110];
        bestBar = new NumberBar(2);
        scoreBar = new NumberBar(2);
        goalBar = new NumberBar(2);
        rewardBar = new NumberBar(2);
        timeBar = new NumberBar(2);
        stageBar = new NumberBar(2);
        speedBar = new NumberBar(3);
        bombBar = new NumberBar(3);
        largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        buttonImagesA = new Image[2];
        buttonImagesB = new Image[2];
        buttonImagesC = new Image[2];
        menuImages = new Image[6];
        ready = false;
        bonusVisible = false;
        bonusTimer = 0;
        // If the resource is absent or reading fails, the exception is swallowed and data stays
        // zero-filled, so decrypt rejects it at the byte-0 test and loadSplashImage ends the
        // application.
        try {
            // Encrypted splash payload bundled with the application
            InputStream resourceAsStream = "".getClass().getResourceAsStream("/_bb");
            resourceAsStream.read(data);
            resourceAsStream.close();
        } catch (Exception ignored) {
        }
    }


    /**
     * Game instance: starts in the splash state, reads the best score, switches to full screen,
     * measures the screen, fills the object pool and loads saves, images and stage 0.
     */
    public GameCanvas() {
        this.frameRate = 60;
        this.bgMusic = new MusicPlayer("/bg.mid", "audio/midi", true);
        // Begins in the splash state; the run loop moves on to the sound prompt once the splash
        // threshold is reached.
        this.state = 6;
        this.splashThreshold = 0;
        this.inventory = new byte[5];
        this.shopDescriptions = new String[]
                {"Взрыв препятствий", "Скорость багра больше в 5раз", "Всё превратится в золото",
                        "Скорпионы станут алмазами", "Больше денег за сокровища"};

        this.shopLabels = new String[]{"Бомбы", "Скорость", "Всё золотое", "Скорпионы", "Деньги x2 "};
        this.blankMenuItems = new String[]{"", "", "", ""};
        this.optionsLabels = new String[]{"Назад", "Помошь", "Звук ", "В меню"};
        this.lifeTicks = 5;
        this.effects = new Vector();
        this.waitLimit = 10;
        this.headerText = "";
        this.subText = "";
        // The instance is dropped at once; it is built with the resource paths before any
        // FireEffect(null, null) appears in the shop and bomb code.
        new FireEffect("/fire.png", "/fire.crd");

        // Baseline y for card and dialog text and the vertical spacing used between rows in the
        // menus.
        this.textY = 131;
        this.lineGap = 20;
        try {
            // Open the JAR-specific data storage
            // A missing or empty store leaves bestScore at 0; read errors are ignored the same
            // way.
            RecordStore recordStore = RecordStore.openRecordStore("goldSMS", true);
            int numRecords = recordStore.getNumRecords();
            if (numRecords <= 0) {
                recordStore.closeRecordStore();
            } else {
                // Record ids in a RecordStore start at 1, so this is the single record written by
                // saveScore: one big-endian int.
                byte[] bytes = recordStore.getRecord(1);
                ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                // Buffer data to read
                DataInputStream data = new DataInputStream(input);
                // Read the data
                bestScore = data.readInt();
                // Close the input stream
                data.close();
                recordStore.closeRecordStore();
                System.gc();
            }
        } catch (Exception ignored) {
        }
        // Full-screen mode is set before getWidth and getHeight so that screenWidth and
        // screenHeight are the full-screen sizes used for all layout.
        setFullScreenMode(true);
        Config.load();
        screenWidth = getWidth();
        screenHeight = getHeight();
        for (int i = 0; i < objects.length; i++) {
            objects[i] = new GameObject();
        }
        // Must follow the pool fill, because loadGameData ends in loadStage, which calls init on
        // pool slots.
        loadGameData();
    }


    /**
     * Writes the whole inventory array as record 1 of "GoldItem"; called after every change to a
     * count so a later loadGameData reads the same values back.
     */
    private void saveInventory() {
        SaveFile saveFile = new SaveFile();
        saveFile.open("GoldItem");
        if (saveFile.count() >= 0) {
            saveFile.setRecord(1, this.inventory);
        }
        saveFile.close();
    }

    /**
     * Resets a run: reads the purchase flag and the inventory, creating default counts 2, 2, 2, 2
     * and multiplier 1 when the store is empty, loads all images, zeroes score and stage and loads
     * stage 0.
     */
    private void loadGameData() {
        this.waitTicks = 0;
        SaveFile saveFile = new SaveFile();
        saveFile.open("GoldBuy");
        // Only the record count matters: two or more records in "GoldBuy" mark the game as bought,
        // matching what the question screen writes.
        if (saveFile.count() < 2) {
            this.purchased = false;
        } else {
            this.purchased = true;
        }
        this.askFeedback = false;
        saveFile.close();
        SaveFile saveFile2 = new SaveFile();
        saveFile2.open("GoldItem");
        if (saveFile2.count() <= 0) {
            this.inventory[3] = 2;
            this.inventory[2] = 2;
            this.inventory[1] = 2;
            this.inventory[0] = 2;
            this.inventory[4] = 1;
            saveFile2.addRecord(this.inventory);
        }
        // Read back even right after adding it, so inventory always holds the stored copy of
        // record 1.
        this.inventory = saveFile2.getRecord(1);
        saveFile2.close();
        Background.load();
        Hook.reset();
        GameObject.loadImages();
        ImageLoader.loadImage("/f3.png", 25);
        ImageLoader.loadImage("/f3.png", 26);
        ImageLoader.loadImage("/f2.png", 27);
        ImageLoader.loadImage("/f3.png", 28);
        buttonImagesA[0] = ImageLoader.createImage("/button21.png");
        buttonImagesA[1] = ImageLoader.createImage("/button22.png");
        buttonImagesB[0] = ImageLoader.createImage("/button11.png");
        buttonImagesB[1] = ImageLoader.createImage("/button12.png");
        buttonImagesC[0] = ImageLoader.createImage("/button31.png");
        buttonImagesC[1] = ImageLoader.createImage("/button32.png");
        menuImages[0] = ImageLoader.createImage("/1.png");
        menuImages[1] = ImageLoader.createImage("/2.png");
        menuImages[2] = ImageLoader.createImage("/menu.png");
        menuImages[3] = ImageLoader.createImage("/3.png");
        menuImages[5] = ImageLoader.createImage("/bt32.png");
        score = 0;
        stageBase = 0;
        lastReward = 0;
        stageIndex = 0;
        loadStage(stageIndex);
        stageBar.setText(1);
    }

    /**
     * Fills the pool from LevelLoader.levelData, resets timers and computes the stage goal. Goals
     * add up: with baseGoal 65 and goalStep 10, stage 0 needs 650 and stage 1 needs 650 + (65 +
     * 10) * 10 = 1400, since score is never reset between stages.
     */
    private void loadStage(int stage) {
        LevelLoader.loadLevel(stage);
        this.waitTicks = 0;
        objectCount = 0;
        // LevelLoader may list at most 110 objects, the size of the preallocated pool. Slots beyond
        // objectCount keep old state but are never iterated.
        for (int i = 0; i < LevelLoader.levelData.length; i++) {
            // objectCount ends equal to the number of level rows.
            objectCount++;
            objects[i].init(LevelLoader.levelData[i][0], LevelLoader.levelData[i][1], LevelLoader.levelData[i][2]);
        }
        timeLeft = this.frameRate;
        if (stage == 0) {
            stageBase = LevelLoader.baseGoal * 10;
        } else {
            // Uses stageTarget of the stage just finished, so it must be read before stageTarget
            // is overwritten below.
            stageBase = stageTarget + (LevelLoader.baseGoal + (LevelLoader.goalStep * stage)) * 10;
        }
        stageTarget = stageBase;
        speedBar.setText(this.inventory[1]);
        bombBar.setText(this.inventory[0]);
    }


    /**
     * Starts the loop in run on a new thread; the game instance does nothing until this is called.
     */
    public final void launch() {
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Keys are handled in a fixed priority: help and about screens, continue prompt, sound prompt,
     * then the exit dialog, use dialog, shop and options overlays, then the stage card, the
     * question screen and finally the per-state keys. After the code is folded to its magnitude, 6
     * and 7 act as yes and no, 5, 6 and KEY_NUM5 confirm, 1 or KEY_NUM2 moves up and 2 or KEY_NUM8
     * moves down.
     */
    public final void keyPressed(int rawKey) {
        int i = rawKey;
        // Negative device codes are folded to their magnitude, so -6 and 6 take the same branch.
        if (rawKey < 0) {
            i = Math.abs(rawKey);
        }
        // Any nonzero key closes help; there is no return, so the same key is then processed again
        // below under the restored state.
        if (this.state == 3) {
            if (i != 0) {
                this.state = previousState;
            }
        }
        if (this.state == 4 && i == 7) {
            this.state = 1;
        }
        // Continue prompt: the key returns in every case. Accepting only resumes play if
        // Config.purchase(0) succeeds, adding 60 time units, so -2 becomes 58; otherwise the game
        // goes to the menu.
        if (this.state == 22) {
            if (i == 7) {
                this.state = 1;
            }
            if (i == 6) {
                if (Config.purchase(0)) {
                    this.state = 2;
                    timeLeft += 60;
                } else {
                    this.state = 1;
                }
            }
            return;
        }
        // Sound prompt: 6 plays the background music, 7 stops it, and both go to the menu; other
        // keys are ignored.
        if (this.state == 7) {
            if (i == 6) {
                this.soundOn = true;
                this.bgMusic.play(false);
                this.state = 1;
                return;
            } else if (i == 7) {
                this.soundOn = false;
                this.bgMusic.stop();
                this.state = 1;
                return;
            } else {
                return;
            }
        }
        // Exit dialog: 7 closes it; a confirm key saves the inventory, clears every overlay flag
        // and returns to the menu.
        if (this.confirmExit) {
            if (i == 7) {
                this.confirmExit = false;
            }
            if (i == 6 || (i == 5 || i == KEY_NUM5)) {
                saveInventory();
                this.state = 1;
                this.confirmExit = false;
                this.confirmUse = false;
                this.inOptions = false;
                this.inShop = false;
                this.askFeedback = false;
                this.purchased = false;
                return;
            }
            return;
        }
        // Use dialog for an empty shop item: a confirm key with a successful Config.purchase(0)
        // either sets the multiplier to 2 or adds 99 to the selected count.
        if (this.confirmUse) {
            if (i == 7) {
                this.confirmUse = false;
            }
            if ((i == 6 || (i == 5 || i == KEY_NUM5)) && Config.purchase(0)) {
                if (menuIndex == 4) {
                    this.inventory[4] = 2;
                    this.confirmUse = false;
                    saveInventory();
                } else {
                    // inventory holds bytes, so a sum past 127 wraps: for example 40 + 99 stores
                    // -117.
                    this.inventory[menuIndex] += 99;
                    this.confirmUse = false;
                    saveInventory();
                }
                speedBar.setText(this.inventory[1]);
                bombBar.setText(this.inventory[0]);
                return;
            }
            return;
        }
        // Shop overlay: up and down wrap over the five items, 7 closes it, and a confirm key
        // applies the selected item.
        if (this.inShop) {
            switch (i) {
                case 1:
                case KEY_NUM2:
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 4;
                        return;
                    }
                    return;
                case 2:
                case KEY_NUM8:
                    menuIndex++;
                    if (menuIndex >= 5) {
                        menuIndex = 0;
                        return;
                    }
                    return;
                case 5:
                case 6:
                case KEY_NUM5:
                    switch (menuIndex) {
                        case 4:
                            // The multiplier item only asks for confirmation while the multiplier
                            // is not 2; once it is 2 the key does nothing and the shop stays open.
                            if (this.inventory[menuIndex] != 2) {
                                this.confirmUse = true;
                                break;
                            }
                            break;
                        case 0:
                            // Item 0 deactivates the slot in currentObject, releases the hook and
                            // shows a fire effect at the hook tip; with a count of 0 the use
                            // dialog opens instead.
                            if (this.inventory[menuIndex] > 0) {
                                onHit(currentObject);
                                Hook.hookedFlag = false;
                                bonusVisible = false;
                                this.inventory[menuIndex]--;
                                saveInventory();
                                this.inShop = false;
                                FireEffect fireEffect = new FireEffect(null, null);
                                fireEffect.setAnimation(0);
                                fireEffect.x = Hook.hookX;
                                fireEffect.y = Hook.hookY;
                                this.effects.addElement(fireEffect);
                                System.out.println(this.inventory[0]);
                                speedBar.setText(this.inventory[1]);
                                bombBar.setText(this.inventory[0]);
                                return;
                            }
                            this.confirmUse = true;
                            return;
                        case 1:
                            // With no speed items left the use dialog opens and the shop closes;
                            // with items but a running boost the shop just closes and nothing is
                            // spent.
                            if (this.inventory[menuIndex] <= 0) {
                                this.confirmUse = true;
                            }
                            if (this.inventory[menuIndex] <= 0 || bombCooldown > 0) {
                                this.inShop = false;
                                return;
                            }
                            // The boost lasts 30 time units, each being 11 ticks of at least 50
                            // ms.
                            bombCooldown = 30;
                            this.inventory[menuIndex]--;
                            saveInventory();
                            this.inShop = false;
                            speedBar.setText(this.inventory[1]);
                            bombBar.setText(this.inventory[0]);
                            return;
                        case 2:
                            int rockCount = 0;
                            int rocksFound = 0;
                            if (this.inventory[menuIndex] <= 0) {
                                this.confirmUse = true;
                                return;
                            }
                            // Two passes over the pool: the first counts active objects of types 8
                            // and 9 to size the array, the second collects their indexes.
                            for (int i7 = 0; i7 < objectCount; i7++) {
                                System.out.println(objects[i7].type);
                                if (objects[i7].active && (objects[i7].type == 8 || objects[i7].type == 9)) {
                                    rockCount++;
                                }
                            }
                            int[] rocks = new int[rockCount];
                            for (int i8 = 0; i8 < objectCount; i8++) {
                                System.out.println(objects[i8].type);
                                if (objects[i8].active && (objects[i8].type == 8 || objects[i8].type == 9)) {
                                    rocks[rocksFound] = i8;
                                    rocksFound++;
                                }
                            }
                            // One item is spent only when at least one object was changed, so
                            // using it on an empty field costs nothing.
                            if (rocks.length > 0) {
                                for (int i9 = 0; i9 < rocks.length; i9++) {
                                    objects[rocks[i9]].setType(2);
                                }
                                this.inventory[menuIndex]--;
                                saveInventory();
                            }
                            this.inShop = false;
                            return;
                        case 3:
                            int scorpionCount = 0;
                            int scorpionsFound = 0;
                            if (this.inventory[menuIndex] <= 0) {
                                this.confirmUse = true;
                                return;
                            }
                            // Same two-pass scheme as item 2, here for active type 14 objects,
                            // which become type 10.
                            for (int i13 = 0; i13 < objectCount; i13++) {
                                if (objects[i13].active && objects[i13].type == 14) {
                                    scorpionCount++;
                                }
                            }
                            int[] scorpions = new int[scorpionCount];
                            for (int i14 = 0; i14 < objectCount; i14++) {
                                if (objects[i14].active && objects[i14].type == 14) {
                                    scorpions[scorpionsFound] = i14;
                                    scorpionsFound++;
                                }
                            }
                            if (scorpions.length > 0) {
                                for (int i15 = 0; i15 < scorpions.length; i15++) {
                                    objects[scorpions[i15]].setType(10);
                                }
                                this.inventory[menuIndex]--;
                                saveInventory();
                            }
                            this.inShop = false;
                            return;
                        default:
                            return;
                    }
                    return;
                case 7:
                    this.inShop = false;
                    return;
                default:
                    return;
            }
        } else if (this.inOptions) {
            switch (i) {
                case 1:
                case KEY_NUM2:
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 3;
                        return;
                    }
                    return;
                case 2:
                case KEY_NUM8:
                    menuIndex++;
                    if (menuIndex >= 4) {
                        menuIndex = 0;
                        return;
                    }
                    return;
                case 5:
                case 6:
                case KEY_NUM5:
                    switch (menuIndex) {
                        case 0:
                            this.inOptions = false;
                            return;
                        case 1:
                            previousState = this.state;
                            this.state = 3;
                            return;
                        case 2:
                            this.soundOn = !this.soundOn;
                            if (this.soundOn) {
                                this.bgMusic.play(false);
                                return;
                            } else {
                                this.bgMusic.stop();
                                return;
                            }
                        case 3:
                            this.confirmExit = true;
                            return;
                        default:
                            return;
                    }
                case 7:
                    this.inOptions = false;
                    return;
                default:
                    return;
            }
        } else if (this.state == 2 && this.waitTicks <= this.waitLimit) {
        } else {
            // Reached only when no overlay is open and, while playing, the stage card is over; the
            // empty branch above swallows keys while the card shows.
            if (this.askFeedback) {
                if (i == 7) {
                    this.state = 1;
                    this.confirmExit = false;
                    this.confirmUse = false;
                    this.inOptions = false;
                    this.inShop = false;
                    this.askFeedback = false;
                    this.purchased = false;
                }
                // Because i is 6 here, the tests on 5 and KEY_NUM5 are always false, so this
                // branch needs key 6 and a successful Config.purchase(0).
                if (i == 6 && (Config.purchase(0) || i == 5 || i == KEY_NUM5)) {
                    SaveFile saveFile = new SaveFile();
                    saveFile.open("GoldBuy");
                    // Adds a record on each accept; when that leaves fewer than two records, a
                    // second successful purchase adds another, and two records mark the game as
                    // bought.
                    saveFile.addString("1");
                    if (saveFile.count() < 2) {
                        if (Config.purchase(0)) {
                            saveFile.addString("2");
                            this.purchased = true;
                            this.askFeedback = false;
                        }
                    } else {
                        this.purchased = true;
                        this.askFeedback = false;
                    }
                    saveFile.close();
                    return;
                }
                return;
            }
            // Per-state keys when no overlay or question screen is open.
            switch (this.state) {
                case 1:
                    // Keys 3 and 4 move the menu cursor over five entries with wrap-around; 5 or 6
                    // opens the entry under it.
                    if (i == 3) {
                        this.menuSelection--;
                        if (this.menuSelection < 0) {
                            this.menuSelection = 4;
                        }
                    }
                    if (i == 4) {
                        this.menuSelection++;
                        if (this.menuSelection > 4) {
                            this.menuSelection = 0;
                        }
                    }
                    if (i == 5 || i == 6) {
                        switch (this.menuSelection) {
                            case 0:
                                // Starts a fresh run; loadGameData already loads stage 0, so stage
                                // 0 is loaded twice here.
                                loadGameData();
                                loadStage(0);
                                this.state = 2;
                                this.menuBackground = null;
                                break;
                            case 1:
                                this.state = 7;
                                break;
                            case 2:
                                previousState = this.state;
                                this.state = 3;
                                break;
                            case 3:
                                this.state = 4;
                                break;
                            case 4:
                                if (this.bgMusic != null) {
                                    this.bgMusic.stop();
                                    this.bgMusic.close();
                                }
                                // Music is stopped and closed before the exit prompt, whose
                                // answers both leave the application.
                                this.state = 24;
                                break;
                        }
                    }
                    if (i == 7) {
                        this.state = 1;
                        return;
                    }
                    return;
                case 2:
                    // Reached only after the stage card, so this test always passes; it still
                    // advances waitTicks.
                    if (this.waitTicks++ > this.waitLimit) {
                        if (rawKey == KEY_NUM8 || i == 2 || i == 5) {
                            Hook.shoot();
                        }
                        // faceImage is null only when the last paint drew the live play field, so
                        // the shop and options cannot open over a result or question screen.
                        if (i == 6 && this.faceImage == null) {
                            this.inShop = true;
                            menuIndex = 0;
                        }
                        if (i == 7 && this.faceImage == null) {
                            this.inOptions = true;
                            menuIndex = 0;
                            return;
                        }
                        return;
                    }
                    return;
                case 24:
                    if (i == 7) {
                        if (this.bgMusic != null) {
                            this.bgMusic.stop();
                            this.bgMusic.close();
                        }
                        Treasure.quit();
                    }
                    // Key 6 asks the platform to open Config.url and then quits; a
                    // ConnectionNotFoundException is printed and the quit still happens.
                    if (i == 6) {
                        try {
                            Treasure.instance.platformRequest(Config.url);
                        } catch (ConnectionNotFoundException e) {
                            e.printStackTrace();
                        }
                        Treasure.quit();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    protected final void keyReleased(int keyCode) {
    }

    /**
     * Clears the reward display and restarts its timer, deactivates slot i unless i is -1 and
     * resets the hook swing; used by the shop's item 0, by type 12 objects and, with -1, at stage
     * change.
     */
    private void onHit(int i) {
        lastReward = 0;
        bonusTimer = 0;
        if (i != -1) {
            objects[i].active = false;
        }
        bonusVisible = true;
        Hook.resetSwing();
        speedBar.setText(this.inventory[1]);
        bombBar.setText(this.inventory[0]);
    }

    /**
     * Two loops chosen by started. While it is 0, the splash loop paints until elapsedMs reaches
     * durationMs, then marks start and hands off to the MIDlet. Otherwise the game loop below runs
     * forever at one tick per 50 ms or more.
     */
    public final void run() {
        if (started < 1) {
            // Only frames drawn while the canvas is shown add time, so 2048 ms at 64 ms per frame
            // takes 32 shown frames; while hidden the loop spins without progress.
            while (elapsedMs < this.durationMs) {
                if (this.isShown()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    onTick();
                    repaint();
                    serviceRepaints();
                    int currentTimeMillis2 = (int) (System.currentTimeMillis() - currentTimeMillis);
                    // A frame that took 10 ms sleeps 54 ms more; either way elapsedMs grows by
                    // exactly frameDelayMs.
                    if (currentTimeMillis2 < this.frameDelayMs) {
                        try {
                            Thread.sleep(this.frameDelayMs - currentTimeMillis2);
                        } catch (Exception ignored) {
                        }
                        elapsedMs += this.frameDelayMs;
                    } else {
                        elapsedMs += this.frameDelayMs;
                    }
                }
            }
            markStarted();
            try {
                // Any exception from the hand-off, including a ClassCastException if the MIDlet is
                // not a Treasure, is swallowed and run ends.
                initPlatform();
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        while (true) {
            long frameStart = System.currentTimeMillis();
            switch (this.state) {
                case 2:
                    // Game logic runs only with no overlay open and after the stage card; the
                    // post-increment means updates begin on the 12th tick with waitLimit 10.
                    if (!this.askFeedback && !this.inShop && !this.confirmUse && !this.confirmExit && !this.inOptions
                            && this.waitTicks++ > this.waitLimit) {
                        // Movement, hooking and scoring stop once timeLeft is below 0, while the
                        // timer below keeps running to the stage end at -2.
                        if (timeLeft >= 0) {
                            Hook.tickHooked();
                            int swingSteps = 5;
                            if (bombCooldown > 0) {
                                swingSteps = 10;
                            }
                            for (int i2 = 0; i2 < swingSteps; i2++) {
                                Hook.swing();
                                Thread.yield();
                            }
                            // Every used slot is moved and wrapped, active or not. Types 13 and 14
                            // walk 2 px per tick, even slots left and odd slots right; type 14
                            // also records its facing for the sprite.
                            for (int i3 = 0; i3 < objectCount; i3++) {
                                if (objects[i3].type == 13 || objects[i3].type == 14) {
                                    if (i3 % 2 == 0) {
                                        objects[i3].x -= 2;
                                        if (objects[i3].type == 14) {
                                            objects[i3].direction = 0;
                                        }
                                    } else {
                                        objects[i3].x += 2;
                                        if (objects[i3].type == 14) {
                                            objects[i3].direction = 1;
                                        }
                                    }
                                }
                                // Wrap-around: leaving past x = -20 reappears at screenWidth,
                                // leaving past screenWidth + 1 reappears at -19.
                                if (objects[i3].x < -20) {
                                    objects[i3].x = screenWidth;
                                }
                                if (objects[i3].x > screenWidth + 1) {
                                    objects[i3].x = -19;
                                }
                            }
                            if (Hook.shotFlag && !Hook.hookedFlag) {
                                // The hook advances |ropeSpeed| steps per tick, 8 px each during
                                // bombCooldown and 2 px otherwise. Collision is tested after every
                                // single step.
                                for (int i4 = 0; i4 < Math.abs(Hook.ropeSpeed); i4++) {
                                    if (bombCooldown > 0) {
                                        Hook.updateRope(8);
                                    } else {
                                        Hook.updateRope(2);
                                    }
                                    // Stops stepping as soon as the rope has come back or
                                    // something was caught, so one tick never catches two objects.
                                    if (!Hook.shotFlag || Hook.hookedFlag) {
                                        break;
                                    }
                                    // Only the first object touched by the hook is handled
                                    for (int i5 = 0; i5 < objectCount; i5++) {
                                        // The tip is probed at three points 3 px apart, so thin
                                        // objects between the probes are still caught.
                                        if (objects[i5].active && (objects[i5].contains(Hook.hookX, Hook.hookY) || objects[i5].contains(Hook.hookX - 3, Hook.hookY) || objects[i5].contains(Hook.hookX + 3, Hook.hookY))) {
                                            // A type 12 object is not pulled in: every other slot
                                            // within 40 px on both axes is deactivated with a fire
                                            // effect, and the object itself is removed through
                                            // onHit.
                                            if (objects[i5].type == 12) {
                                                for (int i6 = 0; i6 < objectCount; i6++) {
                                                    if (i6 != i5 && Math.abs(objects[i6].x - objects[i5].x) < 40 && Math.abs(objects[i6].y - objects[i5].y) < 40) {
                                                        objects[i6].active = false;
                                                        FireEffect fireEffect = new FireEffect(null, null);
                                                        fireEffect.setAnimation(0);
                                                        fireEffect.x = objects[i6].x;
                                                        fireEffect.y = objects[i6].y;
                                                        this.effects.addElement(fireEffect);
                                                    }
                                                }
                                                onHit(i5);
                                            } else {
                                                Hook.markHooked();
                                                objects[i5].x = Hook.hookX;
                                                objects[i5].y = Hook.hookY;
                                                currentObject = i5;
                                                // Pull speed is the negated weight, and only its
                                                // magnitude is used, as the count of Hook.updateRope calls
                                                // per tick.
                                                Hook.ropeSpeed = -objects[i5].weight;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            // While an object is caught the rope is pulled |ropeSpeed| steps, 4 px
                            // each during the boost and 2 px otherwise, and the object follows the
                            // tip 5 px lower.
                            if (Hook.hookedFlag) {
                                for (int i7 = 0; i7 < Math.abs(Hook.ropeSpeed); i7++) {
                                    if (bombCooldown > 0) {
                                        Hook.updateRope(4);
                                    } else {
                                        Hook.updateRope(2);
                                    }
                                }
                                objects[currentObject].x = Hook.hookX;
                                objects[currentObject].y = Hook.hookY + 5;
                                // Collection happens when the rope is back to its minimum length:
                                // the object is removed and its value scored.
                                if (Hook.ropeLength <= Hook.minRopeLength) {
                                    objects[currentObject].active = false;
                                    Hook.hookedFlag = false;
                                    bonusVisible = true;
                                    int value = objects[currentObject].value;
                                    if (objects[currentObject].type == 15) {
                                        // Type 15 objects ignore their value and roll one;
                                        // nextInt() % 100 lies in -99..99, so the absolute value
                                        // gives 0 to 99.
                                        value = Math.abs(RandomSource.random.nextInt() % 100);
                                    }
                                    // Reward is value × multiplier × 10, so a value of 50 with
                                    // multiplier 2 gives 1000.
                                    lastReward = value * this.inventory[4] * 10;
                                    score += lastReward;
                                    bonusTimer = 0;
                                }
                            }
                            // The reward number stays up for 11 ticks: bonusTimer runs from 0 and
                            // it hides once the timer passes 10.
                            if (bonusVisible) {
                                bonusTimer++;
                                if (bonusTimer > 10) {
                                    bonusVisible = false;
                                }
                                rewardBar.setText(lastReward);
                            }
                            scoreBar.setText(score);
                            goalBar.setText(stageBase);
                            timeBar.setText(timeLeft);
                            bestBar.setText(bestScore);
                        }
                        tickCounter++;
                        // While timeLeft sits at 5 and the game is not bought, the question screen
                        // opens; the gate above then freezes the whole tick, including the timer,
                        // until it is closed.
                        if (timeLeft == 5 && !this.purchased) {
                            this.askFeedback = true;
                        }
                        // One time unit passes every 11 ticks, so timeLeft, the boost and
                        // lifeTicks all drop together.
                        if (tickCounter > 10) {
                            tickCounter = 0;
                            timeLeft--;
                            bombCooldown--;
                            this.lifeTicks--;
                            // The stage ends at -2, leaving the result screen two time units on
                            // screen. Below target goes to the continue prompt; otherwise the next
                            // stage loads, wrapping from 15 back to 0, and the bar shows it
                            // 1-based.
                            if (timeLeft <= -2) {
                                if (score < stageTarget) {
                                    this.state = 22;
                                    break;
                                }
                                onHit(-1);
                                int nextStage = stageIndex + 1;
                                serviceRepaints();
                                if (nextStage > 15) {
                                    nextStage = 0;
                                }
                                loadStage(nextStage);
                                stageBar.setText(nextStage + 1);
                                stageIndex = nextStage;
                                speedBar.setText(this.inventory[1]);
                                bombBar.setText(this.inventory[0]);
                                this.waitTicks = 0;
                            }
                        }
                    }
                    break;
                case 3:
                    repaint();
                    break;
                // Splash sequence: the first enabled image loads on the first tick and sets the
                // threshold to 15. A second image loads once that is reached and adds 15 more.
                // With both enabled the sound prompt comes at tick 30; with neither, at once.
                case 6:
                    this.splashTimer++;
                    try {
                        if (Config.showSplash) {
                            Config.showSplash = false;
                            this.splashThreshold += 15;
                            splashImage = Image.createImage("/sp.png");
                        }
                        if (Config.showSecondSplash && this.splashTimer >= this.splashThreshold) {
                            Config.showSecondSplash = false;
                            this.splashThreshold += 15;
                            splashImage = Image.createImage("/HKN.png");
                        }
                    } catch (IOException ignored) {
                    }
                    if (this.splashTimer >= this.splashThreshold) {
                        this.state = 7;
                    }
                    repaint();
                    break;
            }
            repaint();
            serviceRepaints();
            // Yields until 50 ms have passed since the tick began, so no tick is shorter than 50
            // ms.
            while (System.currentTimeMillis() - frameStart < 50) {
                Thread.yield();
            }
        }
    }

    /**
     * Draws the play field in layers: background, top bars, hook, active objects, then score and
     * goal bars, restoring the full-screen clip at the end.
     */
    private static void drawGame(Graphics graphics) {
        Background.draw(graphics);
        bestBar.draw(graphics, 116, 299);
        timeBar.draw(graphics, 207, 7);
        stageBar.draw(graphics, 192, 37);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        Hook.draw(graphics);
        int i = 0;
        while (i < objectCount) {
            if (objects[i].active) {
                // All type 14 objects share sprite 21, so its sequence is set from each object's
                // direction just before that object is drawn.
                if (objects[i].type == 14) {
                    ImageLoader.sprites[21].setSequence(objects[i].direction);
                    ImageLoader.sprites[21].update();
                }
                objects[i].draw(graphics);
            }
            i++;
        }
        scoreBar.draw(graphics, 5, 56);
        goalBar.draw(graphics, 5, 18);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Before start, draws the logo on black and decodes one check string per paint. After start,
     * draws by state; in state 2 the overlays are tried in a fixed order and the first one that
     * applies returns.
     */
    protected final void paint(Graphics graphics) {
        if (started < 1) {
            // One check string is decoded per frame while the splash is shown
            if (counter < 20) {
                checkStrings[counter] = decodeString(checkStrings[counter]);
                counter++;
            }

            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(WHITE);

            if (logoImage != null) {
                graphics.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

        } else {
            switch (this.state) {
                case 1:
                    // The menu background is loaded lazily and set back to null when a game
                    // starts, so it is reloaded on return to the menu.
                    if (menuBackground == null) {
                        menuBackground = ImageLoader.createImage("/main.png");
                    }
                    graphics.drawImage(menuBackground, 0, 0, 0);
                    // The title animates on every other paint and switches to sequence 1 on the
                    // 14th menu paint.
                    if (menuAnimTick % 2 == 0) {
                        titleSprite.update();
                    }
                    titleSprite.draw(graphics, 115, 10);
                    menuAnimTick++;
                    if (menuAnimTick == 14) {
                        titleSprite.setSequence(1);
                    }
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(menuImages[1], 40, 288, 0);
                    graphics.drawImage(menuImages[3], 188, 288, 0);
                    graphics.drawImage(menuImages[0], 63, 285, 0);
                    // The clip leaves a 110 × 22 window; the strip image is drawn 22 px higher per
                    // selection, so selection 2 puts it at y 245 and its third band shows in the
                    // window.
                    graphics.setClip(70, 290, 110, 22);
                    graphics.drawImage(menuImages[2], 70, 289 - (this.menuSelection * 22), 0);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    return;
                case 2:
                    // Opening the exit dialog also stores a new best score before the dialog is
                    // drawn.
                    if (this.confirmExit) {
                        if (score > bestScore) {
                            bestScore = score;
                            saveScore();
                        }
                        if (this.faceImage == null) {
                            this.faceImage = ImageLoader.createImage("/face.png");
                        }
                        this.headerText = "Выйти в меню?";
                        graphics.drawImage(this.faceImage, 0, 0, 0);
                        graphics.setColor(0);
                        graphics.setFont(largeFont);
                        graphics.drawString(this.headerText, (screenWidth - largeFont.stringWidth(this.headerText)) / 2, this.textY + 20, 20);
                        graphics.setColor(WHITE);
                        graphics.drawString("Да", 2, (screenHeight - 2) - largeFont.getHeight(), 20);
                        graphics.setColor(0);
                        graphics.drawString("Нет", (screenWidth - 2) - largeFont.stringWidth("Нет"), (screenHeight - 2) - largeFont.getHeight(), 20);
                        return;
                    }
                    // faceImage is cleared between checks so its null value tells keyPressed that
                    // none of the card screens is showing.
                    this.faceImage = null;
                    if (this.confirmUse) {
                        if (this.faceImage == null) {
                            this.faceImage = ImageLoader.createImage("/face.png");
                        }
                        if (menuIndex == 4) {
                            this.headerText = "Получить бонус";
                        } else {
                            this.headerText = "Получить 99 бонусов";
                        }
                        this.subText = "с помощью чит-кода?";
                        graphics.drawImage(this.faceImage, 0, 0, 0);
                        graphics.setColor(0);
                        graphics.setFont(smallFont);
                        graphics.drawString(this.headerText, (screenWidth - smallFont.stringWidth(this.headerText)) / 2, this.textY, 20);
                        graphics.setColor(0);
                        graphics.drawString(this.shopLabels[menuIndex], 80, 154, 20);
                        graphics.setColor(0);
                        graphics.drawString(this.subText, 25, 177, 20);
                        graphics.setColor(WHITE);
                        graphics.drawString("Да", 2, (screenHeight - 2) - smallFont.getHeight(), 20);
                        graphics.setColor(0);
                        graphics.drawString("Нет", (screenWidth - 2) - smallFont.stringWidth("Нет"), (screenHeight - 2) - smallFont.getHeight(), 20);
                        return;
                    }
                    this.faceImage = null;
                    if (this.inShop) {
                        drawGame(graphics);
                        // Shop panel sizing: each row takes font height plus lineGap. With a 14 px
                        // font that is 34 px, so five rows give a 178 px panel, and on a 320 px
                        // screen the top is (320 - 12 - 170) / 2 = 69.
                        int length = (smallFont.getHeight() + this.lineGap) * this.shopDescriptions.length + 8;
                        int height3 = (screenHeight - 12 - (smallFont.getHeight() + this.lineGap) * this.shopDescriptions.length) / 2;
                        // Panel width is the width of a fixed sample string plus 52 px of margin,
                        // not the width of the labels themselves.
                        int stringWidth = smallFont.stringWidth("一一一一 - 99个") + 12 + 40;
                        int i = (screenWidth - stringWidth) / 2;
                        graphics.setColor(WHITE);
                        graphics.fillRoundRect(i - 3, height3 - 8, stringWidth + 6, length + 6, 7, 7);
                        graphics.setColor(0x9C4D00);
                        graphics.fillRoundRect(i, height3 - 5, stringWidth, length, 7, 7);
                        graphics.setColor(WHITE);
                        graphics.setFont(smallFont);
                        int i2 = 0;
                        while (i2 < this.shopDescriptions.length) {
                            graphics.setColor(WHITE);
                            int i3 = height3 + 6 + (i2 * (smallFont.getHeight() + this.lineGap));
                            // The selected row gets a black bar and yellow text; other rows are
                            // white.
                            if (menuIndex == i2) {
                                graphics.setColor(0);
                                graphics.fillRect(i + 2, (i3 - (this.lineGap / 2)) + 4, stringWidth - 4, smallFont.getHeight() + (this.lineGap / 2) + 4);
                                graphics.setColor(0xFFFF00);
                            }
                            if (i2 <= 5) {
                                if (i2 == 4) {
                                    String str2 = " - ";
                                    // The multiplier row shows + once the multiplier is 2 and -
                                    // before; count rows show the stored count.
                                    if (this.inventory[4] == 2) {
                                        str2 = " + ";
                                    }
                                    graphics.drawString(this.shopLabels[i2] + "(" + str2 + ")", i + 6, i3, 20);
                                } else if (i2 == 5) {
                                    String str3 = " - ";
                                    if (this.soundOn) {
                                        str3 = " + ";
                                    }
                                    graphics.drawString(this.shopLabels[i2] + "(" + str3 + ")", i + 6, i3, 20);
                                } else {
                                    graphics.drawString(this.shopLabels[i2] + " - " + this.inventory[i2] + " шт", i + 6, i3, 20);
                                }
                            } else {
                                graphics.drawString(this.shopLabels[i2], i + 6, i3, 20);
                            }
                            i2++;
                        }
                        // The selected item's description is drawn in a black strip along the
                        // bottom edge.
                        if (menuIndex >= 0 && menuIndex <= 4) {
                            graphics.setColor(0);
                            graphics.fillRect(0, screenHeight - (smallFont.getHeight() + 5), screenWidth, smallFont.getHeight() + 5);
                            graphics.setColor(0xFFFF00);
                            graphics.drawString(this.shopDescriptions[menuIndex], 2, (screenHeight - smallFont.getHeight()) - 3, 20);
                            return;
                        }
                        return;
                    } else if (this.inOptions) {
                        drawGame(graphics);
                        int length2 = blankMenuItems.length;
                        int length3 = (smallFont.getHeight() + this.lineGap) * length2 + 8;
                        int height6 = (screenHeight - 12 - (smallFont.getHeight() + this.lineGap) * length2) / 2;
                        int stringWidth2 = smallFont.stringWidth("Назад") + 12 + 40;
                        int i4 = (screenWidth - stringWidth2) / 2;
                        graphics.setColor(WHITE);
                        graphics.fillRoundRect(i4 - 3, height6 - 8, stringWidth2 + 6, length3 + 6, 7, 7);
                        graphics.setColor(0x9C4D00);
                        graphics.fillRoundRect(i4, height6 - 5, stringWidth2, length3, 7, 7);
                        graphics.setColor(WHITE);
                        graphics.setFont(smallFont);
                        int i5 = 0;
                        while (i5 < length2) {
                            graphics.setColor(WHITE);
                            int i6 = height6 + 6 + (i5 * (smallFont.getHeight() + this.lineGap));
                            if (menuIndex == i5) {
                                graphics.setColor(0);
                                graphics.fillRect(i4 + 2, (i6 - (this.lineGap / 2)) + 4, stringWidth2 - 4, smallFont.getHeight() + (this.lineGap / 2) + 4);
                                graphics.setColor(0xFFFF00);
                            }
                            if (i5 <= 3) {
                                if (i5 == 2) {
                                    String str5 = " - ";
                                    if (this.soundOn) {
                                        str5 = " + ";
                                    }
                                    graphics.drawString(this.optionsLabels[i5] + "(" + str5 + ")", i4 + 6, i6, 20);
                                } else {
                                    graphics.drawString(this.optionsLabels[i5], i4 + 6, i6, 20);
                                }
                            }
                            i5++;
                        }
                        return;
                    } else if (this.askFeedback) {
                        if (this.faceImage == null) {
                            this.faceImage = ImageLoader.createImage("/face.png");
                        }
                        this.headerText = "Понравилась игра?";
                        this.subText = "Перевёл RiverStone";
                        graphics.drawImage(this.faceImage, 0, 0, 0);
                        graphics.setColor(WHITE);
                        graphics.setFont(smallFont);
                        graphics.drawString(this.headerText, (screenWidth - smallFont.stringWidth(this.headerText)) / 2, this.textY, 20);
                        graphics.drawString(this.subText, (screenWidth - smallFont.stringWidth(this.subText)) / 2, this.textY + largeFont.getHeight() + this.lineGap, 20);
                        graphics.setColor(WHITE);
                        graphics.drawString("Да", 2, (screenHeight - 2) - smallFont.getHeight(), 20);
                        graphics.setColor(0);
                        graphics.drawString("Нет", (screenWidth - 2) - smallFont.stringWidth("Нет"), (screenHeight - 2) - smallFont.getHeight(), 20);
                        return;
                    } else {
                        this.faceImage = null;
                        // Stage card shown for the first ticks of a stage, with the 1-based stage
                        // number and the goal.
                        if (this.waitTicks <= this.waitLimit) {
                            if (this.faceImage == null) {
                                this.faceImage = ImageLoader.createImage("/face.png");
                            }
                            this.headerText = "- этап " + (stageIndex + 1) + " - ";
                            this.subText = "Цель: " + stageTarget;
                            graphics.drawImage(this.faceImage, 0, 0, 0);
                            graphics.setColor(WHITE);
                            graphics.setFont(largeFont);
                            graphics.drawString(this.headerText, (screenWidth - largeFont.stringWidth(this.headerText)) / 2, this.textY, 20);
                            graphics.drawString(this.subText, (screenWidth - largeFont.stringWidth(this.subText)) / 2, this.textY + largeFont.getHeight() + this.lineGap, 20);
                            return;
                        }
                        this.faceImage = null;
                        // Result screen while timeLeft is 0, -1 or -2: a new best score is saved,
                        // then success or game over is chosen with the same score test the run
                        // loop uses.
                        if (timeLeft <= 0) {
                            if (score > bestScore) {
                                bestScore = score;
                                saveScore();
                            }
                            if (this.faceImage == null) {
                                this.faceImage = ImageLoader.createImage("/face.png");
                                this.successImage = ImageLoader.createImage("/success.png");
                                this.gameOverImage = ImageLoader.createImage("/gameover.png");
                            }
                            graphics.drawImage(this.faceImage, 0, 0, 0);
                            if (score >= stageTarget) {
                                graphics.drawImage(this.successImage, (screenWidth - this.successImage.getWidth()) / 2, (screenHeight - this.successImage.getHeight()) / 2, 0);
                                return;
                            } else {
                                graphics.drawImage(this.gameOverImage, 10, (screenHeight - this.gameOverImage.getHeight()) / 2, 0);
                                return;
                            }
                        } else {
                            this.faceImage = null;
                            drawGame(graphics);
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            if (bonusVisible) {
                                // The reward number rises one pixel per tick from Hook.anchorY +
                                // Hook.minRopeLength.
                                rewardBar.draw(graphics, (screenWidth / 2) - 10, (Hook.anchorY + Hook.minRopeLength) - bonusTimer);
                            }
                            // Each paint advances every effect by one frame; finished effects are
                            // then removed from the back so removals do not shift unvisited
                            // indexes.
                            for (int i7 = 0; i7 < this.effects.size(); i7++) {
                                FireEffect fireEffect = (FireEffect) this.effects.elementAt(i7);
                                fireEffect.nextFrame();
                                fireEffect.draw(graphics, fireEffect.x, fireEffect.y);
                            }
                            for (int i8 = this.effects.size() - 1; i8 >= 0; i8--) {
                                FireEffect fireEffect = (FireEffect) this.effects.elementAt(i8);
                                if (fireEffect.frame >= fireEffect.frameCount()) {
                                    this.effects.removeElementAt(i8);
                                }
                            }
                            // On stage 0, while lifeTicks is positive, nine of every ten paints
                            // return here.
                            if (stageIndex == 0 && this.lifeTicks > 0) {
                                this.blinkCounter++;
                                if (this.blinkCounter % 10 <= 8) {
                                    return;
                                }
                            }
                            break;
                        }
                    }
                case 3:
                    graphics.setColor(WHITE);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0);
                    graphics.setFont(smallFont);
                    // Help lines are centred on x = 120, 30 px apart.
                    String[] helpLines = wrapText(Config.helpText, screenWidth - 20);
                    for (int i9 = 0; i9 < helpLines.length; i9++) {
                        graphics.drawString(helpLines[i9], 120, 50 + (i9 * 30), Graphics.TOP | Graphics.HCENTER);
                    }
                    // Label drawn near the bottom-right corner; any nonzero key closes help.
                    graphics.drawString("\u041e\u043a ", screenWidth - 37, screenHeight - 30, 0);
                    // Asks for another paint so the help screen keeps being redrawn even though
                    // the run loop does not move it.
                    repaint();
                    return;
                case 4:
                    graphics.setColor(WHITE);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0);
                    graphics.setFont(smallFont);
                    // About text uses the same wrapping and layout as help; only key 7 closes it.
                    String[] aboutLines = wrapText(Config.aboutText, screenWidth - 20);
                    for (int i10 = 0; i10 < aboutLines.length; i10++) {
                        graphics.drawString(aboutLines[i10], 120, 50 + (i10 * 30), Graphics.TOP | Graphics.HCENTER);
                    }
                    graphics.drawString("\u041e\u043a ", screenWidth - 37, screenHeight - 30, 0);
                    repaint();
                    return;
                // Centres the current splash image on white; nothing is drawn before the first
                // image loads.
                case 6:
                    if (splashImage != null) {
                        graphics.setColor(WHITE);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                        return;
                    }
                    return;
                case 7:
                    graphics.setColor(WHITE);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setFont(largeFont);
                    graphics.setColor(0);
                    graphics.drawString("Нужен звук?", (screenWidth - largeFont.stringWidth("Нужен звук?")) / 2, screenHeight / 2, 0);
                    graphics.drawString("Да", 10, (screenHeight - 10) - largeFont.getHeight(), 0);
                    graphics.drawString("Нет", (screenWidth - largeFont.stringWidth("Нет")) - 10, (screenHeight - 10) - largeFont.getHeight(), 0);
                    return;
                case 22:
                    if (this.faceImage == null) {
                        this.faceImage = ImageLoader.createImage("/face.png");
                    }
                    this.headerText = "Продолжить игру?";
                    this.subText = "с помощью чит-кода?";
                    graphics.drawImage(this.faceImage, 0, 0, 0);
                    graphics.setColor(0);
                    graphics.setFont(smallFont);
                    graphics.drawString(this.headerText, ((screenWidth - smallFont.stringWidth(this.headerText)) / 2) + 3, this.textY, 20);
                    graphics.setColor(0);
                    graphics.drawString("  Получить ещё время", 30, 154, 20);
                    graphics.setColor(0);
                    graphics.drawString(this.subText, 35, 177, 20);
                    graphics.setColor(WHITE);
                    graphics.drawString("Да", 2, (screenHeight - 2) - smallFont.getHeight(), 20);
                    graphics.setColor(0);
                    graphics.drawString("Нет", (screenWidth - 2) - smallFont.stringWidth("Нет"), (screenHeight - 2) - smallFont.getHeight(), 20);
                    return;
                // Any paint in state 23 sends the game to the main menu.
                case 23:
                    this.state = 1;
                    return;
                case 24:
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(WHITE);
                    graphics.setFont(smallFont);
                    graphics.drawString("Зайти в раздел халявы?", (screenWidth - smallFont.stringWidth("Зайти в раздел халявы?")) / 2, 110, 0);
                    graphics.drawString("Да", 2, (screenHeight - 2) - largeFont.getHeight(), 20);
                    graphics.drawString("Нет", (screenWidth - 2) - largeFont.stringWidth("Нет"), (screenHeight - 2) - largeFont.getHeight(), 20);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Writes bestScore as the only record: the store is opened with create first so deleting it
     * cannot fail on a missing store, then recreated so the new record gets id 1, the one the
     * constructor reads.
     */
    private static void saveScore() {
        try {
            // Open the JAR-specific data storage
            RecordStore recordStore = RecordStore.openRecordStore("goldSMS", true);
            recordStore.closeRecordStore();
            RecordStore.deleteRecordStore("goldSMS");
            // Create a new output stream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(bestScore);
            recordStore = RecordStore.openRecordStore("goldSMS", true);
            byte[] buffer = baos.toByteArray();
            recordStore.addRecord(buffer, 0, buffer.length);
            recordStore.closeRecordStore();
        } catch (Exception re) {
            re.printStackTrace();
        }
    }

    /**
     * Greedy wrap by pixel width. Width is summed per char; when it reaches the limit or a
     * newline, the text up to that char becomes a line. The char that hit the limit starts the
     * next line without its width counted; a newline is dropped. With 10 px chars and a 30 px
     * limit, "abcdef" gives "ab", "cde" and "f".
     */
    private static String[] wrapText(String str, int i) {
        Vector vector = new Vector();
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        for (int i5 = 0; i5 < str.length(); i5++) {
            i2 += font.charWidth(str.charAt(i5));
            if (i2 >= i || str.charAt(i5) == '\n') {
                i3 = i5;
                vector.addElement(str.substring(i4, i3));
                i4 = i5;
                if (str.charAt(i5) == '\n') {
                    i4++;
                }
                i2 = 0;
            }
        }
        // Adds the tail after the last break; for text with no break i3 is 0 and the whole string
        // is one line, and empty text gives an empty array.
        if (i3 < str.length()) {
            int i6 = i3;
            if (str.charAt(i3) == '\n') {
                i6++;
            }
            vector.addElement(str.substring(i6, str.length()));
        }
        String[] strArr = new String[vector.size()];
        for (int i7 = 0; i7 < vector.size(); i7++) {
            strArr[i7] = (String) vector.elementAt(i7);
        }
        return strArr;
    }


    /**
     * RC4 key schedule: the identity permutation is shuffled with the key bytes taken cyclically.
     * Masking with 0xFF turns the sum of signed bytes into an index 0 to 255.
     */
    private void initRc4(byte[] key) {
        int i;
        for (i = 0; i < 256; i++) {
            this.rc4State[i] = (byte) i;
        }
        i = 0;
        for (int i2 = 0; i2 < 256; i2++) {
            i = (((this.rc4State[i2] + i) + key[i2 % key.length]) & 0xFF) & 0xFF;
            byte b = this.rc4State[i2];
            this.rc4State[i2] = this.rc4State[i];
            this.rc4State[i] = b;
        }
        this.rc4I = 0;
        this.rc4J = 0;
    }

    /**
     * Hashes the platform-encoded bytes from last to first, starting at 147 and doing h = h × 147
     * XOR byte, with int overflow wrapping. For "A": 147 × 147 = 21609 = 0x5469, XOR 0x41 gives
     * 0x5428 = 21544. Bytes are signed, so values above 127 XOR in as negatives.
     */
    private static final int hashString(String str) {
        byte[] bytes = str.getBytes();
        int i = 147;
        try {
            for (int length = bytes.length; length > 0; length--) {
                i = (i * 147) ^ bytes[length - 1];
            }
            return i;
        } catch (Exception ignored) {
            return i;
        }
    }

    /**
     * Returns 0 until the splash has finished and started is set.
     */
    public static long timeMillis() {
        return started >= 1 ? System.currentTimeMillis() : 0L;
    }

    /**
     * Returns null until started is set. With a class it resolves the name against it; without one
     * it forces a leading slash and loads from the root.
     */
    public static InputStream openResource(Class cls, String resourceName) {
        if (started < 1) {
            return null;
        }
        if (cls != null) {
            return cls.getResourceAsStream(resourceName);
        }
        if (!resourceName.startsWith("/")) {
            resourceName = "/" + resourceName;
        }
        return "".getClass().getResourceAsStream(resourceName);
    }

    /**
     * Each char becomes (char - 1) XOR its index. For "ab": 'a' - 1 = 96 XOR 0 = 96, and 'b' - 1 =
     * 97 XOR 1 = 96, giving two '`'.
     */
    private String decodeString(String str) {
        char[] cArr = new char[str.length()];
        str.getChars(0, str.length(), cArr, 0);
        int i = (char) 0;
        for (int i2 = 0; i2 < cArr.length; i2++) {
            cArr[i2] = (char) ((cArr[i2] - 1) ^ i);
            i++;
        }
        return new String(cArr);
    }

    /**
     * RC4 keystream step: XORs len bytes from src into dst. i and j are saved back, so consecutive
     * calls continue one stream rather than restarting it.
     */
    private void rc4Crypt(byte[] bArr, int i, byte[] bArr2, int i2, int i3) {
        int i4 = this.rc4I;
        int i5 = this.rc4J;
        for (int i6 = 0; i6 < i3; i6++) {
            i4 = (i4 + 1) & 0xFF;
            i5 = (i5 + this.rc4State[i4]) & 0xFF;
            byte b = this.rc4State[i4];
            this.rc4State[i4] = this.rc4State[i5];
            this.rc4State[i5] = b;
            bArr2[i2 + i6] = (byte) (bArr[i + i6] ^ this.rc4State[(this.rc4State[i4] + this.rc4State[i5]) & 0xFF]);
        }
        this.rc4I = i4;
        this.rc4J = i5;
    }

    /**
     * Loads the standard SHA-1 initial values; E is first zeroed and then set to its standard
     * value. Also allocates a fresh 64-byte block buffer and 80-word schedule, so resetSha1 must
     * precede any sha1Update.
     */
    private final void resetSha1() {
        this.sha1A = 1732584193;
        this.sha1B = -271733879;
        this.sha1C = -1732584194;
        this.sha1D = 271733878;
        this.sha1E = 0;
        this.byteCount = 0;
        this.bufferLen = 0;
        this.sha1E = -1009589776;
        this.buffer = new byte[64];
        this.words = new int[80];
    }

    /**
     * Stores an int big-endian, most significant byte first.
     */
    private static void writeIntBE(byte[] bArr, int i, int i2) {
        bArr[i] = (byte) (i2 >>> 24);
        bArr[i + 1] = (byte) (i2 >>> 16);
        bArr[i + 2] = (byte) (i2 >>> 8);
        bArr[i + 3] = (byte) i2;
    }

    /**
     * SHA-1 compression of one 64-byte block. The first byte is shifted left 24 without masking,
     * which is fine because its sign bits fall off the int. The 16 words are expanded to 80 with a
     * 1-bit rotate, four groups of 20 rounds run, and the results are added to the chaining
     * values.
     */
    private void sha1Block(byte[] input, int offset) {
        int[] words = this.words;
        int i = 0;
        while (i < 16) {
            words[i] = (((input[offset] << 24) | ((input[offset + 1] & 0xFF) << 16)) | ((input[offset + 2] & 0xFF) << 8)) | (input[offset + 3] & 0xFF);
            i++;
            offset += 4;
        }
        for (offset = 16; offset < 80; offset++) {
            i = ((words[offset - 3] ^ words[offset - 8]) ^ words[offset - 14]) ^ words[offset - 16];
            words[offset] = (i << 1) | (i >>> 31);
        }
        int a = this.sha1A;
        int b = this.sha1B;
        int c = this.sha1C;
        int d = this.sha1D;
        int e = this.sha1E;
        i = 0;
        for (offset = 0; offset < 20; offset++) {
            i = ((((((a << 5) | (a >>> 27)) + ((b & c) | (~b & d))) + e) + words[offset]) + 1518500249);
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = i;
        }
        while (offset < 40) {
            i = ((((((a << 5) | (a >>> 27)) + ((b ^ c) ^ d)) + e) + words[offset]) + 1859775393);
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = i;
            offset++;
        }
        while (offset < 60) {
            i = ((((((a << 5) | (a >>> 27)) + (((b & c) | (b & d)) | (c & d))) + e) + words[offset]) + -1894007588);
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = i;
            offset++;
        }
        while (offset < 80) {
            i = ((((((a << 5) | (a >>> 27)) + ((b ^ c) ^ d)) + e) + words[offset]) + -899497514);
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = i;
            offset++;
        }
        this.sha1A += a;
        this.sha1B += b;
        this.sha1C += c;
        this.sha1D += d;
        this.sha1E += e;
        // Counts bits: each block adds 64 × 8 = 512.
        this.byteCount += 512;
    }

    /**
     * Pads and finishes, then writes the 20-byte digest at offset i. Padding is an 0x80 byte,
     * zeros to byte 56, and the bit length big-endian in bytes 56 to 63. If the marker leaves no
     * room (fill above 55) an extra block is processed first.
     */
    private final void sha1Finish(byte[] bArr, int i) {
        byte[] bArr2 = this.buffer;
        if (bArr2 != null) {
            int i2 = this.bufferLen;
            int i3 = i2 + 1;
            // Total message bits: whole blocks plus the buffered bytes. For 23 buffered bytes this
            // is 184.
            long j = this.byteCount + ((long) (i2 << 3));
            bArr2[i2] = (byte) -128;
            if (i3 > 56) {
                while (i3 < 64) {
                    i2 = i3 + 1;
                    bArr2[i3] = (byte) 0;
                    i3 = i2;
                }
                sha1Block(bArr2, 0);
                i3 = 0;
            }
            while (i3 < 56) {
                i2 = i3 + 1;
                bArr2[i3] = (byte) 0;
                i3 = i2;
            }
            writeIntBE(bArr2, 56, (int) (j >> 32));
            writeIntBE(bArr2, 60, (int) j);
            sha1Block(bArr2, 0);
            // Dropping the buffer makes a repeated call skip padding and only rewrite the digest.
            this.buffer = null;
            this.words = null;
        }
        writeIntBE(bArr, i, this.sha1A);
        writeIntBE(bArr, i + 4, this.sha1B);
        writeIntBE(bArr, i + 8, this.sha1C);
        writeIntBE(bArr, i + 12, this.sha1D);
        writeIntBE(bArr, i + 16, this.sha1E);
    }

    private final byte[] sha1Digest() {
        byte[] bArr = new byte[20];
        sha1Finish(bArr, 0);
        return bArr;
    }

    /**
     * Tops up a partly filled block first, then hashes whole blocks straight from the input, and
     * buffers the rest. With 7 bytes buffered and 16 more arriving, 16 is below the 57 needed, so
     * both skip and the buffer ends at 23 bytes.
     */
    private final void sha1Update(byte[] bArr, int i, int i2) {
        if (this.bufferLen > 0) {
            int i3 = 64 - this.bufferLen;
            if (i2 >= i3) {
                System.arraycopy(bArr, i, this.buffer, this.bufferLen, i3);
                sha1Block(this.buffer, 0);
                this.bufferLen = 0;
                i += i3;
                i2 -= i3;
            }
        }
        while (i2 >= 64) {
            sha1Block(bArr, i);
            i += 64;
            i2 -= 64;
        }
        System.arraycopy(bArr, i, this.buffer, this.bufferLen, i2);
        this.bufferLen += i2;
    }

    /**
     * Returns null while nothing is current or before the splash has finished.
     */
    public static Displayable getCurrentDisplayable() {
        return Display.getDisplay(midlet).getCurrent() == null ? null : started < 1 ? null : Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Moves started from 0 to 1, switching run, timeMillis, openResource and getCurrentDisplayable
     * to their normal behaviour.
     */
    private void markStarted() {
        started++;
    }

    /**
     * Reads four bytes as a big-endian int, masking each so signed bytes do not spill into higher
     * bits.
     */
    private static int readIntBE(byte[] bArr, int offset) {
        return ((((bArr[offset] & 0xFF) << 24) | ((bArr[offset + 1] & 0xFF) << 16)) | ((bArr[offset + 2] & 0xFF) << 8)) | (bArr[offset + 3] & 0xFF);
    }

    // RC4 with a SHA-1 derived key; the plaintext ends with a SHA-1 digest that is verified
    private byte[] decrypt(byte[] bArr, byte[] bArr2) {
        // Payload layout: byte 0 must equal magic, bytes 1 to 7 salt the key, and the rest is
        // ciphertext. 36 bytes is the minimum: 8 header bytes plus an 8-byte plaintext header and
        // a 20-byte digest.
        int length = bArr2.length;
        if (length < 36 || bArr2[0] != this.magic) {
            throw new IllegalArgumentException();
        }
        resetSha1();
        // RC4 key is SHA-1 of the seven salt bytes followed by the supplied key.
        sha1Update(bArr2, 1, 7);
        sha1Update(bArr, 0, bArr.length);
        initRc4(sha1Digest());
        byte[] bArr3 = new byte[(length - 8)];
        rc4Crypt(bArr2, 8, bArr3, 0, length - 8);
        resetSha1();
        // The check digest covers the 8 header bytes plus the plaintext without its last 20 bytes,
        // which must equal it; for the 2475-byte payload that is 2467 plaintext bytes with 2447
        // hashed.
        sha1Update(bArr2, 0, 8);
        sha1Update(bArr3, 0, (length - 8) - 20);
        byte[] digest = sha1Digest();
        for (int i = 0; i < 20; i++) {
            if (digest[i] != bArr3[((length - 8) - 20) + i]) {
                throw new IllegalArgumentException();
            }
        }
        // Plaintext starts with a big-endian output length and a marker that must be -1; the body
        // copied out is what lies between that header and the digest.
        int readIntBE = readIntBE(bArr3, 0);
        int marker = readIntBE(bArr3, 4);
        byte[] bArr4 = new byte[readIntBE];
        if (marker == -1) {
            // Copies length - 36 bytes, 2439 for the bundled payload, into an array of the
            // declared length. A shorter declared length makes arraycopy throw, which loadPayload
            // turns into null.
            System.arraycopy(bArr3, 8, bArr4, 0, (length - 8) - 28);
            return bArr4;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Builds a 16-byte key from two fixed strings run through decodeString, 8 bytes from each, and
     * decrypts data; any failure returns null.
     */
    private byte[] loadPayload() {
        try {
            byte[] bArr = new byte[16];
            System.arraycopy(decodeString("bc;<1846").getBytes(), 0, bArr, 0, 8);
            System.arraycopy(decodeString("8e6;>a?8").getBytes(), 0, bArr, 8, 8);
            return decrypt(bArr, data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first 80 decrypted bytes are twenty big-endian ints stored as decimal strings in
     * checkStrings, and the image is decoded from the bytes after them. A null payload fails on
     * the first read and lands in the catch, which ends the application.
     */
    private void loadSplashImage() {
        try {
            data = loadPayload();
            int i = 0;
            for (int i2 = 0; i2 < checkStrings.length; i2++) {
                StringBuffer stringBuffer = new StringBuffer();
                checkStrings[i2] = stringBuffer.append("").append((((data[i] & 0xFF) << 24) | ((data[i + 1] & 0xFF) << 16)) | (((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF))).toString();
                i += 4;
            }
            this.logoImage = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (this.logoImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception e) {
            data = null;
            midlet.notifyDestroyed();
        }
    }

    /**
     * Draws text in white with a 1-pixel black outline by stamping it four times offset up, left,
     * right and down before the final white copy.
     */
    private static final void drawOutlinedString(Graphics graphics, String str, int x, int y) {
        graphics.setColor(0);
        graphics.drawString(str, x, y - 1, 20);
        graphics.drawString(str, x - 1, y, 20);
        graphics.drawString(str, x + 1, y, 20);
        graphics.drawString(str, x, y + 1, 20);
        graphics.setColor(WHITE);
        graphics.drawString(str, x, y, 20);
    }


    /**
     * True when the constant differs from the hash of entry 19 minus elapsedMs. After the splash,
     * elapsedMs is exactly 2048, 32 frames of 64 ms.
     */
    public static boolean isHashValid19() {
        return checkValue19 != ((long) hashString(checkStrings[19])) - GameCanvas.elapsedMs;
    }

    public static boolean isHashValid5() {
        return checkValue5 != ((long) hashString(checkStrings[5])) - GameCanvas.elapsedMs;
    }

    public static boolean isHashValid1() {
        return checkValue1 != ((long) hashString(checkStrings[1])) - GameCanvas.elapsedMs;
    }



    /**
     * Hands control to the MIDlet, which must be a Treasure; called by run once the splash frames
     * are done.
     */
    public void initPlatform() throws Exception {
        ((Treasure) midlet).initGame();
        ((Treasure) midlet).startGame();
    }



    /**
     * Starts a thread on run; the splash instance needs this or launch before any splash frame is
     * drawn.
     */
    public void startThread() {
        new Thread(this).start();
    }

    private void onTick() {

    }

    /**
     * Splash instance: 64 ms frames for 2048 ms. The payload is decrypted before the canvas
     * becomes current, so the first paint already has the logo; a failed decrypt ends the
     * application here.
     */
    public GameCanvas(MIDlet midlet) {
        this.frameDelayMs = 64;
        this.durationMs = 2048;
        // elapsedMs is static, so it is reset here; a second splash instance would otherwise start
        // with the finished time.
        GameCanvas.elapsedMs = 0;

        GameCanvas.midlet = midlet;
        loadSplashImage();
        Display.getDisplay(midlet).setCurrent(this);
    }

}
