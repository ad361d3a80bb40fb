import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScreen
{
  // Members
  private GameScreen game;
  private Image backgroundImage;
  private Random random;

  // Allies and enemies
  private Unit[] targets;
  private Image npc1Image;
  private Image npc2Image;
  private Image npc3Image;
  private Swarm heavy;
  private Swarm[] guards;
  private Swarm[] enemies;
  private int heavyHealth;
  private int enemyHealth;
  private int guardHealth;
  private byte[] enemyFrames;
  private byte[] guardFrames;
  private boolean[] enemyActive;
  private boolean heavyShooting;

  // Coordinates
  private short[] enemyXs;
  private short[] enemyYs;
  private short[] guardXs;
  private short[] guardYs;
  private short[] npcXs;
  private short[] npcYs;

  // Background
  private int scrollY1 = 0;
  private int scrollY2 = -320;

  // Music
  public MusicPlayer music;

  // Waves and spawning
  private int enemySpeed;
  private int guardSpeed;
  private int fadeTop = GameUtil.screenHeight / 2;
  private int fadeBottom = GameUtil.screenHeight / 2;
  private int spawnTimer;
  private int heavyHoldTimer;
  private int shootTimer;
  private int waveTimer;
  private int waveStep;
  private int waveChoice;
  private boolean waveActive;
  private int guardTimer;
  private int hitTimer;
  private int comboCount;
  private int flashTimer;

  // Effects
  private int hitRange = 100;
  boolean paused = true;
  boolean flashing;


  /**
   * Scrolls the background image to create a vertical motion effect.
   * The background is drawn twice (y1 and y2) to ensure continuous scrolling.
   *
   * @param g  The graphics context.
   * @param speed  The scroll speed.
   */
  private void scrollBackground(Graphics g, int speed)
  {
    // draw the two background copies
    g.drawImage(backgroundImage, 0, scrollY1, Graphics.LEFT | Graphics.TOP);
    g.drawImage(backgroundImage, 0, scrollY2, Graphics.LEFT | Graphics.TOP);

    scrollY1 += speed;
    scrollY2 += speed;

    // A copy that reaches 320 wraps to 320 above the other, so the image is taken to be 320 px
    // tall. With speed 3, scrollY1 goes 0, 3, 6 and so on, while scrollY2 goes -320, -317 and so
    // on, keeping the two copies 320 apart so that one always covers the gap left by the other.
    if (scrollY1 >= 320)
    {
      // loop scroll0
      scrollY1 = scrollY2 - 320;
      // The wrapped copy is drawn again at its new position in the same frame, so no empty band
      // shows on the frame where it wraps.
      g.drawImage(backgroundImage, 0, scrollY1, Graphics.LEFT | Graphics.TOP);
    } else if (scrollY2 >= 320)
    {
      // Loop scroll1
      scrollY2 = scrollY1 - 320;
      g.drawImage(backgroundImage, 0, scrollY2, Graphics.LEFT | Graphics.TOP);
    }
  }


  /**
   * Creates the battle screen and loads the spawn positions
   * from a configuration file.
   *
   * @param targets  Units handed to the swarms' orbs.
   * @param parent  Reference to the parent GameScreen instance.
   */
  public BattleScreen(Unit[] targets, GameScreen parent)
  {
    this.targets = targets;
    this.game = parent;
    this.random = new Random();

    // The section markers passed to extractSection must match the text of battlepos.txt exactly.
    // The coordinate arrays are filled only from what that file holds.
    String s = GameUtil.readText("/txt/battlepos.txt");

    String enemies = GameUtil.extractSection(s, "enemy:", "enemyEnd");

    // These arrays of 4 are replaced straight away by the parsed arrays. spawnWave reads indexes 0
    // to 3 of the parsed arrays, so amount1 must list at least four x and four y values.
    enemyXs = new short[4];
    enemyYs = new short[4];

    String amount1 = GameUtil.extractSection(enemies, "amount1:", "amount1End");

    enemyXs = GameUtil.readShortArray(amount1, "x");
    enemyYs = GameUtil.readShortArray(amount1, "y");

    // timedSpawn reads guardXs and guardYs at indexes 0 to 3, so amount2 needs four positions even
    // though there are only two guards.
    guardXs = new short[4];
    guardYs = new short[4];

    String amount2 = GameUtil.extractSection(enemies, "amount2:", "amount2End");

    guardXs = GameUtil.readShortArray(amount2, "x");
    guardYs = GameUtil.readShortArray(amount2, "y");

    // updateSpawns reads only index 0 of npcXs and npcYs. amount3 must hold at least one position.
    npcXs = new short[2];
    npcYs = new short[2];

    String amount3 = GameUtil.extractSection(enemies, "amount3:", "amount3End");

    npcXs = GameUtil.readShortArray(amount3, "x");
    npcYs = GameUtil.readShortArray(amount3, "y");
  }


  /**
   * Initializes and configures all game entities for the battle state, including the heavy enemy, enemies, guards, and their respective behaviors.
   */
  final void init()
  {
    // Load background and sprite images
    backgroundImage = GameUtil.loadImage("/map/back1.png");
    npc1Image = GameUtil.loadImage("/one/npc1.png");
    npc2Image = GameUtil.loadImage("/one/npc2.png");
    npc3Image = GameUtil.loadImage("/one/npc3.png");

    enemySpeed = 3;
    guardSpeed = 3;
    heavyHealth = 800;
    enemyHealth = 120;
    // These three values become starting health in updateSpawns, spawnWave and timedSpawn.
    guardHealth = 400;

    // Init heavy enemy
    heavy = new Swarm(npc1Image, 23, 24);
    // targets[0] is read here, so the targets array passed to the constructor must have at least
    // one element before init runs.
    heavy.initOrbs(30, targets[0], 3);
    heavy.visible = false;

    // init enemies
    enemies = new Swarm[4];
    enemyFrames = new byte[enemies.length];
    // enemyActive is fixed at 4 entries. The wave checks in updateEnemies and spawnWave index 0 to
    // 3 directly, so enemies must stay at length 4.
    enemyActive = new boolean[4];

    for (int i = 0; i < enemies.length; i++)
    {
      enemies[i] = new Swarm(npc3Image, 11, 15);
      enemies[i].visible = false;
      enemies[i].initOrbs(enemySpeed, targets[0], 4);
      // The spawn index works as the per-tick step size in updateEnemies, which moves an enemy by
      // getSpawnIndex pixels each tick.
      enemies[i].setSpawnIndex(3);
    }

    // init guards
    guards = new Swarm[2];
    guardFrames = new byte[guards.length];

    for (int i = 0; i < guards.length; i++)
    {
      guards[i] = new Swarm(npc2Image, 21, 21);
      guards[i].visible = false;
      guards[i].initOrbs(guardSpeed, targets[0], 3);
    }

    music = new MusicPlayer();
    music.loadTrack("/music/0.mid");
    // A loop count of -1 is the MMAPI setting for looping without end.
    music.setLoopCount(-1);
  }


  /**
   * Paints the current game state to the screen, including background, sprites, and HUD elements.
   *
   * @param g  The graphics context.
   */
  final void paint(Graphics g)
  {
    // While the boss is not alive this branch runs the transition sequence instead of the battle
    // and returns early. None of the sprites or the HUD below are drawn in that case.
    if (!game.bossAlive)
    {
      game.heroAlive = true;

      scrollBackground(g, 3);

      // restore boss and hero after the transition
      game.entryFrames++;

      // game.entryFrames counts the frames of the transition. After 170 frames chatTimer
      // counts down, and the hero is painted chatTimer times, moving up one pixel each time, so it
      // leaves a trail that gets shorter.
      if (game.entryFrames > 170)
      {
        game.chatTimer--;

        for (int i = 0; i < game.chatTimer; i++)
        {
          if (game.hero != null)
          {
            game.hero.paint(g);
            game.hero.translate(0, -1);
          }
        }
      }

      // The transition ends when chatTimer reaches exactly 0. If chatTimer was already below 0,
      // this test never passes.
      if (game.chatTimer == 0)
      {
        game.bossAlive = true;
        game.heroAlive = true;

        for (int i = 0; i < game.heldKeys.length; i++)
          game.heldKeys[i] = 0;

        game.entryFrames = 0;
        game.stageStarted = false;
        game.stageDone = false;

        // The fade bars are reset to the middle only once they have fully opened. Before that,
        // they keep the state they have.
        if (fadeTop <= 0 && fadeBottom >= GameUtil.screenHeight)
        {
          fadeTop = GameUtil.screenHeight / 2;
          fadeBottom = GameUtil.screenHeight / 2;
        }
      }

      // closing transitions
      g.setColor(0x000000);
      // The top bar shrinks by one pixel per frame and the bottom bar's start moves down by one.
      // From a midpoint of 240, for example, after 240 frames fadeTop is 0 and fadeBottom is 480,
      // which is the reset state checked above.
      g.fillRect(0, 0, GameUtil.screenWidth, fadeTop--);
      g.fillRect(0, fadeBottom++, GameUtil.screenWidth, GameUtil.screenHeight / 2);

      return;
    }

    scrollBackground(g, game.scrollSpeed);

    //---------- heavy enemy ----------
    if (heavy.visible)
    {
      heavy.paint(g);
      // Resetting to frame 0 after painting means any hit frame set in resolveAttacks or
      // resolveCollisions shows for only one paint.
      heavy.frame = 0;
    }

    heavy.drawOrbs(g);
    heavy.cullOrbs();

    //---------- enemies ----------
    for (int i = 0; i < enemies.length; i++)
    {
      if (enemies[i].visible)
      {
        enemies[i].paint(g);
        // The animation alternates between frames 0 and 1. This overwrites the hit frame 2 set by
        // the collision code once that frame has been drawn.
        enemyFrames[i]++;

        if (enemyFrames[i] == 2)
          enemyFrames[i] = 0;

        enemies[i].frame = enemyFrames[i];
      }
    }

    //---------- guards ----------
    for (int i = 0; i < guards.length; i++)
    {
      if (guards[i].visible)
      {
        guards[i].paint(g);
        guardFrames[i]++;

        if (guardFrames[i] == 2)
          guardFrames[i] = 0;

        guards[i].frame = guardFrames[i];
      }
    }

    // pause logic
    if (game.timer <= 0)
    {
      hitTimer++;
      flashTimer++;
      game.heroAlive = false;
      game.stageStarted = false;
    }

    // flash control
    if (flashTimer == 30)
      flashing = true;
    else
      flashing = false;

    // Between hitTimer 41 and 120, the number of trail copies grows by one per frame up to 20.
    // hitRange drops by one per copy but never below 40.
    if (hitTimer > 40)
    {
      comboCount++;

      if (comboCount > 20)
        comboCount = 20;

      for (int i = 0; i < comboCount; i++)
      {
        hitRange--;

        if (hitRange < 40)
          hitRange = 40;

        // game.hero is not null-checked here, unlike in the calls around it.
        game.hero.paint(g);
        game.hero.setPosition(game.hero.x, game.hero.y - 1);
      }
    }

    // After 120 frames the trail state is cleared and paused is released. hitTimer must hit
    // exactly 120, so it must keep counting by 1.
    if (hitTimer == 120)
    {
      hitTimer = 0;
      hitRange = 100;
      comboCount = 0;
      paused = false;
    }

    game.paintEnemies(g);
    game.paintLasers(g);

    if (game.hero != null)
      game.hero.paint(g);

    if (game.shieldSprite != null)
    {
      game.shieldSprite.paint(g);
      // The shield is marked visible and animated on every frame whenever it exists.
      game.shieldSprite.visible = true;
      game.shieldSprite.nextFrame();
    }

    game.updateHeroBlink(10, g);

    // draw hud
    game.paintHud(g);
  }


  /**
   * Updates the movement and state of all enemy units.
   * Controls the patterns, behaviors, and visibility based on their current state.
   */
  final void updateEnemies()
  {
    // move each enemy along its path
    for (int i = 0; i < enemies.length; i++)
    {
      if (enemies[i].visible)
      {
        // The fire timer stores the path chosen in spawnWave, with values 0 to 3. Any other value
        // leaves the enemy where it is.
        switch (enemies[i].getFireTimer())
        {
          case 0:
            {
              // Paths 0 and 1 go down until y reaches 120 and then turn right (path 0) or left
              // (path 1). Path 2 goes right until x reaches 120 and then down. Path 3 goes left
              // until x is 50 or less and then down.
              if (enemies[i].y >= 120)
              {
                enemies[i].translate(enemies[i].getSpawnIndex(), 0);
              } else
              {
                enemies[i].translate(0, enemies[i].getSpawnIndex());
              }
            }
            break;

          case 1:
            {
              if (enemies[i].y >= 120)
              {
                enemies[i].translate(-enemies[i].getSpawnIndex(), 0);
              } else
              {
                enemies[i].translate(0, enemies[i].getSpawnIndex());
              }
            }
            break;

          case 2:
            {
              if (enemies[i].x < 120)
                enemies[i].translate(enemies[i].getSpawnIndex(), 0);
              else
                enemies[i].translate(0, enemies[i].getSpawnIndex());
            }
            break;

          case 3:
            if (enemies[i].x > 50)
            {
              enemies[i].translate(-enemies[i].getSpawnIndex(), 0);
            } else
            {
              enemies[i].translate(0, enemies[i].getSpawnIndex());
            }
            break;
        }
      }
    }

    // destroy off-screen enemies
    for (int i = 0; i < enemies.length; i++)
    {
      if (enemies[i].visible)
      {
        switch (enemies[i].getFireTimer())
        {
          case 0:
            if (enemies[i].x > GameUtil.screenWidth)
            {
              enemies[i].visible = false;
              enemyActive[i] = false;
            }
            break;

          case 1:
            // An enemy on path 1 is removed once it has left the screen on the left.
            if (enemies[i].x < -enemies[i].frameWidth)
            {
              enemies[i].visible = false;
              enemyActive[i] = false;
            }
            break;

          case 2:
            if (enemies[i].y > GameUtil.screenHeight)
            {
              enemies[i].visible = false;
              enemyActive[i] = false;
            }
            break;

          case 3:
            if (enemies[i].y > GameUtil.screenHeight)
            {
              enemies[i].visible = false;
              enemyActive[i] = false;
            }
            break;
        }
      }
    }

    // disable wave
    if (!enemyActive[0] &&
        !enemyActive[1] &&
        !enemyActive[2] &&
        !enemyActive[3])
    {
      waveActive = false;
    }

    // move guards
    if (guards[0].visible)
    {
      switch (guards[0].getFireTimer())
      {
        case 0: guards[0].translate(0, 1); break;
        case 1: guards[0].translate(1, 0); break;
      }
    }

    if (guards[1].visible)
    {
      switch (guards[1].getFireTimer())
      {
        case 0:  guards[1].translate(0, 1); break;
        case 1:  guards[1].translate(-1, 0); break;
      }
    }

    // destroy guards
    for (int i = 0; i < guards.length; i++)
    {
      // A guard is hidden when it falls a full frame below the screen, or when it rises above y =
      // -40.
      if (guards[i].visible && guards[i].y > GameUtil.screenHeight + guards[i].frameHeight)
      {
        guards[i].visible = false;
      }

      if (guards[i].visible && guards[i].y < -40)
      {
        guards[i].visible = false;
      }
    }
  }

  public final void checkHits()
  {
    // The heavy enemy's orbs spin on every call, whatever the value of game.timer.
    heavy.spinOrbs(2);

    if (game.timer > 0)
    {
      // home enemy orbs on the hero
      for (int i = 0; i < enemies.length; i++)
      {
        // An enemy or guard that overlaps the hero within the 250 by 250 area sends its orbs
        // toward the hero. This runs only while game.timer is above zero.
        if ((enemies[i].overlaps(250, 250, game.hero)) &&
             enemies[i].visible)
        {
          enemies[i].homeOrbs(game.hero, 10);
        }
      }

      // home guard orbs on the hero
      for (int i = 0; i < guards.length; i++)
      {
        if ((guards[i].overlaps(250, 250, game.hero)) &&
             guards[i].visible)
        {
          guards[i].homeOrbs(game.hero, 10);
        }
      }
    }
  }


  public final void drawEnemies(Graphics g)
  {
    if (game.timer > 0)
    {
      // move enemy orbs over time
      for (int i = 0; i < enemies.length; i++)
      {
        enemies[i].moveOrbs(4);
        enemies[i].drawOrbs(g);
        enemies[i].cullOrbs();
      }

      // move guard orbs over time
      for (int i = 0; i < guards.length; i++)
      {
        guards[i].moveOrbs(4);
        guards[i].drawOrbs(g);
        guards[i].cullOrbs();
      }
    }
  }


  /**
   * Handles the periodic spawning of the heavy enemy based on timing.
   */
  public final void updateSpawns()
  {
    spawnTimer++;

    // spawnTimer wraps every 500 calls. The heavy enemy appears only on a wrap where it is
    // hidden, so a hidden heavy enemy waits up to 500 calls.
    if (spawnTimer == 500 && !heavy.visible)
    {
      heavy.visible = true;
      heavy.health = heavyHealth;
      heavy.setPosition(npcXs[0], npcYs[0]);
    }

    if (spawnTimer == 500)
      spawnTimer = 0;
  }


  public final void updateHeavy()
  {
    if (heavy.visible)
    {
      // Spawn timers
      heavyHoldTimer++;
      shootTimer++;

      // When the heavy enemy is visible it moves down one pixel per call for its first 109 ticks,
      // and then stays put.
      if (heavyHoldTimer > 0 && heavyHoldTimer < 110)
        heavy.translate(0, 1);
    }

    // shoot once the shoot timer passes 30
    if (shootTimer > 30)
      heavyShooting = true;
    else
      heavyShooting = false;

    if (heavyShooting)
      heavy.spawnShot(0, 20, 2, 0, 0);

    // reset
    if (shootTimer == 120)
    {
      shootTimer = 0;
      heavy.counter = 0;
    }

    // kill the hold and shoot timers when the heavy enemy is not active
    if (!heavy.visible)
    {
      heavyHoldTimer = 0;
      shootTimer = 0;
    }
  }


  /**
   * Handles the wave spawning logic based on the elapsed time.
   *
   * @param time  Unused.
   */
  final void spawnWave(int time)
  {
    // The 60-tick wait before a new wave counts only while no wave is running and all four slots
    // are free.
    if (!waveActive &&
        !enemyActive[0] &&
        !enemyActive[1] &&
        !enemyActive[2] &&
        !enemyActive[3])
    {
      waveTimer++;
    }

    // start a new wave
    if (waveTimer == 60)
    {
      waveTimer = 0;
      waveActive = true;
      // random.nextInt() % 4 lies in -3 to 3, and Math.abs folds that into 0 to 3. Negative
      // results are folded onto positive ones, so the choices are not equally likely.
      waveChoice = Math.abs(random.nextInt() % 4);
      waveStep = 0;
    }

    // progressive activation
    if (waveActive)
    {
      // The slots turn on 10 ticks apart, at steps 0, 10, 20 and 30. Step 30 ends the wave flag.
      // Every enemy in a wave shares one path and one spawn point.
      switch (waveStep)
      {
        case 0: enemyActive[0] = true; break;
        case 10: enemyActive[1] = true; break;
        case 20: enemyActive[2] = true; break;
        case 30: enemyActive[3] = true; waveActive = false; break;
      }

      waveStep++;

      // spawn logic
      for (int j = 0; j < enemies.length; j++)
      {
        // An enemy respawns only when its slot is active and it is hidden. The whole wave uses the
        // path and position given by waveChoice.
        if (!enemies[j].visible && enemyActive[j])
        {
          enemies[j].visible = true;

          switch (waveChoice)
          {
            case 0:
              enemies[j].setFireTimer(0);
              enemies[j].health = enemyHealth;
              enemies[j].setPosition(enemyXs[0], enemyYs[0]);
            break;

            case 1:
              enemies[j].setFireTimer(1);
              enemies[j].health = enemyHealth;
              enemies[j].setPosition(enemyXs[1], enemyYs[1]);
            break;

            case 2:
              enemies[j].setFireTimer(2);
              enemies[j].health = enemyHealth;
              enemies[j].setPosition(enemyXs[2], enemyYs[2]);
            break;

            case 3:
              enemies[j].setFireTimer(3);
              enemies[j].health = enemyHealth;
              enemies[j].setPosition(enemyXs[3], enemyYs[3]);
            break;
          }
        }
      }
    }
  }


  /**
   * Spawns the pair of guards at regular intervals.
   *
   * @param time  Unused.
   */
  final void timedSpawn(int time)
  {
    guardTimer++;

    if (guardTimer == 160)
    {
      guardTimer = 0;

      // Guards spawn only on a 160-tick boundary when both are hidden. Otherwise that boundary is
      // skipped and the next chance comes 160 ticks later.
      if (!guards[0].visible & !guards[1].visible)
      {
        // Math.abs of nextInt() % 2 gives 0 or 1. Choice 0 moves both guards down from positions 0
        // and 1. Choice 1 moves guard 0 right and guard 1 left from positions 2 and 3.
        int guardRand = Math.abs(random.nextInt() % 2);

        switch (guardRand)
        {
          case 0:
            // spawn at the first pair of positions
            guards[0].setFireTimer(0);
            guards[1].setFireTimer(0);

            guards[0].setPosition(guardXs[0], guardYs[0]);
            guards[1].setPosition(guardXs[1], guardYs[1]);

            guards[0].visible = true;
            guards[1].visible = true;

            guards[0].health = guardHealth;
            guards[1].health = guardHealth;
          break;

          case 1:
            // spawn at the second pair of positions
            guards[0].setFireTimer(1);
            guards[1].setFireTimer(1);

            guards[0].setPosition(guardXs[2], guardYs[2]);
            guards[1].setPosition(guardXs[3], guardYs[3]);

            guards[0].visible = true;
            guards[1].visible = true;

            guards[0].health = guardHealth;
            guards[1].health = guardHealth;
          break;
        }
      }
    }
  }


  /**
   * Checks the game's unit groups for collisions with the heavy enemy, enemies and guards.
   * <p>
   * The hero's state decides how many groups are checked.
   * <p>
   * For each collision, the hit swarm takes damage and the colliding unit is hidden.
   */
  final void resolveAttacks()
  {
    // The hero's state decides how many shot groups can hit. State 0 checks groups a and b, state
    // 1 checks a to d, and state 2 checks a to f. Any other state checks none.
    switch (game.hero.level)
    {
      case 0:
      {
        //---------- a on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesA.length; i++)
          {
            if (game.enemiesA[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              // Only state 0 sets the hit frames: 1 for the heavy enemy, 2 for enemies and guards.
              // States 1 and 2 apply damage without a frame change.
              heavy.frame = 1;
              game.enemiesA[i].visible = false;
              // The j or i index into playerBullets is the same as the index into each shot group,
              // so playerBullets must be at least as long as the longest group.
              game.enemiesA[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- b on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesB.length; i++)
          {
            if (game.enemiesB[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              heavy.frame = 1;
              game.enemiesB[i].visible = false;
              game.enemiesB[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- a on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesA.length; j++)
            {
              if (game.enemiesA[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                enemies[i].frame = 2;
                game.enemiesA[j].visible = false;
                game.enemiesA[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- b on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesB.length; j++)
            {
              if (game.enemiesB[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                enemies[i].frame = 2;
                game.enemiesB[j].visible = false;
                game.enemiesB[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- a on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesA.length; j++)
            {
              if (game.enemiesA[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                guards[i].frame = 2;
                game.enemiesA[j].visible = false;
                game.enemiesA[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- b on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesB.length; j++)
            {
              if (game.enemiesB[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                guards[i].frame = 2;
                game.enemiesB[j].visible = false;
                game.enemiesB[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }
      }
      break;

      case 1:
      {
        //---------- a on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesA.length; i++)
          {
            if (game.enemiesA[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesA[i].visible = false;
              game.enemiesA[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- b on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesB.length; i++)
          {
            if (game.enemiesB[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesB[i].visible = false;
              game.enemiesB[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- c on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesC.length; i++)
          {
            if (game.enemiesC[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesC[i].visible = false;
              game.enemiesC[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- d on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesD.length; i++)
          {
            if (game.enemiesD[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesD[i].visible = false;
              game.enemiesD[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- a on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesA.length; j++)
            {
              if (game.enemiesA[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesA[j].visible = false;
                game.enemiesA[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- b on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesB.length; j++)
            {
              if (game.enemiesB[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesB[j].visible = false;
                game.enemiesB[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- c on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesC.length; j++)
            {
              if (game.enemiesC[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesC[j].visible = false;
                game.enemiesC[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- d on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesD.length; j++)
            {
              if (game.enemiesD[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesD[j].visible = false;
                game.enemiesD[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- a on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesA.length; j++)
            {
              if (game.enemiesA[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesA[j].visible = false;
                game.enemiesA[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- b on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesB.length; j++)
            {
              if (game.enemiesB[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesB[j].visible = false;
                game.enemiesB[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- c on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesC.length; j++)
            {
              if (game.enemiesC[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesC[j].visible = false;
                game.enemiesC[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- d on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesD.length; j++)
            {
              if (game.enemiesD[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesD[j].visible = false;
                game.enemiesD[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }
      }
      break;

      case 2:
      {
        //---------- a on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesA.length; i++)
          {
            if (game.enemiesA[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesA[i].visible = false;
              game.enemiesA[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- b on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesB.length; i++)
          {
            if (game.enemiesB[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesB[i].visible = false;
              game.enemiesB[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- c on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesC.length; i++)
          {
            if (game.enemiesC[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesC[i].visible = false;
              game.enemiesC[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- d on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesD.length; i++)
          {
            if (game.enemiesD[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesD[i].visible = false;
              game.enemiesD[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- e on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesE.length; i++)
          {
            if (game.enemiesE[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesE[i].visible = false;
              game.enemiesE[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- f on heavy enemy ----------
        if (heavy.visible)
        {
          for (int i = 0; i < game.enemiesF.length; i++)
          {
            if (game.enemiesF[i].collidesWith(heavy))
            {
              heavy.applyDamage();
              game.enemiesF[i].visible = false;
              game.enemiesF[i].attachTarget(game.playerBullets[i]);
            }
          }
        }

        //---------- a on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesA.length; j++)
            {
              if (game.enemiesA[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesA[j].visible = false;
                game.enemiesA[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- b on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesB.length; j++)
            {
              if (game.enemiesB[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesB[j].visible = false;
                game.enemiesB[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- c on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesC.length; j++)
            {
              if (game.enemiesC[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesC[j].visible = false;
                game.enemiesC[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- d on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesD.length; j++)
            {
              if (game.enemiesD[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesD[j].visible = false;
                game.enemiesD[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- e on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesE.length; j++)
            {
              if (game.enemiesE[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesE[j].visible = false;
                game.enemiesE[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- f on enemies ----------
        for (int i = 0; i < enemies.length; i++)
        {
          if (enemies[i].visible)
          {
            for (int j = 0; j < game.enemiesF.length; j++)
            {
              if (game.enemiesF[j].collidesWith(enemies[i]))
              {
                enemies[i].applyDamage();
                game.enemiesF[j].visible = false;
                game.enemiesF[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- a on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesA.length; j++)
            {
              if (game.enemiesA[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesA[j].visible = false;
                game.enemiesA[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- b on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesB.length; j++)
            {
              if (game.enemiesB[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesB[j].visible = false;
                game.enemiesB[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- c on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesC.length; j++)
            {
              if (game.enemiesC[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesC[j].visible = false;
                game.enemiesC[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- d on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesD.length; j++)
            {
              if (game.enemiesD[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesD[j].visible = false;
                game.enemiesD[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- e on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesE.length; j++)
            {
              if (game.enemiesE[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesE[j].visible = false;
                game.enemiesE[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }

        //---------- f on guards ----------
        for (int i = 0; i < guards.length; i++)
        {
          if (guards[i].visible)
          {
            for (int j = 0; j < game.enemiesF.length; j++)
            {
              if (game.enemiesF[j].collidesWith(guards[i]))
              {
                guards[i].applyDamage();
                game.enemiesF[j].visible = false;
                game.enemiesF[j].attachTarget(game.playerBullets[j]);
              }
            }
          }
        }
      }
      break;
    }
  }


  /**
   * Checks the hero's bullets against the orbs and the swarms.
   * Hit orbs are hidden; hit swarms take damage and change frame.
   */
  final void resolveCollisions()
  {
    //---------- orbs on bullets ----------
    // heavy enemy orbs vs hero bullets
    for (int i = 0; i < heavy.getOrbCount(); i++)
    {
      for (int j = 0; j < game.heroBullets.length; j++)
      {
        // Orbs hit by hero bullets are only hidden. The bullet itself is not used up here.
        if (heavy.getOrb(i).frameCollidesWith(game.heroBullets[j]) && heavy.getOrb(i).visible)
          heavy.getOrb(i).visible = false;
      }
    }

    // enemy orbs vs hero bullets
    for (int i = 0; i < enemies.length; i++)
    {
      for (int j = 0; j < enemies[i].getOrbCount(); j++)
      {
        for (int k = 0; k < game.heroBullets.length; k++)
        {
          if (enemies[i].getOrb(j).frameCollidesWith(game.heroBullets[k]) && enemies[i].getOrb(j).visible)
            enemies[i].getOrb(j).visible = false;
        }
      }
    }

    // guard orbs vs hero bullets
    for (int i = 0; i < guards.length; i++)
    {
      for (int j = 0; j < guards[i].getOrbCount(); j++)
      {
        for (int k = 0; k < game.heroBullets.length; k++)
        {
          if (guards[i].getOrb(j).frameCollidesWith(game.heroBullets[k]) && guards[i].getOrb(j).visible)
            guards[i].getOrb(j).visible = false;
        }
      }
    }

    //---------- bullets on units ----------
    // hero bullets vs heavy enemy
    if (heavy.visible)
    {
      // Hero bullets are not hidden when they hit, so one bullet can apply damage on every frame
      // while it overlaps a swarm.
      for (int i = 0; i < game.heroBullets.length; i++)
      {
        if (game.heroBullets[i].collidesWith(heavy))
        {
          heavy.applyDamage();
          heavy.frame = 1;
        }
      }
    }

    // hero bullets vs enemies
    for (int i = 0; i < enemies.length; i++)
    {
      if (enemies[i] != null && enemies[i].visible)
      {
        for (int j = 0; j < game.heroBullets.length; j++)
        {
          if (game.heroBullets[j].collidesWith(enemies[i]))
          {
            enemies[i].applyDamage();
            enemies[i].frame = 2;
          }
        }
      }
    }

    // hero bullets vs guards
    for (int i = 0; i < guards.length; i++)
    {
      if (guards[i].visible)
      {
        for (int j = 0; j < game.heroBullets.length; j++)
        {
          if (game.heroBullets[j].collidesWith(guards[i]))
          {
            guards[i].applyDamage();
            guards[i].frame = 2;
          }
        }
      }
    }
  }


  /**
   * Removes entities with non-positive health from the game,
   * decrements the timer, increases points, and resets the corresponding flags.
   */
  public final void removeDead()
  {
    // heavy enemy removal
    if (heavy.health <= 0 && heavy.visible)
    {
      heavy.visible = false;
      // Each kill costs one game.timer and gives 100 points. The fire timer is reused to hold
      // game.bombs at the same index, so game.bombs needs at least 4 entries for the enemy loop.
      heavy.setTarget(game.bombs[0]);
      game.dropPickup(heavy);
      game.timer--;
      game.points += 100;
      heavyShooting = false;
    }

    // enemy cleanup
    for (int k = 0; k < enemies.length; k++)
    {
      if (enemies[k].health <= 0 && enemies[k].visible)
      {
        enemies[k].visible = false;
        // Clearing the slot lets the wave-end check and the 60-tick wait in spawnWave go ahead
        // once all four slots are clear.
        enemyActive[k] = false;
        enemies[k].setTarget(game.bombs[k]);
        game.dropPickup(enemies[k]);
        game.timer--;
        game.points += 100;
      }
    }

    // guard cleanup
    for (int k = 0; k < guards.length; k++)
    {
      if (guards[k].health <= 0 && guards[k].visible)
      {
        guards[k].visible = false;
        guards[k].setTarget(game.bombs[k]);
        game.dropPickup(guards[k]);
        game.timer--;
        game.points += 100;
      }
    }
  }


  /**
   * Renders active particle or effect sprites for the
   * heavy enemy and all enemies in the game.
   * <p>
   * For each active target, the corresponding sprite is drawn,
   * animated frame-by-frame, and hidden once it reaches frame 6.
   *
   * @param g  The graphics context.
   */
  public final void drawEffects(Graphics g)
  {
    //---------- heavy enemy effects ----------
    if (heavy.getTarget() != null)
    {
      heavy.getTarget().paint(g);
      heavy.getTarget().nextFrame();

      // The effect sprite is hidden and detached once it reaches frame 6. It is advanced before
      // this test, so a sprite whose sequence never reaches 6 is never detached.
      if (heavy.getTarget().getFrame() == 6)
      {
        heavy.getTarget().visible = false;
        heavy.clearTarget();
      }
    }

    //---------- enemy effects ----------
    for (int i = 0; i < enemies.length; i++)
    {
      if (enemies[i].getTarget() != null)
      {
        enemies[i].getTarget().paint(g);
        enemies[i].getTarget().nextFrame();

        if (enemies[i].getTarget().getFrame() == 6)
        {
          enemies[i].getTarget().visible = false;
          enemies[i].clearTarget();
        }
      }
    }

    //---------- guard effects ----------
    for (int i = 0; i < guards.length; i++)
    {
      if (guards[i].getTarget() != null)
      {
        guards[i].getTarget().paint(g);
        guards[i].getTarget().nextFrame();

        if (guards[i].getTarget().getFrame() == 6)
        {
          guards[i].getTarget().visible = false;
          guards[i].clearTarget();
        }
      }
    }
  }


  /**
   * Checks for collisions between the hero and all active projectiles, adjusting the hero's energy, state, and hit status accordingly.
   * <p>
   * If a collision is detected with a projectile from the heavy enemy, enemy, or guard, the projectile is deactivated,
   * and if the hero has energy remaining, it is decremented by 3. The hero's hit status is updated, and its state is reset.
   */
  public final void hitPlayer()
  {
    //---------- heavy enemy orbs on hero ----------
    for (int i = 0; i < heavy.getOrbCount(); i++)
    {
      if (heavy.getOrb(i).frameCollidesWith(game.hero) && heavy.getOrb(i).visible)
      {
        heavy.getOrb(i).visible = false;

        // Energy is lowered by 3 only while it is above 0, so it can fall as low as -2. The hit
        // flag and the state reset to 0 happen every time an orb lands.
        if (game.hero.life > 0)
          game.hero.life -= 3;

        game.hero.enabled = true;
        game.hero.level = 0;
      }
    }

    for (int i = 0; i < enemies.length; i++)
    {
      for (int j = 0; j < enemies[i].getOrbCount(); j++)
      {
        //---------- enemy orbs on hero ----------
        if (enemies[i].getOrb(j).frameCollidesWith(game.hero) && enemies[i].getOrb(j).visible)
        {
          enemies[i].getOrb(j).visible = false;

          if (game.hero.life > 0)
            game.hero.life -= 3;

          game.hero.enabled = true;
          game.hero.level = 0;
        }
      }
    }

    //---------- guard orbs on hero ----------
    for (int i = 0; i < guards.length; i++)
    {
      for (int j = 0; j < guards[i].getOrbCount(); j++)
      {
        if (guards[i].getOrb(j).frameCollidesWith(game.hero) && guards[i].getOrb(j).visible)
        {
          guards[i].getOrb(j).visible = false;

          if (game.hero.life > 0)
            game.hero.life -= 3;

          game.hero.enabled = true;
          game.hero.level = 0;
        }
      }
    }
  }

  public final void playMusic()
  {
    // The current track is paused and released before the win track loads. The win track plays
    // once, and only when sound is enabled.
    music.pause();
    music.release();
    music.loadTrack("/music/win.mid");
    music.setLoopCount(1);

    if (music != null)
    {
      if (GameUtil.musicOn)
        music.play();
      else
        music.pause();
    }
  }
}
