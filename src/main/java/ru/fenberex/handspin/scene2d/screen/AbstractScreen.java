/*
 * Gives the game's screens one frame loop: subclasses put actors on mainStage and implement update
 * and draw, and render calls them around the stage's act and draw. The Screen hooks left empty do
 * nothing unless a subclass overrides them.
 */
package ru.fenberex.handspin.scene2d.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Base of every screen: owns mainStage, and each frame runs update, acts and draws mainStage, then
 * calls draw so that a screen can paint on top of it.
 */
public abstract class AbstractScreen implements Screen {
    protected Stage mainStage;

    public AbstractScreen(Viewport viewport, Batch batch) {
        // The viewport and batch are passed in, not made here, so the Stage does not own the batch
        // and disposing the stage leaves the batch alive.
        mainStage = new Stage(viewport, batch);
    }

    abstract void update(float delta);

    abstract void draw(float delta);

    @Override
    public void render(float delta) {
        // The clear runs every frame, so nothing from the previous frame or screen stays under the
        // stage.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        update(delta);
        mainStage.act(delta);
        mainStage.draw();
        draw(delta);
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
        // true centres the camera on the new size, which keeps the stage's origin at the
        // bottom-left of the window.
        mainStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        mainStage.dispose();
    }
}
