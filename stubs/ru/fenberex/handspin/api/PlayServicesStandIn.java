/*
 * Copies the bytes both on save and on load, so callers never share the stored array; loadGame
 * gives null before any save.
 */
package ru.fenberex.handspin.api;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for Google Play Games services, which are not rebuilt here: a signed-in flag, the best
 * score submitted (which showScore logs) and one saved game kept in memory. The members the game
 * never calls only log what they were asked.
 */
public class PlayServicesStandIn implements PlayServices {
    private static final String TAG = "PlayServices";

    private boolean signedIn;
    private long bestScore;
    private byte[] savedGame;

    @Override
    public void showAchievement() {
        Gdx.app.log(TAG, "showAchievement");
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void showScore() {
        Gdx.app.log(TAG, "leaderboard: best score " + bestScore);
    }

    @Override
    public void unlockAchievement() {
        Gdx.app.log(TAG, "unlockAchievement");
    }

    @Override
    public void submitScore(long score) {
        bestScore = Math.max(bestScore, score);
    }

    @Override
    public void signIn() {
        signedIn = true;
    }

    @Override
    public void signOut() {
        signedIn = false;
    }

    @Override
    public void rateGame() {
        Gdx.app.log(TAG, "rateGame");
    }

    @Override
    public boolean saveGame(byte[] data) {
        savedGame = data.clone();
        return true;
    }

    @Override
    public byte[] loadGame() {
        return savedGame == null ? null : savedGame.clone();
    }
}
