import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Plays each stage from its start, with the hero firing, and ends it the way play does (the
 * kill count used up, or the boss's health gone) to see it hand over to the next.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest {
    /**
     * Shared by the tests in name order. Each stage test starts from the stage the one before
     * handed over to.
     */
    static GameScreen game;

    static int stage() {
        return (Integer) Phone.field(game, "stage");
    }

    /** Loads stage n as the hand-over between stages does, closes its story and flies the hero in,
     * held in health. */
    static Object start(int n) throws Exception {
        if (game == null)
            game = Phone.play();
        // The loader is rerun for stage n only when the game is not already there. After a
        // handover, the loaded stage is used as it is.
        if (stage() != n) {
            java.lang.reflect.Field init = GameScreen.class.getDeclaredField("needsInit");
            init.setAccessible(true);
            init.setBoolean(game, true);
            java.lang.reflect.Field step = GameScreen.class.getDeclaredField("stateStep");
            step.setAccessible(true);
            step.setByte(game, (byte) 0);
            java.lang.reflect.Field at = GameScreen.class.getDeclaredField("stage");
            at.setAccessible(true);
            at.setInt(game, n);
            game.state = 0;
        }
        assertTrue("load", Phone.until(() -> game.state == 1, 100));
        // the first update of the loaded stage starts it
        Phone.frame();
        // Odd stages open with a story panel (subState 0).
        if (n % 2 == 1) {
            assertEquals(0, game.subState);
            Phone.closeStory(game);
        }
        assertEquals(1, game.subState);
        // Life is reset every frame so the hero survives the fly-in. bossAlive marks its end,
        // which must come within 400 frames.
        for (int i = 0; i < 400 && !game.bossAlive; i++) {
            game.hero.life = 30000;
            Phone.frame();
        }
        assertTrue("fly in", game.bossAlive);
        // Each stage's scene is a field named after it, such as "stage3".
        return Phone.field(game, "stage" + n);
    }

    /** Plays with the hero held in health (kept for the rest of the stage), firing the laser,
     * until the target is hit. */
    static void fight(AnimatedSprite target) throws Exception {
        int before = game.points;
        // With no target, any rise in points counts as a hit.
        int health = target == null ? 0 : target.health;
        java.util.function.BooleanSupplier hit = () -> target == null ? game.points > before : target.health < health;
        // FIRE goes out every 40 frames, for at most 900 frames.
        game.hero.laserCharges = 5;
        for (int i = 0; i < 900 && !hit.getAsBoolean(); i++) {
            game.hero.life = 30000;
            if (i % 40 == 0)
                Phone.key(Phone.FIRE);
            Phone.frame();
        }
        assertTrue("no hit", hit.getAsBoolean());
    }

    static void handsOverTo(int next) throws Exception {
        // The handover gets up to 600 frames, and loading the next stage up to 100 more.
        assertTrue("hand over", Phone.until(() -> stage() == next, 600));
        assertTrue("next loads", Phone.until(() -> game.state == 1, 100));
    }

    static AnimatedSprite boss(Object scene, String name) {
        return (AnimatedSprite) Phone.field(scene, name);
    }

    @Test
    public void stage01StoryPanelClosesOnKeysAndWavesPlay() throws Exception {
        Object scene = start(1);
        assertNull(game.chatBox);
        // an enemy on path 1 flies left across the screen
        Swarm enemy = ((Swarm[]) Phone.field(scene, "enemies"))[0];
        // The enemy is placed and made visible by hand, then must still be visible three frames
        // later and moved left.
        enemy.setFireTimer(1);
        enemy.setPosition(197, 130);
        enemy.visible = true;
        enemy.health = 100;
        Phone.frames(3);
        assertTrue(enemy.visible);
        assertTrue(enemy.x < 197);
        // the heavy enemy, shot down mid-volley, fires no more while it is gone
        Swarm heavy = (Swarm) Phone.field(scene, "heavy");
        heavy.setPosition(100, 60);
        heavy.visible = false;
        // A volley is forced while the heavy enemy is gone. After 10 frames at most one orb may be
        // out.
        Phone.set(scene, "shootTimer", 50);
        Phone.frames(10);
        int out = 0;
        for (int i = 0; i < heavy.getOrbCount(); i++)
            if (heavy.getOrb(i).visible)
                out++;
        assertTrue(out + " shots", out <= 1);
        fight(null);
        // With timer at 0, the stage hands over once its waves are done.
        game.timer = 0;
        handsOverTo(2);
    }

    @Test
    public void stage01zPickupTakesEffect() throws Exception {
        start(2);
        Pickup[] slots = (Pickup[]) Phone.field(GameScreen.class, "pickups");
        AnimatedSprite atHero = new AnimatedSprite(game.hero);
        // dropPickup does not fill a slot on every call, so it is retried up to 500 times.
        for (int i = 0; i < 500 && slots[0] == null; i++)
            game.dropPickup(atHero);
        int type = slots[0].getType();
        // Level and charges start at 0, so whichever effect the pickup has shows as a change.
        game.hero.level = 0;
        game.hero.laserCharges = 0;
        game.hero.life = 30000;
        int points = game.points;
        assertTrue("state " + game.state + " hero " + game.hero.x + "," + game.hero.y + " pickup " + slots[0].x + "," + slots[0].y,
                Phone.until(() -> slots[0] == null, 30));
        // Taking a pickup is worth 50 points.
        assertEquals(points + 50, game.points);
        if (type == 0)
            assertEquals(1, game.hero.level);
        else if (type == 1)
            // health is capped at its maximum
            assertEquals(game.hero.maxLife, game.hero.life, 3);
        else
            assertEquals(1, game.hero.laserCharges);
        // one whose life is over and that leaves through the top frees its slot
        AnimatedSprite top = new AnimatedSprite(game.hero);
        top.setPosition(10, 10);
        for (int i = 0; i < 500 && slots[0] == null; i++)
            game.dropPickup(top);
        ((int[]) Phone.field(GameScreen.class, "bulletLife"))[0] = -1;
        ((int[]) Phone.field(GameScreen.class, "bulletVx"))[0] = 0;
        ((int[]) Phone.field(GameScreen.class, "bulletVy"))[0] = -2;
        assertTrue(Phone.until(() -> slots[0] == null, 30));
    }

    @Test
    public void stage02BossWithOrbsAndFans() throws Exception {
        Object scene = start(2);
        fight(boss(scene, "boss"));
        boss(scene, "boss").health = 0;
        handsOverTo(3);
    }

    @Test
    public void stage03Waves() throws Exception {
        Object scene = start(3);
        // a shot of the second special's ring that reaches the hero hits it
        Unit shot = ((Swarm[]) Phone.field(scene, "specialSprites"))[1].getShot(0);
        shot.setPosition(game.hero.getHitX(), game.hero.getHitY());
        shot.visible = true;
        Phone.frames(2);
        assertFalse(shot.visible);
        fight(null);
        game.timer = 0;
        handsOverTo(4);
    }

    @Test
    public void stage04Boss() throws Exception {
        Object scene = start(4);
        fight(boss(scene, "boss"));
        boss(scene, "boss").health = 0;
        assertTrue(Phone.until(() -> stage() == 5, 600));
        // a key while the next stage loads does not send the run back to stage 1
        Phone.key(Phone.FIRE);
        handsOverTo(5);
        Phone.frames(2);
    }

    @Test
    public void stage05Waves() throws Exception {
        start(5);
        fight(null);
        game.timer = 0;
        handsOverTo(6);
    }

    @Test
    public void stage06BossWithParticleAttacks() throws Exception {
        Object scene = start(6);
        // the background scrolls at 3 a frame; once a copy has wrapped the two still meet
        assertTrue(Phone.until(() -> (Integer) Phone.field(scene, "scrollY1") < 0, 200));
        int apart = (Integer) Phone.field(scene, "scrollY2") - (Integer) Phone.field(scene, "scrollY1");
        assertEquals(320, apart);
        fight(boss(scene, "boss"));
        boss(scene, "boss").health = 0;
        handsOverTo(7);
    }

    @Test
    public void stage07Waves() throws Exception {
        Object scene = start(7);
        // an orb of the first walker that reaches the hero hits it
        Unit orb = ((Swarm[]) Phone.field(scene, "walkers"))[0].getOrb(0);
        orb.homeX = game.hero.getHitX();
        orb.homeY = game.hero.getHitY();
        orb.speed = 0;
        orb.setPosition(orb.homeX, orb.homeY);
        orb.visible = true;
        Phone.frames(2);
        assertFalse(orb.visible);
        fight(null);
        game.timer = 0;
        handsOverTo(8);
    }

    @Test
    public void stage08Boss() throws Exception {
        Object scene = start(8);
        fight(boss(scene, "boss"));
        boss(scene, "boss").health = 0;
        handsOverTo(9);
    }

    @Test
    public void stage09RowsThenTwoBosses() throws Exception {
        Object scene = start(9);
        // the particles of a dead row C walker hurt no more while row D lives
        AnimatedSprite walker = ((AnimatedSprite[]) Phone.field(scene, "walkersC"))[2];
        walker.health = 0;
        walker.visible = false;
        ImageSprite particle = ((ParticleSystem[]) Phone.field(scene, "effectsC"))[0].particles[0];
        // The particle is placed two pixels off the hero's hit point. Staying visible shows it did
        // not hit.
        particle.setPosition(game.hero.getHitX() + 2, game.hero.getHitY() + 2);
        particle.setVisible(true);
        Phone.frames(2);
        assertTrue(particle.isVisible());
        // Hitting row A's third walker is enough to go on. bossB's health is then cleared to end
        // the stage.
        fight(((AnimatedSprite[]) Phone.field(scene, "walkersA"))[2]);
        boss(scene, "bossB").health = 0;
        handsOverTo(10);
    }

    @Test
    public void stage09zSwirlIsLaunchedAtTheHero() throws Exception {
        // This uses the game left by stage09Rows, which sorts before this test because 'R' comes
        // before 'z'.
        ParticleSystem swirl = new ParticleSystem(game.bullet2Image, 1);
        swirl.setOrigin(100, 100);
        // With one particle, eleven launches reuse the same one.
        for (int i = 0; i <= 10; i++)
            swirl.launch(100, 200, 10, 30);
        ImageSprite particle = swirl.particles[0];
        assertTrue(particle.isVisible());
        // The heading is 90 plus the 30 passed to launch. rotateSwirl(4) then turns it to 124.
        assertEquals(90 + 30, particle.heading);
        swirl.rotateSwirl(4);
        assertEquals(124, particle.heading);
        // The particle has moved left of and below the origin at 100, 100.
        assertTrue(particle.getX() < 100 && particle.getY() > 100);
    }

    @Test
    public void stage10FinalBossLeadsToTheEnding() throws Exception {
        Object scene = start(10);
        fight(boss(scene, "boss"));
        boss(scene, "boss").health = 0;
        assertTrue("ending", Phone.until(() -> game.state == 3, 600));
    }
}
