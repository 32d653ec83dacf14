/*
 * Runs a whole HandSpinGame in a real LWJGL3 window on a background thread, seeded from an HS_MEM
 * preferences file under target/test-prefs. Every query and input goes through call, which posts a
 * task to the render thread and blocks for its result, because scene2d and GL state belong to that
 * thread. The static helpers find actors and turn them into screen taps. close and awaitEnd stop
 * the thread and wait for it.
 */
package ru.fenberex.handspin.scene2d.screen;

import static java.util.concurrent.TimeUnit.SECONDS;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import ru.fenberex.handspin.HandSpinGame;
import ru.fenberex.handspin.api.PlayServicesStandIn;

/**
 * Runs the real HandSpinGame in a 360x640 LWJGL3 window on a thread of its own, with the stand-in
 * PlayServices, and acts on its render thread.
 */
public final class GameHarness implements AutoCloseable {
    /**
     * Every harness shares this folder, so each start overwrites the same HS_MEM file;
     * setPreferencesConfig below points the game's preferences here.
     */
    public static final File PREFS = new File("target/test-prefs");

    /** The stand-in, recording what the game asks of the leaderboard. */
    public static class Services extends PlayServicesStandIn {
        /**
         * -1 until the game submits a score; after that it holds the last score submitted, not a
         * sum.
         */
        public long submitted = -1;
        /**
         * Counts the calls, so a test can tell one tap from two.
         */
        public int leaderboardShown;

        @Override
        public void submitScore(long score) {
            submitted = score;
            // super is still called, so PlayServicesStandIn's behaviour runs unchanged.
            super.submitScore(score);
        }

        @Override
        public void showScore() {
            leaderboardShown++;
            super.showScore();
        }
    }

    public final Services services = new Services();
    /**
     * The ad lambda ignores every show and hide request, so no banner code runs in tests.
     */
    public final HandSpinGame game = new HandSpinGame(services, show -> { });
    private final Thread thread;

    /** Writes the HS_MEM preferences the game loads at start, then starts it. */
    public static GameHarness start(long scores, int current, String owned, long spent) throws Exception {
        // mkdirs does nothing if the folder exists. The file below is rewritten whole, so no value
        // from an earlier test survives.
        PREFS.mkdirs();
        Properties prefs = new Properties();
        prefs.setProperty("scores", String.valueOf(scores));
        prefs.setProperty("current", String.valueOf(current));
        prefs.setProperty("available", owned);
        prefs.setProperty("actives", String.valueOf(spent));
        prefs.setProperty("version", "5");
        try (OutputStream out = new FileOutputStream(new File(PREFS, "HS_MEM"))) {
            // storeToXML writes the XML properties format that the LWJGL3 backend reads its
            // preferences from, so the game loads these values as its saved progress.
            prefs.storeToXML(out, null);
        }
        return new GameHarness();
    }

    private GameHarness() throws Exception {
        // Completed from the render loop once the window exists, or exceptionally if the
        // application fails to start, so the constructor neither returns early nor waits on a
        // crash.
        CompletableFuture<Void> created = new CompletableFuture<>();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(360, 640);
        config.disableAudio(true);
        config.setPreferencesConfig(PREFS.getAbsolutePath() + "/", Files.FileType.Absolute);
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void created(Lwjgl3Window window) {
                // Posting the completion, rather than completing here, makes it fire from the
                // running loop after the game has been created.
                window.postRunnable(() -> created.complete(null));
            }
        });
        thread = new Thread(() -> {
            try {
                // The Lwjgl3Application constructor runs the whole main loop and returns only when
                // the game exits. That is why it needs a thread of its own, and why awaitEnd joins
                // that thread.
                new Lwjgl3Application(game, config);
            } catch (Throwable t) {
                created.completeExceptionally(t);
            }
        });
        thread.start();
        // Blocks up to 60 s. A startup failure rethrows here as ExecutionException, and a hang as
        // TimeoutException.
        created.get(60, SECONDS);
    }

    /** Runs the task on the render thread and returns its result. */
    public <T> T call(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Gdx.app is static, so this reaches the one running game; the task runs on a later frame.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                // Exceptions and failed assertions inside the task are carried back to the test
                // thread instead of breaking the render loop.
                result.completeExceptionally(t);
            }
        });
        // The 30 s bound makes a stuck render thread fail the test instead of hanging it.
        return result.get(30, SECONDS);
    }

    public void run(Runnable task) throws Exception {
        call(() -> {
            task.run();
            return null;
        });
    }

    /** Waits, a frame at a time, until the game shows a screen of the given type. */
    public <T> T await(Class<T> screen) throws Exception {
        // Each check waits for one posted task, so the screen is checked about once a frame. After
        // 600 misses the method fails, naming the screen shown then.
        for (int frame = 0; frame < 600; frame++) {
            Object shown = call(game::getScreen);
            if (screen.isInstance(shown)) return screen.cast(shown);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " shown, but " + game.getScreen());
    }

    /** Touches the actor's centre and lets go, through Gdx.input's processor; on the render thread. */
    public static void tap(Actor actor) {
        Vector2 point = screenPoint(actor);
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public static Vector2 screenPoint(Actor actor) {
        // The centre in the actor's own coordinates is converted to stage units, then to window
        // pixels with y pointing down, as touch events expect.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(centre);
    }

    public static Stage stage(Object screen) {
        // Reaches the protected mainStage because this class is in AbstractScreen's package. Any
        // screen not built on AbstractScreen throws ClassCastException.
        return ((AbstractScreen) screen).mainStage;
    }

    /** Every actor of the type below the group, depth first. */
    public static <T extends Actor> List<T> actors(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            // A matching Group is added before its own children are searched, so parents come
            // before their descendants and both are returned.
            if (child instanceof Group) found.addAll(actors((Group) child, type));
        }
        return found;
    }

    /** The label whose text starts with the prefix. */
    public static Label label(Group group, String prefix) {
        for (Label label : actors(group, Label.class)) {
            // Returns the first match in depth-first order; labels that share the prefix are not
            // told apart.
            if (label.getText().toString().startsWith(prefix)) return label;
        }
        throw new AssertionError("no label " + prefix);
    }

    /** Waits for the game to end by itself; true once it has. */
    public boolean awaitEnd() throws InterruptedException {
        // Waits at most 30 s for the game thread; false means it is still running.
        thread.join(30_000);
        return !thread.isAlive();
    }

    /** Ends the game, as closing its window would, and waits for its thread. */
    @Override
    public void close() throws Exception {
        // The exit is posted to the render thread only while the game runs; otherwise only the
        // join remains.
        if (thread.isAlive()) Gdx.app.postRunnable(Gdx.app::exit);
        awaitEnd();
    }
}
