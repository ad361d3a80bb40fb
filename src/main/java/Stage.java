/*
 * Runs one stage of a vertically scrolling game: a fade-in intro, four rows of walkers that each
 * enter only after the row before is wiped out, two bosses in turn, and an exit sequence after the
 * second boss dies. Every method except the constructor needs loadAssets to have run, because the
 * sprites, particle systems and flag arrays they index are null until then. State is shared
 * through the gameState screen object (hero, bullet and enemies arrays, bombs, timer, bossAlive)
 * and through the ready flags, which releaseSprites raises on a kill and the next spawn method
 * consumes. Damage flows one way: resolveCollisions and updateEffects call applyDamage, and
 * releaseSprites turns health at or below 0 into a hidden sprite, an attached bombs target, a
 * pickup and a ready flag. A negative gameState.timer drives paint's exit, which after 120 frames
 * clears bossAlive and sends paint back to its intro branch.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stage {

    /**
     * Shared screen state: the hero, the bullet, enemies and bombs arrays, the timer and the intro
     * and live flags are all read or written through it, so this stage and the screen's own paint
     * helpers act on the same objects.
     */
    private GameScreen gameState;
    /**
     * Only hitZones[1] is read, as the target handed to every walker's initOrbs or initShots, so
     * the array must hold at least two entries.
     */
    private Unit[] hitZones;

    /**
     * Loaded once in loadAssets; npcImageC serves both walkersC and walkersD and npcImageD serves
     * both bosses, while bgImage is the strip that scrollBackground tiles.
     */
    private Image bgImage;
    private Image npcImageA;
    private Image npcImageB;
    private Image npcImageC;
    private Image npcImageD;

    /**
     * Enemy rows in spawn order: five walkersA, four walkersB, three walkersC, five walkersD. Row
     * sizes fix the lengths of the matching ready and frame arrays and the bombs indices used in
     * releaseSprites, so gameState.bombs needs at least five entries.
     */
    private Swarm[] walkersA, walkersB, walkersC, walkersD;
    /**
     * Two bosses built alike from npcImageD and placed at the same start point; bossA enters after
     * walkersD is cleared, bossB after bossA dies, and bossB's death starts the exit.
     */
    private Swarm bossA, bossB;

    /**
     * Per-walker animation counters that paint cycles 0, 1, 0, 1; walkersB has none because paint
     * puts it back on frame 0 after every draw.
     */
    private byte[] walkerFrames, walkerFramesC, walkerFramesD;
    /**
     * Animation counters for bossA and bossB, cycled between 0 and 1 by paint in the same way as
     * walkerFrames.
     */
    private byte bossFrameA, bossFrameB;

    /**
     * Particle systems, each group tied to one owner: effectsA, B and C to walkersC[0], [1] and
     * [2]; D and E to walkersD[0] and [1]; F, G and H to bossA; I, J and the two singles to bossB.
     * The tie is made twice, in the draw method that anchors their origin on the owner and in
     * collideWithPlayer, which lets them hurt the hero only while that owner's health is positive.
     */
    private ParticleSystem[] effectsA, effectsB, effectsC;
    private ParticleSystem[] effectsD, effectsE;
    private ParticleSystem[] effectsF, effectsG, effectsH;
    private ParticleSystem[] effectsI, effectsJ;
    private ParticleSystem effectSingleA, effectSingleB;

    /**
     * rowAReady[i] turns true when releaseSprites hides a dead walkersA[i]; once every flag of a
     * row is true the next spawn method brings in the following row and clears the flags, so each
     * row triggers the next at most once per full wipe.
     */
    private boolean[] rowAReady;
    private boolean[] rowBReady;
    private boolean[] rowCReady;
    private boolean[] rowDReady;
    /**
     * Raised by releaseSprites when bossA dies and lowered by spawnFinalBurst as it brings in
     * bossB.
     */
    private boolean bossReady;

    /**
     * Each value is copied into a walker's health in loadAssets, so changing it changes how
     * much damage that row takes before it dies.
     */
    private int firstRowHealth = 2000;
    private int secondRowHealth = 5000;
    private int thirdRowHealth = 8000;
    private int fourthRowHealth = 4000;
    private int bossAHealth = 8000;
    
    /**
     * bossB has the largest pool, and when it reaches 0 both paint and releaseSprites set
     * gameState.timer to -1, which starts the exit sequence.
     */
    private int bossBHealth = 12000;
    /**
     * Created in loadAssets on the stage track; restartMusic later stops it and loads the win
     * track into the same object.
     */
    MusicPlayer music; 

    /**
     * Curtain positions for paint's intro: fadeTop is the top bar's height and fadeBottom the
     * bottom bar's top edge. Both start at mid-screen and move apart by 1 pixel per intro frame,
     * so on a 200-pixel screen they begin at 100 and the top bar is gone after 100 frames.
     */
    private int fadeTop = GameUtil.screenHeight / 2;
    private int fadeBottom = GameUtil.screenHeight / 2;

    /**
     * Vertical offsets of the two stacked copies of bgImage; they start 208 apart so the second
     * copy sits directly above the first, and scrollBackground keeps that gap each time one wraps.
     */
    private int scrollY1 = 0;
    private int scrollY2 = -208;

    /**
     * Counts spawnTopRow calls; walkersA is placed only on the call where it equals exactly 10.
     */
    private int spawnTick;
    /**
     * One frame counter for each of the four draw...Effects methods. Each wraps back to a value
     * above 0 rather than to 0, so after the first pass the opening lead-in is shorter and the
     * cycle repeats at a fixed length.
     */
    private int effectTickA, effectTickB, effectTickC, effectTickD;

    /**
     * Frames since gameState.timer went negative; paint starts lifting the hero after 40 and ends
     * the exit at 120.
     */
    private int resetTimer;
    /**
     * How many pixels the hero rises per exit frame, growing by 1 each frame up to a cap of 20.
     */
    private int shakeCount;

    /**
     * Counted up alongside resetTimer on every exit frame; paint sets warning only while it is
     * exactly 20.
     */
    private int blinkCounter;

    /**
     * Starts at 100, falls during the exit by shakeCount per frame to a floor of 40, and is put
     * back to 100 when the exit ends.
     */
    private int speed = 100;

    /**
     * Starts true and is only ever set false here, on the frame the exit finishes at resetTimer
     * 120.
     */
    boolean ready = true;
    /**
     * Recomputed on every live paint call: true while blinkCounter is exactly 20, false otherwise.
     */
    boolean warning = false;


    /**
     * Requires gameState.hero to be non-null; its life is seeded from maxLife here, before anything
     * else reads it.
     */
    public Stage(Unit[] hitZones, GameScreen gameState) {
        // Only the references are stored here; no image, sprite or particle system exists until
        // loadAssets runs.
        this.hitZones = hitZones;
        this.gameState = gameState;
        Random random = new Random();
        gameState.hero.life = gameState.hero.maxLife;
    }

    /**
     * Must run before any other method but the constructor: it builds every sprite, particle
     * system and flag array the other methods index, and reads gameState.bullet2Image and
     * bullet3Image, so those must already be loaded. Every walker and boss starts hidden; only the
     * spawn methods make them visible and place them above the screen.
     */
    final void loadAssets() {
        bgImage = GameUtil.loadImage("/map/back5.png");
        npcImageA = GameUtil.loadImage("/nine/npc1.png");
        npcImageB = GameUtil.loadImage("/nine/npc2.png");
        npcImageC = GameUtil.loadImage("/nine/npc3.png");
        npcImageD = GameUtil.loadImage("/nine/npc4.png");

        // walkerFrames and rowAReady are sized from walkersA, so changing the row size keeps them
        // in step, but the fixed indices in moveSprites, spawnTopRow, spawnMiddleRow and the bombs
        // lookup must then be edited by hand.
        walkersA = new Swarm[5];
        walkerFrames = new byte[walkersA.length];
        rowAReady = new boolean[walkersA.length];
        for (int i = 0; i < walkersA.length; i++) {
            walkersA[i] = new Swarm(npcImageA, 36, 31);
            walkersA[i].setVisible(false);
            // The orb rows call initOrbs with the shared hitZones[1]; checkPlayerHits steers their
            // orbs with homeOrbs, and drawSprites moves, draws and culls them on each call while
            // the timer is positive.
            walkersA[i].initOrbs(2, hitZones[1], 3);
            // Health starts at the row's value, here 2000. releaseSprites treats health at
            // or below 0 as a kill.
            walkersA[i].health = firstRowHealth;
        }

        // Only walkersB is built with initShots, taking 20 where the orb rows pass 2 or 3; its
        // shots are driven by updateShots, growShots, drawShots and cullShots, while every other
        // row uses the orb calls.
        walkersB = new Swarm[4];
        rowBReady = new boolean[walkersB.length];
        for (int i = 0; i < walkersB.length; i++) {
            walkersB[i] = new Swarm(npcImageB, 30, 37);
            walkersB[i].setVisible(false);
            walkersB[i].initShots(20, hitZones[1], 3);
            walkersB[i].health = secondRowHealth;
        }

        walkersC = new Swarm[3];
        walkerFramesC = new byte[walkersC.length];
        rowCReady = new boolean[walkersC.length];
        for (int i = 0; i < walkersC.length; i++) {
            walkersC[i] = new Swarm(npcImageC, 26, 22);
            walkersC[i].setVisible(false);
            walkersC[i].initOrbs(3, hitZones[1], 3);
            walkersC[i].health = thirdRowHealth;
        }

        // walkersD reuses npcImageC and the same frame numbers and orb setup as walkersC; it
        // differs only in count, health and positions.
        walkersD = new Swarm[5];
        rowDReady = new boolean[walkersD.length];
        walkerFramesD = new byte[walkersD.length];
        for (int i = 0; i < walkersD.length; i++) {
            walkersD[i] = new Swarm(npcImageC, 26, 22);
            walkersD[i].setVisible(false);
            walkersD[i].initOrbs(3, hitZones[1], 3);
            walkersD[i].health = fourthRowHealth;
        }

        // Bosses get no orbs or shots; their attacks come only from effectsF to effectsJ and the
        // two single systems.
        bossA = new Swarm(npcImageD, 49, 37);
        bossA.setVisible(false);
        bossA.health = bossAHealth;

        
        // bossB is built exactly like bossA apart from its larger health; its spawn trigger and
        // its particle attacks are what set it apart.
        bossB = new Swarm(npcImageD, 49, 37);
        bossB.setVisible(false);
        bossB.health = bossBHealth;

        effectsA = new ParticleSystem[3];
        for (int i = 0; i < effectsA.length; i++) {
            effectsA[i] = new ParticleSystem(gameState.bullet3Image, 15);
        }

        effectsB = new ParticleSystem[3];
        for (int i = 0; i < effectsB.length; i++) {
            effectsB[i] = new ParticleSystem(gameState.bullet3Image, 15);
        }

        effectsC = new ParticleSystem[3];
        for (int i = 0; i < effectsC.length; i++) {
            effectsC[i] = new ParticleSystem(gameState.bullet2Image, 15);
        }

        // Four systems each for effectsD and effectsE because drawBurstEffects steps their first
        // argument by 90 across the group.
        effectsD = new ParticleSystem[4];
        for (int i = 0; i < effectsD.length; i++) {
            effectsD[i] = new ParticleSystem(gameState.bullet2Image, 20);
        }

        effectsE = new ParticleSystem[4];
        for (int i = 0; i < effectsE.length; i++) {
            effectsE[i] = new ParticleSystem(gameState.bullet2Image, 20);
        }

        // Nine systems for bossA's launched attack; drawSwirlEffects hands each a different last
        // argument to launch, i times 10, so the nine run from 0 to 80.
        effectsF = new ParticleSystem[9];
        for (int i = 0; i < effectsF.length; i++) {
            effectsF[i] = new ParticleSystem(gameState.bullet2Image, 5);
        }

        effectsG = new ParticleSystem[4];
        for (int i = 0; i < effectsG.length; i++) {
            effectsG[i] = new ParticleSystem(gameState.bullet2Image, 20);
        }

        effectsH = new ParticleSystem[4];
        for (int i = 0; i < effectsH.length; i++) {
            effectsH[i] = new ParticleSystem(gameState.bullet2Image, 20);
        }

        // effectsI and effectsJ are the only systems built with 30, and both fire from the same
        // point below bossB's centre.
        effectsI = new ParticleSystem[3];
        for (int i = 0; i < effectsI.length; i++) {
            effectsI[i] = new ParticleSystem(gameState.bullet2Image, 30);
        }
        effectsJ = new ParticleSystem[3];
        for (int i = 0; i < effectsJ.length; i++) {
            effectsJ[i] = new ParticleSystem(gameState.bullet2Image, 30);
        }

        effectSingleA = new ParticleSystem(gameState.bullet3Image, 20);
        effectSingleB = new ParticleSystem(gameState.bullet3Image, 20);
         
        // The stage track is loaded but not started anywhere in this class; it is given a loop
        // count of -1, where restartMusic gives the win track 1.
        this.music = new MusicPlayer();
        this.music.loadTrack("/music/0.mid");
        this.music.setLoopCount(-1);  
    }

    /**
     * Draws one frame. Until gameState.bossAlive is true it plays the intro, a backdrop at speed
     * 3, the hero flying in and black bars opening from mid-screen, then returns early. Once live
     * it scrolls at gameState.scrollSpeed, draws and animates every visible walker and boss, runs
     * the exit when gameState.timer is negative, and ends with the screen's own enemies, lasers,
     * hero, shield, blink and HUD, in that order so the HUD lands on top.
     */
    final void paint(Graphics paint) {
        if (!gameState.bossAlive) {
            this.scrollBackground(paint, 3);
            // entryFrames counts intro frames. After 170 frames chatTimer starts counting down, and
            // the stage goes live when it reaches exactly 0.
            gameState.entryFrames++;
            if (gameState.entryFrames > 170) {
                gameState.chatTimer--;
                // The loop draws and moves the hero once per remaining chatTimer count, so the
                // hero rises chatTimer pixels this frame and slows as the timer runs down: at 10
                // it is drawn ten times and moves up 10 pixels, at 1 it moves up 1.
                for (int i = 0; i < gameState.chatTimer; i++) {
                    if (gameState.hero != null) {
                        gameState.hero.paint(paint);
                        gameState.hero.nextFrame();
                        gameState.hero.translate(0, -1);
                    }
                }
            }
            // On the frame chatTimer reaches 0 the intro hands over: bossAlive and heroAlive turn
            // on, so the next call takes the live branch instead of this one.
            if (gameState.chatTimer == 0) {
                gameState.bossAlive = true;
                gameState.heroAlive = true;
                // Clears every held key slot, so input held during the intro does not carry into
                // play.
                for (int i = 0; i < gameState.heldKeys.length; i++) {
                    gameState.heldKeys[i] = 0;
                }

                // Zeroing entryFrames means that when the exit later clears bossAlive, the next
                // intro counts its 170 frames from the start again.
                gameState.entryFrames = 0;

                // stageStarted and stageDone are both cleared as the stage goes live; the exit
                // path clears stageStarted again on every frame while the timer is negative.
                gameState.stageStarted = false;
                gameState.stageDone = false;

                // The curtains are reset only if both bars have fully opened; if chatTimer reaches
                // 0 first they carry on from where they were.
                if (this.fadeTop <= 0 && this.fadeBottom >= GameUtil.screenHeight) {
                    this.fadeTop = GameUtil.screenHeight / 2;
                    this.fadeBottom = GameUtil.screenHeight / 2;
                }
            }
            // The bars are drawn last so they cover the backdrop and hero. fadeTop-- and
            // fadeBottom++ pass the value before the change, so on the first frame the top bar is
            // half the screen tall and the bottom bar starts at mid-screen; each later frame opens
            // them 1 pixel further, and once fadeTop is 0 or less the top fillRect draws nothing.
            paint.setColor(0x000000);
            paint.fillRect(0, 0, GameUtil.screenWidth, this.fadeTop--);
            paint.fillRect(0, this.fadeBottom++, GameUtil.screenWidth, GameUtil.screenHeight / 2);
            return;
        }
        // Live frames scroll at gameState.scrollSpeed rather than the fixed intro speed of 3.
        this.scrollBackground(paint, gameState.scrollSpeed);

        // Sprite drawing and frame changes are done under this Stage's lock, so other code that
        // synchronizes on the same Stage cannot change these sprites mid-draw. Each sprite is
        // drawn first and only then moved to its next frame, so a hit frame set by
        // resolveCollisions is shown once before the 0 and 1 cycle overwrites it.
        synchronized (this) {
            for (int i = 0; i < walkersA.length; i++) {
                if (walkersA[i] != null && walkersA[i].isVisible()) {
                    walkersA[i].paint(paint);

                    // The counter goes 0 to 1, and on reaching 2 is folded back to 0 before
                    // setFrame, so setFrame never receives 2 from here.
                    walkerFrames[i]++;
                    if (walkerFrames[i] == 2) {
                        walkerFrames[i] = 0;
                    }
                    walkersA[i].setFrame(walkerFrames[i]);
                }
            }

            for (int i = 0; i < walkersB.length; i++) {
                if (walkersB[i] != null && walkersB[i].isVisible()) {
                    walkersB[i].paint(paint);
                    // walkersB is held on frame 0 after each draw, so its only other frame is the
                    // frame-1 flash resolveCollisions gives it on a hit.
                    walkersB[i].setFrame(0);
                }
            }

            for (int i = 0; i < walkersC.length; i++) {
                if (walkersC[i] != null && walkersC[i].isVisible()) {
                    walkersC[i].paint(paint);

                    walkerFramesC[i]++;
                    if (walkerFramesC[i] == 2) {
                        walkerFramesC[i] = 0;
                    }
                    walkersC[i].setFrame(walkerFramesC[i]);
                }
            }

            for (int i = 0; i < walkersD.length; i++) {
                if (walkersD[i] != null && walkersD[i].isVisible()) {
                    walkersD[i].paint(paint);
                    walkerFramesD[i]++;
                    if (walkerFramesD[i] == 2) {
                        walkerFramesD[i] = 0;
                    }
                    walkersD[i].setFrame(walkerFramesD[i]);
                }
            }

            // bossA and bossB keep separate counters, so they animate independently even though
            // they share an image.
            if (bossA != null && bossA.isVisible()) {
                bossA.paint(paint);
                bossFrameA++;
                if (bossFrameA == 2) {
                    bossFrameA = 0;
                }
                bossA.setFrame(bossFrameA);
            }

            if (bossB != null && bossB.isVisible()) {
                bossB.paint(paint);
                bossFrameB++;
                if (bossFrameB == 2) {
                    bossFrameB = 0;
                }
                bossB.setFrame(bossFrameB);
            }     
        }
        
        // Checked on every live frame, so bossB's death starts the exit whether or not
        // releaseSprites has run yet; releaseSprites sets the same value.
        if(this.bossB.health <=0){
           gameState.timer = -1;
        }

        // While the timer is negative each live frame advances both exit counters and forces
        // heroAlive true and stageStarted false.
        if (gameState.timer < 0) {
            this.resetTimer++;
            this.blinkCounter++;

            gameState.heroAlive = true;
            gameState.stageStarted = false;
        }
        
         if(this.blinkCounter == 20)
         {
             this.warning = true; 
         }else{
             this.warning = false; 
         }

        // The exit ends at 120 frames: counters and speed return to their starting values and
        // bossAlive is cleared, which sends the next paint into the intro branch. Because
        // resetTimer is zeroed here, the lift block below is skipped on this frame.
        if (this.resetTimer == 120) {
            this.resetTimer = 0;
            this.speed = 100;
            this.shakeCount = 0;
            this.ready = false;
            gameState.bossAlive = false;
        }

        // From the 41st exit frame the hero is lifted, faster each frame: shakeCount grows 1, 2,
        // and so on to 20, and the loop runs that many times, each pass moving the hero up 1 pixel
        // and cutting speed by 1. Traced from 100, speed goes 99, 97, 94, 90, 85, 79, 72, 64, 55,
        // 45 and is held at 40 from the 11th such frame, resetTimer 51.
        if (this.resetTimer > 40) {
            this.shakeCount++;

            if (this.shakeCount > 20) {
                this.shakeCount = 20;

            }
            // Each pass draws the hero at its current spot before moving it, so within one frame
            // it is drawn at up to 20 successive heights.
            for (int i = 0; i < this.shakeCount; i++) {
                speed--;

                if (speed < 40) {
                    speed = 40;
                }
                gameState.hero.paint(paint);
                gameState.hero.setPosition(gameState.hero.x, gameState.hero.y - 1);

            }
        }

        // The screen's own layers are drawn after the stage sprites, so its enemies, lasers, hero
        // and HUD sit on top of the walkers and bosses.
        gameState.paintEnemies(paint);
        gameState.paintLasers(paint);

        if (gameState.hero != null) {
            gameState.hero.paint(paint);
        }
        // The shield sprite is made visible and advanced on every live frame that it exists;
        // nothing in this class hides it again.
        if (gameState.shieldSprite != null) {
            gameState.shieldSprite.setVisible(true);
            gameState.shieldSprite.paint(paint);
            gameState.shieldSprite.nextFrame();
        }

        // updateHeroBlink receives 10 and the Graphics, and the HUD is drawn last so it overlays
        // everything else.
        gameState.updateHeroBlink(10, paint);
        gameState.paintHud(paint);
    }

    /**
     * Draws both background copies, then advances them. A copy that reaches 208 or more is moved
     * back to 208 above the other and drawn again at once, so no strip is left empty. Only one
     * copy can wrap per call.
     */
    private void scrollBackground(Graphics paint, int scrollSpeed) {
        // With no background image nothing is drawn and neither offset moves, so the scroll
        // position stays frozen rather than drifting.
        if (bgImage != null) {
            paint.drawImage(bgImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
            paint.drawImage(bgImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);

            // Worked example at speed 3: scrollY1 goes 0, 3, ... 207, 210 and then wraps to -206,
            // 208 above scrollY2, on the 70th call.
            scrollY1 += scrollSpeed;
            scrollY2 += scrollSpeed;

            if (scrollY1 >= 208) {
                scrollY1 = scrollY2 - 208;
                paint.drawImage(bgImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
            } else if (scrollY2 >= 208) {
                scrollY2 = scrollY1 - 208;
                paint.drawImage(bgImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Slides each visible row member and boss down 1 pixel per call until its y reaches that
     * member's stop line, where it stays. Stop lines: walkersA 70, 75, 80, 75, 70; walkersB 120;
     * walkersC 80; walkersD 100 for the first two and 60 for the last three; both bosses 100.
     * Hidden sprites are left where they are.
     */
    final void moveSprites() {

        // For example walkersA[0] spawns at y -23 and needs 93 calls to reach 70, while
        // walkersA[2], stopping at 80, needs 103, so the row settles into a V with its middle
        // lowest.
        if (walkersA[0].isVisible() && walkersA[0] != null && walkersA[0].y < 70) {
            walkersA[0].translate(0, 1);
        }
        if (walkersA[1].isVisible() && walkersA[1] != null && walkersA[1].y < 75) {
            walkersA[1].translate(0, 1);
        }
        if (walkersA[2].isVisible() && walkersA[2] != null && walkersA[2].y < 80) {
            walkersA[2].translate(0, 1);
        }
        if (walkersA[3].isVisible() && walkersA[3] != null && walkersA[3].y < 75) {
            walkersA[3].translate(0, 1);
        }
        if (walkersA[4].isVisible() && walkersA[4] != null && walkersA[4].y < 70) {
            walkersA[4].translate(0, 1);
        }
        
       

        // walkersB enters from -30 and takes 150 calls to reach 120, the deepest stop line of any
        // row.
        if (walkersB[0].isVisible() && walkersB[0].y < 120) {
            walkersB[0].translate(0, 1);
        }
        if (walkersB[1].isVisible() && walkersB[1].y < 120) {
            walkersB[1].translate(0, 1);
        }
        if (walkersB[2].isVisible() && walkersB[2].y < 120) {
            walkersB[2].translate(0, 1);
        }
        if (walkersB[3].isVisible() && walkersB[3].y < 120) {
            walkersB[3].translate(0, 1);
        }

        // walkersC enters from -40 and settles at 80 after 120 calls.
        if (walkersC[0].isVisible() && walkersC[0].y < 80) {
            walkersC[0].translate(0, 1);
        }
        if (walkersC[1].isVisible() && walkersC[1].y < 80) {
            walkersC[1].translate(0, 1);
        }
        if (walkersC[2].isVisible() && walkersC[2].y < 80) {
            walkersC[2].translate(0, 1);
        }

        // walkersD has two depths: members 0 and 1 come in from -25 and stop at 100 after 125
        // calls, members 2 to 4 come from -60 and stop at 60 after 120 calls, so the back line
        // trails the front by 35 pixels while both move and by 40 once settled.
        if (walkersD[0].isVisible() && walkersD[0].y < 100) {
            walkersD[0].translate(0, 1);
        }
        if (walkersD[1].isVisible() && walkersD[1].y < 100) {
            walkersD[1].translate(0, 1);
        }
        if (walkersD[2].isVisible() && walkersD[2].y < 60) {
            walkersD[2].translate(0, 1);
        }
        if (walkersD[3].isVisible() && walkersD[3].y < 60) {
            walkersD[3].translate(0, 1);
        }
        if (walkersD[4].isVisible() && walkersD[4].y < 60) {
            walkersD[4].translate(0, 1);
        }

        // Both bosses enter from -53 and stop at 100 after 153 calls.
        if (bossA.isVisible() && bossA.y < 100) {
            bossA.translate(0, 1);
        }

        if (bossB.isVisible() && bossB.y < 100) {
            bossB.translate(0, 1);
        }
    }

    /**
     * Places the five walkersA in a line at y -23, x from 20 in steps of 43 up to 192. spawnTick
     * is bumped on every call but only the tenth call acts, so the first row appears once, nine
     * calls after the first.
     */
    final void spawnTopRow(int currentTime) {
        spawnTick++;
        if (spawnTick == 10) {
            // A member that is already visible keeps its place; only hidden ones are moved to the
            // start line.
            if (!walkersA[0].isVisible()) {
                walkersA[0].setVisible(true);
                walkersA[0].setPosition(20, -23);
            }
            if (!walkersA[1].isVisible()) {
                walkersA[1].setVisible(true);
                walkersA[1].setPosition(63, -23);
            }
            if (!walkersA[2].isVisible()) {
                walkersA[2].setVisible(true);
                walkersA[2].setPosition(106, -23);
            }
            if (!walkersA[3].isVisible()) {
                walkersA[3].setVisible(true);
                walkersA[3].setPosition(149, -23);
            }
            if (!walkersA[4].isVisible()) {
                walkersA[4].setVisible(true);
                walkersA[4].setPosition(192, -23);
            }
        }
    }

    /**
     * Brings in the four walkersB at y -30, x 30, 80, 130 and 180, but only once all five
     * rowAReady flags are set, that is after releaseSprites has handled the death of every
     * walkersA.
     */
    final void spawnMiddleRow() {
        if (rowAReady[0] && rowAReady[1] && rowAReady[2] && rowAReady[3] && rowAReady[4]) {
            if (!walkersB[0].isVisible()) {
                walkersB[0].setVisible(true);
                walkersB[0].setPosition(30, -30);
            }
            if (!walkersB[1].isVisible()) {
                walkersB[1].setVisible(true);
                walkersB[1].setPosition(80, -30);
            }
            if (!walkersB[2].isVisible()) {
                walkersB[2].setVisible(true);
                walkersB[2].setPosition(130, -30);
            }
            if (!walkersB[3].isVisible()) {
                walkersB[3].setVisible(true);
                walkersB[3].setPosition(180, -30);
            }
            // Clearing the flags makes this a one-shot per wipe: the next call sees false and does
            // nothing until all five are set again.
            rowAReady[0] = false;
            rowAReady[1] = false;
            rowAReady[2] = false;
            rowAReady[3] = false;
            rowAReady[4] = false;
        }
    }

    /**
     * Same pattern one row down: all four rowBReady flags bring in the three walkersC at y -40, x
     * 40, 110 and 190, then the flags are cleared.
     */
    final void spawnLowerRow() {
        if (rowBReady[0] && rowBReady[1] && rowBReady[2] && rowBReady[3]) {
            if (!walkersC[0].isVisible()) {
                walkersC[0].setVisible(true);
                walkersC[0].setPosition(40, -40);
            }
            if (!walkersC[1].isVisible()) {
                walkersC[1].setVisible(true);
                walkersC[1].setPosition(110, -40);
            }
            if (!walkersC[2].isVisible()) {
                walkersC[2].setVisible(true);
                walkersC[2].setPosition(190, -40);
            }
            rowBReady[0] = false;
            rowBReady[1] = false;
            rowBReady[2] = false;
            rowBReady[3] = false;
        }
    }

    /**
     * All three rowCReady flags bring in the five walkersD in two lines, x 60 and 170 at y -25 and
     * x 15, 115 and 215 at y -60, then the flags are cleared.
     */
    final void spawnBottomRow() {
        if (rowCReady[0] && rowCReady[1] && rowCReady[2]) {
            if (!walkersD[0].isVisible()) {
                walkersD[0].setVisible(true);
                walkersD[0].setPosition(60, -25);
            }
            if (!walkersD[1].isVisible()) {
                walkersD[1].setVisible(true);
                walkersD[1].setPosition(170, -25);
            }
            if (!walkersD[2].isVisible()) {
                walkersD[2].setVisible(true);
                walkersD[2].setPosition(15, -60);
            }
            if (!walkersD[3].isVisible()) {
                walkersD[3].setVisible(true);
                walkersD[3].setPosition(115, -60);
            }
            if (!walkersD[4].isVisible()) {
                walkersD[4].setVisible(true);
                walkersD[4].setPosition(215, -60);
            }
            rowCReady[0] = false;
            rowCReady[1] = false;
            rowCReady[2] = false;
        }
    }

    /**
     * When all five rowDReady flags are set, bossA enters at x 85, y -53, and the flags are
     * cleared so it enters once per wipe.
     */
    final void spawnBossBurst() {
        if (rowDReady[0] && rowDReady[1] && rowDReady[2] && rowDReady[3] && rowDReady[4]) {
            if (!bossA.isVisible()) {
                bossA.setVisible(true);
                bossA.setPosition(85, -53);
            }
            rowDReady[0] = false;
            rowDReady[1] = false;
            rowDReady[2] = false;
            rowDReady[3] = false;
            rowDReady[4] = false;
        }
    }
    
    
    /**
     * Shows bossB at the same start point as bossA once bossReady is up, then lowers the flag so
     * later calls do nothing.
     */
    final void spawnFinalBurst() {
        if (bossReady) {
            if (!bossB.isVisible()) {
                bossB.setVisible(true);
                bossB.setPosition(85, -53);
            }
            bossReady = false;
        }
    }
    /**
     * Drives the walkers' projectiles toward the hero, only while gameState.timer is positive, so
     * neither the exit's negative value nor 0 lets them act. For each walker, overlaps with 400,
     * 400 and the hero is tested first and visibility second; rows A, C and D then call homeOrbs
     * with the hero and 10 or 15, and walkersB calls updateShots with fixed arguments.
     */
    public final void checkPlayerHits() {
        if (gameState.timer > 0) {
            for (int i = 0; i < walkersA.length; i++) {
                // The 400, 400 arguments are the same for every row, so the rows differ only in
                // the projectile call and its strength.
                if (walkersA[i].overlaps(400, 400, gameState.hero) && walkersA[i].isVisible()) {
                    walkersA[i].homeOrbs(gameState.hero, 10);
                }
            }

            for (int i = 0; i < walkersB.length; i++) {
                if (walkersB[i].overlaps(400, 400, gameState.hero) && walkersB[i].isVisible()) {
                    walkersB[i].updateShots(0, 30, 10, 13, 120);
                }
            }

            for (int i = 0; i < walkersC.length; i++) {
                if (walkersC[i].overlaps(400, 400, gameState.hero) && walkersC[i].isVisible()) {
                    walkersC[i].homeOrbs(gameState.hero, 15);
                }
            }

            for (int i = 0; i < walkersD.length; i++) {
                if (walkersD[i].overlaps(400, 400, gameState.hero) && walkersD[i].isVisible()) {
                    walkersD[i].homeOrbs(gameState.hero, 15);
                }
            }
        }
    }

    /**
     * Advances, draws and prunes every walker's orbs or shots while gameState.timer is positive.
     * Visibility is not checked, so projectiles a walker fired before dying keep flying and are
     * still drawn. Each walker runs move, draw, cull in that order, so a projectile is drawn at
     * its new spot before the cull can remove it.
     */
    public final void drawSprites(Graphics paint) {
        if (gameState.timer > 0) {
            for (int i = 0; i < walkersA.length; i++) {
                walkersA[i].moveOrbs(3);
                walkersA[i].drawOrbs(paint);
                walkersA[i].cullOrbs();
            }

            for (int i = 0; i < walkersB.length; i++) {
                walkersB[i].growShots(3, 4);
                walkersB[i].drawShots(paint);
                walkersB[i].cullShots();
            }

            for (int i = 0; i < walkersC.length; i++) {
                walkersC[i].moveOrbs(3);
                walkersC[i].drawOrbs(paint);
                walkersC[i].cullOrbs();
            }

            for (int i = 0; i < walkersD.length; i++) {
                walkersD[i].moveOrbs(3);
                walkersD[i].drawOrbs(paint);
                walkersD[i].cullOrbs();
            }
        }
    }

    /**
     * Runs the spread attacks of the three walkersC. effectTickA counts every call whether or not
     * they are visible; each walker's systems reset on one tick, 60, 90 and 120 for members 0, 1
     * and 2, and run on every tick after it. At 200 the counter drops to 20, so after the first
     * 200 calls the cycle is 180 calls and each reset recurs every 180 calls, the second at call
     * 240.
     */
    public final void drawMarkerEffects(Graphics paint) {
        effectTickA++;
        if (walkersC[0].isVisible()) {
            // The reset on the exact tick clears whatever the previous cycle left before this
            // walker fires again.
            if (effectTickA == 60) {
                for (int i = 0; i < effectsA.length; i++) {
                    effectsA[i].reset();
                }
            }
            if (effectTickA > 60) {
                for (int i = 0; i < effectsA.length; i++) {
                    // Each system is drawn, re-anchored on the walker's centre, x plus half
                    // frameWidth and y plus half frameHeight, then emits and moves; drawing comes
                    // first, so what is shown is the previous call's positions.
                    effectsA[i].drawParticles(paint);
                    effectsA[i].setOrigin(walkersC[0].x + walkersC[0].frameWidth / 2, walkersC[0].y + walkersC[0].frameHeight / 2);
                    // The first argument, i times 120, gives the three systems 0, 120 and 240.
                    effectsA[i].emit((i * 120), 30, 1);
                    effectsA[i].moveParticles(2);
                    effectsA[i].removeOffscreen();
                }
            }
        }

        // walkersC[1] uses effectsB and starts at tick 90, 30 ticks after walkersC[0]; walkersC[2]
        // follows 30 ticks later with effectsC.
        if (walkersC[1].isVisible()) {
            if (effectTickA == 90) {
                for (int i = 0; i < effectsB.length; i++) {
                    effectsB[i].reset();
                }
            }
            if (effectTickA > 90) {
                for (int i = 0; i < effectsB.length; i++) {
                    effectsB[i].drawParticles(paint);
                    effectsB[i].setOrigin(walkersC[1].x + walkersC[1].frameWidth / 2, walkersC[1].y + walkersC[1].frameHeight / 2);
                    effectsB[i].emit((i * 120), 30, 1);
                    effectsB[i].moveParticles(2);
                    effectsB[i].removeOffscreen();
                }
            }
        }

        if (walkersC[2].isVisible()) {
            if (effectTickA == 120) {
                for (int i = 0; i < effectsC.length; i++) {
                    effectsC[i].reset();
                }
            }
            if (effectTickA > 120) {
                for (int i = 0; i < effectsC.length; i++) {
                    effectsC[i].drawParticles(paint);
                    effectsC[i].setOrigin(walkersC[2].x + walkersC[2].frameWidth / 2, walkersC[2].y + walkersC[2].frameHeight / 2);
                    effectsC[i].emit((i * 120), 30, 1);
                    effectsC[i].moveParticles(2);
                    effectsC[i].removeOffscreen();
                }
            }
        }
        // Wrapping to 20 rather than 0 means that, from the second pass on, ticks 21 to 60 form
        // the quiet gap before the next reset.
        if (effectTickA == 200) {
            effectTickA = 20;
        }
    }

    /**
     * Same scheme for walkersD[0] and [1] with four systems each: reset at 60 and 90, run on every
     * tick after, and a wrap from 180 to 20, so the cycle is 160 calls after the first pass. Only
     * these two walkersD members have particle attacks.
     */
    public final void drawBurstEffects(Graphics paint) {
        effectTickB++;
        if (walkersD[0].isVisible()) {
            if (effectTickB == 60) {
                for (int i = 0; i < effectsD.length; i++) {
                    effectsD[i].reset();
                }
            }
            if (effectTickB > 60) {
                for (int i = 0; i < effectsD.length; i++) {
                    effectsD[i].drawParticles(paint);
                    effectsD[i].setOrigin(walkersD[0].x + walkersD[0].frameWidth / 2, walkersD[0].y + walkersD[0].frameHeight / 2);
                    // First arguments 0, 90, 180 and 270 across the four systems; effectsD passes
                    // 10 as the second argument and effectsE -10, the only difference between the
                    // two groups.
                    effectsD[i].emit((i * 90), 10, 1);
                    effectsD[i].moveParticles(2);
                    effectsD[i].removeOffscreen();
                }
            }
        }

        if (walkersD[1].isVisible()) {
            if (effectTickB == 90) {
                for (int i = 0; i < effectsE.length; i++) {
                    effectsE[i].reset();
                }
            }
            if (effectTickB > 90) {
                for (int i = 0; i < effectsE.length; i++) {
                    effectsE[i].drawParticles(paint);
                    effectsE[i].setOrigin(walkersD[1].x + walkersD[1].frameWidth / 2, walkersD[1].y + walkersD[1].frameHeight / 2);
                    effectsE[i].emit((i * 90), -10, 1);
                    effectsE[i].moveParticles(2);
                    effectsE[i].removeOffscreen();
                }
            }
        }
        // effectTickB wraps at 180, a shorter cycle than drawMarkerEffects' 200, so the two rows'
        // attacks drift in and out of step.
        if (effectTickB == 180) {
            effectTickB = 20;
        }

    }

    /**
     * Runs bossA's three attacks in sequence on effectTickC: effectsF resets at 60 and fires
     * after, effectsG joins at 190 and effectsH at 265. At 330 the counter drops to 40, a cycle of
     * 290 calls after the first pass. The counter keeps running while bossA is hidden, so the
     * phase bossA enters at depends on how many calls came before.
     */
    public final void drawSwirlEffects(Graphics paint) {
        effectTickC++;
        if (bossA.isVisible()) {
            if (effectTickC == 60) {
                for (int i = 0; i < effectsF.length; i++) {
                    effectsF[i].reset();
                }
            }

            if (effectTickC > 60) {
                for (int i = 0; i < effectsF.length; i++) {
                    effectsF[i].drawParticles(paint);
                    effectsF[i].setOrigin(bossA.x + bossA.frameWidth / 2, bossA.y + 46);
                    // The nine systems start below bossA's centre, x plus half frameWidth and y
                    // plus 46, are launched toward the hero's current x and y with 10 and i times
                    // 10, and are then moved by rotateSwirl instead of moveParticles.
                    effectsF[i].launch(gameState.hero.x, gameState.hero.y, 10, i * 10);
                    effectsF[i].rotateSwirl(4);
                    effectsF[i].removeOffscreen();
                }
            }
            if (effectTickC == 190) {
                for (int i = 0; i < effectsG.length; i++) {
                    effectsG[i].reset();
                }
            }

            // effectsG fires from bossA.x plus 5 and effectsH from x plus 55, both at bossA's top
            // edge, with second arguments 15 and -15, so the two groups flank bossA.
            if (effectTickC > 190) {
                for (int i = 0; i < effectsG.length; i++) {
                    effectsG[i].drawParticles(paint);
                    effectsG[i].setOrigin(bossA.x + 5, bossA.y);
                    effectsG[i].emit((i * 90), 15, 2);
                    effectsG[i].moveParticles(3);
                    effectsG[i].removeOffscreen();
                }
            }

            // effectsH starts 75 ticks after effectsG and 205 after effectsF, so from tick 266 all
            // three of bossA's attacks run together until the counter wraps at 330.
            if (effectTickC == 265) {
                for (int i = 0; i < effectsH.length; i++) {
                    effectsH[i].reset();
                }
            }

            if (effectTickC > 265) {
                for (int i = 0; i < effectsH.length; i++) {
                    effectsH[i].drawParticles(paint);
                    effectsH[i].setOrigin(bossA.x + 55, bossA.y);
                    effectsH[i].emit((i * 90), -15, 2);
                    effectsH[i].moveParticles(3);
                    effectsH[i].removeOffscreen();
                }
            }
        }
        // After the wrap, ticks 41 to 60 draw none of bossA's systems, a short pause before
        // effectsF resets again at 60.
        if (effectTickC == 330) {
            effectTickC = 40;
        }
    }

    /**
     * Runs bossB's attacks on effectTickD: effectsI and effectsJ both reset at 60 and fire from
     * below bossB's centre, x plus half frameWidth and y plus 26; effectSingleA joins at 140 from
     * bossB's left edge and effectSingleB at 150 from x plus 55, y plus 50. The counter drops from
     * 200 to 40, a cycle of 160 calls after the first pass.
     */
    public final void drawSparkEffects(Graphics paint) {
        effectTickD++;
        if (bossB.isVisible()) {
            if (effectTickD == 60) {
                for (int i = 0; i < effectsI.length; i++) {
                    effectsI[i].reset();
                }
            }

            if (effectTickD > 60) {
                for (int i = 0; i < effectsI.length; i++) {
                    effectsI[i].drawParticles(paint);
                    effectsI[i].setOrigin(bossB.x + bossB.frameWidth / 2, bossB.y + 26);
                    effectsI[i].emit(i * 20, 15, 2);
                    effectsI[i].moveParticles(2);
                    effectsI[i].removeOffscreen();
                }
            }
            // effectsJ resets on the same tick as effectsI, so the two groups always start and run
            // together.
            if (effectTickD == 60) {
                for (int i = 0; i < effectsJ.length; i++) {
                    effectsJ[i].reset();
                }
            }

            if (effectTickD > 60) {
                for (int i = 0; i < effectsJ.length; i++) {
                    effectsJ[i].drawParticles(paint);
                    effectsJ[i].setOrigin(bossB.x + bossB.frameWidth / 2, bossB.y + 26);
                    effectsJ[i].emit((i * 20) - 180, 15, 2);
                    effectsJ[i].moveParticles(2);
                    effectsJ[i].removeOffscreen();
                }
            }

          if (effectTickD == 140) {
                effectSingleA.reset();
            }
            if (effectTickD > 140) {
                effectSingleA.drawParticles(paint);
                effectSingleA.setOrigin(bossB.x + 5, bossB.y);
                // The singles use burst and driftParticles instead of emit and moveParticles, with
                // arguments 0, 18, 0 and a step of 3.
                effectSingleA.burst(0, 18, 0);
                effectSingleA.driftParticles(3);
                effectSingleA.removeOffscreen();
            }
         
            if (effectTickD == 150) {
                effectSingleB.reset();
            }
            if (effectTickD > 150) {
                effectSingleB.drawParticles(paint);
                effectSingleB.setOrigin(bossB.x + 55, bossB.y + 50);
                effectSingleB.burst(0, 18, 0);
                effectSingleB.driftParticles(3);
                effectSingleB.removeOffscreen();
            } 

        }
        // Wrapping to 40 leaves ticks 41 to 60 silent before the next reset, as in
        // drawSwirlEffects.
        if (effectTickD == 200) {
            effectTickD = 40;
        }
    }

    /**
     * Plays the target releaseSprites attached to each sprite, a gameState.bombs entry, one frame
     * per call until getFrame returns 6, then hides it and clears the link so later calls skip it.
     * Targets are checked on every walker and boss without a visibility test, because the owner is
     * already hidden when its target is attached.
     */
    public final void drawAndExpire(Graphics paint) {
        for (int i = 0; i < walkersA.length; i++) {
            if (walkersA[i].getTarget() != null) {
                walkersA[i].getTarget().paint(paint);
                walkersA[i].getTarget().nextFrame();

                // The check comes after nextFrame, so the target is drawn on each frame before 6
                // and hidden as soon as it reaches 6; a target whose frame never equals 6 stays
                // attached and keeps animating.
                if (walkersA[i].getTarget().getFrame() == 6) {
                    walkersA[i].getTarget().setVisible(false);
                    walkersA[i].clearTarget();
                }
            }
        }

        for (int i = 0; i < walkersB.length; i++) {
            if (walkersB[i].getTarget() != null) {
                walkersB[i].getTarget().paint(paint);
                walkersB[i].getTarget().nextFrame();

                if (walkersB[i].getTarget().getFrame() == 6) {
                    walkersB[i].getTarget().setVisible(false);
                    walkersB[i].clearTarget();
                }
            }
        }


        for (int i = 0; i < walkersC.length; i++) {
            if (walkersC[i].getTarget() != null) {
                walkersC[i].getTarget().paint(paint);
                walkersC[i].getTarget().nextFrame();

                if (walkersC[i].getTarget().getFrame() == 6) {
                    walkersC[i].getTarget().setVisible(false);
                    walkersC[i].clearTarget();
                }
            }
        }


        for (int i = 0; i < walkersD.length; i++) {
            if (walkersD[i].getTarget() != null) {
                walkersD[i].getTarget().paint(paint);
                walkersD[i].getTarget().nextFrame();

                if (walkersD[i].getTarget().getFrame() == 6) {
                    walkersD[i].getTarget().setVisible(false);
                    walkersD[i].clearTarget();
                }
            }
        }


        // The bosses use bombs[0] and bombs[1], the same entries releaseSprites gives each row's
        // members 0 and 1, so a boss and a walker with index 0 or 1 share one sprite.
        if (bossA.getTarget() != null) {
            bossA.getTarget().paint(paint);
            bossA.getTarget().nextFrame();

            if (bossA.getTarget().getFrame() == 6) {
                bossA.getTarget().setVisible(false);
                bossA.clearTarget();
            }
        }


        if (bossB.getTarget() != null) {
            bossB.getTarget().paint(paint);
            bossB.getTarget().nextFrame();

            if (bossB.getTarget().getFrame() == 6) {
                bossB.getTarget().setVisible(false);
                bossB.clearTarget();
            }
        }
    }

    /**
     * Applies every enemy attack to the hero. Particle systems are checked through damagePlayer
     * only while their owner's health is positive, so killing a walker or boss disarms its
     * particles at once, even those still on screen. Orbs and shots are checked regardless of
     * their walker's health, so they stay dangerous after it dies.
     */
    final void collideWithPlayer() {
        if (walkersD[0].getHealth() > 0) {
            for (int i = 0; i < effectsD.length; i++) {
                effectsD[i].damagePlayer(gameState.hero);
            }
        }
        if (walkersD[1].getHealth() > 0) {
            for (int i = 0; i < effectsE.length; i++) {
                effectsE[i].damagePlayer(gameState.hero);
            }
        }

        if (walkersC[0].getHealth() > 0) {
            for (int i = 0; i < effectsA.length; i++) {
                effectsA[i].damagePlayer(gameState.hero);
            }
        }

        if (walkersC[1].getHealth() > 0) {
            for (int i = 0; i < effectsB.length; i++) {
                effectsB[i].damagePlayer(gameState.hero);
            }
        }

        if (walkersC[2].getHealth() > 0) {
            for (int i = 0; i < effectsC.length; i++) {
                effectsC[i].damagePlayer(gameState.hero);
            }
        }
        // effectsC belongs to walkersC[2], so it is guarded by that walker here too; a particle
        // is hidden when it hits, so it cannot hurt twice.
        if (walkersC[2].getHealth() > 0) {
            for (int i = 0; i < effectsC.length; i++) {
                effectsC[i].damagePlayer(gameState.hero);
            }
        }

        // bossA's three groups, F, G and H, are all checked while bossA's health is positive,
        // whether or not a group has begun firing in the current cycle.
        if (bossA.getHealth() > 0) {
            for (int i = 0; i < effectsF.length; i++) {
                effectsF[i].damagePlayer(gameState.hero);
            }
            for (int i = 0; i < effectsG.length; i++) {
                effectsG[i].damagePlayer(gameState.hero);
            }

            for (int i = 0; i < effectsH.length; i++) {
                effectsH[i].damagePlayer(gameState.hero);
            }
        }

        // bossB's effectsI, effectsJ and both singles are disarmed together when bossB's health
        // reaches 0.
        if (bossB.getHealth() > 0) {
            for (int i = 0; i < effectsI.length; i++) {
                effectsI[i].damagePlayer(gameState.hero);
            }
            for (int i = 0; i < effectsJ.length; i++) {
                effectsJ[i].damagePlayer(gameState.hero);
            }
            effectSingleA.damagePlayer(gameState.hero);
            effectSingleB.damagePlayer(gameState.hero);
        }

        // A bullet hit hides that bullet, takes 3 from the hero's life while it is positive, and
        // drops level to 0. For example, a life of 1 becomes -2.
        for (int i = 0; i < walkersA.length; i++) {
            // A hidden orb never counts, and a hit hides it, so each orb hurts the hero at most
            // once until something shows it again.
            for (int j = 0; j < walkersA[i].getOrbCount(); j++) {
                if (walkersA[i].getOrb(j).collidesWithPlayer(gameState.hero) && walkersA[i].getOrb(j).isVisible()) {
                    walkersA[i].getOrb(j).setVisible(false);
                    if (gameState.hero.life > 0) {
                        gameState.hero.life -= 3;
                    }
                    // After any hit the hero's enabled flag is set true and level drops to 0,
                    // which limits resolveCollisions to its level-0 checks of enemiesA and
                    // enemiesB.
                    gameState.hero.enabled = true;
                    gameState.hero.level = 0;
                }
            }
        }

        for (int i = 0; i < walkersB.length; i++) {
            // walkersB's shots are reached through getShotCount and getShot but follow the same
            // hit rule as the orbs.
            for (int j = 0; j < walkersB[i].getShotCount(); j++) {
                if (walkersB[i].getShot(j).collidesWithPlayer(gameState.hero) && walkersB[i].getShot(j).isVisible()) {
                    walkersB[i].getShot(j).setVisible(false);
                    if (gameState.hero.life > 0) {
                        gameState.hero.life -= 3;
                    }
                    gameState.hero.enabled = true;
                    gameState.hero.level = 0;
                }
            }
        }

        for (int i = 0; i < walkersC.length; i++) {
            for (int j = 0; j < walkersC[i].getOrbCount(); j++) {
                if (walkersC[i].getOrb(j).collidesWithPlayer(gameState.hero) && walkersC[i].getOrb(j).isVisible()) {
                    walkersC[i].getOrb(j).setVisible(false);
                    if (gameState.hero.life > 0) {
                        gameState.hero.life -= 3;
                    }
                    gameState.hero.enabled = true;
                    gameState.hero.level = 0;
                }
            }
        }

        for (int i = 0; i < walkersD.length; i++) {
            for (int j = 0; j < walkersD[i].getOrbCount(); j++) {
                if (walkersD[i].getOrb(j).collidesWithPlayer(gameState.hero) && walkersD[i].getOrb(j).isVisible()) {
                    walkersD[i].getOrb(j).setVisible(false);
                    if (gameState.hero.life > 0) {
                        gameState.hero.life -= 3;
                    }
                    gameState.hero.enabled = true;
                    gameState.hero.level = 0;
                }
            }
        }
    }

    /**
     * Matches gameState's enemies arrays against visible walkers and bosses, widening with
     * gameState.hero.level: level 0 checks enemiesA and enemiesB, level 1 adds enemiesC and
     * enemiesD, level 2 adds enemiesE and enemiesF. Every match calls applyDamage on the target,
     * sets its hit frame, hides the enemies entry and attaches the playerBullets entry with the
     * same index to it, so playerBullets must be at least as long as each enemies array checked.
     */
    final void resolveCollisions() {
        switch (gameState.hero.level) {
            case 0:
                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                // walkersA, walkersC, walkersD and both bosses show frame 2 on a
                                // hit and walkersB frame 1; paint shows that frame once and then
                                // returns the sprite to its normal cycle.
                                walkersA[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                // The same index is used whatever the enemies array, so
                                // enemiesA[2] and enemiesB[2] both attach playerBullets[2].
                                // Matching hides the entry but breaks out of no loop.
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                  }
            }

                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }  
                
                for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                } 
                for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }

                for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }

                for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }

                for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                
                 for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                 
                 if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesA.length; i++) {
                        if (gameState.enemiesA[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesA[i].setVisible(false);
                            gameState.enemiesA[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                 if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesB.length; i++) {
                        if (gameState.enemiesB[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesB[i].setVisible(false);
                            gameState.enemiesB[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                    if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesA.length; i++) {
                        if (gameState.enemiesA[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesA[i].setVisible(false);
                            gameState.enemiesA[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                     if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesB.length; i++) {
                        if (gameState.enemiesB[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesB[i].setVisible(false);
                            gameState.enemiesB[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                
                 // Level 0 ends here; without the break it would fall through into level 1's wider
                 // checks.
                 break;
                 
                 
            // Level 1 repeats every level-0 walker and boss check and runs each again for enemiesC
            // and enemiesD, so the hero's level decides how many enemies arrays can damage
            // targets.
            case 1:
                 for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                  }
            }

                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }  
                
                // enemiesC joins at level 1; its entries pair with playerBullets by index exactly
                // as enemiesA and enemiesB do.
                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                } 
                
                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }  
                
                for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                } 
                 
                 for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                 }
                 
                 for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                 }
                 
                 for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                 }
                 
                 for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                 
                 for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                 
                 for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                 
                 for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                 
                 for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                 }
                 
                for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                 }
                 
                for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                 }
                 
                 for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                 }
                 
                 if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesA.length; i++) {
                        if (gameState.enemiesA[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesA[i].setVisible(false);
                            gameState.enemiesA[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                 if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesB.length; i++) {
                        if (gameState.enemiesB[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesB[i].setVisible(false);
                            gameState.enemiesB[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
            
                 if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesC.length; i++) {
                        if (gameState.enemiesC[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesC[i].setVisible(false);
                            gameState.enemiesC[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                    if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesD.length; i++) {
                        if (gameState.enemiesD[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesD[i].setVisible(false);
                            gameState.enemiesD[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                    if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesA.length; i++) {
                        if (gameState.enemiesA[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesA[i].setVisible(false);
                            gameState.enemiesA[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                     if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesB.length; i++) {
                        if (gameState.enemiesB[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesB[i].setVisible(false);
                            gameState.enemiesB[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                     
                     if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesC.length; i++) {
                        if (gameState.enemiesC[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesC[i].setVisible(false);
                            gameState.enemiesC[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                     
                      if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesD.length; i++) {
                        if (gameState.enemiesD[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesD[i].setVisible(false);
                            gameState.enemiesD[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                      
                 break;   
                 
           // Level 2 checks all six enemies arrays, A through F, against every row and both
           // bosses. There is no default case, so a level above 2 or below 0 causes no damage
           // here, and collideWithPlayer's reset to 0 brings back the level-0 checks.
           case 2:
                   for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                  }
            }

                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }  
                
                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                } 
                
                for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }  
                
                 // enemiesE and enemiesF are checked only at level 2.
                 for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesE.length; j++) {
                            if (gameState.enemiesE[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesE[j].setVisible(false);
                                gameState.enemiesE[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }  
                  
                   for (int i = 0; i < walkersA.length; i++) {
                    if (walkersA[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesF.length; j++) {
                            if (gameState.enemiesF[j].collidesWith(walkersA[i])) {
                                walkersA[i].applyDamage();
                                walkersA[i].setFrame(2);

                                gameState.enemiesF[j].setVisible(false);
                                gameState.enemiesF[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }  
                 
                 for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                 
                 for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                 
                     for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                
                for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }      
                
                for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesE.length; j++) {
                            if (gameState.enemiesE[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesE[j].setVisible(false);
                                gameState.enemiesE[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }   
                
                    for (int i = 0; i < walkersB.length; i++) {
                    if (walkersB[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesF.length; j++) {
                            if (gameState.enemiesF[j].collidesWith(walkersB[i])) {
                                walkersB[i].applyDamage();
                                walkersB[i].setFrame(1);

                                gameState.enemiesF[j].setVisible(false);
                                gameState.enemiesF[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                } 
                  
                  for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                } 
                  
                    for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                    
                    for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                    
                    for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }     
                    
                     for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesE.length; j++) {
                            if (gameState.enemiesE[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesE[j].setVisible(false);
                                gameState.enemiesE[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                    
                        for (int i = 0; i < walkersC.length; i++) {
                    if (walkersC[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesF.length; j++) {
                            if (gameState.enemiesF[j].collidesWith(walkersC[i])) {
                                walkersC[i].applyDamage();
                                walkersC[i].setFrame(2);

                                gameState.enemiesF[j].setVisible(false);
                                gameState.enemiesF[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                } 
                        
                         for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesA.length; j++) {
                            if (gameState.enemiesA[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesA[j].setVisible(false);
                                gameState.enemiesA[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                         
                     for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesB.length; j++) {
                            if (gameState.enemiesB[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesB[j].setVisible(false);
                                gameState.enemiesB[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                         
                       for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesC.length; j++) {
                            if (gameState.enemiesC[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesC[j].setVisible(false);
                                gameState.enemiesC[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }
                       
                       for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesD.length; j++) {
                            if (gameState.enemiesD[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesD[j].setVisible(false);
                                gameState.enemiesD[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }    
                       
                           for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesE.length; j++) {
                            if (gameState.enemiesE[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesE[j].setVisible(false);
                                gameState.enemiesE[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }    
                           
                              for (int i = 0; i < walkersD.length; i++) {
                    if (walkersD[i].isVisible()) {
                        for (int j = 0; j < gameState.enemiesF.length; j++) {
                            if (gameState.enemiesF[j].collidesWith(walkersD[i])) {
                                walkersD[i].applyDamage();
                                walkersD[i].setFrame(2);

                                gameState.enemiesF[j].setVisible(false);
                                gameState.enemiesF[j].attachTarget(gameState.playerBullets[j]);
                            }
                        }
                    }
                }    
                 
                             if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesA.length; i++) {
                        if (gameState.enemiesA[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesA[i].setVisible(false);
                            gameState.enemiesA[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                 
                         if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesB.length; i++) {
                        if (gameState.enemiesB[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesB[i].setVisible(false);
                            gameState.enemiesB[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                          
                              if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesC.length; i++) {
                        if (gameState.enemiesC[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesC[i].setVisible(false);
                            gameState.enemiesC[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                              
                               if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesD.length; i++) {
                        if (gameState.enemiesD[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesD[i].setVisible(false);
                            gameState.enemiesD[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                               
                                if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesE.length; i++) {
                        if (gameState.enemiesE[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesE[i].setVisible(false);
                            gameState.enemiesE[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                            }
                                    
                                    if (bossA.isVisible()) {
                    for (int i = 0; i < gameState.enemiesF.length; i++) {
                        if (gameState.enemiesF[i].collidesWith(bossA)) {
                            bossA.applyDamage();
                            bossA.setFrame(2);

                            gameState.enemiesF[i].setVisible(false);
                            gameState.enemiesF[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                                    
                                         if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesA.length; i++) {
                        if (gameState.enemiesA[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesA[i].setVisible(false);
                            gameState.enemiesA[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                                         
                                           if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesB.length; i++) {
                        if (gameState.enemiesB[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesB[i].setVisible(false);
                            gameState.enemiesB[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                                           
                                                if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesC.length; i++) {
                        if (gameState.enemiesC[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesC[i].setVisible(false);
                            gameState.enemiesC[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                                                
                                                     if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesD.length; i++) {
                        if (gameState.enemiesD[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesD[i].setVisible(false);
                            gameState.enemiesD[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                                                     
                                                          if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesE.length; i++) {
                        if (gameState.enemiesE[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesE[i].setVisible(false);
                            gameState.enemiesE[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }
                                                          
                                                               if (bossB.isVisible()) {
                    for (int i = 0; i < gameState.enemiesF.length; i++) {
                        if (gameState.enemiesF[i].collidesWith(bossB)) {
                            bossB.applyDamage();
                            bossB.setFrame(2);

                            gameState.enemiesF[i].setVisible(false);
                            gameState.enemiesF[i].attachTarget(gameState.playerBullets[i]);
                        }
                    }
                }

                               
        }
    }  
    /**
     * *************************************
     * UPDATE ATTACK EFFECTS
     * *************************************
     */
    final void updateEffects() {
        // Lets gameState.heroBullets fight the enemy attacks: every particle system runs hitSprite
        // against every hero bullet, then any orb or shot that frameCollidesWith a bullet is
        // hidden, and last each walker and boss takes applyDamage from every bullet touching it.
        // Unlike resolveCollisions, nothing here hides the bullet, and the hero's level plays no
        // part.
        for (int i = 0; i < effectsA.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsA[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsB.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsB[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsC.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsC[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsD.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsD[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsE.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsE[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsF.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsF[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsG.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsG[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsH.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsH[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsI.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsI[i].hitSprite(gameState.heroBullets[j]);
            }
        }

        for (int i = 0; i < effectsJ.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                effectsJ[i].hitSprite(gameState.heroBullets[j]);
            }
        }

          // The two single systems are tested against each bullet in one shared loop rather than
          // one loop per system.
          for (int i = 0; i < gameState.heroBullets.length; i++) {
                    effectSingleA.hitSprite(gameState.heroBullets[i]);
                    effectSingleB.hitSprite(gameState.heroBullets[i]);
            }
            
        for (int i = 0; i < walkersA.length; i++) {
            for (int j = 0; j < walkersA[i].getOrbCount(); j++) {
                for (int k = 0; k < gameState.heroBullets.length; k++) {
                    // The orb is hidden on its first matching bullet; the inner loop goes on, but
                    // the isVisible test stops later bullets from acting on it again, and the
                    // bullet itself is left as it was.
                    if (walkersA[i].getOrb(j).frameCollidesWith(gameState.heroBullets[k]) && walkersA[i].getOrb(j).isVisible()) {
                        walkersA[i].getOrb(j).setVisible(false);
                    }
                }
            }
        }

        for (int i = 0; i < walkersB.length; i++) {
            for (int j = 0; j < walkersB[i].getShotCount(); j++) {
                for (int k = 0; k < gameState.heroBullets.length; k++) {
                    if (walkersB[i].getShot(j).frameCollidesWith(gameState.heroBullets[k]) && walkersB[i].getShot(j).isVisible()) {
                        walkersB[i].getShot(j).setVisible(false);
                    }
                }
            }
        }

        for (int i = 0; i < walkersC.length; i++) {
            for (int j = 0; j < walkersC[i].getOrbCount(); j++) {
                for (int k = 0; k < gameState.heroBullets.length; k++) {
                    if (walkersC[i].getOrb(j).frameCollidesWith(gameState.heroBullets[k]) && walkersC[i].getOrb(j).isVisible()) {
                        walkersC[i].getOrb(j).setVisible(false);
                    }
                }
            }
        }

        for (int i = 0; i < walkersD.length; i++) {
            for (int j = 0; j < walkersD[i].getOrbCount(); j++) {
                for (int k = 0; k < gameState.heroBullets.length; k++) {
                    if (walkersD[i].getOrb(j).frameCollidesWith(gameState.heroBullets[k]) && walkersD[i].getOrb(j).isVisible()) {
                        walkersD[i].getOrb(j).setVisible(false);
                    }
                }
            }
        }

        // One applyDamage per overlapping bullet per call: two bullets on one walker damage it
        // twice, and a bullet that stays over a walker for three calls damages it three times,
        // since nothing here removes the bullet.
        for (int i = 0; i < walkersA.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                if (walkersA[i].isVisible() && gameState.heroBullets[j].collidesWith(walkersA[i])) {
                    walkersA[i].applyDamage();
                }
            }
        }

        for (int i = 0; i < walkersB.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                if (walkersB[i].isVisible() && gameState.heroBullets[j].collidesWith(walkersB[i])) {
                    walkersB[i].applyDamage();
                }
            }
        }

        for (int i = 0; i < walkersC.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                if (walkersC[i].isVisible() && gameState.heroBullets[j].collidesWith(walkersC[i])) {
                    walkersC[i].applyDamage();
                }
            }
        }

        for (int i = 0; i < walkersD.length; i++) {
            for (int j = 0; j < gameState.heroBullets.length; j++) {
                if (walkersD[i].isVisible() && gameState.heroBullets[j].collidesWith(walkersD[i])) {
                    walkersD[i].applyDamage();
                }
            }
        }
        
        // Bosses take bullet damage only while visible, like the walkers, so a boss that
        // releaseSprites has hidden is no longer hit.
        for (int i = 0; i < gameState.heroBullets.length; i++) {
            if (bossA.isVisible() && gameState.heroBullets[i].collidesWith(bossA)) {
                bossA.applyDamage();
            }
        }

        for (int i = 0; i < gameState.heroBullets.length; i++) {
            if (bossB.isVisible() && gameState.heroBullets[i].collidesWith(bossB)) {
            bossB.applyDamage();
            }
        }
    }
    
        /**
         * Switches the music to the win track: stops and releases the current track, loads
         * /music/win.mid with a loop count of 1, then starts it only when GameUtil.musicOn is set.
         */
        final void restartMusic() {
        this.music.pause();
        this.music.release();
        this.music.loadTrack("/music/win.mid");
        this.music.setLoopCount(1);
        
        
        // With music switched off the new track is left paused, and nothing in this class starts
        // it later.
        if (this.music != null) {
                if (GameUtil.musicOn) {
                    this.music.play();
                } else {
                    this.music.pause();
                }
        
        }
    }

    /**
     * Turns each dead, still-visible walker or boss into a kill: hides it, attaches a
     * gameState.bombs entry as its target for drawAndExpire to play, passes it to
     * gameState.dropPickup, and raises the flag the next spawn method waits for. The sprite is
     * hidden on the same call, so the visible test makes each death count once even though its
     * health stays at or below 0.
     */
    public final void releaseSprites() {
        for (int i = 0; i < walkersA.length; i++) {

            if (walkersA[i].getHealth() <= 0) {
                if (walkersA[i].isVisible()) {
                    walkersA[i].setVisible(false);

                    // The bombs entry is picked by the walker's index within its row, so
                    // walkersA[2], walkersC[2] and walkersD[2] all use bombs[2].
                    walkersA[i].setTarget(gameState.bombs[i]);
                    gameState.dropPickup(walkersA[i]);
                    // rowAReady[i] is set true only here, so spawnMiddleRow waits for all five
                    // walkersA to die through this path.
                    rowAReady[i] = true;
                }
            }
        }

        // Rows B, C and D repeat the same kill handling, each raising its own ready array for the
        // next spawn method.
        for (int i = 0; i < walkersB.length; i++) {
            if (walkersB[i].getHealth() <= 0) {
                if (walkersB[i].isVisible()) {
                    walkersB[i].setVisible(false);

                    walkersB[i].setTarget(gameState.bombs[i]);
                    gameState.dropPickup(walkersB[i]);
                    rowBReady[i] = true;
                }
            }
        }

        for (int i = 0; i < walkersC.length; i++) {
            if (walkersC[i].getHealth() <= 0) {
                if (walkersC[i].isVisible()) {
                    walkersC[i].setVisible(false);

                    walkersC[i].setTarget(gameState.bombs[i]);
                    gameState.dropPickup(walkersC[i]);
                    rowCReady[i] = true;
                }
            }
        }

        for (int i = 0; i < walkersD.length; i++) {
            if (walkersD[i].getHealth() <= 0) {
                if (walkersD[i].isVisible()) {
                    walkersD[i].setVisible(false);

                    walkersD[i].setTarget(gameState.bombs[i]);
                    gameState.dropPickup(walkersD[i]);
                    rowDReady[i] = true;
                }
            }
        }
         
      // Bosses use fixed entries, bombs[0] for bossA and bombs[1] for bossB, rather than an index.
      if (bossA.getHealth() <= 0) {
            if (bossA.isVisible()) {
                bossA.setVisible(false);

                bossA.setTarget(gameState.bombs[0]);
                gameState.dropPickup(bossA);
                // bossReady is the only trigger for spawnFinalBurst.
                bossReady = true;
            }
        }
      
        if (bossB.getHealth() <= 0) {
            if (bossB.isVisible()) {
                bossB.setVisible(false);

                bossB.setTarget(gameState.bombs[1]);
                gameState.dropPickup(bossB);
                // bossB raises no ready flag: its death sets timer to -1, the same value paint
                // sets when it sees bossB's health at or below 0, and paint then runs the exit
                // sequence.
                gameState.timer = -1;
            }
        }
    }
 }
