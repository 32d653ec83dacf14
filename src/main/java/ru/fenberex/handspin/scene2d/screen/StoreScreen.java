/*
 * Shows a shop screen for browsing spinners by id, with their stats and a Buy, Equip or Equipped
 * label, and writes purchases and selections into Settings. show wires input, loads the spinner
 * map from spins.json and builds the table through init. The arrow listeners move current and call
 * loadNewSpin, which refreshes the shared image cell, the stat labels and the button cell. Buying,
 * equipping or pressing Back switches to MainMenu and calls dispose, which saves Settings and
 * unloads the arrow textures.
 */
package ru.fenberex.handspin.scene2d.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.io.IOException;
import java.util.Map;

import ru.fenberex.handspin.HandSpinGame;
import ru.fenberex.handspin.setting.Settings;
import ru.fenberex.handspin.spinner.AbstractSpin;
import ru.fenberex.handspin.spinner.SpinPool;
import ru.fenberex.handspin.util.FontGenerator;

public class StoreScreen extends AbstractScreen implements InputProcessor {

    private HandSpinGame game;

    /**
     * Spinners keyed by id; the arrows step through ids one at a time, so only ids reachable by ±1
     * from the starting one can be shown.
     */
    private Map<Integer, AbstractSpin> abstractSpinMap;

    /**
     * Id of the spinner on display, which can differ from the equipped one in Settings until Buy
     * or Equip commits it.
     */
    private Integer current;

    private Table table;

    /**
     * Kept so loadNewSpin can swap the spinner image in place without rebuilding the table.
     */
    private Cell<Image> imageCell;

    /**
     * Plain labels act as buttons; loadNewSpin places exactly one of them in the shared button
     * cell at a time.
     */
    private Label btnBuy, btnEquip, btnEquiped;

    public StoreScreen(HandSpinGame game) {
        super(new FillViewport(game.WIDTH, game.HEIGHT), game.getBatch());
        this.game = game;
        // Only queues the loads; init later calls AssetManager.get, which throws unless loading
        // has finished before show.
        loadTextures();
    }

    private void loadTextures() {
        game.getManager().load("texture/btn/arrow.png", Texture.class);
        game.getManager().load("texture/btn/arrow_r.png", Texture.class);
    }

    private void unloadTextures() {
        game.getManager().unload("texture/btn/arrow.png");
        game.getManager().unload("texture/btn/arrow_r.png");
    }

    @Override
    public void show() {
        // The stage comes first, so actor click listeners see touches before this screen; keys the
        // stage leaves unhandled reach keyDown.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(mainStage, this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Must run before init, which reads abstractSpinMap straight away.
        loadSpins();
        init();
    }

    @Override
    void update(float delta) {

    }

    @Override
    void draw(float delta) {

    }

    @Override
    public void dispose() {
        // Persists scores and ownership changed by Buy or Equip before the screen's assets are
        // released.
        Settings.save();
        unloadTextures();
        super.dispose();
    }

    /**
     * Assumes texture/bg.png is already loaded by the asset manager and that Settings.getCurrent()
     * is a key of abstractSpinMap.
     */
    private void init() {
        current = Settings.getCurrent();
        Image bg = new Image(game.getManager().get("texture/bg.png", Texture.class));
        mainStage.addActor(bg);
        Label.LabelStyle labelStyle = new Label.LabelStyle(new FontGenerator().generate(55), Color.WHITE);
        table = new Table();
        table.align(Align.center);
        table.setDebug(false);
        table.setSize(mainStage.getViewport().getWorldWidth(), mainStage.getViewport().getWorldHeight());
        table.setClip(true);
        mainStage.addActor(table);
        // ---------------------scores---------------------

        Label scores = new Label("You have: " + Settings.getScores(), labelStyle);
        scores.setName("Scores");
        // The grid has five columns: left arrow, a three-column spinner cell and right arrow, so
        // full-width rows span 5.
        table.add(scores).colspan(5).padBottom(Value.percentHeight(0.05f, table));
        table.row();
        //--------------------------------arrows-------------------
        Image arrow_left = new Image(game.getManager().get("texture/btn/arrow.png", Texture.class));
        // Each arrow takes 2/15 of the world width; with a width of 600 that is 80, beside a
        // 360-wide spinner, filling 13/15 of the row.
        table.add(arrow_left).width((mainStage.getViewport().getWorldWidth() / 15) * 2).right().padRight(0);
        //----------------------spinner-----------------------

        Image spinner = new Image(abstractSpinMap.get(current).getSprite());
        spinner.setName("CurrentSpin");
        imageCell = table.add(spinner).center().colspan(3);
        imageCell.height((mainStage.getViewport().getWorldWidth() / 15) * 9);
        imageCell.width((mainStage.getViewport().getWorldWidth() / 15) * 9);
        //--------------------arrows-------------------
        Image arrow_right = new Image(game.getManager().get("texture/btn/arrow_r.png", Texture.class));
        table.add(arrow_right).width((mainStage.getViewport().getWorldWidth() / 15) * 2).left().padLeft(0);
        table.row();
        // ----------------info about current spinner -------------

        Label label = new Label("Cost: ", labelStyle);
        Label amount = new Label("0", labelStyle);
        amount.setName("Cost");
        // With no actor argument the 40% is taken of this label's own height.
        table.add(amount).colspan(5).padTop(Value.percentHeight(0.40f));
        table.row();

        Label label_boost = new Label("Speed: ", labelStyle);
        Label speed_boost = new Label("0", labelStyle);
        speed_boost.setName("speed");
        // The caption spans 3 columns and the value 2, so together they fill the five-column grid.
        table.add(label_boost).colspan(3).right();
        table.add(speed_boost).colspan(2).left();
        table.row();

        Label label_time = new Label("Time: ", labelStyle);
        Label time = new Label("0", labelStyle);
        time.setName("time");
        table.add(label_time).colspan(3).right();
        table.add(time).colspan(2).left();
        table.row();

        Label label_factor = new Label("Factor: ", labelStyle);
        Label factor = new Label("0", labelStyle);
        factor.setName("factor");
        table.add(label_factor).colspan(3).right();
        table.add(factor).colspan(2).left();
        table.row();

        // --------------- BUTTONS SECTION---------------------------------
        btnEquip = new Label("Equip", labelStyle);
        btnEquiped = new Label("Equiped", labelStyle);
        btnBuy = new Label("Buy", labelStyle);

        // The initial actor only sets up the cell; loadNewSpin below immediately picks the final
        // Buy, Equip or Equipped label.
        Cell<Actor> btnCell = null;
        if (Settings.isAvailable(current)) {
            btnCell = table.<Actor>add(btnEquiped).colspan(5);
        } else {
            btnCell = table.<Actor>add(btnBuy).colspan(5);
        }
        btnCell.padTop(Value.percentHeight(0.30f, btnCell.getActor()));
        // A final copy is needed because btnCell is reassigned above and the anonymous listeners
        // can only capture effectively final locals.
        Cell<Actor> finalBtnCell = btnCell;
        loadNewSpin(finalBtnCell);

        btnBuy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // minusScores throws before anything changes when the balance is too low, so the
                // spinner is not added and the screen stays open. Otherwise the cost moves from
                // scores to actives, keeping Settings.getSumScores unchanged.
                try {
                    // S C O R E S
                    Settings.minusScores(abstractSpinMap.get(current).getCost());
                    //A C T I V E S
                    Settings.addActives(abstractSpinMap.get(current).getCost());
                    Settings.addAvailable(current);
                    Settings.setCurrent(current);
                    game.setScreen(new MainMenu(game));
                    dispose();
                } catch (Exception e) {
                }
            }
        });

        btnEquip.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    // Throws unless the id is owned; the Equip label is only placed for owned ids,
                    // so this normally succeeds.
                    Settings.setCurrent(current);
                    game.setScreen(new MainMenu(game));
                    dispose();
                } catch (Exception e) {
                    Gdx.app.log("ERROR", e.getMessage());
                }
            }
        });

        arrow_left.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A missing neighbour id leaves current unchanged, so the left arrow stops at the
                // lowest id.
                if (abstractSpinMap.containsKey(current - 1)) {
                    current--;
                    loadNewSpin(finalBtnCell);
                }
            }
        });
        arrow_right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (abstractSpinMap.containsKey(current + 1)) {
                    current++;
                    loadNewSpin(finalBtnCell);
                }
            }
        });


    }

    /**
     * If reading fails the stack trace is printed and the map keeps its previous value, which is
     * null on the first show.
     */
    private void loadSpins() {
        try {
            abstractSpinMap = SpinPool.get("spins.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Input Process's overrides
    @Override
    public boolean keyDown(int keycode) {
        // Only Back is consumed; it leaves without changing the equipped spinner, and any other
        // key returns false.
        boolean res = false;
        if (keycode == Input.Keys.BACK) {
            game.setScreen(new MainMenu(game));
            dispose();
            res = true;
        }
        return res;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Reads everything from abstractSpinMap.get(current) and finds the stat labels by the names
     * set in init, so those names must match.
     */
    private void loadNewSpin(Cell<Actor> btnCell) {
        imageCell.setActor(new Image(abstractSpinMap.get(current).getSprite()));
        Label cost = table.findActor("Cost");
        cost.setText("Cost: " + abstractSpinMap.get(current).getCost());
        Label speed = table.findActor("speed");
        // Boost is scaled and truncated for display, e.g. 0.0015 becomes 15.
        speed.setText(String.valueOf((int) (abstractSpinMap.get(current).getBoost() * 10000)));
        Label time = table.findActor("time");
        time.setText(String.valueOf((int) abstractSpinMap.get(current).getMax()));
        Label factor = table.findActor("factor");
        factor.setText(String.valueOf(abstractSpinMap.get(current).getFactor()));

        // Equipped wins over owned: the equipped id shows Equipped, another owned id shows Equip,
        // and an unowned one shows Buy.
        if (current == Settings.getCurrent()) {
            btnCell.setActor(btnEquiped);
        } else {
            if (Settings.isAvailable(current)) {
                btnCell.setActor(btnEquip);
            } else {
                btnCell.setActor(btnBuy);
            }
        }
    }
}
