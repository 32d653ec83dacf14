/*
 * Actor that plays a TextureRegion animation. act adds each frame's delta to the elapsed time, and
 * draw picks the keyframe for that time and draws it at the actor's position, ignoring scale,
 * rotation and color. Its size is taken once from the first frame; without looping, the last frame
 * stays once the animation ends.
 */
package ru.fenberex.handspin.scene2d.extend.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimateActor extends Actor {
    private Animation<TextureRegion> animation;
    private float animState;
    private boolean looping;

    public AnimateActor(Animation<TextureRegion> animation, boolean looping) {
        this.animation = animation;
        this.looping = looping;
        TextureRegion textureRegion = animation.getKeyFrame(0f);
        setHeight(textureRegion.getRegionHeight());
        setWidth(textureRegion.getRegionWidth());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(animation.getKeyFrame(animState, looping), super.getX(), super.getY());
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        animState += delta;
        super.act(delta);
    }

}
