/*
 * Root game object: it signs in to play services, shows the banner, creates the shared sprite
 * batch and asset manager, loads settings and opens the main menu. Screens read the batch, the
 * manager and the 720 by 1280 world size from it, and reach play services and ads through its two
 * public fields.
 */
package ru.fenberex.handspin;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import ru.fenberex.handspin.api.IActivityRequestHandler;
import ru.fenberex.handspin.api.PlayServices;
import ru.fenberex.handspin.scene2d.screen.MainMenu;
import ru.fenberex.handspin.setting.Settings;

public class HandSpinGame extends Game {
    public final float WIDTH = 720f;
    public final float HEIGHT = 1280f;
    public final PlayServices playServices;
    public final IActivityRequestHandler admob;
    private SpriteBatch batch;
    private AssetManager manager;

    public HandSpinGame(PlayServices playServices, IActivityRequestHandler admob) {
        this.playServices = playServices;
        this.admob = admob;
    }

    @Override
    public void create() {
        playServices.signIn();
        admob.showAdMob(true);
        batch = new SpriteBatch();
        manager = new AssetManager();
        // Textures managed by this manager are reloaded through it after a graphics context loss.
        Texture.setAssetManager(manager);
        manager.load("texture/bg.png", Texture.class);
        // Loaded synchronously because each screen's background reads this texture from the
        // manager straight away.
        manager.finishLoadingAsset("texture/bg.png");
        // Settings come before the menu, which reads the current spinner and the scores when it is
        // shown.
        Settings.load(playServices);
        setScreen(new MainMenu(this));
    }


    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        // Runs once: the exit icon, the backend's shutdown and finalize all call it. Settings are
        // saved before the manager and its assets are released.
        if (manager == null) return;
        Settings.save();
        manager.dispose();
        manager = null;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    public AssetManager getManager() {
        return manager;
    }
}
