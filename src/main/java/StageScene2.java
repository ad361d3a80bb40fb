/*
 * Runs one scrolling shooter stage. loadAssets builds the enemy slots, images and music. Then on
 * each tick the spawn methods release timed waves, updateEnemies moves them along fixed paths, and
 * the draw and attack methods move and fire their orbs. The hit methods apply damage in both
 * directions, and removeDefeated scores kills and hands out explosion sprites. Each group keeps a
 * visible flag per slot, and the three waves also keep per-slot active arrays, which spawning sets
 * and leaving or dying clears. loadAssets must run before any other method reads the slot arrays.
 * renderScene shows an intro until game.bossAlive is set, then the play view.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One stage's enemy groups: four left-wave, four right-wave and four drop-wave enemies, three
 * bouncers and one large enemy (heavy). renderScene, the update methods and the
 * collision methods all share the same visible and active flags, so every method must treat a slot
 * the same way.
 */
public final class StageScene2 {
    /**
     * Starting y of the two background copies. The second sits 320 pixels above the first, the
     * same gap scrollBackground keeps when it wraps a copy, so together they cover 640 pixels of
     * height.
     */
    private static final int BACKGROUND_Y1 = 0;
    private static final int BACKGROUND_Y2 = -320;

    /**
     * Shared screen state. This scene reads and writes its hero, timer, score, bullet arrays and
     * intro flags, so a change there affects every method here.
     */
    private GameScreen game;
    /**
     * Number of ticks the matching counter must reach before its wave starts. The three wave
     * counters only advance while their wave is idle, so a left duration of 80 means 80 idle ticks
     * after the last left enemy has gone. The bouncer and heavy counters advance on every call of
     * their spawn method.
     */
    private static final int LEFT_SPAWN_DURATION = 80;
    private static final int RIGHT_SPAWN_DURATION = 220;
    private static final int DROP_SPAWN_DURATION = 400;
    private static final int BOUNCER_SPAWN_DURATION = 550;
    private static final int HEAVY_WAVE_DURATION = 1000;

    private Image background;
    private Image npc1Image;
    private Image npc2Image;
    private Image npc3Image;
    private Image npc4Image;
    /**
     * Slot i of each wave array goes with slot i of its active array and, for left enemies and
     * bouncers, slot i of its frame counter. removeDefeated also gives slot i the explosion sprite
     * game.bombs[i].
     */
    private Swarm[] leftEnemies;
    private Swarm[] rightEnemies;
    private Swarm[] dropEnemies;
    private Swarm[] bouncers;
    private Swarm heavy;
    /**
     * Six particle emitters that drawEffects keeps centred on the heavy enemy. applyHitDamage lets
     * them hurt the hero, and checkSpecialHits tests them against hero bullets.
     */
    private ParticleSystem[] effects;
    /**
     * Only index 1 is read, in loadAssets, where it is passed to every initOrbs call, so the array
     * needs at least two entries.
     */
    private Unit[] obstacles;
    /**
     * Unseeded. It only picks the path kind of each left wave.
     */
    private Random random;
    /**
     * Per-slot frame counters that renderScene cycles through 0 and 1 for left enemies and
     * bouncers.
     */
    private byte[] animFramesLeft;
    private byte[] animFramesBouncers;
    /**
     * Frame counter for the heavy enemy, cycled through 0, 1 and 2 by renderScene.
     */
    private byte heavyFrame;

    /**
     * A slot is true from the tick it is released until it leaves the screen in updateEnemies or
     * dies in removeDefeated. A wave's spawn counter only runs while all four entries of its array
     * are false.
     */
    private boolean[] leftActive;
    private boolean[] rightActive;
    private boolean[] dropActive;

    /**
     * Health given to an enemy each time it is spawned, so a reused slot always starts full. The
     * heavy enemy gets 2000, and every other enemy gets 300.
     */
    private int leftHealth = 300;
    private int rightHealth = 300;
    private int dropHealth = 300;
    private int bouncerHealth = 300;
    private int heavyHealth = 2000;

    /**
     * Current y of each background copy. scrollBackground moves both by the same amount and wraps
     * one to exactly 320 above the other, so they always stay 320 apart.
     */
    private int scrollA = BACKGROUND_Y1;
    private int scrollB = BACKGROUND_Y2;

    MusicPlayer music;

    /**
     * Wave state. Each spawn counter counts idle ticks. The step counts ticks since its wave began
     * and picks the release moments, and the active flag stays true while releases remain.
     * leftWaveKind holds the path, 0 to 3, shared by all four enemies of one left wave.
     */
    private int leftSpawnTimer;
    private int leftWaveStep;
    private int leftWaveKind;
    private boolean leftWaveActive;
    private int rightSpawnTimer;
    private int rightWaveStep;
    private boolean rightWaveActive;
    private int dropSpawnTimer;
    private int dropWaveStep;
    private boolean dropWaveActive;
    /**
     * bouncerTimer and heavyWaveTimer count every call of their spawn method. effectTimer counts
     * calls of drawEffects and, after its first pass, cycles between 200 and 330.
     */
    private int bouncerTimer;
    private int heavyWaveTimer;
    private int effectTimer;

    /**
     * State of the sequence renderScene runs once game.timer is 0 or less. hurtTimer counts its
     * frames up to 120. hurtStep is how many pixels the hero climbs per frame, up to 20. hitCount
     * counts the same frames and is never reset in this class.
     */
    private int hurtTimer;
    private int hurtStep;
    private int hitCount;
    /**
     * Lowered once per hero step during the sequence, never below 40, and set back to 100 when the
     * sequence ends.
     */
    private int hurtSpeed = 100;
    /**
     * started is cleared when the sequence finishes. gameOver is recomputed from hitCount on every
     * play frame.
     */
    boolean started = true;
    boolean gameOver = false;

    // Two copies of the background scroll down and wrap around.
    private void scrollBackground(Graphics g, int phase) {
        // Both copies are drawn at their current positions before moving, so this call's move only
        // shows on the next frame.
        g.drawImage(background, 0, scrollA, Graphics.TOP | Graphics.LEFT);
        g.drawImage(background, 0, scrollB, Graphics.TOP | Graphics.LEFT);
        scrollA += phase;
        scrollB += phase;
        // Only one copy can pass 320 in a call, because the two stay 320 apart. Trace with phase
        // 3: scrollA 318 and scrollB -2 become 321 and 1. scrollA is then set to 1 - 320 = -319
        // and drawn again there, so the strip above the lower copy is covered this frame.
        if (scrollA >= 320) {
            scrollA = scrollB - 320;
            g.drawImage(background, 0, scrollA, Graphics.TOP | Graphics.LEFT);
        } else if (scrollB >= 320) {
            scrollB = scrollA - 320;
            g.drawImage(background, 0, scrollB, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Only stores references and fills the hero's life. Images, enemy slots and music are made
     * later in loadAssets, which must run before this scene renders or updates.
     */
    public StageScene2(Unit[] obstacles, GameScreen game) {
        this.obstacles = obstacles;
        this.game = game;
        random = new Random();
        // life is seeded from maxLife once, when the stage is built. applyHitDamage then takes 3
        // from it for every orb that hits the hero.
        game.hero.life = game.hero.maxLife;
    }

    /**
     * Builds every enemy slot hidden, so nothing appears until a spawn method shows it, then loads
     * the music track. Left enemies get setSpawnIndex(3), which updateEnemies reads back through
     * getSpawnIndex as the number of pixels a left enemy moves per tick.
     */
    final void loadAssets() {
        background = GameUtil.loadImage("/map/back3.png");
        npc1Image = GameUtil.loadImage("/five/npc1.png");
        npc2Image = GameUtil.loadImage("/five/npc2.png");
        npc3Image = GameUtil.loadImage("/five/npc3.png");
        npc4Image = GameUtil.loadImage("/five/npc4.png");

        // leftActive and animFramesLeft are allocated inside the loop, so the arrays in use are
        // those from its last pass: four false flags and four zero counters.
        leftEnemies = new Swarm[4];
        for (int i = 0; i < leftEnemies.length; i++) {
            animFramesLeft = new byte[4];
            leftActive = new boolean[4];
            leftEnemies[i] = new Swarm(npc1Image, 24, 18);
            leftEnemies[i].visible = false;
            leftEnemies[i].initOrbs(1, obstacles[1], 4);
            leftEnemies[i].setSpawnIndex(3);
        }

        // Right-wave and drop-wave slots share one image and size. Their movement in updateEnemies
        // uses fixed steps rather than the spawn index.
        rightEnemies = new Swarm[4];
        for (int i = 0; i < rightEnemies.length; i++) {
            rightActive = new boolean[4];
            rightEnemies[i] = new Swarm(npc3Image, 17, 24);
            rightEnemies[i].visible = false;
            rightEnemies[i].initOrbs(1, obstacles[1], 2);
            rightEnemies[i].setSpawnIndex(2);
        }

        dropEnemies = new Swarm[4];
        for (int i = 0; i < dropEnemies.length; i++) {
            dropActive = new boolean[4];
            dropEnemies[i] = new Swarm(npc3Image, 17, 24);
            dropEnemies[i].visible = false;
            dropEnemies[i].initOrbs(1, obstacles[1], 2);
            dropEnemies[i].setSpawnIndex(2);
        }

        // animFramesBouncers is sized from bouncers.length, but updateEnemies and spawnBouncers
        // address slots 0, 1 and 2 by index. Changing the count therefore means changing those
        // methods as well.
        bouncers = new Swarm[3];
        for (int i = 0; i < bouncers.length; i++) {
            animFramesBouncers = new byte[bouncers.length];
            bouncers[i] = new Swarm(npc4Image, 30, 20);
            bouncers[i].visible = false;
            bouncers[i].initOrbs(20, obstacles[1], 3);
            bouncers[i].setSpawnIndex(2);
        }

        // The heavy enemy gets no initOrbs call, and drawEnemies, updateAttacks and applyHitDamage
        // give it no orb steps. Its attack comes from the effects emitters instead.
        heavy = new Swarm(npc2Image, 47, 31);
        heavy.visible = false;

        // drawEffects passes i * 60 as the first emit argument, so the six emitters get 0, 60,
        // 120, 180, 240 and 300.
        effects = new ParticleSystem[6];
        for (int i = 0; i < effects.length; i++) {
            effects[i] = new ParticleSystem(game.bullet2Image, 10);
        }
        // The track is loaded here but not started. No method in this class starts it.
        music = new MusicPlayer();
        music.loadTrack("/music/0.mid");
        music.setLoopCount(-1);
    }

    /**
     * Heights of the intro's black bars. Both start at half the screen height, so on the first
     * intro frame the two bars meet and cover the whole game area.
     */
    private int fadeTop = GameUtil.screenHeight / 2;
    private int fadeBottom = GameUtil.screenHeight / 2;

    /**
     * Paints one frame and also advances the intro and the end-of-timer sequence, so every call
     * changes game state, not just the picture.
     */
    final void renderScene(Graphics g) {
        if (!game.bossAlive) {
            // Intro: the hero moves in while black bars open the screen.
            scrollBackground(g, 3);
            // Past intro frame 170, chatTimer falls by one per frame, and the hero is painted and
            // raised one pixel chatTimer times. With chatTimer at 5 it climbs 4 pixels this frame
            // and 3 the next, leaving a trail of painted copies.
            game.entryFrames++;
            if (game.entryFrames > 170) {
                game.chatTimer--;
                for (int i = 0; i < game.chatTimer; i++) {
                    game.hero.paint(g);
                    game.hero.translate(0, -1);
                }
            }
            // The intro ends only when chatTimer equals 0 exactly. This resets held keys and
            // entryFrames and sets bossAlive, so the next frame takes the play branch.
            if (game.chatTimer == 0) {
                game.bossAlive = true;
                game.heroAlive = true;
                for (int i = 0; i < game.heldKeys.length; i++) {
                    game.heldKeys[i] = 0;
                }
                // entryFrames is zeroed so that the next intro waits another 170 frames before the
                // hero moves.
                game.entryFrames = 0;
                game.stageStarted = false;
                game.stageDone = false;
                // The bars are re-centred only if they have fully opened, with the top bar at or
                // past 0 and the bottom bar at or past the full game-area height.
                if (fadeTop <= 0 && fadeBottom >= GameUtil.screenHeight) {
                    fadeTop = GameUtil.screenHeight / 2;
                    fadeBottom = GameUtil.screenHeight / 2;
                }
            }
            // Post-decrement and post-increment mean each bar is drawn with its old value. With a
            // 320-high area, the first frame draws a top bar 160 high and a bottom bar from y 160.
            // After 160 frames the top bar's height is 0 and the bottom bar, always half the area
            // high, starts at the bottom edge. Under MIDP Graphics a fillRect with a height of 0
            // or less draws nothing, so the values keep moving without a clamp.
            g.setColor(0);
            g.fillRect(0, 0, GameUtil.screenWidth, fadeTop--);
            g.fillRect(0, fadeBottom++, GameUtil.screenWidth, GameUtil.screenHeight / 2);
            // Nothing of the play view is drawn or advanced during the intro.
            return;
        }
        // In play the scroll speed comes from game.scrollSpeed, not the fixed 3 used in the intro.
        scrollBackground(g, game.scrollSpeed);
        // Left enemies and bouncers step their counter 1, 0, 1 on each paint. Because frame is
        // written after paint, the hit frame 2 set by the collision methods is shown for one paint
        // and then replaced.
        for (int i = 0; i < leftEnemies.length; i++) {
            if (leftEnemies[i].visible) {
                leftEnemies[i].paint(g);
                animFramesLeft[i]++;
                if (animFramesLeft[i] == 2) {
                    animFramesLeft[i] = 0;
                }
                leftEnemies[i].frame = animFramesLeft[i];
            }
        }
        // Right-wave and drop-wave enemies go back to frame 0 after each paint, so their hit frame
        // 1 lasts for one paint.
        for (int i = 0; i < rightEnemies.length; i++) {
            if (rightEnemies[i].visible) {
                rightEnemies[i].paint(g);
                rightEnemies[i].frame = 0;
            }
        }
        for (int i = 0; i < dropEnemies.length; i++) {
            if (dropEnemies[i].visible) {
                dropEnemies[i].paint(g);
                dropEnemies[i].frame = 0;
            }
        }
        for (int i = 0; i < bouncers.length; i++) {
            if (bouncers[i].visible) {
                bouncers[i].paint(g);
                animFramesBouncers[i]++;
                if (animFramesBouncers[i] == 2) {
                    animFramesBouncers[i] = 0;
                }
                bouncers[i].frame = animFramesBouncers[i];
            }
        }
        // The heavy enemy cycles frames 0, 1 and 2. Its hit frame 3 is shown once and then
        // replaced, as with the other groups.
        if (heavy.visible) {
            heavy.paint(g);
            heavyFrame++;
            if (heavyFrame == 3) {
                heavyFrame = 0;
            }
            heavy.frame = heavyFrame;
        }

        // game.timer falls by one for each kill in removeDefeated. Once it is 0 or less, every
        // play frame adds one to hurtTimer and hitCount and clears heroAlive and stageStarted.
        // drawEnemies and updateAttacks also do nothing while it stays there.
        if (game.timer <= 0) {
            hurtTimer++;
            hitCount++;
            game.heroAlive = false;
            game.stageStarted = false;
        }
        // gameOver is true only on a frame when hitCount is exactly 20, and false on the frames
        // before and after it. Starting from 0, that is the twentieth frame with game.timer at 0
        // or less.
        if (hitCount == 20) {
            gameOver = true;
        } else {
            gameOver = false;
        }
        // After 120 such frames the sequence resets and bossAlive is cleared, so the next
        // renderScene runs the intro again. This test comes before the climb below, so on that
        // frame hurtTimer is already 0 and the hero does not climb.
        if (hurtTimer == 120) {
            hurtTimer = 0;
            hurtSpeed = 100;
            hurtStep = 0;
            started = false;
            game.bossAlive = false;
        }
        // From frame 41 of the sequence, the hero is painted and raised one pixel per step,
        // hurtStep steps per frame. That gives 1 pixel on frame 41, 2 on frame 42, and 20 from
        // frame 60 on. hurtSpeed drops by hurtStep each frame until it reaches 40.
        if (hurtTimer > 40) {
            hurtStep++;
            if (hurtStep > 20) {
                hurtStep = 20;
            }
            for (int i = 0; i < hurtStep; i++) {
                hurtSpeed--;
                if (hurtSpeed < 40) {
                    hurtSpeed = 40;
                }
                game.hero.paint(g);
                game.hero.setPosition((game.hero).x, (game.hero).y - 1);
            }
        }
        // The draw order puts enemies under lasers, then the hero, the shield, the blink effect
        // and finally the HUD on top.
        game.paintEnemies(g);
        game.paintLasers(g);
        game.hero.paint(g);
        // The shield is drawn only when game.shieldSprite is set. Each frame it is made visible
        // and advanced one animation frame.
        if (game.shieldSprite != null) {
            game.shieldSprite.paint(g);
            game.shieldSprite.visible = true;
            game.shieldSprite.nextFrame();
        }
        game.updateHeroBlink(10, g);
        game.paintHud(g);
    }

    /**
     * Moves every visible enemy one tick along its path, then hides those that have left the
     * screen and clears their active flags, which lets the idle spawn counters run again. Each
     * group is fully moved before its exit checks, so an enemy that crosses an edge this tick is
     * hidden in the same call.
     */
    final void updateEnemies() {
        for (int i = 0; i < leftEnemies.length; i++) {
            if (leftEnemies[i].visible) {
                // Left paths, with s the value from getSpawnIndex: kind 0 falls from (59, -20)
                // until y reaches 160, then goes right. Kind 1 falls from (118, -20), then goes
                // left. Kind 2 enters from (-30, 10) going right until x is 120, then falls. Kind
                // 3 enters at the right edge going left until x is 80 or less, then falls. With s
                // at 3, kind 0 turns after 60 ticks, since -20 + 60 * 3 = 160.
                switch (leftEnemies[i].getFireTimer()) {
                    case 0:
                        if (leftEnemies[i].y < 160) {
                            leftEnemies[i].translate(0, leftEnemies[i].getSpawnIndex());
                        } else {
                            leftEnemies[i].translate(leftEnemies[i].getSpawnIndex(), 0);
                        }
                        break;

                    case 1:
                        if (leftEnemies[i].y < 160) {
                            leftEnemies[i].translate(0, leftEnemies[i].getSpawnIndex());
                        } else {
                            leftEnemies[i].translate(-leftEnemies[i].getSpawnIndex(), 0);
                        }
                        break;

                    case 2:
                        if (leftEnemies[i].x >= 120) {
                            leftEnemies[i].translate(0, leftEnemies[i].getSpawnIndex());
                        } else {
                            leftEnemies[i].translate(leftEnemies[i].getSpawnIndex(), 0);
                        }
                        break;

                    case 3:
                        if (leftEnemies[i].x > 80) {
                            leftEnemies[i].translate(-leftEnemies[i].getSpawnIndex(), 0);
                        } else {
                            leftEnemies[i].translate(0, leftEnemies[i].getSpawnIndex());
                        }
                        break;
                }
            }
        }
        // Each kind is removed at the edge its path heads for: past screenWidth on the right, past
        // -10 on the left, or below screenHeight for the two falling kinds.
        for (int i = 0; i < leftEnemies.length; i++) {
            if (leftEnemies[i].visible) {
                switch (leftEnemies[i].getFireTimer()) {
                    case 0:
                        if (leftEnemies[i].x > GameUtil.screenWidth) {
                            leftEnemies[i].visible = false;
                            leftActive[i] = false;
                        }
                        break;

                    case 1:
                        if (leftEnemies[i].x < -10) {
                            leftEnemies[i].visible = false;
                            leftActive[i] = false;
                        }
                        break;

                    case 2:
                        if (leftEnemies[i].y > GameUtil.screenHeight) {
                            leftEnemies[i].visible = false;
                            leftActive[i] = false;
                        }
                        break;

                    case 3:
                        if (leftEnemies[i].y > GameUtil.screenHeight) {
                            leftEnemies[i].visible = false;
                            leftActive[i] = false;
                        }
                        break;
                }
            }
        }
        // When no slot is active, the wave flag is cleared. This also ends a wave early if every
        // enemy released so far is gone before the next 15-tick release, and the rest of that wave
        // is not released until the counter fires again.
        if (!leftActive[0] && !leftActive[1] && !leftActive[2] && !leftActive[3]) {
            leftWaveActive = false;
        }

        // Right-wave enemies only move while getFireTimer reads 0. They go down-right one pixel
        // each way until x reaches 100, then up two per tick. From (-21, 0) that is 121 diagonal
        // ticks to (100, 121), then 66 ticks up to y -11, where the exit check below hides them.
        for (int i = 0; i < rightEnemies.length; i++) {
            if (rightEnemies[i].visible) {
                switch (rightEnemies[i].getFireTimer()) {
                    case 0:
                        if (rightEnemies[i].x < 100) {
                            rightEnemies[i].translate(1, 1);
                        } else {
                            rightEnemies[i].translate(0, -2);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        for (int i = 0; i < rightEnemies.length; i++) {
            if (rightEnemies[i].visible) {
                switch (rightEnemies[i].getFireTimer()) {
                    case 0:
                        if (rightEnemies[i].y < -10) {
                            rightEnemies[i].visible = false;
                            rightActive[i] = false;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        if (!rightActive[0] && !rightActive[1] && !rightActive[2] && !rightActive[3]) {
            rightWaveActive = false;
        }

        // Drop-wave enemies mirror that path from the right edge. They move down-left one pixel
        // each way while x is above 120, then up two per tick until y is below -10. If screenWidth
        // were 240, the turn would come after 120 ticks at y 120.
        for (int i = 0; i < dropEnemies.length; i++) {
            if (dropEnemies[i].visible) {
                switch (dropEnemies[i].getFireTimer()) {
                    case 0:
                        if (dropEnemies[i].x > 120) {
                            dropEnemies[i].translate(-1, 1);
                        } else {
                            dropEnemies[i].translate(0, -2);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        for (int i = 0; i < dropEnemies.length; i++) {
            if (dropEnemies[i].visible) {
                switch (dropEnemies[i].getFireTimer()) {
                    case 0:
                        if (dropEnemies[i].y < -10) {
                            dropEnemies[i].visible = false;
                            dropActive[i] = false;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        if (!dropActive[0] && !dropActive[1] && !dropActive[2] && !dropActive[3]) {
            dropWaveActive = false;
        }

        // Each bouncer falls one pixel per tick until it reaches its hold line, 110 for the outer
        // two and 100 for the middle one, and then stays there.
        if (bouncers[0].visible && bouncers[0].y < 110) {
            bouncers[0].translate(0, 1);
        }
        if (bouncers[1].visible && bouncers[1].y < 100) {
            bouncers[1].translate(0, 1);
        }
        if (bouncers[2].visible && bouncers[2].y < 110) {
            bouncers[2].translate(0, 1);
        }
        // This check does not look at visible and only hides the bouncer. Bouncers have no active
        // array, so spawnBouncers decides reuse from visible alone.
        for (int i = 0; i < bouncers.length; i++) {
            if (bouncers[i].y > 224) {
                bouncers[i].visible = false;
            }
        }

        // The heavy enemy falls from -64 to its hold line at 110, which takes 174 ticks. It is
        // hidden once it is below y 208.
        if (heavy.visible && heavy.y < 110) {
            heavy.translate(0, 1);
        }
        if (heavy.visible && heavy.y > 208) {
            heavy.visible = false;
        }
    }

    /**
     * Counts idle ticks, starts a wave when they reach LEFT_SPAWN_DURATION, and on each wave tick
     * places newly released slots on the path chosen for that wave.
     */
    final void spawnLeftWave(int phase) {
        // The counter only runs while no wave is in progress and all four slots are gone, so a new
        // wave cannot start while one of the last wave's enemies is still active.
        if (!leftWaveActive && !leftActive[0] && !leftActive[1] && !leftActive[2] && !leftActive[3]) {
            leftSpawnTimer++;
        }
        // The test is equality, not >=, so the counter must land exactly on the duration. It is
        // reset to 0 in the same step.
        if (leftSpawnTimer == LEFT_SPAWN_DURATION) {
            leftSpawnTimer = 0;
            leftWaveActive = true;
            // Java's % keeps the sign of the dividend, so nextInt() % 4 lies in -3..3 and Math.abs
            // maps it to 0..3. For example, -7 % 4 is -3, which gives kind 3.
            leftWaveKind = Math.abs(random.nextInt() % 4);
            leftWaveStep = 0;
        }

        // The step counter only advances while the flag is set. Case 45 clears the flag, so the
        // step stays at 46 until the next wave resets it to 0.
        if (leftWaveActive) {
            // Enemies of a wave are released 15 ticks apart.
            switch (leftWaveStep) {
                case 0:
                    leftActive[0] = true;
                    break;

                case 15:
                    leftActive[1] = true;
                    break;

                case 30:
                    leftActive[2] = true;
                    break;

                case 45:
                    leftActive[3] = true;
                    leftWaveActive = false;
                    break;
            }
            leftWaveStep++;

            // This loop runs in the same call as the release, so the slot released at step 45 is
            // placed even though that step just cleared the flag. A wave slot that is active but
            // not visible only exists between these two steps, because updateEnemies and
            // removeDefeated clear both flags together.
            for (int i = 0; i < leftEnemies.length; i++) {
                if (!leftEnemies[i].visible && leftActive[i]) {
                    leftEnemies[i].visible = true;
                    // All four enemies of a wave share leftWaveKind. The kind is stored with
                    // setFireTimer and read back through getFireTimer in updateEnemies to choose
                    // the path and the exit edge.
                    switch (leftWaveKind) {
                        case 0:
                            leftEnemies[i].setFireTimer(0);
                            leftEnemies[i].health = leftHealth;
                            leftEnemies[i].setPosition(59, -20);
                            break;

                        case 1:
                            leftEnemies[i].setFireTimer(1);
                            leftEnemies[i].health = leftHealth;
                            leftEnemies[i].setPosition(118, -20);
                            break;

                        case 2:
                            leftEnemies[i].setFireTimer(2);
                            leftEnemies[i].health = leftHealth;
                            // Kinds 2 and 3 start at y 10, just outside the left or right edge.
                            // Kinds 0 and 1 start 20 above the top.
                            leftEnemies[i].setPosition(-30, 10);
                            break;

                        case 3:
                            leftEnemies[i].setFireTimer(3);
                            leftEnemies[i].health = leftHealth;
                            leftEnemies[i].setPosition(GameUtil.screenWidth, 10);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Same timing as spawnLeftWave, using RIGHT_SPAWN_DURATION, but with one fixed path and no
     * random kind.
     */
    final void spawnRightWave(int phase) {
        if (!rightWaveActive && !rightActive[0] && !rightActive[1] && !rightActive[2] && !rightActive[3]) {
            rightSpawnTimer++;
        }
        if (rightSpawnTimer == RIGHT_SPAWN_DURATION) {
            rightSpawnTimer = 0;
            rightWaveActive = true;
            rightWaveStep = 0;
        }

        if (rightWaveActive) {
            switch (rightWaveStep) {
                case 0:
                    rightActive[0] = true;
                    break;

                case 15:
                    rightActive[1] = true;
                    break;

                case 30:
                    rightActive[2] = true;
                    break;

                case 45:
                    rightActive[3] = true;
                    rightWaveActive = false;
                    break;
            }
            rightWaveStep++;

            for (int i = 0; i < rightEnemies.length; i++) {
                if (!rightEnemies[i].visible && rightActive[i]) {
                    rightEnemies[i].visible = true;
                    // The switch reads the slot's current fire timer before setting it. Only a
                    // slot reading 0 gets the start position (-21, 0) and fresh health; with any
                    // other value the slot is just made visible where it is.
                    switch (rightEnemies[i].getFireTimer()) {
                        case 0:
                            rightEnemies[i].setFireTimer(0);
                            rightEnemies[i].health = rightHealth;
                            rightEnemies[i].setPosition(-21, 0);
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Same timing as the other waves, using DROP_SPAWN_DURATION. Released slots start at the right
     * edge at y 0.
     */
    final void spawnDropWave(int phase) {
        if (!dropWaveActive && !dropActive[0] && !dropActive[1] && !dropActive[2] && !dropActive[3]) {
            dropSpawnTimer++;
        }
        if (dropSpawnTimer == DROP_SPAWN_DURATION) {
            dropSpawnTimer = 0;
            dropWaveActive = true;
            dropWaveStep = 0;
        }

        if (dropWaveActive) {
            switch (dropWaveStep) {
                case 0:
                    dropActive[0] = true;
                    break;

                case 15:
                    dropActive[1] = true;
                    break;

                case 30:
                    dropActive[2] = true;
                    break;

                case 45:
                    dropActive[3] = true;
                    dropWaveActive = false;
                    break;
            }
            dropWaveStep++;

            for (int i = 0; i < dropEnemies.length; i++) {
                if (!dropEnemies[i].visible && dropActive[i]) {
                    dropEnemies[i].visible = true;
                    // As in spawnRightWave, placement and fresh health depend on getFireTimer
                    // reading 0 before the call.
                    switch (dropEnemies[i].getFireTimer()) {
                        case 0:
                            dropEnemies[i].setFireTimer(0);
                            dropEnemies[i].health = dropHealth;
                            dropEnemies[i].setPosition(GameUtil.screenWidth, 0);
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Unlike the waves, this counter runs on every call. Every 550 calls each hidden bouncer
     * reappears at y -16 above its column, 42, 110 or 178, with full health. A bouncer that is
     * still visible keeps its place and its health.
     */
    final void spawnBouncers(int phase) {
        bouncerTimer++;
        if (bouncerTimer == BOUNCER_SPAWN_DURATION) {
            bouncerTimer = 0;
            if (!bouncers[0].visible) {
                bouncers[0].visible = true;
                bouncers[0].setPosition(42, -16);
                bouncers[0].health = bouncerHealth;
            }
            if (!bouncers[1].visible) {
                bouncers[1].visible = true;
                bouncers[1].setPosition(110, -16);
                bouncers[1].health = bouncerHealth;
            }
            if (!bouncers[2].visible) {
                bouncers[2].visible = true;
                bouncers[2].health = bouncerHealth;
                bouncers[2].setPosition(178, -16);
            }
        }
    }

    /**
     * Every 1000 calls the heavy enemy appears at (96, -64) with 2000 health, but only if it is
     * hidden. If it is still up, that turn passes and the count starts again from 0.
     */
    final void spawnHeavyWave(int phase) {
        heavyWaveTimer++;
        if (heavyWaveTimer == HEAVY_WAVE_DURATION) {
            heavyWaveTimer = 0;
            if (!heavy.visible) {
                heavy.visible = true;
                heavy.setPosition(96, -64);
                heavy.health = heavyHealth;
            }
        }
    }

    /**
     * Advances and draws every enemy's orbs while game.timer is above 0. The owner's visibility is
     * not checked, so orbs of a destroyed enemy are still moved and drawn. Left orbs move at 3 per
     * call and right and drop orbs at 4; bouncer orbs use growOrbs instead.
     */
    public final void drawEnemies(Graphics g) {
        if (game.timer > 0) {
            for (int i = 0; i < leftEnemies.length; i++) {
                leftEnemies[i].moveOrbs(3);
                leftEnemies[i].drawOrbs(g);
                leftEnemies[i].cullOrbs();
            }
            for (int i = 0; i < rightEnemies.length; i++) {
                rightEnemies[i].moveOrbs(4);
                rightEnemies[i].drawOrbs(g);
                rightEnemies[i].cullOrbs();
            }
            for (int i = 0; i < dropEnemies.length; i++) {
                dropEnemies[i].moveOrbs(4);
                dropEnemies[i].drawOrbs(g);
                dropEnemies[i].cullOrbs();
            }
            for (int i = 0; i < bouncers.length; i++) {
                bouncers[i].growOrbs(2);
                bouncers[i].drawOrbs(g);
                bouncers[i].cullOrbs();
            }
        }
    }

    /**
     * effectTimer runs on every call. While the heavy enemy is visible, the six emitters are reset
     * at 230. On calls 231 to 330 they are drawn, re-centred on the heavy's frame, fed, moved and
     * pruned. At 330 the timer drops to 200, so each later cycle has 30 calls without particles
     * (201 to 230, with the reset on 230) followed by 100 calls with them.
     */
    public final void drawEffects(Graphics g) {
        effectTimer++;
        if (heavy.visible) {
            if (effectTimer == 230) {
                for (int i = 0; i < effects.length; i++) {
                    effects[i].reset();
                }
            }
            if (effectTimer > 230) {
                for (int i = 0; i < effects.length; i++) {
                    // Drawing comes before the move, so each frame shows the particles where the
                    // previous call left them.
                    effects[i].drawParticles(g);
                    // The origin is the middle of the heavy enemy's frame. Integer division rounds
                    // the half-size down, so a 47-wide frame gives x + 23.
                    effects[i].setOrigin(heavy.x + heavy.frameWidth / 2, heavy.y + heavy.frameHeight / 2);
                    effects[i].emit(i * 60, 10, 3);
                    effects[i].moveParticles(2);
                    effects[i].removeOffscreen();
                }
            }
        }
        if (effectTimer == 330) {
            effectTimer = 200;
        }
    }

    /**
     * While game.timer is above 0, each visible enemy that passes the overlaps test against the
     * hero acts on its orbs. Left enemies call homeOrbs with 8, right and drop enemies with 10,
     * and bouncers call launchOrbs. The overlap test runs before the visibility test, so it is
     * also evaluated for hidden slots.
     */
    public final void updateAttacks() {
        if (game.timer > 0) {
            for (int i = 0; i < leftEnemies.length; i++) {
                if (leftEnemies[i].overlaps(400, 400, game.hero)) {
                    if (leftEnemies[i].visible) {
                        leftEnemies[i].homeOrbs(game.hero, 8);
                    }
                }
            }
            for (int i = 0; i < rightEnemies.length; i++) {
                if (rightEnemies[i].overlaps(400, 400, game.hero)) {
                    if (rightEnemies[i].visible) {
                        rightEnemies[i].homeOrbs(game.hero, 10);
                    }
                }
            }
            for (int i = 0; i < dropEnemies.length; i++) {
                if (dropEnemies[i].overlaps(400, 400, game.hero)) {
                    if (dropEnemies[i].visible) {
                        dropEnemies[i].homeOrbs(game.hero, 10);
                    }
                }
            }
            for (int i = 0; i < bouncers.length; i++) {
                if (bouncers[i].overlaps(400, 400, game.hero)) {
                    if (bouncers[i].visible) {
                        bouncers[i].launchOrbs(80, 0, 18, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Orbs that touch the hero are hidden first, so each orb counts only once. Each hit takes 3
     * from life while it is above 0. A life of 1 therefore ends at -2. Every hit also sets
     * hero.level back to 0, which narrows the collision sets checked in resolveCollisions.
     */
    public final void applyHitDamage() {
        // The effect particles can hurt the hero whenever heavy.health is above 0. This does not
        // check visible, so it also runs after the heavy enemy has left the view with health
        // remaining.
        if (heavy.health > 0) {
            for (int i = 0; i < effects.length; i++) {
                effects[i].damagePlayer(game.hero);
            }
        }
        for (int i = 0; i < leftEnemies.length; i++) {
            // The same test runs for each of the four orb-owning groups. The collision test comes
            // before the visibility test. hero.enabled is set to true on every counted hit, even
            // when life is already 0 or less and no damage is taken.
            for (int j = 0; j < leftEnemies[i].getOrbCount(); j++) {
                if (leftEnemies[i].getOrb(j).collidesWithPlayer(game.hero)) {
                    if (leftEnemies[i].getOrb(j).visible) {
                        leftEnemies[i].getOrb(j).visible = false;
                        if (game.hero.life > 0) {
                            game.hero.life -= 3;
                        }
                        game.hero.enabled = true;
                        game.hero.level = 0;
                    }
                }
            }
        }
        for (int i = 0; i < rightEnemies.length; i++) {
            for (int j = 0; j < rightEnemies[i].getOrbCount(); j++) {
                if (rightEnemies[i].getOrb(j).collidesWithPlayer(game.hero)) {
                    if (rightEnemies[i].getOrb(j).visible) {
                        rightEnemies[i].getOrb(j).visible = false;
                        if (game.hero.life > 0) {
                            game.hero.life -= 3;
                        }
                        game.hero.enabled = true;
                        game.hero.level = 0;
                    }
                }
            }
        }
        for (int i = 0; i < dropEnemies.length; i++) {
            for (int j = 0; j < dropEnemies[i].getOrbCount(); j++) {
                if (dropEnemies[i].getOrb(j).collidesWithPlayer(game.hero)) {
                    if (dropEnemies[i].getOrb(j).visible) {
                        dropEnemies[i].getOrb(j).visible = false;
                        if (game.hero.life > 0) {
                            game.hero.life -= 3;
                        }
                        game.hero.enabled = true;
                        game.hero.level = 0;
                    }
                }
            }
        }
        for (int i = 0; i < bouncers.length; i++) {
            for (int j = 0; j < bouncers[i].getOrbCount(); j++) {
                if (bouncers[i].getOrb(j).collidesWithPlayer(game.hero)) {
                    if (bouncers[i].getOrb(j).visible) {
                        bouncers[i].getOrb(j).visible = false;
                        if (game.hero.life > 0) {
                            game.hero.life -= 3;
                        }
                        game.hero.enabled = true;
                        game.hero.level = 0;
                    }
                }
            }
        }
    }

    /**
     * Tests the game's enemiesA to enemiesF sprite arrays against every visible enemy, and
     * hero.level decides how many arrays count. Level 0 checks A and B, level 1 adds C and D,
     * level 2 adds E and F, and any other level checks none. Each hit calls applyDamage, shows the
     * hit frame, hides the sprite and passes it playerBullets at the same index, so playerBullets
     * needs at least as many entries as the longest array.
     */
    final void resolveCollisions() {
        switch (game.hero.level) {
            case 0:
                // At level 0, enemiesA and then enemiesB are tested against the left, right, drop,
                // bouncer and heavy groups, in that order.
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                // Right-wave and drop-wave enemies take hit frame 1, left enemies and bouncers
                // frame 2, and the heavy enemy frame 3. Each is one past the frames renderScene
                // cycles through for that group.
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                // An enemy whose health reaches 0 here stays visible and keeps taking hits until
                // removeDefeated hides it.
                if (heavy.visible) {
                    for (int i = 0; i < game.enemiesA.length; i++) {
                        if (game.enemiesA[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.frame = 3;
                            game.enemiesA[i].visible = false;
                            game.enemiesA[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.visible) {
                    for (int i = 0; i < game.enemiesB.length; i++) {
                        if (game.enemiesB[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.frame = 3;
                            game.enemiesB[i].visible = false;
                            game.enemiesB[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                    // This break and the one after the block both leave the switch, so the outcome
                    // is the same whether or not the heavy enemy is visible.
                    break;
                }
                break;

            // Level 1 repeats the level 0 checks and adds enemiesC and enemiesD for every enemy
            // group.
            case 1:
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesD[j].visible = false;
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesD[j].visible = false;
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesD[j].visible = false;
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesD[j].visible = false;
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                // The heavy enemy has no slot loop; it is tested directly against each of the four
                // level-1 arrays while visible.
                if (heavy.visible) {
                    for (int i = 0; i < game.enemiesA.length; i++) {
                        if (game.enemiesA[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.frame = 3;
                            game.enemiesA[i].visible = false;
                            game.enemiesA[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.visible) {
                    for (int i = 0; i < game.enemiesB.length; i++) {
                        if (game.enemiesB[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.frame = 3;
                            game.enemiesB[i].visible = false;
                            game.enemiesB[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.visible) {
                    for (int i = 0; i < game.enemiesC.length; i++) {
                        if (game.enemiesC[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.frame = 3;
                            game.enemiesC[i].visible = false;
                            game.enemiesC[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.visible) {
                    for (int i = 0; i < game.enemiesD.length; i++) {
                        if (game.enemiesD[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.frame = 3;
                            game.enemiesD[i].visible = false;
                            game.enemiesD[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                    // As at level 0, both breaks end the switch.
                    break;
                }
                break;

            // Level 2 tests all six arrays, A to F, against every enemy. A sprite at index j in
            // any array passes playerBullets[j] to attachTarget.
            case 2:
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesD[j].visible = false;
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesE.length; j++) {
                            if (game.enemiesE[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesE[j].visible = false;
                                game.enemiesE[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < leftEnemies.length; i++) {
                    if (leftEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesF.length; j++) {
                            if (game.enemiesF[j].collidesWith(leftEnemies[i])) {
                                leftEnemies[i].applyDamage();
                                leftEnemies[i].frame = 2;
                                game.enemiesF[j].visible = false;
                                game.enemiesF[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesD[j].visible = false;
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesE.length; j++) {
                            if (game.enemiesE[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesE[j].visible = false;
                                game.enemiesE[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < rightEnemies.length; i++) {
                    if (rightEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesF.length; j++) {
                            if (game.enemiesF[j].collidesWith(rightEnemies[i])) {
                                rightEnemies[i].applyDamage();
                                rightEnemies[i].frame = 1;
                                game.enemiesF[j].visible = false;
                                game.enemiesF[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesD[j].visible = false;
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesE.length; j++) {
                            if (game.enemiesE[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesE[j].visible = false;
                                game.enemiesE[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < dropEnemies.length; i++) {
                    if (dropEnemies[i].visible) {
                        for (int j = 0; j < game.enemiesF.length; j++) {
                            if (game.enemiesF[j].collidesWith(dropEnemies[i])) {
                                dropEnemies[i].applyDamage();
                                dropEnemies[i].frame = 1;
                                game.enemiesF[j].visible = false;
                                game.enemiesF[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesA.length; j++) {
                            if (game.enemiesA[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesA[j].visible = false;
                                game.enemiesA[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesB.length; j++) {
                            if (game.enemiesB[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesB[j].visible = false;
                                game.enemiesB[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesC.length; j++) {
                            if (game.enemiesC[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].frame = 2;
                                game.enemiesC[j].visible = false;
                                game.enemiesC[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].visible) {
                        for (int j = 0; j < game.enemiesD.length; j++) {
                            if (game.enemiesD[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].setFrame(2);
                                game.enemiesD[j].setVisible(false);
                                game.enemiesD[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].isVisible()) {
                        for (int j = 0; j < game.enemiesE.length; j++) {
                            if (game.enemiesE[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].setFrame(2);
                                game.enemiesE[j].setVisible(false);
                                game.enemiesE[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                for (int i = 0; i < bouncers.length; i++) {
                    if (bouncers[i].isVisible()) {
                        for (int j = 0; j < game.enemiesF.length; j++) {
                            if (game.enemiesF[j].collidesWith(bouncers[i])) {
                                bouncers[i].applyDamage();
                                bouncers[i].setFrame(2);
                                game.enemiesF[j].setVisible(false);
                                game.enemiesF[j].attachTarget(game.playerBullets[j]);
                            }
                        }
                    }
                }
                // As in the other levels, the heavy enemy is tested directly against each of the
                // six arrays while it is visible.
                if (heavy.isVisible()) {
                    for (int i = 0; i < game.enemiesA.length; i++) {
                        if (game.enemiesA[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.setFrame(3);
                            game.enemiesA[i].setVisible(false);
                            game.enemiesA[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.isVisible()) {
                    for (int i = 0; i < game.enemiesB.length; i++) {
                        if (game.enemiesB[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.setFrame(3);
                            game.enemiesB[i].setVisible(false);
                            game.enemiesB[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.isVisible()) {
                    for (int i = 0; i < game.enemiesC.length; i++) {
                        if (game.enemiesC[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.setFrame(3);
                            game.enemiesC[i].setVisible(false);
                            game.enemiesC[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.isVisible()) {
                    for (int i = 0; i < game.enemiesD.length; i++) {
                        if (game.enemiesD[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.setFrame(3);
                            game.enemiesD[i].setVisible(false);
                            game.enemiesD[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.isVisible()) {
                    for (int i = 0; i < game.enemiesE.length; i++) {
                        if (game.enemiesE[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.setFrame(3);
                            game.enemiesE[i].setVisible(false);
                            game.enemiesE[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                }
                if (heavy.isVisible()) {
                    for (int i = 0; i < game.enemiesF.length; i++) {
                        if (game.enemiesF[i].collidesWith(heavy)) {
                            heavy.applyDamage();
                            heavy.setFrame(3);
                            game.enemiesF[i].setVisible(false);
                            game.enemiesF[i].attachTarget(game.playerBullets[i]);
                        }
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Handles game.heroBullets, which are tested against the emitters, the orbs and the enemies,
     * whatever the hero's level. This method never hides these bullets, so one that still overlaps
     * an enemy on later calls damages it again on each call.
     */
    final void checkSpecialHits() {
        // Each emitter checks each hero bullet through hitSprite. What a hit does is decided
        // inside ParticleSystem.
        for (int i = 0; i < effects.length; i++) {
            for (int j = 0; j < game.heroBullets.length; j++) {
                effects[i].hitSprite(game.heroBullets[j]);
            }
        }

        // A hero bullet that touches an orb hides the orb. applyHitDamage skips hidden orbs, so a
        // cancelled orb can no longer cost the hero life.
        for (int i = 0; i < leftEnemies.length; i++) {
            for (int j = 0; j < leftEnemies[i].getOrbCount(); j++) {
                for (int k = 0; k < game.heroBullets.length; k++) {
                    if (leftEnemies[i].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
                        if (leftEnemies[i].getOrb(j).visible) {
                            leftEnemies[i].getOrb(j).visible = false;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < rightEnemies.length; i++) {
            for (int j = 0; j < rightEnemies[i].getOrbCount(); j++) {
                for (int k = 0; k < game.heroBullets.length; k++) {
                    if (rightEnemies[i].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
                        if (rightEnemies[i].getOrb(j).visible) {
                            rightEnemies[i].getOrb(j).visible = false;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < dropEnemies.length; i++) {
            for (int j = 0; j < dropEnemies[i].getOrbCount(); j++) {
                for (int k = 0; k < game.heroBullets.length; k++) {
                    if (dropEnemies[i].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
                        if (dropEnemies[i].getOrb(j).visible) {
                            dropEnemies[i].getOrb(j).visible = false;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < bouncers.length; i++) {
            for (int j = 0; j < bouncers[i].getOrbCount(); j++) {
                for (int k = 0; k < game.heroBullets.length; k++) {
                    if (bouncers[i].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
                        if (bouncers[i].getOrb(j).visible) {
                            bouncers[i].getOrb(j).visible = false;
                        }
                    }
                }
            }
        }

        // Then each visible enemy takes one applyDamage for each overlapping hero bullet on each
        // call, with the same hit frames as resolveCollisions.
        for (int i = 0; i < leftEnemies.length; i++) {
            for (int j = 0; j < game.heroBullets.length; j++) {
                if (leftEnemies[i].visible && game.heroBullets[j].collidesWith(leftEnemies[i])) {
                    leftEnemies[i].applyDamage();
                    leftEnemies[i].frame = 2;
                }
            }
        }
        for (int i = 0; i < rightEnemies.length; i++) {
            for (int j = 0; j < game.heroBullets.length; j++) {
                if (rightEnemies[i].visible && game.heroBullets[j].collidesWith(rightEnemies[i])) {
                    rightEnemies[i].applyDamage();
                    rightEnemies[i].frame = 1;
                }
            }
        }
        for (int i = 0; i < dropEnemies.length; i++) {
            for (int j = 0; j < game.heroBullets.length; j++) {
                if (dropEnemies[i].visible && game.heroBullets[j].collidesWith(dropEnemies[i])) {
                    dropEnemies[i].applyDamage();
                    dropEnemies[i].frame = 1;
                }
            }
        }
        for (int i = 0; i < bouncers.length; i++) {
            for (int j = 0; j < game.heroBullets.length; j++) {
                if (bouncers[i].visible && game.heroBullets[j].collidesWith(bouncers[i])) {
                    bouncers[i].applyDamage();
                    bouncers[i].frame = 2;
                }
            }
        }
        // The heavy enemy is tested once per bullet, so two bullets on it in one call count as two
        // hits.
        for (int i = 0; i < game.heroBullets.length; i++) {
            if (heavy.visible && game.heroBullets[i].collidesWith(heavy)) {
                heavy.applyDamage();
                heavy.frame = 3;
            }
        }
    }

    // Plays each explosion and clears it after its sixth frame.
    public final void drawExplosions(Graphics g) {
        // Explosion sprites are attached by removeDefeated. Each call paints the current frame and
        // then advances it, so the frame that reaches 6 is not painted before the sprite is hidden
        // and detached from its slot.
        for (int i = 0; i < leftEnemies.length; i++) {
            if (leftEnemies[i].getTarget() != null) {
                leftEnemies[i].getTarget().paint(g);
                leftEnemies[i].getTarget().nextFrame();
                if (leftEnemies[i].getTarget().getFrame() == 6) {
                    leftEnemies[i].getTarget().visible = false;
                    leftEnemies[i].clearTarget();
                }
            }
        }
        for (int i = 0; i < rightEnemies.length; i++) {
            if (rightEnemies[i].getTarget() != null) {
                rightEnemies[i].getTarget().paint(g);
                rightEnemies[i].getTarget().nextFrame();
                if (rightEnemies[i].getTarget().getFrame() == 6) {
                    rightEnemies[i].getTarget().visible = false;
                    rightEnemies[i].clearTarget();
                }
            }
        }
        for (int i = 0; i < dropEnemies.length; i++) {
            if (dropEnemies[i].getTarget() != null) {
                dropEnemies[i].getTarget().paint(g);
                dropEnemies[i].getTarget().nextFrame();
                if (dropEnemies[i].getTarget().getFrame() == 6) {
                    dropEnemies[i].getTarget().visible = false;
                    dropEnemies[i].clearTarget();
                }
            }
        }
        for (int i = 0; i < bouncers.length; i++) {
            if (bouncers[i].getTarget() != null) {
                bouncers[i].getTarget().paint(g);
                bouncers[i].getTarget().nextFrame();
                if (bouncers[i].getTarget().getFrame() == 6) {
                    bouncers[i].getTarget().visible = false;
                    bouncers[i].clearTarget();
                }
            }
        }
        if (heavy.getTarget() != null) {
            heavy.getTarget().paint(g);
            heavy.getTarget().nextFrame();
            if (heavy.getTarget().getFrame() == 6) {
                heavy.getTarget().visible = false;
                heavy.clearTarget();
            }
        }
    }

    /**
     * Scores every visible enemy whose health is 0 or less. It hides the enemy, clears its active
     * flag where it has one, attaches an explosion sprite, drops a pickup, lowers game.timer by
     * one and adds 100 points. Requiring visible means a slot that is already hidden is not scored
     * a second time.
     */
    public final void removeDefeated() {
        for (int i = 0; i < leftEnemies.length; i++) {
            if (leftEnemies[i].health <= 0 && leftEnemies[i].visible) {
                leftEnemies[i].visible = false;
                leftActive[i] = false;
                // Slot i of every group uses game.bombs[i] and the heavy enemy uses bombs[0], so
                // game.bombs needs at least four entries, and kills at the same index share one
                // sprite.
                leftEnemies[i].setTarget(game.bombs[i]);
                game.dropPickup(leftEnemies[i]);
                // Each kill brings renderScene's end-of-timer sequence one step closer. Once
                // game.timer reaches 0, the sequence begins on the next play frame.
                game.timer--;
                game.points += 100;
            }
        }
        for (int i = 0; i < rightEnemies.length; i++) {
            if (rightEnemies[i].health <= 0 && rightEnemies[i].visible) {
                rightEnemies[i].visible = false;
                rightActive[i] = false;
                rightEnemies[i].setTarget(game.bombs[i]);
                game.dropPickup(rightEnemies[i]);
                game.timer--;
                game.points += 100;
            }
        }
        for (int i = 0; i < dropEnemies.length; i++) {
            if (dropEnemies[i].health <= 0 && dropEnemies[i].visible) {
                dropEnemies[i].visible = false;
                dropActive[i] = false;
                dropEnemies[i].setTarget(game.bombs[i]);
                game.dropPickup(dropEnemies[i]);
                game.timer--;
                game.points += 100;
            }
        }
        for (int i = 0; i < bouncers.length; i++) {
            if (bouncers[i].health <= 0 && bouncers[i].visible) {
                bouncers[i].visible = false;
                bouncers[i].setTarget(game.bombs[i]);
                game.dropPickup(bouncers[i]);
                game.timer--;
                game.points += 100;
            }
        }
        // The heavy enemy is worth the same 100 points as any other kill and also lowers
        // game.timer by one.
        if (heavy.health <= 0 && heavy.visible) {
            heavy.visible = false;
            heavy.setTarget(game.bombs[0]);
            game.dropPickup(heavy);
            game.timer--;
            game.points += 100;
        }
    }
}
