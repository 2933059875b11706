/*
 * Runs the game in MicroEmulator's headless emulator inside this JVM, behind the splash protection
 * (BehindSplash), and drives it through the current screen's keyPressed. The game's classes are
 * the MIDlet class loader's, so its state is read and set by reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

public class GameTest
{
    /**
     * Key codes handed straight to the canvas's keyPressed: arrows, centre key and the two soft
     * keys.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * Each emulator message arrives as "title: text", so tests can look for start errors and the
     * url opened on exit.
     */
    private static final Vector<String> messages = new Vector<String>();
    private static MIDlet midlet;

    static {
        Message.addListener((level, title, text, error) -> messages.add(title + ": " + text));
    }

    /**
     * Starts the named MIDlet in MicroEmulator's headless emulator with an in-memory record store,
     * a 240 by 320 resizable screen and the compiled game and test classes on its class path. The
     * manifest serves as the application descriptor, so Config.load reads its properties. The
     * result is whatever MIDlet the bridge then has current, which need not be the named class.
     */
    private static MIDlet start(final String midletClass) {
        Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320", "--appclasspath", "target/classes",
                "--appclasspath", "target/test-classes", midletClass, "--propertiesjad", "target/classes/META-INF/MANIFEST.MF" });
        return MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the game once, and again after a test has quit it. */
    @Before
    public void game() throws Exception {
        // A test that quits the game leaves the bridge with another current MIDlet, so a new one
        // is started. It then waits until a canvas is current and has left state 6, the splash
        // images.
        if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
            midlet = start("BehindSplash");
            waitUntil(() -> canvas() != null && (Integer) get(canvas(), "state") != 6);
        }
        set("SmsPayment", "paid", false);
    }

    // Reflection on the game's classes: a String target names a class (static members)

    private static Class<?> type(final String name) throws Exception {
        // Game classes must come from the MIDlet's class loader, not this test's; true runs their
        // static initialisers, such as Config's texts.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private static <T extends AccessibleObject> T open(final T member) {
        member.setAccessible(true);
        return member;
    }

    private static Class<?> typeOf(final Object target) throws Exception {
        return target instanceof String ? type((String) target) : target.getClass();
    }

    /**
     * getDeclaredField sees only the class's own fields, so the search walks up the superclasses;
     * once the top class has no such field either, the last NoSuchFieldException is thrown.
     */
    private static Field field(final Object target, final String name) throws Exception {
        for (Class<?> type = typeOf(target); ; type = type.getSuperclass()) {
            try {
                return open(type.getDeclaredField(name));
            }
            catch (NoSuchFieldException ex) {
                if (type.getSuperclass() == null) {
                    throw ex;
                }
            }
        }
    }

    private static Object get(final Object target, final String name) throws Exception {
        // With a class name as target the field is static, so the instance passed is null.
        return field(target, name).get(target instanceof String ? null : target);
    }

    private static void set(final Object target, final String name, final Object value) throws Exception {
        field(target, name).set(target instanceof String ? null : target, value);
    }

    /**
     * Takes the first declared method with that name and number of parameters, from the class
     * upward; parameter types are not compared, and invoke unboxes the boxed arguments.
     */
    private static Object call(final Object target, final String name, final Object... args) throws Exception {
        for (Class<?> type = typeOf(target); type != null; type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return open(method).invoke(target instanceof String ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * As with call, the first constructor with the right number of parameters is used.
     */
    private static Object create(final String name, final Object... args) throws Exception {
        for (final Constructor<?> constructor : type(name).getDeclaredConstructors()) {
            if (constructor.getParameterCount() == args.length) {
                return open(constructor).newInstance(args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object canvas() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * keyPressed runs on the test thread, so its effect on the game's fields can be read as soon
     * as this returns.
     */
    private static void key(final int code) throws Exception {
        call(canvas(), "keyPressed", code);
    }

    /**
     * Polls every 10 ms; after 8000 ms the assertion fails with "timed out".
     */
    private static void waitUntil(final Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static Object state() throws Exception {
        return get(canvas(), "state");
    }

    private static byte[] inventory() throws Exception {
        return (byte[]) get(canvas(), "inventory");
    }

    /**
     * Reads through the game's own SaveFile, so it sees exactly what the game stored; the result
     * is null when the record is missing.
     */
    private static byte[] record(final String store, final int id) throws Exception {
        final Object saveFile = create("SaveFile");
        call(saveFile, "open", store);
        final byte[] data = (byte[]) call(saveFile, "getRecord", id);
        call(saveFile, "close");
        return data;
    }

    /** Shows the screen of the state with no dialog over it. */
    private static Object screen(final int state) throws Exception {
        final Object canvas = canvas();
        // Clearing each dialog flag makes keys reach the state's own screen instead of an open
        // dialog.
        for (final String flag : new String[] { "askFeedback", "inShop", "inOptions", "confirmUse", "confirmExit" }) {
            set(canvas, flag, false);
        }
        set(canvas, "state", state);
        return canvas;
    }

    /** Chooses the entry of the main menu. */
    private static Object choose(final int selection) throws Exception {
        final Object canvas = screen(1);
        set(canvas, "menuSelection", selection);
        key(SELECT);
        return canvas;
    }

    /** Play with the stage intro over, no dialog open, no objects and time to spare. */
    private static Object play() throws Exception {
        // State 2 is play. With purchased set, the trial dialog of job13 does not stop play;
        // objectCount 0 leaves the field empty.
        final Object canvas = screen(2);
        set(canvas, "purchased", true);
        set("GameCanvas", "objectCount", 0);
        set("GameCanvas", "timeLeft", 40);
        set("GameCanvas", "bombCooldown", 0);
        set(canvas, "waitTicks", 100);
        // Waits for any throw in flight to come back before the test throws its own.
        waitUntil(() -> !(Boolean) get("Hook", "shotFlag"));
        Thread.sleep(100);
        return canvas;
    }

    private static Object object(final int index) throws Exception {
        return ((Object[]) get("GameCanvas", "objects"))[index];
    }

    /**
     * init sets type, position and active; objectCount is raised to cover the slot but never
     * lowered, so objects placed earlier stay in play.
     */
    private static Object place(final int index, final int type, final int x, final int y) throws Exception {
        call(object(index), "init", type, x, y);
        set("GameCanvas", "objectCount", Math.max(index + 1, (Integer) get("GameCanvas", "objectCount")));
        return object(index);
    }

    private static boolean active(final Object object) throws Exception {
        return (Boolean) get(object, "active");
    }

    /** Throws the hook and returns the point it passes at the given distance from the anchor. */
    private static int[] throwHook(final int distance) throws Exception {
        // After the throw, swingPos stays fixed, so the rope's direction can be read. It uses the
        // Trig convention of 1620 units a turn, 0 pointing up: at 810, sin is 0 and cos is -1, so
        // the point lies distance pixels straight below the anchor.
        key(SELECT);
        Thread.sleep(60);
        final double angle = (Integer) get("Hook", "swingPos") * Math.PI / 810;
        return new int[] { (Integer) get("Hook", "anchorX") - (int) (distance * Math.sin(angle)),
                (Integer) get("Hook", "anchorY") - (int) (distance * Math.cos(angle)) };
    }

    /** Hauls in an object of the type and returns the reward it brought. */
    private static int haul(final int type) throws Exception {
        // The object's top-left sits 3 pixels up and left of the point the hook passes 150 pixels
        // out, so the hook meets it there. The test waits until the object is gone and the hook is
        // back.
        play();
        final int score = (Integer) get("GameCanvas", "score");
        final int[] point = throwHook(150);
        final Object object = place(0, type, point[0] - 3, point[1] - 3);
        waitUntil(() -> !active(object) && !(Boolean) get("Hook", "shotFlag"));
        Thread.sleep(60);
        final int reward = (Integer) get("GameCanvas", "lastReward");
        // The score must grow by exactly the reward, so no other object or bonus adds to it.
        assertEquals(score + reward, get("GameCanvas", "score"));
        return reward;
    }

    @Test
    public void job01RealStartEndsAtSplashProtection() throws Exception {
        messages.clear();
        // Started directly, the real MIDlet does not become current: the emulator reports an error
        // starting it that names getMIDletContext.
        assertFalse(start("Treasure").getClass().getName().equals("Treasure"));
        assertTrue(messages.toString(), messages.toString().contains("Error starting MIDlet"));
        assertTrue(messages.toString().contains("getMIDletContext"));
    }

    @Test
    public void job02SplashImagesThenSoundPrompt() throws Exception {
        final Object canvas = canvas();
        // Loads Config so the splash switches come from the manifest, then clears the splash image
        // and its timers and enters state 6 again.
        call("Config", "load");
        set("GameCanvas", "splashImage", null);
        set(canvas, "splashTimer", 0);
        set(canvas, "splashThreshold", 0);
        set(canvas, "state", 6);
        final Vector<Integer> colours = new Vector<Integer>();
        // Records the first pixel of each splash image as it appears, skipping repeats, until
        // state 7, the sound prompt. Exactly two distinct images must show, in this order.
        waitUntil(() -> {
            final Image image = (Image) get("GameCanvas", "splashImage");
            if (image != null) {
                final int[] pixel = new int[1];
                image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
                if (colours.isEmpty() || colours.lastElement() != (pixel[0] & 0xFFFFFF)) {
                    colours.add(pixel[0] & 0xFFFFFF);
                }
            }
            return state().equals(7);
        });
        assertEquals("[1973920, 10493600]", colours.toString());
        assertTrue((Integer) get(canvas, "splashTimer") >= 30);
    }

    @Test
    public void job03SoundPromptYesPlaysNoStops() throws Exception {
        // On the sound prompt, the left soft key goes to the menu with the music started. The
        // right soft key also goes to the menu, with soundOn false and the player stopped.
        final Object canvas = screen(7);
        key(LEFT_SOFT);
        assertEquals(1, state());
        final Player player = (Player) get(get(canvas, "bgMusic"), "player");
        assertEquals(Player.STARTED, player.getState());
        set(canvas, "state", 7);
        key(RIGHT_SOFT);
        assertEquals(1, state());
        assertFalse((Boolean) get(canvas, "soundOn"));
        assertTrue(player.getState() != Player.STARTED);
    }

    @Test
    public void job04MenuMovesAndSelects() throws Exception {
        // The five menu entries wrap: LEFT from 0 gives 4, and RIGHT from 4 gives 0. Three RIGHTs
        // reach entry 3, which opens the about screen, state 4. On the menu, the left soft key
        // opens the sound prompt.
        final Object canvas = screen(1);
        set(canvas, "menuSelection", 0);
        key(LEFT);
        assertEquals(4, get(canvas, "menuSelection"));
        key(RIGHT);
        assertEquals(0, get(canvas, "menuSelection"));
        key(RIGHT);
        key(RIGHT);
        key(RIGHT);
        key(SELECT);
        assertEquals(4, state());
        screen(1);
        key(LEFT);
        key(LEFT);
        key(LEFT_SOFT);
        assertEquals(7, state());
    }

    @Test
    public void job05HelpWrapsAndAnyKeyGoesBack() throws Exception {
        // Menu entry 2 is help, state 3. Help's lines are wrapped to 220 pixels, and any key
        // leaves it for the screen it came from: the menu here, play after options.
        choose(2);
        assertEquals(3, state());
        final String[] lines = (String[]) call("GameCanvas", "wrapText", get("Config", "helpText"), 220);
        assertTrue(lines.length > 3);
        key(UP);
        assertEquals(1, state());
        play();
        key(RIGHT_SOFT);
        key(DOWN);
        key(SELECT);
        assertEquals(3, state());
        key(UP);
        assertEquals(2, state());
    }

    @Test
    public void job06AboutBackWithRightSoftKey() throws Exception {
        // On the about screen only the right soft key leads back; the left one leaves it in state
        // 4.
        choose(3);
        assertEquals(4, state());
        assertTrue(((String) get("Config", "aboutText")).length() > 0);
        key(LEFT_SOFT);
        assertEquals(4, state());
        key(RIGHT_SOFT);
        assertEquals(1, state());
    }

    @Test
    public void job07ExitScreenOpensUrlAndQuits() throws Exception {
        // Entry 4 is the exit screen, state 24. Both soft keys quit the MIDlet; only the left one
        // opens the manifest's url, which shows in the messages. game() starts a new MIDlet
        // between the two halves.
        choose(4);
        assertEquals(24, state());
        messages.clear();
        key(LEFT_SOFT);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        waitUntil(() -> messages.toString().contains("http://localhost/"));
        game();
        choose(4);
        messages.clear();
        key(RIGHT_SOFT);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        Thread.sleep(200);
        assertFalse(messages.toString().contains("http://localhost/"));
    }

    @Test
    public void job08NewGameShowsStageIntro() throws Exception {
        // A new game enters play and shows the stage-1 intro with its target, on a field of 15
        // objects.
        final Object canvas = choose(0);
        assertEquals(2, state());
        waitUntil(() -> "- этап 1 - ".equals(get(canvas, "headerText")));
        assertEquals("Цель: 1000", get(canvas, "subText"));
        assertEquals(15, get("GameCanvas", "objectCount"));
    }

    @Test
    public void stageTargetsAddUp() throws Exception {
        // Each stage's target adds 1000 times its number: 1000, then 1000 + 2000 = 3000, then 3000
        // + 3000 = 6000.
        final Object canvas = canvas();
        final int[] targets = new int[3];
        for (int stage = 0; stage < 3; ++stage) {
            call(canvas, "loadStage", stage);
            targets[stage] = (Integer) get("GameCanvas", "stageTarget");
        }
        assertArrayEquals(new int[] { 1000, 3000, 6000 }, targets);
    }

    @Test
    public void job09HookHaulsTheFirstObjectItTouches() throws Exception {
        // With item 4 at 1, gold of type 0 brings its value of 10 times 1 times 10, which is 100.
        // Setting tickCounter to 0 lets the bars refresh, so they show score, reward and time.
        inventory()[4] = 1;
        assertEquals(100, haul(0));
        set("GameCanvas", "tickCounter", 0);
        Thread.sleep(100);
        assertEquals(String.valueOf(get("GameCanvas", "score")), get(get("GameCanvas", "scoreBar"), "iNumberString"));
        assertEquals("100", get(get("GameCanvas", "rewardBar"), "iNumberString"));
        assertEquals(String.valueOf(get("GameCanvas", "timeLeft")), get(get("GameCanvas", "timeBar"), "iNumberString"));
        // On a 320-pixel-wide screen the anchor moves to 165 and the man with it
        set("GameCanvas", "screenWidth", 320);
        call("Hook", "reset");
        final Image image = Image.createImage(320, 100);
        // The hook is drawn for a 320-wide screen, and a pixel at x 170 must have the man's
        // colour. Afterwards the 240-wide values are restored by hand, since reset last ran for
        // 320.
        call("Hook", "draw", image.getGraphics());
        set("GameCanvas", "screenWidth", 240);
        set("Hook", "anchorX", 113);
        set("Hook", "maxRopeLength", 245);
        final int[] man = new int[1];
        image.getRGB(man, 0, 1, 170, 40, 1, 1);
        assertEquals(0x1e5a1e, man[0] & 0xFFFFFF);
    }

    @Test
    public void hauledRewardsFollowValueMultiplierAndBag() throws Exception {
        // With the multiplier at 2, a diamond brings 60 times 2 times 10, which is 1200. A bag
        // draws its reward at random: a multiple of 20 from 0 up to below 2000.
        inventory()[4] = 2;
        assertEquals(1200, haul(10));
        final int bag = haul(15);
        assertTrue(bag >= 0 && bag < 2000 && bag % 20 == 0);
    }

    @Test
    public void missComesBackEmpty() throws Exception {
        play();
        final int score = (Integer) get("GameCanvas", "score");
        // With distance 0, this is only the throw. The rope passes 200 pixels without touching
        // anything, comes back to its rest length of 24, and leaves the score unchanged.
        throwHook(0);
        waitUntil(() -> (Integer) get("Hook", "ropeLength") > 200);
        waitUntil(() -> !(Boolean) get("Hook", "shotFlag"));
        assertEquals(score, get("GameCanvas", "score"));
        assertEquals(24, get("Hook", "ropeLength"));
    }

    @Test
    public void animalsDriftWrapAndScorpionFacesItsWay() throws Exception {
        // A scorpion left of the screen drifts right and an animal right of it drifts left, until
        // each has crossed to the far side. The scorpion keeps direction 0. A scorpion placed
        // mid-field later turns to direction 1, and the shared sprite in slot 21 then plays
        // sequence 1.
        play();
        final Object left = place(0, 14, -18, 120);
        final Object right = place(1, 13, 240, 150);
        waitUntil(() -> (Integer) get(left, "x") > 200 && (Integer) get(right, "x") < 0);
        assertEquals(0, get(left, "direction"));
        final Object scorpion = place(1, 14, 100, 150);
        waitUntil(() -> get(scorpion, "direction").equals(1));
        Thread.sleep(100);
        assertEquals((byte) 1, get(((Object[]) get("ImageLoader", "sprites"))[21], "sequenceIndex"));
    }

    @Test
    public void job10ExplosiveDestroysWithinFortyPixels() throws Exception {
        play();
        // Keeps every effect added, as paint removes each after its last frame
        final Vector<Object> effects = new Vector<Object>();
        set(canvas(), "effects", new Vector<Object>() {
            @Override
            public synchronized void addElement(final Object effect) {
                effects.add(effect);
                super.addElement(effect);
            }
        });
        final int[] point = throwHook(150);
        final Object bomb = place(0, 12, point[0] - 3, point[1] - 3);
        // Toward the middle, as an object past the screen's edge wraps to the other side
        final int side = point[0] < 120 ? 39 : -39;
        // The near gold is 39 pixels off the bomb on both axes and is destroyed. The far gold is
        // 40 pixels off on one axis and stays, so the reach is under 40 on each axis.
        final Object near = place(1, 0, point[0] - 3 + side, point[1] - 3 + 39);
        final Object far = place(2, 0, point[0] - 3 - 40, point[1] - 3);
        waitUntil(() -> !effects.isEmpty());
        // The first explosion added is at the near object's position, and the hook is free again
        // afterwards.
        assertEquals(get(near, "x"), get(effects.firstElement(), "x"));
        assertFalse(active(bomb));
        assertFalse(active(near));
        assertTrue(active(far));
        assertFalse((Boolean) get("Hook", "shotFlag"));
    }

    /** Opens the items in play and selects the item. */
    private static void useItem(final int item) throws Exception {
        // The left soft key in play opens the item list; item DOWN presses move from its first
        // entry.
        key(LEFT_SOFT);
        assertTrue((Boolean) get(canvas(), "inShop"));
        for (int i = 0; i < item; ++i) {
            key(DOWN);
        }
        key(SELECT);
    }

    @Test
    public void job11ItemsChangeThePlayFieldAndAreKept() throws Exception {
        // Item 2 turns the rock of type 9 into gold of type 2, spends one and writes the whole
        // inventory to record 1 of GoldItem. Item 3 turns the scorpion placed in the same slot
        // into a diamond of type 10, and item 1 sets a 30-tick bomb cooldown.
        play();
        inventory()[2] = 3;
        final Object object = place(0, 9, 20, 200);
        useItem(2);
        assertEquals(2, get(object, "type"));
        assertEquals(2, inventory()[2]);
        assertArrayEquals(inventory(), record("GoldItem", 1));
        place(0, 14, 20, 200);
        inventory()[3] = 1;
        useItem(3);
        assertEquals(10, get(object, "type"));
        assertEquals(0, inventory()[3]);
        inventory()[1] = 1;
        useItem(1);
        assertEquals(30, get("GameCanvas", "bombCooldown"));
        assertEquals(0, inventory()[1]);
        // Item 4 opens the confirmation dialog instead of being used; after select its count is 1,
        // and the right soft key closes the dialog.
        useItem(4);
        assertTrue((Boolean) get(canvas(), "confirmUse"));
        key(SELECT);
        assertEquals(1, inventory()[4]);
        key(RIGHT_SOFT);
        assertFalse((Boolean) get(canvas(), "confirmUse"));
    }

    @Test
    public void bombItemDestroysTheHauledObject() throws Exception {
        // Once the hook holds the gold, item 0 destroys it, spends one, frees the hook and starts
        // an explosion.
        play();
        inventory()[0] = 2;
        final int[] point = throwHook(150);
        final Object gold = place(0, 2, point[0] - 3, point[1] - 3);
        waitUntil(() -> (Boolean) get("Hook", "hookedFlag"));
        useItem(0);
        assertFalse(active(gold));
        assertEquals(1, inventory()[0]);
        assertFalse((Boolean) get("Hook", "hookedFlag"));
        assertFalse(((Vector<?>) get(canvas(), "effects")).isEmpty());
    }

    @Test
    public void itemsWithNothingToChangeAreNotSpent() throws Exception {
        // Item 2 with no rock and item 3 with no scorpion keep their counts and close the list.
        // Item 1 at 0 asks for confirmation, and with payment unpaid, select leaves the count at
        // 0.
        play();
        inventory()[2] = 1;
        inventory()[3] = 1;
        place(0, 0, 20, 200);
        useItem(2);
        useItem(3);
        assertEquals(1, inventory()[2]);
        assertEquals(1, inventory()[3]);
        assertFalse((Boolean) get(canvas(), "inShop"));
        inventory()[1] = 0;
        useItem(1);
        assertTrue((Boolean) get(canvas(), "confirmUse"));
        key(SELECT);
        assertEquals(0, inventory()[1]);
    }

    @Test
    public void job12OptionsToMenuSavesItemsAndBestScore() throws Exception {
        // The score is 500 over the best. UP then select in the options opens the exit
        // confirmation. Its left soft key goes to the menu, with the inventory in record 1 of
        // GoldItem. Record 1 of goldSMS begins with the best score as a big-endian int.
        play();
        final int best = (Integer) get("GameCanvas", "bestScore") + 500;
        set("GameCanvas", "score", best);
        inventory()[0] = 7;
        key(RIGHT_SOFT);
        assertTrue((Boolean) get(canvas(), "inOptions"));
        key(UP);
        key(SELECT);
        assertTrue((Boolean) get(canvas(), "confirmExit"));
        // The dialog's paint saves the best score, then loads its face image
        waitUntil(() -> get(canvas(), "faceImage") != null);
        key(LEFT_SOFT);
        assertEquals(1, state());
        assertEquals(7, record("GoldItem", 1)[0]);
        assertEquals(best, new java.io.DataInputStream(new java.io.ByteArrayInputStream(record("goldSMS", 1))).readInt());
    }

    @Test
    public void job13TrialStopsPlayUnlessPurchased() throws Exception {
        // In the trial, the feedback dialog stops play, and timeLeft stays at 5 through 700 ms.
        // Unpaid, the left soft key keeps the dialog open; the right soft key goes to the menu.
        final Object canvas = play();
        set(canvas, "purchased", false);
        set("GameCanvas", "tickCounter", 0);
        set("GameCanvas", "timeLeft", 5);
        waitUntil(() -> (Boolean) get(canvas, "askFeedback"));
        Thread.sleep(700);
        assertEquals(5, get("GameCanvas", "timeLeft"));
        key(LEFT_SOFT);
        assertTrue((Boolean) get(canvas, "askFeedback"));
        key(RIGHT_SOFT);
        assertEquals(1, state());
    }

    @Test
    public void trialPaidPurchaseIsKept() throws Exception {
        // Once paid, the left soft key closes the dialog and sets purchased. Record 2 of GoldBuy
        // holds the text "2", and the time runs down again.
        final Object canvas = play();
        set(canvas, "purchased", false);
        set("GameCanvas", "timeLeft", 5);
        waitUntil(() -> (Boolean) get(canvas, "askFeedback"));
        set("SmsPayment", "paid", true);
        key(LEFT_SOFT);
        assertFalse((Boolean) get(canvas, "askFeedback"));
        assertTrue((Boolean) get(canvas, "purchased"));
        assertEquals("2", new String(record("GoldBuy", 2)));
        waitUntil(() -> (Integer) get("GameCanvas", "timeLeft") < 5);
    }

    /** Lets the stage's time run out with the score given against its target. */
    private static void endStage(final int stage, final int scoreOverTarget) throws Exception {
        // With time at 0, the stage ends and its success image loads. Then timeLeft becomes -1 and
        // tickCounter 10 before the caller waits for what follows.
        final Object canvas = play();
        set("GameCanvas", "stageIndex", stage);
        set("GameCanvas", "score", (Integer) get("GameCanvas", "stageTarget") + scoreOverTarget);
        set("GameCanvas", "timeLeft", 0);
        waitUntil(() -> get(canvas, "successImage") != null);
        set("GameCanvas", "timeLeft", -1);
        set("GameCanvas", "tickCounter", 10);
    }

    @Test
    public void job14StageEndLeadsToNextStageOrContinueOffer() throws Exception {
        final Object canvas = canvas();
        // Meeting the target on stage 15 wraps to stage 0, with 60 seconds and the stage bar at 1.
        // Ten short on stage 3 gives the continue offer, state 22, and either soft key, unpaid,
        // goes to the menu.
        endStage(15, 0);
        waitUntil(() -> get("GameCanvas", "stageIndex").equals(0));
        assertEquals(2, state());
        assertEquals(60, get("GameCanvas", "timeLeft"));
        assertEquals("1", get(get("GameCanvas", "stageBar"), "iNumberString"));
        endStage(3, -10);
        waitUntil(() -> state().equals(22));
        key(LEFT_SOFT);
        assertEquals(1, state());
        endStage(3, -10);
        waitUntil(() -> state().equals(22));
        key(RIGHT_SOFT);
        assertEquals(1, state());
        set(canvas, "waitTicks", 0);
    }

    @Test
    public void continueOfferPaidAddsTime() throws Exception {
        // Paid, the continue offer returns to play with the time restored; 58 remains when the
        // test reads it.
        endStage(0, -10);
        waitUntil(() -> state().equals(22));
        set("SmsPayment", "paid", true);
        key(LEFT_SOFT);
        assertEquals(2, state());
        assertEquals(58, get("GameCanvas", "timeLeft"));
    }

    @Test
    public void job15RecordsSurviveANewStart() throws Exception {
        // Ending play 300 over the best saves the best score before the face image loads, and the
        // inventory is saved too. initGame then builds a new canvas, which reads both back from
        // the record stores.
        final Object canvas = play();
        final int best = (Integer) get("GameCanvas", "bestScore") + 300;
        set("GameCanvas", "score", best);
        set("GameCanvas", "timeLeft", 0);
        waitUntil(() -> get(canvas, "faceImage") != null);
        inventory()[3] = 9;
        call(canvas, "saveInventory");
        set("GameCanvas", "bestScore", 0);
        call(midlet, "initGame");
        final Object started = get(midlet, "gameCanvas");
        assertEquals(best, get("GameCanvas", "bestScore"));
        assertEquals(9, ((byte[]) get(started, "inventory"))[3]);
    }

    @Test
    public void job16SpritePlaysItsSequences() throws Exception {
        // The fire sprite's update plays frames 0 to 3 and then starts over. The scorpion's
        // sequence 1 draws its first part with flip 2.
        final Object sprite = create("TitleSprite", "/fire.png", "/fire.crd");
        final StringBuffer played = new StringBuffer();
        for (int i = 0; i < 6; ++i) {
            call(sprite, "update");
            played.append(get(sprite, "frameListIndex"));
        }
        assertEquals("012301", played.toString());
        final Object scorpion = create("TitleSprite", "/scorpion.png", "/scorpion.crd");
        call(scorpion, "setSequence", 1);
        call(scorpion, "update");
        assertEquals((short) 2, ((short[]) get(get(scorpion, "currentFrame"), "flips"))[0]);
    }

    @Test
    public void packedSpriteDataReadsAsThePlain() throws Exception {
        // The packed description must load to the same bytes as the plain one.
        assertArrayEquals((byte[]) call("TitleSprite", "loadBytes", "/fire.crd", ""),
                (byte[]) call("TitleSprite", "loadBytes", "/fire-packed.crd", ""));
    }
}
