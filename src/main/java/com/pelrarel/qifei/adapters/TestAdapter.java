/*
 * Declares TestAdapter, an empty class with no members or behavior.
 */
package com.pelrarel.qifei.adapters;

public class TestAdapter {
}
