// Stand-in for the ksoap2 library (no registry serves it): base64 marshalling of byte arrays.
package org.ksoap2.serialization;

public class MarshalBase64 {

	/** Registers the marshal with the envelope. */
	public void a(SoapSerializationEnvelope envelope) {
	}
}
