/*
 * Main menu with a top bar holding leaderboard and exit icons, the current spinner turning slowly,
 * the total score and two text buttons. show sets input to the main stage and builds it all. The
 * spin and store buttons each open a LoadScreen that wraps a newly built GameScreen or
 * StoreScreen, then dispose this menu. dispose releases the UI atlas and the spinner texture, so
 * it assumes that show has run.
 */
package ru.fenberex.handspin.scene2d.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.io.IOException;

import ru.fenberex.handspin.HandSpinGame;
import ru.fenberex.handspin.setting.Settings;
import ru.fenberex.handspin.spinner.SpinPool;
import ru.fenberex.handspin.util.FontGenerator;

public class MainMenu extends AbstractScreen {
    private HandSpinGame game;
    private Image spin;
    private TextureAtlas atlas;
    private Texture texture;

    public MainMenu(HandSpinGame game) {
        super(new FillViewport(game.WIDTH, game.HEIGHT), game.getBatch());
        this.game = game;
    }

    @Override
    public void show() {
        // The Android back key goes to the game's input processors instead of the system, so
        // GameScreen's back handler can receive it.
        Gdx.input.setCatchBackKey(true);
        stageInit();
        menuInit();
    }

    private void stageInit() {
        Gdx.input.setInputProcessor(mainStage);
        mainStage.setDebugAll(false);
        // Gives the viewport the current window size so that the 720 by 1280 world fills it.
        mainStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        mainStage.addActor(new Image(game.getManager().get("texture/bg.png", Texture.class)));
    }

    private void menuInit() {
        Table topMenu = new Table();
        topMenu.setWidth(mainStage.getViewport().getWorldWidth());
        topMenu.setHeight(mainStage.getViewport().getWorldHeight() / 16);
        // The bar is 1280 / 16 = 80 units high and sits at x 0, y 1280 - 80 * 2.3 = 1096.
        topMenu.setPosition(
                mainStage.getViewport().getWorldWidth() - topMenu.getWidth(),
                mainStage.getViewport().getWorldHeight() - topMenu.getHeight() * 2.3f);
        topMenu.align(Align.top);

        // This atlas is built directly from the file on every menuInit and is not held by the
        // asset manager, so dispose releases it.
        atlas = new TextureAtlas(Gdx.files.internal("texture/mainmenu/UI.pack"));
        Image leaders = new Image(atlas.findRegion("Leaderboard"));
        Image exit = new Image(atlas.findRegion("exit"));
        leaders.setScaling(Scaling.fill);
        exit.setScaling(Scaling.fill);

        // Both icons become 80 by 80 squares, as tall as the bar; a right padding of 60% of the
        // bar width, 432 units, pushes exit to the right.
        Value size = Value.percentHeight(1, topMenu);
        topMenu.add(leaders)
                .padTop(Value.percentHeight(0.1f, mainStage.getRoot()))
                .left().width(size)
                .height(size)
                .padRight(Value.percentWidth(0.6f, topMenu));
        topMenu.add(exit)
                .padTop(Value.percentHeight(0.1f, mainStage.getRoot()))
                .right().width(size)
                .height(size);

        leaders.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.playServices.showScore();
            }
        });
        exit.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Menu resources are released first, then the game saves settings and releases the
                // asset manager, then the app exits.
                dispose();
                game.dispose();
                Gdx.app.exit();
            }
        });

        Table group = new Table();
        group.setWidth(mainStage.getViewport().getWorldWidth());
        group.align(Align.bottom);
        group.padBottom(new Value.Fixed(mainStage.getViewport().getWorldHeight() / 6));

        try {
            texture = SpinPool.get("spins.json").get(Settings.getCurrent()).getSprite().getTexture();
            spin = new Image(texture);
        } catch (IOException e) {
            // On a read failure the app logs and exits, and no spinner, labels or buttons are
            // added.
            Gdx.app.log("ERROR", e.getMessage());
            Gdx.app.exit();
            return;
        }
        Label.LabelStyle style = new Label.LabelStyle(new FontGenerator().generate(70), Color.WHITE);
        // Scales the image to two thirds of the world width whatever its texture size: a 240-wide
        // texture gets 720 / 240 / 1.5 = 2 and is drawn 480 wide.
        spin.setScale((mainStage.getViewport().getWorldWidth() / spin.getWidth()) / 1.5f);
        spin.setOrigin(spin.getWidth() / 2, spin.getHeight() / 2);
        // The position uses the unscaled size, and scaling happens about the centred origin, so
        // the spinner's centre lands at x 360 and y 1280 * 4 / 6, about 853.
        spin.setPosition(
                mainStage.getViewport().getWorldWidth() / 2 - spin.getWidth() / 2,
                (mainStage.getViewport().getWorldHeight() * 4) / 6 - spin.getHeight() / 2);

        Label spinNow = new Label("-SPIN NOW-", style);
        Label store = new Label("-MAGAZINE-", style);
        Label label = new Label("SCORES: " + Settings.getScores(), style);

        group.add(label).padTop(Value.percentHeight(0.5f));
        group.row();
        group.add(spinNow).padTop(Value.percentHeight(0.5f));
        group.row();
        group.add(store).padTop(Value.percentHeight(0.5f));

        mainStage.addActor(spin);
        mainStage.addActor(topMenu);
        mainStage.addActor(group);

        spinNow.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // GameScreen is constructed first so that its assets are queued before LoadScreen
                // starts updating the manager.
                game.setScreen(new LoadScreen(game, new GameScreen(game)));
                dispose();
            }
        });
        store.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.setScreen(new LoadScreen(game, new StoreScreen(game)));
                dispose();
            }
        });
    }

    @Override
    void update(float delta) {
        // rotateBy with no duration completes on its first act, so adding one each frame turns the
        // spinner 50 degrees per second.
        spin.addAction(Actions.rotateBy(50f * delta));
    }

    @Override
    void draw(float delta) {

    }

    @Override
    public void dispose() {
        atlas.dispose();
        texture.dispose();
        super.dispose();
    }
}
