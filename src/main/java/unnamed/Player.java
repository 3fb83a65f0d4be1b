package unnamed;

import java.util.Random;

/**
 * Tracks all player state: resources (coins, keys, potions, poison), energy,
 * position, and movement animation. Provides the player action API that handles
 * item usage, healing, and tile interaction during gameplay.
 */
public final class Player {

    public boolean animating = false;
    public boolean active = true;
    public int coins = 0;
    private int maxCoins = 9999;

    public int keys = 0;
    private int maxKeys = 9;

    public int potions = 0;
    private int maxPotions = 9;

    public int maxEnergy = 10;
    /**
     * maxEnergy is declared first, so energy starts at 10. Changing maxEnergy later does not
     * change energy.
     */
    public int energy = maxEnergy;

    public int poison = 0;

    /**
     * Sub-step position inside a cell, from 0 to 4. A value of 2 is the cell centre, where every
     * move starts and ends.
     */
    public int stepX = 2;
    public int stepY = 2;
    /**
     * Direction codes: 1 East, 2 South, 3 West, 4 North, as used by advanceMove.
     */
    private int moveDirection = 4;

    public int column = 0;
    public int row = 0;

    public final void addPoison( int amount )
    {
       poison += amount;
       
       if( poison < 0 )
       {
          poison = 0;
       }
    }
    
    private void heal( int amount )
    {
       energy += amount;

       if( energy < 0 )
       {
          energy = 0;
       }
       else if( energy > maxEnergy )
       {
          energy = maxEnergy;
       }
    }
    
    /**
     * A negative amount heals. Both bounds are clamped just as in heal.
     */
    public final void takeDamage( int amount )
    {
       energy -= amount;
       
       if( energy < 0 )
       {
          energy = 0;
       }
       else if( energy > maxEnergy )
       {
          energy = maxEnergy;
       }
    }
    
    /**
     * Never negative while energy stays clamped to maxEnergy.
     */
    public final int missingEnergy()
    {
       return maxEnergy - energy;
    }

    /**
     * Rests to regain energy. When at least 4 energy is missing or poison is 6 or
     * more, a potion is drunk to heal if one is available; otherwise a random heal of
     * 0 to 2 energy is rolled, with better odds when bonus is 2.
     * @return true if a random heal was rolled, false otherwise
     */
    public final boolean act( Random theRNG, EventGenerator events, int bonus )
    {
       int roll;
       
       // Nothing happens, and no event is raised, when energy is full, a move is animating, or the
       // player is inactive.
       if( energy >= maxEnergy || animating || !active )
       {
          return false;
       }
       else if( missingEnergy() >= 4 || poison >= 6)
       {
          roll = drinkPotion( theRNG );
          // -99 means no potion was available. The method then falls through to the ordinary random
          // roll below.
          if( roll != -99 )
          {
             events.rollEvent( theRNG, 31, roll);
             
             return false;
          }
       }
       // With bonus 2 the odds are 25% for +2, 50% for +1 and 25% for nothing. Any other bonus
       // gives 17% for +2, 33% for +1 and 50% for nothing.
       roll = theRNG.nextInt( 100 );
       
       if( bonus == 2 && roll < 25 )
       {
          events.rollEvent( theRNG, 33, 2);
          
          heal( 2 );
       }
       else if( bonus == 2 && roll < 75 )
       {
          events.rollEvent( theRNG, 33, 1);
          
          heal( 1 );
       }
       else if( roll < 17 )
       {
          events.rollEvent( theRNG, 33, 2);
          
          heal( 2 );
       }
       else if( roll < 50 )
       {
          events.rollEvent( theRNG, 33, 1);
          
          heal( 1 );
       }
       else
       {
          events.rollEvent( theRNG, 33, 0);
       }
       
       return true;
    }

    public final void addCoins(int xtraCoins) {
        coins += xtraCoins;

        if( coins < 0 )
       {
          coins = 0;
       }
       else if( coins > maxCoins )
       {
          coins = maxCoins;
       }
    }

    public final void addKey() {
        keys++;

        if (keys>maxKeys) {keys=maxKeys;}
    }
    public final void useKey() {
        keys--;

        if (keys<0) {keys=0;}
    }

    public final void addPotion() {
        potions++;

        if (potions>maxPotions) {potions=maxPotions;}
    }

    private int drinkPotion(Random theRNG)
    {
       int amount;

       if( potions > 0 && !animating && active )
        {
          potions--;
          // Heals 3 to 6. The poison loss rounds down, so poison 7 loses 3 and keeps 4.
          amount = theRNG.nextInt( 4 ) + 3;
          heal( amount );
          addPoison( -(poison/2));

          return amount;
        }
       else
       {
          return -99;
       }
    }

    public final void toggleActive()
    {
        if( active )
        {
            active = false;
        }
        else
        {
            active = true;
        }
    }

    public final void setMoveDirection( int dir )
    {
        // Input is ignored while a move is running. Codes outside 1 to 4 are also ignored, so
        // moveDirection stays in that range.
        if( !animating )
        {
            // start the move animation
            if(dir >= 1 && dir <= 4)
            {
                moveDirection = dir;
                animating = true;
            }
        }
    }

    // Advances the player's sub-step animation. Returns the direction when a
    // full cell move completes (1=East, 2=South, 3=West, 4=North), or -1 otherwise.
    public final int advanceMove()
    {
        // A move from the centre takes five calls. For example, stepX goes 3, 4, wraps to 0 (the
        // column changes and the direction is returned), then 1, and stops at 2.
        int pos = -1;

        if(animating)
        {
            if(moveDirection == 1)  // Moving East
            {
                stepX ++;

                if( stepX > 4 )
                {
                    stepX = 0;
                    column ++;
                    pos = 1;
               }
            }
            else if(moveDirection == 2)  // Moving South
            {
                stepY ++;

                if(stepY > 4)
                {
                    stepY = 0;
                    row ++;
                    pos = 2;
                }
            }
            else if(moveDirection == 3)  // Moving West
            {
                stepX --;

                if(stepX < 0)
                {
                    stepX = 4;
                    column --;
                    pos = 3;
                }
            }
            else if(moveDirection == 4)  // Moving North
            {
                stepY --;

                if(stepY < 0)
                {
                    stepY = 4;
                    row --;
                    pos = 4;
                }
            }

            // Stop animation when we've reached the center of the current cell
            if(stepX == 2 && stepY == 2)
            {
                animating = false;
            }
        }

        return pos;
    }

    /**
     * Draws a piece from the current cell. Direction pieces (1-4) open the facing
     * side of a marked neighbouring cell; afterwards the current cell is searched
     * for rewards.
     * @return false while moving or when no piece could be drawn, true otherwise
     */
    public final boolean playMove(Random theRNG, Dungeon dungeon, EventGenerator events)
    {
        if(animating)
        {
            return false;  // Already moving
        }

        int piece = dungeon.tiles[column][row].drawPiece(theRNG);

        if(piece == -1)
        {
            return false;  // No piece available
        }

        // Pieces 1 to 4 are direction pieces. Values above 4 skip the opening logic and can raise
        // event 38 below.
        if(piece >=1 && piece <=4)
       {
          events.rollEvent( theRNG, 21, -1);
       }

        // Open the facing side of the neighbouring cell in the piece's direction
        if(piece == 1 && column < (dungeon.width-1)
           && dungeon.tiles[column+1][row].visited
           && dungeon.tiles[column+1][row].leftSide == 0)
        {
            dungeon.tiles[column+1][row].leftSide = 1;
            dungeon.tiles[column+1][row].markCell(-1, -1);
        }

        else if(piece == 2 && row < (dungeon.height-1)
            && dungeon.tiles[column][row+1].visited
            && dungeon.tiles[column][row+1].topSide == 0)
        {
            dungeon.tiles[column][row+1].topSide = 1;
            dungeon.tiles[column][row+1].markCell(-1, -1);
        }

        else if(piece == 3 && column > 0
            && dungeon.tiles[column-1][row].visited
            && dungeon.tiles[column-1][row].rightSide == 0)
        {
            dungeon.tiles[column-1][row].rightSide = 1;
            dungeon.tiles[column-1][row].markCell(-1, -1);
        }

        else if(piece == 4 && row > 0
            && dungeon.tiles[column][row-1].visited
            && dungeon.tiles[column][row-1].bottomSide == 0)
        {
            dungeon.tiles[column][row-1].bottomSide = 1;
            dungeon.tiles[column][row-1].markCell(-1, -1);
        }

        // Clear a side flag of the current cell when it is at the map edge
        if(piece == 1 && column == (dungeon.width-1))
        {
            dungeon.tiles[column][row].rightSide = 0;
        }
        else if(piece == 2 && row == (dungeon.height-1))
        {
            dungeon.tiles[column][row].bottomSide = 0;
        }
        else if(piece == 3 && column == 0)
        {
            dungeon.tiles[column][row].leftSide = 0;
        }
        else if(piece == 4 && row == 0)
        {
            dungeon.tiles[column][row].topSide = 0;
        }

        // Search the current cell for rewards
        boolean found = resolveCell( theRNG, dungeon, true, events );
        
        // Runs only when the search found nothing and the piece was not a direction piece. The
        // thresholds below match HudRenderer's centre marker.
        if( !found && piece > 4 )
        {
           int kind = dungeon.tiles[column][row].tileKind;
           int steps = dungeon.tiles[column][row].stepCount;
           
           if( ( ( kind == 1 || kind == 2 ) && steps < 1 ) ||
             ( kind == 0 && steps < 2 ) || 
             ( ( kind == 3 || kind == 4 ) && steps < 5 ) )
          {
             events.rollEvent( theRNG, 38, 1 );
          }
          else
          {
             events.rollEvent( theRNG, 38, 2 );
          }
        }

        return true;
    }
    
   /**
    * Rolls for rewards and traps on the player's current cell, with odds
    * depending on the cell kind and on searching. Cells of kind 2 give nothing.
    * @return false only when searching is set and nothing was found, true otherwise
    */
    public final boolean resolveCell(Random theRNG, Dungeon dungeon, boolean searching, EventGenerator events)
    {
      boolean didReward = false;
      boolean didTrap = false;
         // Check cell contents and add resources
        if( dungeon.tiles[column][row].tileKind == 3)
        {
            didReward = Dungeon.rollRewards( theRNG, this, 3, 3, events );
            didTrap = Dungeon.rollTrap( theRNG, this, 3, 25, events );
        }
        else if( dungeon.tiles[column][row].tileKind != 2 && !searching )
        {
            didReward = Dungeon.rollRewards( theRNG, this, 1, 1, events );
            didTrap = Dungeon.rollTrap( theRNG, this, 1, 1, events );
        }
        else if( dungeon.tiles[column][row].tileKind != 2 )
        {
            didReward = Dungeon.rollRewards( theRNG, this, 2, 2, events );
            didTrap = Dungeon.rollTrap( theRNG, this, 2, 1, events );
        }

      if( !didReward && !didTrap && searching )
       {
          return false;
       }
       else
       {
          return true;
       }
    }

}
