/*
 * Declares an empty public class with no fields or methods.
 */
package com.gm11.bingocraze;

public class DataBindingTriggerClass {
}
