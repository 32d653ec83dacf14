/*
 * Drives a Controller for spinner 0 directly with touch calls on the render thread of one shared
 * GameHarness, and reads the speed as the sprite's rotation change over one update. Each test gets
 * a freshly loaded spinner and a new Controller on a new Stage holding a Label.
 */
package ru.fenberex.handspin.spinner.engine;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.fenberex.handspin.scene2d.screen.GameHarness;
import ru.fenberex.handspin.spinner.AbstractSpin;
import ru.fenberex.handspin.spinner.SpinPool;

/**
 * The release speed and its decay, on spinner 0 (boost 0.08, max 20), measured as the turn of one
 * update after release: the speed less the 0.1 decay.
 */
public class ControllerTest {
    private static GameHarness harness;
    private AbstractSpin spin;
    private Controller controller;

    @BeforeClass
    public static void startGame() throws Exception {
        // One game serves the whole class and supplies the GL context and batch that the stage and
        // font need.
        harness = GameHarness.start(0, 0, "[0]", 0);
    }

    @AfterClass
    public static void endGame() throws Exception {
        harness.close();
    }

    @Before
    public void newController() throws Exception {
        harness.run(() -> {
            try {
                // Loaded again before every test, so each test starts from the file's values.
                spin = SpinPool.get("spins.json").get(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            Stage stage = new Stage(new ScreenViewport(), harness.game.getBatch());
            Label counter = new Label("0", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
            // counter is also the name of the game screen's counter label.
            counter.setName("counter");
            stage.addActor(counter);
            // The Controller is bound to this spinner and stage; the tests call its touch methods
            // and update directly, with no input processor in between.
            controller = new Controller(spin, stage);
        });
    }

    /** A release after a straight move of the given length, with no hold. */
    private void flick(int length) {
        // Down and up happen in one call, so no update runs between them and there is no hold.
        controller.touchDown(0, 0, 0, 0);
        controller.touchUp(length, 0, 0, 0);
    }

    /** The turn of the next update. */
    private float turn() {
        float before = spin.getSprite().getRotation();
        controller.update(0.016f);
        // Rotation is read before and after, so the result is the turn of this update alone.
        return spin.getSprite().getRotation() - before;
    }

    @Test
    public void quickFlicksAddAndAHoldSetsTheSpeed() throws Exception {
        // Flicks of 100 and 50 give 100 × 0.08 + 50 × 0.08 = 12, and one update less the decay
        // turns 11.9.
        assertEquals(11.9f, harness.call(() -> {
            flick(100);
            flick(50);
            return turn();
        }), 1e-3f);
        // After a 0.7 s hold, the release of 50 sets the speed to 4 instead of adding to the 11.8
        // left, so the turn is 3.9.
        assertEquals(3.9f, harness.call(() -> {
            controller.touchDown(0, 0, 0, 0);
            controller.update(0.7f);
            controller.touchUp(50, 0, 0, 0);
            return turn();
        }), 1e-3f);
    }

    @Test
    public void aChangeOfDirectionDropsTheSpeed() throws Exception {
        // The flick gives 8, and the reversed release of length 100 replaces it with -8 rather
        // than cancelling it to 0, so the turn is -7.9.
        assertEquals(-7.9f, harness.call(() -> {
            flick(100);
            // A drag along the top of the 360x640 window that turns the spinner back, then a
            // release 100 away.
            controller.touchDown(180, 120, 0, 0);
            controller.touchDragged(280, 120, 0);
            controller.touchUp(280, 120, 0, 0);
            return turn();
        }), 1e-3f);
    }

    @Test
    public void aDragStartsWhereTheSpinnerStands() throws Exception {
        // A touch and a drag to the same point leave the sprite where it stands, so the update
        // turns it by exactly 0.
        assertEquals(0f, harness.call(() -> {
            controller.touchDown(300, 500, 0, 0);
            controller.touchDragged(300, 500, 0);
            return turn();
        }), 1e-3f);
    }

    @Test
    public void aFlickAtMaxAddsNothing() throws Exception {
        // 200 gives 16. At 16, under the max of 20, the next 100 adds 8 to reach 24; at 24 the
        // last flick adds nothing, so the turn is 23.9.
        assertEquals(23.9f, harness.call(() -> {
            flick(200);
            flick(100);
            flick(100);
            return turn();
        }), 1e-3f);
    }

    @Test
    public void theSpeedDecaysToAStop() throws Exception {
        // The 72nd update after the flick turns by exactly 0, with zero tolerance: the speed has
        // stopped and not gone below zero.
        assertEquals(0f, harness.call(() -> {
            flick(100);
            assertEquals(7.9f, turn(), 1e-3f);
            assertEquals(7.8f, turn(), 1e-3f);
            for (int i = 0; i < 69; i++) controller.update(0.016f);
            return turn();
        }), 0f);
    }
}
