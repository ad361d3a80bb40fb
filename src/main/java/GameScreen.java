/*
 * Runs a ten-stage vertical shooter as a state machine on the byte field state: update() advances
 * one tick, paint() draws the same state, and onKeyPressed() changes state, cursors and heldKeys
 * from key events. State 0 loads over many ticks, building shared sprites once per session and
 * then the current stage's scene, which receives the bullet sprites and this screen and so reaches
 * the hero, shot pools and flags through package fields. State 1 plays the stage, story first for
 * odd stages, and when the scene reports its end the screen drops it and reloads with the next
 * stage number. Further states run the pause menu, ending and revive screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pickups array and the five bounce arrays that go with it are static, so every GameScreen
 * instance shares the same six pickup slots; the other sprite pools belong to the instance and are
 * created in the first loading steps of update().
 */
public final class GameScreen {

    /**
     * Nothing is loaded here. Images, sprites and the hero are created only when update() runs
     * loading steps -5 and -4, so paint(), the state 1 branch of update() and the key handler must
     * not reach those fields before loading has passed those steps.
     */
    public GameScreen(){
        state = 0;
        heldKeys = new int[2];
        // Starting at -8 runs the once-per-session loading steps; when a stage ends update() sets
        // stateStep to 0 instead, so later stages skip steps -8 to -1 and only rebuild their
        // scene.
        stateStep = -8;
        stage = 0;
        // Feeds dropPickup(), which uses it both for the drop chance and for the pickup type.
        random = new Random();
        points = 0;
    }

    //释放系统资源
    public final void release()
    {
        // With no panel the reset is skipped. Otherwise the panel is reset and the reference
        // cleared; paint() and the state 3 key handler test chatBox for null before using it, so
        // they simply stop drawing or forwarding to it.
        if(chatBox != null)
        {
            chatBox.reset();
            chatBox = null;
        }
        // System.gc() only asks for a collection; the 20 ms sleep gives it a chance to run before
        // the caller goes on. An interrupt during the sleep is printed and the method still
        // returns normally.
        try
        {
            System.gc();
            Thread.sleep(20);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Stage countdown set by startStage(): 45 for stage 1, 40 for stages 3, 5 and 7, 35 for stage
     * 9, and 0 or -1 for the even stages. Each stage case of update() runs its wave phase while
     * timer is above 0 and its boss and end-of-stage phase once it is 0 or less. Nothing in this
     * class counts it down; the scene objects, which get this screen in their constructors, can
     * reach it as a package field.
     */
    int timer;

    /**
     * Only states -1, 0 and 1 have cases, so in the pause menu (2), the ending (3) and the revive
     * screen (4) the game world stays frozen and only paint() and key input act. Work inside a
     * state is keyed by a step counter or by subState and stage, so one call never does more than
     * one loading step or one stage tick.
     */
    public final void update(){
        switch (state) {
        // Ending loader, reached only after stage 10. Three ticks each add a third of the screen
        // width to loadProgress, so on a 240-pixel screen the bar paints 80, 160 and then 240
        // wide. The second tick builds the ending panel from chat6.txt and makes it visible; the
        // third switches to the ending state 3 and zeroes stepCounter and loadProgress so the
        // loader would start again from step 0.
        case -1:
            switch (stepCounter) {
            case 0:
                loadProgress += (GameUtil.screenWidth / 3);
                stepCounter++;
                break;
            case 1:
                loadProgress += (GameUtil.screenWidth / 3);
                stepCounter++;
                chatBox = new StoryPanel();
                // pendingText is set only around start() and cleared right after, so this field
                // holds no reference to the file text once the panel is running. The same
                // three-line pattern builds every story panel in update().
                chatBox.pendingText = GameUtil.readText("/txt/chat6.txt");
                chatBox.start();
                chatBox.pendingText = null;
                chatBox.visible = true;
                break;
            case 2:
                loadProgress += (GameUtil.screenWidth / 3);
                state = 3;
                stepCounter = 0;
                loadProgress = 0;
                break;
            }
            break;
        // Stage loader. stateStep rises by one per tick from -8 to 6 and most steps add a seventh
        // of the screen width to progressBar; on a 240-pixel screen each add is 34 pixels, and the
        // widest bar painted is 6 x 34 = 204 before the last step of each pass zeroes it. Steps -8
        // to -2 run once per session, step -1 is the intro text, and steps 0 to 6 draw a second
        // bar while step 5 builds the current stage's scene.
        case 0:
            switch (stateStep){
            case -8:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                // resetStats() runs once per session, at the first loading tick, before any asset
                // is loaded.
                resetStats();
                break;
            case -7:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                break;
            case -6:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                questText = GameUtil.extractSection(GameUtil.readText("/txt/quest.txt"),
                        "startcaption:", "startcaptionEnd");
                questLines = GameUtil.splitText(questText, "\r\n",
                        GameUtil.screenWidth);
                questText = null;
                break;
            case -5:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                // Builds three pickup prototypes with 20 by 15 frames, typed 0, 1 and 2 in array
                // order. dropPickup() copies the prototype at a random index into a free slot, and
                // collectPickups() reads the type: 0 raises hero.level, 1 restores 10 health, 2
                // adds a laser charge.
                bulletImages = new Image[3];
                bulletImages[0] = GameUtil.loadImage("/other/b.png");
                bulletImages[1] = GameUtil.loadImage("/other/hp.png");
                bulletImages[2] = GameUtil.loadImage("/other/mp.png");
                bulletItems = new Pickup[3];
                bulletItems[0] = new Pickup(bulletImages[0], 20, 15);
                bulletItems[0].setType(0);
                bulletItems[1] = new Pickup(bulletImages[1], 20, 15);
                bulletItems[1].setType(1);
                bulletItems[2] = new Pickup(bulletImages[2], 20, 15);
                bulletItems[2].setType(2);
                // These images stay referenced for the whole session; paint(), paintHud() and the
                // sprites built below use them, and imgBomb is public for the scene objects.
                imgPolt = GameUtil.loadImage("/other/imgPolt.png");
                imgBloodVessel = GameUtil.loadImage("/other/imgBloodVessel.png");
                imgPlayer = GameUtil.loadImage("/player.png");
                imgPlayerDamage = GameUtil.loadImage("/other/PlayerDamage.png");
                imgSmoke = GameUtil.loadImage("/somke.png");
                imgBullet = GameUtil.loadImage("/other/playerBullet.png");
                imgLaser = GameUtil.loadImage("/other/playerLaser.png");
                imgBomb = GameUtil.loadImage("/other/imgBomb.png");
                imgNumbers = GameUtil.loadImage("/other/num1.png");
                GameUtil.loadImage("/other/num2.png");
                imgMenuIcon = GameUtil.loadImage("/other/caidan.png");
                imgLaserIcon = GameUtil.loadImage("/other/laserIcon.png");
                imgFont1 = GameUtil.loadImage("/zi000.ps");
                imgFont2 = GameUtil.loadImage("/zi000B.ps");
                imgBulletBomb = GameUtil.loadImage("/other/PlayerBulletBomb.png");
                imgRenyi = GameUtil.loadImage("/renyi.png");
                imgConclusion = GameUtil.loadImage("/other/imgConclusion.png");
                // Ten hidden 36 by 36 bomb sprites built from imgBomb. No other code in this class
                // touches them; the scene objects can reach them through the package field.
                bombs = new AnimatedSprite[10];
                for(int i = 0; i < bombs.length; i++)
                {
                    bombs[i] = new AnimatedSprite(imgBomb, 36, 36);
                    bombs[i].visible = false;
                }
                // blinkSprite is drawn by updateHeroBlink() 5 pixels right of and below the hero's
                // corner while the hero is flagged as hit. shieldSprite, hidden here, is kept 9
                // pixels right of and 24 below the hero's corner by moveHero() and paintHud(), and
                // the stage 8 paint makes it visible.
                blinkSprite = new AnimatedSprite(imgPlayerDamage, 15, 36);
                shieldSprite = new AnimatedSprite(imgSmoke, 9, 10);
                shieldSprite.visible = false;
                // The hero ship uses 27 by 24 frames; moveHero() picks frame 0 for up or down, 1
                // for left and 2 for right.
                hero = new RectSprite(imgPlayer,27,24);
                hero.activate(1);
                hero.setBounds(10, 10, 6, 6);
                // Level 0 means fireShots() feeds only pools A and B; type 0 pickups raise it to
                // at most 2, and an orb hit in stage 2 drops it back to 0.
                hero.level = 0;
                // Starting life equal to maxLife means full health.
                hero.life = hero.maxLife;
                // Two laser beams with 17 by 320 frames, hidden until updateLaser() shows them.
                // moveHero() and paintLasers() anchor the even-indexed beam at hero.x - 2 and the
                // odd one at hero.x + 11, both at hero.y - 310, so each 320-pixel beam reaches
                // from 310 pixels above the ship down to 10 pixels into it.
                heroBullets = new AnimatedSprite[2];
                for (int j = 0; j < heroBullets.length; j++) {
                    heroBullets[j] = new AnimatedSprite(imgLaser, 17, 320);
                    heroBullets[j].visible = false;
                }
                hero.frame = 0;
                // Places the shield with the same offset paintHud() uses; it stays hidden until a
                // paint makes it visible.
                shieldSprite.setPosition(hero.x + 9, hero.y + 24);
                break;
            case -4:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                // Twenty hidden 8 by 8 sprites from imgBulletBomb, reachable by the scene objects
                // through the package field; this class never shows them.
                playerBullets = new AnimatedSprite[20];
                for (int i = 0; i < playerBullets.length; i++) {
                    playerBullets[i] = new AnimatedSprite(imgBulletBomb, 8, 8);
                    playerBullets[i].visible = false;
                }
                // The six Unit pools A to F, all using the 7 by 7 playerBullet image, hold the
                // hero's shots. fireShots() launches them from the ship, moveEnemies() moves them
                // up 20 pixels a tick and removeOffscreenEnemies() hides them at y <= -10; level 0
                // uses A and B, level 1 adds C and D, level 2 adds E and F. B and C have 11 slots,
                // the rest 10.
                enemiesA = new Unit[10];
                for(int i=0;i<enemiesA.length;i++){
                    enemiesA[i] = new Unit(imgBullet, 7, 7);
                    enemiesA[i].visible = false;
                }
                enemiesB = new Unit[11];
                for(int i=0;i<enemiesB.length;i++){
                    enemiesB[i] = new Unit(imgBullet, 7, 7);
                    enemiesB[i].setVisible(false);
                }
                enemiesC = new Unit[11];
                for(int i=0;i<enemiesC.length;i++){
                    enemiesC[i] = new Unit(imgBullet, 7, 7);
                    enemiesC[i].setVisible(false);
                }
                enemiesD = new Unit[10];
                for(int i=0;i<enemiesD.length;i++){
                    enemiesD[i] = new Unit(imgBullet, 7, 7);
                    enemiesD[i].setVisible(false);
                }
                enemiesE = new Unit[10];
                for(int i=0;i<enemiesE.length;i++){
                    enemiesE[i] = new Unit(imgBullet, 7, 7);
                    enemiesE[i].setVisible(false);
                }
                enemiesF = new Unit[10];
                for(int i=0;i<enemiesF.length;i++){
                    enemiesF[i] = new Unit(imgBullet, 7, 7);
                    enemiesF[i].setVisible(false);
                }
                break;
            case -3:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                // Enemy bullet images for the scenes; step -2 wraps each in a 7 by 7 Unit and step
                // 5 passes that array to every scene constructor.
                bullet1Image = GameUtil.loadImage("/bullet/bullet1.png");
                bullet2Image = GameUtil.loadImage("/bullet/bullet2.png");
                bullet3Image = GameUtil.loadImage("/bullet/bullet3.png");
                break;
            case -2:
                progressBar += GameUtil.screenWidth / 7;
                // The bar is zeroed so steps 0 to 6 start a new bar from empty. Because step -1
                // does not advance stateStep, loading halts after this step until a key press
                // moves it on.
                progressBar = 0;
                stateStep++;
                bulletSprites = new Unit[3];
                bulletSprites[0] = new Unit(bullet1Image, 7, 7);
                bulletSprites[1] = new Unit(bullet2Image, 7, 7);
                bulletSprites[2] = new Unit(bullet3Image, 7, 7);
                break;
            // Intro step. It never advances stateStep itself: each tick sleeps 170 ms, which paces
            // the scroll that paint() performs, and keeps textScroll on. onKeyPressed() leaves the
            // step once textOffset is below 20, setting stage 1 and stateStep 0, so the first
            // stage is built on the following ticks.
            case -1:
                GameUtil.sleep(170);
                textScroll = true;
                break;
            // Steps 0 to 4 only advance the bar one seventh each, so the loading screen is painted
            // five more times before step 5 builds the scene.
            case 0:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                break;
            case 1:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                break;
            case 2:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                break;
            case 3:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                break;
            case 4:
                progressBar += GameUtil.screenWidth / 7;
                stateStep++;
                break;
            // Resets shared play state before building the scene: bossFlag off, every stage flag
            // on, hero visible at full health, pickup slots empty, effects left on shots hidden,
            // and bossAlive false, so the hero neither moves nor fires until that flag is set
            // again.
            case 5:
                progressBar += GameUtil.screenWidth / 7;
                bossFlag = false;
                // Every stageNeedsStart flag is set true here. startStage() clears only the flag of
                // the stage it starts, so the stage-start code in state 1 fires exactly once after
                // each load.
                stageNeedsStart[0] = true;
                stageNeedsStart[1] = true;
                stageNeedsStart[2] = true;
                stageNeedsStart[3] = true;
                stageNeedsStart[4] = true;
                stageNeedsStart[5] = true;
                stageNeedsStart[6] = true;
                stageNeedsStart[7] = true;
                stageNeedsStart[8] = true;
                stageNeedsStart[9] = true;
                hero.setVisible(true);
                // Emptying the static slots stops paintPickups() and collectPickups() from acting
                // on pickups left from the previous stage; the bounce arrays keep their values
                // until dropPickup() reuses a slot.
                for (int i = 0; i < pickups.length; i++)
                    pickups[i] = null;
                // A shot may still carry a target sprite from its last hit; hiding it keeps it off
                // screen, while the reference is dropped only by paintShotHits() when that sprite
                // reaches frame 4.
                for(int i=0;i<enemiesA.length;i++){
                    if(enemiesA[i].getTarget() != null)
                        enemiesA[i].getTarget().setVisible(false);
                }
                for(int i=0;i<enemiesB.length;i++){
                    if(enemiesB[i].getTarget() != null)
                        enemiesB[i].getTarget().setVisible(false);
                }
                for(int i=0;i<enemiesC.length;i++){
                    if(enemiesC[i].getTarget() != null)
                        enemiesC[i].getTarget().setVisible(false);
                }
                for(int i=0;i<enemiesD.length;i++){
                    if(enemiesD[i].getTarget() != null)
                        enemiesD[i].getTarget().setVisible(false);
                }
                for(int i=0;i<enemiesE.length;i++){
                    if(enemiesE[i].getTarget() != null)
                        enemiesE[i].getTarget().setVisible(false);
                }
                for(int i=0;i<enemiesF.length;i++){
                    if(enemiesF[i].getTarget() != null)
                        enemiesF[i].getTarget().setVisible(false);
                }
                hero.life = hero.maxLife;
                // bossAlive gates hero movement, firing and wave spawns in update(), and
                // onKeyPressed() copies keys into heldKeys only while it is true; starting each
                // stage with it false means input is ignored until it is set again, as the stage 8
                // entry in paint() does.
                bossAlive = false;
                // Odd stages get a story panel from their chat file (stage 1 reads chat1 up to
                // stage 9 reading chat5) and start in subState 0; even stages start in subState 1
                // with no panel. Every scene gets the shared bulletSprites array and this screen,
                // and its own set-up call runs right after construction.
                switch (stage) {
                // Only stage 1 clears stageDone here; the other stages keep the value the previous
                // stage's end left, which is false in every end branch of update().
                case 1:
                    subState = 0;
                    chatBox = new StoryPanel();
                    chatBox.pendingText = GameUtil.readText("/txt/chat1.txt");
                    chatBox.start();
                    chatBox.pendingText = null;
                    stageDone = false;
                    stage1 = new BattleScreen(bulletSprites,this);
                    stage1.init();
                    break;
                case 2:
                    subState = 1;
                    stage2 = new GameScene(bulletSprites, this);
                    stage2.setup();
                    break;
                case 3:
                    subState = 0;
                    chatBox = new StoryPanel();
                    chatBox.pendingText = GameUtil.readText("/txt/chat2.txt");
                    chatBox.start();
                    chatBox.pendingText = null;
                    stage3 = new StageScene(bulletSprites, this);
                    stage3.loadAssets();
                    break;
                case 4:
                    subState = 1;
                    stage4 = new BossScene2(bulletSprites,this);
                    stage4.init();
                    break;
                case 5:
                    subState = 0;
                    chatBox = new StoryPanel();
                    chatBox.pendingText = GameUtil.readText("/txt/chat3.txt");
                    chatBox.start();
                    chatBox.pendingText = null;
                    stage5 = new StageScene2(bulletSprites, this);
                    stage5.loadAssets();
                    break;
                case 6:
                    subState = 1;
                    stage6 = new MainScreen(bulletSprites, this);
                    stage6.loadResources();
                    break;
                case 7:
                    subState = 0;
                    chatBox = new StoryPanel();
                    chatBox.pendingText = GameUtil.readText("/txt/chat4.txt");
                    chatBox.start();
                    chatBox.pendingText = null;
                    stage7 = new GameStage(bulletSprites, this);
                    stage7.loadStage();
                    break;
                case 8:
                    subState = 1;
                    stage8 = new BossStage(bulletSprites, this);
                    stage8.load();
                    break;
                case 9:
                    subState = 0;
                    chatBox = new StoryPanel();
                    chatBox.pendingText = GameUtil.readText("/txt/chat5.txt");
                    chatBox.start();
                    chatBox.pendingText = null;
                    stage9 = new Stage(bulletSprites, this);
                    stage9.loadAssets();
                    break;
                case 10:
                    subState = 1;
                    stage10 = new BossScene(bulletSprites, this);
                    stage10.init();
                    break;
                }
                // Moves on to step 6, which hands over to state 1 on the next tick.
                stateStep++;
                break;
            // Hands over to play. stateStep and progressBar return to 0, so the next stage change,
            // which sets only state and stateStep, starts from step 0 with an empty bar.
            case 6:
                progressBar += GameUtil.screenWidth / 7;
                state = 1;
                stateStep = 0;
                progressBar = 0;
                break;
            }
            break;
        // Play state. The stage cases under subState 1 also cover the odd stages, so an odd
        // stage's action code runs only once something moves subState from 0 to 1.
        case 1:
            // subState 0 waits while the story panel is shown. startStage() is called once,
            // guarded by the stageNeedsStart flag of that stage. Leaving the panel is handled by
            // KeyDispatcher.handleKeyAction(), which is not part of this class.
            switch(subState){
            case 0:
                // The flag index is stage - 1, e.g. stage 5 tests stageNeedsStart[4]; the 30 ms
                // sleep runs on every story tick whether or not startStage() is called.
                switch(stage){
                case 1:
                    GameUtil.sleep(30);
                    if(stageNeedsStart[0]){
                        startStage(stage);
                    }
                    break;
                case 3:
                    GameUtil.sleep(30);
                    if(stageNeedsStart[2]){
                        startStage(stage);
                    }
                    break;
                case 5:
                    GameUtil.sleep(30);
                    if(stageNeedsStart[4]){
                        startStage(stage);
                    }
                    break;
                case 7:
                    GameUtil.sleep(30);
                    if(stageNeedsStart[6]){
                        startStage(stage);
                    }
                    break;
                case 9:
                    GameUtil.sleep(30);
                    if(stageNeedsStart[8]){
                        startStage(stage);
                    }
                    break;
                }
                break;
            // Action phase, in this order every tick: a 30 ms sleep, the one-time startStage() for
            // even stages, freeing off-screen pickup slots, then the stage's own block.
            case 1:
                GameUtil.sleep(30);
                // Odd stages already cleared their flag during the story phase, so these checks
                // only ever start the even stages.
                switch(stage){
                case 2:
                    if(stageNeedsStart[1]){
                        startStage(stage);
                    }
                    break;
                case 4:
                    if(stageNeedsStart[3]){
                        startStage(stage);
                    }
                    break;
                case 6:
                    if(stageNeedsStart[5]){
                        startStage(stage);
                    }
                    break;
                case 8:
                    if(stageNeedsStart[7]){
                        startStage(stage);
                    }
                    break;
                case 10:
                    if(stageNeedsStart[9]){
                        startStage(stage);
                    }
                    break;
                }
                // Pickups that leave the screen free their slot for dropPickup().
                for (int i = 0; i < pickups.length; i++) {
                    // A pickup is dropped once its top is below the bottom edge or it is wholly
                    // past the top, left or right edge. While its bulletLife lasts, paintPickups()
                    // keeps turning it back inside the screen, so slots are freed here mostly
                    // after that life has run out and the pickup drifts away in its last
                    // direction.
                    if (pickups[i] != null && (pickups[i].getY() > GameUtil.screenHeight
                            || pickups[i].getY() < -pickups[i].frameHeight
                            || pickups[i].getX() > GameUtil.screenWidth
                            || pickups[i].getX() < -pickups[i].frameWidth))
                        pickups[i] = null;
                }
                // Each stage case follows one pattern: the first tick after a stage change only
                // clears needsInit; later ticks move the hero, move and cull its shots, fire,
                // update the laser, run the wave phase while timer > 0 or the boss phase
                // otherwise, then collisions and pickups. When the scene signals its end, its
                // music is stopped and released, the scene is nulled, both beams hidden, and state
                // 0 with stateStep 0 builds the next stage.
                switch(stage){
                case -1:
                    break;
                // Moves stage 0 on to stage 1 with needsInit set, so stage 1's first pass here
                // only clears the flag.
                case 0:
                    stageDone = false;
                    stage = 1;
                    needsInit = true;
                    break;
                case 1:
                    // needsInit makes the first action tick of a stage do nothing but clear it;
                    // the break leaves the stage case before stageStarted is set, so firing is
                    // held back one more tick.
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive){
                        // Runs moveHero() heldKeys.length times. Because moveHero() loops over
                        // heldKeys itself, a held key moves the hero 2 x 2 = 4 steps of
                        // getActiveState() per frame.
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    // Order matters: moving shots up and then hiding those at y <= -10 frees slots
                    // before fireShots() looks for a hidden slot to launch into.
                    moveEnemies();
                    removeOffscreenEnemies();
                    // Shots fire only while bossAlive and the static RectSprite.applyLightDamage
                    // flag are both set. fireShots() also needs stageStarted, which startStage()
                    // clears, so the tick on which a stage starts never launches a shot. The beam
                    // update runs whenever RectSprite.applyHeavyDamage is set.
                    if(bossAlive && RectSprite.applyLightDamage){
                        fireShots(stageStarted, 3);
                    }
                    if(RectSprite.applyHeavyDamage){
                        updateLaser();
                    }
                    // Wave phase while timer > 0: the scene spawns its waves only while bossAlive
                    // is set, and its music follows GameUtil.musicOn every tick. hitPlayer() runs
                    // even while bossAlive is false.
                    if(timer > 0){
                        if(bossAlive){
                            stage1.updateSpawns();
                            stage1.spawnWave(60);
                            stage1.timedSpawn(160);
                            if(stage1.music!= null){
                                if(GameUtil.musicOn){
                                    stage1.music.play();
                                }else{
                                    stage1.music.pause();
                                }
                            }
                        }
                        stage1.hitPlayer();
                    }else{
                        // Boss phase of stage 1. While stage1.flashing is set playMusic() runs;
                        // the stage ends on a tick where stage1.paused is false, after which stage
                        // 2 is loaded from loading step 0.
                        if(stage1.flashing)stage1.playMusic();
                        if(!stage1.paused){//游戏背景音乐停止
                            stage1.music.pause();
                            stage1.music.release();
                            stageDone = false;
                            stage1 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;//切换关卡
                            stateStep = 0;
                            stage = 2;
                            needsInit = true;
                        }
                    }
                    // The scene may have been dropped a few lines above on this same tick, so the
                    // update and collision calls need the null check.
                    if(stage1 != null) {
                        stage1.updateEnemies();
                        stage1.checkHits();
                        stage1.resolveAttacks();
                        stage1.resolveCollisions();
                        stage1.removeDead();
                        stage1.updateHeavy();
                        collectPickups();
                    }
                    // Set at the end of every full running tick, so firing can resume on the tick
                    // after the first full pass of a stage.
                    stageStarted=true;
                    break;
                // Stage 2 is a boss stage driven mostly from here: startStage() sets timer to 0,
                // so every tick takes the boss branch below.
                case 2:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    // stageDone is set every boss tick, and the script below reads it through
                    // stage2.game.stageDone. spawnTimer counts ticks, and on exactly tick 50 the
                    // boss appears at (89, -68), above the top edge.
                    if (timer <= 0) {
                        stageDone = true;
                        // Boss 入场
                        stage2.spawnTimer++;
                        if (stage2.spawnTimer == 50) {
                            stage2.boss.setVisible(true);
                            stage2.boss.setPosition(89, -68);
                        }
                        // While stage2.finished is set, the music is switched to win.mid set to
                        // play once; the switch repeats on every tick the flag stays set.
                        if (stage2.finished) {
                            stage2.music.pause();
                            stage2.music.release();
                            stage2.music.loadTrack("/music/win.mid");
                            stage2.music.setLoopCount(1);
                            if (stage2.music != null) {
                                if (GameUtil.musicOn) {
                                    stage2.music.play();
                                } else {
                                    stage2.music.pause();
                                }
                            }
                        }
                        // The stage ends on the first boss tick where stage2.bossActive is false,
                        // and stage 3 is loaded from loading step 0.
                        if (!stage2.bossActive) {
                            stage2.music.pause();
                            stage2.music.release();
                            stageDone = false;
                            stage2 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;// 关卡初始化
                            stateStep = 0;
                            stage = 3;
                            needsInit = true;
                        }
                    }
                    if (stage2 != null) {
                        if (stage2.music != null) {
                            if (GameUtil.musicOn) {
                                stage2.music.play();
                            } else {
                                stage2.music.pause();
                            }
                        }
                        // When overlaps() reports the hero within its 320 by 320 test and the boss
                        // is shown, homeOrbs() is called with the hero and 10 on every tick.
                        if (stage2.boss.overlaps(320, 320,
                                stage2.game.hero) && stage2.boss.isVisible()) {
                            stage2.boss.homeOrbs(stage2.game.hero, 10);
                        }
                        // Boss movement script keyed on hitCount, which counts ticks while the
                        // boss is shown: ticks 1 to 169 move it down one step each, taking y from
                        // -68 to 101; later windows move it up while y > 20, right while x < 140,
                        // left while x > -10, right again, down while y < 60 and up while y > 20.
                        // Window bounds are exclusive, e.g. 301 to 329.
                        if (stage2.game.stageDone && stage2.boss.isVisible()) {
                            stage2.hitCount++;
                            if (stage2.hitCount > 0 && stage2.hitCount < 170) {
                                stage2.boss.translate(0, 1);
                            }
                            if (stage2.hitCount > 300 && stage2.hitCount < 330) {
                                if (stage2.boss.getY() > 20)
                                    stage2.boss.translate(0, -1);
                            }
                            if (stage2.hitCount > 530 && stage2.hitCount < 580) {
                                if (stage2.boss.getX() < 140)
                                    stage2.boss.translate(1, 0);
                            }
                            if (stage2.hitCount > 590 && stage2.hitCount < 690) {
                                if (stage2.boss.getX() > -10)
                                    stage2.boss.translate(-1, 0);
                            }
                            if (stage2.hitCount > 690 && stage2.hitCount < 750) {
                                if (stage2.boss.getX() < 140)
                                    stage2.boss.translate(1, 0);
                            }
                            if (stage2.hitCount > 810 && stage2.hitCount < 850) {
                                if (stage2.boss.getY() < 60)
                                    stage2.boss.translate(0, 1);
                            }
                            if (stage2.hitCount > 1018 && stage2.hitCount < 1038) {
                                if (stage2.boss.getY() > 20)
                                    stage2.boss.translate(0, -1);
                            }
                        }
                        // At 1040 the counter jumps back to 300, so the entry descent plays once
                        // and ticks 300 to 1039 repeat as a loop.
                        if (stage2.hitCount == 1040)
                            stage2.hitCount = 300;
                        // The boss hurts the hero only while its health is above 0: both shot
                        // arrays damage the hero, an orb touching the hero is hidden and costs 3
                        // health, and each such orb hit also resets hero.level to 0, so fire drops
                        // back to pools A and B.
                        if (stage2.boss.getHealth() > 0) {
                            for (int i = 0; i < stage2.shotsDown.length; i++) {
                                stage2.shotsDown[i].damagePlayer(stage2.game.hero);
                            }
                            for (int i = 0; i < stage2.shotsUp.length; i++) {
                                stage2.shotsUp[i].damagePlayer(stage2.game.hero);
                            }
                            for (int i = 0; i < stage2.boss.getOrbCount(); i++) {
                                if (stage2.boss.getOrb(i).collidesWith(stage2.game.hero)
                                        && stage2.boss.getOrb(i).isVisible()) {
                                    stage2.boss.getOrb(i).setVisible(false);
                                    if (stage2.game.hero.life > 0)
                                        stage2.game.hero.life -= 3;
                                    // enabled is the flag updateHeroBlink() reads; it shakes the
                                    // ship for a set number of frames and then clears it.
                                    stage2.game.hero.enabled = true;
                                    stage2.game.hero.level = 0;
                                }
                            }
                            if (stage2.boss.isVisible()
                                    && stage2.boss.collidesWith(stage2.game.hero)) {
                                // Touching the boss body costs 64 health. The guard only tests
                                // life > 0, so health can go below zero; checkGameOver() treats
                                // <= 0 as dead.
                                if (stage2.game.hero.life > 0)
                                    stage2.game.hero.life -= 64;
                            }
                        }
                        // After the damage checks, the hero's beams cancel boss shots and orbs
                        // they touch, and each beam touching the shown boss calls applyDamage()
                        // once per tick, so both beams on the boss count twice.
                        stage2.checkCollisions();
                        for (int i = 0; i < stage2.shotsDown.length; i++) {
                            for (int j = 0; j < stage2.game.heroBullets.length; j++) {
                                stage2.shotsDown[i].hitSprite(stage2.game.heroBullets[j]);
                            }
                        }
                        for (int i = 0; i < stage2.shotsUp.length; i++) {
                            for (int j = 0; j < stage2.game.heroBullets.length; j++) {
                                stage2.shotsUp[i].hitSprite(stage2.game.heroBullets[j]);
                            }
                        }
                        for (int i = 0; i < stage2.boss.getOrbCount(); i++) {
                            for (int j = 0; j < stage2.game.heroBullets.length; j++) {
                                if (stage2.boss.getOrb(i).collidesWith(
                                        stage2.game.heroBullets[j])
                                        && stage2.boss.getOrb(i).isVisible()) {
                                    stage2.boss.getOrb(i).setVisible(false);
                                }
                            }
                        }
                        if (stage2.boss.isVisible()) {
                            for (int i = 0; i < stage2.game.heroBullets.length; i++) {
                                if (stage2.game.heroBullets[i].collidesWith(stage2.boss))
                                    stage2.boss.applyDamage();
                            }
                        }
                        collectPickups();
                    }
                    stageStarted = true;
                    break;
                // Stage 3 follows the stage 1 pattern with its own wave calls. Once timer is 0 or
                // less, gameOverShown swaps the music for win.mid played once, and the stage ends
                // when levelActive is false, loading stage 4.
                case 3:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer > 0){
                        if(bossAlive){
                            stage3.spawnLeftWave(120);
                            stage3.spawnRightWave(200);
                            stage3.spawnTopWave(370);
                            stage3.spawnBossShot(30);
                            stage3.scheduleSpecial0(600);
                            stage3.scheduleSpecial1(900);
                            if(stage3.musicPlayer!=null){
                                if(GameUtil.musicOn){
                                    stage3.musicPlayer.play();
                                }else{
                                    stage3.musicPlayer.pause();
                                }
                            }
                        }
                        stage3.checkPlayerHits();
                    }else{
                        if(stage3.gameOverShown){
                            stage3.musicPlayer.pause();
                            stage3.musicPlayer.release();
                            stage3.musicPlayer.loadTrack("/music/win.mid");
                            stage3.musicPlayer.setLoopCount(1);
                            if(stage3.musicPlayer!= null){
                                if(GameUtil.musicOn){
                                    stage3.musicPlayer.play();
                                }else{
                                    stage3.musicPlayer.pause();
                                }
                            }
                        }
                        if(!stage3.levelActive){
                            stage3.musicPlayer.pause();
                            stage3.musicPlayer.release();
                            stageDone = false;
                            stage3 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;
                            stateStep = 0;
                            stage = 4;
                            needsInit = true;
                        }
                    }
                    if(stage3 != null) {
                        stage3.updateMovement();
                        stage3.handleCollisions();
                        stage3.handleBulletHits();
                        stage3.checkShieldHits();
                        stage3.reapDestroyed();
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                // startStage() sets timer to -1 for stage 4, so it is in its boss branch from the
                // first tick.
                case 4:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer <= 0){
                        if(stage4.finished){
                            stage4.music.pause();
                            stage4.music.release();
                            stage4.music.loadTrack("/music/win.mid");
                            stage4.music.setLoopCount(1);
                            if(stage4.music!= null){
                                if(GameUtil.musicOn){
                                    stage4.music.play();
                                }else{
                                    stage4.music.pause();
                                }
                            }
                        }
                        stageDone = true;
                        // Boss 入场
                        stage4.idleCounter++;
                        if(stage4.idleCounter == 30 && !stage4.boss.isVisible()){
                            stage4.boss.setVisible(true);
                            stage4.boss.setPosition(87, -70);
                        }
                        if(stage4.game.stageDone && stage4.boss.isVisible()){
                            if(stage4.boss.getY() < 50){
                                stage4.boss.translate(0, 1);
                            }
                            if(stage4.boss.getHealth() <= 0){
                                stage4.boss.translate(0, 2);
                                stage4.boss.setFrame(3);
                            }
                        }
                        // The stage ends when stage4.active is false, loading stage 5.
                        if(!stage4.active){
                            stage4.music.pause();
                            stage4.music.release();
                            stageDone = false;
                            stage4 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;
                            stateStep = 0;
                            stage = 5;
                            needsInit = true;
                        }
                    }
                    if(stage4 != null){
                        if(stage4.music!= null){
                            if(GameUtil.musicOn){
                                stage4.music.play();
                            }else{
                                stage4.music.pause();
                            }
                        }
                        stage4.checkPlayerCollisions();
                        stage4.checkEnemyCollisions();
                        // hitPlayerWithEffects() runs only while the boss has health left; the
                        // collision checks before it run every tick.
                        if(stage4.boss.getHealth() > 0){
                            stage4.hitPlayerWithEffects();
                        }
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                // Stage 5 follows the stage 1 pattern: five wave calls while timer > 0, win music
                // while gameOver is set, and the end when started is false, loading stage 6.
                case 5:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer > 0){
                        if(bossAlive){
                            stage5.spawnLeftWave(80);
                            stage5.spawnRightWave(220);
                            stage5.spawnDropWave(400);
                            stage5.spawnBouncers(550);
                            stage5.spawnHeavyWave(1000);
                            if(stage5.music!=null){
                                if(GameUtil.musicOn){
                                    stage5.music.play();
                                }else{
                                    stage5.music.pause();
                                }
                            }
                        }
                        stage5.applyHitDamage();
                    }else{
                        if(stage5.gameOver){
                            stage5.music.pause();
                            stage5.music.release();
                            stage5.music.loadTrack("/music/win.mid");
                            stage5.music.setLoopCount(1);
                            if(stage5.music!= null){
                                if(GameUtil.musicOn){
                                    stage5.music.play();
                                }else{
                                    stage5.music.pause();
                                }
                            }
                        }
                        if(!stage5.started){
                            stage5.music.pause();
                            stage5.music.release();
                            stageDone = false;
                            stage5 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;
                            stateStep = 0;
                            stage = 6;
                            needsInit = true;
                        }
                    }
                    if(stage5 != null){
                        stage5.updateAttacks();
                        stage5.updateEnemies();
                        stage5.resolveCollisions();
                        stage5.checkSpecialHits();
                        stage5.removeDefeated();
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                // Stage 6 is a boss stage started at timer 0. Its boss entry and movement are
                // delegated to updateBossEntry(70) and moveBoss(), while its barrage runs from
                // paint(); ready swaps in the win track and a false active ends the stage, loading
                // stage 7.
                case 6:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer <= 0){
                        if(stage6.ready){
                            stage6.music.pause();
                            stage6.music.release();
                            stage6.music.loadTrack("/music/win.mid");
                            stage6.music.setLoopCount(1);
                            if(stage6.music!= null){
                                if(GameUtil.musicOn){
                                    stage6.music.play();
                                }else{
                                    stage6.music.pause();
                                }
                            }
                        }
                        stageDone = true;
                        stage6.updateBossEntry(70);
                        stage6.moveBoss();
                        if(!stage6.active){
                            stage6.music.pause();
                            stage6.music.release();
                            stageDone = false;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            stage6 = null;
                            System.gc();
                            state = 0;
                            stateStep = 0;
                            stage = 7;
                            needsInit = true;
                        }
                    }
                    if(stage6 != null){
                        if(stage6.music!= null){
                            if(GameUtil.musicOn){
                                stage6.music.play();
                            }else{
                                stage6.music.pause();
                            }
                        }
                        // updateShots() runs only while the boss has health left; checkHits() runs
                        // every tick.
                        if(stage6.boss.getHealth() > 0){
                            stage6.updateShots();
                        }
                        stage6.checkHits();
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                // Stage 7 follows the stage 1 pattern: timed events and three spawn calls while
                // timer > 0, win music while sinking is set, and the end when active is false,
                // loading stage 8.
                case 7:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer > 0){
                        if(bossAlive){
                            stage7.runTimedEvents();
                            stage7.spawnDrifters(22);
                            stage7.spawnChasers(30);
                            stage7.spawnWalkers(50);
                            if(stage7.music!=null){
                                if(GameUtil.musicOn){
                                    stage7.music.play();
                                }else{
                                    stage7.music.pause();
                                }
                            }
                        }
                        stage7.checkPlayerContact();
                    }else{
                        if(stage7.sinking)stage7.playWinMusic();
                        if(!stage7.active){
                            stage7.music.pause();
                            stage7.music.release();
                            stageDone = false;
                            stage7 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;
                            stateStep = 0;
                            stage = 8;
                            needsInit = true;
                        }
                    }
                    if(stage7 != null){
                        stage7.updateEnemies();
                        stage7.checkBulletHits();
                        stage7.resolveHitsByState();
                        stage7.resolveSpriteOverlaps();
                        stage7.handleKills();
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                // Stage 8 is a boss stage started at timer 0. Until its entry animation in paint()
                // finishes, bossAlive is false, so the hero neither moves nor fires here, but the
                // boss branch still runs; showIntro false ends the stage, loading stage 9.
                case 8:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer <= 0){
                        if(stage8.wavePending)stage8.playWinMusic();
                        stageDone = true;
                        stage8.activateBoss();
                        stage8.updateMovement();
                        if(!stage8.showIntro){
                            stage8.music.pause();
                            stage8.music.release();
                            stageDone = false;
                            stage8 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;
                            stateStep = 0;
                            stage = 9;
                            needsInit = true;
                        }
                    }
                    if(stage8 != null){
                        if(stage8.music!= null){
                            if(GameUtil.musicOn){
                                stage8.music.play();
                            }else{
                                stage8.music.pause();
                            }
                        }
                        if(stage8.boss.getHealth() > 0){
                            stage8.updateWeapons();
                        }
                        stage8.checkHits();
                        stage8.checkBeams();
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                // Stage 9 follows the stage 1 pattern with six row and burst spawns while timer >
                // 0; warning restarts the music, and ready false ends the stage, loading stage 10.
                case 9:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++) {
                            moveHero();
                        }
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer > 0){
                        if(bossAlive){
                            stage9.spawnTopRow(10);
                            stage9.spawnMiddleRow();
                            stage9.spawnLowerRow();
                            stage9.spawnBottomRow();
                            stage9.spawnBossBurst();
                            stage9.spawnFinalBurst();
                            if(stage9.music!=null){
                                if(GameUtil.musicOn){
                                    stage9.music.play();
                                }else{
                                    stage9.music.pause();
                                }
                            }
                        }
                        stage9.collideWithPlayer();
                    }else{
                        if(stage9.warning){
                            stage9.restartMusic();
                        }
                        if(!stage9.ready){
                            stage9.music.pause();
                            stage9.music.release();
                            stageDone = false;
                            stage9 = null;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            System.gc();
                            state = 0;
                            stateStep = 0;
                            stage = 10;
                            needsInit = true;
                        }
                    }
                    if(stage9 != null){
                        stage9.moveSprites();
                        stage9.checkPlayerHits();
                        stage9.resolveCollisions();
                        stage9.updateEffects();
                        stage9.releaseSprites();
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                // Stage 10 is the last boss stage, started at timer -1. enraged restarts the
                // music, fireBossEvent(70) and moveBoss() run every boss tick, and waiting false
                // ends the game instead of loading another stage.
                case 10:
                    if(needsInit){
                        clearPending();
                        break;
                    }
                    if (bossAlive && heroAlive) {
                        for (int i = 0; i < heldKeys.length; i++)
                            moveHero();
                    }
                    moveEnemies();
                    removeOffscreenEnemies();
                    if (bossAlive && RectSprite.applyLightDamage) {
                        fireShots(stageStarted, 3);
                    }
                    if (RectSprite.applyHeavyDamage) {
                        updateLaser();
                    }
                    if(timer <= 0){
                        if(stage10.enraged)stage10.restartMusic();
                        stageDone = true;
                        stage10.fireBossEvent(70);
                        stage10.moveBoss();
                        if(!stage10.waiting){
                            stage10.music.pause();
                            stage10.music.release();
                            stageDone = false;
                            heroBullets[0].setVisible(false);
                            heroBullets[1].setVisible(false);
                            stage10 = null;
                            System.gc();
                            // After stage 10 the ending loader (state -1) builds the ending
                            // panel, then shows the ending screen (state 3).
                            state = -1;
                            // stateStep is not reset on this path because the ending loader counts
                            // with stepCounter instead.
                            needsInit = true;
                        }
                    }
                    if(stage10 != null){
                        if(stage10.music!= null){
                            if(GameUtil.musicOn){
                                stage10.music.play();
                            }else{
                                stage10.music.pause();
                            }
                        }
                        if(stage10.boss.getHealth() > 0){
                            stage10.collideBullets();
                        }
                        stage10.checkPlayerHits();
                        stage10.collidePlayerShots();
                        collectPickups();
                    }
                    stageStarted=true;
                    break;
                }
                break;
            }
            break;
        }
    }

    /**
     * Handles one key press. It is synchronized because key events arrive on a different thread
     * from the update/paint loop, which reads heldKeys.
     */
    public final void onKeyPressed(int keyCode){
        synchronized(this){
            // While bossAlive is false presses are not recorded and heldKeys keeps its previous
            // codes, which is why the stage 8 entry clears the slots when control returns.
            if(bossAlive){
                // While the hero can be controlled, every heldKeys slot takes the same key. That
                // is why moveHero() steps once per slot.
                for(int k = 0; k < heldKeys.length; k++){
                    heldKeys[k] = keyCode;
                }
            }
            // Each state reads the key in its own way; keys in state -1, and in state 0 outside
            // the intro step, are ignored.
            switch(state){
            case 0:
                // The intro (step -1) can be skipped only once its text has scrolled above y = 20.
                if(stateStep == -1 && textOffset < 20){
                    stateStep = 0;
                    textScroll = false;
                    stage = 1;
                }
                break;
            // In play, subState 0 forwards every key to KeyDispatcher; subState 1 handles FIRE for
            // the laser and the left soft key for the pause menu, while movement keys act only
            // through heldKeys.
            case 1:
                switch(subState){
                case 0:
                    KeyDispatcher.handleKeyAction(keyCode);
                    break;
                case 1:
                    switch(keyCode){
                    case Canvas.FIRE:
                        // FIRE fires the laser. This needs a live hero, health above 0, and at
                        // least one stored charge. Each use spends one charge.
                        if(heroAlive && stage != 0 && hero.life > 0 && hero.laserCharges > 0){
                            laserOn = true;
                            hero.laserCharges--;
                        }
                        break;
                    }
                    // Switching to state 2 freezes the stage, because update() has no state 2
                    // case; paint() then draws the menu, which keeps its last cursor position.
                    if(keyCode == KeyMapper.softLeftKey)state = 2;
                    break;
                }
                break;
            // Only UP, DOWN and FIRE are handled here, so leaving the pause menu takes FIRE on
            // entry 0 or entry 2.
            case 2:
                switch(keyCode){
                // The pause menu has three entries (0 resume, 1 music toggle, 2 quit). UP and DOWN
                // move the cursor and wrap at both ends.
                case Canvas.UP:
                    menuCursor--;
                    menuCursor = menuCursor < 0 ? 2 : menuCursor;
                    break;
                case Canvas.DOWN:
                    ++menuCursor;
                    menuCursor = menuCursor > 2 ? 0 : menuCursor;
                    break;
                case Canvas.FIRE:
                    // Entry 0 returns to play; the stage resumes on the next update() tick.
                    if(menuCursor == 0) {
                        state = 1;
                        break;
                    }
                    // Toggles the shared music flag and applies it at once to the current stage's
                    // player, since update() is frozen while paused; once play resumes the stage
                    // tick applies musicOn on every tick again.
                    if(menuCursor == 1){
                        GameUtil.musicOn = !GameUtil.musicOn;
                        switch(stage){
                        case 1:
                            if(GameUtil.musicOn){
                                stage1.music.play();
                                break;
                            }
                            stage1.music.pause();
                            break;
                        case 2:
                            if(GameUtil.musicOn){
                                stage2.music.play();
                                break;
                            }
                            stage2.music.pause();
                            break;
                        case 3:
                            if(GameUtil.musicOn){
                                stage3.musicPlayer.play();
                                break;
                            }
                            stage3.musicPlayer.pause();
                            break;
                        case 4:
                            if(GameUtil.musicOn){
                                stage4.music.play();
                                break;
                            }
                            stage4.music.pause();
                            break;
                        case 5:
                            if(GameUtil.musicOn){
                                stage5.music.play();
                                break;
                            }
                            stage5.music.pause();
                            break;
                        case 6:
                            if(GameUtil.musicOn){
                                stage6.music.play();
                                break;
                            }
                            stage6.music.pause();
                            break;
                        case 7:
                            if(GameUtil.musicOn){
                                stage7.music.play();
                                break;
                            }
                            stage7.music.pause();
                            break;
                        case 8:
                            if(GameUtil.musicOn){
                                stage8.music.play();
                                break;
                            }
                            stage8.music.pause();
                            break;
                        case 9:
                            if(GameUtil.musicOn){
                                stage9.music.play();
                                break;
                            }
                            stage9.music.pause();
                            break;
                        case 10:
                            if(GameUtil.musicOn){
                                stage10.music.play();
                                break;
                            }
                            stage10.music.pause();
                            break;
                        }
                        break;
                    }
                    // Quitting stops and releases the current stage's music, puts a new MenuCanvas
                    // into the view with screen 1, calls resetStats() and preselects menu item 4
                    // with showRanking set. These steps match exitToMenu() case by case.
                    if(menuCursor == 2){
                        switch(stage){
                        case 1:
                            stage1.music.pause();
                            stage1.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 2:
                            stage2.music.pause();
                            stage2.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 3:
                            stage3.musicPlayer.pause();
                            stage3.musicPlayer.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 4:
                            stage4.music.pause();
                            stage4.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 5:
                            stage5.music.pause();
                            stage5.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 6:
                            stage6.music.pause();
                            stage6.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 7:
                            stage7.music.pause();
                            stage7.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 8:
                            stage8.music.pause();
                            stage8.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 9:
                            stage9.music.pause();
                            stage9.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        case 10:
                            stage10.music.pause();
                            stage10.music.release();
                            GameMIDlet.instance.view.menu = new MenuCanvas();
                            GameMIDlet.instance.view.screen = 1;
                            resetStats();
                            GameMIDlet.instance.view.menu.selectedItem = 4;
                            GameMIDlet.instance.view.menu.showRanking = true;
                            break;
                        }
                    }
                    break;
                }
                break;
            // In the ending state keys go to KeyDispatcher only while the ending panel exists;
            // release() clears it.
            case 3:
                if(chatBox != null)
                    KeyDispatcher.handleKeyAction(keyCode);
                break;
            // Screen shown after checkGameOver(). In menuState 0 the left soft key moves to
            // menuState 1 and starts a ConnectThread with this screen, and the right one leaves to
            // the menu. In menuState 1 only the right soft key acts, and only once menuAction
            // holds 27 to 30: 27, 28 and 29 leave to the menu, 30 revives; any other value does
            // nothing.
            case 4:
                switch(menuState){
                case 0:
                    if(keyCode == KeyMapper.softLeftKey){
                        menuState = 1;
                        // menuAction, failMessages and itemList are private, so the static helpers
                        // at the end of the class are how code holding this screen can set or read
                        // them.
                        ConnectThread connectthread;
                        (connectthread = new ConnectThread(this)).start();
                    }
                    if(keyCode == KeyMapper.softRightKey)exitToMenu();
                    break;
                case 1:
                    if(keyCode == KeyMapper.softRightKey){
                        switch(menuAction){
                        case 27:
                            exitToMenu();
                            break;
                        case 28:
                            exitToMenu();
                            break;
                        case 29:
                            exitToMenu();
                            break;
                        // Result 30 revives the hero in place: full health (life = maxLife), back
                        // into action-stage play.
                        case 30:
                            hero.life = hero.maxLife;
                            state = 1;
                            subState = 1;
                            // Clearing menuAction keeps a later visit to this screen from acting
                            // on the old result; menuState stays 1 here and checkGameOver() sets
                            // it back to 0.
                            menuAction = 0;
                            break;
                        }
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * Leaves the game for the menu: stops and releases the current stage's music, installs a new
     * MenuCanvas as the view's menu, switches the view to screen 1, calls resetStats() and
     * preselects item 4 with showRanking set. A stage outside 1 to 10 matches no case and nothing
     * happens.
     */
    private void exitToMenu(){
        switch(stage){
        case 1:
            {
            stage1.music.pause();
            stage1.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 2:
            {
            stage2.music.pause();
            stage2.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 3:
            {
            stage3.musicPlayer.pause();
            stage3.musicPlayer.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 4:
            {
            stage4.music.pause();
            stage4.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 5:
            {
            stage5.music.pause();
            stage5.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 6:
            {
            stage6.music.pause();
            stage6.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 7:
            {
            stage7.music.pause();
            stage7.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 8:
            {
            stage8.music.pause();
            stage8.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 9:
            {
            stage9.music.pause();
            stage9.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        case 10:
            {
            stage10.music.pause();
            stage10.music.release();
            GameMIDlet.instance.view.menu = new MenuCanvas();
            GameMIDlet.instance.view.screen = 1;
            resetStats();
            GameMIDlet.instance.view.menu.selectedItem = 4;
            GameMIDlet.instance.view.menu.showRanking = true;
            break;
            }
        }
    }
    /**
     * The new ScoreBoard is not kept, so any effect comes from its constructor and the static
     * refresh() that follows.
     */
    public final void resetStats(){
        new ScoreBoard();
        ScoreBoard.refresh();
    }

    /**
     * Zeroes every slot that holds keyCode. 0 matches no case in moveHero(), so the hero stops; a
     * key code that is not held leaves the slots untouched.
     */
    public final void clearKey(int keyCode){
        for(int i = 0; i < heldKeys.length; i++)
            if(heldKeys[i] == keyCode)
                heldKeys[i] = 0;
    }
    /**
     * Each held direction sets the hero frame (0 for up and down, 1 left, 2 right), keeps the
     * shield and lasers attached to the ship, and moves it if canMove() allows.
     */
    private void moveHero(){
        // Each slot is handled in turn, so with both slots holding the same key one call moves the
        // ship twice.
        for(int i = 0; i < heldKeys.length; i++)
            switch(heldKeys[i]){
                case Canvas.UP:
                    hero.frame = 0;
                    // The shield's x offset is 9 for up and down, 8 for left and 10 for right.
                    // Shield and beams are placed from the position before the move, so they trail
                    // by one step until the next call or paint re-anchors them.
                    shieldSprite.setPosition(hero.x +9, hero.y +24);
                    for(int k = 0;k<heroBullets.length;k++){
                        if(k%2==0){
                            heroBullets[k].setPosition(hero.x-2,hero.y-310);
                        }else{
                            heroBullets[k].setPosition(hero.x+11,hero.y-310);
                        }
                    }
                    // canMove() tests the position before the move, so the ship can end one step
                    // past a limit: at y = -4, if getActiveState() returns 3, it moves to -7, and
                    // only then does UP stop.
                    if(canMove(Canvas.UP))hero.translate(0, -hero.getActiveState());
                    break;
                case Canvas.LEFT:
                    hero.frame = 1;
                    shieldSprite.setPosition(hero.x +8, hero.y +24);
                    for(int k = 0;k<heroBullets.length;k++){
                        if(k%2==0){
                            heroBullets[k].setPosition(hero.x-2,hero.y-310);
                        }else{
                            heroBullets[k].setPosition(hero.x+11,hero.y-310);
                        }
                    }
                    if(canMove(Canvas.LEFT))hero.translate(-hero.getActiveState(), 0);
                    break;
                case Canvas.RIGHT:
                    hero.frame = 2;
                    shieldSprite.setPosition(hero.x +10, hero.y +24);
                    for(int k = 0;k<heroBullets.length;k++){
                        if(k%2==0){
                            heroBullets[k].setPosition(hero.x-2,hero.y-310);
                        }else{
                            heroBullets[k].setPosition(hero.x+11,hero.y-310);
                        }
                    }
                    if(canMove(Canvas.RIGHT))hero.translate(hero.getActiveState(), 0);
                    break;
                case Canvas.DOWN:
                    hero.frame = 0;
                    shieldSprite.setPosition(hero.x +9, hero.y +24);
                    for(int k = 0;k<heroBullets.length;k++){
                        if(k%2==0){
                            heroBullets[k].setPosition(hero.x-2,hero.y-310);
                        }else{
                            heroBullets[k].setPosition(hero.x+11,hero.y-310);
                        }
                    }
                    if(canMove(Canvas.DOWN))hero.translate(0, hero.getActiveState());
                    break;
            }
    }

    /**
     * Draws the current state, mirroring update(). States 2 to 4 are drawn only here, and in state
     * 1 this method also advances stage 6's barrage and stage 8's entry and sinking boss, and
     * calls checkGameOver(), so those effects run at the paint rate.
     */
    public final void paint(Graphics g){
        switch(state){
        // Ending loader: a bar loadProgress wide and 9 tall, 40 pixels above the bottom, with a
        // label centred 10 pixels above it.
        case -1:
            g.setColor(0);
            g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
            g.setColor(6868740);
            g.fillRect(0, GameUtil.screenHeight - 40, loadProgress, 9);
            g.setColor(16715535);
            g.drawString("\u52A0\u8F7D\u4E2D", GameUtil.screenWidth / 2,
                    (GameUtil.screenHeight - 50), Graphics.BOTTOM | Graphics.HCENTER);
            break;
        case 0:
            // Step -8 and every step other than -1 draw the same loading bar from progressBar.
            switch(stateStep){
            case -8:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.setColor(6868740);
                g.fillRect(0, GameUtil.screenHeight - 40, progressBar, 9);
                g.setColor(16715535);
                g.drawString("\u52A0\u8F7D\u4E2D", GameUtil.screenWidth / 2,
                        (GameUtil.screenHeight - 50), Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case -1:
                // With textScroll off nothing is drawn, so the previous frame stays on screen.
                if(!textScroll)break;
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.setColor(16777215);
                int line = 0;
                // Lines are drawn 20 pixels apart starting at textOffset, and textOffset drops by
                // one for each line drawn, so the text scrolls up by the number of lines per
                // paint. With 10 lines it starts at 208 and after 19 paints is at 18, below the 20
                // that onKeyPressed() needs to skip the intro.
                for(int lineY = textOffset;line < questLines.length;lineY+=20){
                    g.drawString(questLines[line], 0, lineY, Graphics.TOP | Graphics.LEFT);
                    textOffset--;
                    line++;
                }
                // Past -200 the text is covered with black and imgRenyi is drawn centred, 80
                // pixels below the middle; imgPolt is drawn last at the top-left corner in both
                // cases.
                if(textOffset < -200){
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.drawImage(imgRenyi, GameUtil.screenWidth / 2,
                            GameUtil.screenHeight / 2 + 80, Graphics.HCENTER | Graphics.VCENTER);
                }
                g.drawImage(imgPolt, 0, 0, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.setColor(6868740);
                g.fillRect(0, GameUtil.screenHeight - 40, progressBar, 9);
                g.setColor(16715535);
                g.drawString("\u52A0\u8F7D\u4E2D", GameUtil.screenWidth / 2,
                        (GameUtil.screenHeight - 50), Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
            break;
        case 1:
            switch(subState){
            case 0:
                switch(stage){
                case 1:
                    stage1.paint(g);
                    // The story panel is drawn over the scene only when chatTimer is 0 and the
                    // panel is visible; startStage() sets chatTimer to 18.
                    if(chatTimer == 0 && chatBox != null && chatBox.visible)
                        chatBox.paint(g);
                    break;
                case 3:
                    stage3.paintStage(g);
                    if(chatTimer == 0 && chatBox != null && chatBox.visible)
                        chatBox.paint(g);
                    break;
                case 5:
                    stage5.renderScene(g);
                    if(chatTimer == 0 && chatBox != null && chatBox.visible)
                        chatBox.paint(g);
                    break;
                case 7:
                    stage7.paintStage(g);
                    if(chatTimer == 0 && chatBox != null && chatBox.visible)
                        chatBox.paint(g);
                    break;
                case 9:
                    stage9.paint(g);
                    if(chatTimer == 0 && chatBox != null && chatBox.visible)
                        chatBox.paint(g);
                    break;
                }
                break;
            // Action phase. Each stage draws its scene, effects and shots in its own order, plus
            // pickups and shot hit sprites from this screen; checkGameOver() runs here on every
            // frame, so the switch to the revive screen happens during painting.
            case 1:
                switch(stage){
                case 1:
                    stage1.paint(g);
                    paintShotHits(g);
                    stage1.drawEffects(g);
                    stage1.drawEnemies(g);
                    paintPickups(g);
                    checkGameOver();
                    break;
                case 2:
                    stage2.render(g);
                    paintPickups(g);
                    paintShotHits(g);
                    checkGameOver();
                    break;
                case 3:
                    stage3.paintStage(g);
                    stage3.drawSprites(g);
                    stage3.drawEffects(g);
                    stage3.drawAndRecycle(g);
                    paintPickups(g);
                    checkGameOver();
                    paintShotHits(g);
                    break;
                case 4:
                    stage4.render(g);
                    paintPickups(g);
                    checkGameOver();
                    paintShotHits(g);
                    break;
                case 5:
                    stage5.renderScene(g);
                    stage5.drawEnemies(g);
                    stage5.drawEffects(g);
                    paintPickups(g);
                    checkGameOver();
                    stage5.drawExplosions(g);
                    paintShotHits(g);
                    break;
                case 6:
                    {
                    stage6.paint(g);
                    // Boss 弹幕按计时依次发射
                    if(stage6.boss.health > 0) {
                        // phase counts painted frames while the boss has health; each emitter
                        // group is reset once when phase reaches its start (100, 120, 140, 220,
                        // 300) and from then on is drawn, re-anchored to the boss, emitted from
                        // and moved every frame.
                        stage6.phase++;
                        if(stage6.boss.visible){
                            if(stage6.phase == 100)
                                for(int i=0;i<stage6.leftShots.length;i++)stage6.leftShots[i].reset();
                            if(stage6.phase>100){
                                for(int i=0;i<stage6.leftShots.length;i++){
                                    stage6.leftShots[i].drawParticles(g);
                                    stage6.leftShots[i].setOrigin(stage6.boss.x+45, stage6.boss.y+30);
                                    stage6.leftShots[i].emit(i*20,20, 2);
                                    stage6.leftShots[i].moveParticles(2);
                                    stage6.leftShots[i].removeOffscreen();
                                }}
                            if(stage6.phase == 120)
                                for(int i=0;i<stage6.rightShots.length;i++)stage6.rightShots[i].reset();
                            if(stage6.phase>120){
                                for(int i=0;i<stage6.rightShots.length;i++){
                                    stage6.rightShots[i].drawParticles(g);
                                    stage6.rightShots[i].setOrigin(stage6.boss.x+6, stage6.boss.y+30);
                                    stage6.rightShots[i].emit(i*20+15,20, 2);
                                    stage6.rightShots[i].moveParticles(2);
                                    stage6.rightShots[i].removeOffscreen();
                                }}
                            if(stage6.phase == 140)
                                for(int i=0;i<stage6.smallBlasts.length;i++){stage6.smallBlasts[i].reset();}
                            if(stage6.phase>140){
                                for(int i=0;i<stage6.smallBlasts.length;i++){
                                    stage6.smallBlasts[i].drawParticles(g);
                                    // boss.y + boss.y / 2 is one and a half times the boss's y,
                                    // e.g. y = 40 gives an origin at y = 60; the sparks use the
                                    // same form for x.
                                    stage6.smallBlasts[i].setOrigin(stage6.boss.x+6, stage6.boss.y+stage6.boss.y/2);
                                    stage6.smallBlasts[i].emit(i*120,10, 2);
                                    stage6.smallBlasts[i].moveParticles(2);
                                    stage6.smallBlasts[i].removeOffscreen();
                                }}
                            if(stage6.phase == 220)
                                for(int i=0;i<stage6.bigBlasts.length;i++)stage6.bigBlasts[i].reset();
                            if(stage6.phase>220){
                                for(int i=0;i<stage6.bigBlasts.length;i++){
                                    stage6.bigBlasts[i].drawParticles(g);
                                    stage6.bigBlasts[i].setOrigin(stage6.boss.x+45, stage6.boss.y+stage6.boss.y/2);
                                    stage6.bigBlasts[i].emit(i*120,10, 2);
                                    stage6.bigBlasts[i].moveParticles(2);
                                    stage6.bigBlasts[i].removeOffscreen();
                                }}
                            if(stage6.phase == 300)
                                for(int i=0;i<stage6.sparks.length;i++)stage6.sparks[i].reset();
                            if(stage6.phase>300){
                                for(int i=0;i<stage6.sparks.length;i++){
                                    stage6.sparks[i].drawParticles(g);
                                    stage6.sparks[i].setOrigin(stage6.boss.x+stage6.boss.x/2, stage6.boss.y+stage6.boss.y/2);
                                    stage6.sparks[i].burst(0,18, i*3);
                                    stage6.sparks[i].driftParticles(2);
                                    stage6.sparks[i].removeOffscreen();
                                }}
                        }
                        // At 420 phase drops back to 80, so frames 80 to 419 repeat and every
                        // group is reset again as phase passes its start, giving a 340-frame
                        // barrage cycle. This check runs even while the boss is hidden.
                        if(stage6.phase == 420)
                            stage6.phase = 80;
                    }
                    paintPickups(g);
                    checkGameOver();
                    paintShotHits(g);
                    break;
                    }
                case 7:
                    stage7.paintStage(g);
                    stage7.paintEnemies(g);
                    stage7.paintSprites(g);
                    paintPickups(g);
                    checkGameOver();
                    paintShotHits(g);
                    break;
                case 8:
                    {
                    // Stage 8 entry: entryFrames counts frames here. After 25 frames
                    // chatTimer drops by 1 each frame, and the hero moves up chatTimer px.
                    // Starting from 18 that is 17 + 16 + ... + 1 = 153 px, taking y from 380 to
                    // 227.
                    if(!stage8.game.bossAlive){
                        // 主角入场动画
                        stage8.scrollBackground(g, 3);
                        stage8.game.entryFrames++;
                        if(stage8.game.entryFrames > 25){
                            stage8.game.chatTimer--;
                            for(int i = 0; i < stage8.game.chatTimer; i++){
                                stage8.game.hero.paint(g);
                                stage8.game.hero.translate(0, -1);
                            }
                        }
                        // The entry ends when chatTimer reaches 0: control returns to the hero,
                        // held keys are cleared so old codes do not move it, entryFrames is zeroed
                        // for the next entry, stageStarted is cleared so firing waits a tick, and
                        // stageDone is cleared.
                        if(stage8.game.chatTimer == 0){
                            stage8.game.bossAlive = true;
                            stage8.game.heroAlive = true;
                            for(int i = 0; i < stage8.game.heldKeys.length; i++){
                                stage8.game.heldKeys[i] = 0;
                            }
                            stage8.game.entryFrames = 0;
                            stage8.game.stageStarted = false;
                            stage8.game.stageDone = false;
                        }
                    }else {
                        // After the entry this branch draws the background at scrollSpeed (3 for
                        // stage 8), the boss, its attacks, and the hero's shots, beams, ship,
                        // shield and HUD through this screen's own paint methods; once boss health
                        // is 0 or less the boss moves down one step per frame.
                        stage8.scrollBackground(g, stage8.game.scrollSpeed);
                        if(stage8.boss != null){
                            stage8.boss.paint(g);
                            stage8.boss.frame = 0;
                        }
                        if(stage8.boss.health <= 0)
                            stage8.boss.translate(0, 1);
                        stage8.drawAttacks(g);
                        stage8.drawPhase(g);
                        stage8.game.paintEnemies(g);
                        stage8.game.paintLasers(g);
                        stage8.game.hero.paint(g);
                        if(stage8.game.shieldSprite != null){
                            stage8.game.shieldSprite.visible = true;
                            stage8.game.shieldSprite.paint(g);
                            stage8.game.shieldSprite.nextFrame();
                        }
                        stage8.game.updateHeroBlink(10, g);
                        stage8.game.paintHud(g);
                    }
                    stage8.drawAttacks(g);
                    paintPickups(g);
                    checkGameOver();
                    paintShotHits(g);
                    break;
                    }
                case 9:
                    stage9.paint(g);
                    stage9.drawSprites(g);
                    stage9.drawMarkerEffects(g);
                    stage9.drawBurstEffects(g);
                    stage9.drawSwirlEffects(g);
                    stage9.drawSparkEffects(g);
                    stage9.drawAndExpire(g);
                    paintPickups(g);
                    checkGameOver();
                    paintShotHits(g);
                    break;
                case 10:
                    stage10.paintScene(g);
                    stage10.paintAttacks(g);
                    paintPickups(g);
                    checkGameOver();
                    paintShotHits(g);
                    break;
                }
                break;
            }
            break;
        // Pause menu. Each of the three entries is a 47 by 12 region of a label strip, centred 12
        // pixels apart: strip row 0 for entry 0, row 12 or 36 for entry 1 depending on musicOn,
        // row 24 for entry 2. The entry under the cursor is drawn again from imgFont2 over its
        // imgFont1 copy.
        case 2:
            g.setColor(0);
            g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
            g.drawRegion(imgFont1, 0, 0, 47, 12, 0, GameUtil.screenWidth / 2,
                    (GameUtil.screenHeight / 2 - 12), Graphics.HCENTER | Graphics.VCENTER);
            g.drawRegion(imgFont1, 0, 24, 47, 12, 0, GameUtil.screenWidth / 2,
                    (GameUtil.screenHeight / 2 + 12), Graphics.HCENTER | Graphics.VCENTER);
            if(GameUtil.musicOn){
                if(menuCursor == 1){
                    g.drawRegion(imgFont2, 0, 12, 47, 12, 0,
                            GameUtil.screenWidth / 2, GameUtil.screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                }else {
                    g.drawRegion(imgFont1, 0, 12, 47, 12, 0,
                            GameUtil.screenWidth / 2, GameUtil.screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
            }else if(menuCursor == 1){
                g.drawRegion(imgFont2, 0, 36, 47, 12, 0, GameUtil.screenWidth / 2,
                        GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }else {
                g.drawRegion(imgFont1, 0, 36, 47, 12, 0, GameUtil.screenWidth / 2,
                        GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // For entry 2 the highlight position is written as h / 2 - 12 + 24, which is h / 2 +
            // 12, the same place as the unhighlighted entry.
            if(menuCursor == 0){
                g.drawRegion(imgFont2, 0, 0, 47, 12, 0, GameUtil.screenWidth / 2,
                        (GameUtil.screenHeight / 2 - 12), Graphics.HCENTER | Graphics.VCENTER);
            }else if(menuCursor == 2)g.drawRegion(imgFont2, 0, 24, 47, 12, 0, GameUtil.screenWidth / 2,
                    (GameUtil.screenHeight / 2 - 12 + 24), Graphics.HCENTER | Graphics.VCENTER);
            break;
        // Ending screen: imgConclusion is drawn with its bottom edge on the bottom of the screen,
        // and the ending panel is painted over it while visible.
        case 3:
            g.setColor(0);
            g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
            g.drawImage(imgConclusion, 0, GameUtil.screenHeight - imgConclusion.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.setColor(16777215);
            if(chatBox != null && chatBox.visible)
                chatBox.paint(g);
            break;
        // Revive screen. menuState 0 draws four centred text lines and two labels in the bottom
        // corners, left and right, matching the two soft keys onKeyPressed() handles; menuState 1
        // draws the screen for the current menuAction.
        case 4:
            switch(menuState){
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                g.setColor(16777215);
                g.drawString("\u53D1\u9001\u4FE1\u606F,1\u5143/\u6761",
                        GameUtil.screenWidth / 2,
                        (GameUtil.screenHeight / 2 - 8), Graphics.TOP | Graphics.HCENTER);
                g.drawString("\u8D2D\u4E70\u539F\u5730\u590D\u6D3B",
                        GameUtil.screenWidth / 2,
                        (GameUtil.screenHeight / 2 + 8), Graphics.TOP | Graphics.HCENTER);
                g.drawString("\u8FDE\u53D12\u6B21", GameUtil.screenWidth / 2,
                        (GameUtil.screenHeight / 2 + 24), Graphics.TOP | Graphics.HCENTER);
                g.drawString("\uFF08\u4E0D\u542B\u901A\u4FE1\u8D39\uFF09",
                        GameUtil.screenWidth / 2,
                        (GameUtil.screenHeight / 2 + 40), Graphics.TOP | Graphics.HCENTER);
                g.setColor(16578816);
                g.drawString("\u53D1\u9001", 2, (GameUtil.screenHeight - 2),
                        Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("\u9000\u51FA",
                        (GameUtil.screenWidth - 2),
                        (GameUtil.screenHeight - 2), Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 1:
                switch(menuAction){
                case 1:
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16777215);
                    g.drawString("\u53D1\u9001\u4E2D\u8BF7\u7A0D\u7B49...",
                            GameUtil.screenWidth / 2,
                            GameUtil.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                case 27:
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16777215);
                    g.drawString("\u53D1\u9001\u5931\u8D25",
                            GameUtil.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
                    // Each fail message goes on its own line, 16 pixels apart (i << 4) from y =
                    // 26, so the third message is at 26 + 32 = 58.
                    for(int i = 0; i < failMessages.length; i++) {
                        g.drawString(failMessages[i], 10, 26 + (i << 4), 0);
                    }
                    g.drawString("\u66F4\u591A", 2, (GameUtil.screenHeight - 2),
                            Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString("\u8FD4\u56DE",
                            (GameUtil.screenWidth - 2),(GameUtil.screenHeight - 2),
                            Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                // Result 28, like a menuAction of 0, draws nothing, so the previous frame stays on
                // screen.
                case 28:
                    break;
                case 29:
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16777215);
                    g.drawString("\u7528\u6237\u53D6\u6D88\u53D1\u9001",
                            GameUtil.screenWidth / 2,
                            GameUtil.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("\u8FD4\u56DE",(GameUtil.screenWidth - 2),
                            (GameUtil.screenHeight - 2), Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 30:
                    g.setColor(0);
                    g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
                    g.setColor(16777215);
                    g.drawString("\u53D1\u9001\u6210\u529F", GameUtil.screenWidth / 2,
                            GameUtil.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("\u8FD4\u56DE",
                            (GameUtil.screenWidth - 2),
                            (GameUtil.screenHeight - 2), Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                }
                break;
            }
            break;
        }
    }

    /**
     * Clears the flag update() sets at each stage change, ending the stage's one-tick wait.
     */
    private void clearPending(){
        needsInit = false;
    }

    /**
     * Puts the hero at the bottom centre (y = 380) and sets each stage's timer. Stages 2, 4, 6, 8
     * and 10 get 0 or -1, so they start directly in their boss phase. Clearing that stage's
     * stageNeedsStart flag stops this from running again.
     */
    private void startStage(int s) {
        switch(s) {
        case 1:
            // Centres the ship horizontally near the bottom: on a 240-pixel screen with a 27-pixel
            // frame, x = 120 - 13 = 107, integer division dropping the half pixel.
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            // scrollSpeed is 2 in stage 1 and 3 in every other stage; the stage 8 paint passes it
            // to scrollBackground().
            scrollSpeed = 2;
            timer = 45;
            stageNeedsStart[0] = false;
            bossAlive = false;
            // 18 is the starting count of the stage 8 entry; paint() draws a story panel only when
            // chatTimer is 0.
            chatTimer = 18;
            stageStarted = false;
            // Only odd stages show a panel; each built a new chatBox in loading step 5, so chatBox
            // is set here. The even cases never touch it.
            chatBox.visible = true;
            break;
        case 2:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = 0;
            stageNeedsStart[1] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            break;
        case 3:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = 40;
            stageNeedsStart[2] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            chatBox.visible = true;
            break;
        case 4:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = -1;
            stageNeedsStart[3] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            break;
        case 5:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = 40;
            stageNeedsStart[4] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            chatBox.visible = true;
            break;
        }
        // The second switch covers stages 6 to 10; a value outside 1 to 10 matches neither and
        // changes nothing, not even a flag.
        switch(s) {
        case 6:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = 0;
            stageNeedsStart[5] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            break;
        case 7:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = 40;
            stageNeedsStart[6] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            chatBox.visible = true;
            break;
        case 8:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = 0;
            stageNeedsStart[7] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            break;
        case 9:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = 35;
            stageNeedsStart[8] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            chatBox.visible = true;
            break;
        case 10:
            hero.setPosition(GameUtil.screenWidth / 2 - hero.frameWidth / 2, 380);
            scrollSpeed = 3;
            timer = -1;
            stageNeedsStart[9] = false;
            bossAlive = false;
            chatTimer = 18;
            stageStarted = false;
            break;
        }
    }
    /**
     * Called from paint(). At 0 health or less it switches to the revive screen in menuState 0;
     * update() has no state 4 case, so the stage stays frozen until result 30 revives the hero or
     * the player leaves.
     */
    private void checkGameOver() {
        if (hero.life <= 0) {
            state = 4;
            menuState = 0;
        }
    }

    /**
     * Draws the HUD at fixed coordinates: score right-aligned at (234, 5), laser charges from
     * (234, 310), the health frame after the menu icon, the menu and laser icons at the bottom,
     * the hero outline, and the beam energy bars under the ship while the laser runs. It also
     * re-anchors the shield 9 pixels right of and 24 below the hero.
     */
    final void paintHud(Graphics g) {
        GameUtil.drawNumber(g, points, 234, 5, imgNumbers, 5, 8, Graphics.TOP | Graphics.RIGHT);
        GameUtil.drawNumber(g, hero.laserCharges, 234, 310, imgNumbers, 5, 8,
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgBloodVessel, imgMenuIcon.getWidth(), 310, 0);
        g.setColor(16711680);
        // The health bar is drawn life pixels wide, so its length is the current health value.
        g.fillRect(imgMenuIcon.getWidth() + 3, 311, hero.life, 3);
        g.drawImage(imgMenuIcon, 0, GameUtil.screenHeight - imgMenuIcon.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgLaserIcon, 220, GameUtil.screenHeight - imgLaserIcon.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        hero.drawOutline(16711680, g);
        shieldSprite.setPosition(hero.x + 9, hero.y + 24);
        if (laserOn) {
            // 激光剩余能量
            g.setColor(6351146);
            // Both energy bars start at the same point and are 2 pixels tall, so only the longer
            // of laserEnergyA and laserEnergyB shows; updateLaser() refills each to 27 and drains
            // it by one every third tick.
            g.fillRect(hero.x, hero.y + imgPlayer.getHeight(), hero.laserEnergyA, 2);
            g.fillRect(hero.x, hero.y + imgPlayer.getHeight(), hero.laserEnergyB, 2);
        }
    }

    /**
     * Allows a move unless the ship is already past a limit: up stops once y < -5, left once x <
     * -5, right once x > width - 20, down once y > height - 30. Any other key code is allowed.
     */
    private boolean canMove(int direction) {
        switch (direction) {
        case Canvas.UP:
            if (hero.y < -5) {
                return false;
            }
            break;
        case Canvas.LEFT:
            if (hero.x < -5) {
                return false;
            }
            break;
        case Canvas.RIGHT:
            if (hero.x > GameUtil.screenWidth - 20) {
                return false;
            }
            break;
        case Canvas.DOWN:
            if (hero.y > GameUtil.screenHeight - 30) {
                return false;
            }
            break;
        }
        return true;
    }

    /**
     * Launches shots from up to six streams by hero.level: level 0 feeds pools A and B, level 1
     * adds C and D, level 2 adds E and F, and any other level launches nothing. A, C and E leave
     * from hero.x + 7, B, D and F from hero.x + 14, all at hero.y. Nothing happens unless fire is
     * true and the hero has health.
     */
    private void fireShots(boolean fire, int unused) {
        if (fire && hero.life > 0) {
            switch (hero.level) {
            case 0:
                // Each stream keeps a slot index and a tick: the current slot is filled if hidden,
                // and the index moves on every third call, wrapping at the pool length. So each
                // stream launches at most one shot per three calls; a shot from y = 380 rising 20
                // a tick is hidden after 20 ticks, and a 10-slot pool returns to a slot after 30
                // calls, so that slot is free again.
                if(shotIndexA >= enemiesA.length)
                    shotIndexA = 0;
                if(!enemiesA[shotIndexA].visible){
                    enemiesA[shotIndexA].setPosition(hero.x+7, hero.y);
                    enemiesA[shotIndexA].visible = true;
                }
                shotTickA++;
                if(shotTickA == 3){
                    shotTickA = 0;
                    shotIndexA++;
                }
                if(shotIndexB >= enemiesB.length)
                    shotIndexB = 0;
                if(!enemiesB[shotIndexB].visible){
                    enemiesB[shotIndexB].setPosition(hero.x+14, hero.y);
                    enemiesB[shotIndexB].visible = true;
                }
                shotTickB++;
                if(shotTickB == 3){
                    shotTickB = 0;
                    shotIndexB++;
                }
                break;
            case 1:
                if(shotIndexA >= enemiesA.length)
                    shotIndexA = 0;
                if(!enemiesA[shotIndexA].visible){
                    enemiesA[shotIndexA].setPosition(hero.x+7, hero.y);
                    enemiesA[shotIndexA].visible = true;
                }
                shotTickA++;
                if(shotTickA == 3){
                    shotTickA = 0;
                    shotIndexA++;
                }
                if(shotIndexB >= enemiesB.length)
                    shotIndexB = 0;
                if(!enemiesB[shotIndexB].visible){
                    enemiesB[shotIndexB].setPosition(hero.x+14, hero.y);
                    enemiesB[shotIndexB].visible = true;
                }
                shotTickB++;
                if(shotTickB == 3){
                    shotTickB = 0;
                    shotIndexB++;
                }
                if(shotIndexC >= enemiesC.length)
                    shotIndexC = 0;
                if(!enemiesC[shotIndexC].visible){
                    enemiesC[shotIndexC].setPosition(hero.x+7, hero.y);
                    enemiesC[shotIndexC].visible = true;
                }
                shotTickC++;
                if(shotTickC == 3){
                    shotTickC = 0;
                    shotIndexC++;
                }
                if(shotIndexD >= enemiesD.length)
                    shotIndexD = 0;
                if(!enemiesD[shotIndexD].visible){
                    enemiesD[shotIndexD].setPosition(hero.x+14, hero.y);
                    enemiesD[shotIndexD].visible = true;
                }
                shotTickD++;
                if(shotTickD == 3){
                    shotTickD = 0;
                    shotIndexD++;
                }
                break;
            case 2:
                if(shotIndexA >= enemiesA.length)
                    shotIndexA = 0;
                if(!enemiesA[shotIndexA].visible){
                    enemiesA[shotIndexA].setPosition(hero.x+7, hero.y);
                    enemiesA[shotIndexA].visible = true;
                }
                shotTickA++;
                if(shotTickA == 3){
                    shotTickA = 0;
                    shotIndexA++;
                }
                if(shotIndexB >= enemiesB.length)
                    shotIndexB = 0;
                if(!enemiesB[shotIndexB].visible){
                    enemiesB[shotIndexB].setPosition(hero.x+14, hero.y);
                    enemiesB[shotIndexB].visible = true;
                }
                shotTickB++;
                if(shotTickB == 3){
                    shotTickB = 0;
                    shotIndexB++;
                }
                if(shotIndexC >= enemiesC.length)
                    shotIndexC = 0;
                if(!enemiesC[shotIndexC].visible){
                    enemiesC[shotIndexC].setPosition(hero.x+7, hero.y);
                    enemiesC[shotIndexC].visible = true;
                }
                shotTickC++;
                if(shotTickC == 3){
                    shotTickC = 0;
                    shotIndexC++;
                }
                if(shotIndexD >= enemiesD.length)
                    shotIndexD = 0;
                if(!enemiesD[shotIndexD].visible){
                    enemiesD[shotIndexD].setPosition(hero.x+14, hero.y);
                    enemiesD[shotIndexD].visible = true;
                }
                shotTickD++;
                if(shotTickD == 3){
                    shotTickD = 0;
                    shotIndexD++;
                }
                if(shotIndexE >= enemiesE.length)
                    shotIndexE = 0;
                if(!enemiesE[shotIndexE].visible){
                    enemiesE[shotIndexE].setPosition(hero.x+7, hero.y);
                    enemiesE[shotIndexE].visible = true;
                }
                shotTickE++;
                if(shotTickE == 3){
                    shotTickE = 0;
                    shotIndexE++;
                }
                if(shotIndexF >= enemiesF.length)
                    shotIndexF = 0;
                if(!enemiesF[shotIndexF].visible){
                    enemiesF[shotIndexF].setPosition(hero.x+14, hero.y);
                    enemiesF[shotIndexF].visible = true;
                }
                shotTickF++;
                if(shotTickF == 3){
                    shotTickF = 0;
                    shotIndexF++;
                }
                break;
            }
        }
    }

    /**
     * Slot index and call counter per pool, kept between calls so each stream keeps its three-call
     * rhythm across ticks and stages.
     */
    private short shotIndexA;
    private short shotTickA;
    private short shotIndexB;
    private short shotTickB;
    private short shotIndexC;
    private short shotTickC;
    private short shotIndexD;
    private short shotTickD;
    private short shotIndexE;
    private short shotTickE;
    private short shotIndexF;
    private short shotTickF;
    /**
     * Tick counters for the two beams; updateLaser() drains a beam's energy on every third count
     * and zeroes its counter when the beam is used up.
     */
    private int laserTickA;
    private int laserTickB;

    /**
     * Draws and animates the visible shots of the pools the current level feeds: A and B at level
     * 0, A to D at level 1, all six at any other level.
     */
    public final void paintEnemies(Graphics g) {
        switch (hero.level) {
        case 0:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].visible) {
                    enemiesA[i].paint(g);
                    enemiesA[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].visible){
                    enemiesB[i].paint(g);
                    enemiesB[i].nextFrame();
                }
            }
            break;
        case 1:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].visible) {
                    enemiesA[i].paint(g);
                    enemiesA[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].visible){
                    enemiesB[i].paint(g);
                    enemiesB[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesC.length; i++) {
                if (enemiesC[i].visible){
                    enemiesC[i].paint(g);
                    enemiesC[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesD.length; i++) {
                if (enemiesD[i].visible){
                    enemiesD[i].paint(g);
                    enemiesD[i].nextFrame();
                }
            }
            break;
        default:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].visible) {
                    enemiesA[i].paint(g);
                    enemiesA[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].visible){
                    enemiesB[i].paint(g);
                    enemiesB[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesC.length; i++) {
                if (enemiesC[i].visible){
                    enemiesC[i].paint(g);
                    enemiesC[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesD.length; i++) {
                if (enemiesD[i].visible){
                    enemiesD[i].paint(g);
                    enemiesD[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesE.length; i++) {
                if (enemiesE[i].visible){
                    enemiesE[i].paint(g);
                    enemiesE[i].nextFrame();
                }
            }
            for (int i = 0; i < enemiesF.length; i++) {
                if (enemiesF[i].visible){
                    enemiesF[i].paint(g);
                    enemiesF[i].nextFrame();
                }
            }
            break;
        }
    }

    /**
     * Moves visible shots up 20 pixels a tick; C and D also move 3 sideways (C left, D right) and
     * E and F move 5, fanning the higher levels' fire. Pools above the current level are not
     * moved, so shots left in them stay where they are until the level rises again.
     */
    private void moveEnemies() {
        switch (hero.level) {
        case 0:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].visible) enemiesA[i].translate(0, -20);
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].visible) enemiesB[i].translate(0, -20);
            }
            break;
        case 1:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].visible) enemiesA[i].translate(0, -20);
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].visible) enemiesB[i].translate(0, -20);
            }
            for (int i = 0; i < enemiesC.length; i++) {
                if (enemiesC[i].visible) enemiesC[i].translate(-3, -20);
            }
            for (int i = 0; i < enemiesD.length; i++) {
                if (enemiesD[i].visible) enemiesD[i].translate(3, -20);
            }
            break;
        default:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].visible) enemiesA[i].translate(0, -20);
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].visible) enemiesB[i].translate(0, -20);
            }
            for (int i = 0; i < enemiesC.length; i++) {
                if (enemiesC[i].visible) enemiesC[i].translate(-3, -20);
            }
            for (int i = 0; i < enemiesD.length; i++) {
                if (enemiesD[i].visible) enemiesD[i].translate(3, -20);
            }
            for (int i = 0; i < enemiesE.length; i++) {
                if (enemiesE[i].visible) enemiesE[i].translate(-5, -20);
            }
            for (int i = 0; i < enemiesF.length; i++) {
                if (enemiesF[i].visible) enemiesF[i].translate(5, -20);
            }
            break;
        }
    }

    /**
     * Hides shots at y <= -10. Level 0 handles A and B and returns; level 1 handles A to C, then
     * leaves the switch and, like any other level, runs the loops below over all six pools.
     */
    private void removeOffscreenEnemies() {
        switch (hero.level) {
        case 0:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].y <= -10) enemiesA[i].visible = false;
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].y <= -10) enemiesB[i].visible = false;
            }
            return;
        case 1:
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].y <= -10) enemiesA[i].visible = false;
            }
            for (int i = 0; i < enemiesB.length; i++) {
                if (enemiesB[i].y <= -10) enemiesB[i].visible = false;
            }
            for (int i = 0; i < enemiesC.length; i++) {
                if (enemiesC[i].y <= -10) enemiesC[i].visible = false;
            }
            break;
        default:
            break;
        }
        for (int i = 0; i < enemiesA.length; i++) {
            if (enemiesA[i].y <= -10) enemiesA[i].visible = false;
        }
        for (int i = 0; i < enemiesB.length; i++) {
            if (enemiesB[i].y <= -10) enemiesB[i].visible = false;
        }
        for (int i = 0; i < enemiesC.length; i++) {
            if (enemiesC[i].y <= -10) enemiesC[i].visible = false;
        }
        for (int i = 0; i < enemiesD.length; i++) {
            if (enemiesD[i].y <= -10) enemiesD[i].visible = false;
        }
        for (int i = 0; i < enemiesE.length; i++) {
            if (enemiesE[i].y <= -10) enemiesE[i].visible = false;
        }
        for (int i = 0; i < enemiesF.length; i++) {
            if (enemiesF[i].y <= -10) enemiesF[i].visible = false;
        }
    }

    /**
     * For each beam: paint it if visible, then re-anchor it to the ship (even index at hero.x - 2,
     * odd at hero.x + 11, both at hero.y - 310) and advance its frame, hidden or not. The paint
     * uses the anchor set on the previous call or by moveHero().
     */
    public final void paintLasers(Graphics g) {
        for (int i = 0; i < heroBullets.length; i++) {
            if (heroBullets[i].visible && heroBullets[i] != null) {
                heroBullets[i].paint(g);
            }
            if (i % 2 == 0) {
                heroBullets[i].setPosition(hero.x - 2, hero.y - 310);
            } else {
                heroBullets[i].setPosition(hero.x + 11, hero.y - 310);
            }
            heroBullets[i].nextFrame();
        }
    }

    /**
     * While laserOn, both beams are shown and drained. A beam at 0 energy or less is hidden,
     * laserOn cleared, its tick counter zeroed and its energy refilled to 27. From 27, losing one
     * every third tick, a beam lasts 81 ticks; both drain in step, so both go off together and one
     * FIRE press spends one charge for 81 ticks.
     */
    private void updateLaser() {
        if (laserOn) {
            if (!heroBullets[0].visible) {
                heroBullets[0].visible = true;
            }
            if (!heroBullets[1].visible) {
                heroBullets[1].visible = true;
            }
            // 每 3 帧消耗一格激光能量
            if (heroBullets[0].visible) {
                laserTickA++;
                if (laserTickA % 3 == 0) {
                    hero.laserEnergyA--;
                }
            }
            if (heroBullets[1].visible) {
                laserTickB++;
                if (laserTickB % 3 == 0) {
                    hero.laserEnergyB--;
                }
            }
        }
        if (hero.laserEnergyA <= 0 && heroBullets[0].visible) {
            heroBullets[0].visible = false;
            laserOn = false;
            laserTickA = 0;
            hero.laserEnergyA = 27;
        }
        if (hero.laserEnergyB <= 0 && heroBullets[1].visible) {
            heroBullets[1].visible = false;
            laserOn = false;
            laserTickB = 0;
            hero.laserEnergyB = 27;
        }
    }

    /**
     * A shot can carry an attached target sprite; each one is drawn and advanced, and when it
     * reaches frame 4 it is hidden and detached, so it plays once. Pool A's targets are drawn only
     * while the hero has health, the other pools' every frame.
     */
    private void paintShotHits(Graphics g) {
        if (hero.life > 0) {
            for (int i = 0; i < enemiesA.length; i++) {
                if (enemiesA[i].getTarget() != null) {
                    enemiesA[i].getTarget().paint(g);
                    enemiesA[i].getTarget().nextFrame();
                    if (enemiesA[i].getTarget().getFrame() == 4) {
                        enemiesA[i].getTarget().visible = false;
                        enemiesA[i].detachTarget();
                    }
                }
            }
        }
        for (int i = 0; i < enemiesB.length; i++) {
            if (enemiesB[i].getTarget() != null) {
                enemiesB[i].getTarget().paint(g);
                enemiesB[i].getTarget().nextFrame();
                if (enemiesB[i].getTarget().getFrame() == 4) {
                    enemiesB[i].getTarget().visible = false;
                    enemiesB[i].detachTarget();
                }
            }
        }
        for (int i = 0; i < enemiesC.length; i++) {
            if (enemiesC[i].getTarget() != null) {
                enemiesC[i].getTarget().paint(g);
                enemiesC[i].getTarget().nextFrame();
                if (enemiesC[i].getTarget().getFrame() == 4) {
                    enemiesC[i].getTarget().visible = false;
                    enemiesC[i].detachTarget();
                }
            }
        }
        for (int i = 0; i < enemiesD.length; i++) {
            if (enemiesD[i].getTarget() != null) {
                enemiesD[i].getTarget().paint(g);
                enemiesD[i].getTarget().nextFrame();
                if (enemiesD[i].getTarget().getFrame() == 4) {
                    enemiesD[i].getTarget().visible = false;
                    enemiesD[i].detachTarget();
                }
            }
        }
        for (int i = 0; i < enemiesE.length; i++) {
            if (enemiesE[i].getTarget() != null) {
                enemiesE[i].getTarget().paint(g);
                enemiesE[i].getTarget().nextFrame();
                if (enemiesE[i].getTarget().getFrame() == 4) {
                    enemiesE[i].getTarget().visible = false;
                    enemiesE[i].detachTarget();
                }
            }
        }
        for (int i = 0; i < enemiesF.length; i++) {
            if (enemiesF[i].getTarget() != null) {
                enemiesF[i].getTarget().paint(g);
                enemiesF[i].getTarget().nextFrame();
                if (enemiesF[i].getTarget().getFrame() == 4) {
                    enemiesF[i].getTarget().visible = false;
                    enemiesF[i].detachTarget();
                }
            }
        }
    }

    /**
     * toggleFlag picks the next shake direction; blinkCounter counts shake frames.
     */
    private boolean toggleFlag;
    private int blinkCounter;

    /**
     * While hero.enabled is set, the ship shakes one pixel left and right on alternate calls and
     * blinkSprite is drawn over it. After frames calls the flag is cleared and the count reset;
     * with an even count such as the 10 stage 8 uses, the shakes cancel and the ship ends where it
     * started.
     */
    final void updateHeroBlink(int frames, Graphics graphics) {
        if(hero.enabled){
            if(toggleFlag){
                hero.translate(1, 0);
                toggleFlag = !toggleFlag;
            }else{
                hero.translate(-1, 0);
                hero.visible = true;
                toggleFlag = !toggleFlag;
            }
            blinkCounter++;
            if(blinkCounter == frames){
                hero.enabled = false;
                blinkCounter = 0;
            }
            blinkSprite.setPosition(hero.x+5, hero.y+5);
            blinkSprite.paint(graphics);
            blinkSprite.nextFrame();
        }
    }

    /**
     * Draws and animates each pickup, then moves it. While bulletLife[i] is 0 or more it moves 2
     * pixels on each axis and turns back at the edges; the speed is chosen before the edge test,
     * so a turn takes effect on the next frame. Life drops by one per frame, and afterwards the
     * last velocity is kept, so the pickup drifts off and update() frees the slot.
     */
    private void paintPickups(Graphics g) {
        for (int i = 0; i < pickups.length; i++) {
            if (pickups[i] != null) {
                pickups[i].paint(g);
                pickups[i].nextFrame();
            }
        }
        // 道具在屏幕内反弹移动，寿命内改变方向
        for (int i = 0; i < pickups.length; i++) {
            if (pickups[i] != null) {
                if (bulletLife[i] >= 0) {
                    if (!bulletDirUp[i]) {
                        bulletVy[i] = 2;
                    } else {
                        bulletVy[i] = -2;
                    }
                    // The bottom turning point is 20 pixels above the screen edge, while the top,
                    // left and right turn at the edges themselves.
                    if (pickups[i].y + pickups[i].frameHeight >= GameUtil.screenHeight - 20) {
                        bulletDirUp[i] = true;
                    }
                    if (pickups[i].y <= 0) {
                        bulletDirUp[i] = false;
                    }
                    if (!bulletDirSide[i]) {
                        bulletVx[i] = 2;
                    } else {
                        bulletVx[i] = -2;
                    }
                    if (pickups[i].x + pickups[i].frameWidth >= GameUtil.screenWidth) {
                        bulletDirSide[i] = true;
                    }
                    if (pickups[i].x <= 0) {
                        bulletDirSide[i] = false;
                    }
                }
                pickups[i].translate(bulletVx[i], bulletVy[i]);
                bulletLife[i]--;
            }
        }
    }

    /**
     * Math.abs(nextInt() % 100) gives 0 to 99, so the values 0 to 24 pass the chance test. The
     * first free slot then gets a copy of a random prototype (type 0, 1 or 2) placed at the given
     * sprite's position, with 550 frames of bouncing life; when all six slots are full nothing
     * drops. The slot's bounce directions stay as its last pickup left them.
     */
    final void dropPickup(AnimatedSprite sprite) {
        // 25% 几率掉落道具
        if (Math.abs(random.nextInt() % 100) < 25) {
            boolean full = true;
            for (int i = 0; i < pickups.length; i++) {
                if (pickups[i] == null) {
                    full = false;
                    break;
                }
            }
            if (!full) {
                for (int i = 0; i < pickups.length; i++) {
                    if (pickups[i] == null) {
                        int type = FixedMath.abs(random.nextInt() % 3);
                        pickups[i] = new Pickup(bulletItems[type]);
                        pickups[i].setType(type);
                        pickups[i].setPosition(sprite.x, sprite.y);
                        bulletLife[i] = 550;
                        return;
                    }
                }
            }
        }
    }

    /**
     * A pickup touching the hero is applied and its slot freed: type 0 raises hero.level to at
     * most 2, type 1 adds 10 health capped at maxLife, type 2 adds a laser charge capped at 5, and
     * each adds 50 points. Any other type gives nothing but still frees the slot.
     */
    private void collectPickups() {
        for (int i = 0; i < pickups.length; i++) {
            if (pickups[i] != null && pickups[i].collidesWith(hero)) {
                switch (pickups[i].getType()) {
                case 0:
                    hero.level++;
                    if (hero.level > 2) {
                        hero.level = 2;
                    }
                    points += 50;
                    break;
                case 1:
                    hero.life += 10;
                    if (hero.life > hero.maxLife) {
                        hero.life = hero.maxLife;
                    }
                    points += 50;
                    break;
                case 2:
                    hero.laserCharges++;
                    if (hero.laserCharges > 5) {
                        hero.laserCharges = 5;
                    }
                    points += 50;
                    break;
                }
                pickups[i] = null;
            }
        }
    }

    private Image imgPolt;
    private Image imgSmoke;
    private Image imgBloodVessel;
    private Image imgPlayer;
    private Image imgPlayerDamage;
    private Image imgBulletBomb;
    private Image imgBullet;
    private Image imgLaser;
    public Image imgBomb;
    private Image imgNumbers;
    private Image imgMenuIcon;
    private Image imgLaserIcon;
    private Image imgFont1;
    private Image imgFont2;
    private Image imgRenyi;
    private Image imgConclusion;
    /**
     * The six shot pools fed by fireShots(); the scene objects reach them through these package
     * fields.
     */
    Unit enemiesA[];
    Unit enemiesB[];
    Unit enemiesC[];
    Unit enemiesD[];
    Unit enemiesE[];
    Unit enemiesF[];

    /**
     * Enemy bullet images loaded in loading step -3.
     */
    Image bullet1Image;
    Image bullet2Image;
    Image bullet3Image;
    RectSprite hero;

    /**
     * Built in loading step -2 and shared by every scene built afterwards.
     */
    private Unit bulletSprites[];
    AnimatedSprite playerBullets[];
    /**
     * The two laser beams; paintLasers() places index 0 on the left and index 1 on the right of
     * the ship.
     */
    AnimatedSprite heroBullets[];
    AnimatedSprite bombs[];
    private Pickup[] bulletItems;
    private Image[] bulletImages; //导入bullet类图片
    /**
     * Six static slots shared by all instances; a null slot is free. Index i lines up with
     * bulletDirUp[i], bulletDirSide[i], bulletVx[i], bulletVy[i] and bulletLife[i].
     */
    private static Pickup[] pickups = new Pickup[6];

    /** 场景: -1 结局加载, 0 关卡加载, 1 游戏中, 2 暂停菜单, 3 结局, 4 复活购买 **/
    public byte state;
    /**
     * 0 while an odd stage shows its story, 1 during action; revive result 30 sets it back to 1.
     */
    public byte subState;
    /**
     * Frames counted during the stage 8 entry; the ship starts moving after 25.
     */
    public int entryFrames;
    /**
     * Revive screen mode: 0 for the offer, 1 while menuAction is awaited or shown.
     */
    private byte menuState;
    /**
     * Pause menu entry, 0 to 2, wrapped by onKeyPressed().
     */
    private byte menuCursor;
    /**
     * Loading step, -8 to 6; see update().
     */
    private byte stateStep;
    /**
     * Ending loader step, 0 to 2.
     */
    private byte stepCounter;
    /**
     * Width in pixels of the state 0 loading bar; loadProgress below is the state -1 one.
     */
    private short progressBar;
    private short loadProgress;
    /**
     * Current stage, 1 to 10; 0 until the intro is skipped.
     */
    private int stage;
    /**
     * Score; paintHud() shows it and each collected pickup adds 50.
     */
    public int points;
    int scrollSpeed;
    /**
     * False from startStage() until the end of the next full running tick; fireShots() launches
     * only while it is true.
     */
    boolean stageStarted;
    /**
     * Set on every boss-phase tick and cleared when a stage ends; the stage 2 and 4 boss scripts
     * read it through the scene's game reference.
     */
    boolean stageDone = false;
    /**
     * Set at each stage change so the first action tick only clears it.
     */
    private boolean needsInit;
    /**
     * Play-control flag: hero movement, firing, wave spawning and key capture all need it.
     * startStage() clears it and the stage 8 entry sets it.
     */
    boolean bossAlive;
    /**
     * Also needed for movement and for the FIRE laser; the stage 8 entry sets it.
     */
    boolean heroAlive;
    /**
     * Counts down the stage 8 entry; story panels are drawn only while it is 0.
     */
    int chatTimer;
    /**
     * One flag per stage at index stage - 1; loading step 5 sets all, startStage() clears the one
     * it starts.
     */
    private boolean stageNeedsStart[] = { true, true, true, true, true, true, true, true, true,
            true };
    private AnimatedSprite blinkSprite;
    public AnimatedSprite shieldSprite;
    private BattleScreen     stage1;
    private GameScene             stage2;
    private StageScene             stage3;
    private BossScene2           stage4;
    private StageScene2             stage5;
    private MainScreen              stage6;
    private GameStage            stage7;
    private BossStage                stage8;
    private Stage            stage9;
    private BossScene           stage10;
    /**
     * Story panel of the current odd stage or the ending; release() drops it.
     */
    public StoryPanel chatBox;
    /**
     * Created with the screen and handed out by getItemList().
     */
    private ItemList itemList = new ItemList();
    /**
     * Result of the revive request. paint() draws its own screen for 1, 27, 29 and 30, and
     * onKeyPressed() acts on the right soft key only for 27 to 30.
     */
    private byte menuAction;
    /**
     * Lines listed on the result 27 screen, set through setFailMessages().
     */
    private String failMessages[];
    /**
     * Lets the intro draw; cleared when the intro is skipped.
     */
    private boolean textScroll = true;
    /**
     * Top y of the intro text; starts at 208 and drops by one per line drawn in each paint.
     */
    private int textOffset = 208;

    private Random random;
    /**
     * Only cleared in loading step 5; no other code in this class reads or sets it.
     */
    private boolean bossFlag;
    /**
     * Set by FIRE when a charge is spent; cleared by updateLaser() when a beam's energy runs out.
     */
    private boolean laserOn;
    /**
     * Two key slots, filled with the same code by onKeyPressed() and zeroed by clearKey();
     * moveHero() acts on each slot.
     */
    int heldKeys[];
    private String questText;
    /**
     * Intro lines cut from quest.txt in loading step -6.
     */
    private String questLines[];

/**
 * Stores the revive result that paint() and onKeyPressed() read in state 4.
 */
static void setMenuAction(GameScreen gameScreen,byte action)
{
    gameScreen.menuAction = action;
}

/**
 * Returns the ItemList built with the screen.
 */
static ItemList getItemList(GameScreen gameScreen)
{
    return gameScreen.itemList;
}

/**
 * Stores the lines paint() lists for result 27; the array is kept as given.
 */
static void setFailMessages(GameScreen gameScreen, String messages[])
{
    gameScreen.failMessages = messages;
}

/**
 * Bounce direction per pickup slot: true means moving up for bulletDirUp and left for
 * bulletDirSide.
 */
private static boolean bulletDirUp[];
private static boolean bulletDirSide[];
/**
 * Current velocity per slot, plus or minus 2 on each axis while a pickup's life lasts.
 */
private static int bulletVy[];
private static int bulletVx[];
/**
 * Remaining bounce frames per slot; dropPickup() sets 550.
 */
private static int bulletLife[];

static {
    // 以下数组在加载时创建，但未被使用
    int[] stepTable = {
        0, 0, 0,
        1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
        1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
        1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
        1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
        1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
        1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
        1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3,
        5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7,
        5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7,
        5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7,
        5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7,
        5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7,
        5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7,
        5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7,
        8, 8, 9, 9, 8, 8, 9, 9, 8, 8, 9, 9
    };
    int[] rankTable = {
        0, 0, 0,
        1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5,
        6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10,
        6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10,
        6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10,
        6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10,
        6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10,
        11, 11, 12, 12, 13, 13
    };
    int[] tierTable = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 3, 3};
    // The pickup arrays get six entries each, matching pickups.length, and bulletLife starts at
    // 550 in every slot.
    bulletDirUp = new boolean[6];
    bulletDirSide = new boolean[6];
    bulletVy = new int[6];
    bulletVx = new int[6];
    bulletLife = new int[]{550, 550, 550, 550, 550, 550};
}

}
