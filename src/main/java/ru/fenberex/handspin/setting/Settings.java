/*
 * Holds the player's scores, spent scores (actives), owned spinner ids and equipped id as static
 * state, persisted both to local Preferences and to a cloud save through PlayServices. load reads
 * Preferences first, then overwrites every value it parses from the cloud bytes when they are
 * present. save writes the same values back to Preferences, uploads them and signs out of the
 * services. load must run before save, since save uses the services reference that load stores.
 */
package ru.fenberex.handspin.setting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ru.fenberex.handspin.api.PlayServices;

public class Settings {



    private Settings() {

    }

    private static final String SAVE_SECTION = "HS_MEM";
    private static final String CURRENT = "current";
    private static final String SCORES = "scores";
    private static final String AVAILABLE = "available";
    private static final String VERSION = "version";
    private static final String ACTIVES = "actives";

    private static Class savedClass;

    private static long scores = 0;
    private static int current_id = 0;
    /**
     * Compared with the stored version in load to detect the first launch after an update.
     */
    private static int version = 5;
    private static long actives = 0;
    private static PlayServices services;
    private static boolean updated;
    /**
     * Keeps 99 unless load finds a stored version different from the current one.
     */
    private static int oldVersion = 99;

    /**
     * Starts as {0} so spinner 0 is owned on a fresh install; a stored set replaces it entirely.
     */
    private static Set<Integer> available = new LinkedHashSet<>();

    static {
        available.add(0);
    }

    /**
     * Generic type token that lets Gson read and write the set as Set<Integer>.
     */
    private static Type setType = new TypeToken<Set<Integer>>() {
    }.getType();


    public static void load(PlayServices ps) {
        Preferences prefs = Gdx.app.getPreferences(SAVE_SECTION);
        Settings.services = ps;
        // Fetched first but applied last, so cloud values override the local ones just read.
        byte[] fromCld = ps.loadGame();


        // Missing keys are written back with their in-memory defaults so that later launches find
        // them.
        if (prefs.contains(SCORES)) {
            scores = prefs.getLong(SCORES);
        }
        if (prefs.contains(VERSION)) {
            // A mismatch records oldVersion, sets updated and stores the current version, so only
            // the first launch after an update sees it. save never writes the version key.
            if (prefs.getInteger(VERSION) != version) {
                oldVersion = prefs.getInteger(VERSION);
                updated = true;
                prefs.putInteger(VERSION, version);
            }
        } else {
            prefs.putInteger(VERSION, version);
        }
        if (prefs.contains(CURRENT)) {
            current_id = prefs.getInteger(CURRENT);
        } else {
            prefs.putInteger(CURRENT, current_id);
        }
        if (prefs.contains(AVAILABLE)) {

            Gson gson = new GsonBuilder().create();
            // Preferences keep the set as Gson JSON, while the cloud copy uses libGDX Json; the
            // two formats are handled separately.
            available = gson.fromJson(prefs.getString(AVAILABLE), setType);
        }
        if (prefs.contains(ACTIVES)) {
            actives = prefs.getLong(ACTIVES);
        } else {
            prefs.putLong(ACTIVES, actives);
        }
        prefs.flush();

        if (fromCld != null) {
            byteArrToSettings(fromCld);
        }

    }

    public static void save() {


        Preferences prefs = Gdx.app.getPreferences(SAVE_SECTION);
        prefs.putLong(SCORES, scores);
        prefs.putInteger(CURRENT, current_id);
        prefs.putLong(ACTIVES, actives);
        Gson gson = new GsonBuilder().create();
        prefs.putString(AVAILABLE, gson.toJson(available, setType));
        prefs.flush();

        // Uploads the same values just written locally, then signs out of the services.
        services.saveGame(settingToByteArr());
        services.signOut();

    }

    public static void stackScores(long amount) {
        scores += amount;
    }

    /**
     * Rejects any amount that would take scores below zero, e.g. 100 − 150, leaving scores
     * unchanged.
     */
    public static void minusScores(long amount) throws Exception {
        if (scores - amount < 0) throw new Exception("Счет не может быть отризательным");
        scores -= amount;
    }

    public static long getScores() {
        return scores;
    }

    /**
     * Only owned ids can be equipped; otherwise current_id is left as it was.
     */
    public static void setCurrent(int id) throws Exception {
        if (!available.contains(id)) throw new Exception("Данный спин не куплен");
        current_id = id;
    }

    public static int getCurrent() {
        return current_id;
    }

    public static void addAvailable(int id) {
        available.add(id);
    }

    public static boolean isAvailable(int id) {
        return available.contains(id);
    }

    public static boolean isUpdated() {
        return updated;
    }

    public static void addActives(long scores) {
        actives += scores;
    }

    public static long getActives() {
        return actives;
    }

    /**
     * Buying moves the cost from scores to actives, so this total is unchanged by purchases: 500
     * scores, buy for 200 → 300 + 200 = 500.
     */
    public static long getSumScores() {
        return actives + scores;
    }

    public static int getVersion() {
        return version;
    }

    /**
     * Returns the live set itself, so changes made by callers alter the saved ownership.
     */
    public static Set<Integer> getAvailable() {
        return available;
    }

    public static int getOldVersion() {
        return oldVersion;
    }

    /**
     * All values are stored as strings in one map, with the owned set nested as its own JSON
     * string.
     */
    private static byte[] settingToByteArr() {

        Map<String, String> settingMap = new HashMap<>();

        settingMap.put(SCORES, String.valueOf(scores));
        settingMap.put(CURRENT, String.valueOf(current_id));
        settingMap.put(AVAILABLE, new Json().toJson(available, available.getClass()));
        settingMap.put(ACTIVES, String.valueOf(actives));
        String str = new Json().toJson(settingMap, settingMap.getClass());

        // Uses the platform default charset, the same one byteArrToSettings decodes with.
        return str.getBytes();
    }

    private static void byteArrToSettings(byte[] arr) {

        String str = new String(arr);
        // Every key must be present; a missing one passes null to parseLong or parseInt, which
        // throws NumberFormatException.
        Map<String, String> map = new Json().fromJson(HashMap.class, str);
        scores = Long.parseLong(map.get(SCORES));
        current_id = Integer.parseInt(map.get(CURRENT));
        // Decodes into the class of the set currently held, matching the nested JSON string
        // written by settingToByteArr.
        available = new Json().fromJson(available.getClass(), map.get(AVAILABLE));
        actives = Long.parseLong(map.get(ACTIVES));
    }
}
