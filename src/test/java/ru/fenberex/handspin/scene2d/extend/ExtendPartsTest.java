/*
 * Unit tests of two scene2d extensions with no game running: BlinkingAction stepping an actor's
 * alpha, and AnimateActor choosing frames by elapsed time, drawn into a recording Batch.
 */
package ru.fenberex.handspin.scene2d.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ru.fenberex.handspin.scene2d.extend.action.BlinkingAction;
import ru.fenberex.handspin.scene2d.extend.actor.AnimateActor;

public class ExtendPartsTest {

    @Test
    public void blinkingBouncesBetweenZeroAndItsMaximumAndNeverEnds() {
        Actor actor = new Actor();
        // For these acts of 0.016 s each, alpha moves 0.125 per act. It rises from 0 to 0.5 in
        // four acts and falls to 0 in four, stays at 0 for two more, then climbs again.
        BlinkingAction blinking = new BlinkingAction(0.125f, 0.5f);
        actor.addAction(blinking);
        float[] alphas = new float[12];
        for (int i = 0; i < alphas.length; i++) {
            // act never returns true, so the action stays on the actor for good.
            assertFalse(blinking.act(0.016f));
            alphas[i] = actor.getColor().a;
        }
        assertArrayEquals(new float[] {.125f, .25f, .375f, .5f, .375f, .25f, .125f, 0f, 0f, 0f, .125f, .25f}, alphas, 0f);
    }

    @Test
    public void animationPicksTheFrameForItsTimeLoopingOrHoldingTheLast() {
        TextureRegion[] frames = {new TextureRegion(), new TextureRegion(), new TextureRegion()};
        List<Object> drawn = new ArrayList<>();
        // A dynamic proxy implements Batch. Every draw call records its first argument, the
        // region, and every other method does nothing and returns null.
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("draw")) drawn.add(args[0]);
                    return null;
                });

        AnimateActor looping = new AnimateActor(new Animation<>(1f, frames), true);
        AnimateActor once = new AnimateActor(new Animation<>(1f, frames), false);
        // Each actor acts to 1.5 s and draws, then to 3.5 s and draws. With 1 s frames, 1.5 s is
        // frame 1 for both. At 3.5 s the looping actor wraps to frame 0 (3 mod 3), and the other
        // holds its last frame, 2.
        for (AnimateActor actor : new AnimateActor[] {looping, once}) {
            actor.act(1.5f);
            actor.draw(batch, 1f);
            actor.act(2f);
            actor.draw(batch, 1f);
        }
        assertSame(frames[1], drawn.get(0));
        assertSame(frames[0], drawn.get(1));
        assertSame(frames[1], drawn.get(2));
        assertSame(frames[2], drawn.get(3));
    }
}
