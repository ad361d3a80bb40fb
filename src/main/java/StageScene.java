/*
 * Runs one stage of a vertical shooter against pools of Swarm enemies. loadAssets builds the
 * pools, images, particle systems and music, and must run before the other methods, which all
 * dereference what it creates. The spawn and schedule methods count their own calls and make
 * pooled enemies visible. updateMovement steers them and retires those that leave the screen, and
 * the hit methods pass damage between hero bullets, enemy orbs and shots, and the hero.
 * reapDestroyed hides dead enemies, gives them explosions for drawAndRecycle and lowers
 * game.timer; at zero, paintStage runs an end countdown that clears levelActive.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageScene {
    /**
     * Shared GameScreen whose hero, timer, points, flags and bullet arrays this class reads and
     * writes directly, so both sides must agree on what those fields mean.
     */
    private GameScreen game;
    /**
     * Only tracks[0] is read; it is handed to initOrbs and initShots for every Swarm built in
     * loadAssets.
     */
    private Unit[] tracks;
    /**
     * Created without a fixed seed; it picks the left wave's direction and the boss's entry route.
     */
    private Random random; 
    /**
     * Loaded in loadAssets; npc3Image serves both the right and top pools, npc2Image the boss and
     * npc4Image the two specials.
     */
    private Image backgroundImage;
    private Image npc1Image;
    private Image npc3Image;
    private Image npc2Image;
    private Image npc4Image;
    
    /**
     * Fixed four-slot pools built once in loadAssets and reused for every wave; a slot's visible
     * flag is what marks it alive for movement, drawing and the hit tests.
     */
    private Swarm[] leftEnemies;
    private Swarm[] rightEnemies;
    private Swarm[] topEnemies;
    /**
     * A single reusable Swarm; spawnBossShot sends it back in on a new route whenever it is
     * hidden.
     */
    private Swarm boss;
    /**
     * Exactly two entries with different roles: index 0 fires orbs through growOrbs, index 1 fires
     * shots and carries the particle effects, and index 1's death ends the stage.
     */
    private Swarm[] specialSprites;
    
	/**
	 * Per-slot frame counters copied into each Swarm's frame in paintStage; for the three pools
	 * they run 1, 0, 1, 0 and for the specials 1, 2, 0.
	 */
	private byte[] leftFrames;
	private byte[] rightFrames;
	private byte[] topFrames;
	private byte[] specialFrames;
	
    /**
     * True from the step a slot is released in a wave until it dies or leaves the screen; a pool's
     * spawn timer counts only while all four of its flags are false.
     */
    private boolean[] leftActive;
    private boolean[] rightActive;
    private boolean[] topActive;
    
    /**
     * Four particle systems placed around specialSprites[1]; drawEffects drives them,
     * checkPlayerHits lets them hurt the hero and checkShieldHits tests them against hero bullets.
     */
    private ParticleSystem[] effects;
    // initial health per enemy type
    private int leftHealth  = 160;
    private int rightHealth = 200;
    private int topHealth   = 200;
    private int bossHealth  = 400;
    /**
     * The four values above are written back at each release, but this one is applied only once,
     * in loadAssets, so a special keeps whatever health it has left.
     */
    private int specialHealth = 900;
    /**
     * Public, and null until loadAssets runs.
     */
    public MusicPlayer musicPlayer;
    // closing blinds and scrolling background positions
    private int blindTop    = (GameUtil.screenHeight / 2);
    private int blindBottom = (GameUtil.screenHeight / 2);
    /**
     * Two copies of backgroundImage are stacked 320 pixels apart; drawScrolling moves both and
     * wraps whichever one reaches 320.
     */
    private int scrollY1    = 0;
    private int scrollY2    = -320;
    
    /**
     * Left wave state: the timer counts idle calls toward 120, the step counts calls since the
     * wave began, the type (0 or 1) picks direction, and the active flag stays true until the last
     * slot is released.
     */
    private int leftSpawnTimer;
  	private int leftWaveStep;
	private int leftWaveType;
	private boolean leftWaveActive;
	
	/**
	 * The right and top waves use the same scheme with thresholds of 200 and 370 calls, and have
	 * no type.
	 */
	private int rightSpawnTimer;
	private int rightWaveStep;
	private boolean rightWaveActive;
	
	private int topSpawnTimer;
	private int topWaveStep;
	private boolean topWaveActive;
	
	/**
	 * Call counters: bossShotTimer wraps every 30 calls, while the two special timers only count
	 * up, so each special is triggered once, at call 600 or call 900.
	 */
	private int bossShotTimer;
	private int special0Timer;
	private int special1Timer;
	
	/**
	 * Runs from 0 to 150 once, then from 50 to 150 over and over; drawEffects uses it to gate the
	 * particle phase.
	 */
	private int effectTimer;
	/**
	 * Both advance only while game.timer is at or below 0, and paintStage resets them when
	 * deathTimer reaches 120.
	 */
	private int deathTimer;
	/**
	 * Grows by one per frame once the countdown passes 40, capped at 20; it sets how many pixels
	 * the hero is lifted each frame.
	 */
	private int shakeAmount;
	private int deathFrames;
	
	/**
	 * Counts down during the end countdown, with a floor of 40, and is set back to 100 when the
	 * countdown finishes.
	 */
	private int shakeOffset = 100;
	
	/**
	 * Cleared when the end countdown completes; nothing in this class sets it back to true.
	 */
	boolean levelActive = true;
	/**
	 * True only on the paintStage call where deathFrames equals 20, and false on every other call.
	 */
	boolean gameOverShown;
	
    /**
     * Only stores references and sets the hero's life; pools, images, effects and music stay null
     * until loadAssets is called.
     */
    public StageScene(Unit[] tracks, GameScreen game) {
        this.tracks = tracks;
        this.game   = game;
        this.random = new Random(); 
        // The hero's life starts as a copy of maxLife. checkPlayerHits subtracts 3 from life for
        // each hit, treating it as remaining energy.
        game.hero.life = game.hero.maxLife;
    }
    
    
    /**
     * Two modes. While bossAlive is false this plays the intro: it scrolls, counts entryFrames to
     * 170, then lifts the hero until chatTimer reaches 0 and the stage begins. Otherwise it draws
     * all groups and runs the death countdown.
     */
    final void paintStage(Graphics graphics) { 
		// The intro path returns early, so no enemies, explosions, shield or HUD are drawn until
		// game.bossAlive turns true.
		if (!game.bossAlive) { 
		    // map
			drawScrolling(graphics, 3);
			// entryFrames counts intro frames; nothing lifts the hero until it passes 170.
			game.entryFrames++;
			
			if (game.entryFrames > 170) {
			    // Past frame 170, chatTimer drops by one each frame and the hero is painted
			    // chatTimer times, one pixel higher each time, which leaves a trail. If chatTimer
			    // falls to 12, for example, 12 copies are painted and the hero rises 12 pixels, so
			    // the climb slows as the counter nears 0.
			    game.chatTimer--;
			    
			    for (int i = 0; i < game.chatTimer; i++) {
			        game.hero.paint(graphics);
			        game.hero.translate(0, -1);
			    }
			}
			
			// When the intro ends, held keys, entryFrames and stage flags are cleared. The blinds are
			// rearmed to mid-screen only once they have fully opened (top at or past 0, bottom at or
			// past screen height).
			if (game.chatTimer == 0) {
			    // With bossAlive true, the next paintStage call takes the stage path.
			    game.bossAlive   = true;
			    game.heroAlive   = true;
			    
			    for (int i = 0; i < game.heldKeys.length; i++) {
					game.heldKeys[i] = 0;
				}
				
			    // entryFrames is zeroed so the intro count starts fresh the next time bossAlive is
			    // cleared.
			    game.entryFrames       = 0;
			    game.stageStarted = false;
			    game.stageDone	  = false;
			    
			    if (blindTop <= 0 && blindBottom >= GameUtil.screenHeight) {
			        blindTop    = (GameUtil.screenHeight / 2);
			        blindBottom = (GameUtil.screenHeight / 2);
			    }
			}
			
			// Each bar is drawn with the old value of its blind and then moved one pixel. With a
			// screenHeight of 320, the top bar starts 160 high and the bottom bar starts at y 160,
			// and both open a pixel per frame. After 160 frames the top bar's height is zero or
			// negative, and fillRect draws nothing for that.
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, GameUtil.screenWidth, blindTop--);
			graphics.fillRect(0, blindBottom++, GameUtil.screenWidth, (GameUtil.screenHeight / 2));
			return;
		}
		
		// On the stage path the scroll step comes from game.scrollSpeed instead of the fixed 3
		// used in the intro.
		drawScrolling(graphics, game.scrollSpeed);
		
		// map objects
		for (int i = 0; i < leftEnemies.length; i++) {
			// Paint first, then step the counter, so a hit frame of 2 written by the bullet checks
			// is drawn once and then overwritten. The counter goes to 1, then to 2, which is reset
			// to 0, so live frames alternate between 1 and 0.
			if (leftEnemies[i].visible) {
			    leftEnemies[i].paint(graphics);
			    
			    leftEnemies[i].frame = ++leftFrames[i]; // Animate
			    
			    if (leftEnemies[i].frame == 2) {
			        leftEnemies[i].frame = leftFrames[i] = 0;
			    }
			}
		}
		
		for (int i = 0; i < rightEnemies.length; i++) {
			if (rightEnemies[i].visible) {
			    rightEnemies[i].paint(graphics);
			    
			    rightEnemies[i].frame = ++rightFrames[i]; // Animate
			    
			    if (rightEnemies[i].frame == 2) {
			        rightEnemies[i].frame = rightFrames[i] = 0;
			    }
			}
		}
		
		for (int i = 0; i < topEnemies.length; i++) {
			if (topEnemies[i].visible) {
			    topEnemies[i].paint(graphics);
			    
			    topEnemies[i].frame = ++topFrames[i]; // Animate
			    
			    if (topEnemies[i].frame == 2) {
			        topEnemies[i].frame = topFrames[i] = 0;
			    }
			}
		}
		
		// The boss is reset to frame 0 after every paint, so the frame 1 set on a hit shows for
		// exactly one paint.
		if (boss.visible) {
		    boss.paint(graphics);
		    
		    boss.frame = 0;
		}
		
		for (int i = 0; i < specialSprites.length; i++) {
		    if (specialSprites[i].visible) {
		        specialSprites[i].paint(graphics);
		        
		        // Specials cycle 1, 2, 0 and wrap on 3, the frame the hit checks write; because
		        // the counter is separate from the frame, a hit frame shows once and the cycle
		        // then resumes where it was.
		        specialSprites[i].frame  = ++specialFrames[i]; // Animate
		        
		        if (specialSprites[i].frame == 3) {
		            specialSprites[i].frame = specialFrames[i] = 0;
		        }
		    }
		}
		
		// A game.timer of 0 or below starts the end countdown; these flags are cleared on every
		// frame of it, not only the first.
		if (game.timer <= 0) {
		    deathTimer++;
		    deathFrames++;
		    game.heroAlive = false;
		    game.stageStarted = false;
		}
		
		if (deathFrames == 20) {
		    gameOverShown = true;
		} else {
		    gameOverShown = false;
		}
		
		// At 120 frames the countdown resets its own state and clears bossAlive, so the next call
		// takes the intro path again. This runs before the shake check, so the final frame does
		// not lift the hero.
		if (deathTimer == 120) {
		    deathTimer      = 0;
		    deathFrames     = 0;
		    shakeOffset     = 100;
		    shakeAmount     = 0;
		    levelActive     = false;
		    game.bossAlive = false;
		}
		
		// From countdown frame 41, the hero is painted shakeAmount times and moves up a pixel each
		// time. At frame 45, shakeAmount is 5, so the hero climbs 5 pixels that frame; from frame
		// 60 on it climbs 20 per frame.
		if (deathTimer > 40) {
		    shakeAmount++;
		    
		    if (shakeAmount   > 20) {
		        shakeAmount   = 20;
		    }
		    for (int i = 0; i < shakeAmount; i++) {
		        shakeOffset--;
		        
		        if (shakeOffset < 40) {
		            shakeOffset = 40;
		        }
		        
		        game.hero.paint(graphics);
		        game.hero.setPosition(game.hero.x, game.hero.y - 1);
		    }
		}
		// Drawing order sets the layering: game's enemies and lasers go first, then the hero, the
		// shield, the blink effect and the HUD, which ends up above everything.
		game.paintEnemies(graphics);
		game.paintLasers(graphics);
		game.hero.paint(graphics);
		
		// The shield is drawn only while game holds one, and it advances one animation frame per
		// paint.
		if (game.shieldSprite != null) {
		    game.shieldSprite.paint(graphics);
		    
		    game.shieldSprite.visible = true;
		    
		    game.shieldSprite.nextFrame();
		}
		
		game.updateHeroBlink(10, graphics);
		game.paintHud(graphics);
	 
    }

    // Load enemy bullets/objects and init effect bullets by stage
    
    final void loadAssets() {
        // Must run before paintStage, updateMovement and every spawn or hit method, since they all
        // dereference the arrays and images created here.
        backgroundImage = GameUtil.loadImage("/map/back2.png");
        
        // load enemy sprites
        npc1Image = GameUtil.loadImage("/three/npc1.png");
        npc3Image = GameUtil.loadImage("/three/npc3.png");
        npc2Image = GameUtil.loadImage("/three/npc2.png");
        npc4Image = GameUtil.loadImage("/three/npc4.png");

        // Left pool: 8 by 8 frames and a spawn index of 2, which updateMovement uses as the left
        // enemies' speed in pixels per call.
        leftEnemies = new Swarm[4];
    	leftFrames  = new byte[leftEnemies.length];
    	leftActive  = new boolean[4];
				
		for (int i = 0; i < leftEnemies.length; i++) {
			leftEnemies[i] = new Swarm(npc1Image, 8, 8);
			
			leftEnemies[i].visible  = false;
			
			// Orb pools are built with first argument 1 for left enemies, 2 for the right, top and
			// boss pools, and 30 for the specials, all sharing tracks[0].
			leftEnemies[i].initOrbs(1, tracks[0], 4);
			
			leftEnemies[i].setSpawnIndex(2);
		}
		
		// Right and top pools share npc3Image and 22 by 22 frames; updateMovement moves them with
		// fixed steps, not with their spawn index.
		rightEnemies  = new Swarm[4];
		
		for (int i = 0; i < rightEnemies.length; i++) {
	    	rightFrames = new byte[4];
	    	rightActive = new boolean[4];
		    rightEnemies[i] = new Swarm(npc3Image, 22, 22);
			
			rightEnemies[i].visible = false;
			
			rightEnemies[i].initOrbs(2, tracks[0], 4);
			
			rightEnemies[i].setSpawnIndex(3);
		}
		
		topEnemies   = new Swarm[4];
		
		for (int i = 0; i < topEnemies.length; i++) {
	    	topFrames = new byte[4];
	    	topActive = new boolean[4];
		    topEnemies[i] = new Swarm(npc3Image, 22, 22);
			
			topEnemies[i].visible = false;
			
			topEnemies[i].initOrbs(2, tracks[0], 4);
			
			topEnemies[i].setSpawnIndex(3);
		}
				
		// The boss gets no health here; spawnBossShot sets it to bossHealth each time it enters.
		boss = new Swarm(npc2Image, 22, 22);
		
		boss.visible  = false;
		
		boss.initOrbs(2, tracks[0], 4);
		
		boss.setSpawnIndex(3);
		
		// Both specials get an orb pool and a shot pool. drawSprites and handleCollisions drive
		// orbs only on index 0 and shots only on index 1.
		specialSprites = new Swarm[2];
		
		for (int i = 0; i < specialSprites.length; i++) {
	    	specialFrames = new byte[2];
		    specialSprites[i] = new Swarm(npc4Image, 47, 47);
			
			specialSprites[i].visible = false;
			
			specialSprites[i].initOrbs(30, tracks[0], 4);
			
			specialSprites[i].initShots(24, tracks[0], 4);
			
			specialSprites[i].setSpawnIndex(3);
			
			specialSprites[i].health = specialHealth;
		}
		
		 // Init effect bullets by stage
	    effects = new ParticleSystem[4];
	    
		// All four particle systems are built from game.bullet1Image, with 10 as the second
		// argument.
		for (int i = 0; i < effects.length; i++) {
		    effects[i] = new ParticleSystem(game.bullet1Image, 10);
		}
		
		musicPlayer = new MusicPlayer();
        musicPlayer.loadTrack("/music/0.mid"); 
        musicPlayer.setLoopCount(-1); 
    }
    
    /** Draw scrolling image background */
    private void drawScrolling(Graphics graphics, int step) {
        // Both copies are drawn at their current positions before moving, so the step shows on the
        // next frame.
        graphics.drawImage(backgroundImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(backgroundImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);
        scrollY1 += step;
        scrollY2 += step;
        
        // if a background View is whole off screen then move the image to the top
        if (scrollY1 >= 320) {
            scrollY1 = scrollY2 - 320;
            graphics.drawImage(backgroundImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
        } else if (scrollY2 >= 320) {
            scrollY2 = scrollY1 - 320;
            graphics.drawImage(backgroundImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Moves every visible enemy one step, then retires those off screen and clears their active
     * flags so the spawn timers can resume. Movement and retirement run in separate loops, so each
     * enemy is tested at its new position in the same call.
     */
    final void updateMovement() {
        for (int i = 0; i < leftEnemies.length; i++) {
			if (leftEnemies[i].visible) {
			    // The fire timer holds the direction chosen at spawn. Left enemies fall at their
			    // spawn-index speed until y reaches 130, then slide sideways; from y -8 at speed 2
			    // the fall takes 69 calls.
			    switch(leftEnemies[i].getFireTimer()) {
                    case 0: // left  -> right
                    	if (leftEnemies[i].y < 130) {
                    		leftEnemies[i].translate(0, leftEnemies[i].getSpawnIndex());
                    	} else {leftEnemies[i].translate(leftEnemies[i].getSpawnIndex(), 0);}
                        break;
                    case 1: // right -> left
                    	if (leftEnemies[i].y < 130) {
                    		leftEnemies[i].translate(0, leftEnemies[i].getSpawnIndex());
                    	} else {leftEnemies[i].translate(-leftEnemies[i].getSpawnIndex(), 0);}
                        break;
			    }
			}
		}
		
		// A right-mover retires once x passes screenWidth, and a left-mover once x drops below 0.
		for (int i = 0; i < leftEnemies.length; i++) {
		    if (leftEnemies[i].visible) {
			    switch(leftEnemies[i].getFireTimer()) {
                    case 0: // left  -> right
                        if (leftEnemies[i].x > GameUtil.screenWidth) {
                        	leftEnemies[i].visible = false;
                        	leftActive[i] = false;
                        }
                        
                        break;
                    case 1: // right -> left
                        if (leftEnemies[i].x < 0) {
                        	leftEnemies[i].visible = false;
                        	leftActive[i] = false;
                        }
                        
                        break;
                }
			}
		}

		// The wave flag also drops when all four slots are inactive. This ends a wave early if
		// every slot released so far has died or left before the next release step.
		if (!leftActive[0] && !leftActive[1] && !leftActive[2] && !leftActive[3]) {
			leftWaveActive = false;
		}
         
        // Right enemies enter at the right edge and slide left one pixel per call until x is 80,
        // then fall two pixels per call. If screenWidth were 176, the slide would take 96 calls.
        for (int i = 0; i < rightEnemies.length; i++) {
		    if (rightEnemies[i].visible) {
			    if (rightEnemies[i].x > 80) {
			    	rightEnemies[i].translate(-1, 0);
			    } else {
			    	rightEnemies[i].translate(0, 2);
			    }
		    }
		}
		
		// Retired once the sprite's top edge passes the bottom of the screen.
		for (int i = 0; i < rightEnemies.length; i++) {
			if (rightEnemies[i].visible) {
			    if (rightEnemies[i].y > GameUtil.screenHeight) {
			    	rightEnemies[i].visible = false; // out of bottom screen
			    	rightActive[i] = false;
			    }
			}
		}
		
		if (!rightActive[0] && !rightActive[1] && !rightActive[2] && !rightActive[3]) {
			rightWaveActive = false;
		}
		
		// wave enemy 3
		for (int i = 0; i < topEnemies.length; i++) {
            // Top enemies start at x -22 and move right one pixel per call until x is 80, which
            // takes 102 calls. They then climb two pixels per call while still drifting right, and
            // from y 100 they pass -22 after 62 more calls.
            if (topEnemies[i].visible) {
    		    if (topEnemies[i].x < 80) {
                    topEnemies[i].translate(1, 0); 
                } else {topEnemies[i].translate(1, -2);}
            }
        }
        
        for (int i = 0; i < topEnemies.length; i++) {
            if (topEnemies[i].visible) {
                if (topEnemies[i].y < -22) {
                	topEnemies[i].visible = false; // out of top screen
                	topActive[i] = false;
                }
            }
        }
        
        if (!topActive[0] && !topActive[1] && !topActive[2] && !topActive[3]) {
    		topWaveActive = false;
    	}
		
		// The boss falls two pixels per call until y reaches 150, then follows the route in its
		// fire timer: 0 left and down, 1 right, 2 left, 3 right and down. From y -22 the fall
		// takes 86 calls.
		if (boss.visible) {
		    switch(boss.getFireTimer()) {
				case 0:
				    if (boss.y < 150) {
				    	boss.translate(0, 2); // move down
				    } else {
				        boss.translate(-2, 1); // move left and down
				    }
				    break;
				case 1:
				    if (boss.y < 150) {
				    	boss.translate(0, 2); // move down
				    } else {
				        boss.translate(2, 0); // move right
				    }
				    break;
				case 2:
				    if (boss.y < 150) {
				    	boss.translate(0, 2); // move down
				    } else {
				        boss.translate(-2, 0); // move left
				    }
				    break;
				case 3:
				    if (boss.y < 150) {
				    	boss.translate(0, 2); // move down
				    } else {
				        boss.translate(2, 1); // move right and down
				    }
				    break;
		    }
		}
		
		// Even routes retire past x -22 and odd routes past screenWidth, matching their horizontal
		// direction. The boss has no active flag, so spawnBossShot can send it back in on its next
		// 30-call tick.
		if (boss.visible) {
		    switch(boss.getFireTimer()) {
				case 0: // moving left
				    if (boss.x < -22) {
				    	boss.visible = false;
				    	boss.frame = 0;
				    }
				    break;
				case 1: // moving right
				    if (boss.x > GameUtil.screenWidth) {
				    	boss.visible = false; 
				    	boss.frame = 0;
				    }
				    break;
		    	case 2: // moving left
				    if (boss.x < -22) {
				    	boss.visible = false;
				    	boss.frame = 0;
				    }
				    break;
				case 3: // moving right
				    if (boss.x > GameUtil.screenWidth) {
				    	boss.visible = false; 
				    	boss.frame = 0;
				    }
				    break;
		    }
		}
		
		// Special 0 descends two pixels per call to y 80, which takes 60 calls from -40. It drifts
		// left two pixels per call only while special 1 is visible; without special 1 it hovers in
		// place.
		if (specialSprites[0].visible) {
        	if (specialSprites[0].y < 80) {
	    		specialSprites[0].translate(0, 2); // move down
	    	}
	    	if (specialSprites[1].visible) {
        	    specialSprites[0].translate(-2, 0); // move left
        	}
    	} 
    	
    	// Retired once x drops below -32.
    	if (specialSprites[0].visible) {
            if (specialSprites[0].x < -32) {
	            specialSprites[0].visible = false;
	        }
        }
        
        // Special 1 descends two pixels per call to y 100 and then holds still; the y > 208 check
        // below is its only retirement test.
        if (specialSprites[1].visible) {
            if (specialSprites[1].y < 100) {
	            specialSprites[1].translate(0, 2); // move down
	        }
        }
        
        if (specialSprites[1].visible) {
            if (specialSprites[1].y > 208) {
	            specialSprites[1].visible = false;
	        }
        }
        
        // Special 1's death sets game.timer to -1, which starts paintStage's end countdown. Its
        // health is never restored here, so the check sets -1 again on every later call.
        if (specialSprites[1].health <= 0) {
            game.timer = -1;
        }
    }
    
    /**
     * One call of the left wave schedule: it counts idle calls, starts a wave at 120, then
     * releases one slot every 12 calls.
     */
    final void spawnLeftWave(int tick) {
    	// The idle count advances only when no wave is running and all slots are retired, so the
    	// next wave starts 120 calls after the last enemy of the previous one is gone.
    	if (!leftWaveActive) {
    		if (!leftActive[0] && !leftActive[1] && !leftActive[2] && !leftActive[3]) {
				leftSpawnTimer++;
			}
    	}
										
		if (leftSpawnTimer == 120) {
			leftSpawnTimer   = 0;
			leftWaveActive   = true;
			// nextInt() % 2 gives -1, 0 or 1, and abs folds it to 0 or 1. Type 0 spawns at x 60
			// heading right, type 1 at x 170 heading left.
			leftWaveType     = FixedMath.abs(random.nextInt() % 2);
			leftWaveStep     = 0;
		}
		
		if (leftWaveActive) {
			// Slots are released at steps 0, 12, 24 and 36. The last case falls through to
			// default, which only breaks, and it also closes the wave.
			switch(leftWaveStep) {
        		case 0:	leftActive[0] = true; break;
        		case 12:	leftActive[1] = true; break;
        		case 24:	leftActive[2] = true; break;
        		case 36:				
	                leftActive[3] = true;
	
	                leftWaveActive = false;
        		default: break;
    		}
				
			leftWaveStep++;
			
			// The flag is read only on entry, so the slot released at step 36 still spawns in this
			// same call. A slot spawns once, on the call where it is active but not yet visible,
			// and its health, direction and position are reset each time.
			for (int j = 0; j < leftEnemies.length; j++) {
				if (!leftEnemies[j].visible && leftActive[j]) {
					leftEnemies[j].visible = true;
					
					switch(leftWaveType) {
				    	case 0:
				    		leftEnemies[j].setFireTimer(0);
				    		leftEnemies[j].health = leftHealth;
							leftEnemies[j].setPosition(60, -8);
				    	break;
				    	case 1:
				    		leftEnemies[j].setFireTimer(1);
				    		leftEnemies[j].health = leftHealth;
							leftEnemies[j].setPosition(170, -8);
				    	break;
					}
				}
			}
		}
    }
    
    /**
     * Same schedule as the left wave, with a 200-call idle wait and one release every 30 calls, at
     * steps 0, 30, 60 and 90.
     */
    final void spawnRightWave(int tick) {	
        if (!rightWaveActive) {
        	if (!rightActive[0] && !rightActive[1] && !rightActive[2] && !rightActive[3]) {
				rightSpawnTimer++;
			}
        }
										
		if (rightSpawnTimer == 200) {
			rightSpawnTimer   = 0;
			rightWaveActive   = true;
			rightWaveStep     = 0;
		}
		
		if (rightWaveActive) {
			switch(rightWaveStep) {
        		case 0:	    rightActive[0] = true; break;
        		case 30:	rightActive[1] = true; break;
        		case 60:	rightActive[2] = true; break;
        		case 90:
		    	    rightActive[3] = true;
                    rightWaveActive = false;
                default: break;
    		} 
					
			// Steps between the listed cases hit default and release nothing; the step keeps
			// counting through them.
			rightWaveStep++;
			
            for (int j = 0; j < rightEnemies.length; j++) {
				if (!rightEnemies[j].visible && rightActive[j]) {
					rightEnemies[j].visible = true;
					
					rightEnemies[j].health = rightHealth;
					
					// Right enemies enter at the right edge, y 100, with full rightHealth.
					rightEnemies[j].setPosition(GameUtil.screenWidth, 100);
				}
			}
		}
    }
    
    /**
     * Same schedule again, with a 370-call wait; slots enter off the left edge at x -22, y 100.
     */
    final void spawnTopWave(int tick) {	
        if (!topWaveActive) {
        	if (!topActive[0] && !topActive[1] && !topActive[2] && !topActive[3]) {
				topSpawnTimer++;
			}
        }
										
		if (topSpawnTimer == 370) {
			topSpawnTimer   = 0;
			topWaveActive   = true;
			topWaveStep     = 0;
		}
		
		if (topWaveActive) {
			switch(topWaveStep) {
        		case 0:	    topActive[0] = true; break;
        		case 30:	topActive[1] = true; break;
        		case 60:	topActive[2] = true; break;
        		case 90:
		    	    topActive[3] = true;
                    topWaveActive = false;
                default: break;
    		} 
					
			topWaveStep++;
			
            for (int j = 0; j < topEnemies.length; j++) {
				if (!topEnemies[j].visible && topActive[j]) {
					topEnemies[j].visible = true;
					
					topEnemies[j].health = topHealth;
					
					topEnemies[j].setPosition(-22, 100);
				}
			}
		}
    }
    
    /**
     * Every 30th call, and only if the boss is hidden, one of four routes is picked at random, so
     * the boss returns within 30 calls of being killed or leaving the screen.
     */
    final void spawnBossShot(int tick) {
        bossShotTimer++;
        
        if (bossShotTimer == 30) {
            bossShotTimer = 0;
            
            if (!boss.visible) {
	            // Math.abs of nextInt() % 4 gives 0 to 3. Routes 0 and 2 enter at x 60 and routes
	            // 1 and 3 at x 100, all at y -22 with health reset to bossHealth.
	            switch(Math.abs(random.nextInt() % 4)) {
			    	case 0:
			    		boss.setFireTimer(0);
			    		boss.visible = true;
			    		boss.setPosition(60, -22);
			    		boss.health = bossHealth;
			    	break;
			    	case 1:
			    		boss.setFireTimer(1);
			    		boss.visible = true;
			    		boss.setPosition(100, -22);
			    		boss.health = bossHealth;
			    	break;
			    	case 2:
			    		boss.setFireTimer(2);
			    		boss.visible = true;
			    		boss.setPosition(60, -22);
			    		boss.health = bossHealth;
			    	break;
			    	case 3:
			    		boss.setFireTimer(3);
			    		boss.visible = true;
			    		boss.setPosition(100, -22);
			    		boss.health = bossHealth;
			    	break;
			    }  
            }
        }
    }
    
    /**
     * One-shot trigger: special0Timer equals 600 on a single call, so special 0 appears once at
     * (90, -40) with the health left from loadAssets.
     */
    final void scheduleSpecial0(int tick) {
        special0Timer++;
    	
        if (special0Timer == 600) {
    	    if (!specialSprites[0].visible) {
				specialSprites[0].visible = true;
			}
						
			specialSprites[0].setPosition(90, -40);
        }
    }
	
	final void scheduleSpecial1(int tick) {
	    special1Timer++;
	    
    	// Same one-shot rule at 900 calls for the second special. Its health was set to
    	// specialHealth (900) in loadAssets.
    	if (special1Timer == 900) {
    		specialSprites[1].visible = true;
						
			// From (80, -40), updateMovement brings it to its resting y of 100 in 70 calls.
			specialSprites[1].setPosition(80, -40);
    	}
	}
	
	/**
	 * Runs only while game.timer is positive. The orb pools of every enemy slot and the boss are
	 * moved, drawn and culled whether the source is visible or not, so orbs already fired keep
	 * flying after their source dies.
	 */
	public final void drawSprites(Graphics graphics) { 
       if (game.timer > 0) {
	       for (int i = 0; i < leftEnemies.length; i++) {
	          	leftEnemies[i].moveOrbs(5);
	          	
	          	leftEnemies[i].drawOrbs(graphics);
	          	
	          	leftEnemies[i].cullOrbs();
	       }
	       
	       for (int i = 0; i < rightEnemies.length; i++) {
	          	rightEnemies[i].moveOrbs(5);
	          	
	          	rightEnemies[i].drawOrbs(graphics);
	          	
	          	rightEnemies[i].cullOrbs();
	       }
	       
	       for (int i = 0; i < topEnemies.length; i++) {
	          	topEnemies[i].moveOrbs(5);
	          	
	          	topEnemies[i].drawOrbs(graphics);
	          	
	          	topEnemies[i].cullOrbs();
	       }
	       
	       boss.moveOrbs(5);
	          	
	       boss.drawOrbs(graphics);
	          	
	       boss.cullOrbs();
	       
	       // Special 0 advances its orbs with growOrbs and special 1 its shots with growShots;
	       // each is followed by draw and cull in the same order as the other pools.
	       specialSprites[0].growOrbs(3);
		           	
		   specialSprites[0].drawOrbs(graphics);
		           	
		   specialSprites[0].cullOrbs();
	       
	       specialSprites[1].growShots(1, 3);
		           	
		   specialSprites[1].drawShots(graphics);
		           	
		   specialSprites[1].cullShots();
	    }
	 }
	 
	/**
	 * Runs only while game.timer is positive. The overlaps test with 400, 400 and the hero runs
	 * before the visibility test, so hidden sources are tested but never fire. Pools call homeOrbs
	 * with the hero and 15, and the boss with 8.
	 */
	public final void handleCollisions() {  
        if (game.timer > 0) {
        	// left enemy1 source
			for (int i = 0; i < leftEnemies.length; i++) {
	          	if (leftEnemies[i].overlaps(400, 400, game.hero)) {
				    if (leftEnemies[i].visible) {
				        leftEnemies[i].homeOrbs(game.hero, 15);
				    }
				}
	       	}
	       	// right enemy2 source
	       	for (int i = 0; i < rightEnemies.length; i++) {
	          	if (rightEnemies[i].overlaps(400, 400, game.hero)) {
				    if (rightEnemies[i].visible) {
				        rightEnemies[i].homeOrbs(game.hero, 15);
				    }
				}
	       	}
	       	// top enemy3 source
	       	for (int i = 0; i < topEnemies.length; i++) {
	          	if (topEnemies[i].overlaps(400, 400, game.hero)) {
				    if (topEnemies[i].visible) {
				        topEnemies[i].homeOrbs(game.hero, 15);
				    }
				}
	       	}
	       	
	       	if (boss.overlaps(400, 400, game.hero)) {
			    if (boss.visible) {
			        boss.homeOrbs(game.hero, 8);
			    }
			}
			
			// Special 0 calls launchOrbs and special 1 calls updateShots, both with fixed
			// arguments and not the hero.
			if (specialSprites[0].overlaps(400, 400, game.hero)) {
			    if (specialSprites[0].visible) {
			        specialSprites[0].launchOrbs(70, 0, 12, 0, 0);
			    }
			}
			
			if (specialSprites[1].overlaps(400, 400, game.hero)) {
			    if (specialSprites[1].visible) {
			        specialSprites[1].updateShots(0, 15, 10, 15, 100);
			    }
			}
	    }
    }
  
    // Draw particle effects around the second special sprite
  	public final void drawEffects(Graphics graphics) {
	  	// The count advances on every call, even while special 1 is hidden. The first 90 calls are
	  	// idle. After that, each cycle resets the systems at 90, draws for the values 91 to 150
	  	// (60 calls), jumps back to 50 and idles for 40 calls.
	  	effectTimer++;
	  	
	  	if (specialSprites[1].visible) {
		  	if (effectTimer == 90) {
		        for (int i = 0; i < effects.length; i++) {
		            effects[i].reset();
		        }
	        }
        
		     // Particle effects attached to the second special sprite
	        if (effectTimer > 90) {
	          	// Each system draws its previous state first, then gets a new origin, emits with
	          	// its own first argument i * 90 (0, 90, 180, 270), moves by 2 and drops particles
	          	// that are off screen.
	          	for (int i = 0; i < effects.length; i++) {
	            	effects[i].drawParticles(graphics);
	            
					// The origin is the frame centre, raised by 10: the vertical origin is
					// y + frameHeight / 2 - 10. For example, y = 100 with a frame 40 high gives
					// an origin at 110.
					effects[i].setOrigin(specialSprites[1].x + (specialSprites[1].frameWidth / 2), specialSprites[1].y + (specialSprites[1].frameHeight / 2) - 10);
					
		            effects[i].emit(i * 90, 20, 1);
		            
		            effects[i].moveParticles(2);
		            
		            effects[i].removeOffscreen(); 
	        	}
	        }
      	}
        
        // The wrap runs even while special 1 is hidden, so the cycle keeps time either way.
        if (effectTimer == 150) {
            effectTimer = 50;
        }
  	}
  
	/** Check if players is hit by enemies and its bullets */
	public final void checkPlayerHits() {
		// Particle damage applies only while special 1 still has health; after that the effects
		// cannot hurt the hero even if they are still drawn.
		if (specialSprites[1].health > 0) {
	    for (int j = 0; j < effects.length; j++) {
	         effects[j].damagePlayer(game.hero);
	        }
	    }
	    // when an enemy touches the player
	    // check enemy1 source orbs
	    for (int i = 0; i < leftEnemies.length; i++) {
	        // An orb that collides while visible is hidden, so it hits only once. The hero loses 3
	        // life only while life is positive, so life can end as low as -2 (from 1). Every hit
	        // also sets enabled to true and level to 0, which sends handleBulletHits back to its
	        // two-array case.
	        for (int j = 0; j < leftEnemies[i].getOrbCount(); j++) {
	          	if (leftEnemies[i].getOrb(j).collidesWithPlayer(game.hero)) {
	          	    if (leftEnemies[i].getOrb(j).visible) {
	          	        leftEnemies[i].getOrb(j).visible = false;
						// player lose energy
						if (game.hero.life > 0) {
						    game.hero.life -= 3;
						}
						game.hero.enabled = true;
						game.hero.level = 0;
	         		}
	       		}
	        }
        }
        
        // when an enemy touches the player
	    // check enemy2 source
	    for (int i = 0; i < rightEnemies.length; i++) {
	        for (int j = 0; j < rightEnemies[i].getOrbCount(); j++) {
	          	if (rightEnemies[i].getOrb(j).collidesWithPlayer(game.hero)) {
	          	    if (rightEnemies[i].getOrb(j).visible) {
	          	        rightEnemies[i].getOrb(j).visible = false;
						// player lose energy
						if (game.hero.life > 0) {
						    game.hero.life -= 3;
						}
						game.hero.enabled = true;
						game.hero.level = 0;
	         		}
	       		}
	        }
        }
         
         // when an enemy touches the player
	     // check enemy3 source
	     for (int i = 0; i < topEnemies.length; i++) {
	        for (int j = 0; j < topEnemies[i].getOrbCount(); j++) {
	          	if (topEnemies[i].getOrb(j).collidesWithPlayer(game.hero)) {
	          	    if (topEnemies[i].getOrb(j).visible) {
	          	        topEnemies[i].getOrb(j).visible = false;
						// player lose energy
						if (game.hero.life > 0) {
						    game.hero.life -= 3;
						}
						game.hero.enabled = true;
						game.hero.level = 0;
	         		}
	       		}
	        }
        }
         
        // Check main boss weapons
	    for (int j = 0; j < boss.getOrbCount(); j++) {
	        if (boss.getOrb(j).collidesWithPlayer(game.hero)) {
	            if (boss.getOrb(j).visible) {
	                boss.getOrb(j).visible = false;
					// player lose energy
					if (game.hero.life > 0) {
					    game.hero.life -= 3;
					}
					game.hero.enabled = true;
					game.hero.level = 0;
	         	}
	       	}
	    }
       	
        // Special 0's orbs hurt the hero the same way; special 1 adds its shots below instead of
        // orbs.
        for (int j = 0; j < specialSprites[0].getOrbCount(); j++) {
	        if (specialSprites[0].getOrb(j).collidesWithPlayer(game.hero)) {
	            if (specialSprites[0].getOrb(j).visible) {
	                specialSprites[0].getOrb(j).visible = false;
					// player lose energy
					if (game.hero.life > 0) {
					    game.hero.life -= 3;
					}
					game.hero.enabled = true;
					game.hero.level = 0;
	         	}
	       	}
	    }
        
        // Only special 1's shots are tested here, matching drawSprites, which advances shots only
        // on index 1.
        for (int j = 0; j < specialSprites[1].getShotCount(); j++) {
	        if (specialSprites[1].getShot(j).collidesWithPlayer(game.hero)) {
	            if (specialSprites[1].getShot(j).visible) {
	                specialSprites[1].getShot(j).visible = false;
					// player lose energy
					if (game.hero.life > 0) {
					    game.hero.life -= 3;
					}
					game.hero.enabled = true;
					game.hero.level = 0;
	         	}
	       	}
	    } 
   }

    /** Check if hero bullets are hit by enemies */
	public final void handleBulletHits() {
		// hero.level picks how many of game's bullet arrays are tested: 0 uses enemiesA and
		// enemiesB, 1 adds enemiesC and enemiesD, and 2 adds enemiesE and enemiesF. Any other
		// level tests none. checkPlayerHits drops the level back to 0 on every hit.
		switch(game.hero.level) {
			case 0: // normal attack
				for (int i = 0; i < leftEnemies.length; i++) {
					if (leftEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        // On a hit the enemy takes applyDamage and shows hit frame 2 on its
					        // next paint; the bullet is hidden and given game.playerBullets at the
					        // same index j through attachTarget. Health is not checked here, so a
					        // dead enemy stays visible and keeps taking hits until reapDestroyed
					        // runs.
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
				
				for (int i = 0; i < rightEnemies.length; i++) {
					if (rightEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        if (game.enemiesA[j].collidesWith(rightEnemies[i])) {
					            rightEnemies[i].applyDamage();
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
					            game.enemiesB[j].visible = false;
					            game.enemiesB[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        if (game.enemiesA[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesA[j].visible = false;
					            game.enemiesA[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesB.length; j++) {
					        if (game.enemiesB[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesB[j].visible = false;
					            game.enemiesB[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				// large boss check
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesA.length; i++) {
				        if (game.enemiesA[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesA[i].visible = false;
				            game.enemiesA[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesB.length; i++) {
				        if (game.enemiesB[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesB[i].visible = false;
				            game.enemiesB[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				// Specials use hit frame 3, outside their 0 to 2 animation cycle, so it also shows
				// for one paint.
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        if (game.enemiesA[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesA[j].visible = false;
					            game.enemiesA[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesB.length; j++) {
					        if (game.enemiesB[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesB[j].visible = false;
					            game.enemiesB[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
			break;
			// Level 1 repeats level 0's checks and adds enemiesC and enemiesD for every target
			// group.
			case 1: // attack level 2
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
					            game.enemiesD[j].visible = false;
					            game.enemiesD[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        if (game.enemiesA[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesA[j].visible = false;
					            game.enemiesA[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesB.length; j++) {
					        if (game.enemiesB[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesB[j].visible = false;
					            game.enemiesB[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesC.length; j++) {
					        if (game.enemiesC[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesC[j].visible = false;
					            game.enemiesC[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesD.length; j++) {
					        if (game.enemiesD[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesD[j].visible = false;
					            game.enemiesD[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				// large boss check
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesA.length; i++) {
				        if (game.enemiesA[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesA[i].visible = false;
				            game.enemiesA[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesB.length; i++) {
				        if (game.enemiesB[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesB[i].visible = false;
				            game.enemiesB[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesC.length; i++) {
				        if (game.enemiesC[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesC[i].visible = false;
				            game.enemiesC[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesD.length; i++) {
				        if (game.enemiesD[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesD[i].visible = false;
				            game.enemiesD[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        if (game.enemiesA[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesA[j].visible = false;
					            game.enemiesA[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesB.length; j++) {
					        if (game.enemiesB[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesB[j].visible = false;
					            game.enemiesB[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesC.length; j++) {
					        if (game.enemiesC[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesC[j].visible = false;
					            game.enemiesC[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesD.length; j++) {
					        if (game.enemiesD[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesD[j].visible = false;
					            game.enemiesD[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
			break;
			// Level 2 tests all six arrays, enemiesA through enemiesF, against every target group.
			case 2: // attack level 3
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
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
					            rightEnemies[i].frame = 2;
					            game.enemiesF[j].visible = false;
					            game.enemiesF[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        if (game.enemiesA[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesA[j].visible = false;
					            game.enemiesA[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesB.length; j++) {
					        if (game.enemiesB[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesB[j].visible = false;
					            game.enemiesB[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesC.length; j++) {
					        if (game.enemiesC[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesC[j].visible = false;
					            game.enemiesC[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesD.length; j++) {
					        if (game.enemiesD[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesD[j].visible = false;
					            game.enemiesD[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesE.length; j++) {
					        if (game.enemiesE[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesE[j].visible = false;
					            game.enemiesE[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < topEnemies.length; i++) {
					if (topEnemies[i].visible) {
					    for (int j = 0; j < game.enemiesF.length; j++) {
					        if (game.enemiesF[j].collidesWith(topEnemies[i])) {
					            topEnemies[i].applyDamage();
					            topEnemies[i].frame = 2;
					            game.enemiesF[j].visible = false;
					            game.enemiesF[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				// large boss check
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesA.length; i++) {
				        if (game.enemiesA[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesA[i].visible = false;
				            game.enemiesA[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesB.length; i++) {
				        if (game.enemiesB[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesB[i].visible = false;
				            game.enemiesB[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesC.length; i++) {
				        if (game.enemiesC[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesC[i].visible = false;
				            game.enemiesC[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesD.length; i++) {
				        if (game.enemiesD[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesD[i].visible = false;
				            game.enemiesD[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesE.length; i++) {
				        if (game.enemiesE[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesE[i].visible = false;
				            game.enemiesE[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				if (boss.visible) {
				    for (int i = 0; i < game.enemiesF.length; i++) {
				        if (game.enemiesF[i].collidesWith(boss)) {
				            boss.applyDamage();
				            boss.frame = 1;
				            game.enemiesF[i].visible = false;
				            game.enemiesF[i].attachTarget(game.playerBullets[i]);
				        }
				    }
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesA.length; j++) {
					        if (game.enemiesA[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesA[j].visible = false;
					            game.enemiesA[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesB.length; j++) {
					        if (game.enemiesB[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesB[j].visible = false;
					            game.enemiesB[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesC.length; j++) {
					        if (game.enemiesC[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesC[j].visible = false;
					            game.enemiesC[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesD.length; j++) {
					        if (game.enemiesD[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesD[j].visible = false;
					            game.enemiesD[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesE.length; j++) {
					        if (game.enemiesE[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesE[j].visible = false;
					            game.enemiesE[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
				for (int i = 0; i < specialSprites.length; i++) {
				    if (specialSprites[i].visible) {
					    for (int j = 0; j < game.enemiesF.length; j++) {
					        if (game.enemiesF[j].collidesWith(specialSprites[i])) {
					            specialSprites[i].applyDamage();
					            specialSprites[i].frame = 3;
					            game.enemiesF[j].visible = false;
					            game.enemiesF[j].attachTarget(game.playerBullets[j]);
					        }
					    }
					}
				}
			break;
		}
	}
	
	/**
	 * Hero bullets from game.heroBullets cancel enemy projectiles and damage enemies. Unlike in
	 * handleBulletHits, bullets are never hidden here, so one bullet can clear several orbs and
	 * damages an enemy on every call it keeps touching it.
	 */
	final void checkShieldHits() {
	    // Each particle system is tested against every hero bullet through hitSprite.
	    for (int i = 0; i < effects.length; i++) {
	        for (int j = 0; j < game.heroBullets.length; j++) {
	            effects[i].hitSprite(game.heroBullets[j]);
	        }
	    }
	    // check enemy1 source orbs
	    for (int i = 0; i < leftEnemies.length; i++) {
	        for (int j = 0; j < leftEnemies[i].getOrbCount(); j++) {
	            for (int k = 0; k < game.heroBullets.length; k++) {
				    // frameCollidesWith is tested before visibility, and only a visible orb
				    // changes state, by being hidden.
				    if (leftEnemies[i].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
				        if (leftEnemies[i].getOrb(j).visible) {
				            leftEnemies[i].getOrb(j).visible = false;
				        }
				    }
				}
	        }
        }
        
        // check enemy2 source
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
         
        // check enemy3 source
	    for (int i = 0; i < topEnemies.length; i++) {
	        for (int j = 0; j < topEnemies[i].getOrbCount(); j++) {
	            for (int k = 0; k < game.heroBullets.length; k++) {
				    if (topEnemies[i].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
				        if (topEnemies[i].getOrb(j).visible) {
				            topEnemies[i].getOrb(j).visible = false;
				        }
				    }
				}
	        }
        }
         
        // Check main boss weapons
	    for (int j = 0; j < boss.getOrbCount(); j++) {
	        for (int k = 0; k < game.heroBullets.length; k++) {
				if (boss.getOrb(j).frameCollidesWith(game.heroBullets[k])) {
				    if (boss.getOrb(j).visible) {
				        boss.getOrb(j).visible = false;
				    }
				}
	        }
	    }
       	
        for (int j = 0; j < specialSprites[0].getOrbCount(); j++) {
	        for (int k = 0; k < game.heroBullets.length; k++) {
			    if (specialSprites[0].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
			        if (specialSprites[0].getOrb(j).visible) {
			            specialSprites[0].getOrb(j).visible = false;
			        }
			    }
			}
	    }
        
        for (int j = 0; j < specialSprites[1].getOrbCount(); j++) {
	        for (int k = 0; k < game.heroBullets.length; k++) {
			    if (specialSprites[1].getOrb(j).frameCollidesWith(game.heroBullets[k])) {
			        if (specialSprites[1].getOrb(j).visible) {
			            specialSprites[1].getOrb(j).visible = false;
			        }
			    }
			}
	    } 
        
        // check special shots
        for (int i = 0; i < specialSprites.length; i++) {
            for (int j = 0; j < specialSprites[i].getShotCount(); j++) {
                for (int k = 0; k < game.heroBullets.length; k++) {
                    if (specialSprites[i].getShot(j).frameCollidesWith(game.heroBullets[k])) {
                        if (specialSprites[i].getShot(j).visible) {
                            specialSprites[i].getShot(j).visible = false;
                        }
                    }
                }
            }
        }
        
        // enemies hit by these bullets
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
                    rightEnemies[i].frame = 2;
                }
            }
        }
        
        for (int i = 0; i < topEnemies.length; i++) {
            for (int j = 0; j < game.heroBullets.length; j++) {
                if (topEnemies[i].visible && game.heroBullets[j].collidesWith(topEnemies[i])) {
                    topEnemies[i].applyDamage();
                    topEnemies[i].frame = 2;
                }
            }
        }
        
        if (boss.visible) {
            for (int i = 0; i < game.heroBullets.length; i++) {
                if (game.heroBullets[i].collidesWith(boss)) {
                    boss.applyDamage();
                    boss.frame = 1;
                }
            }
        }
        
        for (int i = 0; i < specialSprites.length; i++) {
            for (int j = 0; j < game.heroBullets.length; j++) {
                if (specialSprites[i].visible && game.heroBullets[j].collidesWith(specialSprites[i])) {
                    specialSprites[i].applyDamage();
                    specialSprites[i].frame = 3;
                }
            }
        }
    }
   
    // Draw explosions
    public final void drawAndRecycle(Graphics graphics) {
        // Explosions attached by reapDestroyed are painted and then advanced one frame per call.
        // Once the frame index reads 6, the explosion is hidden and cleared with clearTarget.
        for (int i = 0; i < leftEnemies.length; i++) {
			if (leftEnemies[i].getTarget() != null) {
			    leftEnemies[i].getTarget().paint(graphics);
			    leftEnemies[i].getTarget().nextFrame();
			    // The frame is read after nextFrame, so the frame that reads 6 is never painted
			    // here.
			    if (leftEnemies[i].getTarget().getFrame() == 6) {
			        leftEnemies[i].getTarget().visible = false;
			        leftEnemies[i].clearTarget();
			    }
			}
		}
		
        for (int i = 0; i < rightEnemies.length; i++) {
			if (rightEnemies[i].getTarget() != null) {
			    rightEnemies[i].getTarget().paint(graphics);
			    rightEnemies[i].getTarget().nextFrame();
			    if (rightEnemies[i].getTarget().getFrame() == 6) {
			        rightEnemies[i].getTarget().visible = false;
			        rightEnemies[i].clearTarget();
			    }
			}
		}
		
        for (int i = 0; i < topEnemies.length; i++) {
			if (topEnemies[i].getTarget() != null) {
			    topEnemies[i].getTarget().paint(graphics);
			    topEnemies[i].getTarget().nextFrame();
			    if (topEnemies[i].getTarget().getFrame() == 6) {
			        topEnemies[i].getTarget().visible = false;
			        topEnemies[i].clearTarget();
			    }
			}
		}
		
		if (boss.getTarget() != null) {
			boss.getTarget().paint(graphics);
			boss.getTarget().nextFrame();
			if (boss.getTarget().getFrame() == 6) {
				boss.getTarget().visible = false;
				boss.clearTarget();
			}
		}
			
		for (int i = 0; i < specialSprites.length; i++) {
			if (specialSprites[i].getTarget() != null) {
			    specialSprites[i].getTarget().paint(graphics);
			    specialSprites[i].getTarget().nextFrame();
			    if (specialSprites[i].getTarget().getFrame() == 6) {
				    specialSprites[i].getTarget().visible = false;
				    specialSprites[i].clearTarget();
			    }
			}
		}
    }
    
    /** Remove destroyed enemies and award points */
    public final void reapDestroyed() {
	        // An enemy is reaped once: hiding it here makes the visible test fail afterwards. Each
	        // kill attaches game.bombs at the slot index, clears the active flag, drops a pickup,
	        // lowers game.timer and adds 100 points.
	        for (int i = 0; i < leftEnemies.length; i++) {
			    if (leftEnemies[i].health <= 0 && leftEnemies[i].visible) {
			        leftEnemies[i].visible = false;
			        leftEnemies[i].setTarget(game.bombs[i]);
			        leftActive[i] = false;
		     		game.dropPickup(leftEnemies[i]);
		     		// Once game.timer reaches 0, drawSprites and handleCollisions stop and
		     		// paintStage starts its end countdown.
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
			
			for (int i = 0; i < topEnemies.length; i++) {
			    if (topEnemies[i].health <= 0 && topEnemies[i].visible) {
			        topEnemies[i].visible = false;
			        topActive[i] = false;
			        topEnemies[i].setTarget(game.bombs[i]);
		     		game.dropPickup(topEnemies[i]);
		     		game.timer--;
		     		game.points += 100;
		    	}
			}
			
			// The boss has no active flag to clear; it takes game.bombs[0], the same object slot 0
			// of each pool takes, and scores the same 100 points.
			if (boss.health <= 0 && boss.visible) {
			    boss.visible = false;
			    boss.setTarget(game.bombs[0]);
		     	game.dropPickup(boss);
		     	game.timer--;
		     	game.points += 100;
			}
			
			// Specials take game.bombs[1] and game.bombs[2]. Special 1's death here also triggers
			// the game.timer = -1 rule in updateMovement.
			if (specialSprites[0].health <= 0 && specialSprites[0].visible) {
			   specialSprites[0].visible = false;
			   specialSprites[0].setTarget(game.bombs[1]);
			   game.dropPickup(specialSprites[0]);
			   game.timer--;
		     	game.points += 100;
			}
			
			if (specialSprites[1].health <= 0 && specialSprites[1].visible) {
			   specialSprites[1].visible = false;
			   specialSprites[1].setTarget(game.bombs[2]);
			   game.dropPickup(specialSprites[1]);
			   game.timer--;
		     	game.points += 100;
			}
    }
}
