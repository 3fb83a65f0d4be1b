/*
 * Runs the main loop of a grid dungeon game on a MIDP GameCanvas: a worker thread polls keys,
 * moves the hero, settles the round and repaints about every 40 ms. handleInput turns key presses
 * into door attempts, move starts, actions, map scrolling and message dismissal. updateTurn then
 * finishes moves, reveals and resolves newly entered tiles, spends turns through Dungeon.advance
 * and decides whether the round is won or lost. The hero, dungeon, message queue and renderer are
 * shared fields that initGame rebuilds, and initGame must run before the loop. A record store
 * keeps lifetime statistics in record ID 1 and a best-results table in IDs 2 and up, each packed
 * as fixed-order ints and longs.
 */
package unnamed;

import MyGame.TheAdventure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameView extends GameCanvas implements Runnable 
{
	private Graphics graphics;
    private TheAdventure midlet;
	/**
	 * The loop in run continues while this is true. Once the loop ends, the MIDlet is destroyed.
	 */
	private boolean running = true;
	
    /**
     * Set by initGame and cleared by updateTurn when a round ends. While it is false, moves and
     * actions are refused and FIRE starts a new round.
     */
    private boolean roundActive;

    private Random random;
    private Player hero;

    private Dungeon dungeon;
    private EventGenerator messages;
    
    private GameRenderer renderer;
    
    /**
     * Stays null if opening failed. Every load and save method checks for this and returns false.
     */
    private RecordStore recordStore = null;
    /**
     * Scratch copy of one best-results record. loadRecord fills it, and addRecord or showRecords
     * read it right after.
     */
    private int recordGold;
    private int recordTurns;
    /**
     * The table uses record IDs 2 through recordSlots + 1, that is 2 to 6, ranked best first,
     * because ID 1 holds the statistics record.
     */
    private int recordSlots = 5;
    /**
     * Lifetime counters mirrored in record 1. Turn totals are in dungeon.progress units and are
     * shown divided by 10. Time totals are in seconds.
     */
    private int gamesStarted;
    private int gamesWon;
    private int gamesLost;
    private int goldWon;
    private int goldLost;
    private int turnsWon;
    private int turnsLost;
    /**
     * Milliseconds at startSession. It is the base for the round's elapsed time and the start time
     * saved with a record.
     */
    private long roundStartTime;
    private long recordStartTime;
    private long recordEndTime;
    private long totalWonTime;
    private long totalLostTime;
    /**
     * Time of the last accepted press. handleInput sets it one second back while no key is held,
     * so a fresh press passes every repeat gap.
     */
    private long lastKeyTime = 0;
    
    public GameView(TheAdventure midlet) 
    {
        // Passing true suppresses key events, so keys are only read by polling getKeyStates in
        // handleInput.
        super(true);
        
        this.midlet = midlet;

        // One generator is shared by the dungeon, message rolls and hero actions, so each draw
        // depends on the order of all calls.
        random = new Random();
        try 
        {
            // Opens the store, creating it if needed. If that fails, recordStore stays null and
            // nothing is loaded or saved.
            recordStore = RecordStore.openRecordStore("myrs", true);
        } 
        catch (RecordStoreException rse) 
        { 
        }
    }
    
    /**
     * Starts a new round. It resets the in-memory counters, builds a new hero, dungeon, message
     * queue and renderer, then calls startSession, which reloads the counters from the store and
     * counts this round as started. Any queued messages from the last round are dropped along with
     * the old queue.
     */
    private void initGame() 
    {
        roundActive = true;
        
        recordGold = 0;
        recordTurns = 0;
        roundStartTime = 0;
        recordStartTime = 0;
        recordEndTime = 0;
        
        gamesStarted = 0;
        gamesWon = 0;
        gamesLost = 0;
        goldWon = 0;
        goldLost = 0;
        turnsWon = 0;
        turnsLost = 0;
        totalWonTime = 0;
        totalLostTime = 0;
        
        hero = new Player();
        
        dungeon = new Dungeon(
        		random, 
        		-1, -1, 
        		4, 
        		2, 
        		true);
        
        messages = new EventGenerator();
        
        // The renderer is sized from the canvas at the moment the round starts.
        renderer = new GameRenderer(getWidth(), getHeight());
        
        // This must come after the counters are zeroed, because startSession reads them back from
        // record 1 and increments gamesStarted.
        startSession();
    }

	/**
	 * Starts the game thread. hero, dungeon and the other round fields stay null until run calls
	 * initGame on that thread.
	 */
	public final void start() 
	{
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public final void run() 
	{
		// The off-screen Graphics is fetched once and reused by every paint.
		graphics = getGraphics();
		
		// initGame must come first, since showIntro reads hero and dungeon to build its last two
		// entries.
		initGame();
		
		showIntro();
		
		// Each pass takes at most one key action, advances any move in progress, checks for the
		// end of the round, and redraws.
		while (running) 
		{
			handleInput();
			updateTurn();
			paint();
			try 
			{
				// Caps the loop at roughly 25 passes per second, plus the time each pass takes.
				Thread.sleep(40);
			} 
			catch (Exception e) {}
		}
		// Drops the graphics and the MIDlet reference once the loop has ended and the MIDlet has
		// been told to destroy itself.
		graphics = null;
        midlet.destroyApp(false);
        midlet = null;
	}

//*********************************************************************************************************************
    
    private void handleInput() 
    {
    	// The bit mask of game keys pressed since the last call, or held now.
    	int key = getKeyStates();
    
        // With no key down, the next press is accepted at once, because every repeat gap below is
        // under 1000 ms.
        if (key == 0) {
        	lastKeyTime = System.currentTimeMillis()-1000;
			return;
        }
        // Sets the repeat gap for a held key. When the hero is active, presses are taken at most
        // every 800 ms. When it is inactive (map mode), they are taken every 50 ms, or every 400
        // ms for B, so the toggle does not flicker.
        if ((!hero.active && System.currentTimeMillis() - lastKeyTime < 50) ||
    	    (!hero.active && System.currentTimeMillis() - lastKeyTime < 400 && (key & GAME_B_PRESSED) != 0) ||
    	    (hero.active && messages.size == 0 && System.currentTimeMillis() - lastKeyTime < 400) ||
        	(hero.active && System.currentTimeMillis() - lastKeyTime < 800))
        			return;
        {
        	// The press is accepted, and the gap restarts from now.
        	lastKeyTime = System.currentTimeMillis();
        	
        	// One roll from 0 to 99 is made per accepted press. A locked side is passed when the
        	// roll is below dungeon.unlockChance, which gives an unlockChance percent chance.
        	int luckRoll = random.nextInt(100);
        	// Set by the lock checks below and read by the move step that follows them.
        	boolean move;
        	// Only the first matching key in this chain is handled per accepted press: right,
        	// down, left, up, A, B, C, D, then FIRE.
        	if ((key & RIGHT_PRESSED) != 0) 
        	{
        		if (!hero.active)
        		{
        			// In map mode, the direction keys scroll the view by 20 in the direction
        			// opposite to the key.
        			renderer.tileRenderer.scrollX(-20);

        		}
        		else if (messages.size > 0) 
        		{
        			// While messages are queued, a direction key dismisses them instead of moving.
        			// This waits until any move animation has finished.
        			if (!hero.animating) 
        				messages.removeEntries(renderer);
        		}
        		else if (!hero.animating && hero.column < (dungeon.width - 1)) 
        		{
        			// Sides are rightSide, bottomSide, leftSide and topSide. 0 blocks and 1 is open. 2 is
        			// opened for good by a key or a lucky roll. 3 is passed only on a lucky roll
        			// and stays 3. A failed roll spends a turn without moving.
        			if (dungeon.tiles[hero.column][hero.row].rightSide > 0 && roundActive)
        			{
        				// A value of 2 with a key in hand uses up the key and opens the side. A
        				// value of 3 never takes a key, so it always goes to the luck roll.
        				if (dungeon.tiles[hero.column][hero.row].rightSide > 1)
        					if (hero.keys > 0 && dungeon.tiles[hero.column][hero.row].rightSide == 2)
        					{
        						hero.useKey();
        						messages.rollEvent(random, 24, -1);
        						move = true; 
        						// Setting the side to 1 means later crossings of it need neither a
        						// key nor a roll.
        						dungeon.tiles[hero.column][hero.row].rightSide = 1;
        					}
        					else if(dungeon.tiles[hero.column][hero.row].rightSide > 1 && luckRoll < dungeon.unlockChance)
        					{
        						// For example, with unlockChance 30, a roll of 0 to 29 gets
        						// through and 30 to 99 fails.
        						move = true;
            					if (dungeon.tiles[hero.column][hero.row].rightSide == 2)
            					{
            						dungeon.tiles[hero.column][hero.row].rightSide = 1;
            						messages.rollEvent(random, 25, -1);
            					}
            					else if(dungeon.tiles[hero.column][hero.row].rightSide == 3)
            						messages.rollEvent(random, 26, -1);
        					}
        					else
        					{
        						// The failed attempt costs a turn through advance(true, hero), and
        						// the hero stays put.
        						dungeon.advance(true, hero);
        						move = false;
        						if (dungeon.tiles[hero.column][hero.row].rightSide == 2)
        							messages.rollEvent(random, 27, -1);
        						else if(dungeon.tiles[hero.column][hero.row].rightSide == 3)
        							messages.rollEvent(random, 28, -1);
        					}
        				else
        					move = true;
        					
        				// An unvisited neighbour is rotated at most three times, stopping once its
        				// side facing the hero (leftSide) is open. The move happens only if that side
        				// ends up open.
        				if (move && dungeon.rotateUnvisited && !dungeon.tiles[hero.column + 1][hero.row].visited) 
                    	{
                    		// Because of the i < 3 bound, a tile whose sides are all 0 is left as
                    		// it was after three turns.
                    		for (int i = 0; i < 3 && dungeon.tiles[hero.column + 1][hero.row].leftSide == 0; i++) 
                    		    dungeon.tiles[hero.column + 1][hero.row].rotate();
                    	}
        				// The key use and side change above stay in place even when the
        				// neighbour's facing side is still 0 and no move starts.
        				if (move && dungeon.tiles[hero.column + 1][hero.row].leftSide > 0) 
        				    hero.setMoveDirection(1);
        			}
        		}
        	}
        	else if ((key & DOWN_PRESSED) != 0) 
        	{
        		if (!hero.active)
        		{
        			// Scrolls the map up by 20, the opposite of the key, as the right key does
        			// horizontally.
        			renderer.tileRenderer.scrollY(-20);
        		}
        		else if (messages.size > 0) 
        		{
        			if (!hero.animating) 
        				messages.removeEntries(renderer);
        		}
        		else if (!hero.animating && hero.row < (dungeon.height - 1)) 
        		{
        			// Same rules as moving right, with bottomSide as the side crossed and topSide of the tile
        			// below as the side that must open.
        			if (dungeon.tiles[hero.column][hero.row].bottomSide > 0 && roundActive)
        			{
        				if (dungeon.tiles[hero.column][hero.row].bottomSide > 1)
        					if (hero.keys > 0 && dungeon.tiles[hero.column][hero.row].bottomSide == 2)
        					{
        						hero.useKey();
        						messages.rollEvent(random, 24, -1);
        						move = true; 
        						dungeon.tiles[hero.column][hero.row].bottomSide = 1;
        					}
        					else if(dungeon.tiles[hero.column][hero.row].bottomSide > 1 && luckRoll < dungeon.unlockChance)
        					{
        						move = true;
            					if (dungeon.tiles[hero.column][hero.row].bottomSide == 2)
            					{
            						dungeon.tiles[hero.column][hero.row].bottomSide = 1;
            						messages.rollEvent(random, 25, -1);
            					}
            					else if(dungeon.tiles[hero.column][hero.row].bottomSide == 3)
            						messages.rollEvent(random, 26, -1);
        					}
        					else
        					{
        						// A failed roll downward costs a turn, the same as a failed roll
        						// to the right.
        						dungeon.advance(true, hero);
        						move = false;
        						if (dungeon.tiles[hero.column][hero.row].bottomSide == 2)
        							messages.rollEvent(random, 27, -1);
        						else if(dungeon.tiles[hero.column][hero.row].bottomSide == 3)
        							messages.rollEvent(random, 28, -1);
        					}
        				else
        					move = true;
        				
        				if (move && dungeon.rotateUnvisited && !dungeon.tiles[hero.column][hero.row + 1].visited) 
                    	{
                    		for (int i = 0; i < 3 && dungeon.tiles[hero.column][hero.row + 1].topSide == 0; i++) 
                    		    dungeon.tiles[hero.column][hero.row + 1].rotate();
                    	}
        				
        				// Direction code 2 means down. updateTurn later reads it back from
        				// advanceMove to find the tile that was left, one row up.
        				if (move && dungeon.tiles[hero.column][hero.row + 1].topSide > 0) 
        					hero.setMoveDirection(2);
        			}
        		}
        	}
        	else if ((key & LEFT_PRESSED) != 0) 
        	{
        		if (!hero.active)
        		{
        			// The left key scrolls by +20, the mirror of the right key's -20.
        			renderer.tileRenderer.scrollX(20);
        		}
        		else if (messages.size > 0) 
        		{
        			if (!hero.animating) 
        				messages.removeEntries(renderer);
        		}
        		else if (!hero.animating && hero.column > 0) 
        		{
        			// Same rules as moving right, with leftSide as the side crossed and rightSide of the tile to
        			// the left as the side that must open.
        			if (dungeon.tiles[hero.column][hero.row].leftSide > 0 && roundActive)
        			{
        				if (dungeon.tiles[hero.column][hero.row].leftSide > 1)
        					if (hero.keys > 0 && dungeon.tiles[hero.column][hero.row].leftSide == 2)
        					{
        						hero.useKey();
        						messages.rollEvent(random, 24, -1);
        						move = true; 
        						dungeon.tiles[hero.column][hero.row].leftSide = 1;
        					}
        					else if(dungeon.tiles[hero.column][hero.row].leftSide > 1 && luckRoll < dungeon.unlockChance)
        					{
        						move = true;
            					
        						if (dungeon.tiles[hero.column][hero.row].leftSide == 2)
            					{
            						dungeon.tiles[hero.column][hero.row].leftSide = 1;
            						messages.rollEvent(random, 25, -1);
            					}
            					else if(dungeon.tiles[hero.column][hero.row].leftSide == 3)
            						messages.rollEvent(random, 26, -1);
        					}
        					else
        					{
        						dungeon.advance(true, hero);
        						move = false;
        						if (dungeon.tiles[hero.column][hero.row].leftSide == 2)
        							messages.rollEvent(random, 27, -1);
        						else if(dungeon.tiles[hero.column][hero.row].leftSide == 3)
        							messages.rollEvent(random, 28, -1);
        					}
        				else
        					move = true;
        				
        				if (move && dungeon.rotateUnvisited && !dungeon.tiles[hero.column - 1][hero.row].visited) 
                    	{
                    		for (int i = 0; i < 3 && dungeon.tiles[hero.column - 1][hero.row].rightSide == 0; i++) 
                    		    dungeon.tiles[hero.column - 1][hero.row].rotate();
                    	}
        				if (move && dungeon.tiles[hero.column - 1][hero.row].rightSide > 0) 
        				    hero.setMoveDirection(3);
        			}
        		}
        	}
        	else if ((key & UP_PRESSED) != 0) 
        	{
        		if (!hero.active)
        		{
        			// The up key scrolls by +20 vertically, the mirror of the down key.
        			renderer.tileRenderer.scrollY(20);
        		}
        		else if (messages.size > 0) 
        		{
        			if (!hero.animating) 
        				messages.removeEntries(renderer);
        		}
        		else if (!hero.animating && hero.row > 0) 
        		{
        			// Same rules as moving right, with topSide as the side crossed and bottomSide of the tile
        			// above as the side that must open.
        			if (dungeon.tiles[hero.column][hero.row].topSide > 0 && roundActive)
        			{
        				if (dungeon.tiles[hero.column][hero.row].topSide > 1)
        					if (hero.keys > 0 && dungeon.tiles[hero.column][hero.row].topSide == 2)
        					{
        						hero.useKey();
        						messages.rollEvent(random, 24, -1);
        						move = true; 
        						dungeon.tiles[hero.column][hero.row].topSide = 1;
        					}
        					else if(dungeon.tiles[hero.column][hero.row].topSide > 1 && luckRoll < dungeon.unlockChance)
        					{
        						move = true;
            					if (dungeon.tiles[hero.column][hero.row].topSide == 2)
            					{
            						dungeon.tiles[hero.column][hero.row].topSide = 1;
            						messages.rollEvent(random, 25, -1);
            					}
            					else if(dungeon.tiles[hero.column][hero.row].topSide == 3)
            						messages.rollEvent(random, 26, -1);
        					}
        					else
        					{
        						dungeon.advance(true, hero);
        						move = false;
        						if (dungeon.tiles[hero.column][hero.row].topSide == 2)
        							messages.rollEvent(random, 27, -1);
        						else if(dungeon.tiles[hero.column][hero.row].topSide == 3)
        							messages.rollEvent(random, 28, -1);
        					}
        				else
        					move = true;
        				
        				if (move && dungeon.rotateUnvisited && !dungeon.tiles[hero.column][hero.row - 1].visited) 
                    	{
                    		for (int i = 0; i < 3 && dungeon.tiles[hero.column][hero.row - 1].bottomSide == 0; i++) 
                    		    dungeon.tiles[hero.column][hero.row - 1].rotate();
                    	}
        				if (move && dungeon.tiles[hero.column][hero.row - 1].bottomSide > 0) 
        					hero.setMoveDirection(4);
        			}
        		}
        	}
        	else if ((key & GAME_A_PRESSED) != 0) 
        	{
        		// Key A steps the tile renderer to its next frame setting and then recentres the
        		// camera on the hero.
        		renderer.tileRenderer.nextFrame();
        		renderer.updateCamera(hero);
        	}
        	else if ((key & GAME_B_PRESSED) != 0) 
        	{
        		// Key B switches the hero between moving itself and moving the map. That state
        		// picks both the repeat gap above and what the direction keys do.
        		hero.toggleActive();
        	}
        	else if ((key & GAME_C_PRESSED) != 0) 
        	{
        		// Key C dismisses queued messages if there are any. Otherwise, in an active round,
        		// it calls hero.act with the current tile's kind and spends a turn only when act
        		// returns true.
        		if (messages.size > 0) 
        		{
        			if (!hero.animating) 
        				messages.removeEntries(renderer);
        		}
        		else if (roundActive && hero.act(random, messages, dungeon.tiles[hero.column][hero.row].tileKind))
        			dungeon.advance(true, hero);
        	}
        	else if ((key & GAME_D_PRESSED) != 0) 
        	{
        		// Key D with an empty queue adds the intro, the record table and the statistics
        		// pages. With messages showing, it empties the whole queue at once instead of one
        		// page at a time.
        		if (messages.size == 0)
        		{
        			showIntro();
            		showRecords();
            		showStats();
           		}
        		else 
        		{
        			while (messages.size != 0) 
        				messages.removeEntry();
        		}
        	}
        	else if ((key & FIRE_PRESSED) != 0) 
        	{
        		// FIRE first dismisses messages. With none showing, it starts a new round after a
        		// finished one, recentres the map when the hero is inactive, or plays a move that
        		// spends a turn when playMove returns true.
        		if (messages.size > 0) 
        		{
        			if (!hero.animating) 
        				messages.removeEntries(renderer);
        		}
        		else 
        		if (!roundActive) 
        			initGame();
        		else if (!hero.active) 
        			renderer.updateCamera(hero);
        		else if (roundActive)
        			if (hero.playMove(random, dungeon, messages))
        				dungeon.advance(true, hero);
        	}
        }
    }

//*********************************************************************************************************************

    private void revealNeighbors() 
    {
    	//Left, Right, Up, Down
    	if (dungeon.revealLevel > 0 && !dungeon.tiles[hero.column][hero.row].visited) 
    	{
    		// Step 1, used when revealLevel is at least 1: a side facing a closed side of an
    		// already visited neighbour is closed too. The bounds checks keep the neighbour index
    		// inside the grid.
    		if (hero.column > 0 && dungeon.tiles[hero.column - 1][hero.row].visited && dungeon.tiles[hero.column - 1][hero.row].rightSide == 0) 
    		    dungeon.tiles[hero.column][hero.row].leftSide = 0;
    		if (hero.column < (dungeon.width - 1) && dungeon.tiles[hero.column + 1][hero.row].visited && dungeon.tiles[hero.column + 1][hero.row].leftSide == 0) 
    		    dungeon.tiles[hero.column][hero.row].rightSide = 0;
    		if (hero.row > 0 && dungeon.tiles[hero.column][hero.row - 1].visited && dungeon.tiles[hero.column][hero.row - 1].bottomSide == 0) 
    		    dungeon.tiles[hero.column][hero.row].topSide = 0;
    		if (hero.row < (dungeon.height - 1) && dungeon.tiles[hero.column][hero.row + 1].visited && dungeon.tiles[hero.column][hero.row + 1].topSide == 0) 
    			dungeon.tiles[hero.column][hero.row].bottomSide = 0;
    	}
    	// Close the sides that lie on the dungeon border
    	if ((dungeon.revealLevel > 1) && !dungeon.tiles[hero.column][hero.row].visited &&
    		(dungeon.tiles[hero.column][hero.row].tileKind != 2)) 
    	{
    		// Only runs at revealLevel 2 or 3, and skips tiles of kind 2, so their border sides
    		// keep their values.
    		if (hero.column == 0 && (dungeon.tiles[hero.column][hero.row].leftSide != 0)) 
    		    dungeon.tiles[hero.column][hero.row].leftSide = 0;
    		if (hero.column == (dungeon.width - 1) && (dungeon.tiles[hero.column][hero.row].rightSide != 0)) 
    			dungeon.tiles[hero.column][hero.row].rightSide = 0;
    		if (hero.row == 0 && (dungeon.tiles[hero.column][hero.row].topSide != 0)) 
    		    dungeon.tiles[hero.column][hero.row].topSide = 0;
    		if (hero.row == (dungeon.height - 1) && (dungeon.tiles[hero.column][hero.row].bottomSide != 0)) 
    			dungeon.tiles[hero.column][hero.row].bottomSide = 0;
    	}
    	// Open the sides that face an open side of a visited neighbour
    	if (dungeon.revealLevel == 3 && !dungeon.tiles[hero.column][hero.row].visited) 
    	{
    		// At level 3 only, a closed side is set to 1 when the visited neighbour's facing side
    		// is not 0. Sides that are already locked (2 or 3) are not touched because of the == 0
    		// test. Border sides stay closed, since no neighbour exists there.
    		if (hero.column > 0 && dungeon.tiles[hero.column - 1][hero.row].visited && dungeon.tiles[hero.column - 1][hero.row].rightSide != 0 && dungeon.tiles[hero.column][hero.row].leftSide == 0) 
    		    dungeon.tiles[hero.column][hero.row].leftSide = 1;
    		
    		if (hero.column < (dungeon.width - 1) && dungeon.tiles[hero.column + 1][hero.row].visited && dungeon.tiles[hero.column + 1][hero.row].leftSide != 0 && dungeon.tiles[hero.column][hero.row].rightSide == 0) 
    		    dungeon.tiles[hero.column][hero.row].rightSide = 1;
    		
    		if (hero.row > 0 && dungeon.tiles[hero.column][hero.row - 1].visited && dungeon.tiles[hero.column][hero.row - 1].bottomSide != 0 && dungeon.tiles[hero.column][hero.row].topSide == 0) 
    			dungeon.tiles[hero.column][hero.row].topSide = 1;
    		
    		if (hero.row < (dungeon.height - 1) && dungeon.tiles[hero.column][hero.row + 1].visited && dungeon.tiles[hero.column][hero.row + 1].topSide != 0 && dungeon.tiles[hero.column][hero.row].bottomSide == 0) 
    			dungeon.tiles[hero.column][hero.row].bottomSide = 1;
    	}
    }

//*********************************************************************************************************************

    private void updateTurn() 
    {
    	// A round ends when the hero's energy reaches 0 or dungeon.progress reaches dungeon.goal,
    	// checked before any movement this pass.
    	if (roundActive && ((hero.energy == 0) || (dungeon.progress >= dungeon.goal))) 
        {
            int place;
            // A win needs energy left and the hero standing on a kind 2 tile. Running out of turns
            // anywhere else, or running out of energy, counts as a loss.
            if (hero.energy > 0 && dungeon.tiles[hero.column][hero.row].tileKind == 2) 
            {
            	// Player Won
                messages.rollEvent(random, 51, hero.coins);
                // The win counters add the coins carried and the progress units used. These totals
                // are later saved by persistStats.
                gamesWon++;
                goldWon += hero.coins;
                turnsWon += dungeon.progress;
                // addRecord returns a place from 1 to 5 or -1. A win with zero coins never places,
                // because saveRecord refuses coins of 0 or less.
                if ((place = addRecord()) > 0) 
                    messages.addEntry(3, "New record at #" + place + " place!", "", "");
                // Elapsed time is added in whole seconds, with the remainder dropped.
                totalWonTime += (System.currentTimeMillis() - roundStartTime) / 1000;
            } 
            else 
            {
            	// Player Lost
                if (hero.energy == 0)
                	messages.rollEvent(random, 41, 1);
                else 
                	messages.rollEvent(random, 41, 2);
                
                // The loss counters mirror the win counters. The first rollEvent argument above
                // passes 1 or 2 depending on whether energy ran out.
                gamesLost++;
                goldLost += hero.coins;
                turnsLost += dungeon.progress;
                totalLostTime += (System.currentTimeMillis() - roundStartTime) / 1000;
            } 
            // The counters are saved first, so showStats, which reloads them from the store, shows
            // this round included.
            persistStats();
            showRecords();
            showStats();
            showFutureAdditions();
            // Clearing this blocks further moves. FIRE then starts a new round once the queued
            // pages have been dismissed.
            roundActive = false;
            return;
        }

    	int directionFacing;
        // The code treats a return of 1 to 4 as a finished move, with hero.column and hero.row
        // already on the new tile. The value names the direction moved: right, down, left or up.
        directionFacing = hero.advanceMove();
        switch (directionFacing) 
        {
            // Each case marks the tile just left with -1, -1. For example, after a move right (1),
            // the tile left is one column to the left.
            case 1:
                dungeon.tiles[hero.column - 1][hero.row].markCell(-1, -1);
                break;
            case 2:
                dungeon.tiles[hero.column][hero.row - 1].markCell(-1, -1);
                break;
            case 3:
                dungeon.tiles[hero.column + 1][hero.row].markCell(-1, -1);
                break;
            case 4:
                dungeon.tiles[hero.column][hero.row + 1].markCell(-1, -1);
                break;
        }
        // Any other return value skips the arrival logic, and only the markCell and camera update
        // at the end run.
        if (directionFacing >= 1 && directionFacing <= 4) 
        {
            boolean extraTurn = false;
            // Only an unvisited tile is scored, revealed and resolved. visited is set after the turn
            // costs below, so this runs once per tile.
            if (!dungeon.tiles[hero.column][hero.row].visited) 
            {
                // The score counts explored rooms. showIntro shows it and subtracts it from width
                // * height to get the unexplored count.
                dungeon.score++;
                // Reveal runs now because revealNeighbors only acts while the current tile is
                // unvisited.
                revealNeighbors();
                if (dungeon.tiles[hero.column][hero.row].tileKind == 3 &&
                    dungeon.tiles[hero.column][hero.row].stepCount < 0)
                	messages.rollEvent(random, 36, 1);
                else if (dungeon.tiles[hero.column][hero.row].tileKind == 3)
                	messages.rollEvent(random, 36, 2);
                // The tile's contents are resolved once, on the first entry, after the reveal has
                // adjusted its sides.
                hero.resolveCell(random, dungeon, false, messages);
            }
            // Leaving a tile of kind 4 may cost an extra turn
            int luckRoll = random.nextInt(100);
            // The tile left behind is the neighbour opposite the direction moved. If it is kind 4,
            // a roll below 50 costs one more turn, a 50 percent chance.
            if (directionFacing == 1 && dungeon.tiles[hero.column - 1][hero.row].tileKind == 4 && luckRoll < 50)
                extraTurn = true;
            else if (directionFacing == 2 && dungeon.tiles[hero.column][hero.row - 1].tileKind == 4 && luckRoll < 50)
            	extraTurn = true;
            else if (directionFacing == 3 && dungeon.tiles[hero.column + 1][hero.row].tileKind == 4 && luckRoll < 50)
            	extraTurn = true;
            else if (directionFacing == 4 && dungeon.tiles[hero.column][hero.row + 1].tileKind == 4 && luckRoll < 50)
            	extraTurn = true;
            
            if (extraTurn) 
            {
                // The extra turn is spent before the arrival tile's own cost below.
                dungeon.advance(true, hero);
                messages.rollEvent(random, 35, -1);
            }
            // Arriving on a tile of kind 0 or 3 costs advance(true, hero), and kind 4 costs one
            // such turn with a 50 percent chance of a second. Every other kind calls
            // advance(false, hero).
            if (dungeon.tiles[hero.column][hero.row].tileKind == 0 || 
            	dungeon.tiles[hero.column][hero.row].tileKind == 3) 
                dungeon.advance(true, hero);
            else if (dungeon.tiles[hero.column][hero.row].tileKind == 4) 
            {
                dungeon.advance(true, hero);
                if (random.nextInt(100) < 50) 
                {
                    dungeon.advance(true, hero);
                    messages.rollEvent(random, 35, -1);
                }
            } 
            else 
                dungeon.advance(false, hero);
            // Setting visited last makes the block above run once per tile, even if the hero comes
            // back later.
            dungeon.tiles[hero.column][hero.row].visited = true;
        }
        // Runs every pass. It updates the current tile with the hero's step values, even while no
        // move is in progress.
        dungeon.tiles[hero.column][hero.row].markCell(hero.stepX, hero.stepY);
        if (hero.active)
            renderer.updateCamera(hero);
    }

//*********************************************************************************************************************

    private void paint() 
    {
        // Clears the whole canvas to black so nothing from the last frame is left showing where
        // the renderer does not draw.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        renderer.render(graphics, hero, dungeon, messages);
        // Copies the off-screen buffer to the display. Without this call, nothing drawn this pass
        // would appear.
        flushGraphics();
    }

//*********************************************************************************************************************
    
    private void showIntro() 
    {
    	// The version comes from the MIDlet-Version property in the application's descriptor or
    	// manifest.
    	String version = midlet.getAppProperty("MIDlet-Version");
    	String date = "2008-04-24";
    	String credits = "by Example Studio";
    	
    	String websiteTitle = "Website & E-mail:";
    	String website = "adventure.studio.example";
    	String email = "team@studio.example";
        String heroCell = "Hero Info: "; 
        	   heroCell += "Location (" + hero.column + "," + hero.row + ")";
        String dungeonLevelInfo = "Level Info: ";
        	   dungeonLevelInfo += "Size " + dungeon.width + "x" + dungeon.height;
        // dungeon.goal is kept in tenths of a turn as counted here. For example, a goal of 600 is
        // shown as 60 turns.
        String turnsInfo = "Total turns until sunset: " + dungeon.goal/10;
        String exploredCellsInfo = "Explored rooms: " + dungeon.score;
        // For example, a 4 x 4 dungeon with a score of 5 shows 11 unexplored rooms.
        String unexploredCellsInfo = "Unexplored rooms: " + (dungeon.width*dungeon.height-dungeon.score);
 
        // The first page is added with a different first argument from the pages after it. The
        // final two pages are built from the current round's state.
        messages.addEntry(100, "The Adventure", "v" + version + " " + date, credits); 
        messages.addEntry(-1, websiteTitle, website, email);
        messages.addEntry(-1, "Any and all donations would", "be appreciated to help the", "development this game.");
        messages.addEntry(-1, "Credits: Alder-Lead Designer/", "Developer, Birch-Designer,", "Cedar-Graphics, Elm, Fir,");
        messages.addEntry(-1, "Hazel, Juniper…", "Check out the ReadMe.txt", "for more information.");
        messages.addEntry(-1, "Story: You are a renowned", "hero facing your most difficult", "challenge in your life…");
        messages.addEntry(0, "…The Cursed Castle!", "Only accessible on the", "longest day of the year.");
        messages.addEntry(7, "Avoid the deadly traps as", "you explore the catacombs", "but try to not get lost.");
        messages.addEntry(3, "Find wealth and locate the", "treasure chamber in the", "centre of the castle.");
        messages.addEntry(1, "Get out before the", "sun sets! You will not", "survive after nightfall.");
        messages.addEntry(12, "Directional keys:", "Moves hero or map.", "Open door/grates.");
        messages.addEntry(12, "Fire key:", "Search through rooms", "and remove popups.");
        messages.addEntry(12, "Game key A (7?):", "Zoom in your view.", "seven different settings.");
        messages.addEntry(12, "Game key B (9?):", "Toggle between moving", "hero or map.");
        messages.addEntry(12, "Game key C (*?)):", "Rest or drink potion", "when you are hurt.");
        messages.addEntry(12, "Game key D (#?):", "Show information about:", "story, hi-score & statistics.");
        messages.addEntry(-1, heroCell, "", dungeonLevelInfo);
        messages.addEntry(-1, turnsInfo, exploredCellsInfo, unexploredCellsInfo);
    }

    /**
     * Queued only after a round ends. Its last page tells the player to press fire, which the FIRE
     * branch answers by calling initGame.
     */
    private void showFutureAdditions()
    {
        messages.addEntry(-1, "Future additions: Inventory,", "Monsters & Fights, Stairs & Floors,", "Furnitures, Magic Items, Abilities,");
        messages.addEntry(-1, "Improved Graphics & Lights", "Sounds & Music, Multiplay,", "Quests, Minigames & Campaign");
        messages.addEntry(-1, "Donate if you want this!", "", "*** Press fire to restart ***");
    }

    /**
     * Ranks the finished round by coins per goal unit and inserts it into the table. It returns
     * the place (slot ID minus 1), or -1 when the round does not qualify or the save fails.
     */
    private int addRecord() 
    {
        boolean recordAdded;
        // Slots are scanned from the best one down, so the first slot the round beats is where it
        // goes.
        for (int i = 2; i <= recordSlots + 1; i++) 
        {
            loadRecord(i);
            // An empty slot reads as 0 turns and always qualifies when the goal is positive.
            // Otherwise both ratios are compared as integers times 100. For example, 30 coins over
            // goal 600 gives 5, which beats 40 gold over 1000 turns at 4.
            recordAdded = ((recordTurns == 0 && dungeon.goal > 0) || (dungeon.goal > 0) && (recordTurns > 0) && (hero.coins * 100 / dungeon.goal > recordGold * 100 / recordTurns));
            if (recordAdded) 
            {
                // Lower entries are moved down one slot, from the bottom up, so no entry is
                // overwritten before it has been copied. The old last entry is dropped.
                for (int j = recordSlots + 1; j > i; j--) 
                {
                    loadRecord(j - 1);
                    saveRecord(recordGold, recordTurns, recordStartTime, recordEndTime, j);
                }
                // The round is stored with dungeon.goal as its turns, and with the round's start
                // time and the current time.
                if (!saveRecord(hero.coins, dungeon.goal, roundStartTime, System.currentTimeMillis(), i))
                    return -1;
                return i - 1;
            }
        }
        // Reached when the round beats none of the five stored entries.
        return -1;
    }

    /**
     * Adds one page per stored record. Slots that cannot be read, or that hold 0 turns, are
     * skipped.
     */
    private void showRecords() 
    {
        boolean showRecord;
        for (int i = 2; i <= recordSlots + 1; i++) 
        {
            showRecord = loadRecord(i);
            if (showRecord && recordTurns > 0) 
            {
                // The age of the record is in minutes. Under 120 it is shown as minutes, under
                // 2880 as hours, otherwise as days. For example, 3000 minutes shows as 2 days.
                int lastPlayed = (int) ((System.currentTimeMillis() - recordEndTime) / (1000 * 60));
                String lastPlayedUnit = " min ago.";
                if (lastPlayed < 120) 
                {
                    lastPlayedUnit = " min ago.";
                } 
                else 
                if (lastPlayed < 2880)
                {
                    lastPlayed /= 60;
                    lastPlayedUnit = " hrs ago.";
                } 
                else 
                {
                    lastPlayed /= 1440;
                    lastPlayedUnit = " days ago.";
                }
                // The length of the round is in seconds. Under 120 it is shown as seconds, under
                // 7200 as minutes, otherwise as hours.
                int lengthOfRound = (int) ((recordEndTime - recordStartTime) / 1000);
                String lengthOfRoundUnit = " sec, ";
                if (lengthOfRound < 120) 
                { 		 
                    lengthOfRoundUnit = " sec, ";  
                } 
                else 
                if (lengthOfRound < 7200) 
                {
                    lengthOfRound /= 60;
                    lengthOfRoundUnit = " min, ";    
                } 
                else 
                {
                    lengthOfRound /= 3600;
                    lengthOfRoundUnit = " hrs, ";   
                }
                int positionNumber = i - 1;
                // Gold per turn, truncated to two decimals. For example, 40 gold over 1000 units
                // gives 4000 / 100 = 40, shown as 0.4.
                double profitRecord = recordGold * 100 / (recordTurns / 10) / 100.0;
                String positionNumberInfo = "Record " + positionNumber + ": " + profitRecord + "g/t";
                String recordInfo = recordGold + " gold in " + recordTurns / 10 + " turns.";
                String timePlayedInfo = "Played " + lengthOfRound + lengthOfRoundUnit + lastPlayed + lastPlayedUnit;
                messages.addEntry(3, 
                		positionNumberInfo, 
                		recordInfo,  
                		timePlayedInfo);
            }
        }
    }

    /**
     * Reads slot idRecord into the record scratch fields. It returns false with gold, turns and
     * end time set to 0 when there is no store or the read fails.
     */
    private boolean loadRecord(int idRecord) 
    {
        recordGold = 0;
        recordTurns = 0;
        recordEndTime = 0;
        if (recordStore == null)
            return false;
        try 
        {
            // The layout must match saveRecord: int gold, int turns, long start, long end.
            byte[] record = recordStore.getRecord(idRecord);
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream gamePack = new DataInputStream(bais);
            recordGold = gamePack.readInt();
            recordTurns = gamePack.readInt();
            recordStartTime = gamePack.readLong();
            recordEndTime = gamePack.readLong();
            gamePack.close();
            return true;
        } 
        catch (RecordStoreException rse) {} 
        catch (IOException ioe){}
        // A missing record ID and a short record both land here.
        return false;
    }

    /**
     * Packs one table entry and writes it into slot idRecord. It returns false for no store, 0 or
     * fewer coins, or any store or stream error.
     */
    private boolean saveRecord(int coins, int turns, long startTime, long endTime, int idRecord) 
    {
        if (coins <= 0 || recordStore == null) 
        {
        	return false;
        }
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        DataOutputStream gamePack = new DataOutputStream(boas);
        try 
        {
            gamePack.writeInt(coins);
            gamePack.writeInt(turns);
            gamePack.writeLong(startTime);
            gamePack.writeLong(endTime);
            gamePack.close();
            byte[] record = boas.toByteArray();
            // Record IDs are never deleted here, so they run from 1 with no gaps. A count below
            // idRecord means the slot does not exist yet, and addRecord creates it under the
            // store's next ID.
            if (recordStore.getNumRecords() < idRecord) 
            {
                recordStore.addRecord(record, 0, record.length);
            } 
            else 
            {
                 recordStore.setRecord(idRecord, record, 0, record.length);
            }
            return true;
        } 
        catch (RecordStoreException rse) {} 
        catch (IOException ioe) {}
        return false;
    }

    /**
     * Reads the lifetime counters from record 1, using the same field order as saveStats.
     */
    private boolean loadStats() 
    {
        // Without a store the counters in memory are kept.
        if (recordStore == null)
            return false;
        // Only the three game counts are cleared before the read. If record 1 cannot be read, the
        // gold, turn and time totals keep their current values.
        gamesStarted = 0;
        gamesWon = 0;
        gamesLost = 0;
        try 
        {
            // Record 1 is assumed to hold the statistics, which startSession writes before any
            // record slot is created.
            byte[] record = recordStore.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream gamePack = new DataInputStream(bais);
            gamesStarted = gamePack.readInt();
            gamesWon = gamePack.readInt();
            gamesLost = gamePack.readInt();
            goldWon = gamePack.readInt();
            goldLost = gamePack.readInt();
            turnsWon = gamePack.readInt();
            turnsLost = gamePack.readInt();
            totalWonTime = gamePack.readLong();
            totalLostTime = gamePack.readLong();
            gamePack.close();
            return true;
        } 
        catch (RecordStoreException rse) 
        {
        } 
        catch (IOException ioe) 
        { 
        }
        return false;
    }

    /**
     * Writes every lifetime counter to record 1. It returns false when there is no store or a
     * write fails.
     */
    private boolean saveStats() 
    {
        if (recordStore == null)
            return false;
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        DataOutputStream gamePack = new DataOutputStream(boas);
        try 
        {
            gamePack.writeInt(gamesStarted);
            gamePack.writeInt(gamesWon);
            gamePack.writeInt(gamesLost);
            gamePack.writeInt(goldWon);
            gamePack.writeInt(goldLost);
            gamePack.writeInt(turnsWon);
            gamePack.writeInt(turnsLost);
            gamePack.writeLong(totalWonTime);
            gamePack.writeLong(totalLostTime);
            gamePack.close();
            byte[] record = boas.toByteArray();
            // A next ID of 1 means the store is empty, so adding creates record 1. Otherwise
            // record 1 is overwritten in place.
            if (recordStore.getNextRecordID() == 1) 
            {
                recordStore.addRecord(record, 0, record.length);
            }
            else 
            {
                recordStore.setRecord(1, record, 0, record.length);
            }
            return true;
        } 
        catch (RecordStoreException rse) 
        { 
        } 
        catch (IOException ioe) 
        { 
        }
        return false;
    }

    /**
     * Stamps the round's start time, reloads the counters, and saves gamesStarted increased by 1.
     */
    private void startSession() 
    {
        roundStartTime = System.currentTimeMillis();
        loadStats();
        // With no stored count, a zeroed statistics record is written first, before the
        // incremented one.
        if (gamesStarted == 0) 
        	saveStats();
        gamesStarted++;
        saveStats();
    }

    /**
     * Called when a round ends, after the win or loss counters have been updated.
     */
    private void persistStats() 
    {
        saveStats();
    }

    private void showStats() 
    {
        // Reloads the counters from the store, if one is open, overwriting the ones in memory.
        loadStats();
        // Every ratio below uses integer division before any conversion to double, so results are
        // truncated.
        int goldTotal = goldWon + goldLost;
        int goldWonPercent = 0;
        int goldLostPercent = 0;
        int turnsTotal = (turnsWon + turnsLost) / 10;
        int turnsWonPercent = 0;
        int turnsLostPercent = 0;
        // gamesStarted is at least 1 here, since startSession has already counted the current
        // round.
        int gamesWonPercent = gamesWon * 100 / gamesStarted;
        int gamesLostPercent = gamesLost * 100 / gamesStarted;
        // Rounds started but not yet won or lost, which includes the one in progress. For example,
        // 10 started, 3 won and 5 lost gives 2 stopped, or 20 percent.
        int gamesStopped = gamesStarted - gamesWon - gamesLost;
        int gamesStoppedPercent = gamesStopped * 100 / gamesStarted;
        double avgAllPerTurn = 0;
        double avgWonPerTurn = 0;
        double avgLostPerTurn = 0;
        if (goldTotal > 0) 
        {
            goldWonPercent = goldWon * 100 / goldTotal;
            goldLostPercent = goldLost * 100 / goldTotal;
        }
        if (turnsTotal > 0) 
        {
            // turnsTotal is already divided by 10, so multiplying by 10 gives a percentage. For
            // example, 300 won and 700 lost units give a total of 100 and 30 percent won.
            turnsWonPercent = turnsWon * 10 / turnsTotal;
            turnsLostPercent = turnsLost * 10 / turnsTotal;
            // For example, 250 gold over 100 turns gives 25000 / 100 = 250, shown as 2.5.
            avgAllPerTurn = goldTotal * 100 / turnsTotal / 100.0;
        }
        if (turnsWon > 0) 
        { 
        	// The won and lost averages convert their units to turns the same way showRecords
        	// does.
        	avgWonPerTurn = goldWon * 100 / (turnsWon / 10) / 100.0;
        }
        if (turnsLost > 0) 
        { 
        	avgLostPerTurn = goldLost * 100 / (turnsLost / 10) / 100.0;
        }
        String gamesStartedInfoLine1 = "Started: " + gamesStarted + ", stoped: " + gamesStopped + " (" + gamesStoppedPercent + "%)";
        String gamesStartedInfoLine2 = "Won: " + gamesWon + " (" + gamesWonPercent + "%)";
        String gamesStartedInfoLine3 = "Lost: " + gamesLost + " (" + gamesLostPercent + "%)";
        messages.addEntry(14, 
        		gamesStartedInfoLine1,
        		gamesStartedInfoLine2,
                gamesStartedInfoLine3);
        
        String goldTotalInfoLine1 = "Total gold: " + goldTotal;
        String goldTotalInfoLine2 = "Won: " + goldWon + " (" + goldWonPercent + "%)";
        String goldTotalInfoLine3 = "Lost: " + goldLost + " (" + goldLostPercent + "%)";
        messages.addEntry(14, 
        		goldTotalInfoLine1, 
        		goldTotalInfoLine2, 
        		goldTotalInfoLine3);
        
        String turnsTotalInfoLine1 = "Total turns: " + turnsTotal;
        String turnsTotalInfoLine2 = "Won: " + turnsWon / 10 + " (" + turnsWonPercent + "%)";
        String turnsTotalInfoLine3 = "Lost: " + (turnsLost / 10) + " (" + turnsLostPercent + "%)";
        messages.addEntry(14, 
        		turnsTotalInfoLine1, 
        		turnsTotalInfoLine2, 
        		turnsTotalInfoLine3);
        
        String avgTotalInfoLine1 = "Total: " + avgAllPerTurn + " gold/turn";
        String avgTotalInfoLine2 = "Won: " + avgWonPerTurn + " gold/turn";
        String avgTotalInfoLine3 = "Lost: " + avgLostPerTurn + " gold/turn";
        messages.addEntry(14, 
        		avgTotalInfoLine1, 
        		avgTotalInfoLine2, 
        		avgTotalInfoLine3);
        
        // Both totals are in whole seconds, so the sum is shown as seconds without any unit
        // conversion.
        long totalTimePlayed = totalWonTime + totalLostTime;

        String totalTimeInfoLine1 = "Total time: " + totalTimePlayed + "s";
        String totalTimeInfoLine2 = "Won: " + totalWonTime + "s";
        String totalTimeInfoLine3 = "Lost: " + totalLostTime + "s";
        messages.addEntry(14, 
        		totalTimeInfoLine1, 
        		totalTimeInfoLine2, 
        		totalTimeInfoLine3);
    }
}
