/*
 * Runs a boss stage drawn over GameScreen's shared state: a two-copy scrolling background, an
 * entry sequence that lifts the hero, a boss with orbs, two rings of shots on a frame timer,
 * defeat and round counting, and collision checks between enemy sprites and the boss. setup has to
 * run before render or checkCollisions, because both use the boss, sprites and particle systems it
 * creates. The code reads and writes GameScreen fields directly (bossAlive, heroAlive,
 * stageStarted, stageDone, entryFrames, chatTimer, points), so the order of these updates follows
 * GameScreen's own flow.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene
{
    GameScreen game;
    private Unit[] units;
    private Random random;

    private Image bgImage;
    /**
     * The two background copies start 320 px apart, one on screen at 0 and one just above it at
     * -320.
     */
    private int bgY = 0;
    private int bgY2 = -320;

    private Image bossImage;
    public Swarm boss;
    private AnimatedSprite[] enemies;
    public MusicPlayer music;
    ParticleSystem[] shotsDown;
    ParticleSystem[] shotsUp;

    int spawnTimer;
    int hitCount;
    /**
     * Frame timer for the boss attack. It counts only while stageDone is set, and after the first
     * cycle it loops from 100 to 389.
     */
    private int bossFrames;
    /**
     * Count of boss defeats. It is checked against 10, 40 and 120 and set back to 0 at 120.
     */
    private int bossHits;
    private int rampLevel;
    private int roundCount;
    /**
     * Starts at 100 and is lowered by the ramp loop in render, but never below 40.
     */
    private int bossWait = 100;
    boolean bossActive = true;
    boolean finished;

    public GameScene(Unit[] units, GameScreen game)
    {
        this.units = units;
        this.game = game;
        this.random = new Random();
    }

    final void setup()
    {
        this.bgImage = GameUtil.loadImage("/map/back1.png");
        this.bossImage = GameUtil.loadImage("/two/boss1.png");

        // The boss uses 62x35 frames. Its center, used as the origin for both shot rings, is x +
        // 31 and y + 17.
        this.boss = new Swarm(this.bossImage, 62, 35);
        this.boss.initOrbs(4, this.units[1], 3);
        this.boss.health = 16000;
        // The boss starts hidden, and checkCollisions returns early while it stays hidden, so no
        // damage can land until something shows it.
        this.boss.visible = false;

        // These eight 36x36 sprites share the game's bomb image and stay hidden until the boss is
        // defeated.
        this.enemies = new AnimatedSprite[8];
        for (int i = 0; i < this.enemies.length; i++)
        {
            this.enemies[i] = new AnimatedSprite(this.game.imgBomb, 36, 36);
            this.enemies[i].visible = false;
        }

        // shotsDown and shotsUp each hold four particle systems built the same way; only render
        // tells them apart, by how and when it drives them.
        this.shotsDown = new ParticleSystem[4];
        for (int i = 0; i < this.shotsDown.length; i++)
            this.shotsDown[i] = new ParticleSystem(this.game.bullet1Image, 80);

        this.shotsUp = new ParticleSystem[4];
        for (int i = 0; i < this.shotsUp.length; i++)
            this.shotsUp[i] = new ParticleSystem(this.game.bullet1Image, 80);

        this.music = new MusicPlayer();
        this.music.loadTrack("/music/5.mid");
        // A loop count of -1 repeats the track without end.
        this.music.setLoopCount(-1);
    }

    /**
     * Draws both background copies at their current offsets, then moves both by speed. A copy that
     * reaches 320 is moved back to 320 above the other one. The else means only one copy wraps
     * per call.
     */
    private void scrollBackground(Graphics g, int speed)
    {
        g.drawImage(this.bgImage, 0, this.bgY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bgImage, 0, this.bgY2, Graphics.TOP | Graphics.LEFT);
        this.bgY += speed;
        this.bgY2 += speed;
        // At speed 4, with bgY at 316 and bgY2 at -4, the move gives 320 and 0, so bgY is placed
        // at -320, just above the other copy.
        if (this.bgY >= 320)
        {
            this.bgY = this.bgY2 - 320;
            g.drawImage(this.bgImage, 0, this.bgY, Graphics.TOP | Graphics.LEFT);
        }
        else if (this.bgY2 >= 320)
        {
            this.bgY2 = this.bgY - 320;
            g.drawImage(this.bgImage, 0, this.bgY2, Graphics.TOP | Graphics.LEFT);
        }
    }

    final void render(Graphics g)
    {
        // While bossAlive is false only the entry sequence runs, at a fixed scroll speed of 4, and
        // the method returns before any boss drawing.
        if (!this.game.bossAlive)
        {
            this.scrollBackground(g, 4);
            this.game.entryFrames++;
            if (this.game.entryFrames > 25)
            {
                // After 25 entry frames, each call lowers chatTimer by one and then draws the hero
                // that many times, moving up 1 px each time. A timer of 10 becomes 9 and lifts the
                // hero 9 px, so the climb slows as the timer counts down.
                this.game.chatTimer--;
                for (int i = 0; i < this.game.chatTimer; i++)
                {
                    this.game.hero.paint(g);
                    this.game.hero.translate(0, -1);
                }
            }
            // When the countdown reaches zero the stage begins: the flags are set, held keys are
            // cleared, entryFrames goes back to zero and the stage-progress flags are reset.
            if (this.game.chatTimer == 0)
            {
                this.game.bossAlive = true;
                this.game.heroAlive = true;
                for (int i = 0; i < this.game.heldKeys.length; i++)
                    this.game.heldKeys[i] = 0;
                this.game.entryFrames = 0;
                this.game.stageStarted = false;
                this.game.stageDone = false;
            }
            return;
        }

        // Once the stage is running, the scroll speed comes from GameScreen.
        this.scrollBackground(g, this.game.scrollSpeed);

        // Boss shooting pattern
        if (this.boss != null)
        {
            this.boss.paint(g);
            // The frame goes back to 0 right after painting, so a frame that checkCollisions or
            // the defeat code sets is shown on one paint only.
            this.boss.frame = 0;
        }
        // Orbs move and bossFrames advances only while stageDone is set, so the shot timeline
        // below waits until then.
        if (this.game.stageDone)
        {
            this.bossFrames++;
            this.boss.moveOrbs(4);
            this.boss.drawOrbs(g);
            this.boss.cullOrbs();
        }
        // At frame 120 the downward rings are reset, and from 121 on they emit and move each call.
        // Rings aim down with 10 and move by 2, or up with -10 and move by 3.
        if (this.bossFrames == 120)
        {
            for (int i = 0; i < this.shotsDown.length; i++)
                this.shotsDown[i].reset();
        }
        if (this.bossFrames > 120)
        {
            for (int i = 0; i < this.shotsDown.length; i++)
            {
                this.shotsDown[i].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                // Each of the four systems gets a different first argument: 0, 40, 80 and 120.
                this.shotsDown[i].emit(i * 40, 10, 1);
                this.shotsDown[i].moveParticles(2);
                this.shotsDown[i].drawParticles(g);
                this.shotsDown[i].removeOffscreen();
            }
        }

        // The upward rings reset at 250 and fire from 251. With the loop back at 390, both sets
        // fire from 251 to 389 and then the downward rings restart from 100.
        if (this.bossFrames == 250)
        {
            for (int i = 0; i < this.shotsUp.length; i++)
                this.shotsUp[i].reset();
        }
        if (this.bossFrames > 250)
        {
            for (int i = 0; i < this.shotsUp.length; i++)
            {
                this.shotsUp[i].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                this.shotsUp[i].emit(i * 40, -10, 1);
                this.shotsUp[i].moveParticles(3);
                this.shotsUp[i].drawParticles(g);
                this.shotsUp[i].removeOffscreen();
            }
        }

        // Jumping back to 100 instead of 0 skips the quiet start of the first cycle, so the
        // downward rings reset again 20 frames later.
        if (this.bossFrames == 390)
            this.bossFrames = 100;

        // Check if boss is destroyed
        if (this.game.stageDone)
        {
            // Boss defeated: the counters go up, the hero and stage flags are cleared, and the 8
            // enemy sprites are scattered within 30x20 px of the boss. FixedMath.abs keeps the
            // random offsets from being negative.
            if (this.boss.health <= 0)
            {
                this.bossHits++;
                this.roundCount++;
                this.game.heroAlive = false;
                this.game.stageStarted = false;
                this.game.stageDone = false;
                // Each sprite is painted and advanced once here, in the same call as the defeat.
                for (int i = 0; i < this.enemies.length; i++)
                {
                    this.enemies[i].visible = true;
                    this.enemies[i].setPosition(this.boss.x + FixedMath.abs(this.random.nextInt() % 30), this.boss.y + FixedMath.abs(this.random.nextInt() % 20));
                    this.enemies[i].paint(g);
                    this.enemies[i].nextFrame();
                }
                // Setting bossFrames to 0 restarts the shot timeline from its quiet start for the
                // next round.
                this.bossFrames = 0;
            }
            if (this.bossHits == 10)
                this.game.points += 1000;
            // A defeated boss sinks 2 px per call and shows frame 2, which the reset after the
            // next paint clears again.
            if (this.boss.health <= 0)
            {
                this.boss.translate(0, 2);
                this.boss.frame = 2;
            }
            // finished is true only while roundCount is exactly 20, and false for any other value.
            if (this.roundCount == 20)
                this.finished = true;
            else
                this.finished = false;
            // Past 40 defeats, rampLevel grows by one per call up to 20. For rampLevel 3 the loop
            // lowers bossWait by 3, floored at 40, and draws the hero three times while raising it
            // 3 px.
            if (this.bossHits > 40)
            {
                this.rampLevel++;
                if (this.rampLevel > 20)
                    this.rampLevel = 20;
                for (int i = 0; i < this.rampLevel; i++)
                {
                    this.bossWait--;
                    if (this.bossWait < 40)
                        this.bossWait = 40;
                    this.game.hero.paint(g);
                    this.game.hero.setPosition(this.game.hero.x, this.game.hero.y - 1);
                }
            }
            // At 120 defeats the ramp and wait go back to their starting values and bossAlive is
            // cleared, so the next render runs the entry sequence again.
            if (this.bossHits == 120)
            {
                this.bossWait = 100;
                this.rampLevel = 0;
                this.bossActive = false;
                this.game.bossAlive = false;
                this.bossHits = 0;
            }
        }

        // Draw order sets the layers: enemies, lasers, hero, shield, then the blink effect, with
        // the HUD last so it sits on top.
        this.game.paintEnemies(g);
        this.game.paintLasers(g);
        this.game.hero.paint(g);
        if (this.game.shieldSprite != null)
        {
            this.game.shieldSprite.paint(g);
            this.game.shieldSprite.visible = true;
            this.game.shieldSprite.nextFrame();
        }
        this.game.updateHeroBlink(6, g);
        this.game.paintHud(g);
    }

    final void checkCollisions()
    {
        // The hero's level sets how many enemy arrays are checked: level 0 checks A and B, level 1
        // checks A to D, level 2 checks A to F, and any other level checks none.
        switch (this.game.hero.level)
        {
            case 0:
                {
                    if (!this.boss.visible)
                        return;

                    for (int i = 0; i < this.game.enemiesA.length; i++)
                    {
                        // Each hit hides the enemy, attaches the player bullet at the same index,
                        // applies damage and shows the hit frame. playerBullets must be at least
                        // as long as every enemy array checked here, and several hits in one call
                        // each deal damage.
                        if (this.game.enemiesA[i].collidesWith(this.boss))
                        {
                            this.game.enemiesA[i].visible = false;
                            this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                    for (int i = 0; i < this.game.enemiesB.length; i++)
                    {
                        if (this.game.enemiesB[i].collidesWith(this.boss))
                        {
                            this.game.enemiesB[i].visible = false;
                            this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                    return;
                }
            case 1:
                {
                    if (!this.boss.visible)
                        return;

                    for (int i = 0; i < this.game.enemiesA.length; i++)
                    {
                        if (this.game.enemiesA[i].collidesWith(this.boss))
                        {
                            this.game.enemiesA[i].visible = false;
                            this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                    for (int i = 0; i < this.game.enemiesB.length; i++)
                    {
                        if (this.game.enemiesB[i].collidesWith(this.boss))
                        {
                            this.game.enemiesB[i].visible = false;
                            this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                    for (int i = 0; i < this.game.enemiesC.length; i++)
                    {
                        if (this.game.enemiesC[i].collidesWith(this.boss))
                        {
                            this.game.enemiesC[i].visible = false;
                            this.game.enemiesC[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                    for (int i = 0; i < this.game.enemiesD.length; i++)
                    {
                        if (this.game.enemiesD[i].collidesWith(this.boss))
                        {
                            this.game.enemiesD[i].visible = false;
                            this.game.enemiesD[i].attachTarget(this.game.playerBullets[i]);
                            this.boss.applyDamage();
                            this.boss.frame = 1;
                        }
                    }
                    return;
                }
            case 2:
                {
                    if (this.boss.visible)
                    {
                        for (int i = 0; i < this.game.enemiesA.length; i++)
                        {
                            if (this.game.enemiesA[i].collidesWith(this.boss))
                            {
                                this.game.enemiesA[i].visible = false;
                                this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                                this.boss.applyDamage();
                                this.boss.frame = 1;
                            }
                        }
                        for (int i = 0; i < this.game.enemiesB.length; i++)
                        {
                            if (this.game.enemiesB[i].collidesWith(this.boss))
                            {
                                this.game.enemiesB[i].visible = false;
                                this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                                this.boss.applyDamage();
                                this.boss.frame = 1;
                            }
                        }
                        for (int i = 0; i < this.game.enemiesC.length; i++)
                        {
                            if (this.game.enemiesC[i].collidesWith(this.boss))
                            {
                                this.game.enemiesC[i].visible = false;
                                this.game.enemiesC[i].attachTarget(this.game.playerBullets[i]);
                                this.boss.applyDamage();
                                this.boss.frame = 1;
                            }
                        }
                        for (int i = 0; i < this.game.enemiesD.length; i++)
                        {
                            if (this.game.enemiesD[i].collidesWith(this.boss))
                            {
                                this.game.enemiesD[i].visible = false;
                                this.game.enemiesD[i].attachTarget(this.game.playerBullets[i]);
                                this.boss.applyDamage();
                                this.boss.frame = 1;
                            }
                        }
                        for (int i = 0; i < this.game.enemiesE.length; i++)
                        {
                            if (this.game.enemiesE[i].collidesWith(this.boss))
                            {
                                this.game.enemiesE[i].visible = false;
                                this.game.enemiesE[i].attachTarget(this.game.playerBullets[i]);
                                this.boss.applyDamage();
                                this.boss.frame = 1;
                            }
                        }
                        for (int i = 0; i < this.game.enemiesF.length; i++)
                        {
                            if (this.game.enemiesF[i].collidesWith(this.boss))
                            {
                                this.game.enemiesF[i].visible = false;
                                this.game.enemiesF[i].attachTarget(this.game.playerBullets[i]);
                                this.boss.applyDamage();
                                this.boss.frame = 1;
                            }
                        }
                        return;
                    }
                    else
                        return;
                }
            default:
                return;
        }
    }
}
