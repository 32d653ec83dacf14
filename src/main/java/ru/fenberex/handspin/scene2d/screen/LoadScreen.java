/*
 * Shows the background and a percentage label while the shared asset manager loads its queue, one
 * step per frame. The caller builds the next screen beforehand, so that screen's constructor has
 * already queued its assets. Once loading finishes, the game switches to the next screen and this
 * one is disposed.
 */
package ru.fenberex.handspin.scene2d.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.Map;

import ru.fenberex.handspin.HandSpinGame;
import ru.fenberex.handspin.util.FontGenerator;

public class LoadScreen extends AbstractScreen {
    private Label loadBar;
    private Map<String,Texture> textureMap;
    private HandSpinGame game;
    private Screen nextScreen;

    public LoadScreen(HandSpinGame game, Screen nextScreen) {
        super(new FillViewport(game.WIDTH, game.HEIGHT),game.getBatch());
        this.game = game;
        this.nextScreen = nextScreen;
    }

    @Override
    public void show() {
        mainStage.setDebugAll(false);

        loadBar = new Label ("Loading: 0%", new Label.LabelStyle(new FontGenerator().generate(60), Color.WHITE));
        Container<Label> loadLabel = new Container<>(loadBar);
        loadLabel.setFillParent(true);
        // The padding on the bottom and left is 10% of the label's own height.
        loadLabel.padBottom(Value.percentHeight(0.1f,loadBar)).padLeft(Value.percentHeight(0.1f,loadBar));
        mainStage.addActor(new Image(game.getManager().get("texture/bg.png", Texture.class)));
        mainStage.addActor(loadLabel);
    }

    @Override
    void update(float delta) {
        if (game.getManager().update()) {
            game.setScreen(nextScreen);
            dispose();
        }

        // Progress is a fraction from 0 to 1; 0.456 shows as 45% because the cast truncates.
        loadBar.setText("Loading: " + (int) (game.getManager().getProgress() * 100) + "%");
    }

    @Override
    void draw(float delta) {
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
