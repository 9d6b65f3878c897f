package com.norradex.inforino.core.database;

import android.content.Context;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.Searchable;
import com.norradex.inforino.core.api.v2.MenuPositionsDto;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class DatabaseHelper {

    public interface Callback {
        void onDone(Object result);
    }

    /**
     * Fills the new database from the app's data file, assets/database.json: one object whose keys
     * are entity names, each with the array of its rows. Searchable rows get their upper-cased
     * search text.
     */
    @SuppressWarnings("unchecked")
    public static void loadShippedData(Context context, DaoSession session) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("database.json"), "UTF-8")) {
            Gson gson = new Gson();
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                Class<?> type = Class.forName(DaoSession.class.getPackage().getName() + "." + table.getKey());
                AbstractDao<Object, ?> dao = (AbstractDao<Object, ?>) session.getDao(type);
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    Object entity = gson.fromJson(row, type);
                    if (entity instanceof Searchable) {
                        Searchable searchable = (Searchable) entity;
                        searchable.setSearchable(searchable.getTitle().toUpperCase());
                    }
                    dao.insert(entity);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("The shipped data can't be read", e);
        }
    }

    /**
     * Stores the positions the server gives for a menu item in the local menu, then calls back
     * with them.
     */
    public static void updateMenuPositions(MenuPositionsDto positions, Callback callback) {
        for (MenuItem item : positions.Positions) {
            item.setSearchable(item.getTitle().toUpperCase());
            Core.getInstance().getDaoSession().getMenuItemDao().insertOrReplace(item);
        }
        callback.onDone(positions);
    }
}
