/*
 * Opens the game in a desktop LWJGL3 window with a PlayServicesStandIn; the ad object HandSpinGame
 * takes is a lambda that only logs each show or hide request.
 */
package ru.fenberex.handspin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ru.fenberex.handspin.api.PlayServicesStandIn;

/**
 * Desktop start: the game in a 360x640 window. The desktop has no banner, so ad requests are only
 * logged.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("HandSpin");
        config.setWindowedMode(360, 640);
        new Lwjgl3Application(new HandSpinGame(new PlayServicesStandIn(),
                show -> Gdx.app.log("Ads", "no banner on the desktop; asked to " + (show ? "show" : "hide") + " it")),
                config);
    }
}
