// Stand-in for the ksoap2 library (no registry serves it): the envelope of one SOAP call.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {

	/** .NET style encoding. */
	public boolean p = false;

	Object bodyOut = null;

	Object bodyIn = null;

	/** Sets the outgoing object. */
	public void a(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The response object, null before a call answered. */
	public Object a() {
		return bodyIn;
	}
}
