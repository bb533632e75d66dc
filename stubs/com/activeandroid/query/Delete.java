// Stand-in for the ActiveAndroid library, which no registry here serves: deletes stored models.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
