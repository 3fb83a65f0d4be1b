package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws up to visibleRows popup frames stacked down the screen, one per event, each with an icon
 * or the castle and three shadowed text lines.
 */
final public class PopupRenderer {
// the frame art itself and the icons
 private Sprite frameSprite ;   private Sprite iconSprite ;

 // the castle picture
  private Sprite castleSprite ;

// icon frame sequences

  // no icon for this row
private int[] noFrames = {-1} ;

 private int[] frame0 = {0} ;
  private int[] frame1 = {1} ;
   private int[] frame2 = {2} ;
    private int[] frame3 = {3} ;
     private int[] frame4 = {4} ;
 private int[] frame5 = {5} ;
 private int[] frame6 = {6} ;
 private int[] frame7 = {7} ;
 private int[] frame8 = {8} ;

  private int[] frame9 = {9} ;
   private int[] frame10 = {10} ;
    private int[] frame11 = {11} ;
     private int[] frame12 = {12} ;
 private int[] frame13 = {13} ;
 private int[] frame14 = {14} ;
 private int[] frame15 = {15} ;
 private int[] frame16 = {16} ;
   private int[] frame17 = {17} ;
private int[] frame18 = {18} ;
private int[] frame19 = {19} ;
private int[] frame20 = {20} ;
private int[] frame21 = {21} ;
private int[] frame22 = {22} ;
private int[] frame23 = {23} ;

  // castle
 private int[] castleFrames = {0} ;

 // popup frame animation index
 private int[] popupFrames = {0, 1, 2, 3} ;

 // and where the first popup draws
  private int originX ;
 private int originY ;

 private int lineHeight ;
 private int iconGap ;
 private int paddingTop ;
 public int visibleRows = 3 ;
 private int rowHeight ;

// picks the popup art that fits the screen size
public PopupRenderer( int width, int height ){
 // Chooses the largest frame that fits: 230x95, 170x65 or 125x50, with text spacing to match.
 if( ( width >= 230 )&&( height >= 95 ) ){
  try {
   Image tmpImg = Image.createImage( "/PopUp320.png" ) ;
    frameSprite = new Sprite( tmpImg, 230, 95 ) ;
  } catch( IOException ioe ){
  } catch ( Exception e ){
  }
  // and now the text
   lineHeight = 20 ; // draw gap for the text
    iconGap  = 4 ; // icon offset from the frame edge
     paddingTop = 10 ;
     // Each row takes height divided by the frame height; for example height 320 gives 3 rows of
     // 95.
     visibleRows = ( height / 95 ) ;
  } else if( ( width >= 170 )&&( height >= 65 ) ){
   try {
    Image tmpImg = Image.createImage( "/PopUp220.png" ) ;
     frameSprite = new Sprite( tmpImg, 170, 65 ) ;
   } catch( IOException ioe ){
   } catch ( Exception e ){
   }
   lineHeight = 16 ; // draw gap for the text
   iconGap  = 3 ; // icon offset from the frame edge
    paddingTop = 6 ;
    visibleRows = ( height / 65 ) ;
  } else {
    try {
     Image tmpImg = Image.createImage( "/PopUp160.png" ) ;
      frameSprite = new Sprite( tmpImg, 125, 50 ) ;
    } catch( IOException ioe ){
    } catch ( Exception e ){
    }
    lineHeight = 12 ; // draw gap for the text
    iconGap  = 2 ; // icon offset from the frame edge
      paddingTop = 2 ;
      visibleRows = ( height / 50 ) ;
          }

 // the icon sprite sheet is the same no matter what sized display
 try {
  // Icon frames are 32x32 at every frame size, which is why the text offsets add 32.
  Image tmpImg = Image.createImage( "/Icons32.png" ) ;
   iconSprite = new Sprite( tmpImg, 32, 32 ) ;
 } catch( IOException ioe ){
 } catch ( Exception e ){
 }

  // we also want a castle
 try {
  Image tmpImg = Image.createImage( "/Castle.png" ) ;
   castleSprite = new Sprite( tmpImg, 64, 52 ) ;
 } catch( IOException ioe ){
 } catch ( Exception e ){
 }


  // set up the origin point for the popups
 originX = ( width - frameSprite.getWidth() ) / 2 ;

 // Centres the first frame in the first row band. For example height 320 with 3 rows gives 320 / 6
 // = 53, minus 47, which is 6, and rowHeight is 106.
 originY = ( height / ( visibleRows * 2 ) ) - ( frameSprite.getHeight() / 2 ) ;
 rowHeight = ( height / visibleRows ) ;

     // The sheet must hold at least four frames of the chosen size; nextFrame leaves frame 1
     // showing.
     frameSprite.setFrameSequence( popupFrames ) ;
     frameSprite.nextFrame() ;

 // done with the popup rendering constructor
}

 // draws one popup row for each event in the list, as many as fit
 final public void draw( Graphics g, EventGenerator events  ){
Option current = null ;
g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) ) ;
int[] animation = null ;
int offset = 0 ;
// offset is both the count of rows drawn and the row index, so events past visibleRows are not
// drawn.
for( current = events.head;  ( current != null )&&( offset < visibleRows ) ; current = current.next, offset++ ){
   // Types 0 to 23 select the icon frame of the same number, 100 selects the castle, and
   // anything else draws no icon.
   switch( current.type ){
     case 0 :
       animation = frame0 ;
       break ;
       case 1 :
       animation = frame1 ;
       break ;
       case 2 :
        animation = frame2 ;
        break ;
        case 3 :
         animation = frame3 ;
         break ;
         case 4 :
          animation = frame4 ;
          break ;
      case 5 :
       animation = frame5 ;
       break ;
      case 6 :
       animation = frame6 ;
      break ;
       case 7 :
        animation =  frame7 ;
        break ;
        case 8 :
         animation = frame8 ;
         break ;
      case 9 :
       animation = frame9 ;
       break ;
       case 10 :
        animation = frame10 ;
        break ;
        case 11 :
         animation = frame11 ;
         break ;
         case 12 :
          animation = frame12 ;
          break ;
      case 13 :
       animation = frame13 ;
       break ;
      case 14 :
       animation = frame14 ;
       break ;
      case 15 :
       animation = frame15 ;
       break ;
        case 16 :
         animation =  frame16 ;
         break ;
    case 17 :
     animation = frame17 ;
      break ;
      case 18 :
       animation = frame18 ;
       break ;
       case 19 :
        animation = frame19 ;
        break ;
       case 20 :
        animation = frame20 ;
        break ;
        case 21 :
         animation = frame21 ;
         break ;
       case 22 :
        animation = frame22 ;
        break ;
        case 23 :
         animation = frame23 ;
         break ;
       case 100 :
         animation = castleFrames ;
        break ;
    default :
      animation = noFrames ;
      break ;
   } // switch for icon details
   drawRow( g,
    animation,
    current.getText( 1 ),
    current.getText( 2 ),
    current.getText( 3 ),
    offset ) ;
  } // for
} // end event generator box draw method

	/** renders one popup with three lines of text, the row index orders the
   * popups from the top, with zero being the top row.
   *
   * @param 	g the context to draw on
   * @param	iconFrames the frame sequence of the 32x32 icon, castleFrames for the castle, noFrames for none
   * @param	one line one
   * @param	two line two
   * @param	three line three
   * @param	row row index, zero is the top row
	 */
	private void drawRow( Graphics g, int[] iconFrames, String one, String two, String three, int row ){
  // drawRow tells the icon cases apart by reference, so iconFrames must be castleFrames, noFrames
  // or one of the frame arrays, never an equal copy. With iconGap 4 the text starts 39 past
  // originX after an icon, 71 after the castle and 5 with no icon.
  int textShift = 0 ; // horizontal shift of the text
   // draw the frame
   frameSprite.setPosition( originX, originY + ( row * rowHeight ) ) ;
    frameSprite.paint( g ) ;
   // draw up the icon on the left of the frame
   if( iconFrames == castleFrames ){
     // the castle is wider than an icon
       textShift = 32 ;
       iconSprite.setFrameSequence( iconFrames ) ;
   castleSprite.setPosition(  originX + iconGap, originY+paddingTop+1 + ( row * rowHeight ) ) ;
    castleSprite.paint( g ) ;
   } else if( iconFrames != noFrames ){
    iconSprite.setFrameSequence( iconFrames ) ;
     iconSprite.setPosition(  originX + iconGap, originY+paddingTop+1 + ( row * rowHeight ) ) ;
      iconSprite.paint( g ) ;
   } else {
    // no icon, move the text into its place
     textShift = -34 ;
   }

  // draw each text line with a black shadow under the white text
  g.setColor( 0, 0, 0 ) ;
  // Each black copy is drawn one pixel right and down before the white copy, so the white lands on
  // top. Line k sits k * lineHeight below paddingTop.
  g.drawString( one, originX+textShift+iconGap+32+4, originY+paddingTop+1+(0*lineHeight) + (row*rowHeight), Graphics.LEFT | Graphics.TOP ) ;
  g.setColor( 255, 255, 255 ) ;
  g.drawString( one, originX+textShift+iconGap+32+3, originY+paddingTop+0+(0*lineHeight) + (row*rowHeight), Graphics.LEFT | Graphics.TOP ) ;
  g.setColor( 0, 0, 0 ) ;
  g.drawString( two, originX+textShift+iconGap+32+4, originY+paddingTop+1+(1*lineHeight) + (row*rowHeight), Graphics.LEFT | Graphics.TOP ) ;
  g.setColor( 255, 255, 255 ) ;
  g.drawString( two, originX+textShift+iconGap+32+3, originY+paddingTop+0+(1*lineHeight) + (row*rowHeight), Graphics.LEFT | Graphics.TOP ) ;
  g.setColor( 0, 0, 0 ) ;
  g.drawString( three, originX+textShift+iconGap+32+4, originY+paddingTop+1+(2*lineHeight) + (row*rowHeight), Graphics.LEFT | Graphics.TOP ) ;
   g.setColor( 255, 255, 255 ) ;
   g.drawString( three, originX+textShift+iconGap+32+3, originY+paddingTop+0+(2*lineHeight) + (row*rowHeight), Graphics.LEFT | Graphics.TOP ) ;
  }

} // end PopUp class
