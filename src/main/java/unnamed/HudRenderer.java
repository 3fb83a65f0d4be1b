package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Renders the heads-up display overlay: the goal countdown, energy, poison,
 * coins, potions and keys, plus arrows for the open sides of the player's cell.
 * When the player is not active, four arrows are drawn at the screen edges instead.
 */
public final class HudRenderer {

    /**
     * Frame size is 16x16. Every frame index used below (0 to 11) must exist in the sheet, or
     * setFrameSequence throws.
     */
    private Sprite sprite;                     // Sprite sheet for all HUD icons

    // Frame indices into the sprite sheet for each HUD element
    private int[] hudFrame0  = new int[]{ 0};
    private int[] hudFrame1  = new int[]{ 1};
    private int[] hudFrame2  = new int[]{ 2};
    private int[] hudFrame3  = new int[]{ 3};  // Shown next to the coin count
    private int[] hudFrame4  = new int[]{ 4};  // Shown next to the potion count
    private int[] hudFrame5  = new int[]{ 5};  // Shown next to the key count
    private int[] hudFrame6  = new int[]{ 6};  // Shown next to the poison count
    // Direction arrow frames
    private int[] hudFrame7  = new int[]{ 7};
    private int[] hudFrame8  = new int[]{ 8};
    private int[] hudFrame9  = new int[]{ 9};
    private int[] hudFrame10 = new int[]{10};
    private int[] hudFrame11 = new int[]{11};

    /** Load HUD sprite sheet from bundled PNG resource. */
    public HudRenderer() {
       try {
          Image hudImg = Image.createImage("/Hud16.png");

          // MIDP Sprite numbers 16x16 frames left to right, then top to bottom across the image.
          // Any change to the sheet layout shifts every hudFrame index.
          sprite = new Sprite( hudImg, 16,16 );
       }
       catch (IOException e){
       } catch (Exception e){}
    }

    /**
     * Draw the full HUD overlay. When the player is active, shows the corner icons
     * plus arrows for the open sides of the player's current cell. When inactive,
     * draws four arrows at the middle of the screen edges.
     */
    public final void paint(Graphics g, Player player, Dungeon dungeon, int screenWidth, int screenHeight)
    {
       // The icon changes only when progress equals the goal exactly. Any other value, including
       // progress past the goal, shows frame 0.
       if( dungeon.progress == dungeon.goal )
       {
          sprite.setFrameSequence( hudFrame1 );
          sprite.setPosition( 2, 2 );
          sprite.paint(g);
       }
       else
       {
          sprite.setFrameSequence( hudFrame0 );
          sprite.setPosition( 2, 2 );
          sprite.paint(g);
       }
       sprite.setFrameSequence( hudFrame2 );
       sprite.setPosition( 2, 20 );
       sprite.paint(g);
       
       if( player.poison > 0 )
       {
          sprite.setFrameSequence( hudFrame6 );
          sprite.setPosition( 2, 38 );
          sprite.paint(g);
       }
       
       sprite.setFrameSequence( hudFrame3 );
       sprite.setPosition( 60, 2 );
       sprite.paint(g);
       
       if( player.potions > 0 )
       {
          sprite.setFrameSequence( hudFrame4 );
          sprite.setPosition( 60, 20 );
          sprite.paint(g);
       }
       
       if( player.keys > 0 )
       {
          sprite.setFrameSequence( hudFrame5 );
          sprite.setPosition( 60, 38 );
          sprite.paint(g);
       }

       if( player.active )
       {
          // Tiles are indexed [column][row], the same order used by Player and TileRenderer.
          TileGrid tile = dungeon.tiles[player.column][player.row];
          
          // pointer draws    
          if( player.column > 0 && tile.leftSide > 0 )
          {
             sprite.setFrameSequence( hudFrame9 );
             sprite.setPosition( 2, screenHeight - 36 );
             sprite.paint(g);
          }
          if( player.row > 0 && tile.topSide > 0 )
          {
             sprite.setFrameSequence( hudFrame10 );
             sprite.setPosition( 18, screenHeight - 52 );
             sprite.paint(g);
          }
          if( player.row < ( dungeon.height - 1 ) && tile.bottomSide > 0  )
          {
             sprite.setFrameSequence( hudFrame8 );
             sprite.setPosition( 18, screenHeight - 20 );
             sprite.paint(g);
          }
          if( player.column < ( dungeon.width - 1 ) && tile.rightSide > 0 )
          {
             sprite.setFrameSequence( hudFrame7 );
             sprite.setPosition( 34, screenHeight - 36 );
             sprite.paint(g);
          }
          
          // These thresholds repeat the reveal check in Player.playMove, so change both together.
          // && binds tighter than ||, which pairs each kind with its own step limit.
          if( ( tile.tileKind == 1 || tile.tileKind == 2 ) && tile.stepCount < 1 ||
             tile.tileKind == 0 && tile.stepCount < 2 || 
             ( tile.tileKind == 3 || tile.tileKind == 4 ) && tile.stepCount < 5 )
          {
             sprite.setFrameSequence( hudFrame11 );
             sprite.setPosition( 18, screenHeight - 36 );
             sprite.paint(g); 
          }
          
          // This repeats the branch order of Player.act: a potion is drunk when 4 or more energy is
          // missing or poison is at least 6, otherwise a random heal is rolled when any energy is
          // missing.
          if( player.potions > 0 && ( player.missingEnergy() >= 4 || player.poison >= 6 ) )
          {
             sprite.setFrameSequence( hudFrame4 );
             sprite.setPosition( 2, screenHeight - 20 );
             sprite.paint(g);
          }
          else if( player.missingEnergy() > 0 )
          {
             sprite.setFrameSequence( hudFrame0 );
             sprite.setPosition( 2, screenHeight - 20 );
             sprite.paint(g);
          }

       }
       else
       {
          sprite.setFrameSequence( hudFrame9 );
          // The -8 is half the 16 px icon, which centres each arrow on its edge. For example,
          // screenWidth 176 puts the top and bottom arrows at x=80.
          sprite.setPosition( 2, ( screenHeight / 2 ) - 8 );
          sprite.paint(g);
          
          sprite.setFrameSequence( hudFrame10 );
          sprite.setPosition( ( screenWidth / 2 ) - 8, 2 );
           sprite.paint(g);
           
           sprite.setFrameSequence( hudFrame8 );
          sprite.setPosition( ( screenWidth / 2 ) - 8, screenHeight - 18 );
           sprite.paint(g);
           
           sprite.setFrameSequence( hudFrame7 );
          sprite.setPosition( screenWidth - 18, ( screenHeight / 2 ) - 8 );
           sprite.paint(g);       
       }
       
       g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL  ) );
       
       // Draw shadow and main version of each marker label
       int turnsLeft = ( dungeon.goal - dungeon.progress ) / 10;
       int tenthsLeft = (dungeon.goal - dungeon.progress) - turnsLeft*10;
       // The black copy is drawn first, one pixel right and down, so the coloured copy drawn next
       // sits over it as a drop shadow.
       g.setColor( 0,0,0 );
       g.drawString( turnsLeft + "." + tenthsLeft, 19, 3, Graphics.LEFT | Graphics.TOP);
       // The text is red in the last sixth of the goal and orange in the last third, using integer
       // division. For example, with a goal of 60 it turns red above 50 and orange above 40.
       if( dungeon.progress > dungeon.goal - dungeon.goal/6 )
       {
          g.setColor( 255,0,0 );
       }
       else if( dungeon.progress > dungeon.goal - dungeon.goal/3 )
       {
          g.setColor( 255,128,0 );
       }
       else
       {
          g.setColor( 255,255,255 );
       }
       g.drawString( turnsLeft + "." + tenthsLeft, 18, 2, Graphics.LEFT | Graphics.TOP);
       
       g.setColor( 0,0,0 );
       g.drawString( player.energy + "/" + player.maxEnergy, 18, 21, Graphics.LEFT | Graphics.TOP);
       // These colour thresholds use absolute energy, not a share of maxEnergy: red below 3,
       // orange below 6.
       if( player.energy < 3 )
       {
          g.setColor( 255,0,0 );
       }
       else if( player.energy < 6 )
       {
          g.setColor( 255,128,0 );
       }
       else
       {
          g.setColor( 255,255,255 );
       }
       g.drawString( player.energy + "/" + player.maxEnergy, 18, 20, Graphics.LEFT | Graphics.TOP);      
       
       if( player.poison > 0 )
       {
          g.setColor( 0,0,0 );
          g.drawString(Integer.toString( player.poison ), 19, 39, Graphics.LEFT | Graphics.TOP);
          g.setColor( 255,255,255 );
          g.drawString(Integer.toString( player.poison ), 18, 38, Graphics.LEFT | Graphics.TOP);
       }
       
       g.setColor( 0,0,0 );
       g.drawString(Integer.toString( player.coins ), 79, 3, Graphics.LEFT | Graphics.TOP);
       g.setColor( 255,255,255 );
       g.drawString(Integer.toString( player.coins ), 78,2, Graphics.LEFT | Graphics.TOP);
       
       if( player.potions > 0 )
       {
          g.setColor( 0,0,0 );
          g.drawString(Integer.toString( player.potions ), 79, 21, Graphics.LEFT | Graphics.TOP);
          g.setColor( 255,255,255 );
          g.drawString(Integer.toString( player.potions ), 78, 20, Graphics.LEFT | Graphics.TOP);
       }
       
       if( player.keys > 0 )
       {
          g.setColor( 0,0,0 );
          g.drawString(Integer.toString( player.keys ), 79, 39, Graphics.LEFT | Graphics.TOP);
          g.setColor( 255,255,255 );
          g.drawString(Integer.toString( player.keys ), 78, 38, Graphics.LEFT | Graphics.TOP);
       }
    }
   
}
