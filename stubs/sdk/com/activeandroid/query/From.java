// Stand-in for ActiveAndroid's query.From: where(clause, args) with "?" bound as values, orderBy, execute.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private String where;
    private String orderBy;
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... values) {
        where = where == null ? "(" + clause + ")" : where + " AND (" + clause + ")";
        // Each value is bound as its String.valueOf text, so a Boolean binds as true or false,
        // where ActiveAndroid binds it as 1 or 0.
        for (Object v : values) args.add(String.valueOf(v));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> list = new ArrayList<>();
        try (Cursor c = ActiveAndroid.getDatabase().query(Model.tableName(type), null, where,
                args.toArray(new String[0]), null, null, orderBy)) {
            while (c.moveToNext()) list.add((T) Model.load(type, c));
        }
        return list;
    }
}
