package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Composites all rendering subsystems into the final frame. Draws the overworld
 * tile grid via {@link TileRenderer}, then overlays the active message panel
 * or the HUD info bars depending on events state.
 */
public final class GameRenderer {

    public TileRenderer tileRenderer;
    private HudRenderer hud;
   public PopupRenderer messagePanel;
    
    private int screenWidth;
    private int screenHeight;

    /** Create renderers for tile grid, HUD overlay, and popup panel; store screen dimensions. */
    public GameRenderer(int x, int y)
    {
      tileRenderer = new TileRenderer();
        hud = new HudRenderer();
        screenWidth = x;
        screenHeight = y;
       messagePanel = new PopupRenderer( x, y );
    }

    /** Draw every dungeon cell, then the popup panel if an event is pending, otherwise the HUD. */
    public final void render(Graphics g, Player player, Dungeon dungeon, EventGenerator events )
    {
        // Rows go top to bottom and columns right to left. This keeps cell-to-cell overlap
        // consistent with the drawing order inside TileRenderer.drawCell.
        for( int h = 0; h < dungeon.height ; h++ )
        {
           for( int w = dungeon.width-1; w >= 0; w-- )
           {
              tileRenderer.drawCell( w, h, g, screenWidth, screenHeight, dungeon.tiles[w][h] );
           }
        }

       // While any event is queued, the popup replaces the HUD entirely.
       if( events.size > 0 )
       {
          messagePanel.draw( g, events );
       }
       else
       {
          hud.paint( g, player, dungeon, screenWidth, screenHeight );
       }
    }

    /** Recalculate the tile grid origin so the player's cell sits at the screen center. */
    public final void updateCamera(Player player) {
        // Uses the screen size stored at construction, so a later change in screen size is not
        // picked up here.
        tileRenderer.centerOn( screenWidth, screenHeight, player );
    }

}
