// Stand-in for the ksoap2 library (no registry serves it): a SOAP object's indexed properties.
package org.ksoap2.serialization;

public abstract class g {

	/** The number of properties. */
	public abstract int a();

	/** The property at index. */
	public abstract Object a(int index);
}
