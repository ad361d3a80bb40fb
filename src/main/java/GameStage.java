import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameStage {
    private GameScreen state;
    private Unit[] stageSprites;
    private Random random;
    private Image backImage,
	    npc1Image,
	    npc2Image,
	    npc3Image,
	    npc4Image;
    private Swarm[] enemies,
	    drifters,
	    chasers,
	    walkers;
    private int[] savedY,
	    angles,
	    velocities,
	    speeds;
    private byte[] enemyFrames,
	    walkerFrames;
    private int[] walkerCounters,
	    walkerPhases,
	    targetX,
	    targetY,
	    swayTimers;
    private int phaseTimer;
    private boolean[] spinning;
    private int enemyHealth = 520,
	    drifterHealth = 220,
	    chaserHealth = 220,
	    walkerHealth = 700;
    MusicPlayer music;

    /**
     * Both curtains start at mid-screen, so the intro opens from the centre outward.
     */
    private int topCurtain = GameUtil.screenHeight / 2,
	    bottomCurtain = GameUtil.screenHeight / 2;
    private int scrollY1 = 0,
	    scrollY2 = -320;
    private int stageTime,
	    drifterTimer,
	    chaserTimer,
	    walkerTimer,
	    gameOverTimer,
	    fallCount;
    private int deathFrames, fallSpeed = 100;
    boolean active = true;
    boolean sinking;

    public GameStage(Unit[] sprites, GameScreen state) {
	this.stageSprites = sprites;
	this.state = state;
	this.random = new Random();

	// The hero's life is set from its maxLife when the stage is built. Every hit in
	// checkPlayerContact lowers life from this value.
	this.state.hero.life = this.state.hero.maxLife;
    }

    final void loadStage() {
	this.backImage = GameUtil.loadImage("/map/back4.png");
	this.npc1Image = GameUtil.loadImage("/seven/npc1.png");
	this.npc2Image = GameUtil.loadImage("/seven/npc2.png");
	this.npc3Image = GameUtil.loadImage("/seven/npc3.png");
	this.npc4Image = GameUtil.loadImage("/seven/npc4.png");

	enemies = new Swarm[8];
	savedY = new int[8];
	angles = new int[8];
	velocities = new int[8];
	speeds = new int[8];
	enemyFrames = new byte[enemies.length];
	for (int i = 0; i < enemies.length; i++) {
	    // All eight enemy slots are built once here and reused by every wave. Each is given 2 orbs
	    // from stageSprites[0] with the argument 4.
	    enemies[i] = new Swarm(npc1Image, 14, 14);
	    enemies[i].health = this.enemyHealth;
	    enemies[i].visible = false;
	    enemies[i].initOrbs(2, stageSprites[0], 4);
	}
	drifters = new Swarm[2];
	for (int i = 0; i < drifters.length; i++) {
	    drifters[i] = new Swarm(npc2Image, 26, 24);
	    drifters[i].visible = false;
	}
	chasers = new Swarm[2];
	for (int i = 0; i < chasers.length; i++) {
	    chasers[i] = new Swarm(npc3Image, 20, 20);
	    chasers[i].visible = false;
	}
	walkers = new Swarm[3];
	walkerFrames = new byte[3];
	walkerCounters = new int[3];
	walkerPhases = new int[3];
	targetX = new int[3];
	targetY = new int[3];
	spinning = new boolean[3];
	swayTimers = new int[3]; // <-- 30 frames ramp
	for (int i = 0; i < walkers.length; i++) {
	    walkers[i] = new Swarm(npc4Image, 22, 23);
	    walkers[i].visible = false;
	    walkers[i].health = this.walkerHealth;
	    // Walkers take their orbs from stageSprites[2]. Their health is set from walkerHealth.
	    walkers[i].initOrbs(2, stageSprites[2], 3);
	}

	this.music = new MusicPlayer();
	this.music.loadTrack("/music/0.mid");
	this.music.setLoopCount(-1);
    }

    final void paintStage(Graphics g) {
	if (!state.bossAlive) {
	    this.scrollBackground(g, 3);
	    this.state.entryFrames++;
	    if (this.state.entryFrames > 170) {
		this.state.chatTimer--;
		// After entryFrames passes 170, chatTimer falls by one each frame. The hero is painted that many
		// times, moving up one pixel each time, so the trail and the movement shrink as the count
		// runs down.
		for (int i = 0; i < this.state.chatTimer; i++) {
		    this.state.hero.paint(g);
		    this.state.hero.nextFrame();
		    this.state.hero.translate(0, -1);
		}
	    }
	    // The stage starts on the frame chatTimer reaches exactly 0. Held keys, entryFrames and the
	    // fire flags are cleared here so nothing carries over from the intro.
	    if (this.state.chatTimer == 0) {
		this.state.bossAlive = true;
		this.state.heroAlive = true;
		for (int i = 0; i < state.heldKeys.length; i++) {
		    state.heldKeys[i] = 0;
		}
		this.state.entryFrames = 0;
		this.state.stageStarted = false;
		this.state.stageDone = false;
		// The curtains are set back to the screen middle only once they have fully opened, that
		// is, when the top one is at or past 0 and the bottom one at or past screen height.
		if (this.topCurtain <= 0 && this.bottomCurtain >= GameUtil.screenHeight) {
		    this.topCurtain = GameUtil.screenHeight / 2;
		    this.bottomCurtain = GameUtil.screenHeight / 2;
		}
	    }
	    g.setColor(0);
	    // The post-decrement and post-increment below open the black curtains by one pixel per
	    // frame from the middle of the screen.
	    g.fillRect(0, 0, GameUtil.screenWidth, this.topCurtain--);
	    g.fillRect(0, this.bottomCurtain++, GameUtil.screenWidth, GameUtil.screenHeight / 2);
	    return;
	}
	// Once the stage has started, the scroll speed comes from state.scrollSpeed instead of the fixed 3
	// used during the intro.
	this.scrollBackground(g, state.scrollSpeed);

	this.drawEnemies(g);
	this.manageGameOver(g);

	this.state.paintEnemies(g);

	this.state.paintLasers(g);

	this.state.hero.paint(g);
	if (this.state.shieldSprite != null) {
	    this.state.shieldSprite.paint(g);
	    this.state.shieldSprite.visible = true;
	    this.state.shieldSprite.nextFrame();
	}
	this.state.updateHeroBlink(10, g);
	this.state.paintHud(g);
    }

    private void drawEnemies(Graphics g) {
	for (int i = 0; i < this.enemies.length; i++) {
	    if (this.enemies[i] != null) {
		this.enemies[i].paint(g);
	    }
	    // Each enemy cycles frames 0 and 1 every paint, even while hidden. This overwrites any
	    // damage frame set during the update.
	    this.enemyFrames[i]++; // <-- two-frame animation
	    if (this.enemyFrames[i] == 2) {
		this.enemyFrames[i] = 0;
	    }
	    this.enemies[i].frame = this.enemyFrames[i];
	}
	for (int i = 0; i < this.drifters.length; i++) {
	    if (this.drifters[i] != null) {
		this.drifters[i].paint(g);
	    }
	}
	for (int i = 0; i < this.chasers.length; i++) {
	    if (this.chasers[i] != null) {
		this.chasers[i].paint(g);
	    }
	}
	for (int i = 0; i < this.walkers.length; i++) {
	    if (this.walkers[i] != null) {
		this.walkers[i].paint(g);
	    }
	    // Walkers cycle frames 0, 1 and 2 in the same way.
	    this.walkerFrames[i]++; // <-- three-frame animation
	    if (this.walkerFrames[i] == 3) {
		this.walkerFrames[i] = 0;
	    }
	    this.walkers[i].frame = this.walkerFrames[i];
	}
    }

    private void manageGameOver(Graphics g) {
	// While the kill count is used up, these counters advance once per painted frame and the hero
	// can no longer fire.
	if (this.state.timer <= 0) {
	    this.gameOverTimer++;
	    this.deathFrames++;
	    this.state.heroAlive = false;
	    this.state.stageStarted = false;
	}
	// sinking is true for the single frame where deathFrames equals 20 and false on every other
	// frame.
	if (this.deathFrames == 20) {
	    this.sinking = true;
	} else {
	    this.sinking = false;
	}
	// This check runs before the rise block below. On frame 120 the timer is already back to 0, so
	// the hero does not move on that last frame.
	if (this.gameOverTimer == 120) { // <-- end of the sequence
	    this.gameOverTimer = 0;
	    this.fallSpeed = 100;
	    this.fallCount = 0;
	    this.active = false;
	    this.state.bossAlive = false;
	}
	// From frame 41 to frame 119 the hero rises by fallCount pixels per frame. That amount grows
	// by one each frame and is capped at 20, so the climb speeds up and then holds steady.
	if (this.gameOverTimer > 40) { // <-- hero flies off the top
	    this.fallCount++;
	    if (this.fallCount > 20) {
		this.fallCount = 20;
	    }
	    // Each pass paints the hero before moving it up one pixel, which leaves a trail of up to
	    // 20 copies.
	    for (int i = 0; i < this.fallCount; i++) {
		// fallSpeed drops once per step and is floored at 40. It is reset to 100 when the sequence
		// ends.
		this.fallSpeed--;
		if (this.fallSpeed < 40) {
		    this.fallSpeed = 40;
		}
		this.state.hero.paint(g);
		this.state.hero.setPosition(this.state.hero.x, this.state.hero.y - 1);
	    }
	}
    }

    private void scrollBackground(Graphics g, int scroll) {
	g.drawImage(backImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
	g.drawImage(backImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);
	scrollY1 += scroll;
	scrollY2 += scroll;
	// The two copies of the background sit 320 px apart. When either one passes y 320, it jumps to
	// 320 above the other copy, and is redrawn right away so that no gap shows on that frame.
	if (scrollY1 >= 320) {
	    scrollY1 = scrollY2 - 320;
	    g.drawImage(backImage, 0, scrollY1, Graphics.TOP | Graphics.LEFT);
	} else if (scrollY2 >= 320) {
	    scrollY2 = scrollY1 - 320;
	    g.drawImage(backImage, 0, scrollY2, Graphics.TOP | Graphics.LEFT);
	}
    }

    final void updateEnemies() {
	// The two top-entry windows overlap from 260 to 300, so both groups of four can move at once.
	// Indices 0..3 form the left group and 4..7 the right group.
	if (this.stageTime > 100 && this.stageTime < 300) {// 4 enemies top left to right
	    for (int i = 0; i < this.enemies.length - 4; i++) {
		if (this.enemies[i].visible) {
		    // Enemies fall at speeds[i] until y passes 120. The last y reached before that becomes
		    // savedY, the centre line of the wave.
		    if (this.enemies[i].y <= 120) {
			this.enemies[i].translate(0, this.speeds[i]);
			this.savedY[i] = this.enemies[i].y;
		    }
		    // The wave is savedY plus 30 times sin(angle), so y swings 30 px either side while x
		    // drifts 1 px per frame.
		    if (this.enemies[i].y > 120) { // <-- enter wave motion
			// The angle climbs in steps of 5 from 0, so it lands exactly on 360 and wraps after 72
			// frames.
			if (this.angles[i] == 360) {
			    this.angles[i] = 0;
			}
			// --- horizontal motion ---
			this.enemies[i].setPosition(this.enemies[i].x + 1, this.savedY[i] + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(30), FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(angles[i])))))); // Add sine value to base Y
			this.angles[i] += 5; // <-- increase angle over time
			if (this.enemies[i].y < 50) {
			    this.speeds[i] = -2;
			}
		    }
		}
	    }
	}
	if (this.stageTime > 260 && this.stageTime < 500) { // 4 enemies top right to left
	    for (int i = 4; i < this.enemies.length; i++) {
		if (this.enemies[i].visible) {
		    if (this.enemies[i].y <= 120) {
			this.enemies[i].translate(0, this.speeds[i]);
			this.savedY[i] = this.enemies[i].y;
		    }
		    if (this.enemies[i].y > 120) { // <-- enter wave motion
			if (this.angles[i] == 360) {
			    this.angles[i] = 0;
			}
			// --- horizontal motion ---
			this.enemies[i].setPosition(this.enemies[i].x - 1, this.savedY[i] + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(30), FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(angles[i])))))); // Add sine value to base Y
			this.angles[i] += 5; // <-- increase angle over time
			if (this.enemies[i].y < 50) {
			    this.speeds[i] = -2;
			}
		    }
		}
	    }
	}
	// In this phase the left group rises while above y 50. Below y 60 it switches to a wave 60 px
	// tall and moves 2 px per frame to the right.
	if (this.stageTime > 500 && this.stageTime < 880) { // rise
	    for (int i = 0; i < this.enemies.length - 4; i++) {
		if (this.enemies[i].visible) {
		    if (this.enemies[i].y >= 50) {
			this.enemies[i].translate(1, this.speeds[i]);
			this.savedY[i] = this.enemies[i].y;
		    }
		    if (this.enemies[i].y < 60) {
			if (this.angles[i] == 360) {
			    this.angles[i] = 0;
			}
			// --- horizontal motion ---
			this.enemies[i].setPosition(this.enemies[i].x + 2, this.savedY[i] + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(60), FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(angles[i])))))); // Add sine value to base Y
			this.angles[i] -= 2; // <-- decrease angle over time
		    }
		}
	    }
	}
	if (this.stageTime > 700 && this.stageTime < 1080) { // rise
	    for (int i = 4; i < this.enemies.length; i++) {
		if (this.enemies[i].visible) {
		    if (this.enemies[i].y >= 50) {
			this.enemies[i].translate(0, this.speeds[i]);
			this.savedY[i] = this.enemies[i].y;
		    }
		    if (this.enemies[i].y < 50) {
			if (this.angles[i] == 360) {
			    this.angles[i] = 0;
			}
			// --- horizontal motion ---
			this.enemies[i].setPosition(this.enemies[i].x - 2, this.savedY[i] + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(60), FixedMath.sin(FixedMath.toRadians(FixedMath.toFixed(angles[i])))))); // Add sine value to base Y
			this.angles[i] -= 2; // <-- decrease angle over time
		    }
		}
	    }
	}
	// During the drop phases each enemy falls 1 px per frame and bounces between x 0 and the
	// screen width minus 32.
	if (this.stageTime > 880 && this.stageTime < 1300) { // drop
	    for (int i = 0; i < this.enemies.length - 4; i++) {
		if (this.enemies[i].visible) {
		    this.enemies[i].translate(this.velocities[i], 1);
		    if (this.enemies[i].x > GameUtil.screenWidth - 32) {
			this.velocities[i] = -2; // <-- go left
		    }
		    // The bounce back to the right only happens when the enemy is already moving left. An
		    // enemy that enters at a negative x with velocity 2 keeps its direction.
		    if (this.enemies[i].x < 0 && this.velocities[i] == -2) {
			this.velocities[i] = 2;
		    }
		}
	    }
	}
	if (this.stageTime > 1080 && this.stageTime < 1500) { // drop
	    for (int i = 4; i < this.enemies.length; i++) {
		if (this.enemies[i].visible) {
		    this.enemies[i].translate(this.velocities[i], 1);
		    if (this.enemies[i].x < 0) {
			this.velocities[i] = 2; // <-- go right
		    }
		    // This is the mirror of the left group's bounce: the turn to the left happens only
		    // when the enemy is moving right.
		    if (this.enemies[i].x > GameUtil.screenWidth - 32 && this.velocities[i] == 2) {
			this.velocities[i] = -2;
		    }
		}
	    }
	}
	if (this.stageTime > 1300 && this.stageTime < 1800) { // lift
	    for (int i = 0; i < this.enemies.length - 4; i++) {
		if (this.enemies[i].visible) {
		    this.enemies[i].translate(this.velocities[i], -1);
		    if (this.enemies[i].x > GameUtil.screenWidth - 32) { // <-- go left
			this.velocities[i] = -2;
		    }
		    if (this.enemies[i].x < 0 && this.velocities[i] == -2) {
			this.velocities[i] = 2; // <-- go right
		    }
		}
	    }
	}
	if (this.stageTime > 1500 && this.stageTime < 1800) { // lift
	    for (int i = 4; i < this.enemies.length; i++) {
		if (this.enemies[i].visible) {
		    this.enemies[i].translate(this.velocities[i], -1);
		    if (this.enemies[i].x < 0) {
			this.velocities[i] = 2; // <-- go right
		    }
		    if (this.enemies[i].x > GameUtil.screenWidth - 32 && this.velocities[i] == 2) {
			this.velocities[i] = -2; // <-- go left
		    }
		}
	    }
	}
	// After frame 1800 all eight enemies fall and bounce, and each group keeps its own bounce
	// rule.
	if (this.stageTime > 1800) {
	    for (int i = 0; i < this.enemies.length; i++) {
		if (this.enemies[i].visible) {
		    this.enemies[i].translate(this.velocities[i], 1);
		    if (i < 4) {
			if (this.enemies[i].x > GameUtil.screenWidth - 32) { // <-- go left
			    this.velocities[i] = -2;
			}
			if (this.enemies[i].x < 0 && this.velocities[i] == -2) {
			    this.velocities[i] = 2; // <-- go right
			}
		    } else {
			if (this.enemies[i].x < 0) {
			    this.velocities[i] = 2; // <-- go right
			}
			if (this.enemies[i].x > GameUtil.screenWidth - 32 && this.velocities[i] == 2) {
			    this.velocities[i] = -2; // <-- go left
			}
		    }
		}
	    }
	}
	for (int i = 0; i < this.enemies.length; i++) {
	    // Enemies more than 33 px past the left or top edge, or past the right or bottom edge, are
	    // hidden. They are hidden but not reset, and runTimedEvents respawns them later.
	    if (this.enemies[i].x < -33 || this.enemies[i].x > GameUtil.screenWidth
		    || this.enemies[i].y < -33 || this.enemies[i].y > GameUtil.screenHeight) {
		this.enemies[i].visible = false;
	    }
	}
	// Drifters and chasers fall 5 px per frame and are hidden once they pass the bottom edge.
	for (int i = 0; i < this.drifters.length; i++) { // <-- drifters
	    if (this.drifters[i].visible) {
		this.drifters[i].translate(0, 5);
	    }
	}
	for (int i = 0; i < this.drifters.length; i++) {
	    if (this.drifters[i].visible && this.drifters[i].y > GameUtil.screenHeight) {
		this.drifters[i].visible = false;
	    }
	}
	for (int i = 0; i < this.chasers.length; i++) { // <-- chasers
	    if (this.chasers[i].visible) {
		this.chasers[i].translate(0, 5);
	    }
	}
	for (int i = 0; i < this.chasers.length; i++) {
	    if (this.chasers[i].visible && this.chasers[i].y > GameUtil.screenHeight) {
		this.chasers[i].visible = false;
	    }
	}
	for (int i = 0; i < this.walkers.length; i++) { // <-- walkers
	    if (this.walkers[i].visible) {
		// The fire timer is used here as the direction flag that spawnWalkers set: 0 means the
		// walker entered from the left, 1 from the right. Any other value leaves the walker still.
		switch (this.walkers[i].getFireTimer()) { // check direction
		    case 0: // <-- right
			// Each walker moves diagonally one pixel on each axis for 100 frames. The counter then
			// stays at 100, which keeps the walker in the orbit case below.
			if (this.walkerCounters[i] < 100) {
			    this.walkerCounters[i]++;
			    this.walkers[i].translate(1, 1);
			}
			switch (this.walkerCounters[i]) {
			    // The target is captured one frame before the orbit starts, using the walker's
			    // position minus half its frame size. That point becomes the centre of the circle.
			    case 99: // <-- capture target just at the switch moment
				this.targetX[i] = this.walkers[i].x - this.walkers[i].frameWidth / 2;
				this.targetY[i] = this.walkers[i].y - this.walkers[i].frameHeight / 2;
				break;
			    case 100: // <-- wheel and spin animation
				if (this.spinning[i]) {
				    // The phase starts at 0, 120 or 240 and moves in steps of 3. All of these are
				    // multiples of 3, so the phase always lands on 0 again, which the stop test
				    // needs. A step size that does not divide 120 would keep that walker spinning
				    // forever.
				    this.walkerPhases[i] = (this.walkerPhases[i] + 3) % 360;
				}
				if (this.phaseTimer < 500) {
				    this.phaseTimer++;
				}
				// phaseTimer is one counter shared by all three walkers and only counts up while a
				// walker is in its orbit state. After 500 ticks, each walker leaves on the first
				// frame its own phase is back at 0, so the three walkers peel off at different
				// moments.
				if (this.phaseTimer == 500 && this.walkerPhases[i] == 0) {
				    this.spinning[i] = false;
				    this.walkers[i].translate(0, -2);
				    // Once spinning is false, the phase no longer changes and stays at 0, so this
				    // branch repeats every frame. The walker climbs 2 px per frame until the check
				    // at the end of updateEnemies hides it above the top edge.
				    break;
				}
				// degrees to radians: 12868 is pi in fixed point
				this.walkers[i].setPosition(this.targetX[i]
					+ FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(this.swayTimers[i]),
						FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(this.walkerPhases[i]),
							FixedMath.toFixed(180)), 12868)))),
					this.targetY[i]
					+ FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(this.swayTimers[i]),
						FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(this.walkerPhases[i]),
							FixedMath.toFixed(180)), 12868)))));
				// The test reads the value before the increment, so the orbit radius grows by one
				// per frame from 0 and then alternates between 30 and 31. For example, 30 passes
				// the test and becomes 31, then 31 fails it and is set back to 30.
				if (this.swayTimers[i]++ > 30) {
				    this.swayTimers[i] = 30;
				}
				// The orbit centre drifts one pixel per frame toward the hero's horizontal centre,
				// so the circling group slowly follows the hero. targetY stays fixed.
				if (this.state.hero.x + this.state.hero.frameWidth / 2 > this.targetX[i]) {
				    this.targetX[i]++;
				}
				if (this.state.hero.x + this.state.hero.frameWidth / 2 < this.targetX[i]) {
				    this.targetX[i]--;
				}
				break;
			}
			break;
		    case 1: // <-- left
			if (this.walkerCounters[i] < 100) {
			    this.walkerCounters[i]++;
			    this.walkers[i].translate(-1, 1);
			}
			switch (this.walkerCounters[i]) {
			    case 99: // <-- capture target just at the switch moment
				this.targetX[i] = this.walkers[i].x - this.walkers[i].frameWidth / 2;
				this.targetY[i] = this.walkers[i].y - this.walkers[i].frameHeight / 2;
				break;
			    case 100: // <-- wheel and spin animation
				if (this.spinning[i]) {
				    // Java's % keeps the sign of the dividend, so a left-moving phase runs
				    // negative instead of wrapping to 359. From 120 it steps 117, 114 and so on
				    // down to 0, and from 0 on to -357. Then (-357 - 3) % 360 gives 0, so the
				    // phase still returns to exactly 0 and the stop test below can still fire.
				    this.walkerPhases[i] = (this.walkerPhases[i] - 3) % 360;
				}
				if (this.phaseTimer < 500) {
				    this.phaseTimer++;
				}
				// This is the same stop rule as the right-moving branch. The phase must be exactly
				// 0, which the negative-modulo stepping above still reaches.
				if (this.phaseTimer == 500 && this.walkerPhases[i] == 0) {
				    this.spinning[i] = false;
				    this.walkers[i].translate(0, -2);
				    break;
				}
				// This is the same orbit as the right-moving branch, but the phase runs the other
				// way, so the walkers circle in the opposite direction.
				this.walkers[i].setPosition(this.targetX[i]
					+ FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(this.swayTimers[i]),
						FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(this.walkerPhases[i]),
							FixedMath.toFixed(180)), 12868)))),
					this.targetY[i]
					+ FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(this.swayTimers[i]),
						FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(this.walkerPhases[i]),
							FixedMath.toFixed(180)), 12868)))));
				if (this.swayTimers[i]++ > 30) {
				    this.swayTimers[i] = 30;
				}
				if (this.state.hero.x + this.state.hero.frameWidth / 2 > this.targetX[i]) {
				    this.targetX[i]++;
				}
				if (this.state.hero.x + this.state.hero.frameWidth / 2 < this.targetX[i]) {
				    this.targetX[i]--;
				}
				break;
			}
		}
	    }
	}
	for (int i = 0; i < this.walkers.length; i++) {
	    // Walkers are hidden once they are a frame height plus 3 px above the top edge, which is
	    // where their climb-out ends.
	    if (this.walkers[i].visible && this.walkers[i].y < -this.walkers[i].frameHeight - 3) {
		this.walkers[i].visible = false;
	    }
	}
    }

    /**
     * Called once per frame. Each wave puts an enemy off-screen, shows it, restores its health to
     * enemyHealth and sets the speed or velocity that updateEnemies reads in the matching time
     * window.
     */
    final void runTimedEvents() { // simple timer to coordinate fly-in, sways, spirals, etc.
	this.stageTime++;

	// Enemies in a wave enter 15 frames apart, so they trail each other along the same path.
	if (this.stageTime == 100) { // enter
	    this.enemies[0].setPosition(80, -32); // <-- off screen
	    this.enemies[0].visible = true;
	    this.enemies[0].health = this.enemyHealth;
	    this.speeds[0] = 2;
	    this.angles[0] = 0; // <-- init angle
	    this.enemies[0].counter = 0; // <-- reset
	}
	if (this.stageTime == 115) {
	    this.enemies[1].setPosition(80, -32); // <-- off screen
	    this.enemies[1].visible = true;
	    this.enemies[1].health = this.enemyHealth;
	    this.speeds[1] = 2;
	    this.angles[1] = 0; // <-- init angle
	    this.enemies[1].counter = 0; // <-- reset
	}
	if (this.stageTime == 130) {
	    this.enemies[2].setPosition(80, -32); // <-- off screen
	    this.enemies[2].visible = true;
	    this.enemies[2].health = this.enemyHealth;
	    this.speeds[2] = 2;
	    this.angles[2] = 0; // <-- init angle
	    this.enemies[2].counter = 0; // <-- reset
	}
	if (this.stageTime == 145) {
	    this.enemies[3].setPosition(80, -32); // <-- off screen
	    this.enemies[3].visible = true;
	    this.enemies[3].health = this.enemyHealth;
	    this.speeds[3] = 2;
	    this.angles[3] = 0; // <-- init angle
	    this.enemies[3].counter = 0; // <-- reset
	}
	if (this.stageTime == 260) {
	    this.enemies[4].setPosition(200, -32); // <-- off screen
	    this.enemies[4].visible = true;
	    this.enemies[4].health = this.enemyHealth;
	    this.speeds[4] = 2;
	    this.angles[4] = 0; // <-- init angle
	    this.enemies[4].counter = 0; // <-- reset
	}
	if (this.stageTime == 275) {
	    this.enemies[5].setPosition(200, -32); // <-- off screen
	    this.enemies[5].visible = true;
	    this.enemies[5].health = this.enemyHealth;
	    this.speeds[5] = 2;
	    this.angles[5] = 0; // <-- init angle
	    this.enemies[5].counter = 0; // <-- reset
	}
	if (this.stageTime == 290) {
	    this.enemies[6].setPosition(200, -32); // <-- off screen
	    this.enemies[6].visible = true;
	    this.enemies[6].health = this.enemyHealth;
	    this.speeds[6] = 2;
	    this.angles[6] = 0; // <-- init angle
	    this.enemies[6].counter = 0; // <-- reset
	}
	if (this.stageTime == 305) {
	    this.enemies[7].setPosition(200, -32); // <-- off screen
	    this.enemies[7].visible = true;
	    this.enemies[7].health = this.enemyHealth;
	    this.speeds[7] = 2;
	    this.angles[7] = 0; // <-- init angle
	    this.enemies[7].counter = 0; // <-- reset
	}

	// --- second wave and cycle
	if (this.stageTime == 500) { // enter
	    // The rise waves start below the screen with a negative speed so they climb up into view.
	    this.enemies[0].setPosition(0, 320); // <-- off screen
	    this.enemies[0].visible = true;
	    this.enemies[0].health = this.enemyHealth;
	    this.speeds[0] = -2;
	    this.angles[0] = 0;
	    this.enemies[0].counter = 0;
	}
	if (this.stageTime == 515) {
	    this.enemies[1].setPosition(0, 320); // <-- off screen
	    this.enemies[1].visible = true;
	    this.enemies[1].health = this.enemyHealth;
	    this.speeds[1] = -2;
	    this.angles[1] = 0;
	    this.enemies[1].counter = 0;
	}
	if (this.stageTime == 530) {
	    this.enemies[2].setPosition(0, 320); // <-- off screen
	    this.enemies[2].visible = true;
	    this.enemies[2].health = this.enemyHealth;
	    this.speeds[2] = -2;
	    this.angles[2] = 0;
	    this.enemies[2].counter = 0;
	}
	if (this.stageTime == 545) {
	    this.enemies[3].setPosition(0, 320); // <-- off screen
	    this.enemies[3].visible = true;
	    this.enemies[3].health = this.enemyHealth;
	    this.speeds[3] = -2;
	    this.angles[3] = 0;
	    this.enemies[3].counter = 0;
	}
	if (this.stageTime == 700) { // enter
	    this.enemies[4].setPosition(GameUtil.screenWidth - 60, GameUtil.screenHeight); // <-- off screen
	    this.enemies[4].visible = true;
	    this.enemies[4].health = this.enemyHealth;
	    this.speeds[4] = -2;
	    this.angles[4] = 0;
	    this.enemies[4].counter = 0;
	}
	if (this.stageTime == 715) {
	    this.enemies[5].setPosition(GameUtil.screenWidth - 60, GameUtil.screenHeight); // <-- off screen
	    this.enemies[5].visible = true;
	    this.enemies[5].health = this.enemyHealth;
	    this.speeds[5] = -2;
	    this.angles[5] = 0;
	    this.enemies[5].counter = 0;
	}
	if (this.stageTime == 730) {
	    this.enemies[6].setPosition(GameUtil.screenWidth - 60, GameUtil.screenHeight); // <-- off screen
	    this.enemies[6].visible = true;
	    this.enemies[6].health = this.enemyHealth;
	    this.speeds[6] = -2;
	    this.angles[6] = 0;
	    this.enemies[6].counter = 0;
	}
	if (this.stageTime == 745) {
	    this.enemies[7].setPosition(GameUtil.screenWidth - 60, GameUtil.screenHeight); // <-- off screen
	    this.enemies[7].visible = true;
	    this.enemies[7].health = this.enemyHealth;
	    this.speeds[7] = -2;
	    this.angles[7] = 0;
	    this.enemies[7].counter = 0;
	}
	// The drop waves set velocities instead of speeds, because the drop and lift windows move
	// enemies by velocities.
	if (this.stageTime == 880) { // enter
	    this.enemies[0].setPosition(-32, -32); // <-- off screen
	    this.enemies[0].visible = true;
	    this.enemies[0].health = this.enemyHealth;
	    this.velocities[0] = 2;
	    this.enemies[0].counter = 0;
	}
	if (this.stageTime == 895) {
	    this.enemies[1].setPosition(-32, -32); // <-- off screen
	    this.enemies[1].visible = true;
	    this.enemies[1].health = this.enemyHealth;
	    this.velocities[1] = 2;
	    this.enemies[1].counter = 0;
	}
	if (this.stageTime == 905) {
	    this.enemies[2].setPosition(-32, -32); // <-- off screen
	    this.enemies[2].visible = true;
	    this.enemies[2].health = this.enemyHealth;
	    this.velocities[2] = 2;
	    this.enemies[2].counter = 0;
	}
	if (this.stageTime == 920) {
	    this.enemies[3].setPosition(-32, -32); // <-- off screen
	    this.enemies[3].visible = true;
	    this.enemies[3].health = this.enemyHealth;
	    this.velocities[3] = 2;
	    this.enemies[3].counter = 0;
	}
	if (this.stageTime == 1080) { // enter
	    this.enemies[4].setPosition(GameUtil.screenWidth, -32); // <-- off screen
	    this.enemies[4].visible = true;
	    this.enemies[4].health = this.enemyHealth;
	    this.velocities[4] = -2;
	    this.enemies[4].counter = 0;
	}
	if (this.stageTime == 1095) {
	    this.enemies[5].setPosition(GameUtil.screenWidth, -32); // <-- off screen
	    this.enemies[5].visible = true;
	    this.enemies[5].health = this.enemyHealth;
	    this.velocities[5] = -2;
	    this.enemies[5].counter = 0;
	}
	if (this.stageTime == 1105) {
	    this.enemies[6].setPosition(GameUtil.screenWidth, -32); // <-- off screen
	    this.enemies[6].visible = true;
	    this.enemies[6].health = this.enemyHealth;
	    this.velocities[6] = -2;
	    this.enemies[6].counter = 0;
	}
	if (this.stageTime == 1120) {
	    this.enemies[7].setPosition(GameUtil.screenWidth, -32); // <-- off screen
	    this.enemies[7].visible = true;
	    this.enemies[7].health = this.enemyHealth;
	    this.velocities[7] = -2;
	    this.enemies[7].counter = 0;
	}
	if (this.stageTime == 1300) { // enter
	    this.enemies[0].setPosition(-32, GameUtil.screenHeight); // <-- off screen
	    this.enemies[0].visible = true;
	    this.enemies[0].health = this.enemyHealth;
	    this.velocities[0] = 2;
	    this.enemies[0].counter = 0;
	}
	if (this.stageTime == 1315) {
	    this.enemies[1].setPosition(-32, GameUtil.screenHeight); // <-- off screen
	    this.enemies[1].visible = true;
	    this.enemies[1].health = this.enemyHealth;
	    this.velocities[1] = 2;
	    this.enemies[1].counter = 0;
	}
	if (this.stageTime == 1330) {
	    this.enemies[2].setPosition(-32, GameUtil.screenHeight); // <-- off screen
	    this.enemies[2].visible = true;
	    this.enemies[2].health = this.enemyHealth;
	    this.velocities[2] = 2;
	    this.enemies[2].counter = 0;
	}
	if (this.stageTime == 1345) {
	    this.enemies[3].setPosition(-32, GameUtil.screenHeight); // <-- off screen
	    this.enemies[3].visible = true;
	    this.enemies[3].health = this.enemyHealth;
	    this.velocities[3] = 2;
	    this.enemies[3].counter = 0;
	}
	if (this.stageTime == 1500) { // enter
	    this.enemies[4].setPosition(GameUtil.screenWidth, GameUtil.screenHeight); // <-- off screen
	    this.enemies[4].visible = true;
	    this.enemies[4].health = this.enemyHealth;
	    this.velocities[4] = -2;
	    this.enemies[4].counter = 0;
	}
	if (this.stageTime == 1515) {
	    this.enemies[5].setPosition(GameUtil.screenWidth, GameUtil.screenHeight); // <-- off screen
	    this.enemies[5].visible = true;
	    this.enemies[5].health = this.enemyHealth;
	    this.velocities[5] = -2;
	    this.enemies[5].counter = 0;
	}
	if (this.stageTime == 1530) {
	    this.enemies[6].setPosition(GameUtil.screenWidth, GameUtil.screenHeight); // <-- off screen
	    this.enemies[6].visible = true;
	    this.enemies[6].health = this.enemyHealth;
	    this.velocities[6] = -2;
	    this.enemies[6].counter = 0;
	}
	if (this.stageTime == 1545) {
	    this.enemies[7].setPosition(GameUtil.screenWidth, GameUtil.screenHeight); // <-- off screen
	    this.enemies[7].visible = true;
	    this.enemies[7].health = this.enemyHealth;
	    this.velocities[7] = -2;
	    this.enemies[7].counter = 0;
	}
	// The final wave sends both groups in together, from the top-left and top-right corners.
	if (this.stageTime == 1800) { // enter
	    this.enemies[0].setPosition(0, -32); // <-- off screen
	    this.enemies[0].visible = true;
	    this.enemies[0].health = this.enemyHealth;
	    this.velocities[0] = 2;
	    this.enemies[0].counter = 0;
	    this.enemies[4].setPosition(GameUtil.screenWidth - 32, -32); // <-- off screen
	    this.enemies[4].visible = true;
	    this.enemies[4].health = this.enemyHealth;
	    this.velocities[4] = -2;
	    this.enemies[4].counter = 0;
	}
	if (this.stageTime == 1815) {
	    this.enemies[1].setPosition(0, -32); // <-- off screen
	    this.enemies[1].visible = true;
	    this.enemies[1].health = this.enemyHealth;
	    this.velocities[1] = 2;
	    this.enemies[1].counter = 0;
	    this.enemies[5].setPosition(GameUtil.screenWidth - 32, -32); // <-- off screen
	    this.enemies[5].visible = true;
	    this.enemies[5].health = this.enemyHealth;
	    this.velocities[5] = -2;
	    this.enemies[5].counter = 0;
	}
	if (this.stageTime == 1830) {
	    this.enemies[2].setPosition(0, -32); // <-- off screen
	    this.enemies[2].visible = true;
	    this.enemies[2].health = this.enemyHealth;
	    this.velocities[2] = 2;
	    this.enemies[2].counter = 0;
	    this.enemies[6].setPosition(GameUtil.screenWidth - 32, -32); // <-- off screen
	    this.enemies[6].visible = true;
	    this.enemies[6].health = this.enemyHealth;
	    this.velocities[6] = -2;
	    this.enemies[6].counter = 0;
	}
	if (this.stageTime == 1845) {
	    this.enemies[3].setPosition(0, -32); // <-- off screen
	    this.enemies[3].visible = true;
	    this.enemies[3].health = this.enemyHealth;
	    this.velocities[3] = 2;
	    this.enemies[3].counter = 0;
	    this.enemies[7].setPosition(GameUtil.screenWidth - 32, -32); // <-- off screen
	    this.enemies[7].visible = true;
	    this.enemies[7].health = this.enemyHealth;
	    this.velocities[7] = -2;
	    this.enemies[7].counter = 0;
	}
	// At 2500 the clock restarts at 0, and the whole wave script repeats from the first entry at
	// 100.
	if (this.stageTime == 2500) { // <-- reset
	    this.stageTime = 0;
	}
    }

    final void spawnDrifters(int step) {
	this.drifterTimer++;
	// Every 22 frames, each drifter that is hidden is respawned. Drifters still on screen are left
	// alone.
	if (this.drifterTimer == 22) { // <-- spawn interval
	    this.drifterTimer = 0;
	    if (!this.drifters[0].visible) {
		this.drifters[0].visible = true;
		// nextInt() % 210 lies in -209..209, so the abs gives x in 0..209. The y value abs(% 30) -
		// 61 lies in -61..-32, which is above the top edge, so the drifter slides into view.
		this.drifters[0].setPosition(FixedMath.abs(random.nextInt() % 210),
			FixedMath.abs(random.nextInt() % 30) - 61);
		this.drifters[0].health = this.drifterHealth;
	    }
	    if (!this.drifters[1].visible) {
		this.drifters[1].visible = true;
		this.drifters[1].setPosition(FixedMath.abs(random.nextInt() % 210),
			FixedMath.abs(random.nextInt() % 30) - 61);
		this.drifters[1].health = this.drifterHealth;
	    }
	}
    }

    final void spawnChasers(int step) {
	this.chaserTimer++;
	if (this.chaserTimer == 30) {
	    // Setting the timer to -500 rather than 0 means the next chaser spawn comes 530 frames
	    // later, since the timer must count from -500 back up to 30.
	    this.chaserTimer = -500;
	    if (!this.chasers[0].visible) {
		this.chasers[0].visible = true;
		// This uses the same spawn box as drifters: x in 0..209 and y in -61..-32.
		this.chasers[0].setPosition(FixedMath.abs(random.nextInt() % 210),
			FixedMath.abs(random.nextInt() % 30) - 61);
		this.chasers[0].health = this.chaserHealth;
	    }
	    if (!this.chasers[1].visible) {
		this.chasers[1].visible = true;
		this.chasers[1].setPosition(FixedMath.abs(random.nextInt() % 210),
			FixedMath.abs(random.nextInt() % 30) - 61);
		this.chasers[1].health = this.chaserHealth;
	    }
	}
    }

    final void spawnWalkers(int step) { // <-- spawn all three walkers at once
	// The walker timer only advances while all three walkers are hidden. A new group therefore
	// appears 50 frames after the last walker of the previous group leaves.
	if (!this.walkers[0].visible
		&& !this.walkers[1].visible
		&& !this.walkers[2].visible) { // check if the lane is free
	    this.walkerTimer++; // <-- cycle timer
	}
	if (this.walkerTimer == 50) {
	    this.walkerTimer = 0;

	    // nextInt() % 2 gives -1, 0 or 1, and Math.abs folds this to 0 or 1, so exactly one of the
	    // two cases below always runs.
	    switch (Math.abs(random.nextInt() % 2)) {
		case 0: // <-- start left, move right
		    for (int i = 0; i < this.walkers.length; i++) {
			this.walkers[i].setPosition(-22, 0);
			this.walkers[i].visible = true;
			this.walkers[i].health = this.walkerHealth;
			this.walkers[i].setFireTimer(0); // <-- 0 = going right
			// The starting phases 0, 120 and 240 space the three walkers evenly around the orbit.
			this.walkerPhases[i] = i * 120;
			this.walkerCounters[i] = 0;
			this.targetX[i] = 0;
			this.targetY[i] = 0;
			this.spinning[i] = true;
			this.swayTimers[i] = 0;
		    }
		    // This resets the shared spin countdown for the whole new group. It only happens when
		    // a group spawns, so walkers still on screen are never affected.
		    this.phaseTimer = 0;

		    break;
		case 1: // <-- start right, move left
		    for (int i = 0; i < this.walkers.length; i++) {
			// Right-side entry starts here and moves down-left in the orbit setup.
			this.walkers[i].setPosition(180, -22);
			this.walkers[i].visible = true;
			this.walkers[i].health = this.walkerHealth;
			this.walkers[i].setFireTimer(1); // <-- 1 = going left
			this.walkerPhases[i] = i * 120;
			this.walkerCounters[i] = 0;
			this.targetX[i] = 0;
			this.targetY[i] = 0;
			this.spinning[i] = true;
			this.swayTimers[i] = 0;
		    }
		    this.phaseTimer = 0;

		    break;
	    }
	}
    }

    /**
     * The orbits are only drawn and culled while kills are still needed. The homed orbs of every
     * enemy and walker move on before they are drawn.
     */
    public final void paintEnemies(Graphics g) {
	if (this.state.timer > 0) { // <-- only while the stage is running
	    for (int i = 0; i < this.enemies.length; i++) {
		this.enemies[i].moveOrbs(3);
		this.enemies[i].drawOrbs(g);
		this.enemies[i].cullOrbs();
	    }
	    for (int i = 0; i < this.walkers.length; i++) {
		this.walkers[i].moveOrbs(3);
		this.walkers[i].drawOrbs(g);
		this.walkers[i].cullOrbs();
	    }
	}
    }

    public final void checkBulletHits() {

	if (this.state.timer > 0) { // <-- only while the stage is running
	    for (int i = 0; i < this.enemies.length; i++) { // <-- aim orbs at the hero when in range
		// Orbs home on the hero only when the hero is inside a 400 by 400 range and the shooter is
		// visible. Enemy orbs use 25 and walker orbs use 10 as the value passed to homeOrbs.
		if (this.enemies[i].overlaps(400, 400, this.state.hero)
			&& this.enemies[i].visible) {
		    this.enemies[i].homeOrbs(this.state.hero, 25);
		}
	    }
	    for (int i = 0; i < this.walkers.length; i++) { // <-- aim orbs at the hero when in range
		if (this.walkers[i].overlaps(400, 400, this.state.hero)
			&& this.walkers[i].visible) {
		    this.walkers[i].homeOrbs(this.state.hero, 10);
		}
	    }
	}
    }

    final void checkPlayerContact() { // <-- detect all hits

	for (int i = 0; i < this.enemies.length; i++) {
	    for (int j = 0; j < this.enemies[i].getOrbCount(); j++) {
		// A hit orb is hidden right away so it can only hit once. Each hit lowers life by 3, but
		// only while life is positive, and drops the hero back to level 0.
		if (this.enemies[i].getOrb(j).collidesWithPlayer(this.state.hero)
			&& this.enemies[i].getOrb(j).visible) { // orb hits player
		    this.enemies[i].getOrb(j).visible = false;
		    if (this.state.hero.life > 0) {
			this.state.hero.life -= 3;
		    }
		    this.state.hero.enabled = true;
		    this.state.hero.level = 0;
		}
	    }
	}
	for (int i = 0; i < this.drifters.length; i++) {
	    if (this.drifters[i].visible
		    && this.drifters[i].collidesWith(this.state.hero)) {
		if (this.state.hero.life > 0) {
		    this.state.hero.life -= 3;
		}
		this.state.hero.enabled = true;
		this.state.hero.level = 0;
	    }
	}
	for (int i = 0; i < this.chasers.length; i++) {
	    if (this.chasers[i].visible
		    && this.chasers[i].collidesWith(this.state.hero)) {
		if (this.state.hero.life > 0) {
		    this.state.hero.life -= 3;
		}
		this.state.hero.enabled = true;
		this.state.hero.level = 0;
	    }
	}
	for (int w = 0; w < this.walkers.length; w++) {
	    for (int i = 0; i < this.walkers[w].getOrbCount(); i++) {
		if (this.walkers[w].getOrb(i).collidesWithPlayer(this.state.hero)
			&& this.walkers[w].getOrb(i).visible) {
		    this.walkers[w].getOrb(i).visible = false;
		    if (this.state.hero.life > 0) {
			this.state.hero.life -= 3;
		    }
		    this.state.hero.enabled = true;
		    this.state.hero.level = 0;
		}
	    }
	}
    }

    final void resolveHitsByState() {

	// The hero's level decides which bullet arrays are tested: level 0 uses A and B, level 1 uses
	// A to D, and level 2 uses A to F. Any other level tests none.
	switch (this.state.hero.level) {
	    case 0: // <-- narrow stream
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			// <-- check for enemies hit by hero bullets
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage(); // <-- apply damage
				// Ordinary enemies flash frame 2 when hit, while walkers use frame 3.
				this.enemies[i].frame = 2; // <-- flash damaged frame
				this.state.enemiesA[j].visible = false; // <-- kill bullet
				// playerBullets is indexed by the same j as the bullet array, so it must be at
				// least as long as each of the arrays A to F.
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			// <-- check for enemies hit by hero bullets
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage(); // <-- apply damage
				this.enemies[i].frame = 2; // <-- flash damaged frame
				this.state.enemiesB[j].visible = false; // <-- kill bullet
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage(); // <-- apply damage
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage(); // <-- apply damage
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			// <-- hero bullet hits enemy
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.chasers[i])) {
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		break;
	    case 1: // <-- wide stream
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		break;
	    case 2: // <-- spread
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesE.length; j++) {
			    if (this.state.enemiesE[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesE[j].visible = false;
				this.state.enemiesE[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for enemies hit by hero bullets
		for (int i = 0; i < this.enemies.length; i++) {
		    if (this.enemies[i].visible) {
			for (int j = 0; j < this.state.enemiesF.length; j++) {
			    if (this.state.enemiesF[j].collidesWith(this.enemies[i])) { // <-- hero bullet hits enemy
				this.enemies[i].applyDamage();
				this.enemies[i].frame = 2;
				this.state.enemiesF[j].visible = false;
				this.state.enemiesF[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesE.length; j++) {
			    if (this.state.enemiesE[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesE[j].visible = false;
				this.state.enemiesE[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for drifters hit by hero bullets
		for (int i = 0; i < this.drifters.length; i++) {
		    if (this.drifters[i].visible) {
			for (int j = 0; j < this.state.enemiesF.length; j++) {
			    if (this.state.enemiesF[j].collidesWith(this.drifters[i])) { // <-- hero bullet hits drifter
				this.drifters[i].applyDamage();
				this.state.enemiesF[j].visible = false;
				this.state.enemiesF[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesE.length; j++) {
			    if (this.state.enemiesE[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesE[j].visible = false;
				this.state.enemiesE[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for chasers hit by hero bullets
		for (int i = 0; i < this.chasers.length; i++) {
		    if (this.chasers[i].visible) {
			for (int j = 0; j < this.state.enemiesF.length; j++) {
			    if (this.state.enemiesF[j].collidesWith(this.chasers[i])) { // <-- hero bullet hits enemy
				this.chasers[i].applyDamage(); // <-- apply damage
				this.state.enemiesF[j].visible = false;
				this.state.enemiesF[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesA.length; j++) {
			    if (this.state.enemiesA[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesA[j].visible = false;
				this.state.enemiesA[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesB.length; j++) {
			    if (this.state.enemiesB[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesB[j].visible = false;
				this.state.enemiesB[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesC.length; j++) {
			    if (this.state.enemiesC[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesC[j].visible = false;
				this.state.enemiesC[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesD.length; j++) {
			    if (this.state.enemiesD[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesD[j].visible = false;
				this.state.enemiesD[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesE.length; j++) {
			    if (this.state.enemiesE[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesE[j].visible = false;
				this.state.enemiesE[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		// <-- check for walkers hit by hero bullets
		for (int i = 0; i < this.walkers.length; i++) {
		    if (this.walkers[i].visible) {
			for (int j = 0; j < this.state.enemiesF.length; j++) {
			    if (this.state.enemiesF[j].collidesWith(this.walkers[i])) { // <-- hero bullet hits walker
				this.walkers[i].applyDamage(); // <-- apply damage
				this.walkers[i].frame = 3; // <-- flash damaged frame
				this.state.enemiesF[j].visible = false;
				this.state.enemiesF[j].attachTarget(this.state.playerBullets[j]);
			    }
			}
		    }
		}
		break;
	}
    }

    final void resolveSpriteOverlaps() { // <-- check for orb-bullet collisions

	for (int i = 0; i < this.enemies.length; i++) { // <-- cancel orbs once intercepted by hero bullets
	    for (int j = 0; j < this.enemies[i].getOrbCount(); j++) {
		for (int k = 0; k < this.state.heroBullets.length; k++) {
		    // Visible orbs touched by any hero bullet are hidden, so shots can cancel incoming
		    // fire.
		    if (this.enemies[i].getOrb(j).frameCollidesWith(this.state.heroBullets[k])
			    && this.enemies[i].getOrb(j).visible) { // <-- hit
			this.enemies[i].getOrb(j).visible = false; // <-- cancel orb
		    }
		}
	    }
	}
	for (int i = 0; i < this.walkers.length; i++) { // <-- cancel orbs once intercepted by hero bullets
	    for (int j = 0; j < this.walkers[i].getOrbCount(); j++) {
		for (int k = 0; k < this.state.heroBullets.length; k++) {
		    if (this.walkers[i].getOrb(j).frameCollidesWith(this.state.heroBullets[k])
			    && this.walkers[i].getOrb(j).visible) { // <-- hit
			this.walkers[i].getOrb(j).visible = false; // <-- cancel orb
		    }
		}
	    }
	}
	// heroBullets are not hidden on contact, so an enemy takes damage on every frame a bullet
	// overlaps it.
	for (int i = 0; i < this.enemies.length; i++) {
	    for (int j = 0; j < this.state.heroBullets.length; j++) {
		if (this.enemies[i].visible
			&& this.state.heroBullets[j].collidesWith(this.enemies[i])) {
		    this.enemies[i].applyDamage();
		    this.enemies[i].frame = 2;
		}
	    }
	}
	for (int i = 0; i < this.drifters.length; i++) {
	    for (int j = 0; j < this.state.heroBullets.length; j++) {
		if (this.drifters[i].visible
			&& this.state.heroBullets[j].collidesWith(this.drifters[i])) {
		    this.drifters[i].applyDamage();
		}
	    }
	}
	for (int i = 0; i < this.chasers.length; i++) {
	    for (int j = 0; j < this.state.heroBullets.length; j++) {
		if (this.chasers[i].visible
			&& this.state.heroBullets[j].collidesWith(this.chasers[i])) {
		    this.chasers[i].applyDamage();
		}
	    }
	}
	for (int i = 0; i < this.walkers.length; i++) {
	    for (int j = 0; j < this.state.heroBullets.length; j++) {
		if (this.walkers[i].visible
			&& this.state.heroBullets[j].collidesWith(this.walkers[i])) {
		    this.walkers[i].applyDamage();
		    this.walkers[i].frame = 3;
		}
	    }
	}
    }

    public final void paintSprites(Graphics g) {
	for (int i = 0; i < this.enemies.length; i++) {
	    if (this.enemies[i].getTarget() != null) {
		this.enemies[i].getTarget().paint(g);
		this.enemies[i].getTarget().nextFrame();
		// The effect sprite is dropped once its animation reaches frame 6, so its last frame is
		// shown only briefly.
		if (this.enemies[i].getTarget().getFrame() == 6) { // <-- remove expended sprite
		    this.enemies[i].getTarget().visible = false;
		    this.enemies[i].clearTarget();
		}
	    }
	}
	for (int i = 0; i < this.drifters.length; i++) {
	    if (this.drifters[i].getTarget() != null) {
		this.drifters[i].getTarget().paint(g);
		this.drifters[i].getTarget().nextFrame();
		if (this.drifters[i].getTarget().getFrame() == 6) { // <-- remove expended sprite
		    this.drifters[i].getTarget().visible = false;
		    this.drifters[i].clearTarget();
		}
	    }
	}
	for (int i = 0; i < this.chasers.length; i++) {
	    if (this.chasers[i].getTarget() != null) {
		this.chasers[i].getTarget().paint(g);
		this.chasers[i].getTarget().nextFrame();
		if (this.chasers[i].getTarget().getFrame() == 6) { // <-- remove expended sprite
		    this.chasers[i].getTarget().visible = false;
		    this.chasers[i].clearTarget();
		}
	    }
	}
	for (int i = 0; i < this.walkers.length; i++) {
	    if (this.walkers[i].getTarget() != null) {
		this.walkers[i].getTarget().paint(g);
		this.walkers[i].getTarget().nextFrame();
		if (this.walkers[i].getTarget().getFrame() == 6) { // <-- remove expended sprite
		    this.walkers[i].getTarget().visible = false;
		    this.walkers[i].clearTarget();
		}
	    }
	}
    }

    public final void handleKills() {
	for (int i = 0; i < this.enemies.length; i++) {
	    // A kill is counted only while the sprite is visible. Hiding it on the next line stops the
	    // same kill from being scored again on later frames.
	    if (this.enemies[i].health <= 0 && this.enemies[i].visible) {
		this.enemies[i].visible = false;

		this.enemies[i].setTarget(this.state.bombs[i]);
		this.state.dropPickup(this.enemies[i]);
		// Each kill lowers state.timer by one. When it reaches 0, manageGameOver starts the end
		// sequence, so the timer works as a count of kills still needed.
		this.state.timer--;
		this.state.points += 100;
	    }
	}
	for (int i = 0; i < this.drifters.length; i++) {
	    if (this.drifters[i].health <= 0 && this.drifters[i].visible) {
		this.drifters[i].visible = false;

		// enemyStates is indexed by the slot within this group, so drifters 0 and 1 read the same
		// entries as enemies 0 and 1.
		this.drifters[i].setTarget(this.state.bombs[i]);
		this.state.dropPickup(this.drifters[i]);
		this.state.timer--;
		this.state.points += 100;
	    }
	}
	for (int i = 0; i < this.chasers.length; i++) {
	    if (this.chasers[i].health <= 0 && this.chasers[i].visible) {
		this.chasers[i].visible = false;

		this.chasers[i].setTarget(this.state.bombs[i]);
		this.state.dropPickup(this.chasers[i]);
		this.state.timer--;
		this.state.points += 100;
	    }
	}
	for (int i = 0; i < this.walkers.length; i++) {
	    if (this.walkers[i].health <= 0 && this.walkers[i].visible) {
		this.walkers[i].visible = false;

		this.walkers[i].setTarget(this.state.bombs[i]);
		this.state.dropPickup(this.walkers[i]);
		this.state.timer--;
		this.state.points += 100;
	    }
	}
    }

    public final void playWinMusic() {
	this.music.pause();
	this.music.release();
	// The win track replaces the stage loop and plays once. It only starts if music is switched
	// on.
	this.music.loadTrack("/music/win.mid");
	this.music.setLoopCount(1);
	if (this.music != null) {
	    if (GameUtil.musicOn) {
		this.music.play();
		return;
	    }
	    this.music.pause();
	}
    }
}
