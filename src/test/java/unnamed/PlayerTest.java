/*
 * Unit tests for Player against a 9 by 9 Dungeon from seed 7 in layout 4. They cover searching
 * with playMove, rolling a room with resolveCell, using potions and resting with act, and the
 * five-frame step of advanceMove. Rooms are reset with setState (kind, right, bottom, left, top,
 * visited, steps), so each case starts from known sides and step counts, and ScriptedRandom sets
 * every roll.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class PlayerTest {

    /**
     * A fixed seed gives every test the same layout.
     */
    private static Dungeon dungeon() {
        return new Dungeon(new Random(7), 9, 9, 4, 2, true);
    }

    /** A search whose draw (roll 0, then edge) places a plain door on one free side. */
    private static TileGrid search(Dungeon dungeon, Player hero, int edge) {
        // The assertion makes sure the search really ran before the room is read back.
        assertTrue(hero.playMove(new ScriptedRandom(0, edge), dungeon, new EventGenerator()));
        return dungeon.tiles[hero.column][hero.row];
    }

    @Test
    public void searchAtTheMapEdgeClearsOnlyTheDoorThatLeadsOffTheMap() {
        Dungeon dungeon = dungeon();
        Player hero = new Player();

        // Left edge, new right door: it leads into the map and stays.
        hero.column = 0;
        hero.row = 4;
        // Kind 0, a free right side, plain doors on the other three sides, visited, and 0 steps
        // used, so edge 0 places the new door on the right.
        dungeon.tiles[0][4].setState(0, 0, 1, 1, 1, true, 0);
        assertEquals(1, search(dungeon, hero, 0).rightSide);

        // Right edge, new right door: it leads off the map and is cleared.
        hero.column = dungeon.width - 1;
        dungeon.tiles[hero.column][4].setState(0, 0, 1, 1, 1, true, 0);
        assertEquals(0, search(dungeon, hero, 0).rightSide);

        // Top edge, new top door: the top side is cleared, the right side kept.
        hero.column = 4;
        hero.row = 0;
        // Only the top side is free here, so edge 3 places the door there, on row 0 where it would
        // lead off the map.
        dungeon.tiles[4][0].setState(0, 1, 1, 1, 0, true, 0);
        TileGrid top = search(dungeon, hero, 3);
        assertEquals(0, top.topSide);
        assertEquals(1, top.rightSide);
    }

    @Test
    public void searchFindsASecretDoorIntoAVisitedNeighbourOrSaysTheRoomIsEmpty() {
        Dungeon dungeon = dungeon();
        Player hero = new Player();
        hero.column = 2;
        hero.row = 4;
        // Room 2,4 has a free right side, and its neighbour 3,4 is visited with a free left side.
        dungeon.tiles[2][4].setState(0, 0, 1, 1, 1, true, 0);
        dungeon.tiles[3][4].setState(0, 0, 1, 0, 1, true, 0);
        EventGenerator events = new EventGenerator();
        assertTrue(hero.playMove(new ScriptedRandom(0, 0), dungeon, events));
        // The door found on 2,4's right also opens 3,4's left and queues event type 10.
        assertEquals(1, dungeon.tiles[3][4].leftSide);
        assertEquals(10, events.head.type);

        // No door drawn and nothing found: the room says it is empty (event 38).
        events = new EventGenerator();
        // Roll 99 draws no door, so the only entry is the empty-room message of type 0 with
        // nonempty text.
        assertTrue(hero.playMove(new ScriptedRandom(99), dungeon, events));
        assertEquals(1, events.size);
        assertEquals(0, events.head.type);
        assertTrue(events.head.getText(1).length() > 0);

        // Steps used up, or a step running: no search.
        assertFalse(hero.playMove(new ScriptedRandom(99), dungeon, events));
        // animating blocks the search even after the room's step count is reset to 0.
        hero.animating = true;
        dungeon.tiles[2][4].stepCount = 0;
        assertFalse(hero.playMove(new ScriptedRandom(99), dungeon, events));
    }

    @Test
    public void resolveCellRollsByRoomKindAndShrinesGiveNothing() {
        Dungeon dungeon = dungeon();
        Player hero = new Player();
        dungeon.tiles[0][0].setState(2, 1, 1, 1, 1, true, 0);
        // A kind 2 room returns false when the third argument is true, and true without any coins
        // when it is false.
        assertFalse(hero.resolveCell(new ScriptedRandom(0, 0, 0, 0), dungeon, true, new EventGenerator()));
        assertTrue(hero.resolveCell(new ScriptedRandom(0, 0, 0, 0), dungeon, false, new EventGenerator()));
        assertEquals(0, hero.coins);

        // The treasure chamber rolls tier 3: roll 40 still finds coins there, not in a maze room.
        dungeon.tiles[0][0].setState(3, 1, 1, 1, 1, true, -10);
        assertTrue(hero.resolveCell(new ScriptedRandom(40), dungeon, true, new EventGenerator()));
        assertTrue(hero.coins > 0);
        // The same roll 40 in a kind 0 room finds nothing.
        dungeon.tiles[0][0].setState(0, 1, 1, 1, 1, true, 0);
        assertFalse(hero.resolveCell(new ScriptedRandom(40), dungeon, true, new EventGenerator()));
    }

    @Test
    public void actDoesNothingAtFullEnergyAndDrinksAPotionWhenBadlyHurt() {
        Player hero = new Player();
        EventGenerator events = new EventGenerator();
        // At full energy with nothing to treat, act returns false and queues nothing.
        assertFalse(hero.act(new ScriptedRandom(0), events, 0));
        assertEquals(0, events.size);

        hero.energy = 6;
        hero.addPotion();
        hero.addPoison(7);
        // At energy 6 with poison 7 the potion is drunk: energy ends at 9 and poison at 4, event
        // type 4 is queued, and act still returns false.
        assertFalse(hero.act(new ScriptedRandom(0), events, 0));
        assertEquals(0, hero.potions);
        assertEquals(9, hero.energy);
        assertEquals(4, hero.poison);
        assertEquals(4, events.head.type);
    }

    @Test
    public void restingHealsByItsRollWithBetterOddsOnBonusTwo() {
        int[][] cases = {
            // bonus, roll, energy gained
            {2, 24, 2}, {2, 74, 1},
            {0, 16, 2}, {0, 49, 1}, {0, 50, 0},
        };
        // Each case rests from energy 7, passing the bonus as the third argument. Bonus 2 heals 2
        // at roll 24 and 1 at 74; bonus 0 heals 2 at 16, 1 at 49 and nothing at 50.
        for (int i = 0; i < cases.length; i++) {
            Player hero = new Player();
            hero.energy = 7;
            EventGenerator events = new EventGenerator();
            assertTrue(hero.act(new ScriptedRandom(cases[i][1]), events, cases[i][0]));
            assertEquals("case " + i, 7 + cases[i][2], hero.energy);
            assertEquals(cases[i][2] > 0 ? 2 : 0, events.head.type);
        }
    }

    @Test
    public void advanceMoveTakesFiveFramesAndReportsTheNewCellOnTheThird() {
        Player hero = new Player();
        // Direction 3 is set first. Then column 1 and direction 1 start the step, which ends in
        // column 0.
        hero.setMoveDirection(3);
        hero.column = 1;
        hero.setMoveDirection(1);
        int[] reported = new int[5];
        for (int i = 0; i < 5; i++) {
            reported[i] = hero.advanceMove();
        }
        // advanceMove returns -1 on every frame but the third, which reports 3. After five frames
        // the step is over and stepX is 2.
        assertArrayEquals(new int[] {-1, -1, 3, -1, -1}, reported);
        assertEquals(0, hero.column);
        assertFalse(hero.animating);
        assertEquals(2, hero.stepX);
        // Direction 5 starts no step.
        hero.setMoveDirection(5);
        assertFalse(hero.animating);
    }
}
