/*
 * Holds twenty-three string values as one serializable record, each filled through its own setter.
 * Nothing in the class checks or converts a value, so a record holds exactly what callers put into
 * it.
 */
package com.mellenia.android.weather;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or renaming a field changes it.
 */
public final class WeatherRecord implements Serializable {
	/**
	 * Each slot is null until its matching setter runs; the numbered names carry no meaning of
	 * their own.
	 */
	private String value1,value2,value3,value4,value5,value6,value7,
	value8,value9,value10,value11,value12,value13,value14,value15,
	value16,value17,value18,value19,value20,value21,value22,value23;

  /**
   * Every setter stores the given reference as is, so null or an empty string is kept like any
   * other value. The setters and the class are final, so no subclass can change this.
   */
  public final void setValue1(String val){
  	value1 = val;
  }
  public final void setValue2(String val){
  	value2 = val;
  }
  public final void setValue3(String val){
  	value3 = val;
  }
  public final void setValue4(String val){
  	value4 = val;
  }
  public final void setValue5(String val){
  	value5 = val;
  }
  public final void setValue6(String val){
  	value6 = val;
  }
  public final void setValue7(String val){
  	value7 = val;
  }
  public final void setValue8(String val){
  	value8 = val;
  }
  public final void setValue9(String val){
  	value9 = val;
  }
  public final void setValue10(String val){
  	value10 = val;
  }
  public final void setValue11(String val){
  	value11 = val;
  }
  public final void setValue12(String val){
  	value12 = val;
  }
  public final void setValue13(String val){
  	value13 = val;
  }
  public final void setValue14(String val){
  	value14 = val;
  }
  public final void setValue15(String val){
  	value15 = val;
  }
  public final void setValue16(String val){
  	value16 = val;
  }
  public final void setValue17(String val){
  	value17 = val;
  }
  public final void setValue18(String val){
  	value18 = val;
  }
  public final void setValue19(String val){
  	value19 = val;
  }
  public final void setValue20(String val){
  	value20 = val;
  }
  public final void setValue21(String val){
  	value21 = val;
  }
  public final void setValue22(String val){
  	value22 = val;
  }
  public final void setValue23(String val){
  	value23 = val;
  }
}
