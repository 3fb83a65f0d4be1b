package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import MyGame.TheAdventure;

/**
 * The real MIDlet started in MicroEmulator's headless phone, in this JVM, with its record stores
 * in memory. Keys go through the phone's display; the game's state is read from its own objects.
 */
final class RunningGame {
    static final int DOWN = -2, RIGHT = -4, FIRE = -5;
    static final int GAME_A = 49, GAME_B = 51, GAME_C = 55, GAME_D = 57;

    final TheAdventure midlet;
    final GameView view;

    private RunningGame(TheAdventure midlet) {
        this.midlet = midlet;
        this.view = midlet.myCanvas;
    }

    /** Starts the game in a new phone, as the phone does, and waits for the intro popups. */
    static RunningGame start() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MyGame.TheAdventure"});
        return current();
    }

    /** Ends this run with Exit and starts the game again in the same phone, on the same store. */
    RunningGame restart() throws Exception {
        display().commandAction((Command) get(midlet, "exitCommand"), view);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return current();
    }

    private static RunningGame current() {
        final RunningGame game = new RunningGame((TheAdventure) MIDletBridge.getCurrentMIDlet());
        game.waitFor(new Condition() { public boolean holds() { return game.messages() != null && game.messages().size >= 18; } });
        return game;
    }

    /** Starts the game and dismisses the intro popups with D. */
    static RunningGame startPlaying() {
        RunningGame game = start();
        game.press(GAME_D);
        game.waitFor(game.noPopups());
        return game;
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Press, hold about 150 ms, release, and wait about 150 ms, as JOBS.md says. */
    void press(int keyCode) {
        display().keyPressed(keyCode);
        sleep(150);
        display().keyReleased(keyCode);
        sleep(150);
    }

    Player hero() { return (Player) field("hero"); }
    Dungeon dungeon() { return (Dungeon) field("dungeon"); }
    EventGenerator messages() { return (EventGenerator) field("messages"); }
    GameRenderer renderer() { return (GameRenderer) field("renderer"); }
    boolean roundActive() { return ((Boolean) field("roundActive")).booleanValue(); }

    TileGrid heroTile() {
        return dungeon().tiles[hero().column][hero().row];
    }

    /** The ints at the start of record id in the store "myrs". */
    int[] recordInts(int id, int count) throws Exception {
        RecordStore store = (RecordStore) field("recordStore");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    int numRecords() throws Exception {
        return ((RecordStore) field("recordStore")).getNumRecords();
    }

    Condition noPopups() {
        return new Condition() { public boolean holds() { return messages().size == 0; } };
    }

    Condition heroStill() {
        return new Condition() { public boolean holds() { return !hero().animating; } };
    }

    /** Drops any queued popups with D. */
    void clearPopups() {
        if (messages().size > 0) {
            press(GAME_D);
            waitFor(noPopups());
        }
    }

    /** Presses a direction key and waits until the step, if one started, has ended. */
    void step(int keyCode) {
        press(keyCode);
        sleep(300);
        waitFor(heroStill());
    }

    Object field(String name) {
        return get(view, name);
    }

    static Object get(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Polls the condition for up to five seconds and fails if it never holds. */
    void waitFor(Condition condition) {
        for (int i = 0; i < 250; i++) {
            if (condition.holds()) {
                return;
            }
            sleep(20);
        }
        throw new AssertionError("the game never reached the expected state");
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
