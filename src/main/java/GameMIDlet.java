import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class GameMIDlet extends MIDlet
{	
	// Global reference to MIDlet
	public static GameMIDlet instance;
    
    //MIDlet members
    private Display display;

    // Store reference to the view
    public GameCanvas view;

    /**
     * Construction stores the static instance first, so anything reached while building the view
     * can already use it.
     */
    public GameMIDlet()
    {
        // Initialise instance
        instance = this;

	    // Retrieve display
        display  = Display.getDisplay( this );

        // Initialise view
        view     = new GameCanvas();
    }


    protected final void startApp()
    {
        // The view is null only after destroyApp, so a restart after destruction shows nothing.
        if( view != null )
        {
            // Start game and set as current
            view.resume();
            // Clearing key state drops presses and releases seen while the app was in the
            // background.
            view.keysPressed  = 0;
            view.keysReleased = 0;
            display.setCurrent( view );
        }
    }

    protected final void pauseApp()
    {
        // Pause game
        if( view != null )
            view.pause();
    }

    protected final void destroyApp( boolean unconditional ) throws MIDletStateChangeException
    {
        // Stop game
        if( view != null )
        {
            // Release runs while the view still exists, and the field is cleared only after both
            // calls.
            view.stop();
            GameUtil.release( 0 );
            view = null;
        }

        // Notify system we are finished with resources
        notifyDestroyed();
    }
}
