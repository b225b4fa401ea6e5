/*
 * Holds a name string and a value string, both null at construction.
 */
package com.mellenia.android.weather.provider;

final class NameValueHolder
{
    public String name  = null;
    public String value = null;
    
    private NameValueHolder()
    {
        
    }
}
