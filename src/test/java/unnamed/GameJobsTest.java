/*
 * Runs the real MIDlet in MicroEmulator's headless phone through RunningGame and checks whole
 * jobs: the intro popups, keys for moving, doors, a portcullis, searching, resting, zooming and
 * map mode, the end of a round, the "myrs" record store with its statistics and high scores,
 * drawing, and the Ok and Exit commands. Keys enter through the phone's display with a hold and a
 * wait of about 150 ms, and the game reacts on its own frames. Most checks therefore poll with
 * waitFor rather than reading state at once. Private canvas fields such as random, renderer
 * origins and the record store are read or replaced by reflection; swapping random for
 * ScriptedRandom scripts the game's next rolls.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.RunningGame.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

/** One short test a job of ../shared/JOBS.md, through the MIDlet running in the phone. */
public class GameJobsTest {

    @Test
    public void startQueuesTheIntroBuildsADungeonAndCountsTheStart() throws Exception {
        RunningGame game = RunningGame.start();
        // start returns once at least 18 popups are queued, and exactly 18 means the intro alone.
        assertEquals(18, game.messages().size);
        assertEquals("The Adventure", game.messages().head.getText(1));
        assertTrue(game.messages().head.getText(2).endsWith(" 2008-04-24"));
        assertEquals("by Example Studio", game.messages().head.getText(3));
        assertTrue(game.dungeon().width >= 9 && game.dungeon().width <= 14);
        assertTrue(game.dungeon().height >= 9 && game.dungeon().height <= 14);
        // Record 1 opens with the count of rounds started, which is already 1 after launch.
        assertEquals(1, game.recordInts(1, 1)[0]);
        assertTrue(game.roundActive());
    }

    @Test
    public void aDirectionKeyDropsOneScreenOfPopupsAndDDropsThemAll() {
        final RunningGame game = RunningGame.start();
        // While popups show, a direction key removes one screen of three popups and does not move
        // the hero.
        game.press(RIGHT);
        assertEquals(18 - 3, game.messages().size);
        assertEquals(0, game.hero().column);
        // A tap released before the next frame polls the keys counts too.
        game.display().keyPressed(RIGHT);
        game.display().keyReleased(RIGHT);
        // The test waits until the tap has removed its three popups, then pauses so the D press
        // that follows reaches the game as a separate key.
        game.waitFor(new Condition() { public boolean holds() { return game.messages().size == 18 - 6; } });
        sleep(150);
        // D removes every remaining popup at once.
        game.press(GAME_D);
        assertEquals(0, game.messages().size);
    }

    @Test
    public void dWithNoPopupsShowsTheIntroTheHighScoresAndTheStatistics() {
        RunningGame game = RunningGame.startPlaying();
        // With no popups showing, D queues the intro again, followed by the high scores and the
        // statistics.
        game.press(GAME_D);
        // 18 intro popups, no high score yet, 5 statistics popups.
        assertEquals(18 + 5, game.messages().size);
        assertEquals("The Adventure", game.messages().head.getText(1));
    }

    @Test
    public void theHeroUnlocksADoorAndStepsIntoAnUnvisitedRoom() {
        RunningGame game = RunningGame.startPlaying();
        Player hero = game.hero();
        hero.keys = 1;
        // Side code 2 on the start room's right costs the hero's only key and turns into code 1 as
        // he steps through.
        game.dungeon().tiles[0][0].rightSide = 2;

        game.step(RIGHT);
        assertEquals(0, hero.keys);
        assertEquals(1, game.dungeon().tiles[0][0].rightSide);
        assertEquals(1, hero.column);

        // Leftover popups would absorb the next direction key, as the earlier key test shows, so
        // they are cleared before each further step.
        game.clearPopups();
        game.step(DOWN);
        assertEquals(1, hero.row);
        // Column 2, row 1 is never fixed by the layout: it is still unvisited.
        TileGrid room = game.dungeon().tiles[2][1];
        assertFalse(room.visited);
        game.clearPopups();
        // Stepping into the unvisited room marks it visited and gives it a nonzero left side
        // facing column 1.
        game.step(RIGHT);
        assertEquals(2, hero.column);
        assertTrue(room.visited);
        assertTrue(room.leftSide > 0);
    }

    @Test
    public void aPortcullisPassesOnALuckyRollOnlyAndAFailedRollCostsATurn() {
        RunningGame game = RunningGame.startPlaying();
        // Side code 3 on the start room's right is the portcullis, and its pass roll comes from
        // the canvas's random.
        game.dungeon().tiles[0][0].rightSide = 3;

        set(game.view, "random", new ScriptedRandom(99));
        // With every roll at 99 the pass fails: the hero stays put, one turn of 10 progress passes
        // and event type 22 heads the queue.
        game.step(RIGHT);
        assertEquals(0, game.hero().column);
        assertEquals(10, game.dungeon().progress);
        assertEquals(22, game.messages().head.type);

        game.clearPopups();
        set(game.view, "random", new ScriptedRandom(0));
        // Roll 0 passes, so the hero crosses into column 1 and the side keeps its code 3.
        game.step(RIGHT);
        assertEquals(1, game.hero().column);
        assertEquals(3, game.dungeon().tiles[0][0].rightSide);
    }

    @Test
    public void searchingDrawsAPieceAndCostsATurn() {
        RunningGame game = RunningGame.startPlaying();
        // The border rooms from column 2 on are shrines with their one search left.
        game.step(RIGHT);
        game.step(RIGHT);
        assertEquals(0, game.heroTile().stepCount);
        // FIRE searches the room, raising its stepCount from 0 to 1, costing a turn of 10 progress
        // and queueing at least one popup.
        game.press(FIRE);
        assertEquals(1, game.heroTile().stepCount);
        assertEquals(10, game.dungeon().progress);
        assertTrue(game.messages().size > 0);
        // Its search used, the room gives nothing more and costs no turn.
        game.clearPopups();
        game.press(FIRE);
        assertEquals(10, game.dungeon().progress);
        assertEquals(0, game.messages().size);
    }

    @Test
    public void restingHealsOrSaysItDidNotAndCostsATurn() {
        RunningGame game = RunningGame.startPlaying();
        game.hero().energy = 5;
        // C rests. Its result shows only on a later frame, so the test waits for the single popup.
        game.press(GAME_C);
        game.waitFor(new Condition() { public boolean holds() { return game.messages().size == 1; } });
        int energy = game.hero().energy;
        // Resting from 5 ends at 5 to 7 energy. Entry type 2 goes with a heal and type 0 with the
        // message that nothing healed.
        assertTrue(energy >= 5 && energy <= 7);
        assertEquals(energy > 5 ? 2 : 0, game.messages().head.type);
        assertEquals(10, game.dungeon().progress);
    }

    @Test
    public void aZoomsToTheNextLevelAndRecentresOnTheHero() {
        RunningGame game = RunningGame.startPlaying();
        TileRenderer tiles = game.renderer().tileRenderer;
        assertEquals(5, tiles.frameIndex);
        game.press(GAME_A);
        // Frame 6 fixes the 48 px step that the origin check below depends on.
        assertEquals(6, tiles.frameIndex);
        // Level 6 steps 48 px: the hero's cell centre, 48 * 5 / 2 px in, sits at x 176 / 2.
        assertEquals(88 - 120, ((Integer) get(tiles, "originX")).intValue());
    }

    @Test
    public void bTogglesMapModeWhereArrowsScrollAndFireRecentres() {
        RunningGame game = RunningGame.startPlaying();
        TileRenderer tiles = game.renderer().tileRenderer;
        // The origin while centred on the hero is kept as the reference for the scroll and the
        // recentring.
        int centred = ((Integer) get(tiles, "originX")).intValue();
        game.press(GAME_B);
        // B enters map mode, which shows as the hero no longer being active.
        assertFalse(game.hero().active);
        game.press(RIGHT);
        int scrolled = ((Integer) get(tiles, "originX")).intValue();
        // In map mode RIGHT moves the view instead of the hero, lowering originX by a multiple of
        // 20 px while the hero stays in column 0.
        assertTrue(scrolled < centred && (centred - scrolled) % 20 == 0);
        assertEquals(0, game.hero().column);
        // FIRE returns the origin to the hero, and a second B hands control back to him.
        game.press(FIRE);
        assertEquals(centred, ((Integer) get(tiles, "originX")).intValue());
        game.press(GAME_B);
        assertTrue(game.hero().active);
    }

    @Test
    public void aLostRoundIsCountedAndFireStartsANewOne() throws Exception {
        final RunningGame game = RunningGame.startPlaying();
        // Energy 0 ends the round on a later frame, so the test polls until roundActive turns
        // false.
        game.hero().energy = 0;
        game.waitFor(new Condition() { public boolean holds() { return !game.roundActive(); } });
        // Started, won, lost.
        int[] stats = game.recordInts(1, 3);
        assertEquals(1, stats[0]);
        assertEquals(0, stats[1]);
        assertEquals(1, stats[2]);
        // The death summary, five statistics and three "future additions" popups.
        assertEquals(6, game.messages().head.type);
        assertEquals(1 + 5 + 3, game.messages().size);

        game.clearPopups();
        // After the round is lost, a direction key no longer moves the hero.
        game.step(RIGHT);
        assertEquals(0, game.hero().column);
        // FIRE starts round two, which raises the started count to 2.
        game.press(FIRE);
        game.waitFor(new Condition() { public boolean holds() { return game.roundActive(); } });
        assertEquals(2, game.recordInts(1, 1)[0]);
    }

    @Test
    public void aWonRoundRanksItsGoldAndTheScoresOutliveTheRun() throws Exception {
        final RunningGame game = RunningGame.startPlaying();
        // The hero starts on the border room at 0,0, of kind 2.
        assertEquals(2, game.heroTile().tileKind);
        // Setting progress to the goal ends the round as a win holding 50 gold.
        game.hero().coins = 50;
        int goal = game.dungeon().goal;
        game.dungeon().progress = goal;
        game.waitFor(new Condition() { public boolean holds() { return !game.roundActive(); } });
        // Record 2 is the first high score: its gold, then its turns, which here equal the goal.
        assertArrayEquals(new int[] {50, goal}, game.recordInts(2, 2));
        // Started, won, lost, gold won, gold lost, turns won.
        assertArrayEquals(new int[] {1, 1, 0, 50, 0, goal}, game.recordInts(1, 6));

        // restart exits and relaunches in the same phone, so a new MIDlet instance reads the
        // stored records. Started becomes 2 and the score survives.
        RunningGame again = game.restart();
        assertNotSame(game.midlet, again.midlet);
        assertEquals(2, again.recordInts(1, 1)[0]);
        assertArrayEquals(new int[] {50, goal}, again.recordInts(2, 2));
        // The first D removes the relaunch's intro popups; the second asks for the intro, the one
        // high score and the statistics.
        again.press(GAME_D);
        again.press(GAME_D);
        // Intro, one high score, statistics.
        assertEquals(18 + 1 + 5, again.messages().size);
    }

    @Test
    public void withoutItsRecordStoreTheGameStillPlaysAndEndsARound() throws Exception {
        RunningGame first = RunningGame.start();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
            public RecordStore openRecordStore(String name, boolean create) throws RecordStoreNotFoundException {
                throw new RecordStoreNotFoundException(name);
            }
        });
        // The first run's intro popups are left unanswered, and restart relaunches the game under
        // the failing manager.
        final RunningGame game = first.restart();
        game.clearPopups();
        game.hero().coins = 50;
        game.dungeon().progress = game.dungeon().goal;
        game.waitFor(new Condition() { public boolean holds() { return !game.roundActive(); } });
        // Nothing was stored: the summary, the statistics kept in memory and the "future
        // additions" popups show, and no new record.
        assertEquals(1 + 5 + 3, game.messages().size);
    }

    @Test
    public void highScoresRankByGoldPerTurnAndMoveDown() throws Exception {
        RunningGame game = RunningGame.startPlaying();
        // After three wins, records 2 to 4 hold the scores from best down (5000, 50, then 1), and
        // record 1's second int counts 3 wins.
        winWith(game, 50);
        winWith(game, 5000);
        winWith(game, 1);
        assertEquals(5000, game.recordInts(2, 1)[0]);
        assertEquals(50, game.recordInts(3, 1)[0]);
        assertEquals(1, game.recordInts(4, 1)[0]);
        assertEquals(4, game.numRecords());
        assertEquals(3, game.recordInts(1, 2)[1]);
    }

    /** Ends the round as a win on the start room with the given gold, then starts the next. */
    private static void winWith(final RunningGame game, int coins) {
        game.hero().coins = coins;
        game.dungeon().progress = game.dungeon().goal;
        game.waitFor(new Condition() { public boolean holds() { return !game.roundActive(); } });
        // The round-end popups are cleared before FIRE starts the next round, just as the
        // lost-round test does.
        game.clearPopups();
        game.press(FIRE);
        game.waitFor(new Condition() { public boolean holds() { return game.roundActive(); } });
    }

    @Test
    public void everyFrameDrawsTheMapThenThePopupsOrTheHud() throws Exception {
        final RunningGame game = RunningGame.start();
        // The popup panel's frame 1 starts at 3,4 on a 176x220 screen; the HUD's frame 0 at 2,2.
        final int popup = pixel(Image.createImage("/PopUp220.png"), 170, 0);
        final int hud = pixel(Image.createImage("/Hud16.png"), 0, 0);
        final int tile = pixel(Image.createImage("/Tiles44x56-0-2.png"), 0, 0);
        // While the intro popups show, the popup panel covers 3,4.
        game.waitFor(new Condition() { public boolean holds() { return screen(game, 3, 4) == popup; } });
        // Once D clears the popups, the HUD appears at 2,2 and tile art fills the screen centre at
        // 88,110.
        game.press(GAME_D);
        game.waitFor(new Condition() { public boolean holds() {
            return screen(game, 2, 2) == hud && screen(game, 88, 110) == tile; } });
    }

    @Test
    public void okMakesTheCanvasCurrentAndExitEndsTheMidlet() throws Exception {
        RunningGame game = RunningGame.start();
        // okCommand makes the canvas current. exitCommand then clears myCanvas, and the phone
        // moves off this MIDlet.
        game.display().commandAction((Command) get(game.midlet, "okCommand"), game.view);
        assertSame(game.view, game.display().getCurrent());
        game.display().commandAction((Command) get(game.midlet, "exitCommand"), game.view);
        assertNull(game.midlet.myCanvas);
        assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
    }

    /**
     * Reads GameCanvas's private offscreenBuffer image by reflection, so frames are checked
     * without any window. A failed lookup is rethrown as IllegalStateException.
     */
    private static int screen(RunningGame game, int x, int y) {
        Object buffer;
        try {
            java.lang.reflect.Field f = javax.microedition.lcdui.game.GameCanvas.class.getDeclaredField("offscreenBuffer");
            f.setAccessible(true);
            buffer = f.get(game.view);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return pixel((Image) buffer, x, y);
    }

    /**
     * getRGB gives ARGB values; masking with 0xffffff drops the alpha so that colours from the
     * images and from the buffer compare equal.
     */
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
