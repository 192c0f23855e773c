// Stand-in for a class of the ad SDK (com.google.a.c); a_2 only holds it as a field type.
package com.google.a;

public class c {
}
