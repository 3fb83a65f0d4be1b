/*
 * Starts the game when the platform launches it: it builds a full-screen GameView canvas tied to
 * this MIDlet, attaches an Exit and an Ok command, registers itself as their listener, starts the
 * view and makes it the current screen. Exit ends the application, and Ok puts the same canvas
 * back on the display.
 */
package MyGame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class TheAdventure extends MIDlet implements CommandListener {
  public GameView myCanvas;
  private Command exitCommand;
  private Command okCommand;

  public void startApp() {
    exitCommand = new Command("Exit", Command.EXIT, 1);
    okCommand = new Command("Ok", Command.OK, 1);
    Display display = Display.getDisplay(this);
    myCanvas = new GameView(this);
    myCanvas.setFullScreenMode(true);
    myCanvas.setTitle("The Adventure");
    myCanvas.addCommand(exitCommand);
    myCanvas.addCommand(okCommand);
    myCanvas.setCommandListener(this);
    myCanvas.start();
    display.setCurrent(myCanvas);
  }
  
  public void pauseApp() {}

  public void destroyApp(boolean unconditional) {
    myCanvas = null;
    notifyDestroyed();
  }

  public void commandAction(Command c, Displayable d) {
    if(c == exitCommand) {
      destroyApp(false);
      notifyDestroyed();
    }
    else if(c == okCommand) {
      Display display = Display.getDisplay(this);
      // Shows the canvas created in startApp again rather than building a new one.
      display.setCurrent(myCanvas);
    }
  }
}
