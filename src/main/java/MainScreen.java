/*
 * Runs a boss stage frame by frame. loadResources builds the scrolling background, the boss Swarm,
 * eight explosion sprites, five particle pools and a looping MIDI track, and must run before any
 * other method because they all use those objects. paint first plays an entry sequence until
 * game.chatTimer reaches 0, then draws the fight; once boss health falls to 0 or below it plays a
 * defeat sequence that awards points and finally clears active and game.bossAlive.
 * updateBossEntry, moveBoss, updateShots and checkHits are not called within this class, so the
 * caller sets their order; they share the boss and GameScreen state with paint.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainScreen {
    // scrolling background and particle effects
    private GameScreen game;
    private Random random;
    private Image backImage;
    /**
     * The two copies of backImage start 320 pixels apart, one on screen and one directly above it,
     * and drawScrollBackground keeps them 320 apart.
     */
    private int scrollY1 = 0;
    private int scrollY2 = -320;
    private Image bossImage;
    public Swarm boss;
    private AnimatedSprite[] enemies;
    /**
     * Alternates 0 and 1 each fight frame and is copied into boss.frame.
     */
    private byte animFrame;
    ParticleSystem[] leftShots;
    ParticleSystem[] rightShots;
    ParticleSystem[] smallBlasts;
    ParticleSystem[] bigBlasts;
    ParticleSystem[] sparks;
    MusicPlayer music;

    // timers and state flags
    private int bossTimer;
    /**
     * Counts moveBoss frames; it cycles through 140 to 270 after the first pass.
     */
    private int moveTimer;
    int phase;
    /**
     * Counts frames after boss health reaches 0: at 10 points are awarded, after 40 the hero
     * climbs, and at 120 the sequence ends.
     */
    private int introTimer;
    /**
     * Pixels the hero climbs per frame late in the defeat sequence, growing by 1 per frame and
     * capped at 20.
     */
    private int shakeCount;
    /**
     * Counts defeat frames like introTimer but is never reset here, so ready can be true on only
     * one frame.
     */
    private int waveCount;
    private int fireDelay = 100;
    /**
     * Cleared when the defeat sequence finishes.
     */
    boolean active = true;
    boolean ready;

    /**
     * Scene initialization.
     */
    public MainScreen(Unit[] formation, GameScreen gameRef) {
        game = gameRef;
        random = new Random();
        // Starts the hero at full health; updateShots drains its life by 64 on boss contact.
        game.hero.life = game.hero.maxLife;
    }

    /**
     * Load graphics, particle systems and audio.
     */
    final void loadResources() {
        backImage = GameUtil.loadImage("/map/back3.png");
        bossImage = GameUtil.loadImage("/six/boss.png");
        boss = new Swarm(bossImage, 51, 32);
        // paint starts the defeat sequence once this drops to 0 or below.
        boss.health = 40000;
        // Stays hidden until updateBossEntry shows it; checkHits tests nothing while the boss is
        // hidden.
        boss.visible = false;
        // These sprites appear only after the boss is defeated, scattered around its position.
        enemies = new AnimatedSprite[8];
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = new AnimatedSprite(game.imgBomb, 36, 36);
            enemies[i].visible = false;
        }
        // All five pools use bullet2Image; the shot pools are built with 2 as the second argument
        // and the other pools with 20.
        leftShots = new ParticleSystem[2];
        for (int i = 0; i < leftShots.length; i++) {
            leftShots[i] = new ParticleSystem(game.bullet2Image, 2);
        }
        rightShots = new ParticleSystem[2];
        for (int i = 0; i < rightShots.length; i++) {
            rightShots[i] = new ParticleSystem(game.bullet2Image, 2);
        }
        smallBlasts = new ParticleSystem[3];
        for (int i = 0; i < smallBlasts.length; i++) {
            smallBlasts[i] = new ParticleSystem(game.bullet2Image, 20);
        }
        bigBlasts = new ParticleSystem[3];
        for (int i = 0; i < bigBlasts.length; i++) {
            bigBlasts[i] = new ParticleSystem(game.bullet2Image, 20);
        }
        sparks = new ParticleSystem[5];
        for (int i = 0; i < sparks.length; i++) {
            sparks[i] = new ParticleSystem(game.bullet2Image, 20);
        }
        // The track is loaded and set to loop indefinitely, but nothing in this class starts it.
        music = new MusicPlayer();
        music.loadTrack("/music/5.mid");
        music.setLoopCount(-1);
    }

    /**
     * Draw scene, update timers, and call sub methods.
     */
    final void paint(Graphics g) {
        // While game.bossAlive is false, only the entry sequence runs.
        if (!game.bossAlive) {
            drawScrollBackground(g, 3);
            game.entryFrames++;
            // The first 25 frames only scroll; after that game.chatTimer counts down once per frame.
            if (game.entryFrames > 25) {
                game.chatTimer--;
                // Draws the hero game.chatTimer times, moving up 1 pixel each time, so it climbs
                // faster as the timer shrinks.
                for (int i = 0; i < game.chatTimer; i++) {
                    game.hero.paint(g);
                    game.hero.translate(0, -1);
                }
            }
            // Hitting exactly 0 starts the fight; if game.chatTimer were already below 0 it would keep
            // decreasing and never match.
            if (game.chatTimer == 0) {
                // Setting game.bossAlive switches the next call to the fight branch. The return
                // skips the rest of this frame.
                game.bossAlive = true;
                game.heroAlive = true;
                for (int i = 0; i < game.heldKeys.length; i++) {
                    game.heldKeys[i] = 0;
                }
                game.entryFrames = 0;
                game.stageStarted = false;
                game.stageDone = false;
                return;
            }
        } else {
            drawScrollBackground(g, game.scrollSpeed);
            if (boss != null) {
                boss.paint(g);
                // animFrame runs 0, 1, 0, 1. Because boss.frame is overwritten after the boss is
                // drawn, a frame 2 set by checkHits shows for a single draw.
                animFrame++;
                if (animFrame == 2) {
                    animFrame = 0;
                }
                boss.frame = animFrame;
            }
            if (boss.health <= 0) {
                // After defeat the boss sinks 2 pixels per frame.
                boss.translate(0, 2);
            }
            game.paintEnemies(g);
            game.paintLasers(g);
            game.hero.paint(g);
            if (game.shieldSprite != null) {
                game.shieldSprite.paint(g);
                game.shieldSprite.visible = true;
                game.shieldSprite.nextFrame();
            }
            game.updateHeroBlink(10, g);
            // This runs on every defeat frame, so the eight sprites are repositioned each frame.
            // The offset is FixedMath.abs of a random remainder in -29..29 horizontally and -9..9
            // vertically.
            if (boss.health <= 0) {
                introTimer++;
                waveCount++;
                game.heroAlive = false;
                game.stageStarted = false;
                for (int i = 0; i < enemies.length; i++) {
                    enemies[i].visible = true;
                    enemies[i].setPosition(boss.x +
                                                 FixedMath.abs(random.nextInt() %
                            30),
                                                 boss.y +
                                                 FixedMath.abs(random.nextInt() %
                            10));
                    enemies[i].paint(g);
                    enemies[i].nextFrame();
                }
                // Set after the animFrame copy, so defeat frames draw frame 3 instead of the
                // alternating pair.
                boss.frame = 3;
            }
            // introTimer passes 10 once per defeat sequence, so the 1900 points are added once per
            // sequence.
            if (introTimer == 10) {
                game.points += 1900;
            }
            if (waveCount == 20) {
                ready = true;
            } else {
                ready = false;
            }
            // This check runs before the climb block. On frame 120 introTimer is already back to
            // 0, so no climb happens on that frame. fireDelay and shakeCount are restored for a
            // later sequence, and clearing game.bossAlive sends the next paint to the entry
            // branch.
            if (introTimer == 120) {
                introTimer = 0;
                fireDelay = 100;
                shakeCount = 0;
                active = false;
                game.bossAlive = false;
            }
            // From frame 41 the hero climbs 1 pixel per frame more each frame: 1 pixel on frame
            // 41, 20 pixels from frame 60 on. fireDelay drops by the same amount and stops at 40.
            // It starts at 100 and has lost 55 after frame 50, so it reaches the floor on frame
            // 51.
            if (introTimer > 40) {
                shakeCount++;
                if (shakeCount > 20) {
                    shakeCount = 20;
                }
                for (int i = 0; i < shakeCount; i++) {
                    fireDelay--;
                    if (fireDelay < 40) {
                        fireDelay = 40;
                    }
                    game.hero.paint(g);
                    game.hero.setPosition(game.hero.x,
                                                game.hero.y - 1);
                }
            }
            // The HUD is drawn last so it sits on top of everything else.
            game.paintHud(g);
        }
    }

    /** Manages scrolling two-part background. */
    private void drawScrollBackground(Graphics g, int speed) {
        // Both halves are drawn before moving; when one passes 320 it jumps 320 above the other
        // and is drawn again at its new place, so no gap shows.
        g.drawImage(backImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(backImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);
        scrollY1 += speed;
        scrollY2 += speed;
        // Only one half wraps per call; with speed below 320 the other half cannot reach 320 on
        // the same frame, since the two stay 320 apart.
        if (scrollY1 >= 320) {
            // For example, at speed 3 with scrollY1 318 and scrollY2 -2, the values become 321 and
            // 1, so scrollY1 wraps to -319.
            scrollY1 = scrollY2 - 320;
            g.drawImage(backImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
        } else if (scrollY2 >= 320) {
            scrollY2 = scrollY1 - 320;
            g.drawImage(backImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Updates boss entry.
     *
     * @param frameIndex unused
     */
    public final void updateBossEntry(int frameIndex) {
        // bossTimer is never reset, so the boss appears once, at (99, -68) above the top edge, on
        // the 70th call.
        bossTimer++;
        if (bossTimer == 70 && !boss.visible) {
            boss.visible = true;
            boss.setPosition(99, -68);
        }
    }

    /** Boss movement with horizontal limits. */
    public final void moveBoss() {
        // The boss moves only after game.stageDone is set and the boss is visible. It descends 1
        // pixel per frame until y reaches 75, while the patrol timer runs at the same time.
        if (game.stageDone && boss.visible) {
            if (boss.y < 75) {
                boss.translate(0, 1);
            }
            moveTimer++;
            // It moves left on frames 141 to 194 (54 frames, stopping at x -10) and right on
            // frames 201 to 264 (64 frames, stopping at x 200). Resetting to 140 repeats this
            // 130-frame cycle. Starting at x 99, the boss reaches 45, then 109, then 55, so it
            // drifts right 10 pixels per cycle until the cap at 200 clips it.
            if (moveTimer > 140 && moveTimer < 195) {
                if (boss.x > -10) {
                    boss.translate(-1, 0);
                }
            }
            if (moveTimer > 200 && moveTimer < 265) {
                if (boss.x < 200) {
                    boss.translate(1, 0);
                }
            }
            if (moveTimer == 270) {
                moveTimer = 140;
            }
        }
    }

    /**
     * Updates the shots against the hero and applies boss contact damage.
     */
    public final void updateShots() {
        int i;
        for (i = 0; i < leftShots.length; i++) {
            // Each pool tests its particles against the hero.
            leftShots[i].damagePlayer(game.hero);
        }
        for (i = 0; i < rightShots.length; i++) {
            rightShots[i].damagePlayer(game.hero);
        }
        for (i = 0; i < smallBlasts.length; i++) {
            smallBlasts[i].damagePlayer(game.hero);
        }
        for (i = 0; i < bigBlasts.length; i++) {
            bigBlasts[i].damagePlayer(game.hero);
        }
        for (i = 0; i < sparks.length; i++) {
            sparks[i].damagePlayer(game.hero);
        }
        // Contact removes 64 from hero.life per call only while it is above 0, so it may end
        // below zero.
        if (boss.collidesWith(game.hero) && game.hero.life > 0) {
            game.hero.life -= 64;
        }
    }

    /**
     * Checks collisions.
     */
    final void checkHits() {
        // hero.level chooses which groups are tested against the boss. Level 0 tests A and B,
        // level 1 adds C and D, and level 2 adds E and F. Any other level tests nothing.
        switch (game.hero.level) {
            case 0:
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesA.length; i++) {
                        if (game.enemiesA[i].collidesWith(boss)) {
                            game.enemiesA[i].visible = false;
                            // Each hit item is paired with playerBullets at the same index, so
                            // playerBullets must be at least as long as every group tested.
                            game.enemiesA[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            // A hit sets frame 2, which paint draws once before overwriting it.
                            // Several hits in one call each apply damage.
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesB.length; i++) {
                        if (game.enemiesB[i].collidesWith(boss)) {
                            game.enemiesB[i].visible = false;
                            game.enemiesB[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                return;
            case 1:
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesA.length; i++) {
                        if (game.enemiesA[i].collidesWith(boss)) {
                            game.enemiesA[i].visible = false;
                            game.enemiesA[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesB.length; i++) {
                        if (game.enemiesB[i].collidesWith(boss)) {
                            game.enemiesB[i].visible = false;
                            game.enemiesB[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesC.length; i++) {
                        if (game.enemiesC[i].collidesWith(boss)) {
                            game.enemiesC[i].visible = false;
                            game.enemiesC[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesD.length; i++) {
                        if (game.enemiesD[i].collidesWith(boss)) {
                            game.enemiesD[i].visible = false;
                            game.enemiesD[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                return;
            case 2:
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesA.length; i++) {
                        if (game.enemiesA[i].collidesWith(boss)) {
                            game.enemiesA[i].visible = false;
                            game.enemiesA[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesB.length; i++) {
                        if (game.enemiesB[i].collidesWith(boss)) {
                            game.enemiesB[i].visible = false;
                            game.enemiesB[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesC.length; i++) {
                        if (game.enemiesC[i].collidesWith(boss)) {
                            game.enemiesC[i].visible = false;
                            game.enemiesC[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesD.length; i++) {
                        if (game.enemiesD[i].collidesWith(boss)) {
                            game.enemiesD[i].visible = false;
                            game.enemiesD[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesE.length; i++) {
                        if (game.enemiesE[i].collidesWith(boss)) {
                            game.enemiesE[i].visible = false;
                            game.enemiesE[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                if (boss.visible) {
                    for (int i = 0; i < game.enemiesF.length; i++) {
                        if (game.enemiesF[i].collidesWith(boss)) {
                            game.enemiesF[i].visible = false;
                            game.enemiesF[i].attachTarget(game.playerBullets[i]);
                            boss.applyDamage();
                            boss.frame = 2;
                        }
                    }
                }
                return;
            // Levels above 2 or below 0 check no collisions.
            default:
        }
    }
}
