/*
 * Holds a name string and a value string, both null at construction; the constructor is private.
 */
package com.mellenia.android.weather.provider;

final class NameValuePair
{
    public String name  = null;
    public String value = null;
    
    private NameValuePair()
    {
        
    }
}
