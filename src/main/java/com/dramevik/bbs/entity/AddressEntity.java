/*
 * Maps a row of the ORMLite table "Address": a database-generated int id and the text columns
 * code, name and fatherId. Each column name is given explicitly, so renaming a Java field keeps
 * the schema, while changing a columnName breaks reads of rows already stored.
 */
package com.dramevik.bbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地址信息
 */
@DatabaseTable(tableName = "Address")
public class AddressEntity {
    //创建id
    @DatabaseField(generatedId = true)
    private int id;
    //编码
    @DatabaseField(columnName = "code")
    private String code;
    //地址名称
    @DatabaseField(columnName = "name")
    private String name;
    //父级id
    @DatabaseField(columnName = "fatherId")
    private String fatherId;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }
}
