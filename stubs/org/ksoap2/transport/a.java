// Stand-in for the ksoap2 library (no registry serves it): the http transport; it sends nothing.
package org.ksoap2.transport;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class a {

	private final String url;

	/** Debug mode. */
	public boolean b = false;

	public a(String url) {
		this.url = url;
	}

	/** Makes the call; this stand-in has no SOAP transport and always fails. */
	public void a(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		throw new IOException("no SOAP transport: " + url);
	}
}
