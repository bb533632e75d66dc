// Stand-in for the ActiveAndroid library, which no registry here serves: the table and the where
// clause of a Select or a Delete, run with its values as bound parameters.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++)
            this.args[i] = String.valueOf(args[i]);
        return this;
    }

    /**
     * A Select gives its rows as a new list that the caller may change; a Delete gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = Model.table(type);
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, args);
            return null;
        }
        return (List<T>) Model.load(type, ActiveAndroid.getDatabase().query(table, null, where, args, null, null, "Id"));
    }

    public <T extends Model> T executeSingle() {
        List<T> models = execute();
        return models.isEmpty() ? null : models.get(0);
    }
}
