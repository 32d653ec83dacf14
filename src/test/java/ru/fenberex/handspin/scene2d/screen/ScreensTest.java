/*
 * End-to-end tests of the game's screens on a live GameHarness. Each test seeds the saved
 * progress, then drives the game with taps, drags and key events sent to the current input
 * processor. It checks labels, Settings values, the PlayServices calls and the preferences file.
 * Game objects are touched only inside harness.call or run, so the work happens on the render
 * thread.
 */
package ru.fenberex.handspin.scene2d.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ru.fenberex.handspin.scene2d.screen.GameHarness.actors;
import static ru.fenberex.handspin.scene2d.screen.GameHarness.label;
import static ru.fenberex.handspin.scene2d.screen.GameHarness.stage;
import static ru.fenberex.handspin.scene2d.screen.GameHarness.tap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import ru.fenberex.handspin.api.PlayServicesStandIn;
import ru.fenberex.handspin.setting.Settings;

/**
 * The running game as a player uses it: taps and keys go to Gdx.input's processor.
 */
public class ScreensTest {
    private GameHarness harness;

    @After
    public void end() throws Exception {
        // harness is still null if start threw. Otherwise the window closes even after a failure,
        // so each test starts a fresh game.
        if (harness != null) harness.close();
    }

    @Test
    public void startShowsTheMenuWithTheSavedScores() throws Exception {
        // start(scores, current, owned, spent): 42 saved scores, with spinner 0 owned and
        // equipped.
        harness = GameHarness.start(42, 0, "[0]", 0);
        assertEquals("SCORES: 42", menuScores());
    }

    @Test
    public void playGoesThroughLoadingAndATurnAddsTheFactor() throws Exception {
        // Spinner 1 is owned and equipped, so one full turn raises the counter by its factor.
        harness = GameHarness.start(0, 1, "[0,1]", 0);
        play();
        Stage ui = harness.call(ScreensTest::uiStage);
        // The tutor actor is on the ui stage before the first spin and is gone after a full turn.
        assertNotNull(harness.call(() -> ui.getRoot().findActor("tutor")));

        dragOnceAround();

        assertNull(harness.call(() -> ui.getRoot().findActor("tutor")));
        // Spinner 1 has factor 2.
        assertEquals("2", harness.call(() -> ((Label) ui.getRoot().findActor("counter")).getText().toString()));
    }

    @Test
    public void pauseButtonBackAndPausingAddTheCounterAndSubmit() throws Exception {
        // Each of the three exits adds the round's counter of 2 to the saved scores: 5, 7, 9, 11.
        // The submitted value is those scores plus the seeded 30: 37, 39, 41.
        harness = GameHarness.start(5, 1, "[0,1]", 30);

        play();
        dragOnceAround();
        // Taps the first ImageButton with no name on the ui stage; this ends the round and returns
        // to the menu.
        harness.run(() -> tap(actors(uiStage().getRoot(), ImageButton.class).stream()
                .filter(button -> button.getName() == null).findFirst().get()));
        assertEquals("SCORES: 7", menuScores());
        assertEquals(37, harness.services.submitted);

        play();
        dragOnceAround();
        // BACK arrives as keyUp here, while the store test sends it as keyDown.
        harness.run(() -> Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK));
        assertEquals("SCORES: 9", menuScores());
        assertEquals(39, harness.services.submitted);

        play();
        dragOnceAround();
        // Pausing the whole application also ends the round and returns to the menu.
        harness.run(harness.game::pause);
        assertEquals("SCORES: 11", menuScores());
        assertEquals(41, harness.services.submitted);
    }

    @Test
    public void storeBrowsesBuysEquipsAndGoesBack() throws Exception {
        // 150 scores is enough for spinner 1 at a cost of 100, but not for spinner 2 at 500.
        harness = GameHarness.start(150, 0, "[0]", 0);
        StoreScreen store = openStore();
        assertEquals("Cost: 0", cost(store));
        // arrow_r pages forward and arrow.png pages back; the Cost label follows the spinner
        // shown.
        arrow(store, "texture/btn/arrow_r.png");
        assertEquals("Cost: 100", cost(store));
        arrow(store, "texture/btn/arrow_r.png");
        assertEquals("Cost: 500", cost(store));

        // Too few scores for spinner 2: nothing changes.
        harness.run(() -> tap(label(stage(store).getRoot(), "Buy")));
        // Still the store, because the refused purchase changes no screen.
        assertSame(store, harness.call(harness.game::getScreen));
        assertEquals(150, Settings.getScores());
        assertFalse(Settings.isAvailable(2));

        arrow(store, "texture/btn/arrow.png");
        assertEquals("Cost: 100", cost(store));
        harness.run(() -> tap(label(stage(store).getRoot(), "Buy")));
        // A successful buy returns to the menu. 150 - 100 leaves 50 scores, actives grows by the
        // cost, and spinner 1 is owned and equipped.
        harness.await(MainMenu.class);
        assertEquals(50, Settings.getScores());
        assertEquals(100, Settings.getActives());
        assertTrue(Settings.isAvailable(1));
        assertEquals(1, Settings.getCurrent());

        StoreScreen again = openStore();
        arrow(again, "texture/btn/arrow.png");
        // Spinner 0 is already owned, so its page shows Equip instead of Buy; equipping also
        // returns to the menu.
        harness.run(() -> tap(label(stage(again).getRoot(), "Equip")));
        harness.await(MainMenu.class);
        assertEquals(0, Settings.getCurrent());

        openStore();
        // BACK as keyDown leaves the store.
        harness.run(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
        harness.await(MainMenu.class);
    }

    @Test
    public void leaderboardIconShowsScoresAndExitIconSaves() throws Exception {
        harness = GameHarness.start(3, 0, "[0]", 0);
        MainMenu menu = harness.await(MainMenu.class);
        // Icon 0 of the top bar asks the service for the leaderboard once.
        harness.run(() -> tap(icons(menu).get(0)));
        assertEquals(1, harness.services.leaderboardShown);

        harness.run(() -> {
            // 4 more scores on top of the 3 seeded ones. The file is read only after the thread
            // has ended, so the exit icon must have saved 7 before the game ended.
            Settings.stackScores(4);
            tap(icons(menu).get(1));
        });
        // The exit icon ends the game by itself; the later close then finds the thread already
        // dead.
        assertTrue(harness.awaitEnd());
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(new File(GameHarness.PREFS, "HS_MEM"))) {
            saved.loadFromXML(in);
        }
        // The preferences file keeps numbers as strings, hence "7".
        assertEquals("7", saved.getProperty("scores"));
    }

    @Test
    public void progressIsSavedAndACloudCopyWins() throws Exception {
        harness = GameHarness.start(10, 0, "[0]", 0);
        // Saves spinner 1 owned and equipped with 30 actives, then changes everything in memory
        // without saving. Loading must bring back the saved state and drop the rest, so scores are
        // 10, not 1010.
        harness.run(() -> {
            try {
                Settings.addAvailable(1);
                Settings.setCurrent(1);
                Settings.addActives(30);
                Settings.save();
                Settings.stackScores(1000);
                Settings.addAvailable(2);
                Settings.setCurrent(2);
                Settings.addActives(5);
                // A service with no cloud copy: the preferences alone restore the progress.
                Settings.load(new PlayServicesStandIn());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(10, Settings.getScores());
        assertEquals(1, Settings.getCurrent());
        assertTrue(Settings.isAvailable(1));
        assertFalse(Settings.isAvailable(2));
        assertEquals(30, Settings.getActives());

        // After the preferences are overwritten with 99 scores and spinner 0, the reload still
        // gives 10 scores, spinner 1 and 30 actives: the values saved just before through
        // harness.services.
        harness.run(() -> {
            // The game's service now holds the cloud copy; the preferences say otherwise.
            Settings.load(harness.services);
            Settings.save();
            Gdx.app.getPreferences("HS_MEM").putLong("scores", 99).putInteger("current", 0)
                    .putString("available", "[0]").putLong("actives", 0).flush();
            Settings.load(harness.services);
        });
        assertEquals(10, Settings.getScores());
        assertEquals(1, Settings.getCurrent());
        assertTrue(Settings.isAvailable(1));
        assertEquals(30, Settings.getActives());
    }

    private String menuScores() throws Exception {
        // Waits for the menu first, so it also checks that the previous step ended there.
        MainMenu menu = harness.await(MainMenu.class);
        return harness.call(() -> label(stage(menu).getRoot(), "SCORES").getText().toString());
    }

    /**
     * Taps the menu's label and waits, behind the loading screen, for the screen it opens. By then
     * the menu and the loading screen have released the textures they made.
     */
    private <T> T open(String menuLabel, Class<T> screen) throws Exception {
        // Textures are gathered on the render thread: the menu's before the tap, and the loading
        // screen's right after it, since the tap switches the screen within the same task.
        MainMenu menu = harness.await(MainMenu.class);
        List<Texture> made = new ArrayList<>();
        Object loading = harness.call(() -> {
            made.addAll(ownTextures(menu));
            tap(label(stage(menu).getRoot(), menuLabel));
            made.addAll(ownTextures(harness.game.getScreen()));
            return harness.game.getScreen();
        });
        // The label must read like Loading: 37%, a whole number of percent.
        assertTrue(harness.call(() -> label(stage(loading).getRoot(), "Loading: ").getText().toString()).matches("Loading: \\d+%"));
        T opened = harness.await(screen);
        // A handle of 0 means the texture was disposed, because libGDX zeroes a texture's GL
        // handle when it deletes it.
        for (Texture texture : made) assertEquals(0, texture.getTextureObjectHandle());
        return opened;
    }

    /** The textures of a screen's images, less bg.png, which the asset manager holds. */
    private List<Texture> ownTextures(Object screen) {
        // bg.png is compared by identity, so only the manager's own copy is left out.
        Texture bg = harness.game.getManager().get("texture/bg.png", Texture.class);
        // Every image's drawable is cast to TextureRegionDrawable; an image with any other
        // drawable would throw here.
        return actors(stage(screen).getRoot(), Image.class).stream()
                .map(image -> ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture())
                .filter(texture -> texture != bg).collect(Collectors.toList());
    }

    private void play() throws Exception {
        open("-SPIN NOW-", GameScreen.class);
    }

    private StoreScreen openStore() throws Exception {
        return open("-MAGAZINE-", StoreScreen.class);
    }

    /** The game screen's uiStage: the first of its input processors. */
    private static Stage uiStage() {
        // Valid only while the game screen is shown, whose processor is an InputMultiplexer with
        // the ui stage first; on other screens the casts fail.
        return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
    }

    /** A finger once around the centre of the 360x640 window, a move a frame. */
    private void dragOnceAround() throws Exception {
        // Starts at the top of a 200-pixel circle round the window centre and moves clockwise in
        // 10-degree steps. That makes 37 drags from 0 to 360 degrees, so the finger ends where it
        // began.
        int cx = 180, cy = 320, r = 200;
        harness.run(() -> Gdx.input.getInputProcessor().touchDown(cx, cy - r, 0, 0));
        for (int degrees = 0; degrees <= 360; degrees += 10) {
            double angle = Math.toRadians(degrees);
            int x = (int) Math.round(cx + r * Math.sin(angle));
            int y = (int) Math.round(cy - r * Math.cos(angle));
            harness.run(() -> Gdx.input.getInputProcessor().touchDragged(x, y, 0));
        }
        harness.run(() -> Gdx.input.getInputProcessor().touchUp(cx, cy - r, 0, 0));
        // An empty task lets one more frame pass after the release before the caller checks.
        harness.run(() -> { });
    }

    private String cost(StoreScreen store) throws Exception {
        // The Cost label is found by its actor name, not by its text.
        return harness.call(() -> ((Label) stage(store).getRoot().findActor("Cost")).getText().toString());
    }

    private void arrow(StoreScreen store, String texture) throws Exception {
        harness.run(() -> {
            Texture arrow = harness.game.getManager().get(texture, Texture.class);
            // Arrows are told apart by texture identity against the manager's copy of the file;
            // findFirst().get() fails if the arrow is missing.
            tap(actors(stage(store).getRoot(), Image.class).stream()
                    .filter(image -> image.getDrawable() instanceof TextureRegionDrawable
                            && ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == arrow)
                    .findFirst().get());
        });
    }

    /** The leaderboard and exit icons, in the menu's top bar. */
    private static List<Image> icons(MainMenu menu) {
        // The first Table in depth-first order is taken as the top bar; the order of images inside
        // it decides what get(0) and get(1) are.
        return actors(actors(stage(menu).getRoot(), Table.class).get(0), Image.class);
    }
}
