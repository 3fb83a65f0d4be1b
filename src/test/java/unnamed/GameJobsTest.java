package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** One short test a job of ../shared/JOBS.md, through the running MIDlet. */
public class GameJobsTest {

    @Test
    public void startQueuesTheIntroBuildsADungeonAndCountsTheStart() throws Exception {
        RunningGame game = RunningGame.start();
        assertEquals(18, game.messages().size);
        assertEquals("The Adventure", game.messages().head.getText(1));
        assertEquals("by Example Studio", game.messages().head.getText(3));
        int side = game.dungeon().width;
        assertTrue(side >= 9 && side <= 14);
        assertEquals(1, game.recordInts(1, 1)[0]);
    }

    @Test
    public void okMakesTheCanvasCurrentAndExitEndsTheMidlet() throws Exception {
        RunningGame game = RunningGame.start();
        game.display().commandAction(command(game, "okCommand"), game.view);
        assertSame(game.view, game.display().getCurrent());
        game.display().commandAction(command(game, "exitCommand"), game.view);
        assertNull(game.midlet.myCanvas);
        assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
    }

    private static Command command(RunningGame game, String name) throws Exception {
        Field f = game.midlet.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (Command) f.get(game.midlet);
    }
}
