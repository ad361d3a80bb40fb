/*
 * Runs a menu screen through three values of state: loading (0), the main menu (1) and a send
 * screen (2). In loading, each update call does one step: it widens a progress bar and loads
 * images, music and help/about text. Once state reaches 1, handleKey and render act on it, and
 * update starts following the music setting. In the menu, six items open full-screen pages for
 * options, help, rankings and about, or start a game; the send screen's drawing is chosen by
 * resultCode. The static helpers let outside code set resultCode and errorLines and read
 * soundManager, and the left soft key hands this instance to a ReceiveThread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MenuCanvas {
    /**
     * Shared by update, handleKey and render: 0 while loading, 1 for the main menu, 2 for the send
     * screen; the shown code never sets it back to 0.
     */
    private byte state;
    /**
     * Loading step from 0 to 6; update advances it by one per call and resets it to 0 when loading
     * ends.
     */
    private byte subState;
    /**
     * Width in pixels of the loading bar. It grows by screenWidth / 7 (integer division) on steps
     * 0 to 5, so it ends at six sevenths: a 240-pixel screen gives 34 per step and 204 in total.
     */
    private short loadProgress;
    /**
     * Menu item from 1 to 6. While a page is open the arrow keys are ignored, so this value also
     * tells the right soft key which page to close.
     */
    byte selectedItem = 1;
    private boolean showHelp;
    private boolean showAbout;
    boolean showRanking;
    private boolean showOptions;
    private Image backgroundImage;
    private Image menuSprites;
    private Image numberSprites;
    private String[] helpLines;
    private String[] aboutLines;
    private String helpText;
    private String aboutText;
    private MusicPlayer musicPlayer;
    /**
     * In the shown code this is only read through getSoundManager.
     */
    private ItemList soundManager = new ItemList();
    /**
     * Selects what the send screen draws. handleKey sets it to 1; other values arrive through
     * setResultCode. render draws 1, 2, 27, 29 and 30, and handleKey acts on 27 to 30.
     */
    private byte resultCode = 0;
    /**
     * render reads this for result code 27, so it must be set through setErrorLines before that
     * code is set.
     */
    private String[] errorLines;

    public MenuCanvas() {
        this.state = 0;
        this.subState = 0;
    }

    /**
     * Meant to be called once per frame. Loading is spread over seven calls so the progress bar
     * can be drawn between them.
     */
    public final void update() {
        // Loading sequence state machine
        switch(this.state) {
            case 0: // Loading resources
                switch(this.subState) {
                    case 0:
                        this.loadProgress += GameUtil.screenWidth / 7;
                        this.subState++;
                        break;
                        
                    case 1:
                        this.loadProgress += GameUtil.screenWidth / 7;
                        this.subState++;
                        break;
                        
                    case 2:
                        this.loadProgress += GameUtil.screenWidth / 7;
                        this.subState++;
                        // Step 2 widens the bar before loading, so the bar shows progress before
                        // the slow image and music loads.
                        this.backgroundImage = GameUtil.loadImage("/menu/imgMenuBack.png");
                        this.menuSprites = GameUtil.loadImage("/menu/caidan.png");
                        this.numberSprites = GameUtil.loadImage("/menu/number.png");
                        this.musicPlayer = new MusicPlayer();
                        this.musicPlayer.loadTrack("/music/1.mid");
                        this.musicPlayer.setLoopCount(-1);
                        break;
                        
                    case 3:
                        this.loadProgress += GameUtil.screenWidth / 7;
                        // Load help/about text
                        if(this.helpLines == null) {
                            String allText = GameUtil.readText("/txt/about.txt");
                            this.helpText = GameUtil.extractSection(allText, "help:", "helpEnd");
                            // Each section is cut out between its start and end markers, then
                            // split with the CRLF separator and the screen width passed in; the
                            // resulting arrays are what the help and about pages draw.
                            this.helpLines = GameUtil.splitText(this.helpText, "\r\n", GameUtil.screenWidth);
                            // Only the help source text is dropped after splitting; aboutText
                            // keeps its reference.
                            this.helpText = null;
                            this.aboutText = GameUtil.extractSection(allText, "aboutUs:", "aboutUsEnd");
                            this.aboutLines = GameUtil.splitText(this.aboutText, "\r\n", GameUtil.screenWidth);
                        }
                        this.subState++;
                        break;
                        
                    case 4:
                        this.loadProgress += GameUtil.screenWidth / 7;
                        this.subState++;
                        break;
                        
                    case 5:
                        this.loadProgress += GameUtil.screenWidth / 7;
                        this.subState++;
                        break;
                        
                    case 6:
                        // The last step adds nothing to the bar; it leaves loading and resets
                        // subState.
                        this.state = 1;
                        this.subState = 0;
                        break;
                }
                break;
        }
        
        // Handle music playback
        if(this.state == 1 && this.musicPlayer != null) {
            if(GameUtil.musicOn) {
                this.musicPlayer.play();
            } else {
                this.musicPlayer.pause();
            }
        }
    }

    /**
     * keyCode is compared with Canvas game-action constants and with the KeyMapper soft key
     * values, so the caller must pass codes in that form.
     */
    public final void handleKey(int keyCode) {
        switch(this.state) {
            case 1: // Main menu
                // In options, FIRE only flips musicOn; update then plays or pauses the track. This
                // check runs before the menu's FIRE handling, so the press that opens options does
                // not also toggle music.
                if(this.showOptions) {
                    switch(keyCode) {
                        case Canvas.FIRE:
                            GameUtil.musicOn = !GameUtil.musicOn;
                            break;
                            
                        default:
                            break;
                    }
                }
                
                // Navigation and selection are only handled when no page is open.
                if(!this.showHelp && !this.showAbout && !this.showOptions && !this.showRanking) {
                    switch(keyCode) {
                        case Canvas.UP:
                            // The menu wraps in both directions: UP from item 1 goes to 6, and
                            // DOWN from 6 goes to 1.
                            this.selectedItem--;
                            if(this.selectedItem < 1) {
                                this.selectedItem = 6;
                            }
                            break;
                            
                        case Canvas.DOWN:
                            this.selectedItem++;
                            if(this.selectedItem > 6) {
                                this.selectedItem = 1;
                            }
                            break;
                            
                        case Canvas.FIRE:
                            switch(this.selectedItem) {
                                case 1: // Start game
                                    new ScoreBoard();
                                    ScoreBoard.load();
                                    // If a game was already started, music is stopped and released
                                    // and the view switches to screen 2. Otherwise the send screen
                                    // opens with prompt code 1.
                                    if(GameUtil.gameStarted) {
                                        this.musicPlayer.pause();
                                        this.musicPlayer.release();
                                        GameMIDlet.instance.view.screen = 2;
                                    } else {
                                        this.state = 2;
                                        this.resultCode = 1;
                                    }
                                    break;
                                    
                                case 2: // Options
                                    this.showOptions = true;
                                    break;
                                    
                                case 3: // Help
                                    this.showHelp = true;
                                    break;
                                    
                                case 4: // High scores
                                    new ScoreBoard();
                                    ScoreBoard.load();
                                    this.showRanking = true;
                                    break;
                                    
                                case 5: // About
                                    this.showAbout = true;
                                    break;
                                    
                                case 6: // Exit
                                    // Music is released before the MIDlet is destroyed; a
                                    // MIDletStateChangeException from destroyApp is ignored.
                                    this.musicPlayer.pause();
                                    this.musicPlayer.release();
                                    try {
                                        GameMIDlet.instance.destroyApp(false);
                                    } catch(MIDletStateChangeException e) {
                                        // Ignore
                                    }
                                    break;
                            }
                            break;
                    }
                }
                
                // Handle back button
                if(keyCode == KeyMapper.softRightKey) {
                    switch(this.selectedItem) {
                        case 2:
                            this.showOptions = false;
                            return;
                            
                        case 3:
                            this.showHelp = false;
                            return;
                            
                        case 4:
                            this.showRanking = false;
                            return;
                            
                        case 5:
                            this.showAbout = false;
                            return;
                    }
                }
                break;
                
            case 2: // Send screen
                if(keyCode == KeyMapper.softRightKey) {
                    // Every right soft key press returns to the menu first. Codes 27 to 29 only
                    // reassign the same state. Code 30 also releases the music, switches the view
                    // to screen 2 and sets gameStarted, so a later Start skips the prompt.
                    this.state = 1;
                    switch(this.resultCode) {
                        case 27:
                            this.state = 1;
                            break;
                            
                        case 28:
                            this.state = 1;
                            break;
                            
                        case 29:
                            this.state = 1;
                            break;
                            
                        case 30: // Success
                            this.musicPlayer.pause();
                            this.musicPlayer.release();
                            GameMIDlet.instance.view.screen = 2;
                            GameUtil.gameStarted = true;
                            break;
                    }
                }
                
                if(keyCode == KeyMapper.softLeftKey) {
                    // The send screen is only reached from item 1, so selectedItem is 1 here and
                    // each left soft key press starts a new ReceiveThread given this menu.
                    switch(this.selectedItem) {
                        case 1: // Send
                            ReceiveThread sendThread = new ReceiveThread(this);
                            sendThread.start();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Draws according to state. In the menu state, each open page fills the whole screen after the
     * menu art has been drawn, and the colour set at the end is left on g for the caller.
     */
    public final void render(Graphics g) {
        switch(this.state) {
            case 0: // Loading screen
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.setColor(6868740);
                // The bar is 9 pixels high, sits 40 pixels above the bottom edge and is
                // loadProgress wide.
                g.fillRect(0, GameUtil.screenHeight - 40, this.loadProgress, 9);
                g.setColor(16715535);
                g.drawString("加载中", GameUtil.screenWidth / 2, GameUtil.screenHeight - 50, Graphics.HCENTER | Graphics.BOTTOM);
                break;
                
            case 1: // Main menu
                // The menu art is skipped for options, help and about, but not for rankings; that
                // page covers it with its own full-screen fill.
                if(!this.showHelp && !this.showAbout && !this.showOptions) {
                    // After the background, six 73 by 16 labels stacked in the sprite sheet's left
                    // column (y 0 to 80 in steps of 16) are placed in two columns, x 53 and 114,
                    // on rows y 122, 172 and 222.
                    g.drawImage(this.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    
                    // Draw menu items
                    g.drawRegion(this.menuSprites, 0, 0, 73, 16, 0, 53, 122, Graphics.LEFT | Graphics.TOP);
                    g.drawRegion(this.menuSprites, 0, 16, 73, 16, 0, 114, 122, Graphics.LEFT | Graphics.TOP);
                    g.drawRegion(this.menuSprites, 0, 32, 73, 16, 0, 53, 172, Graphics.LEFT | Graphics.TOP);
                    g.drawRegion(this.menuSprites, 0, 48, 73, 16, 0, 114, 172, Graphics.LEFT | Graphics.TOP);
                    g.drawRegion(this.menuSprites, 0, 64, 73, 16, 0, 53, 222, Graphics.LEFT | Graphics.TOP);
                    g.drawRegion(this.menuSprites, 0, 80, 73, 16, 0, 114, 222, Graphics.LEFT | Graphics.TOP);
                    
                    // Highlight selected item
                    for(int i = 0; i < 7; i++) {
                        if(i == this.selectedItem - 1) {
                            if(this.selectedItem - 1 == 0) {
                                g.drawRegion(this.menuSprites, 73, 0, 73, 16, 0, 53, 122, Graphics.LEFT | Graphics.TOP);
                            } else if(this.selectedItem - 1 == 1) {
                                g.drawRegion(this.menuSprites, 73, 16, 73, 16, 0, 114, 122, Graphics.LEFT | Graphics.TOP);
                            } else if(this.selectedItem - 1 == 2) {
                                g.drawRegion(this.menuSprites, 73, 32, 73, 16, 0, 53, 172, Graphics.LEFT | Graphics.TOP);
                            } else if(this.selectedItem - 1 == 3) {
                                g.drawRegion(this.menuSprites, 73, 48, 73, 16, 0, 114, 172, Graphics.LEFT | Graphics.TOP);
                            } else if(this.selectedItem - 1 == 4) {
                                g.drawRegion(this.menuSprites, 73, 64, 73, 16, 0, 53, 222, Graphics.LEFT | Graphics.TOP);
                            } else if(this.selectedItem - 1 == 5) {
                                g.drawRegion(this.menuSprites, 73, 80, 73, 16, 0, 114, 222, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    }
                }
                
                // Options screen
                if(this.showOptions) {
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16711680);
                    g.drawString("游戏设置", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
                    g.setColor(16578816);
                    g.drawString("音乐开关", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
                    g.setColor(16711680);
                    if(GameUtil.musicOn) {
                        // The on or off word is drawn 50 pixels right of centre, on the same
                        // baseline as the label.
                        g.drawString("开", GameUtil.screenWidth / 2 + 50, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
                    } else {
                        g.drawString("关", GameUtil.screenWidth / 2 + 50, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
                    }
                    g.setColor(16578816);
                    // The back label sits at a fixed y of 303, whatever screenHeight is; the help,
                    // ranking and about pages use the same position.
                    g.drawString("返回", GameUtil.screenWidth - 28, 303, Graphics.LEFT | Graphics.TOP);
                }
                
                // Help screen
                if(this.showHelp) {
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16711680);
                    g.drawString("游戏帮助", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
                    g.setColor(16777215);
                    // All help lines are drawn 15 pixels apart starting at y 30, with no
                    // scrolling.
                    int y = 30;
                    for(int i = 0; i < this.helpLines.length; i++) {
                        g.drawString(this.helpLines[i], 0, y, Graphics.LEFT | Graphics.TOP);
                        y += 15;
                    }
                    g.setColor(16578816);
                    g.drawString("返回", GameUtil.screenWidth - 28, 303, Graphics.LEFT | Graphics.TOP);
                }
                
                // High scores screen
                if(this.showRanking) {
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16711680);
                    g.drawString("英雄榜", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
                    g.setColor(16578816);
                    g.drawString("您的最高分是：", 30, 50, Graphics.LEFT | Graphics.TOP);
                    // The stored best score is drawn with the number sprite sheet, starting at
                    // (40, 90).
                    GameUtil.drawNumber(g, ScoreBoard.score, 40, 90, this.numberSprites, 15, 14, Graphics.LEFT | Graphics.TOP);
                    g.setColor(16578816);
                    g.drawString("返回", GameUtil.screenWidth - 28, 303, Graphics.LEFT | Graphics.TOP);
                }
                
                // About screen
                if(this.showAbout) {
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16711680);
                    g.drawString("关于我们", GameUtil.screenWidth / 2, 20, Graphics.HCENTER | Graphics.BOTTOM);
                    g.setColor(16777215);
                    int y = 30;
                    for(int i = 0; i < this.aboutLines.length; i++) {
                        g.drawString(this.aboutLines[i], 0, y, Graphics.LEFT | Graphics.TOP);
                        y += 15;
                    }
                    g.setColor(16578816);
                    g.drawString("返回", GameUtil.screenWidth - 28, 303, Graphics.LEFT | Graphics.TOP);
                }
                break;
                
            case 2: // Send screen
                // Any other code, including 28, draws nothing in this switch.
                switch(this.resultCode) {
                    case 1: // Purchase prompt
                        g.setColor(0);
                        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                        g.setColor(16777215);
                        g.drawString("体验游戏精彩内容", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("发送信息,1元/条", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 + 8, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("连发3次", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 + 24, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("（不含通信费）", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2 + 40, Graphics.HCENTER | Graphics.TOP);
                        g.setColor(16578816);
                        g.drawString("发送", 2, GameUtil.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawString("退出", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                        break;
                        
                    case 2: // Sending prompt
                        g.setColor(0);
                        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                        g.setColor(16777215);
                        g.drawString("发送中请稍等...", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
                        break;
                        
                    case 27: // Send failed
                        g.setColor(0);
                        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                        g.setColor(16777215);
                        g.drawString("发送失败", GameUtil.screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);
                        for(int i = 0; i < this.errorLines.length; i++) {
                            // Error lines are spaced 16 pixels apart (i << 4) from y 26, so the
                            // third line (i = 2) lands at y 58. In MIDP an anchor of 0 means TOP |
                            // LEFT.
                            g.drawString(this.errorLines[i], 10, 26 + (i << 4), 0);
                        }
                        // On this screen the left soft key reaches the send branch in handleKey,
                        // because selectedItem is still 1.
                        g.drawString("更多", 2, GameUtil.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                        break;
                        
                    case 29: // Cancelled by user
                        g.setColor(0);
                        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                        g.setColor(16777215);
                        g.drawString("用户取消发送", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                        break;
                        
                    case 30: // Success
                        g.setColor(0);
                        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                        g.setColor(16777215);
                        g.drawString("发送成功", GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                        g.drawString("返回", GameUtil.screenWidth - 2, GameUtil.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                        break;
                }
                break;
        }
        g.setColor(16711680);
    }

    /**
     * Static accessors that give outside code write access to resultCode and errorLines and read
     * access to soundManager of a given menu.
     */
    static void setResultCode(MenuCanvas menu, byte code) {
        menu.resultCode = code;
    }

    static ItemList getSoundManager(MenuCanvas menu) {
        return menu.soundManager;
    }

    static void setErrorLines(MenuCanvas menu, String[] lines) {
        menu.errorLines = lines;
    }
}
