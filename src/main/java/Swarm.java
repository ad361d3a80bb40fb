/*
 * Adds two pools of Unit sprites, orbs and shots, to an animated sprite and places them in
 * patterns around the swarm's current position: rings that widen, orbs released one at a time
 * along fixed angles, and orbs aimed at a sprite that speed up as they travel. Each pattern has a
 * setup call that records a centre, anchor or home point and a per-frame call that repositions
 * units from that point, so initOrbs or initShots must run before any other orb or shot method.
 * The counter field is shared by launchOrbs, spawnShot and homeOrbs, which read it differently, so
 * interleaving them changes when each acts. cullOrbs, cullShots and the draw methods hide and
 * paint the results.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprites that move around in groups.
 */

public final class Swarm extends AnimatedSprite {

    /**
     * Sized by initShots and initOrbs; the arrays stay null until then, so any orb or shot method
     * called earlier fails.
     */
    private Unit shots[];
    private Unit orbs[];
    private AnimatedSprite target;
    private int spawnIndex,
        fireTimer,
        // Distance each orb has moved out from its start point.
        // startXs and startYs hold those start points.
        distances[],
        startXs[],
        startYs[],
        spawnTick,
        // Amount of spread the orbs have been moved through
        spread,
        anchorX,
        anchorY,
        growthX,
        growthY,
        frameCounter;
    /**
     * nextIndex is the next orb homeOrbs will try to fire; centerX and centerY are the ring centre
     * recorded by launchOrbs and reused by growOrbs.
     */
    private int nextIndex,
        centerX,
        centerY;
    /**
     * Package-visible counter shared by launchOrbs (pause count), spawnShot (index of the next
     * orb) and homeOrbs (pause count).
     */
    int counter;

    public Swarm(Image i, int frameWidth, int frameHeight) {
        super(i, frameWidth, frameHeight);
    }

    final int getFireTimer() {
        return fireTimer;
    }

    final void setFireTimer(int n) {
        fireTimer = n;
    }

    /**
     * distances, startXs and startYs are sized to match orbs, so index i in each refers to the
     * same orb.
     */
    final void initOrbs(int size, Unit unit, int speed) {
        orbs = new Unit[size];
        distances = new int[size];
        startXs = new int[size];
        startYs = new int[size];
        for (int i = 0; i < orbs.length; i++) {
            // Each orb copies the given unit through the copy constructor and starts hidden.
            orbs[i] = new Unit(unit);
            orbs[i].visible = false;
            orbs[i].speed = speed;
        }
    }

    final void initShots(int size, Unit s, int speed) {
        shots = new Unit[size];
        for (int i = 0; i < shots.length; i++) {
            shots[i] = new Unit(s);
            shots[i].visible = false;
            shots[i].speed = speed;
        }
    }

    final Unit getOrb(int index) {
        return orbs[index];
    }

    final Unit getShot(int index) {
        return shots[index];
    }

    final int getOrbCount() {
        return orbs.length;
    }

    final int getShotCount() {
        return shots.length;
    }

    final void setSpawnIndex(int n) {
        spawnIndex = n;
    }

    final int getSpawnIndex() {
        return spawnIndex;
    }

    // Tracks the index of the orb before launch
    final boolean launchOrbs(int pauseTime, int startAngle, int angleInc, int padX, int padY)
    {
        // Launch orbs that have been instantiated
        if(counter == pauseTime)
        {
            // The ring centre is the middle of the swarm's frame at this moment; growOrbs keeps
            // using it even if the swarm moves.
            counter = 0;
            centerX = x + frameWidth / 2;
            centerY = y + frameHeight / 2;
            // With startAngle 0 and angleInc 90, four orbs sit at 0, 90, 180 and 270 degrees, 10
            // pixels from the centre.
            for(int i = 0; i < orbs.length; i++)
            {
                // Rotate the angle within 360
                orbs[i].setAngle(startAngle % 360);
                startAngle += angleInc;
                // Velocity isn't needed here
                orbs[i].setPosition(centerX + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10), FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(orbs[i].getAngle()), FixedMath.toFixed(180)), 12868)))) , centerY + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10), FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(orbs[i].getAngle()), FixedMath.toFixed(180)), 12868)))));
                orbs[i].visible = true;
            }
            // Reset growth
            spread = 0;

            return true;
        } else {
            // counter starts at 0 and is bumped before comparing on the next call, so with
            // pauseTime 3 the launch happens on the 4th call and returns true only on that call.
            counter++;
        }

        return false;
    }

    // Arranges the shots in a ring near the swarm every frameDelay calls
    final void updateShots(int startAngle, int angleInc, int padX, int padY, int frameDelay) {
        // Use frame count
        frameCounter++;
        // frameCounter is bumped first, so with frameDelay 3 the ring is rebuilt on the 3rd, 6th,
        // 9th call and so on.
        if(frameCounter == frameDelay)
        {
            frameCounter = 0;
            // The anchor is offset 10 pixels right of x and padY pixels below y; growShots reuses
            // it.
            anchorX = x + 10;
            anchorY = y + padY;
            for(int i = 0; i < shots.length; i++)
            {
                // Rotate the angle within 360
                shots[i].setAngle(startAngle % 360);
                startAngle += angleInc;
                // Velocity isn't needed here
                shots[i].setPosition(anchorX + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10), FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(shots[i].getAngle()), FixedMath.toFixed(180)), 12868)))) , anchorY + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10), FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(shots[i].getAngle()), FixedMath.toFixed(180)), 12868)))));
                shots[i].visible = true;
            }
            // Reset growth
            growthX = 0;
            growthY = 0;
        }
    }

    // Releases one orb every second call, limited to orbs.length
    // return true at completion
    final boolean spawnShot(int l1, int l2, int l3, int l4, int l5) {
        // counter doubles as the index of the next orb, so spawning stops once every orb has been
        // released.
        if (counter == orbs.length) {
            return true;
        } else {
            spawnTick++;
            // spawnTick goes 1, 2 and resets, so orb k is released on call 2(k+1): orb 0 on the
            // 2nd call, orb 1 on the 4th.
            if (spawnTick == 2) {
                spawnTick = 0;
                // Set a new starting point
                startXs[counter] = x + frameWidth / 2;
                startYs[counter] = y + frameHeight / 2;
                // Set orb awakening angle
                orbs[counter].setAngle(20 * counter % 360);
                // Position the orb
                orbs[counter].setPosition(startXs[counter], startYs[counter]);
                // Reset the distance tracker
                distances[counter] = 0;
                // Make the orb visible
                orbs[counter].visible = true;
                counter++;
            }
        }
        return false;
    }

    // Moves each visible orb outwards from its start point
    final void spinOrbs(int index) {
        // 12868 is pi in fixed point
        for (int i = 0; i < orbs.length; i++) {
            if (orbs[i].visible) {
                // Each orb sits at its own start point plus its distance times cos or sin of its
                // angle, with distances[i] advanced inside the expression; the start points come
                // from spawnShot.
                orbs[i].setPosition(startXs[i] + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(distances[i] += 2), FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(orbs[i].getAngle()), FixedMath.toFixed(180)), 12868)))) , startYs[i] + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(distances[i] += 2), FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(orbs[i].getAngle()), FixedMath.toFixed(180)), 12868)))));
            }
        }
    }

    final boolean overlaps(int sw, int sh, RectSprite sprite) {
        // With x 100, frameWidth 20 and sw 10, the box spans x1 105 to x2 115; edges that touch
        // count as overlapping.
        int x1 = x + frameWidth / 2 - sw / 2;
        int x2 = x1 + sw;
        int y1 = y + frameHeight / 2 - sh / 2;
        int y2 = y1 + sh;
        // A box of sw by sh centred on the swarm is tested
        // against the bounds of the sprite
        return x1 <= sprite.x + sprite.frameWidth && x2 >= sprite.x &&
                y1 <= sprite.y + sprite.frameHeight && y2 >= sprite.y;
    }

    final boolean homeOrbs(RectSprite sprite, int pause) {
        // Only act once every pause calls
        counter++;
        // With pause 3 the method acts on every 3rd call.
        if (counter == pause) {
            counter = 0;
            // Launch another Orb
            if (nextIndex == orbs.length) {
                return true;
            } else if (!orbs[nextIndex].visible) {
                // Start with the home position at the spawn point of the swarm
                orbs[nextIndex].speed = 0;
                orbs[nextIndex].setPosition(x + frameWidth / 2, y + frameHeight / 2);
                orbs[nextIndex].visible = true;
                orbs[nextIndex].homeX = x + frameWidth / 2;
                orbs[nextIndex].homeY = y + frameHeight / 2;
                orbs[nextIndex].setPosition(orbs[nextIndex].homeX, orbs[nextIndex].homeY);
                // Aim at the centre of the sprite
                int vX = ((sprite.getHitX() + (sprite.getHitWidth() / 2)) - (orbs[nextIndex].x + (orbs[nextIndex].frameWidth / 2)));
                int vY = ((sprite.getHitY() + (sprite.getHitHeight() / 2)) - (orbs[nextIndex].y + (orbs[nextIndex].frameHeight / 2)));
                // Distance to the sprite, used to normalise the direction
                int c = FixedMath.sqrt(FixedMath.toFixed((vX * vX) + (vY * vY)));
                // Dividing by the distance leaves a direction of length one; for vX 3 and vY 4 the
                // distance is 5 and the velocities are 3/5 and 4/5 in fixed point.
                orbs[nextIndex].setVelocityX(FixedMath.fixedDiv(FixedMath.toFixed(vX), c));
                orbs[nextIndex].setVelocityY(FixedMath.fixedDiv(FixedMath.toFixed(vY), c));
                // Increment the index
                nextIndex++;
                // Wraps so orbs are reused in order once each has been fired.
                if (nextIndex == orbs.length) {
                    nextIndex = 0;
                }
            }
        }
        return false;
    }

    // Move out and increase the speed of the orbs
    final void moveOrbs(int spdInc) {
        for (int i = 0; i < orbs.length; i++) {
            if (orbs[i].visible) {
                // speed acts as distance travelled along the unit velocity; position is worked out
                // from home before speed grows, so with spdInc 2 an orb is 0, 2, 4 pixels out on
                // successive calls.
                orbs[i].setPosition(orbs[i].homeX + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(orbs[i].speed), orbs[i].getVelocityX())) , orbs[i].homeY + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(orbs[i].speed), orbs[i].getVelocityY())));
                orbs[i].speed += spdInc;
            }
        }
    }

    final void growOrbs(int growth) {
        for (int i = 0; i < orbs.length; i++) {
            if (orbs[i].visible) {
                // Radius is 10 plus spread, which launchOrbs reset to 0; with growth 2 the ring
                // radius is 10, 12, 14 on successive calls.
                orbs[i].setPosition(centerX + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10 + spread), FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(orbs[i].getAngle()), FixedMath.toFixed(180)), 12868)))) , centerY + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10 + spread), FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(orbs[i].getAngle()), FixedMath.toFixed(180)), 12868)))));
            }
        }
        spread += growth;
    }


    final void growShots(int growX, int growY) {
        for(int i = 0; i < shots.length; i++) {
            if(shots[i].visible) {
                // Horizontal and vertical radii grow separately, so unequal growX and growY
                // stretch the ring into an oval.
                shots[i].setPosition(anchorX + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10 + growthX), FixedMath.cos(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(shots[i].getAngle()), FixedMath.toFixed(180)), 12868)))) , anchorY + FixedMath.toInt(FixedMath.fixedMul(FixedMath.toFixed(10 + growthY), FixedMath.sin(FixedMath.fixedMul(FixedMath.fixedDiv(FixedMath.toFixed(shots[i].getAngle()), FixedMath.toFixed(180)), 12868)))));
            }
        }
        growthX += growX;
        growthY += growY;
    }

    // Hide the orbs that have left the screen
    final void cullOrbs() {
        for (int i = 0; i < orbs.length; i++) {
            // Checks every orb, visible or not; the left edge allows 10 pixels past the screen, as
            // in ParticleSystem.removeOffscreen.
            if(orbs[i].x < -10 ||
                    orbs[i].x > GameUtil.screenWidth ||
                    orbs[i].y < 0 ||
                    orbs[i].y > GameUtil.screenHeight) {
                orbs[i].visible = false;
            }
        }
    }

    final void cullShots() {
        for(int i = 0; i < shots.length; i++) {
            // Unlike cullOrbs, any shot left of x 0 is hidden.
            if(shots[i].x < 0 ||
                    shots[i].x > GameUtil.screenWidth ||
                    shots[i].y < 0 ||
                    shots[i].y > GameUtil.screenHeight) {
                shots[i].visible = false;
            }
        }
    }

    final void drawOrbs(Graphics graphics) {
        for (int i = 0; i < orbs.length; i++) {
            if (orbs[i] != null) {
                if (orbs[i].visible) {
                    // The animation frame advances only for orbs that are drawn, so hidden orbs
                    // keep their frame.
                    orbs[i].paint(graphics);
                    orbs[i].nextFrame();
                }
            }
        }
    }

    final void drawShots(Graphics graphics) {
        for(int i = 0; i < shots.length; i++) {
            if(shots[i].visible) {
                shots[i].paint(graphics);
                shots[i].nextFrame();
            }
        }
    }

    final AnimatedSprite getTarget() {
        return target;
    }

    final void setTarget(AnimatedSprite sprite) {
        target = sprite;
        // The attached sprite is placed 3 pixels up and left of the swarm's position and shown.
        sprite.setPosition(x - 3, y - 3);
        sprite.visible = true;
    }

    final void clearTarget() {
        // Only drops the reference; the sprite's visible flag is left as it is.
        this.target = null;
    }
}
