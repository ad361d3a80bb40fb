/*
 * Reads display size, font, garbage-collection and music settings from a config text file, then
 * draws the game on its own thread into an off-screen image. The loop in run swaps screen objects
 * when the screen number changes, updates and renders the current screen, and asks for a repaint.
 * The drawn flag passes each frame between run and paint, so a new frame is built only after the
 * last one has been copied to the display. Key events become one bit per mapped action and are
 * sent to the current screen, whose number is 0, 1 or 2.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable
{
    private Thread gameThread;
    /**
     * Set in the constructor and cleared only by stop; once it is false the loop in run ends and
     * the thread finishes.
     */
    private boolean running;
    /**
     * Set by pause and hideNotify and cleared by resume and showNotify. While it is set, run
     * sleeps 2000 ms per pass and keyPressed drops input.
     */
    private boolean paused;
    private Image backBuffer;
    private Graphics backGraphics;
    // Current/previous screen
    public byte screen;
    /**
     * Holds the screen number last loaded by run; when it differs from screen, run releases the
     * old screen object and builds the new one.
     */
    private byte lastScreen;
    // Screen instances
    private TitleScreen splash;
    public MenuCanvas menu;
    public static GameScreen gameState;
    // Rendering
    private boolean drawn;
    private boolean initialized;
    // Stats
    public byte frameCounter;
    // Input tracking
    protected int keysPressed;
    protected int keysReleased;

    protected GameCanvas()
    {
        String cfg;
        short[] dims;
        int w;
        // Get display size
        cfg = GameUtil.readText("/txt/config.txt");
        // If the "wh" entry is absent the array is null and the GameUtil width and height keep the
        // values they had.
        dims = GameUtil.readShortArray(cfg, "wh");
        if (dims != null)
        {
            GameUtil.screenWidth = dims[0];
            GameUtil.screenHeight = dims[1];
        }
        // Load font
        w = GameUtil.readInt(cfg, "myFont");
        // A "myFont" value of 0 picks the default font; any other value picks a small, plain
        // system font.
        if (w == 0)
            GameUtil.font = Font.getDefaultFont();
        else
            GameUtil.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        if (GameUtil.font != null)
        {
            GameUtil.font.stringWidth("\u7530");
            GameUtil.font.getHeight();
        }
        // GC setting
        w = GameUtil.readInt(cfg, "gc");
        // Any nonzero "gc" value turns on the System.gc call that run makes on each screen change.
        if (w == 0)
        {
            GameUtil.gcEnabled = false;
        }
        else
        {
            GameUtil.gcEnabled = true;
        }
        // Optional config values
        GameUtil.readInt(cfg, "cutIMG");
        GameUtil.readInt(cfg, "collision");
        // Any nonzero "allowMusic" value turns music on, and 0 turns it off.
        w = GameUtil.readInt(cfg, "allowMusic");
        if (w == 0)
        {
            GameUtil.allowMusic = false;
        }
        else
        {
            GameUtil.allowMusic = true;
        }
        // Init state
        this.initialized = false;
        this.drawn = false;
        this.setFullScreenMode(true);
        // This has to come after the config read, because the back buffer takes its size from the
        // width and height read above.
        this.backBuffer = Image.createImage(GameUtil.screenWidth, GameUtil.screenHeight);
        this.backGraphics = this.backBuffer.getGraphics();
        this.screen = 0;
        // -1 never equals a screen number, so the first pass of run sees a change and loads the
        // title screen, while the release step matches no case.
        this.lastScreen = -1;
        this.running = true;
        this.paused = false;
        // The thread starts last so that every field the loop reads is already set.
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    public final void resume()
    {
        this.paused = false;
    }

    public final void pause()
    {
        this.paused = true;
    }

    public final void stop()
    {
        this.running = false;
    }

    protected final void hideNotify()
    {
        this.paused = true;
    }

    protected final void showNotify()
    {
        this.paused = false;
        // Key bits from before the canvas was hidden are cleared so that no action stays held
        // after it shows again.
        this.keysPressed = 0;
        this.keysReleased = 0;
    }

    public final void run()
    {
        while (this.running)
        {
            // On a screen change the old object is released first, then collection runs if
            // enabled, then the new one is built, so the two screens are never both referenced
            // here at once.
            if (!this.paused)
            {
                // Screen switching
                if (this.screen != this.lastScreen)
                {
                    // Destroy old
                    switch (this.lastScreen)
                    {
                        case 0:
                        {
                            if (this.splash != null)
                            {
                                this.splash.unload();
                                this.splash = null;
                            }
                            break;
                        }
                        case 1:
                        {
                            if (this.menu != null)
                            {
                                this.menu = null;
                            }
                            break;
                        }
                        case 2:
                        {
                            if (GameCanvas.gameState != null)
                            {
                                GameCanvas.gameState = null;
                            }
                            break;
                        }
                    }
                    // Collect garbage if enabled
                    if (GameUtil.gcEnabled)
                    {
                        System.gc();
                        // The 10 ms pause after System.gc gives the collector a moment before the
                        // next screen begins allocating.
                        GameUtil.sleep(10);
                    }
                    // Set new
                    this.lastScreen = this.screen;
                    switch (this.screen)
                    {
                        case 0:
                        {
                            if (this.splash == null)
                            {
                                this.splash = new TitleScreen();
                                this.splash.load();
                            }
                            break;
                        }
                        case 1:
                        {
                            if (this.menu == null)
                            {
                                this.menu = new MenuCanvas();
                            }
                            break;
                        }
                        case 2:
                        {
                            if (GameCanvas.gameState == null)
                            {
                                GameCanvas.gameState = new GameScreen();
                            }
                            break;
                        }
                    }
                }
                // Update and render run only after paint has cleared drawn. If paint never copies
                // the buffer, the loop keeps repainting without moving game logic forward.
                if (!this.drawn)
                {
                    // Update logic
                    if (!this.paused)
                    {
                        switch (this.screen)
                        {
                            case 0:
                            {
                                if (this.splash != null)
                                {
                                }
                                break;
                            }
                            case 1:
                            {
                                if (this.menu != null)
                                {
                                    this.menu.update();
                                }
                                break;
                            }
                            case 2:
                            {
                                if (GameCanvas.gameState != null)
                                {
                                    GameCanvas.gameState.update();
                                }
                                break;
                            }
                        }
                    }
                    // Render frame
                    if (!this.paused)
                    {
                        // Font and clip are set again each frame, so every screen starts from the
                        // full screen and the configured font whatever the last frame left behind.
                        this.backGraphics.setFont(GameUtil.font);
                        this.backGraphics.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                        switch (this.screen)
                        {
                            case 0:
                            {
                                if (this.splash != null)
                                {
                                    this.splash.paint(this.backGraphics);
                                }
                                break;
                            }
                            case 1:
                            {
                                if (this.menu != null)
                                {
                                    this.menu.render(this.backGraphics);
                                }
                                break;
                            }
                            case 2:
                            {
                                if (GameCanvas.gameState != null)
                                {
                                    GameCanvas.gameState.paint(this.backGraphics);
                                }
                                break;
                            }
                        }
                    }
                    this.drawn = true;
                }
                if (!this.paused)
                {
                    // serviceRepaints blocks until the pending paint has run, so paint clears
                    // drawn before the next pass checks it.
                    this.repaint();
                    this.serviceRepaints();
                }
                // Increment frame counter
                this.frameCounter++;
                // The counter runs 0 to 126 and then goes back to 0, which keeps the byte from
                // reaching its limit of 127 and wrapping negative.
                if (this.frameCounter >= 127)
                {
                    this.frameCounter = 0;
                }
            }
            else
            {
                GameUtil.sleep(2000);
            }
        }
    }

    public final void paint(Graphics g)
    {
        // paint copies the buffer only when a fresh frame is ready and the canvas is not paused.
        // Clearing drawn lets run build the next frame.
        if (!this.paused && this.drawn)
        {
            g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawn = false;
        }
    }

    private int takeKeyPress()
    {
        // The mask comes back as it was before clearing. For example, pressed 0b110 with released
        // 0b010 returns 0b110 and leaves pressed at 0b100 and released at 0.
        int pressed = this.keysPressed;
        this.keysPressed &= ~GameCanvas.this.keysReleased;
        GameCanvas.this.keysReleased = 0;
        return pressed;
    }

    protected final void keyPressed(int keyCode)
    {
        // Key presses are dropped while paused, but keyReleased has no such check, so a release
        // still clears its bit.
        if (this.paused)
            return;
        // Translate key to action
        int action = KeyMapper.mapKeyToAction(keyCode);
        if (action != 0)
        {
            // Action 0 means the key has no mapping, so it sets no bit, yet it is still sent on to
            // the current screen below.
            int bit = 1 << action;
            this.keysPressed |= bit;
            this.keysReleased &= ~bit;
            this.takeKeyPress();
        }
        // Route to current screen
        switch (this.screen)
        {
            case 2:
            {
                // GameScreen
                if (GameCanvas.gameState != null)
                    GameCanvas.gameState.onKeyPressed(action);
                break;
            }
            case 0:
            {
                if (this.splash != null)
                {
                    // Any key on the title screen asks GameMIDlet.instance.view for screen 1; the
                    // menu is built on a later pass of a run loop, not here.
                    GameMIDlet.instance.view.screen = 1;
                    return;
                }
                break;
            }
            case 1:
            {
                if (this.menu != null)
                {
                    this.menu.handleKey(action);
                    return;
                }
                break;
            }
        }
    }

    protected final void keyReleased(int keyCode)
    {
        // The release bit and takeKeyPress together remove the action from keysPressed. Only the
        // game screen, screen 2, is told about releases.
        int action = KeyMapper.mapKeyToAction(keyCode);
        if (action != 0)
        {
            this.keysReleased |= 1 << action;
            this.takeKeyPress();
        }
        // Forward to game
        switch (this.screen)
        {
            case 2:
            {
                if (GameCanvas.gameState != null)
                    GameCanvas.gameState.clearKey(action);
                break;
            }
        }
    }
}
