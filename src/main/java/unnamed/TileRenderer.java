/*
 * Draws dungeon cells as 5x5 grids of small square sprites at one of seven zoom levels, each level
 * with its own sprite sheet and step sizes. frameIndex picks the level used by every drawing and
 * camera calculation, and nextFrame cycles it. centerOn sets originX and originY so the player's
 * current sub-step lands at the screen centre, and drawCell places each cell relative to that
 * origin, skipping cells that lie wholly off screen. GameRenderer calls drawCell for every cell
 * each frame and calls centerOn through updateCamera. The origin is computed from the current
 * level's steps, so it must be recomputed after frameIndex changes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TileRenderer {

    /**
     * One sprite per zoom level, indexed the same way as the size and step tables below.
     */
    private Sprite sprites[];
    /**
     * Number of zoom levels. It sizes the sprites array and bounds frameIndex in nextFrame, so it
     * must match the length of every per-level table.
     */
    public int spriteCount = 7;
    /**
     * Current zoom level, starting at 5, which selects the 44x56 sheet and a 32 px step.
     */
    public int frameIndex = 5;
    
    /**
     * Frame size in pixels of each level's sprite sheet, passed to the Sprite constructor. Sprite
     * requires the image dimensions to be whole multiples of these, so each entry must agree with
     * the image loaded for the same index. Frames are larger than the step at the same level (66
     * wide against a 48 step at level 6), so neighbouring squares overlap and drawing order
     * decides which one shows on top.
     */
    public int[] tileWidths = { 1,3,11,22,33,44,66 };
   public int[] tileHeights = { 1,3,14,28,42,56,84 };
   /**
    * Per-level pixel offsets. rowStepX moves right for each step of the first grid index r and,
    * times 5, for each dungeon column. colStepY moves down for each step of the second index c
    * and, times 5, for each dungeon row. The two all-zero tables keep the grid axis-aligned but
    * are still used in every position formula.
    */
   public int[] rowStepX = { 1,3,8,16,24,32,48 };
   public int[] rowStepY = { 0,0,0,0,0,0,0 };
   public int[] colStepX = { 0,0,0,0,0,0,0 };
   public int[] colStepY = { 1,3,8,16,24,32,48 };

    /**
     * Single-frame sequences for setFrameSequence. The same index selects the matching frame on
     * every level's sheet.
     */
    private int[] tileFrame0 = new int[]{ 0};
    private int[] tileFrame1 = new int[]{ 1};
    private int[] tileFrame2 = new int[]{ 2};
    private int[] tileFrame3 = new int[]{ 3};
    private int[] tileFrame4 = new int[]{ 4};
    private int[] tileFrame5 = new int[]{ 5};
    private int[] tileFrame6 = new int[]{ 6};
    private int[] tileFrame7 = new int[]{ 7};
    private int[] tileFrame8 = new int[]{ 8};
    private int[] tileFrame9 = new int[]{ 9};
    private int[] tileFrame11 = new int[]{ 11};
    private int[] tileFrame12 = new int[]{ 12};
    private int[] tileFrame13 = new int[]{ 13};
    private int[] tileFrame14 = new int[]{ 14};

    /**
     * Screen position of the top-left corner of cell (0,0). centerOn sets it, and scrollX and
     * scrollY shift it.
     */
    private int originX;
    private int originY;
    
   /**
    * layered selects the two-pass drawing path in drawCell. showBonus decides whether values 13
    * and 16 get their overlay frame.
    */
   private boolean layered = false;
   private boolean showBonus = true;

    public TileRenderer() {
       sprites = new Sprite[ spriteCount ];
       
       // Loads one sheet per level. The switch maps each index to a file, so the file order must
       // match tileWidths and tileHeights.
       for( int i = 0; i < spriteCount ; i++ )
       {
          // Any exception from loading or slicing an image is caught here. That level's entry in
          // sprites stays unset, and the remaining levels still load.
          try {
             Image tileImg;
             
             switch( i )
             {
                case( 0 ):
                {
                   tileImg = Image.createImage("/Tiles1x1-0-1.png");
                   break;
                }
                case( 1 ):
                {
                   tileImg = Image.createImage("/Tiles3x3-0-1.png");
                   break;
                }
                case( 2 ):
                {
                   tileImg = Image.createImage("/Tiles11x14-0-1.png");
                   break;
                }
                case( 3 ):
                {
                   tileImg = Image.createImage("/Tiles22x28-0-2.png");
                   break;
                }
                case( 4 ):
                {
                   tileImg = Image.createImage("/Tiles33x42-0-2.png");
                   break;
                }
                case( 5 ):
                {
                   tileImg = Image.createImage("/Tiles44x56-0-2.png");
                   break;
                }
                case( 6 ):
                {
                   tileImg = Image.createImage("/Tiles66x84-0-2.png");
                   break;
                }
                default:
                {
                   tileImg = Image.createImage("/Tiles1x1-0-1.png");
                   break;
                }
             }
             // Level i's frame size comes from the tables at the same index.
             sprites[i] = new Sprite( tileImg, tileWidths[i],tileHeights[i] );
          }
          catch (IOException e){
          } catch (Exception e){}
       }
    }

    /**
     * Advances to the next zoom level, wrapping from 6 back to 0. The camera origin is left
     * unchanged.
     */
    public final void nextFrame() {
       frameIndex++;
       if( frameIndex >= spriteCount )
       {
          frameIndex=0;
       }
    }

    // Draw a single 5x5 grid cell at (col, row)
    public final void drawCell(int col, int row, Graphics g, int screenWidth, int screenHeight, TileGrid tile )
    {
       // Top-left pixel of this cell; each cell spans five steps. Example at level 5 with originX
       // -152 and col 3: -152 + 3*32*5 = 328.
       int x0 = originX + col * rowStepX[ frameIndex ] * 5 + row * colStepX[ frameIndex ] * 5;
      int y0 = originY + col * rowStepY[ frameIndex ] * 5 + row * colStepY[ frameIndex ] * 5;
      
      // Horizontal culling skips the cell when its right edge (x0 plus five steps) is left of the
      // screen or its left edge is right of it.
      if ( (x0 + rowStepX[ frameIndex ] * 5 + colStepX[ frameIndex ] * 5)
          < 0 ) 
         return;
      if ( x0 > screenWidth ) return;
      // The vertical tests add a margin of one frame height on each side, because frames are
      // taller than the step and can reach beyond the cell's nominal span.
      if ( (y0 + colStepY[ frameIndex ] * 5 + tileHeights[ frameIndex ])
          < 0 ) 
         return;
          if ( (y0 + rowStepY[ frameIndex ] * 5 - tileHeights[ frameIndex ])
          > screenHeight) 
         return;
      
      // Marks squares that get a second overlay frame drawn over their base frame. It is reset for
      // each square.
      boolean bonus = false;
      
      if( !layered )
      {
         // r runs from 4 down to 0 and c from 0 to 4. Squares further left and further down are
         // therefore painted later and cover their overlapping neighbours.
         for( int r = 4; r >= 0 ; r-- )
         {
            for( int c = 0; c < 5; c++  )
            {    
               bonus = false;
               // Chooses the base frame. Values 0 to 4 use frames 0 to 4, and values 5 to 16 use
               // frame 0, 1 or 11 as a background. Any other value falls through to frame 2.
               switch( tile.grid[ r ][ c ] )
               {  
                  case 0:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame0 );
                       break;
                  }
                  case 1:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame1 );
                       break;
                  }
                  case 2:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame2 );
                       break;
                  }
                  case 3:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame3 );
                       break;
                  }
                  case 4:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame4 );
                       break;
                  }
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  {
                     // Values 5 to 8 each show their own overlay frame (5 to 8) on top of a frame
                     // 11 base.
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  case 9:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame0 );
                     break;
                  }
                  case 10:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame1 );
                     break;
                  }
                  case 11:
                  case 12:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame0 );
                     break;
                  }
                  case 13:
                  {
                     // Value 13 always draws its frame 0 base but gets its overlay only when
                     // showBonus is set. Value 16 does the same with a frame 11 base.
                     if( showBonus )
                     {
                        bonus = true;
                     }
                     sprites[frameIndex].setFrameSequence( tileFrame0 );
                     break;
                  }
                  case 15:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  // Value 14 has no overlay, only the frame 11 base.
                  case 14:
                  {
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  case 16:
                  {
                     if( showBonus )
                     {
                        bonus = true;
                     }
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  default:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame2 );
                       break;
                  }
               }
               // The square sits r steps right and c steps down from the cell's corner. Example at
               // level 5 with x0 328, r 2 and c 1: x = 328 + 64 = 392, y = y0 + 32.
               sprites[frameIndex].setPosition( x0 + rowStepX[ frameIndex ] * r + colStepX[ frameIndex ] * c,
                y0 + rowStepY[ frameIndex ] * r + colStepY[ frameIndex ] * c );
               sprites[frameIndex].paint(g);
               
               // The overlay is drawn at the same position after the base, so it appears on top.
               if( bonus )
               {
                  // Picks the overlay frame for the value. Values 11 and 12 map to frames 12 and
                  // 13, values 9, 10 and 15 share frame 9, and values 13 and 16 share frame 14.
                  switch( tile.grid[ r ][ c ] )
                  {
                     case 5:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame5 );
                        break;
                     }
                     case 6:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame6 );
                        break;
                     }
                     case 7:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame7 );
                        break;
                     }
                     case 8:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame8 );
                        break;
                     }
                     case 11:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame12 );
                        break;
                     }
                     case 12:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame13 );
                        break;
                     }
                     case 9:
                     case 10:
                     case 15:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame9 );
                        break;
                     }
                     case 13:
                     case 16:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame14 );
                        break;
                     }
                     default:
                     {
                          sprites[frameIndex].setFrameSequence( tileFrame2 );
                          break;
                     }
                  }
                  sprites[frameIndex].setPosition( x0 + rowStepX[ frameIndex ] * r + colStepX[ frameIndex ] * c,
                   y0 + rowStepY[ frameIndex ] * r + colStepY[ frameIndex ] * c );
                  sprites[frameIndex].paint(g);
               }
            }
         }
      }
      else if( layered )
      {
         // Cells of type 3 are drawn first, underneath everything else
         for( int r = 4; r >= 0 ; r-- )
         {
            for( int c = 0; c < 5; c++  )
            {    
               if( tile.grid[ r ][ c ] == 3 )
               {
                  sprites[frameIndex].setFrameSequence( tileFrame3 );
                  sprites[frameIndex].setPosition( x0 + rowStepX[ frameIndex ] * r + colStepX[ frameIndex ] * c,
                   y0 + rowStepY[ frameIndex ] * r + colStepY[ frameIndex ] * c );
                  sprites[frameIndex].paint(g);
               }
            }
         }
         // The second pass repeats the base and overlay logic for every other value. Value 3 has
         // no case here and reaches the default, but the check below keeps it from being painted
         // again.
         for( int r = 4; r >= 0 ; r-- )
         {
            for( int c = 0; c < 5; c++  )
            {    
               bonus = false;
               switch( tile.grid[ r ][ c ] )
               {
                  case 0:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame0 );
                       break;
                  }
                  case 1:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame1 );
                       break;
                  }
                  case 2:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame2 );
                       break;
                  }
                  case 4:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame4 );
                       break;
                  }
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  case 9:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame0 );
                     break;
                  }
                  case 10:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame1 );
                     break;
                  }
                  case 11:
                  case 12:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame0 );
                     break;
                  }
                  case 13:
                  {
                     if( showBonus )
                     {
                        bonus = true;
                     }
                     sprites[frameIndex].setFrameSequence( tileFrame0 );
                     break;
                  }
                  case 15:
                  {
                     bonus = true;
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  case 14:
                  {
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  case 16:
                  {
                     if( showBonus )
                     {
                        bonus = true;
                     }
                     sprites[frameIndex].setFrameSequence( tileFrame11 );
                     break;
                  }
                  default:
                  {
                       sprites[frameIndex].setFrameSequence( tileFrame2 );
                       break;
                  }
               }
               // Skips value 3 squares already painted in the first pass. Without this check they
               // would be drawn again with frame 2 over their first-pass frame.
               if( tile.grid[ r ][ c ] != 3 )
               {
                  sprites[frameIndex].setPosition( x0 + rowStepX[ frameIndex ] * r + colStepX[ frameIndex ] * c,
                   y0 + rowStepY[ frameIndex ] * r + colStepY[ frameIndex ] * c );
                  sprites[frameIndex].paint(g);
               }
               
               if( bonus )
               {
                  switch( tile.grid[ r ][ c ] )
                  {
                     case 5:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame5 );
                        break;
                     }
                     case 6:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame6 );
                        break;
                     }
                     case 7:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame7 );
                        break;
                     }
                     case 8:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame8 );
                        break;
                     }
                     case 11:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame12 );
                        break;
                     }
                     case 12:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame13 );
                        break;
                     }
                     case 9:
                     case 10:
                     case 15:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame9 );
                        break;
                     }
                     case 13:
                     case 16:
                     {
                        sprites[frameIndex].setFrameSequence( tileFrame14 );
                        break;
                     }
                     default:
                     {
                          sprites[frameIndex].setFrameSequence( tileFrame2 );
                          break;
                     }
                  }
                  sprites[frameIndex].setPosition( x0 + rowStepX[ frameIndex ] * r + colStepX[ frameIndex ] * c,
                   y0 + rowStepY[ frameIndex ] * r + colStepY[ frameIndex ] * c );
                  sprites[frameIndex].paint(g);
               }
            }
         }
      }

    }

    // Adjust view by offsets
    public final void scrollX(int dx) { originX += dx; }
    /**
     * centerOn assigns originX and originY outright, so any scroll offset lasts only until the
     * next centerOn call.
     */
    public final void scrollY(int dy) { originY += dy; }
    
    /**
     * Centers the camera on the player's avatar position at the current tile scale.
     * Accounts for the player's sub-step offset within their current cell so the
     * avatar is centered precisely on screen.
     */
    public final void centerOn( int screenWidth, int screenHeight, Player player )
    {
       int playerCol = player.column;
       int playerRow = player.row;
       // qCol and qRow are the player's sub-step within the cell, 0 to 4. Player.advanceMove ends
       // a move at 2, the centre.
       int qCol = player.stepX;
       int qRow = player.stepY;

       // This subtracts the player's cell offset and then the centre of the current sub-step:
       // step*(2q+1)/2. Multiplication happens before the /2, so only the final value is
       // truncated. Example at level 5 with screenWidth 176, column 1 and stepX 2:
       // 88 - 160 - 80 = -152.
       originX = screenWidth/2
          - playerCol * rowStepX[ frameIndex ] * 5
          - playerRow * colStepX[ frameIndex ] * 5
          - rowStepX[ frameIndex ] * ( qCol*2 + 1 )/2
          - colStepX[ frameIndex ] * ( qRow*2 + 1 )/2;

       // The same formula on the vertical axis, where only colStepY is non-zero. Example at level
       // 5 with screenHeight 208, row 1 and stepY 2: 104 - 160 - 80 = -136.
       originY = screenHeight/2
          - playerCol * rowStepY[ frameIndex ] * 5
          - playerRow * colStepY[ frameIndex ] * 5
          - rowStepY[ frameIndex ] * ( qCol*2 + 1 )/2
          - colStepY[ frameIndex ] * ( qRow*2 + 1 )/2;
    }

}
