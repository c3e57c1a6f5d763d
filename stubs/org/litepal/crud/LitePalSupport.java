/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport, the base of the stored beans: save()
 * inserts the bean, or updates its row once it has one.
 */
package org.litepal.crud;

public class LitePalSupport {

    /** The bean's row id, 0 until saved or read. */
    long baseObjId;

    public boolean save() {
        return Tables.save(this);
    }
}
