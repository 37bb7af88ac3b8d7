/*
 * Declares an empty public class with no fields or methods.
 */
package com.fourmob.datetimepicker;

public class About {
}
