package com.google.a.a;

import java.util.Date;
import java.util.Set;

public final class a_2
{
    private final Date a;
    private final com.google.a.c b;
    private final Set<String> c;
    private final boolean d;

    /**
     * Keeps the four arguments exactly as passed, with no null checks or copies.
     */
    public a_2(Date date,
                     com.google.a.c value,
                     Set<String> strings, boolean flag) {

        this.a = date;
        this.b = value;
        this.c = strings;
        this.d = flag;
    }
}
