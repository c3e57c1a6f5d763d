/*
 * Holds one province with its index letter. Equality and the hash code are built on provinceId
 * alone, so two instances with the same id count as one in contains checks, sets and map keys,
 * even when their names or letters differ.
 */
package com.dramevik.bbs.entity;

/**
 * 省份（地区数据的索引列表）
 * 地区选择页用短名字读写同一组值：b 省id，c 省名；拼音排序读的 sortLetters 就是索引字母。
 * 同一省份只进一次索引列表（contains），所以按省id判等。
 */
public class ProvinceEntity {
    private String provinceId;
    private String provinceName;
    private String indexLetter;

    public String b() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void b(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String c() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void c(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getIndexLetter() {
        return indexLetter;
    }

    public String getSortLetters() {
        return indexLetter;
    }

    public void setIndexLetter(String indexLetter) {
        this.indexLetter = indexLetter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProvinceEntity)) {
            return false;
        }
        // Name and index letter are ignored: two entities with id "11" and names "A" and "B"
        // compare equal; instanceof also lets a subclass instance match on id.
        String otherId = ((ProvinceEntity) o).provinceId;
        // Two null ids count as equal; a null id never equals a non-null one.
        return provinceId == null ? otherId == null : provinceId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal objects always share a hash; a null id hashes to
        // 0.
        return provinceId == null ? 0 : provinceId.hashCode();
    }
}
