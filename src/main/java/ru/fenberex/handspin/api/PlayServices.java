/*
 * Platform calls the game makes: sign-in, scores, achievements, rating, and saving or loading game
 * bytes.
 */
package ru.fenberex.handspin.api;

public interface PlayServices {
	void showAchievement();

	boolean isSignedIn();

	void showScore();

	void unlockAchievement();

	void submitScore(long score);

	void signIn();

	void signOut();

	void rateGame();

	boolean saveGame(byte[] data);

	byte[] loadGame();
}
