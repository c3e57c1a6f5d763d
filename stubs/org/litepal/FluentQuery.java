/*
 * Stand-in for LitePal's org.litepal.FluentQuery, what LitePal.where() returns.
 */
package org.litepal;

import java.util.List;

import org.litepal.crud.Tables;

/**
 * Keeps only the where() conditions; unlike LitePal's FluentQuery, it has no select, order, limit
 * or offset.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Tables.query(modelClass, conditions, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = Tables.query(modelClass, conditions, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
