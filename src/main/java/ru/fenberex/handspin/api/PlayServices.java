package ru.fenberex.handspin.api;

/**
 * Platform services called by the game: HandSpinGame signs in on create, and GameScreen submits
 * the summed score.
 */
public interface PlayServices {
	public abstract void showAchievement();

	public abstract boolean isSignedIn();

	public abstract void showScore();

	public abstract void unlockAchievement();

	public abstract void submitScore(long paramLong);

	public abstract void signIn();

	public abstract void signOut();

	public abstract void rateGame();

	public abstract boolean saveGame(byte[] paramArrayOfByte);

	public abstract byte[] loadGame();
}
