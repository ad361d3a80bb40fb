/*
 * Manages a fixed pool of image particles that are released from one shared origin and then placed
 * along per-particle headings at a growing distance from the origin each particle was released at.
 * The release methods (emit, launch, burst) only make particles visible at the origin and record
 * their heading; the movers (moveParticles, rotateSwirl, driftParticles) then reposition every
 * visible particle from its own stored origin, heading and distance. The emitted count and emit
 * timer are shared by all release methods and are cleared only by reset, which also hides every
 * particle. removeOffscreen hides particles that left the screen, and the hit tests hide particles
 * that touch a sprite.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParticleSystem {

    //particles
    ImageSprite particles[];
    /**
     * Number of particles released so far. emit and launch use it as the index of the next
     * particle; burst treats it as a call counter.
     */
    int emitted;
    /**
     * originX and originY are copied into each particle when it is released, so a later setOrigin
     * does not move particles already in flight.
     */
    private int originX,
        originY,
        emitTimer;

    ParticleSystem(Image image, int particleCount) {
        particles = new ImageSprite[particleCount];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new ImageSprite(image);
        }
    }

    final void drawParticles(Graphics g)
    {
        for(int i = 0; i < particles.length; i++)
        {
            if(particles[i].isVisible())
                particles[i].draw(g);
        }
    }

    final void removeOffscreen() {
        for(int i = 0; i < particles.length; i++) {
            // The left edge allows 10 pixels past the screen while the other three edges allow
            // none.
            if(particles[i].getX() < -10 ||
                particles[i].getX() > GameUtil.screenWidth ||
                particles[i].getY() < 0 ||
                particles[i].getY() > GameUtil.screenHeight ) {
                particles[i].setVisible(false);
            }
        }
    }

    final void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    final int getOriginX(){return originX;}

    final int getOriginY(){return originY;}

    /**
     * Returns true once every particle has been emitted. The timer starts at 0, so the first
     * particle appears only once the timer reaches maxTimer. Each particle gets an angle, stored
     * in heading, that is angleInc further than the last.
     */
    final boolean emit(int startAngle, int angleInc, int maxTimer) {
        // Once the pool is used up nothing more is released until reset clears emitted.
        if(emitted == particles.length) {
            return true;
        }
        // With maxTimer 3 the first particle is released on the 4th call (timer 0, 1, 2, then 3);
        // after that the timer is reset to 0 and immediately bumped to 1, so later particles
        // follow on every 3rd call.
        if(emitTimer == maxTimer) {
            emitTimer = 0;
            int angle = startAngle + (angleInc * emitted);
            particles[emitted].heading = angle % 360;
            particles[emitted].setPosition(originX, originY);
            // Keep track of the original position to relative changes
            particles[emitted].originX = originX;
            particles[emitted].originY = originY;
            particles[emitted].setVisible(true);
            emitted++;
        }
        // A timer prevents instantaneous emission
        emitTimer++;
        return false;
    }

    /**
     * Releases all particles together on the call where emitted equals baseEmitRate; emitted keeps
     * rising on every call, so with baseEmitRate 5 the burst happens on the 6th call and never
     * again until reset. Always returns false.
     */
    final boolean burst(int startAngle, int angleInc, int baseEmitRate) {
        if(emitted == baseEmitRate) {
            for(int i = 0; i < particles.length; i++) {
                // Keep track of the original position to relative changes
                particles[i].originX = originX;
                particles[i].originY = originY;
                particles[i].setPosition(originX, originY);
                // Unlike emit, this heading is not reduced modulo 360.
                particles[i].heading = startAngle + (angleInc * i);
                particles[i].setVisible(true);
            }
        }
        emitted++;
        return false;
    }

    final void moveParticles(int velocity) {
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].isVisible()) {
                // Each coordinate is originX or originY plus distance times cos or sin of the
                // heading; the heading in degrees is divided by 180 and multiplied by 12868 to
                // form the angle passed to FixedMath.cos and sin, and distance is advanced inside
                // the expression.
                particles[i].setPosition(particles[i].originX + (FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(particles[i].distance += velocity), FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(particles[i].heading), FixedMath.toFixed(180)), 12868)))))	, particles[i].originY + (FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(particles[i].distance += velocity), FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(particles[i].heading), FixedMath.toFixed(180)), 12868)))))	);
            }
        }
    }

    /**
     * Like emit, but each particle heads at the point tx, ty from the origin, turned by angleOffset
     * degrees. The heading is the whole degree that points closest at that point.
     */
    final boolean launch(int tx, int ty, int interval, int angleOffset) {
        // heading stays 0 on calls that will not release a particle, which is harmless because
        // emit ignores its start angle on those calls.
        int heading = 0;
        if(emitTimer == interval && emitted < particles.length) {
            int best = Integer.MIN_VALUE;
            // Tries every whole degree and keeps the one whose unit direction gives the largest
            // dot product with the vector from the origin to the target; for a target straight to
            // the right (tx > originX, ty == originY) that is 0.
            for(int angle = 0; angle < 360; angle++) {
                int radians = FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(angle), FixedMath.toFixed(180)), 12868);
                int dot = (tx - originX) * FixedMath.cos(radians) + (ty - originY) * FixedMath.sin(radians);
                if(dot > best) {
                    best = dot;
                    heading = angle;
                }
            }
        }
        // angleInc is 0 because the aimed heading already includes the offset; emit also advances
        // the timer and reports completion.
        return emit(heading + angleOffset, 0, interval);
    }

    /**
     * Moves each visible particle step further from its origin and turns its heading by step
     * degrees, so launched particles swirl outwards.
     */
    final void rotateSwirl(int step) {
        for(int i = 0; i < particles.length; i++) {
            if(particles[i].isVisible()) {
                particles[i].distance += step;
                // With step 5, a particle at heading 90 and distance 10 moves to heading 95 and
                // distance 15 in one call.
                particles[i].heading = (particles[i].heading + step) % 360;
                int radians = FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(particles[i].heading), FixedMath.toFixed(180)), 12868);
                particles[i].setPosition(particles[i].originX + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(particles[i].distance), FixedMath.cos(radians))), particles[i].originY + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(particles[i].distance), FixedMath.sin(radians))));
            }
        }
    }

    final void driftParticles(int velocity) {
        for(int i = 0; i < particles.length; i++) {
            if(particles[i].isVisible()) {
                // Position is computed from the current distance before it grows, so a particle
                // freshly released with distance 0 is drawn at its origin on the first call.
                particles[i].setPosition(particles[i].originX + (FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(particles[i].distance), FixedMath.cos(FixedMath.toRadians( FixedMath.toFixed(particles[i].heading)))))), particles[i].originY + (FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(particles[i].distance), FixedMath.sin(FixedMath.toRadians( FixedMath.toFixed(particles[i].heading)))))));
                particles[i].distance += velocity;
            }
        }
    }

    /**
     * Must be called before a new release pattern, since emitted and emitTimer are never cleared
     * elsewhere.
     */
    public final void reset() {
        emitted = 0;
        emitTimer = 0;
        for(int i = 0; i < particles.length; i++) {
            particles[i].heading = 0;
            particles[i].distance = 0;
            particles[i].setVisible(false);
        }
    }

    //test against the player for damage
    public final void damagePlayer( RectSprite ship )
    {
        for( int i = 0; i < particles.length; i++ )
        {
            // Each particle's box is centred on its x and y (left edge x minus half its width),
            // tested with inclusive edges against the ship's hit box; hidden particles and a
            // hidden ship never hit.
            boolean hit = particles[ i ].isVisible() ? ( ship.visible && ship.getHitX() <= ( particles[ i ].getX() - ( particles[ i ].getWidth()  / 2 ) ) + particles[ i ].getWidth()               && ship.getHitX() + ship.getHitWidth()   >= ( particles[ i ].getX() - ( particles[ i ].getWidth()  / 2 ) ) &&
                                                         ship.getHitY() <= ( particles[ i ].getY() - ( particles[ i ].getHeight() / 2 ) ) + particles[ i ].getHeight()              && ship.getHitY() + ship.getHitHeight()  >= ( particles[ i ].getY() - ( particles[ i ].getHeight() / 2 ) ) ) : false;
                                             
            if( hit )
            {
                particles[ i ].setVisible( false );
                
                //minus 4 damage to the players ship
                ship.life -= 4;
                ship.enabled = true;
                // Each hitting particle costs one level, clamped at 0; several particles hitting
                // in the same call stack their damage.
                ship.level--;
                if( ship.level < 0 )
                {
                    ship.level = 0;
                }
            }

        }
    }

    //fire test
    public final void hitSprite( AnimatedSprite sprite )
    {
        for( int i = 0; i < particles.length; i++ )
        {
            // Same centred-box test as damagePlayer but against the sprite's full frame; only the
            // particle is affected.
            boolean hit = particles[ i ].isVisible() ? ( sprite.visible && sprite.x                 <= ( particles[ i ].getX() - ( particles[ i ].getWidth()  / 2 ) ) + particles[ i ].getWidth()  && 
                sprite.x + sprite.frameWidth    >= ( particles[ i ].getX() - ( particles[ i ].getWidth()  / 2 ) ) &&
                                                         sprite.y                 <= ( particles[ i ].getY() - ( particles[ i ].getHeight() / 2 ) ) + particles[ i ].getHeight() &&
                sprite.y + sprite.frameHeight    >= ( particles[ i ].getY() - ( particles[ i ].getHeight() / 2 ) ) ) : false;

            if( hit )
            {
                particles[i].setVisible( false );
            }
        }
    }
}
