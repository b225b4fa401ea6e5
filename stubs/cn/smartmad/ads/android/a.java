// Stand-in for the smartmad ad SDK's banner event listener: a() on shown area, b() on a display.
package cn.smartmad.ads.android;

public interface a {
	void a();

	void b();
}
