/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallenex.ancientclasses.util;

public class Landfill {
}
