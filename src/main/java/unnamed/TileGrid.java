package unnamed;

import java.util.Random;

/**
 * Holds one dungeon tile as a 5x5 grid of art indexes, read as grid[x][y] with x from the left and
 * y from the top, so grid[4][2] is the middle of the right edge. Every field change must be
 * followed by markCell to keep grid in step.
 */
final public class TileGrid {

  // builds the initial layout
public TileGrid(){
  // visited starts false, so this fills every cell with 4.
  markCell( -1, -1 ) ;
} // defaults


// sets all fields at once, then rebuilds the layout
public final void setState( int kind, int right, int bottom, int left, int top, boolean isVisited, int steps ){
// A kind other than the five tile kinds gets the all-wall layout with nothing added.
tileKind = kind ;
rightSide = right ;
bottomSide = bottom ;
leftSide = left ;
topSide = top ;
visited = isVisited ;
stepCount = steps ;
// mark it...
markCell( -1, -1 ) ;
} // end setState


 // the kinds of tile
final private static int MAZE = 0 ;
final private static int EVENT = 1 ;
final private static int SHRINE = 2 ;
final private static int CHAMBER = 3 ;
final private static int JUNK_HEAP = 4 ;
  // for png and layout control
 public int tileKind = MAZE ;

  // the door on each side, 0 while no door has been placed there
 final private static int NONE_DOOR = 1 ;
 final private static int OPEN_DOOR = 2 ;
 final private static int LOCKED_DOOR = 3 ;
 /**
  * generate and drawPiece treat only 0 as a free side, so NONE_DOOR counts as a placed side.
  */
 public int rightSide = NONE_DOOR ;
 public int bottomSide = NONE_DOOR ;
 public int leftSide = NONE_DOOR ;
 public int topSide = NONE_DOOR ;

  // while false the whole grid shows the hidden tile
 public boolean visited = false ;

  // how many steps have been taken on this tile
 public int stepCount = 0 ;

  // set up the markers for terrain and doors
public int[][] grid = new int[5][5] ;

 // rebuilds the layout, then highlights the cell at x, y if it lies on the grid
 public final void markCell( int x, int y ){
  // A hidden tile returns here before the highlight step, so x and y are ignored while visited is
  // false.
  if( !visited ){
    // paint the hidden tiles
 for( int i = 0; i < 5; i++)
  for( int j = 0; j < 5; j++)
    grid[i][j] = 4 ;
    return ;
  }
 // A shrine gets a wall on each side whose value is not NONE_DOOR, a side still at 0 included.
 // Corners shared by two walls stay 3 whichever side writes last.
 if( tileKind == SHRINE ){
  // rewrite the ground tiles
  for( int i = 0; i < 5; i++)
   for( int j = 0; j < 5; j++)
    grid[i][j] = 1 ;
    // change the edge tiles as per doors
     // right
     if( rightSide != NONE_DOOR ){
       // Left and right door art uses 6 for open and 8 for locked; top and bottom use 5 and 7.
       grid[ 4 ][ 0 ] = 3 ;
       grid[ 4 ][ 1 ] = 3 ;
       grid[ 4 ][ 2 ] = 3 ;
       grid[ 4 ][ 3 ] = 3 ;
       grid[ 4 ][ 4 ] = 3 ;
       // add a door graphic to the right wall
       if( rightSide == OPEN_DOOR )
         grid[ 4 ][ 2 ] = 6 ;
        else if( rightSide == LOCKED_DOOR )
         grid[ 4 ][ 2 ] = 8 ;
     }
    // mark the bottom edge
    if( bottomSide != NONE_DOOR ){
      grid[ 0 ][ 4 ] = 3 ;
      grid[ 1 ][ 4 ] = 3 ;
      grid[ 2 ][ 4 ] = 3 ;
      grid[ 3 ][ 4 ] = 3 ;
      grid[ 4 ][ 4 ] = 3 ;
      // add a door graphic to the bottom wall
      if( bottomSide == OPEN_DOOR )
        grid[ 2 ][ 4 ] = 5 ;
       else if( bottomSide == LOCKED_DOOR )
        grid[ 2 ][ 4 ] = 7 ;
    }
     // left
     if( leftSide != NONE_DOOR ){
       grid[ 0 ][ 0 ] = 3 ;
       grid[ 0 ][ 1 ] = 3 ;
       grid[ 0 ][ 2 ] = 3 ;
       grid[ 0 ][ 3 ] = 3 ;
       grid[ 0 ][ 4 ] = 3 ;
       // add a door graphic to the left wall
       if( leftSide == OPEN_DOOR )
         grid[ 0 ][ 2 ] = 6 ;
        else if( leftSide == LOCKED_DOOR )
         grid[ 0 ][ 2 ] = 8 ;
     }
     // top
     if( topSide != NONE_DOOR ){
       grid[ 0 ][ 0 ] = 3 ;
       grid[ 1 ][ 0 ] = 3 ;
       grid[ 2 ][ 0 ] = 3 ;
       grid[ 3 ][ 0 ] = 3 ;
       grid[ 4 ][ 0 ] = 3 ;
       // add a door graphic to the top wall
        if( topSide == OPEN_DOOR )
         grid[ 2 ][ 0 ] = 5 ;
        else if( topSide == LOCKED_DOOR )
         grid[ 2 ][ 0 ] = 7 ;
     }
  } // end if 'shrine' before painting
   else {
    // fill everything with wall tiles
     grid[0][0] = 3 ;
     grid[1][0] = 3 ;
     grid[2][0] = 3 ;
     grid[3][0] = 3 ;
     grid[4][0] = 3 ;
     grid[0][1] = 3 ;
     grid[1][1] = 3 ;
     grid[2][1] = 3 ;
     grid[3][1] = 3 ;
     grid[4][1] = 3 ;
     grid[0][2] = 3 ;
     grid[1][2] = 3 ;
     grid[2][2] = 3 ;
     grid[3][2] = 3 ;
     grid[4][2] = 3 ;
     grid[0][3] = 3 ;
     grid[1][3] = 3 ;
     grid[2][3] = 3 ;
     grid[3][3] = 3 ;
     grid[4][3] = 3 ;
     grid[0][4] = 3 ;
     grid[1][4] = 3 ;
     grid[2][4] = 3 ;
     grid[3][4] = 3 ;
     grid[4][4] = 3 ;
   }

   // Only EVENT and SHRINE pass this test, and only EVENT adds anything, so a shrine keeps the
   // walls and door art drawn above.
   if( ( tileKind != MAZE )&&( tileKind != CHAMBER )&&( tileKind != JUNK_HEAP ) ){
     // an event tile draws paths from the center out to each door
     if( tileKind == EVENT ){
       grid[ 2 ][ 2 ] = 14 ;
       // A side still at 0 fails this test, stays wall 3 and gets no path toward it.
       if( rightSide > 0 ){
         grid[ 3 ][ 2 ] = 14 ;
         if( rightSide == NONE_DOOR )
           grid[ 4 ][ 2 ] = 14 ;
         else if( rightSide == OPEN_DOOR )
           grid[ 4 ][ 2 ] = 6 ;
         else if( rightSide == LOCKED_DOOR )
           grid[ 4 ][ 2 ] = 8 ;
       }
       if( bottomSide > 0 ){
         grid[ 2 ][ 3 ] = 14 ;
         if( bottomSide == NONE_DOOR )
           grid[ 2 ][ 4 ] = 14 ;
         else if( bottomSide == OPEN_DOOR )
           grid[ 2 ][ 4 ] = 5 ;
         else if( bottomSide == LOCKED_DOOR )
           grid[ 2 ][ 4 ] = 7 ;
       }
       if( leftSide > 0 ){
         if( leftSide == NONE_DOOR )
           grid[ 0 ][ 2 ] = 14 ;
         else if( leftSide == OPEN_DOOR )
           grid[ 0 ][ 2 ] = 6 ;
         else if( leftSide == LOCKED_DOOR )
           grid[ 0 ][ 2 ] = 8 ;
         grid[ 1 ][ 2 ] = 14 ;
       }
       if( topSide > 0 ){
         if( topSide == NONE_DOOR )
           grid[ 2 ][ 0 ] = 14 ;
         else if( topSide == OPEN_DOOR )
           grid[ 2 ][ 0 ] = 5 ;
         else if( topSide == LOCKED_DOOR )
           grid[ 2 ][ 0 ] = 7 ;
         grid[ 2 ][ 1 ] = 14 ;
       }
       // Marker 16 replaces path 14 at the centre until the event tile takes its one step.
       if( stepCount == 0 ){
          // mark it as ready
          grid[ 2 ][ 2 ] = 16 ;
       }
     }
   } else {
     if( tileKind == MAZE ) {
       // the room has a floor tile on the inside of it
       grid[1][1] = 0 ;
       grid[2][1] = 0 ;
       grid[3][1] = 0 ;
       grid[1][2] = 0 ;
       grid[2][2] = 0 ;
       grid[3][2] = 0 ;
       grid[1][3] = 0 ;
       grid[2][3] = 0 ;
       grid[3][3] = 0 ;
     }
     else if( tileKind == CHAMBER ) {
       // Only a negative stepCount gets the full block of 12; every count from 0 up gets the
       // corner pattern.
       if( stepCount >= 0 ){
         grid[1][1] = 12 ;
         grid[2][1] = 0 ;
         grid[3][1] = 12 ;
         grid[1][2] = 0 ;
         grid[2][2] = 0 ;
         grid[3][2] = 0 ;
         grid[1][3] = 12 ;
         grid[2][3] = 0 ;
         grid[3][3] = 12 ;
       } else {
         grid[1][1] = 12 ;
         grid[2][1] = 12 ;
         grid[3][1] = 12 ;
         grid[1][2] = 12 ;
         grid[2][2] = 12 ;
         grid[3][2] = 12 ;
         grid[1][3] = 12 ;
         grid[2][3] = 12 ;
         grid[3][3] = 12 ;
       }
     }
     else {
       grid[1][1] = 11 ;
       grid[2][1] = 11 ;
       grid[3][1] = 11 ;
       grid[1][2] = 11 ;
       grid[2][2] = 0 ;
       grid[3][2] = 11 ;
       grid[1][3] = 11 ;
       grid[2][3] = 11 ;
       grid[3][3] = 11 ;
     }

    // draw up the door links
    if( rightSide == NONE_DOOR ){
      grid[4][2] = 14 ;
    } else if( rightSide == OPEN_DOOR ){
      grid[4][2] = 6 ;
    } else if( rightSide == LOCKED_DOOR ){
      grid[4][2] = 8 ;
    }
      if( bottomSide == NONE_DOOR ){
        grid[2][4] = 14 ;
      } else if( bottomSide == OPEN_DOOR ){
        grid[2][4] = 5 ;
      } else if( bottomSide == LOCKED_DOOR ){
        grid[2][4] = 7 ;
      }
    if( leftSide == NONE_DOOR ){
      grid[0][2] = 14 ;
    } else if( leftSide == OPEN_DOOR ){
      grid[0][2] = 6 ;
    } else if( leftSide == LOCKED_DOOR ){
      grid[0][2] = 8 ;
    }
     if( topSide == NONE_DOOR ){
      grid[2][0] = 14 ;
    } else if( topSide == OPEN_DOOR ){
      grid[2][0] = 5 ;
    } else if( topSide == LOCKED_DOOR ){
      grid[2][0] = 7 ;
    }

     // mark the center while the tile still has steps left
     if( ( ( tileKind == MAZE )&&( stepCount < 2 ) )||( ( tileKind == JUNK_HEAP )&&( stepCount < 5 ) ) ){
       grid[ 2 ][ 2 ] = 13 ;
     }
   } // end if( non-shrines ) that paint doors too

// negative or off-grid coordinates mark nothing
 if( ( x >= 0 )&&( x < 5 )&&( y >= 0 )&&( y < 5 ) ){
 // swap the cell for its highlighted artwork
 switch( grid[x][y] ){
   // Floors 0, 11, 12 and 13 become 9, and ground 1 becomes 10; path 14, walls, doors and 16 all
   // become 15.
   case 0 :
   case 11 :
   case 12 :
   case 13 :
    grid[x][y] = 9 ;
    return ;
   case 1 :
    grid[x][y] = 10 ;
    return ;
   case 14 :
    grid[x][y] = 15 ;
    return ;
   default:
    grid[x][y] = 15 ;
    break ;
 }
 }
} // end markCell

// advances the step count and may place a new door on a free side;
// returns the side used (1 right, 2 bottom, 3 left, 4 top), 10 if none, or -1 if the tile takes no more steps
public final int drawPiece( Random rand ){
// Steps allowed: EVENT and SHRINE take one, MAZE two, CHAMBER and JUNK_HEAP five. Once they are used up
// the method returns -1 before any roll and without rebuilding grid.
if( ( ( tileKind != EVENT ) && ( tileKind != SHRINE ) ) || ( stepCount != 0 ) ){
 if( ( tileKind == MAZE )&&( stepCount < 2 ) ){
    stepCount++ ; // just increment the stepcount
  } else {
   if( ( ( tileKind != CHAMBER )&&( tileKind != JUNK_HEAP ) )||( stepCount >= 5 ) )
     return -1 ;
    stepCount++ ;
   // a chamber becomes a plain room once its steps run out
   if( ( stepCount == 5 )&&( tileKind == CHAMBER ) ){
      // On the next call it returns -1, since a count of 5 is past the maze limit.
      tileKind = MAZE ;
   }
  } // end if else chamber
} else {
 stepCount++ ;
}
// These are cumulative thresholds out of 100. For example newPassageChance 10, newOpenDoorChance
// 20 and newLockedDoorChance 15 give 10, 30 and 45: rolls 0-9 place NONE_DOOR, 10-29 OPEN_DOOR,
// 30-44 LOCKED_DOOR, and 45-99 place nothing.
int rollA = Dungeon.newPassageChance ;
int rollB = ( rollA + Dungeon.newOpenDoorChance ) ;
int rollC = ( rollB + Dungeon.newLockedDoorChance ) ;
int ret = 10 ;
int roll = rand.nextInt( 100 ) ;
 // Only the first two steps can add a door; the count has already been raised at this point.
 if( ( roll < rollC ) && ( stepCount <= 2 ) ){
  // pick a side to place it on
   int edge = rand.nextInt( 4 ) ;
    if( ( edge == 0 )&&( rightSide == 0 ) ){
     ret = 1 ;
     // right
     if( roll < rollA ){
      rightSide = NONE_DOOR ;
     } else if( roll < rollB ){
      rightSide = OPEN_DOOR ;
     } else {
      rightSide = LOCKED_DOOR ;
     }
   } else if( ( edge == 1 )&&( bottomSide == 0 ) ){
     ret = 2 ;
     // bottom
     if( roll < rollA ){
      bottomSide = NONE_DOOR ;
     } else if( roll < rollB ){
      bottomSide = OPEN_DOOR ;
     } else {
      bottomSide = LOCKED_DOOR ;
     }
   } else if( ( edge == 2 )&&( leftSide == 0 ) ){
     ret = 3 ;
     // left
     if( roll < rollA ){
      leftSide = NONE_DOOR ;
     } else if( roll < rollB ){
      leftSide = OPEN_DOOR ;
     } else {
      leftSide = LOCKED_DOOR ;
     }
   } else if( ( edge == 3 )&&( topSide == 0 ) ){
     ret = 4 ;
      // top
     if( roll < rollA ){
      topSide = NONE_DOOR ;
     } else if( roll < rollB ){
      topSide = OPEN_DOOR ;
     } else {
      topSide = LOCKED_DOOR ;
     }
   }
 } // end if we roll success
   // Rebuild even when no door was placed, since the new step count can change the centre marker.
   markCell( -1, -1 ) ;
   return ret ;
}

// randomly picks the tile kind, how many doors it has and the type of each door
public final void generate( Random rand, int doorDensity, int eventChance, int chamberChance, int junkHeapChance, int openDoorChance, int lockedDoorChance ){
// reset the door values
rightSide = 0 ;
bottomSide = 0 ;
leftSide = 0  ;
topSide = 0 ;
// first type roll
int roll = rand.nextInt( 100 ) ;
// These are cumulative percentages. For example chamberChance 5, junkHeapChance 5 and eventChance
// 20 give CHAMBER for 0-4, JUNK_HEAP for 5-9, EVENT for 10-29 and MAZE for 30-99.
if( roll < chamberChance ){
  tileKind = CHAMBER ;
}else if( roll < ( chamberChance + junkHeapChance ) ){
 tileKind = JUNK_HEAP ;
}else if( roll < ( chamberChance + junkHeapChance + eventChance ) ){
 tileKind = EVENT ;
 } else {
  tileKind = MAZE ;
 } // end if different values

// then the number of doors
roll = rand.nextInt( 100 ) ;
int num = 0 ; // how many doors to put on the grid square
  // Higher doorDensity values favour more doors. Case 1 gives four doors 10% of the time, three
  // 20%, two 30% and one 40%; any other value gives exactly one.
  switch( doorDensity  ){
   case 1 :
   if( roll < 10 )
    num = 4 ;
   else if( roll < 30 )
     num = 3 ;
    else if( roll < 60 )
     num = 2 ;
    else
     num = 1 ;
   break ;
   case 2 :
   if( roll < 20 )
    num = 4 ;
   else if( roll < 50 )
    num = 3 ;
    else if( roll < 80 )
     num = 2 ;
    else
      num = 1 ;
   break ;
   case 3 :
   if( roll < 30 )
    num = 4 ;
   else if( roll < 70 )
    num = 3 ;
    else if( roll < 90 )
     num = 2 ;
    else
      num = 1 ;
   break ;
   case 4 :
   if( roll < 40 )
    num = 4 ;
   else if( roll < 75 )
    num = 3 ;
    else if( roll < 95 )
     num = 2 ;
    else
      num = 1 ;
   break ;
   default :
    num = 1 ;
    break ;
 }

 // place the doors on free sides; only maze, chamber and junk heap tiles can get open or locked doors
 int gate = 0 ;
 // num is at most 4, so a free side always remains and the inner retry loop ends; the loop depends
 // on num never exceeding the four sides.
 for(  ; num > 0; ){
   while( true ){
    gate = rand.nextInt( 4 ) ;
    if( gate == 0 ){
     if( rightSide != 0 )
      continue ;
     num-- ;
     roll = rand.nextInt( 100 ) ;
     // openDoorChance and lockedDoorChance are cumulative: a roll below openDoorChance gives
     // OPEN_DOOR, below openDoorChance + lockedDoorChance gives LOCKED_DOOR, and anything else gives
     // NONE_DOOR. An event tile always gets NONE_DOOR.
     if( ( roll < openDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      rightSide = OPEN_DOOR ;
     else if( ( roll < openDoorChance + lockedDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      rightSide = LOCKED_DOOR ;
      else
       rightSide = NONE_DOOR ;
     break ;
    } else if( gate == 1 ){
     if( bottomSide != 0 )
      continue ;
     num-- ;
     roll = rand.nextInt( 100 ) ;
     if( ( roll < openDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      bottomSide = OPEN_DOOR ;
     else if( ( roll < openDoorChance + lockedDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      bottomSide = LOCKED_DOOR ;
      else
       bottomSide = NONE_DOOR ;
     break ;
    } else if( gate == 2 ){
     if( leftSide != 0 )
      continue ;
     num-- ;
     roll = rand.nextInt( 100 ) ;
     if( ( roll < openDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      leftSide = OPEN_DOOR ;
     else if( ( roll < openDoorChance + lockedDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      leftSide = LOCKED_DOOR ;
      else
       leftSide = NONE_DOOR ;
     break ;
    } else if( gate == 3 ){
     if( topSide != 0 )
      continue ;
     num-- ;
     roll = rand.nextInt( 100 ) ;
     if( ( roll < openDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      topSide = OPEN_DOOR ;
     else if( ( roll < openDoorChance + lockedDoorChance ) && ( ( tileKind == MAZE )||( tileKind == CHAMBER )||( tileKind == JUNK_HEAP ) ) )
      topSide = LOCKED_DOOR ;
      else
       topSide = NONE_DOOR ;
     break ;
    }
   }
 }

  // a new tile starts hidden
  visited = false ;
  // sets the tiles so the first draw gets it right
   markCell(-1, -1) ;
}

// turn the doors one side round: top takes left, left takes bottom, bottom takes right, right takes top
public final void rotate(){
// Four calls bring every door back to its starting side.
int oldTop = topSide ;
topSide = leftSide ;
leftSide = bottomSide ;
bottomSide = rightSide ;
rightSide = oldTop ;
markCell( -1, -1 ) ;
}

} // end tilegrid
