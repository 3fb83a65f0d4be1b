package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class PlayerTest {

    private static Dungeon dungeon() {
        return new Dungeon(new Random(7), 9, 9, 4, 2, true);
    }

    /** A search whose draw (roll 0, then edge) places a plain door on one free side. */
    private static TileGrid search(Dungeon dungeon, Player hero, int edge) {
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
        dungeon.tiles[0][4].setState(0, 0, 1, 1, 1, true, 0);
        assertEquals(1, search(dungeon, hero, 0).rightSide);

        // Right edge, new right door: it leads off the map and is cleared.
        hero.column = dungeon.width - 1;
        dungeon.tiles[hero.column][4].setState(0, 0, 1, 1, 1, true, 0);
        assertEquals(0, search(dungeon, hero, 0).rightSide);

        // Top edge, new top door: the top side is cleared, the right side kept.
        hero.column = 4;
        hero.row = 0;
        dungeon.tiles[4][0].setState(0, 1, 1, 1, 0, true, 0);
        TileGrid top = search(dungeon, hero, 3);
        assertEquals(0, top.topSide);
        assertEquals(1, top.rightSide);
    }
}
