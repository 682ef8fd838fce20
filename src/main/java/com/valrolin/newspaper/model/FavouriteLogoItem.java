/*
 * Declares an empty class with no fields or methods.
 */
package com.valrolin.newspaper.model;

public class FavouriteLogoItem {
}
