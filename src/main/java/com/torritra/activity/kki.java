/*
 * Declares an empty public class with no fields or methods.
 */
package com.torritra.activity;

public class kki {
}
