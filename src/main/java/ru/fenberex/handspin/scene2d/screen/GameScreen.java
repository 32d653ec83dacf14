/*
 * Play screen for the currently selected spinner. The constructor only queues the spinner texture
 * and the UI atlas, so the screen must be shown after the asset manager has finished loading them,
 * as LoadScreen does. show builds the top bar, a blinking tutorial hint and the background, then
 * creates a Controller for the spinner and routes input to it. Each frame the UI stage acts before
 * the controller updates, and the controller draws beneath the UI. The pause button, the back key,
 * pause and resume all bank the score and return to a new MainMenu.
 */
package ru.fenberex.handspin.scene2d.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.IOException;

import ru.fenberex.handspin.HandSpinGame;
import ru.fenberex.handspin.scene2d.extend.action.BlinkingAction;
import ru.fenberex.handspin.setting.Settings;
import ru.fenberex.handspin.spinner.SpinPool;
import ru.fenberex.handspin.spinner.engine.Controller;
import ru.fenberex.handspin.util.FontGenerator;

public class GameScreen extends AbstractScreen {
    private HandSpinGame game;
    private Controller controller;
    private Viewport viewport;
    private Stage uiStage;

    public GameScreen(HandSpinGame game) {
        super(new FillViewport(game.WIDTH, game.HEIGHT), game.getBatch());
        this.game = game;
        loadAssets();
        viewport = mainStage.getViewport();
        // Shares the main stage's viewport, so the UI uses the same 720 by 1280 world coordinates
        // as the play area.
        uiStage = new Stage(viewport, game.getBatch());
    }

    private void loadAssets() {
        // The path depends on the current spinner, and dispose unloads the same computed path, so
        // the current spinner must not change while this screen exists.
        game.getManager().load("spins/" + Settings.getCurrent() + ".png", Texture.class);
        game.getManager().load("texture/gamescreen/gamescreen.pack", TextureAtlas.class);
    }

    @Override
    public void show() {
        loadUI();
        backgroundLoading();
        try {
            controller = new Controller(
                    SpinPool.get("spins.json").get(Settings.getCurrent()),
                    uiStage);
        } catch (IOException e) {
            Gdx.app.log("ERROR", e.getMessage());
        }
        // Order decides who sees input first: UI widgets, then the controller, then the back key;
        // a processor that returns true stops the rest.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(controller);
        multiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    toMenu();
                    return true;
                } else
                    return false;
            }
        });
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void update(float delta) {
        uiStage.act(delta);
        controller.update(delta);
    }

    @Override
    public void pause() {
        // Losing focus and regaining it both end the round: the score is banked and the menu
        // replaces this screen.
        toMenu();
        super.pause();
    }

    @Override
    public void resume() {
        toMenu();
        super.resume();
    }

    @Override
    public void dispose() {
        // Unloads exactly what loadAssets queued; saving here writes out the score that toMenu has
        // just stacked.
        game.getManager().unload("spins/" + Settings.getCurrent() + ".png");
        game.getManager().unload("texture/gamescreen/gamescreen.pack");
        Settings.save();
        uiStage.dispose();
        super.dispose();
    }

    @Override
    public void draw(float dt) {
        // The controller draws between begin and end, and the UI stage draws afterwards so it sits
        // on top.
        mainStage.getBatch().begin();
        controller.draw(game.getBatch(), dt);
        mainStage.getBatch().end();
        uiStage.draw();
    }

    private void loadUI() {
        uiStage.setDebugAll(false);
        Table topPane = new Table();
        topPane.setHeight(64f);
        topPane.setWidth(viewport.getWorldWidth());
        topPane.setOrigin(topPane.getWidth() / 2, topPane.getHeight());
        // The 64-unit bar's bottom edge sits at 1280 - 64 * 2.5 = 1120 in the 1280-high world.
        topPane.setPosition(0, viewport.getWorldHeight() - topPane.getHeight() * 2.5f);

        TextureAtlas atlas = game.getManager().get("texture/gamescreen/gamescreen.pack", TextureAtlas.class);
        final ImageButton tutorial = new ImageButton(new TextureRegionDrawable(atlas.findRegion("tutorial")));
        ImageButton pause = new ImageButton(new TextureRegionDrawable(atlas.findRegion("pause")));
        Label counter = new Label("0", new Label.LabelStyle(new FontGenerator().generate(65), Color.WHITE));

        // Named so that they can be found in the stage tree; the touch listener below looks for
        // tutor.
        counter.setName("counter");
        tutorial.setName("tutor");
        tutorial.setPosition(viewport.getWorldWidth() / 2 - tutorial.getWidth() / 2, viewport.getWorldHeight() / 2 - tutorial.getHeight());

        // Fades between 0 and 0.5 alpha by 0.01 per frame for as long as the hint is on the stage.
        tutorial.addAction(new BlinkingAction(0.01f, 0.5f));
        // The first touch while the tutorial is shown is passed to the controller and hides the tutorial
        uiStage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Once the tutorial is removed, this listener does nothing. Only pointer 0 is
                // forwarded to the controller, in the screen coordinates that it works in.
                if (uiStage.getRoot().findActor("tutor") != null) {
                    if (pointer == 0) {
                        Vector2 screen = uiStage.stageToScreenCoordinates(new Vector2(x, y));
                        controller.touchDown((int) screen.x, (int) screen.y, pointer, button);
                    }
                    tutorial.remove();
                }
                return false;
            }
        });

        pause.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                toMenu();
                // Returning true marks the touch handled, so the multiplexer does not pass it on
                // to the controller.
                return true;
            }
        });

        // The counter cell takes 45% of the bar width, which is 324 of 720.
        topPane.add(counter)
                .align(Align.left)
                .width(Value.percentWidth(.45f, topPane))
                .left();
        // The pause button gets 40% of the bar width, 288 units, as left padding, and 16 units at
        // the top and bottom (25% of 64).
        topPane.add(pause)
                .padLeft(Value.percentWidth(.4f, topPane))
                .padBottom(Value.percentHeight(.25f, topPane))
                .padTop(Value.percentHeight(.25f, topPane));

        uiStage.addActor(topPane);
        uiStage.addActor(tutorial);
    }

    private void backgroundLoading() {
        mainStage.setDebugAll(false);
        mainStage.addActor(new Image(game.getManager().get("texture/bg.png", Texture.class)));
    }

    private void toMenu() {
        // The round's score is added to the stored total, and that total, not the round score, is
        // submitted.
        Settings.stackScores(controller.getScore());
        game.playServices.submitScore(Settings.getSumScores());
        // The new menu is shown first; dispose then unloads this screen's assets and saves
        // settings.
        game.setScreen(new MainMenu(game));
        dispose();
    }
}
