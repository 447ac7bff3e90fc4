/*
 * Pairs a display name with its group letter, which the constructor computes once from the name.
 */
package com.garterex.toafrica.sortlistview;

/**
 * One entry of a letter-sorted list: the name shown and the upper-case letter ("#" for names not
 * starting with a letter) it is grouped under.
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public SortModel(String name) {
        this.name = name;
        this.sortLetters = letterOf(name);
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * The group letter of a name: its first character upper-cased when that is a letter A-Z,
     * otherwise "#", e.g. "lagos" gives "L" and "3rd port" gives "#".
     */
    public static String letterOf(String name) {
        // Null or blank names group under "#"; leading spaces are skipped, so " abuja" gives "A".
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        String first = name.trim().substring(0, 1).toUpperCase();
        // Only A to Z count, so an accented first letter such as "É" gives "#".
        return first.matches("[A-Z]") ? first : "#";
    }
}
