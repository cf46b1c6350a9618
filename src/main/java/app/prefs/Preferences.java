/*
 * Reads and writes one private SharedPreferences file. Boolean, Integer, Long, Float and String
 * values are stored as themselves, and any other object is stored as a Gson JSON string. put picks
 * the storage form from the value's runtime type, while get picks the reader from the class it is
 * given. A key must therefore be read with the class it was written with: an Integer stored by put
 * is read back with get(key, Integer.class, def). Instances hold nothing but the SharedPreferences
 * handle.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selvirel.player.MpApplication;

/**
 * The app's SharedPreferences. Booleans, numbers and strings are stored as they are; any other
 * object is stored as JSON.
 */
public final class Preferences {
    /**
     * Single static factory; the static getInstance forwards to it.
     */
    public static final PreferencesCompanion companion = new PreferencesCompanion();
    private static final Gson gson = new Gson();
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static Preferences getInstance() {
        return companion.getInstance();
    }

    /** Returns the value stored under key, or def when the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> cls, T def) {
        // This check runs first, so the fallback values passed to the getters below are never
        // returned. An absent key yields def, e.g. get("x", Integer.class, 5) gives 5.
        if (!prefs.contains(key)) return def;
        Object value;
        if (cls == Boolean.TYPE || cls == Boolean.class) value = prefs.getBoolean(key, false);
        else if (cls == Integer.TYPE || cls == Integer.class) value = prefs.getInt(key, 0);
        else if (cls == Long.TYPE || cls == Long.class) value = prefs.getLong(key, 0L);
        else if (cls == Float.TYPE || cls == Float.class) value = prefs.getFloat(key, 0f);
        else if (cls == String.class) value = prefs.getString(key, null);
        else value = gson.fromJson(prefs.getString(key, null), cls);
        return (T) value;
    }

    /** Stores value under key; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof String) editor.putString(key, (String) value);
        else editor.putString(key, gson.toJson(value));
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after put already sees the new value.
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static final class PreferencesCompanion {
        /** The app's preferences; Android keeps one SharedPreferences per name, so no cache here. */
        public Preferences getInstance() {
            return new Preferences(MpApplication.Companion.getAppContext());
        }
    }
}
