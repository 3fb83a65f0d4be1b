/*
 * Unit tests for Dungeon, built directly with seeded or scripted randoms. They cover the size
 * fallback, the turn goal for each layout, the walled border of layout 4, how advance moves
 * progress and ticks poison, and the reward and trap rolls that pay into a Player and queue
 * events. ScriptedRandom sets each nextInt answer by hand, and once its list runs out every
 * further draw answers bound - 1.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class DungeonTest {

    @Test
    public void sizesInRangeAreKeptAndOthersFallBackToNineToFourteen() {
        // Width 4 and height 50 come back unchanged, which places both inside the accepted range.
        Dungeon kept = new Dungeon(new Random(1), 4, 50, 4, 2, true);
        assertEquals(4, kept.width);
        assertEquals(50, kept.height);
        // Width 3 and height 51 are rejected, and the asserted 14 and 9 match 9 plus the scripted
        // answers 5 and 0.
        Dungeon fallback = new Dungeon(new ScriptedRandom(5, 0), 3, 51, 4, 2, true);
        assertEquals(14, fallback.width);
        assertEquals(9, fallback.height);
        // The tiles array is indexed tiles[x][y], so its outer length is the width and its inner
        // length is the height.
        assertEquals(14, fallback.tiles.length);
        assertEquals(9, fallback.tiles[0].length);
    }

    @Test
    public void theGoalFollowsTheLayout() {
        // The seed and the size stay fixed while the fourth argument selects the layout, and each
        // layout yields its own goal.
        assertEquals(800, new Dungeon(new Random(1), 11, 11, 2, 2, true).goal);
        assertEquals(960, new Dungeon(new Random(1), 11, 11, -2, 2, true).goal);
        assertEquals(440, new Dungeon(new Random(1), 12, 11, -1, 2, true).goal);
    }

    @Test
    public void layoutFourWallsTheBorderWithShrinesAndPlacesTheStairsInTheMiddle() {
        Dungeon dungeon = new Dungeon(new Random(3), 11, 11, 4, 2, true);
        // Indices 0 and 10 are the two edges of an 11 by 11 map, so together these four checks
        // cover the whole outer ring.
        for (int i = 0; i < 11; i++) {
            assertEquals(2, dungeon.tiles[i][0].tileKind);
            assertEquals(2, dungeon.tiles[0][i].tileKind);
            assertEquals(2, dungeon.tiles[10][i].tileKind);
            assertEquals(2, dungeon.tiles[i][10].tileKind);
        }
        int stairs = 0;
        // The stairs are a kind 3 tile with stepCount -10, and exactly one of them must lie in the
        // central block of columns and rows 4 to 6.
        for (int x = 4; x <= 6; x++) {
            for (int y = 4; y <= 6; y++) {
                if (dungeon.tiles[x][y].tileKind == 3 && dungeon.tiles[x][y].stepCount == -10) {
                    stairs++;
                }
            }
        }
        assertEquals(1, stairs);
    }

    @Test
    public void advanceStepsOrJumpsToTheNextTenAndTicksPoisonThere() {
        Dungeon dungeon = new Dungeon(new Random(1), 9, 9, 4, 2, true);
        Player hero = new Player();
        hero.addPoison(2);
        // A plain advance adds 2 to progress without ticking poison, so energy stays at 10.
        dungeon.advance(false, hero);
        assertEquals(2, dungeon.progress);
        assertEquals(10, hero.energy);
        // The jump advance lands on the next multiple of 10, here 10. At that point poison costs 1
        // energy and then drops by 1.
        dungeon.advance(true, hero);
        assertEquals(10, dungeon.progress);
        assertEquals(9, hero.energy);
        assertEquals(1, hero.poison);
        // Once progress equals the goal, a jump neither moves progress nor ticks poison.
        dungeon.progress = dungeon.goal;
        dungeon.advance(true, hero);
        assertEquals(dungeon.goal, dungeon.progress);
        assertEquals(1, hero.poison);
    }

    @Test
    public void rollRewardsGivesCoinsInItsBandsThenAPotionOrAKey() {
        Player hero = new Player();
        EventGenerator events = new EventGenerator();
        // Tier 1: rolls 0..11 give coins; the second roll 0..4 a potion, 5..9 a key.
        assertTrue(Dungeon.rollRewards(new ScriptedRandom(11, 0, 0, 4), hero, 1, 3, events));
        assertTrue(hero.coins > 0);
        assertEquals(1, hero.potions);
        // A first roll of 12 misses the tier 1 coin band, so only the second roll decides: 9 gives
        // a key, and 10 gives nothing and returns false.
        assertTrue(Dungeon.rollRewards(new ScriptedRandom(12, 9), hero, 1, 3, events));
        assertEquals(1, hero.keys);
        assertFalse(Dungeon.rollRewards(new ScriptedRandom(12, 10), hero, 1, 3, events));
        // An unknown tier gives nothing, whatever the rolls.
        int coins = hero.coins;
        assertFalse(Dungeon.rollRewards(new ScriptedRandom(0, 0), hero, 4, 3, events));
        assertEquals(coins, hero.coins);
    }

    @Test
    public void rollTrapDealsDamageOrPoisonAndSkipsCodesBelowOne() {
        Player hero = new Player();
        EventGenerator events = new EventGenerator();
        // Common band, trap roll 38 (a boulder) that hits for 3 + 2.
        assertTrue(Dungeon.rollTrap(new ScriptedRandom(0, 0, 0, 3), hero, 1, 1, events));
        assertEquals(5, hero.energy);
        assertEquals(0, hero.poison);
        // Trap roll 43 (poison fog) that hits for 105: 5 poison, no damage.
        assertTrue(Dungeon.rollTrap(new ScriptedRandom(0, 5, 0, 2), hero, 1, 1, events));
        assertEquals(5, hero.energy);
        assertEquals(5, hero.poison);
        // Past the rare band nothing happens.
        assertFalse(Dungeon.rollTrap(new ScriptedRandom(10), hero, 1, 1, events));
        // With a fifth argument of 0, even roll 0 returns false.
        assertFalse(Dungeon.rollTrap(new ScriptedRandom(0), hero, 1, 0, events));
        // Only the two traps that fired queued an event; the two calls that returned false queued
        // nothing.
        assertEquals(2, events.size);
    }
}
