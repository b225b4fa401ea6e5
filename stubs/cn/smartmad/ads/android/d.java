// Stand-in for the smartmad ad SDK's banner ad listener (no member is called).
package cn.smartmad.ads.android;

public interface d {
}
