package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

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
}
