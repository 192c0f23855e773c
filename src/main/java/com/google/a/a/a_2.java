/*
 * Holds four final fields that only the constructor sets: a date, a com.google.a.c value, a set of
 * strings and a flag; no member in the class reads them.
 */
package com.google.a.a;

import java.util.Date;
import java.util.Set;

public final class a_2
{
    private final Date date;
    private final com.google.a.c value;
    private final Set<String> strings;
    private final boolean flag;

    public a_2(Date date,
                     com.google.a.c value,
                     Set<String> strings, boolean flag) {

        this.date = date;
        this.value = value;
        this.strings = strings;
        this.flag = flag;
    }
}
