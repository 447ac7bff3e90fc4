/*
 * Declares an empty class with no fields or methods.
 */
package com.garterex.toafrica.fragment;

public class ArticleChildFragment {
}
