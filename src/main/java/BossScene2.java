/*
 * Runs one boss stage on the shared GameScreen state, and init must run first because it creates
 * the boss, the death sprites, the particle bursts and the music the other methods use. Each
 * render call advances every counter by one and goes through three phases. While game.bossAlive is
 * false there is an intro in which the hero rises; then comes the fight, where four burst groups
 * fire on a tick schedule; then a death sequence starts once boss health is 0 or less. The two
 * check methods settle hits between the hero, its shots, the bursts and the boss, and progress is
 * kept in flags such as bossAlive, heroAlive and finished.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossScene2 {
   GameScreen game;
   private Random random;
   private Image backImage;
   private Image bossImage;
   public Swarm boss;
   private AnimatedSprite[] enemies;
   private int phaseTicks;
   private ParticleSystem[] burstsA;
   private ParticleSystem[] burstsB;
   private ParticleSystem[] burstsC;
   private ParticleSystem[] burstsD;
   MusicPlayer music;
   private int bgOffsetA = 0;
   /**
    * Two copies of the backdrop are kept 320 pixels apart, the second starting one screen above
    * the first, so together they cover the view while scrolling.
    */
   private int bgOffsetB = -320;
   private byte animFrame;
   int idleCounter;
   /**
    * deathTicks and postDeathTicks both count renders after the boss dies, but only deathTicks is
    * reset, at 120.
    */
   private int deathTicks;
   private int shakeCounter;
   private int postDeathTicks;
   private int fallDelay = 100;
   boolean active = true;
   boolean finished;

   /**
    * Stores only the screen and a Random; every image and sprite comes from init.
    */
   public BossScene2(Unit[] units, GameScreen game) {
      this.game = game;
      this.random = new Random();
   }

   final void init() {
      this.backImage = GameUtil.loadImage("/map/back2.png");
      this.bossImage = GameUtil.loadImage("/four/boss2.png");
      // The boss starts hidden, and bursts, burst hits on shots and boss damage all wait until it
      // is visible.
      this.boss = new Swarm(this.bossImage, 66, 61);
      this.boss.health = 20000;
      this.boss.visible = false;
      this.enemies = new AnimatedSprite[8];

      for(int i = 0; i < this.enemies.length; ++i) {
         // Eight 36x36 sprites from the shared bomb image, hidden until the boss dies.
         this.enemies[i] = new AnimatedSprite(this.game.imgBomb, 36, 36);
         this.enemies[i].visible = false;
      }

      // Four burst groups of 6, 6, 3 and 8 systems, 23 in all.
      this.burstsA = new ParticleSystem[6];

      for(int i = 0; i < this.burstsA.length; ++i) {
         this.burstsA[i] = new ParticleSystem(this.game.bullet1Image, 15);
      }

      this.burstsB = new ParticleSystem[6];

      for(int i = 0; i < this.burstsB.length; ++i) {
         this.burstsB[i] = new ParticleSystem(this.game.bullet1Image, 9);
      }

      this.burstsC = new ParticleSystem[3];

      for(int i = 0; i < this.burstsC.length; ++i) {
         this.burstsC[i] = new ParticleSystem(this.game.bullet1Image, 30);
      }

      this.burstsD = new ParticleSystem[8];

      for(int i = 0; i < this.burstsD.length; ++i) {
         this.burstsD[i] = new ParticleSystem(this.game.bullet1Image, 10);
      }

      this.music = new MusicPlayer();
      this.music.loadTrack("/music/5.mid");
      this.music.setLoopCount(-1);
   }

   final void render(Graphics g) {
      int i;
      if (!this.game.bossAlive) {
         // Intro: the hero flies upward before the boss fight begins
         this.scrollBackground(g, 3);
         // During the intro entryFrames counts frames; it is zeroed again once the fight
         // starts.
         ++this.game.entryFrames;
         // After a 25-frame lead-in, chatTimer drops by one each render and the hero is painted
         // and lifted chatTimer times. From 10 it climbs 9 pixels, then 8, and so on, slowing to a
         // stop as the timer reaches 0.
         if (this.game.entryFrames > 25) {
            --this.game.chatTimer;

            for(i = 0; i < this.game.chatTimer; ++i) {
               this.game.hero.paint(g);
               this.game.hero.nextFrame();
               this.game.hero.translate(0, -1);
            }
         }

         if (this.game.chatTimer == 0) {
            this.game.bossAlive = true;
            this.game.heroAlive = true;

            // Zeroing heldKeys means no key held during the intro is still recorded when the fight
            // starts.
            for(i = 0; i < this.game.heldKeys.length; ++i) {
               this.game.heldKeys[i] = 0;
            }

            this.game.entryFrames = 0;
            this.game.stageStarted = false;
            this.game.stageDone = false;
            return;
         }
      } else {
         this.scrollBackground(g, this.game.scrollSpeed);
         if (this.boss != null) {
            this.boss.paint(g);
            // animFrame toggles between 0 and 1. The frame is set after painting, so the boss
            // shows the value from the previous render, and a frame 2 set by checkPlayerCollisions
            // beforehand is drawn once and then replaced.
            ++this.animFrame;
            if (this.animFrame == 2) {
               this.animFrame = 0;
            }

            GameUtil.sleep(30);
            this.boss.frame = this.animFrame;
         }

         if (this.boss.health > 0) {
            // Attack pattern cycles through four burst waves, then loops back to tick 80
            ++this.phaseTicks;
            // phaseTicks advances even while the boss is hidden, so the schedule keeps time with
            // nothing drawn.
            if (this.boss.visible) {
               // Group A is reset at 100 and runs from tick 101, B from 201, C from 241 and D from
               // 301, so from 301 all four fire together. After the jump to 80, ticks 81 to 100
               // draw no bursts before A restarts.
               if (this.phaseTicks == 100) {
                  for(i = 0; i < this.burstsA.length; ++i) {
                     this.burstsA[i].reset();
                  }
               }

               if (this.phaseTicks > 100) {
                  for(int j = 0; j < this.burstsA.length; ++j) {
                     this.burstsA[j].drawParticles(g);
                     // The origin is moved to the boss's centre every tick; with 66x61 cells that
                     // is x + 33, y + 30. Drawing comes before emitting and moving, so each render
                     // shows particles as the previous one left them.
                     this.burstsA[j].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                     // The first argument steps by 60 across the six systems: 0, 60, up to 300.
                     this.burstsA[j].emit(j * 60, 15, 2);
                     this.burstsA[j].moveParticles(2);
                     this.burstsA[j].removeOffscreen();
                  }
               }

               if (this.phaseTicks == 200) {
                  for(i = 0; i < this.burstsB.length; ++i) {
                     this.burstsB[i].reset();
                  }
               }

               if (this.phaseTicks > 200) {
                  for(int j = 0; j < this.burstsB.length; ++j) {
                     this.burstsB[j].drawParticles(g);
                     this.burstsB[j].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                     this.burstsB[j].emit(j * 60, -30, 1);
                     this.burstsB[j].moveParticles(4);
                     this.burstsB[j].removeOffscreen();
                  }
               }

               if (this.phaseTicks == 240) {
                  for(i = 0; i < this.burstsC.length; ++i) {
                     this.burstsC[i].reset();
                  }
               }

               if (this.phaseTicks > 240) {
                  for(int j = 0; j < this.burstsC.length; ++j) {
                     this.burstsC[j].drawParticles(g);
                     this.burstsC[j].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                     this.burstsC[j].emit(j * 30, 45, 2);
                     this.burstsC[j].moveParticles(2);
                     this.burstsC[j].removeOffscreen();
                  }
               }

               if (this.phaseTicks == 300) {
                  for(i = 0; i < this.burstsD.length; ++i) {
                     this.burstsD[i].reset();
                  }
               }

               if (this.phaseTicks > 300) {
                  for(int j = 0; j < this.burstsD.length; ++j) {
                     this.burstsD[j].drawParticles(g);
                     this.burstsD[j].setOrigin(this.boss.x + this.boss.frameWidth / 2, this.boss.y + this.boss.frameHeight / 2);
                     // The first arguments run -160, -131 and so on, up to 43, across the eight
                     // systems.
                     this.burstsD[j].emit(j * 29 - 160, 23, 2);
                     this.burstsD[j].moveParticles(2);
                     this.burstsD[j].removeOffscreen();
                  }
               }
            }

            if (this.phaseTicks == 400) {
               this.phaseTicks = 80;
            }
         }

         if (this.boss.health <= 0) {
            // Boss destroyed: scatter explosion sprites around it
            ++this.deathTicks;
            ++this.postDeathTicks;
            this.game.heroAlive = true;
            this.game.stageStarted = false;

            for(int j = 0; j < this.enemies.length; ++j) {
               this.enemies[j].visible = true;
               // Each sprite is placed anew every render, offset by FixedMath.abs of nextInt() %
               // 40, a value between -39 and 39 before abs.
               this.enemies[j].setPosition(this.boss.x + FixedMath.abs(this.random.nextInt() % 40), this.boss.y + FixedMath.abs(this.random.nextInt() % 40));
               this.enemies[j].paint(g);
               this.enemies[j].nextFrame();
            }

            // Keeps the burst schedule at its start while the boss is dead.
            this.phaseTicks = 0;
         }

         // finished is rewritten on every render, so it is true on exactly one render: the
         // twentieth with health at or below 0.
         if (this.postDeathTicks == 20) {
            this.finished = true;
         } else {
            this.finished = false;
         }

         // The 1200-point bonus is paid once on each pass of deathTicks through 10.
         if (this.deathTicks == 10) {
            this.game.points += 1200;
         }

         // At 120 the death sequence ends: its counters reset and bossAlive goes false, so the
         // next render takes the intro branch. This check runs before the > 40 check, so on that
         // render deathTicks is already 0 and the hero is not moved.
         if (this.deathTicks == 120) {
            this.deathTicks = 0;
            this.fallDelay = 100;
            this.shakeCounter = 0;
            this.active = false;
            this.game.bossAlive = false;
         }

         if (this.deathTicks > 40) {
            // Hero leaves the screen upward, accelerating
            ++this.shakeCounter;
            if (this.shakeCounter > 20) {
               this.shakeCounter = 20;
            }

            // The hero is painted and lifted once per step, rising 1 pixel on death tick 41, 2 on
            // tick 42, and 20 per render from tick 60 on.
            for(i = 0; i < this.shakeCounter; ++i) {
               --this.fallDelay;
               if (this.fallDelay < 40) {
                  this.fallDelay = 40;
               }

               this.game.hero.paint(g);
               this.game.hero.setPosition(this.game.hero.x, this.game.hero.y - 1);
            }
         }

         // These are drawn on every fight render in this order, each over the last, so the HUD
         // lies above the hero, the shield and the enemies. The shield animates only while
         // game.shieldSprite is set.
         this.game.paintEnemies(g);
         this.game.paintLasers(g);
         this.game.hero.paint(g);
         if (this.game.shieldSprite != null) {
            this.game.shieldSprite.paint(g);
            this.game.shieldSprite.visible = true;
            this.game.shieldSprite.nextFrame();
         }

         this.game.updateHeroBlink(10, g);
         this.game.paintHud(g);
      }
   }

   /**
    * Speed is pixels per frame; whichever copy passes 320 jumps back to 320 above the other and
    * is redrawn at once to avoid a one frame gap.
    */
   private void scrollBackground(Graphics g, int speed) {
      g.drawImage(this.backImage, 0, this.bgOffsetA, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.backImage, 0, this.bgOffsetB, Graphics.TOP | Graphics.LEFT);
      this.bgOffsetA += speed;
      this.bgOffsetB += speed;
      // With speed 3, offsets 318 and -2 become 321 and 1. A then moves to 1 - 320 = -319, right
      // above B, which keeps the 320 gap.
      if (this.bgOffsetA >= 320) {
         this.bgOffsetA = this.bgOffsetB - 320;
         g.drawImage(this.backImage, 0, this.bgOffsetA, Graphics.TOP | Graphics.LEFT);
      } else if (this.bgOffsetB >= 320) {
         this.bgOffsetB = this.bgOffsetA - 320;
         g.drawImage(this.backImage, 0, this.bgOffsetB, Graphics.TOP | Graphics.LEFT);
      }

   }

   /**
    * Shots only hurt the hero while the boss lives; touching the boss pushes life down by 64,
    * only while it is above 0.
    */
   public final void hitPlayerWithEffects() {
      if (this.boss.health > 0) {
         // All 23 burst systems test their particles against the hero on every call while the boss
         // lives.
         for(int i = 0; i < this.burstsA.length; ++i) {
            this.burstsA[i].hitSprite(this.game.hero);
         }

         for(int i = 0; i < this.burstsB.length; ++i) {
            this.burstsB[i].hitSprite(this.game.hero);
         }

         for(int i = 0; i < this.burstsC.length; ++i) {
            this.burstsC[i].hitSprite(this.game.hero);
         }

         for(int i = 0; i < this.burstsD.length; ++i) {
            this.burstsD[i].hitSprite(this.game.hero);
         }

         // Touch damage repeats on every call while the sprites overlap. Life is checked before
         // the subtraction, so a hero at 10 drops to -54.
         if (this.boss.collidesWith(this.game.hero) && this.game.hero.life > 0) {
            this.game.hero.life -= 64;
         }

      }
   }

   /**
    * hero.level picks which shot arrays are tested against the visible boss: A and B at level 0, A
    * to D at level 1, A to F at level 2, and none at other levels. Each hit hides the shot, calls
    * attachTarget with the playerBullets entry of the same index, damages the boss and sets hit
    * frame 2. playerBullets must therefore be at least as long as each array.
    */
   final void checkPlayerCollisions() {
      switch(this.game.hero.level) {
      case 0:
         if (this.boss.visible) {
            int i;
            for(i = 0; i < this.game.enemiesA.length; ++i) {
               if (this.game.enemiesA[i].collidesWith(this.boss)) {
                  this.game.enemiesA[i].visible = false;
                  this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                  // With both RectSprite damage flags set, each hit removes 30, so 20000 health
                  // takes 667 hits to reach 0 or less.
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesB.length; ++i) {
               if (this.game.enemiesB[i].collidesWith(this.boss)) {
                  this.game.enemiesB[i].visible = false;
                  this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            return;
         }
         break;
      case 1:
         if (this.boss.visible) {
            int i;
            for(i = 0; i < this.game.enemiesA.length; ++i) {
               if (this.game.enemiesA[i].collidesWith(this.boss)) {
                  this.game.enemiesA[i].visible = false;
                  this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesB.length; ++i) {
               if (this.game.enemiesB[i].collidesWith(this.boss)) {
                  this.game.enemiesB[i].visible = false;
                  this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesC.length; ++i) {
               if (this.game.enemiesC[i].collidesWith(this.boss)) {
                  this.game.enemiesC[i].visible = false;
                  this.game.enemiesC[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesD.length; ++i) {
               if (this.game.enemiesD[i].collidesWith(this.boss)) {
                  this.game.enemiesD[i].visible = false;
                  this.game.enemiesD[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            return;
         }
         break;
      case 2:
         if (this.boss.visible) {
            int i;
            for(i = 0; i < this.game.enemiesA.length; ++i) {
               if (this.game.enemiesA[i].collidesWith(this.boss)) {
                  this.game.enemiesA[i].visible = false;
                  this.game.enemiesA[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesB.length; ++i) {
               if (this.game.enemiesB[i].collidesWith(this.boss)) {
                  this.game.enemiesB[i].visible = false;
                  this.game.enemiesB[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesC.length; ++i) {
               if (this.game.enemiesC[i].collidesWith(this.boss)) {
                  this.game.enemiesC[i].visible = false;
                  this.game.enemiesC[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesD.length; ++i) {
               if (this.game.enemiesD[i].collidesWith(this.boss)) {
                  this.game.enemiesD[i].visible = false;
                  this.game.enemiesD[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesE.length; ++i) {
               if (this.game.enemiesE[i].collidesWith(this.boss)) {
                  this.game.enemiesE[i].visible = false;
                  this.game.enemiesE[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }

            for(i = 0; i < this.game.enemiesF.length; ++i) {
               if (this.game.enemiesF[i].collidesWith(this.boss)) {
                  this.game.enemiesF[i].visible = false;
                  this.game.enemiesF[i].attachTarget(this.game.playerBullets[i]);
                  this.boss.applyDamage();
                  this.boss.frame = 2;
               }
            }
         }
      }

   }

   /**
    * Tests every burst system against every hero bullet, 23 times heroBullets.length calls, before
    * any boss check.
    */
   final void checkEnemyCollisions() {
      int i;
      int j;
      for(i = 0; i < this.burstsA.length; ++i) {
         for(j = 0; j < this.game.heroBullets.length; ++j) {
            this.burstsA[i].hitSprite(this.game.heroBullets[j]);
         }
      }

      for(i = 0; i < this.burstsB.length; ++i) {
         for(j = 0; j < this.game.heroBullets.length; ++j) {
            this.burstsB[i].hitSprite(this.game.heroBullets[j]);
         }
      }

      for(i = 0; i < this.burstsC.length; ++i) {
         for(j = 0; j < this.game.heroBullets.length; ++j) {
            this.burstsC[i].hitSprite(this.game.heroBullets[j]);
         }
      }

      for(i = 0; i < this.burstsD.length; ++i) {
         for(j = 0; j < this.game.heroBullets.length; ++j) {
            this.burstsD[i].hitSprite(this.game.heroBullets[j]);
         }
      }

      // Damage is applied for each overlapping bullet on every call; this loop leaves the bullet
      // itself unchanged.
      if (this.boss.visible) {
         j = 0;

         while(true) {
            if (j >= this.game.heroBullets.length) {
               return;
            }

            if (this.game.heroBullets[j].collidesWith(this.boss)) {
               this.boss.applyDamage();
            }

            ++j;
         }
      }

   }
}
