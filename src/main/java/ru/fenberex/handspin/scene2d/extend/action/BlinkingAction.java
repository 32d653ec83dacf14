/*
 * Endless fade: each act call, whatever its delta, adds speed to alpha and reverses at maxAlpha or
 * below zero, and never finishes. With speed 0.01 and max 0.5, one rise takes about 50 frames.
 */
package ru.fenberex.handspin.scene2d.extend.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public class BlinkingAction extends Action {
    private float speed, alpha, maxAlpha;

    public BlinkingAction(float speed) {
        this.speed = speed;
        alpha = 0f;
        maxAlpha = 1f;
    }

    public BlinkingAction(float speed, float maxAlpha) {
        this.speed = speed;
        alpha = 0f;
        this.maxAlpha = maxAlpha;
    }

    @Override
    public boolean act(float delta) {
        if (alpha >= maxAlpha || alpha < 0)
            speed *= -1;
        actor.setColor(255, 255, 255, alpha += speed);
        return false;
    }
}
