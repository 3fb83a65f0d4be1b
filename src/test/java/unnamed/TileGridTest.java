/*
 * Unit tests for TileGrid, a single room. generate rolls the room's kind and doors, drawPiece
 * spends one search step and may add a door, rotate turns the four sides, and markCell fills a 5
 * by 5 grid of art codes from the kind, sides, step count and hero position. setState takes kind,
 * right, bottom, left, top, visited and steps in that order and redraws the grid at once, so the
 * grid can be checked straight after it. The grid is indexed [x][y]: the right side sits at
 * [4][2], the bottom at [2][4], the left at [0][2] and the top at [2][0].
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TileGridTest {

    private static TileGrid tile(int kind, int right, int bottom, int left, int top, int steps) {
        TileGrid tile = new TileGrid();
        tile.setState(kind, right, bottom, left, top, true, steps);
        return tile;
    }

    /** generate as Dungeon calls it. */
    private static TileGrid generate(int... rolls) {
        TileGrid tile = new TileGrid();
        // Only the rolls vary; the size and chance arguments stay fixed.
        tile.generate(new ScriptedRandom(rolls), 2, 50, 2, 6, 20, 5);
        return tile;
    }

    @Test
    public void generateRollsTheKindTheDoorCountAndEachDoorOnAFreeSide() {
        // Chamber, four doors: right open, bottom (after a retry on the right) locked,
        // left plain, top open.
        TileGrid chamber = generate(0, 0, 0, 0, 0, 1, 22, 2, 50, 3, 19);
        assertEquals(3, chamber.tileKind);
        assertEquals(2, chamber.rightSide);
        assertEquals(3, chamber.bottomSide);
        assertEquals(1, chamber.leftSide);
        assertEquals(2, chamber.topSide);
        assertFalse(chamber.visited);
        // A freshly generated room is unvisited, so its centre shows art 4.
        assertEquals(4, chamber.grid[2][2]);

        // Event room, one door: always a plain one.
        TileGrid event = generate(10, 99, 0, 0);
        assertEquals(1, event.tileKind);
        assertEquals(1, event.rightSide);
        assertEquals(0, event.bottomSide + event.leftSide + event.topSide);

        // A single roll of 2 gives kind 4, and 58 gives kind 0. Every later draw answers bound -
        // 1.
        assertEquals(4, generate(2).tileKind);
        assertEquals(0, generate(58).tileKind);
    }

    @Test
    public void drawPieceAllowsStepsByKindAndAChamberEndsAsAMaze() {
        TileGrid maze = tile(0, 1, 1, 1, 1, 0);
        // A maze room allows two search steps: two draws of 99 place nothing and return 10, and
        // the third draw returns -1, leaving stepCount at 2.
        assertEquals(10, maze.drawPiece(new ScriptedRandom(99)));
        assertEquals(10, maze.drawPiece(new ScriptedRandom(99)));
        assertEquals(-1, maze.drawPiece(new ScriptedRandom(0)));
        assertEquals(2, maze.stepCount);

        TileGrid event = tile(1, 1, 1, 1, 1, 0);
        // An event room allows only one step.
        assertEquals(10, event.drawPiece(new ScriptedRandom(99)));
        assertEquals(-1, event.drawPiece(new ScriptedRandom(99)));

        TileGrid chamber = tile(3, 1, 1, 1, 1, 0);
        // A chamber allows five steps and then turns into kind 0, so the sixth draw is refused.
        for (int i = 0; i < 5; i++) {
            assertEquals(10, chamber.drawPiece(new ScriptedRandom(99)));
        }
        assertEquals(0, chamber.tileKind);
        assertEquals(-1, chamber.drawPiece(new ScriptedRandom(99)));
    }

    @Test
    public void drawPiecePlacesADoorByItsRollOnAFreeSideInTheFirstTwoSteps() {
        TileGrid plain = tile(3, 0, 0, 0, 0, 0);
        // With every side free, roll 9 on edge 0 sets the right side to 1 and returns 1, and roll
        // 19 on edge 1 sets the bottom to 2 and returns 2.
        assertEquals(1, plain.drawPiece(new ScriptedRandom(9, 0)));
        assertEquals(1, plain.rightSide);
        assertEquals(2, plain.drawPiece(new ScriptedRandom(19, 1)));
        assertEquals(2, plain.bottomSide);
        // A third step places no door, and a taken side is not overwritten.
        assertEquals(10, plain.drawPiece(new ScriptedRandom(0, 2)));
        assertEquals(0, plain.leftSide);

        TileGrid locked = tile(0, 1, 0, 0, 0, 0);
        // Edge 0 is taken here, so nothing is placed and 10 is returned. Roll 29 on edge 3 sets
        // the top to 3, returns 4 and draws art 7 at [2][0].
        assertEquals(10, locked.drawPiece(new ScriptedRandom(0, 0)));
        assertEquals(4, locked.drawPiece(new ScriptedRandom(29, 3)));
        assertEquals(3, locked.topSide);
        assertEquals(7, locked.grid[2][0]);
    }

    @Test
    public void rotateTurnsTheDoorsOneSideRound() {
        TileGrid tile = tile(0, 1, 2, 3, 0, 0);
        // Each side's code moves one place along right, bottom, left, top, with the top's code
        // wrapping round to the right. Four turns restore the start.
        tile.rotate();
        assertEquals(0, tile.rightSide);
        assertEquals(1, tile.bottomSide);
        assertEquals(2, tile.leftSide);
        assertEquals(3, tile.topSide);
        assertEquals(7, tile.grid[2][0]);
        tile.rotate();
        tile.rotate();
        tile.rotate();
        assertEquals(1, tile.rightSide);
        assertEquals(3, tile.leftSide);
    }

    @Test
    public void markCellDrawsTheArtOfEachKindAndHighlightsTheHero() {
        TileGrid hidden = new TileGrid();
        hidden.setState(0, 1, 1, 1, 1, false, 0);
        // An unvisited kind 0 room shows art 4 at its centre.
        assertEquals(4, hidden.grid[2][2]);

        // Side codes map to art: 0 draws 3 (left here) and 3 draws 7 (top here). The same two
        // codes hold in the other rooms below.
        TileGrid shrine = tile(2, 2, 1, 0, 3, 0);
        assertEquals(1, shrine.grid[2][2]);
        assertEquals(6, shrine.grid[4][2]);
        assertEquals(3, shrine.grid[4][0]);
        assertEquals(1, shrine.grid[2][4]);
        assertEquals(3, shrine.grid[0][2]);
        assertEquals(7, shrine.grid[2][0]);

        TileGrid event = tile(1, 1, 0, 2, 0, 0);
        assertEquals(16, event.grid[2][2]);
        assertEquals(14, event.grid[4][2]);
        assertEquals(6, event.grid[0][2]);
        assertEquals(3, event.grid[2][4]);
        // Once the event room's step is used its centre changes from 16 to 14. markCell(-1, -1)
        // redraws with the hero on no cell.
        event.stepCount = 1;
        event.markCell(-1, -1);
        assertEquals(14, event.grid[2][2]);

        TileGrid maze = tile(0, 0, 3, 1, 2, 2);
        assertEquals(0, maze.grid[2][2]);
        assertEquals(3, maze.grid[4][2]);
        assertEquals(7, maze.grid[2][4]);
        assertEquals(14, maze.grid[0][2]);
        assertEquals(5, maze.grid[2][0]);
        // A maze centre shows 13 after one step and 0 after two.
        assertEquals(13, tile(0, 1, 1, 1, 1, 1).grid[2][2]);

        // A chamber with stepCount -10 shows 12 just above its centre; with 0 steps that cell
        // stays 0.
        assertEquals(12, tile(3, 1, 1, 1, 1, -10).grid[2][1]);
        assertEquals(0, tile(3, 1, 1, 1, 1, 0).grid[2][1]);
        TileGrid end = tile(4, 1, 1, 1, 1, 4);
        assertEquals(11, end.grid[1][1]);
        assertEquals(13, end.grid[2][2]);

        // markCell marks the hero's cell: the centre becomes 9 in a maze and 10 in a shrine.
        // Moving the hero onto the maze's left door turns 14 into 15 and returns the centre to 0,
        // so only one cell holds the hero.
        maze.markCell(2, 2);
        assertEquals(9, maze.grid[2][2]);
        shrine.markCell(2, 2);
        assertEquals(10, shrine.grid[2][2]);
        maze.markCell(0, 2);
        assertEquals(15, maze.grid[0][2]);
        assertEquals(0, maze.grid[2][2]);
    }
}
