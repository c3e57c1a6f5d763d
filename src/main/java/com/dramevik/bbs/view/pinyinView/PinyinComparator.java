/*
 * Orders ProvinceEntity items by sort letter, with "@" before and "#" after every other letter,
 * and the rest in plain string order.
 */
package com.dramevik.bbs.view.pinyinView;

import com.dramevik.bbs.entity.ProvinceEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        return compareModels((ProvinceEntity) o, (ProvinceEntity) t1);
    }

    public int compareModels(ProvinceEntity o, ProvinceEntity t1) {
        // Checked first so two "@" or two "#" entries tie instead of each claiming first place.
        if (o.getSortLetters().equals(t1.getSortLetters())) {
            return 0;
        }
        //判断字符串是否为@
        if (o.getSortLetters().equals("@") || t1.getSortLetters().equals("#")) {
            return -1;
        }
        //判断字符串是否为#
        else if (o.getSortLetters().equals("#") || t1.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o.getSortLetters().compareTo(t1.getSortLetters());
        }
    }
}
