/*
 * Starts the game on Android. It builds the Admob banner first and hands it to HandSpinGame with a
 * PlayServicesStandIn. It then stacks the game's GL view and the banner in one RelativeLayout,
 * with the banner pinned bottom centre, and makes that layout the activity's content.
 */
package ru.fenberex.handspin;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import ru.fenberex.handspin.api.PlayServicesStandIn;

/**
 * Phone start: the game view with the banner at the bottom.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, on the UI thread, so Admob's Handler runs on it.
        Admob admob = Admob.getAdMob(this);
        HandSpinGame game = new HandSpinGame(new PlayServicesStandIn(), admob);
        // initializeForView returns the game's view instead of setting it as content, so the view
        // can share a layout with the banner.
        View gameView = initializeForView(game, new AndroidApplicationConfiguration());

        RelativeLayout layout = new RelativeLayout(this);
        // The game view is added first, so it lies underneath; the banner added after it draws
        // over the game's bottom edge.
        layout.addView(gameView);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(admob.getAdView(), adParams);
        setContentView(layout);
    }
}
