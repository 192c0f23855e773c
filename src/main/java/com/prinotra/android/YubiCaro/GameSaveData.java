package com.prinotra.android.YubiCaro;

import com.prinotra.android.ads.DeviceInfo;
import com.prinotra.android.ads.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class for storing all application data.
 * Holds scores, settings and game statistics for each stage.
 * The data is saved to a file whenever it changes. The data I/O
 * is done through Java serialization facility.
 */
public final class GameSaveData implements Serializable {

	public static String logTag = "DbSync";
	public int progress;
	public int level;
	public int sessionCount;
	public int totalGames;
	public int wins;
	public int[] baseValues;
	public int[] stageValues;
	public boolean[] unlockedLevels;
	public int selectedStage;
	public int muteState;
	public int firstPlayer;
	public int boardTheme;
	public boolean hintsEnabled;
	public boolean vibrationEnabled;
	
	/**
	 * Fields are set here first, then initDefaults() resets progress and level, unlocks levels 0
	 * and 1, copies baseValues into stageValues and writes data.bin. So every new instance
	 * overwrites the saved file.
	 */
	public GameSaveData() {
		this.baseValues = new int[] { 10, 15, 20 };
		this.stageValues = new int[3];
		this.unlockedLevels = new boolean[15];
		this.selectedStage = 1;
		this.muteState = 1;
		this.firstPlayer = 0;
		this.boardTheme = 0;
		this.hintsEnabled = false;
		this.vibrationEnabled = true;
		this.progress = 0;
		this.level = 1;
		this.sessionCount = 0;
		this.totalGames = 0;
		this.wins = 0;
		// Must run after the arrays above are allocated, because it indexes unlockedLevels,
		// stageValues and baseValues.
		initDefaults();
	}

	/* Load application data from a previously saved data file */
	public static GameSaveData loadFromFile() {
		Logger.log(logTag, "## loadData...");
		GameSaveData savedGameData;

		try (FileInputStream fileStream = new FileInputStream(DeviceInfo.dataDir + "data.bin");
				ObjectInputStream objectStream = new ObjectInputStream(fileStream)) {
			savedGameData = (GameSaveData) objectStream.readObject();
			objectStream.close();
		} catch (Exception ex) {
			Logger.logException(ex);
			// Any failure (missing file, unreadable stream, wrong class) yields fresh defaults,
			// and the constructor saves them over data.bin.
			savedGameData = new GameSaveData();
		}
		return savedGameData;
	}

	private void initDefaults() {
		this.progress = 0;
		this.level = 1;
		for (int i = 0; i < 15; i++)
			this.unlockedLevels[i] = false;
		this.unlockedLevels[0] = this.unlockedLevels[1] = true;
		for (int i = 0; i < 3; i++)
			this.stageValues[i] = this.baseValues[i];
		saveToFile();
	}

	/**
	 * stage must be 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
	 */
	public final int getStageValue(int stage) {
		return stageValues[stage];
	}

	/* Update statistics for a played game */
	public final void recordGame(boolean win) {
		this.totalGames++;
		if (win)
			this.wins++;
		saveToFile();
	}

	/* Save the application data (progress, levels, statistics) to the file */
	public final boolean saveToFile() {
		Logger.log(logTag, "## saveToFile...");
		boolean saveSucceeded = false;

		// Each save rewrites the whole file with this object.
		try (FileOutputStream fileStream = new FileOutputStream(DeviceInfo.dataDir + "data.bin");
				ObjectOutputStream objectStream = new ObjectOutputStream(fileStream)) {
			objectStream.writeObject(this);
			objectStream.flush();
			objectStream.close();
			saveSucceeded = true;
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return saveSucceeded;
	}

	/**
	 * Adds the score of a finished game for the given stage.
	 * Triggers level progression on threshold.
	 * @param stage the difficulty level of completed game
	 * @param bonusPoints full stage value if positive, half of it otherwise; values above 1 are added as a bonus
	 * @return true if player advanced to next level
	 */
	public final boolean addScore(int stage, int bonusPoints) {
		boolean levelUp = false; 

		if (bonusPoints > 0) {
			this.progress += stageValues[stage];
			if (bonusPoints > 1)
			    this.progress += bonusPoints;
		} else
			this.progress += stageValues[stage] / 2;

		// Starting values {10, 15, 20} give a threshold of 60. Progress is not reset on level-up,
		// so the next check uses the new, larger threshold.
		if (this.progress >= 3 * this.stageValues[2]) {
			this.level++;
			// Unlocks indexes 0 to level inclusive, capped at the 15 entries.
			for (int i = 0; i <= this.level && i < this.unlockedLevels.length; i++)
				this.unlockedLevels[i] = true;
			
			// The old middle value is saved before shifting, so {10, 15, 20} becomes {15, 20, 45}.
			int upperValue = this.stageValues[1];
			this.stageValues[0] = this.stageValues[1];
			this.stageValues[1] = this.stageValues[2];
			this.stageValues[2] = 3 * upperValue;
			
			levelUp = true;
		}
		saveToFile();
		return levelUp;
	}
	
	@Override
	public String toString() {
		return "DbSync";
	}

}
