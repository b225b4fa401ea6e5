/*
 * Supplies the object that a refresh loads in the background through getData.
 */
package com.mellenia.android.base;

public interface DataSource {

	public abstract Object getData();

}
