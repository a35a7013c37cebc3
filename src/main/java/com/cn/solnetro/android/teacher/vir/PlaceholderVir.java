/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.cn.solnetro.android.teacher.vir;

public class PlaceholderVir {
}
