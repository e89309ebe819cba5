package Globals;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps objects in a SharedPreferences file as Gson text, one preferences file per name.
 */
public class ComplexPreferences {

    private static final Gson GSON = new Gson();
    private final SharedPreferences.Editor editor;
    private final SharedPreferences preferences;

    private ComplexPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
    }

    public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
        return new ComplexPreferences(context, name, mode);
    }

    public void putObject(String key, Object object) {
        editor.putString(key, GSON.toJson(object));
    }

    /**
     * Gives null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        return json == null ? null : GSON.fromJson(json, cls);
    }

    public void clearObject() {
        editor.clear();
    }

    public void commit() {
        editor.commit();
    }
}
