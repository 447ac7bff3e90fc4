/*
 * Stand-in for the DslAdapter library (com.angcyo.dsladapter, not served by Maven Central):
 * only the members this app calls.
 */
package com.angcyo.dsladapter;

/**
 * Options of one refresh of the adapter's visible list; this stand-in has none to set.
 */
public class FilterParams {
}
