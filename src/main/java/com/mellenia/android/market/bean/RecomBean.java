package com.mellenia.android.market.bean;

/**
 * One recommended app: icon resource, shown name, and the package name or web address a tap opens.
 */
public class RecomBean
{
	private int icon = 0;
	private String name = null;
	private String pkg = null;

	public final void a(int icon) { this.icon = icon; }
	public final void a(String name) { this.name = name; }
	public final void b(String pkg) { this.pkg = pkg; }

	public final int c() { return icon; }
	public final String a() { return name; }
	public final String b() { return pkg; }
}
