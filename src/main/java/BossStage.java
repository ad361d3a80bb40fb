/*
 * Runs a boss fight on a GameScreen. load builds the scrolling background, the boss, eight
 * explosion sprites, four groups of projectile emitters and looping music, and must run before any
 * other method because those objects are only created there. Called repeatedly, activateBoss,
 * updateMovement and drawAttacks bring the boss on screen, sweep it sideways and fire the groups
 * on a counter-driven schedule. updateWeapons, checkHits and checkBeams settle hits between the
 * hero, its shots, the boss and the projectiles. Boss health links them: above zero the attack
 * schedule runs, at zero drawPhase plays the defeat sequence, adds the score and clears
 * game.bossAlive, and playWinMusic switches to the win track.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossStage {

    /**
     * Shared screen state that this stage reads and writes: the hero, the projectile images, the
     * sprite arrays tested in checkHits, the score and the stage flags.
     */
    GameScreen game;
    private Random random;
    private Image background;
    private Image bossImage;
    /**
     * Public so other code can reach it; its visible flag gates movement, firing and every boss
     * hit test here.
     */
    public Swarm boss;
    /**
     * Bullets and missiles hold six systems each, one per firing direction; lasers and sparks hold
     * one system each.
     */
    private ParticleSystem[] bullets;
    private ParticleSystem[] missiles;
    private ParticleSystem[] lasers;
    private ParticleSystem[] sparks;
    /**
     * Reused only as explosion sprites scattered over the boss once its health reaches zero.
     */
    private AnimatedSprite[] enemies;
    MusicPlayer music;
    /**
     * Two copies of the background 320 pixels apart; copy B starts one full height above copy A.
     */
    private int bgOffsetA = 0;
    private int bgOffsetB = -320;
    private int ticks;
    private int frames;
    /**
     * Patrol counter for updateMovement. After its first pass it loops between 140 and 270.
     */
    private int cycle;
    /**
     * Attack schedule counter for drawAttacks. It wraps from 420 back to 20.
     */
    private int attackTick;
    /**
     * Counts calls of the defeat sequence in drawPhase and returns to 0 at 120.
     */
    private int resetTick;
    private int shakeCount;
    private int shakeTicks;
    /**
     * Lowered one step per lift iteration in drawPhase, never below 40, and restored to 100 when
     * the sequence ends.
     */
    private int shakeStrength = 100;
    boolean showIntro = true;
    /**
     * True only on the single drawPhase call where shakeTicks equals 20, and false on every other
     * call.
     */
    boolean wavePending;

    public BossStage(Unit[] units, GameScreen gameScreen) {
        this.game = gameScreen;
        this.random = new Random();
        // The fight starts with the hero at full life.
        gameScreen.hero.life = gameScreen.hero.maxLife;
    }

    final void load() {
        this.background = GameUtil.loadImage("/map/back4.png");
        this.bossImage = GameUtil.loadImage("/eight/boss.png");
        this.boss = new Swarm(this.bossImage, 57, 41);
        // Starts hidden, so no movement, firing or boss damage happens until activateBoss shows
        // it.
        this.boss.health = 80000;
        this.boss.visible = false;

        this.enemies = new AnimatedSprite[8];

        for (int i = 0; i < this.enemies.length; i++) {
            // All eight share the game's bomb image and stay hidden until drawPhase shows them.
            this.enemies[i] = new AnimatedSprite(this.game.imgBomb, 36, 36);
            this.enemies[i].visible = false;
        }

        this.bullets = new ParticleSystem[6];

        for (int i = 0; i < this.bullets.length; ++i) {
            this.bullets[i] = new ParticleSystem(this.game.bullet1Image, 10);
        }

        this.missiles = new ParticleSystem[6];

        for (int i = 0; i < this.missiles.length; ++i) {
            this.missiles[i] = new ParticleSystem(this.game.bullet2Image, 10);
        }

        this.lasers = new ParticleSystem[1];

        for (int i = 0; i < this.lasers.length; ++i) {
            this.lasers[i] = new ParticleSystem(this.game.bullet3Image, 36);
        }

        this.sparks = new ParticleSystem[1];

        for (int i = 0; i < this.sparks.length; ++i) {
            this.sparks[i] = new ParticleSystem(this.game.bullet3Image, 36);
        }

        this.music = new MusicPlayer();
        this.music.loadTrack("/music/5.mid");
        this.music.setLoopCount(-1);
    }

    /**
     * Draws both copies at their current offsets, then advances them. When one passes 320 it jumps
     * back directly above the other, 320 higher, and is redrawn there so no blank strip shows for
     * that frame.
     */
    final void scrollBackground(Graphics graphics, int speed) {
        graphics.drawImage(this.background, 0, this.bgOffsetA, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.background, 0, this.bgOffsetB, Graphics.TOP | Graphics.LEFT);
        this.bgOffsetA += speed;
        this.bgOffsetB += speed;
        // Example with speed 4: after 80 calls A reaches 320 while B is at 0, so A moves to -320.
        // If speed does not divide 320, A may land on 322 with B at 2, and A then becomes -318, so
        // the copies still meet edge to edge.
        if (this.bgOffsetA >= 320) {
            this.bgOffsetA = this.bgOffsetB - 320;
            graphics.drawImage(this.background, 0, this.bgOffsetA, Graphics.TOP | Graphics.LEFT);
        } else if (this.bgOffsetB >= 320) {
            this.bgOffsetB = this.bgOffsetA - 320;
            graphics.drawImage(this.background, 0, this.bgOffsetB, Graphics.TOP | Graphics.LEFT);
        }

    }

    public final void activateBoss() {
        // Counts every call. Only the first call changes the boss.
        ++this.frames;
        if (!this.boss.visible) {
            this.boss.visible = true;
            // Places the boss above the top edge, so updateMovement can slide it down into view.
            this.boss.setPosition(91, -75);
        }

    }

    public final void updateMovement() {
        // Nothing moves until the game sets stageDone and the boss has been shown.
        if (this.game.stageDone && this.boss.visible) {
            // Descends one pixel per call until y reaches 105, independently of the sideways
            // patrol.
            if (this.boss.y < 105) {
                this.boss.translate(0, 1);
            }

            ++this.ticks;
            ++this.cycle;
            // With cycle from 141 to 194 the boss moves left up to 54 pixels, stopping at x 0.
            // From 201 to 264 it moves right, stopping at x 140. At 195 to 200 and 265 to 269 it
            // holds still. Resetting to 140 at 270 means the first 140 calls, spent only
            // descending, happen once.
            if (this.cycle > 140 && this.cycle < 195 && this.boss.x > 0) {
                this.boss.translate(-1, 0);
            }

            if (this.cycle > 200 && this.cycle < 265 && this.boss.x < 140) {
                this.boss.translate(1, 0);
            }

            if (this.cycle == 270) {
                this.cycle = 140;
            }
        }

    }

    public final void drawAttacks(Graphics graphics) {
        // The schedule runs only while the boss has health. attackTick advances even while the
        // boss is hidden, but projectiles are only drawn and emitted while it is visible.
        if (this.boss.health > 0) {
            ++this.attackTick;
            if (this.boss.visible) {
                // Each group is reset once when its start tick comes, then updated on every later
                // call. Bullets start at 30, missiles at 100, lasers at 200 and sparks at 220.
                if (this.attackTick == 30) {
                    for (int i = 0; i < this.bullets.length; ++i) {
                        this.bullets[i].reset();
                    }
                }

                int i;
                if (this.attackTick > 30) {
                    for (i = 0; i < this.bullets.length; ++i) {
                        this.bullets[i].drawParticles(graphics);
                        // The origin is set again on every call, so shots follow the boss as it
                        // patrols. Bullets leave from x + 10, missiles from x + 50, and lasers and
                        // sparks from the frame centre.
                        this.bullets[i].setOrigin(this.boss.x + 10, this.boss.y + this.boss.frameHeight / 2);
                        // The first argument gives the six systems 0, 60, 120, 180, 240 and 300.
                        // Missiles use the same values with -10 in place of 10 as the second
                        // argument.
                        this.bullets[i].emit(i * 60, 10, 2);
                        this.bullets[i].moveParticles(1);
                        this.bullets[i].removeOffscreen();
                    }
                }

                if (this.attackTick == 100) {
                    for (i = 0; i < this.missiles.length; ++i) {
                        this.missiles[i].reset();
                    }
                }

                if (this.attackTick > 100) {
                    for (i = 0; i < this.missiles.length; ++i) {
                        this.missiles[i].drawParticles(graphics);
                        this.missiles[i].setOrigin(this.boss.x + 50, this.boss.y + this.boss.frameHeight / 2);
                        this.missiles[i].emit(i * 60, -10, 2);
                        this.missiles[i].moveParticles(1);
                        this.missiles[i].removeOffscreen();
                    }
                }

                if (this.attackTick == 200) {
                    for (i = 0; i < this.lasers.length; ++i) {
                        this.lasers[i].reset();
                    }
                }

                if (this.attackTick > 200) {
                    for (i = 0; i < this.lasers.length; ++i) {
                        this.lasers[i].drawParticles(graphics);
                        this.lasers[i].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                        // Lasers and sparks differ only in the argument to driftParticles, 1 here
                        // and 2 for sparks.
                        this.lasers[i].burst(0, 10, 0);
                        this.lasers[i].driftParticles(1);
                        this.lasers[i].removeOffscreen();
                    }
                }

                if (this.attackTick == 220) {
                    for (i = 0; i < this.sparks.length; ++i) {
                        this.sparks[i].reset();
                    }
                }

                if (this.attackTick > 220) {
                    for (i = 0; i < this.sparks.length; ++i) {
                        this.sparks[i].drawParticles(graphics);
                        this.sparks[i].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                        this.sparks[i].burst(0, 10, 0);
                        this.sparks[i].driftParticles(2);
                        this.sparks[i].removeOffscreen();
                    }
                }
            }

            // Wrapping to 20 rather than 0 means the next pass reaches 30 after ten calls and
            // resets the bullets. Missiles are not drawn again until 101, lasers until 201 and
            // sparks until 221, so every group restarts each 400 calls.
            if (this.attackTick == 420) {
                this.attackTick = 20;
            }
        }

    }

    /**
     * Tests every enemy projectile group against the hero. Touching the boss body also costs the
     * hero 64 from life, but only while life is still positive.
     */
    public final void updateWeapons() {
        int i;
        for (i = 0; i < this.bullets.length; ++i) {
            this.bullets[i].hitSprite(this.game.hero);
        }

        for (i = 0; i < this.missiles.length; ++i) {
            this.missiles[i].hitSprite(this.game.hero);
        }

        for (i = 0; i < this.lasers.length; ++i) {
            this.lasers[i].hitSprite(this.game.hero);
        }

        for (i = 0; i < this.sparks.length; ++i) {
            this.sparks[i].hitSprite(this.game.hero);
        }

        // Contact is charged on every call while the two overlap. Because life is only checked
        // before subtracting, a hero at 30 drops to -34.
        if (this.boss.collidesWith(this.game.hero) && this.game.hero.life > 0) {
            this.game.hero.life -= 64;
        }

    }

    final void checkHits() {
        int i;
        // Hero level decides how many sprite arrays are tested against the boss. Level 0 checks A
        // and B, level 1 adds C and D, level 2 adds E and F, and any other level checks none.
        switch(this.game.hero.level) {
            case 0:
                if (this.boss.visible) {
                    for (i = 0; i < this.game.enemiesA.length; ++i) {
                        if (this.game.enemiesA[i].collidesWith(this.boss)) {
                            this.game.enemiesA[i].visible = false;
                            // Uses the same index into playerBullets, so playerBullets must be at
                            // least as long as each tested array.
                            this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                            // Each overlapping sprite is hidden and damages the boss once, and the
                            // boss shows frame 1.
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesB.length; ++i) {
                        if (this.game.enemiesB[i].collidesWith(this.boss)) {
                            this.game.enemiesB[i].visible = false;
                            this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                }
                break;
            case 1:
                if (this.boss.visible) {
                    for (i = 0; i < this.game.enemiesA.length; ++i) {
                        if (this.game.enemiesA[i].collidesWith(this.boss)) {
                            this.game.enemiesA[i].visible = false;
                            this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesB.length; ++i) {
                        if (this.game.enemiesB[i].collidesWith(this.boss)) {
                            this.game.enemiesB[i].visible = false;
                            this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesC.length; ++i) {
                        if (this.game.enemiesC[i].collidesWith(this.boss)) {
                            this.game.enemiesC[i].visible = false;
                            this.game.enemiesC[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesD.length; ++i) {
                        if (this.game.enemiesD[i].collidesWith(this.boss)) {
                            this.game.enemiesD[i].visible = false;
                            this.game.enemiesD[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                }
                break;
            case 2:
                if (this.boss.visible) {
                    for (i = 0; i < this.game.enemiesA.length; ++i) {
                        if (this.game.enemiesA[i].collidesWith(this.boss)) {
                            this.game.enemiesA[i].visible = false;
                            this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesB.length; ++i) {
                        if (this.game.enemiesB[i].collidesWith(this.boss)) {
                            this.game.enemiesB[i].visible = false;
                            this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesC.length; ++i) {
                        if (this.game.enemiesC[i].collidesWith(this.boss)) {
                            this.game.enemiesC[i].visible = false;
                            this.game.enemiesC[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesD.length; ++i) {
                        if (this.game.enemiesD[i].collidesWith(this.boss)) {
                            this.game.enemiesD[i].visible = false;
                            this.game.enemiesD[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesE.length; ++i) {
                        if (this.game.enemiesE[i].collidesWith(this.boss)) {
                            this.game.enemiesE[i].visible = false;
                            this.game.enemiesE[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }

                    for (i = 0; i < this.game.enemiesF.length; ++i) {
                        if (this.game.enemiesF[i].collidesWith(this.boss)) {
                            this.game.enemiesF[i].visible = false;
                            this.game.enemiesF[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                }
        }

    }

    /**
     * Every projectile system is tested against every hero bullet. The boss check afterwards does
     * not hide the bullet, so a hero bullet that overlaps the boss for several calls damages it on
     * each call.
     */
    public final void checkBeams() {
        int i;
        for (i = 0; i < this.bullets.length; ++i) {
            for (int j = 0; j < this.game.heroBullets.length; ++j) {
                this.bullets[i].hitSprite(this.game.heroBullets[j]);
            }
        }

        for (i = 0; i < this.missiles.length; ++i) {
            for (int j = 0; j < this.game.heroBullets.length; ++j) {
                this.missiles[i].hitSprite(this.game.heroBullets[j]);
            }
        }

        for (i = 0; i < this.lasers.length; ++i) {
            for (int j = 0; j < this.game.heroBullets.length; ++j) {
                this.lasers[i].hitSprite(this.game.heroBullets[j]);
            }
        }

        for (i = 0; i < this.sparks.length; ++i) {
            for (int j = 0; j < this.game.heroBullets.length; ++j) {
                this.sparks[i].hitSprite(this.game.heroBullets[j]);
            }
        }

        if (this.boss.visible) {
            for (i = 0; i < this.game.heroBullets.length; ++i) {
                if (this.game.heroBullets[i].collidesWith(this.boss)) {
                    this.boss.applyDamage();
                }
            }
        }

    }

    final void drawPhase(Graphics graphics) {
        // Runs on every call while health is at or below zero. It stops the hero and the stage,
        // redraws the explosions and keeps attackTick at 0.
        if (this.boss.health <= 0) {
            ++this.resetTick;
            ++this.shakeTicks;
            this.game.heroAlive = false;
            this.game.stageStarted = false;

            // scatter explosions around the defeated boss
            for (int i = 0; i < this.enemies.length; ++i) {
                this.enemies[i].visible = true;
                // nextInt() % 40 lies between -39 and 39, and abs brings it to 0 to 39. The x
                // offset is therefore 0 to 39 and the y offset 0 to 29 from the boss corner.
                this.enemies[i].setPosition(this.boss.x + FixedMath.abs(this.random.nextInt() % 40), this.boss.y + FixedMath.abs(this.random.nextInt() % 30));
                this.enemies[i].paint(graphics);
                this.enemies[i].nextFrame();
            }

            this.attackTick = 0;
        }

        // Adds the 3000 points once, on the tenth call of the sequence.
        if (this.resetTick == 10) {
            this.game.points += 3000;
        }

        if (this.shakeTicks == 20) {
            this.wavePending = true;
        } else {
            this.wavePending = false;
        }

        // Checked before the lift block, so the call that reaches 120 ends the sequence without
        // lifting the hero. It then restores the shake values and clears game.bossAlive.
        if (this.resetTick == 120) {
            this.resetTick = 0;
            this.shakeStrength = 100;
            this.shakeCount = 0;
            this.showIntro = false;
            this.game.bossAlive = false;
        }

        // From call 41 to 119 the hero rises by shakeCount pixels per call, one pixel per
        // iteration and painted at each step. That is 1 pixel on call 41, 2 on call 42, and 20 per
        // call from call 60 onward.
        if (this.resetTick > 40) {
            ++this.shakeCount;
            if (this.shakeCount > 20) {
                this.shakeCount = 20;
            }

            for (int i = 0; i < this.shakeCount; ++i) {
                --this.shakeStrength;
                if (this.shakeStrength < 40) {
                    this.shakeStrength = 40;
                }

                this.game.hero.paint(graphics);
                this.game.hero.setPosition(this.game.hero.x, this.game.hero.y - 1);
            }
        }

    }

    public final void playWinMusic() {
        // The looping stage track is paused and released before the win track is loaded. The win
        // track is set to loop once and plays only when GameUtil.musicOn is set.
        this.music.pause();
        this.music.release();
        this.music.loadTrack("/music/win.mid");
        this.music.setLoopCount(1);
        if (this.music != null) {
            if (GameUtil.musicOn) {
                this.music.play();
            } else {
                this.music.pause();
            }
        }

    }
}
