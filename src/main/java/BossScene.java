/*
 * Runs a boss fight and the stage's closing outro. init loads the backdrop, the boss, eight
 * explosion sprites, six groups of bullet emitters and a looping track, and must run before any
 * other method, because until then those fields are null. fireBossEvent and moveBoss bring the
 * boss in and make it sway. paintAttacks plays its timed bullet patterns, and collideBullets,
 * checkPlayerHits and collidePlayerShots resolve hits among those bullets, the hero's shots, the
 * hero and the boss. paintScene draws each frame. Once the boss's health reaches zero, it runs a
 * 120-frame defeat sequence, clears game.bossAlive, flies the hero off screen until game.chatTimer
 * reaches zero and then resets the stage flags. Most state lives in GameScreen and is shared
 * through the game reference.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossScene {

    private GameScreen game;
    private Random random;
    public Swarm boss;
    private Image backImage;
    private Image bossImage;
    /**
     * Boss animation frame, cycled 0, 1, 2 by paintScene.
     */
    private byte frameIndex;
    /**
     * Each emitter group runs during its own window of attackTimer (see paintAttacks), and all
     * systems in a group are anchored to the boss.
     */
    private ParticleSystem[] leftVolleys;
    private ParticleSystem[] rightVolleys;
    private ParticleSystem[] centerVolleys;
    private ParticleSystem[] centerVolleys2;
    private ParticleSystem[] sideBursts;
    private ParticleSystem[] sideBursts2;
    /**
     * Counts moveBoss calls made while game.stageDone is set; once the boss has reached y 70 it
     * animates on every fourth.
     */
    private int moveTick;

    /**
     * Explosion sprites, shown only during the defeat sequence and re-scattered around the boss on
     * every frame.
     */
    private AnimatedSprite[] enemies;

    MusicPlayer music;

    /**
     * Backdrop strip positions, spaced 208 px apart; scrollBackground draws only the first two.
     */
    private int bgStripY1 = 0;
    private int bgStripY2 = -208;
    private int bgStripY3 = -416;
    private int bgStripY4 = -624;

    /**
     * Counts fireBossEvent calls; the boss appears when this reaches 70.
     */
    private int bossShotTimer;
    private int moveTimer;
    /**
     * Clock of the bullet patterns, counting up to 410 and then starting over from 0.
     */
    private int attackTimer;
    /**
     * Frames since the boss's health reached zero; the defeat sequence ends when this reaches 120.
     */
    private int phaseTimer;
    /**
     * Pixels the hero rises per frame late in the defeat sequence, growing by 1 per frame up to
     * 20.
     */
    private int chargeCount;
    /**
     * Counts defeat frames like phaseTimer, but nothing in this class resets it.
     */
    private int roundCount;

    /**
     * Lowered by chargeCount each frame once phaseTimer passes 40, never below 40, and set back to
     * 100 when the sequence ends.
     */
    private int energy = 100;

    boolean waiting = true;
    boolean enraged;

    /**
     * Refills the hero's life; sprites, emitters and music are only built later by init.
     */
    public BossScene(Unit[] units, GameScreen game)
    {
        this.game = game;
        random = new Random();
        game.hero.life = game.hero.maxLife;
    }


    final void init() {
        backImage = GameUtil.loadImage("/map/back5.png");
        bossImage = GameUtil.loadImage("/ten/boss.png");

        // Boss frames are 45x45 px and explosion frames 36x36 px; the boss starts hidden, and only
        // fireBossEvent shows it.
        boss = new Swarm(bossImage, 45, 45);
        boss.health = 120000;
        boss.visible = false;

        enemies = new AnimatedSprite[8];
        for(int i = 0; i < enemies.length; i++) {
            enemies[i] = new AnimatedSprite(game.imgBomb, 36, 36);
            enemies[i].visible = false;
        }

        leftVolleys = new ParticleSystem[3];
        for(int i = 0; i < leftVolleys.length; i++) {
            leftVolleys[i] = new ParticleSystem(game.bullet3Image, 60);
        }

        rightVolleys = new ParticleSystem[3];
        for(int i = 0; i < rightVolleys.length; i++) {
            rightVolleys[i] = new ParticleSystem(game.bullet3Image, 60);
        }

        centerVolleys = new ParticleSystem[3];
        for(int i = 0; i < centerVolleys.length; i++) {
            centerVolleys[i] = new ParticleSystem(game.bullet3Image, 60);
        }

        centerVolleys2 = new ParticleSystem[3];
        for(int i = 0; i < centerVolleys2.length; i++) {
            centerVolleys2[i] = new ParticleSystem(game.bullet3Image, 60);
        }

        sideBursts = new ParticleSystem[4];
        for(int i = 0; i < sideBursts.length; i++) {
            sideBursts[i] = new ParticleSystem(game.bullet3Image, 30);
        }

        sideBursts2 = new ParticleSystem[4];
        for(int i = 0; i < sideBursts2.length; i++) {
            sideBursts2[i] = new ParticleSystem(game.bullet3Image, 30);
        }

        music = new MusicPlayer();
        music.loadTrack("/music/5.mid");
        music.setLoopCount(-1);
    }

    /**
     * Draws one frame and moves the defeat and outro state on; which branch runs depends on
     * game.bossAlive, which this method clears itself when the defeat sequence ends.
     */
    final void paintScene(Graphics g) {
        if (!game.bossAlive)
        {
            // The outro scrolls at a fixed 3 px per frame rather than at game.scrollSpeed.
            scrollBackground(g, 3);
            // entryFrames counts outro frames here, so the hero only starts to fly off after 25
            // frames.
            game.entryFrames++;
            if (game.entryFrames > 25) {
                game.chatTimer--;

                // The hero is drawn once per pixel it rises, so with chatTimer at 30 it is drawn
                // 30 times and moves up 30 px this frame; as chatTimer counts down the hero slows
                // to a stop.
                for (int i = 0; i < game.chatTimer; i++) {
                    game.hero.paint(g);
                    game.hero.translate(0, -1);
                }
            }
            // The outro ends only when chatTimer lands exactly on 0. entryFrames is cleared too,
            // so the counter used on line 106 starts from zero next time.
            if (game.chatTimer == 0)
            {
                game.bossAlive = true;
                game.heroAlive = true;
                // Key states are zeroed so that nothing held during the outro stays recorded for
                // the next stage.
                for (int y = 0; y < game.heldKeys.length; y++) {
                    game.heldKeys[y] = 0;
                }
                game.entryFrames = 0;
                game.stageStarted = false;
                game.stageDone = false;
                return;
            }
        } else
        {
            scrollBackground(g, game.scrollSpeed);

            if (boss != null) {
                boss.paint(g);
                // frameIndex is set after the boss is painted, so each paint shows the frame
                // chosen on the previous call.
                frameIndex++;
                if (frameIndex == 3)
                    frameIndex = 0;
                boss.frame = frameIndex;
            }

            // A defeated boss sinks 1 px per frame.
            if (boss.health <= 0)
                boss.translate(0, 1);

            // boss destroyed: scatter explosions around it
            if (boss.health <= 0) {
                phaseTimer++;

                roundCount++;
                game.heroAlive = false;
                game.stageStarted = false;
                for (int i = 0; i < enemies.length; i++) {
                    enemies[i].visible = true;
                    // The remainder of random.nextInt() by 40 lies between -39 and 39 and goes
                    // through FixedMath.abs to give the x offset from boss.x; the y offset uses 30
                    // in the same way.
                    enemies[i].setPosition(boss.x + FixedMath.abs(random.nextInt() % 40), boss.y + FixedMath.abs(random.nextInt() % 30));
                    enemies[i].paint(g);
                    enemies[i].nextFrame();
                }

                // Frame 4 overrides the cycling frame set above, so a defeated boss is painted
                // with frame 4 on each later call.
                boss.frame = 4;
                attackTimer = 0;

            }

            // phaseTimer passes 10 only once per defeat sequence, so the 3500 points are added
            // once.
            if (phaseTimer == 10)
            {
                game.points += 3500;
            }

            // Nothing here resets roundCount, so enraged is true only on the single frame where it
            // equals 20.
            if (roundCount == 20)
            {
                enraged = true;
            } else {
                enraged = false;
            }

            // This check runs before the phaseTimer > 40 block, so on frame 120 the timer is
            // already 0 and the hero does not move; clearing bossAlive sends the next call into
            // the outro branch.
            if (phaseTimer == 120) {
                phaseTimer = 0;
                energy = 100;
                chargeCount = 0;
                waiting = false;

                game.bossAlive = false;
            }

            if (phaseTimer > 40)
            {
                // At phaseTimer 41 the hero rises 1 px; by 60 it has reached the cap of 20 px per
                // frame and keeps that rate until 119.
                chargeCount++;
                if (chargeCount > 20)
                {
                    chargeCount = 20;
                }

                for (int i = 0; i < chargeCount; i++)
                {
                    // energy drops by chargeCount each frame, so from 100 the totals run 1, 3, 6
                    // and so on; at phaseTimer 51 the sum is 66, which passes 60, so energy is
                    // pinned at 40 from then on.
                    energy--;
                    if (energy < 40)
                    {
                        energy = 40;
                    }

                    game.hero.paint(g);
                    game.hero.setPosition(game.hero.x, game.hero.y - 1);
                }
            }

            game.paintEnemies(g);
            game.paintLasers(g);

            game.hero.paint(g);

            if (game.shieldSprite != null)
            {
                // Visibility is forced on every frame before painting, and the shield animation
                // moves on one frame per paint.
                game.shieldSprite.visible = true;
                game.shieldSprite.paint(g);
                game.shieldSprite.nextFrame();
            }

            game.updateHeroBlink(10, g);

            game.paintHud(g);
        }
    }

    /**
     * Two copies of the backdrop start 208 px apart and both scroll down by step. When a copy
     * reaches y = 208, it jumps back to 208 above the other and is redrawn so no gap shows. Only
     * one copy wraps per call, which is why the else-if is used.
     */
    private void scrollBackground(Graphics g, int step)
    {

        g.drawImage(backImage, 0, bgStripY1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(backImage, 0, bgStripY2, Graphics.TOP | Graphics.LEFT);

        // With step 3, strip 1 goes 0, 3 and so on up to 210 after 70 calls; strip 2 is then at 2,
        // so strip 1 moves to -206 and the two sit 208 px apart again.
        bgStripY1 += step;
        bgStripY2 += step;
        bgStripY3 += step;
        bgStripY4 += step;

        // The strips were drawn at their old positions above; only the strip that wraps is drawn
        // again at its new place.
        if (bgStripY1 >= 208)
        {
            bgStripY1 = bgStripY2 - 208;

            g.drawImage(backImage, 0, bgStripY1, Graphics.TOP | Graphics.LEFT);
        } else if (bgStripY2 >= 208)
        {
            bgStripY2 = bgStripY1 - 208;

            g.drawImage(backImage, 0, bgStripY2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * On the 70th call the boss appears at (97, -50), above the top edge, and moveBoss lowers it
     * from there; bossShotTimer is never reset in this class, so this happens once per BossScene.
     */
    public final void fireBossEvent(int event)
    {
        bossShotTimer++;

        if (bossShotTimer == 70)
        {
            if (!boss.visible)
            {
                boss.visible = true;
                boss.setPosition(97, -50);
            }
        }
    }

    /**
     * Works only while game.stageDone is set; from y -50 the boss drops 1 px per call and reaches
     * y 70 after 120 calls.
     */
    public final void moveBoss() {
        if (game.stageDone) {
            moveTick++;

            if (boss.y < 70)
                boss.translate(0, 1);

            if (boss.y >= 70)
                if (moveTick % 4 == 0)
                    boss.nextFrame();

            // moveTimer counts from the first call, so the sway starts at 141: 1 px left per call
            // from 141 to 194 while x > 0, then 1 px right from 201 to 264 while x < 200, then
            // back to 140 at 270, a 130-call cycle; from x 97 one cycle ends at 107.
            moveTimer++;

            if (moveTimer > 140 && moveTimer < 195)
                if (boss.x > 0)
                    boss.translate(-1, 0);

            if (moveTimer > 200 && moveTimer < 265)
                if (boss.x < 200)
                    boss.translate(1, 0);

            if (moveTimer == 270)
                moveTimer = 140;
        }
    }

    /**
     * Runs only while the boss has health; attackTimer counts even while the boss is hidden, but
     * the patterns only update while it is visible.
     */
    public final void paintAttacks(Graphics g) {
        if (boss.health > 0) {

            attackTimer++;

            if (boss.visible) {
                // In each cycle the left volley runs from 21, the right from 101, both centre
                // groups from 161 and both side groups from 231, all together up to 410, where the
                // clock wraps and every group waits for its start again.
                if (attackTimer == 20) {
                    // reset is called only on the frame where the clock equals the start value,
                    // and the group starts updating on the next frame.
                    for(int i = 0; i < leftVolleys.length; i++) {
                        leftVolleys[i].reset();
                    }
                }

                if (attackTimer > 20) {
                    for(int i = 0; i < leftVolleys.length; i++) {
                        // Each system is drawn first; then its origin is moved to 20 px left of
                        // the boss's centre, it emits, its particles move and those off screen are
                        // dropped. The first emit argument is -10, 9 and 28 for the three systems.
                        leftVolleys[i].drawParticles(g);
                        leftVolleys[i].setOrigin((boss.x + boss.frameWidth / 2 - 20), (boss.y + boss.frameHeight / 2));
                        leftVolleys[i].emit(-10 + i * 19, -10 , 1);
                        leftVolleys[i].moveParticles(2);
                        leftVolleys[i].removeOffscreen();
                    }
                }

                if (attackTimer == 100) {
                    for(int i = 0; i < rightVolleys.length; i++) {
                        rightVolleys[i].reset();
                    }
                }

                if (attackTimer > 100) {
                    for(int i = 0; i < rightVolleys.length; i++) {
                        rightVolleys[i].drawParticles(g);
                        // Mirrors the left volley, with the origin 20 px right of centre and 10
                        // instead of -10 as the second emit argument.
                        rightVolleys[i].setOrigin((boss.x + boss.frameWidth / 2 + 20), (boss.y + boss.frameHeight / 2));
                        rightVolleys[i].emit(-10 + i * 19, 10, 1);
                        rightVolleys[i].moveParticles(2);
                        rightVolleys[i].removeOffscreen();
                    }
                }

                if (attackTimer == 160) {
                    for(int i = 0; i < centerVolleys.length; i++) {
                        centerVolleys[i].reset();
                    }
                }

                if (attackTimer > 160) {
                    for(int i = 0; i < centerVolleys.length; i++) {
                        centerVolleys[i].drawParticles(g);
                        centerVolleys[i].setOrigin((boss.x + boss.frameWidth / 2), (boss.y + boss.frameHeight / 2));
                        // i * 30 gives 0, 30 and 60 here, while the second centre group uses i *
                        // 30 - 180, giving -180, -150 and -120.
                        centerVolleys[i].emit(i * 30, 10, 1);
                        centerVolleys[i].moveParticles(2);
                        centerVolleys[i].removeOffscreen();
                    }
                }

                if (attackTimer == 160) {
                    for(int i = 0; i < centerVolleys2.length; i++) {
                        centerVolleys2[i].reset();
                    }
                }

                if (attackTimer > 160) {
                    for(int i = 0; i < centerVolleys2.length; i++) {
                        centerVolleys2[i].drawParticles(g);
                        centerVolleys2[i].setOrigin((boss.x + boss.frameWidth / 2), (boss.y + boss.frameHeight / 2));
                        centerVolleys2[i].emit(i * 30 - 180, 10, 1);
                        centerVolleys2[i].moveParticles(2);
                        centerVolleys2[i].removeOffscreen();
                    }
                }

                if (attackTimer == 230) {
                    for(int i = 0; i < sideBursts.length; i++) {
                        sideBursts[i].reset();
                    }
                }

                if (attackTimer > 230) {
                    for(int i = 0; i < sideBursts.length; i++) {
                        sideBursts[i].drawParticles(g);
                        sideBursts[i].setOrigin((boss.x + boss.frameWidth / 2), (boss.y + boss.frameHeight / 2));
                        // The four side systems take 0, 90, 180 and 270, with 20 here and -20 in
                        // the second group, and pass 2 to emit and 1 to moveParticles where the
                        // volleys pass 1 and 2.
                        sideBursts[i].emit(i * 90, 20, 2);
                        sideBursts[i].moveParticles(1);
                        sideBursts[i].removeOffscreen();
                    }
                }

                if (attackTimer == 230) {
                    for(int i = 0; i < sideBursts2.length; i++) {
                        sideBursts2[i].reset();
                    }
                }

                if (attackTimer > 230) {
                    for(int i = 0; i < sideBursts2.length; i++) {
                        sideBursts2[i].drawParticles(g);
                        sideBursts2[i].setOrigin((boss.x + boss.frameWidth / 2), (boss.y + boss.frameHeight / 2));
                        sideBursts2[i].emit(i * 90, -20, 2);
                        sideBursts2[i].moveParticles(1);
                        sideBursts2[i].removeOffscreen();
                    }
                }
            }

            // The wrap sits outside the visibility check, so the clock cycles even while the boss
            // is hidden.
            if (attackTimer == 410) {
                attackTimer = 0;
            }
        }
    }

    /**
     * Checks every enemy projectile against the hero. Touching the boss body also cuts the hero's
     * life by 64 per frame, but only while it is still positive. For example, 100 becomes 36, then
     * -28, and then stops changing.
     */
    public final void collideBullets() {
            // hitSprite runs for every system against the hero, whether or not paintAttacks is
            // currently updating that group.
            for(int i = 0; i < leftVolleys.length; i++) {
                leftVolleys[i].hitSprite(game.hero);
            }
            for(int i = 0; i < rightVolleys.length; i++) {
                rightVolleys[i].hitSprite(game.hero);
            }
            for(int i = 0; i < centerVolleys.length; i++) {
                centerVolleys[i].hitSprite(game.hero);
            }
            for(int i = 0; i < centerVolleys2.length; i++) {
                centerVolleys2[i].hitSprite(game.hero);
            }
            for(int i = 0; i < sideBursts.length; i++) {
                sideBursts[i].hitSprite(game.hero);
            }
            for(int i = 0; i < sideBursts2.length; i++) {
                sideBursts2[i].hitSprite(game.hero);
            }

            if (boss.collidesWith(game.hero)) {
                if (game.hero.life > 0)
                    game.hero.life -= 64;
            }
    }

    /**
     * The higher game.hero.level, the more sprite arrays are tested against the boss: A and B at
     * level 0, A to D at 1, A to F at 2, and none at any other level.
     */
    final void checkPlayerHits()
    {
        switch(game.hero.level)
        {
            case 0:
            {
                // Return here and break in case 2 have the same effect, since nothing follows the
                // switch.
                if (!boss.visible)
                    return;
                
                for(int i = 0; i < game.enemiesA.length; i++) {
                    if(game.enemiesA[i].collidesWith(boss)) {

                        // Each hit hides the sprite, passes it the playerBullets entry with the
                        // same index, applies one damage to the boss and sets frame 3. Indexing
                        // playerBullets by i requires it to be at least as long as each array
                        // checked.
                        game.enemiesA[i].visible = false;
                        game.enemiesA[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        // paintScene puts frameIndex back into boss.frame right after painting the
                        // boss, so frame 3 lasts for at most one paint.
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesB.length; i++) {
                    if(game.enemiesB[i].collidesWith(boss)) {

                        game.enemiesB[i].visible = false;
                        game.enemiesB[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                break;
            }
            case 1:
            {
                if(!boss.visible)
                    return;
                
                for(int i = 0; i < game.enemiesA.length; i++) {
                    if(game.enemiesA[i].collidesWith(boss)) {

                        game.enemiesA[i].visible = false;
                        game.enemiesA[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesB.length; i++) {
                    if(game.enemiesB[i].collidesWith(boss)) {

                        game.enemiesB[i].visible = false;
                        game.enemiesB[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesC.length; i++) {
                    if(game.enemiesC[i].collidesWith(boss)) {

                        game.enemiesC[i].visible = false;
                        game.enemiesC[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesD.length; i++) {
                    if(game.enemiesD[i].collidesWith(boss)) {

                        game.enemiesD[i].visible = false;
                        game.enemiesD[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                break;
            }
            case 2:
            {
                if(!boss.visible)
                    break;
                
                for(int i = 0; i < game.enemiesA.length; i++) {
                    if(game.enemiesA[i].collidesWith(boss)) {

                        game.enemiesA[i].visible = false;
                        game.enemiesA[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesB.length; i++) {
                    if(game.enemiesB[i].collidesWith(boss)) {

                        game.enemiesB[i].visible = false;
                        game.enemiesB[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesC.length; i++) {
                    if(game.enemiesC[i].collidesWith(boss)) {

                        game.enemiesC[i].visible = false;
                        game.enemiesC[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesD.length; i++) {
                    if(game.enemiesD[i].collidesWith(boss)) {

                        game.enemiesD[i].visible = false;
                        game.enemiesD[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesE.length; i++) {
                    if(game.enemiesE[i].collidesWith(boss)) {

                        game.enemiesE[i].visible = false;
                        game.enemiesE[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                for(int i = 0; i < game.enemiesF.length; i++) {
                    if(game.enemiesF[i].collidesWith(boss)) {

                        game.enemiesF[i].visible = false;
                        game.enemiesF[i].attachTarget(game.playerBullets[i]);
                        boss.applyDamage();
                        boss.frame = 3;
                    }
                }
                break;
            }
        }
    }

    /**
     * Every hero bullet is tested against every emitter group, whether or not that group is active
     * in paintAttacks.
     */
    final void collidePlayerShots() {
        for(int i = 0; i < leftVolleys.length; i++) {
            for(int b = 0; b < game.heroBullets.length; b++) {
                leftVolleys[i].hitSprite(game.heroBullets[b]);
            }
        }
        for(int i = 0; i < rightVolleys.length; i++) {
            for(int b = 0; b < game.heroBullets.length; b++) {
                rightVolleys[i].hitSprite(game.heroBullets[b]);
            }
        }
        for(int i = 0; i < centerVolleys.length; i++) {
            for(int b = 0; b < game.heroBullets.length; b++) {
                centerVolleys[i].hitSprite(game.heroBullets[b]);
            }
        }
        for(int i = 0; i < centerVolleys2.length; i++) {
            for(int b = 0; b < game.heroBullets.length; b++) {
                centerVolleys2[i].hitSprite(game.heroBullets[b]);
            }
        }
        for(int i = 0; i < sideBursts.length; i++) {
            for(int b = 0; b < game.heroBullets.length; b++) {
                sideBursts[i].hitSprite(game.heroBullets[b]);
            }
        }
        for(int i = 0; i < sideBursts2.length; i++) {
            for(int b = 0; b < game.heroBullets.length; b++) {
                sideBursts2[i].hitSprite(game.heroBullets[b]);
            }
        }

        // Each hero bullet overlapping the visible boss calls applyDamage once per call here, so
        // several overlapping bullets give several hits.
        if (boss.visible) {
            for (int e = 0; e < game.heroBullets.length; e++) {
                if (game.heroBullets[e].collidesWith(boss)) {
                    boss.applyDamage();
                }
            }
        }
    }

    /**
     * Stops and releases the boss track, then loads the win track to play once; it starts only
     * when GameUtil.musicOn is set and otherwise stays paused.
     */
    public final void restartMusic() {
        music.pause();
        music.release();
        music.loadTrack("/music/win.mid");
        music.setLoopCount(1);
        if (music != null) {
            if (GameUtil.musicOn) {
                music.play();
                return;
            }
            music.pause();
        }
    }
}
