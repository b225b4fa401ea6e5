/*
 * Static lookup tables that turn settings and codes into drawable ids and colours. The skin index
 * from WeatherConfig picks a title background. Two parallel arrays pair PM2.5 thresholds with
 * colours. A SparseArray maps weather icon codes to small icons, and isSnowDay recognises the
 * codes that use the snow icon. A HashMap maps warning codes to warning icons and falls back to a
 * default. The static block fills both maps when the class is initialised, so they are complete
 * before any static method reads them.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

import java.util.HashMap;
import java.util.Map;

public class SkinManager
{
	// Skin title
	private static int[] titleIcons = new int[] 
			{	
				R.drawable.title_bg_0,
				R.drawable.title_bg_1,
				R.drawable.title_bg_2,
				R.drawable.title_bg_3,
				R.drawable.title_bg_4,
				};

	/**
	 * 获取皮肤中标题图片
	 * @param context
	 * @return
	 */
	public static final Drawable getSkinTitle(Context context)
	{
		// getSkinIdx() must return 0 to 4, the indices of titleIcons. Any other value throws
		// ArrayIndexOutOfBoundsException.
		int skin = WeatherConfig.Instance().getSkinIdx();
		// The skin index is read on every call, so a changed setting applies at the next call.
		return context.getResources().getDrawable(titleIcons[skin]);
	}
	
	/**
	 * 设置皮肤中的标题
	 * @param title
	 */
	public static final void setSkinTitle(View title)
	{
		int skin = WeatherConfig.Instance().getSkinIdx();
		// Same index rule as getSkinTitle. The drawable is applied as the view's background rather
		// than returned, and title must not be null.
		title.setBackgroundResource(titleIcons[skin]);
	}

	// PM2.5 Color
    private static int[] pm25Colors = 
    {
		0xFF618834,
		0xFFDBB115,
		0xFFDF5F0E,
		0xFFA40000,
		0xFF440062,
		0xFF350825,
		0xFF790222,
    };
    /**
     * Parallel to pm25Colors: entry i pairs a threshold with the colour at the same index. Both
     * arrays hold seven entries, and the thresholds rise from 0 to 500. A new level must go into
     * both arrays at the same position, since getPM25Size reads only the colour array.
     */
    private static int[] pm25Values = 
    {
		0,
		50,
		100,
		150,
		200,
		300,
		500,
    };
	
	/**
	 * 获取PM2.5的颜色
	 * @param index
	 * @return
	 */
	public static final int getPM25Color(int index)
	{
		// Out-of-range input does not throw. For example, -1 or 7 returns the first colour,
		// 0xFF618834, whose top byte gives full opacity.
		if (index >= 0 && index < pm25Colors.length)
		{
			return pm25Colors[index];
		}
		return pm25Colors[0];
	}

	/**
	 * 获取PM2.5的值
	 * @param index
	 * @return
	 */
	public static final int getPM25Value(int index)
	{
		// Same fallback as getPM25Color: index 7 or -1 returns threshold 0.
		if (index >= 0 && index < pm25Values.length)
		{
			return pm25Values[index];
		}
		return pm25Values[0];
	}

	/**
	 * 获取PM2.5的颜色长度
	 * @return
	 */
	public static final int getPM25Size()
	{
		// Loop bound for callers walking both tables. If the colour array ever grew longer,
		// getPM25Value would return 0 for the extra indices.
		return pm25Colors.length;
	}
	
    // Warn Image Icons
    private static SparseArray weatherSmallIcons = new SparseArray();
    /**
     * Keys are exact four-character strings, so "101" does not match "0101".
     */
    private static Map warnAlarmIcons = new HashMap();

    public static final int getWeatherSmallIconId(int beanIconOld)
    {
        final int key = Integer.valueOf(beanIconOld);
		// SparseArray.get returns null for a key that was never put. The cast and intValue() then
		// throw NullPointerException. Only 0 to 32 and 53 are keys, so code 40, for example,
		// throws.
		return ((Integer) weatherSmallIcons.get(key)).intValue();
    }

    public static boolean isSnowDay(int beanIconOld)
    {
        int iconOld = beanIconOld;

        // The true cases are exactly the codes mapped to fe_zhenxue in the static block, so a
        // change to either list must be made in both.
        switch (iconOld) 
        {
	        case 13:// '\r'
	        case 14:// '\016'
	        case 15:// '\017'
	        case 16:// '\020'
	        case 17:// '\021'
	        case 26:// '\032'
	        case 27:// '\033'
	        case 28:// '\034'
	            return true;
        }
        return false;
    }
    
    /** 根据预警标识获取预警图片的id */
    public static final int getWarnAlarmId(String key)
    {
        // The containsKey check means an unknown key, or null, gets the default icon instead of
        // failing on unboxing.
        if(warnAlarmIcons.containsKey(key))
            return ((Integer)warnAlarmIcons.get(key)).intValue();
        else 
            return R.drawable.ic_autoreload_default;
    }

    // 静态块
    static
    {
        // 天气小图标
        weatherSmallIcons.put(Integer.valueOf(0), Integer.valueOf(R.drawable.fe_qing));
        // Runs once at class initialisation. These maps are written only here and read afterwards.
        weatherSmallIcons.put(Integer.valueOf(1), Integer.valueOf(R.drawable.fe_yintian));
        weatherSmallIcons.put(Integer.valueOf(2), Integer.valueOf(R.drawable.fe_duoyun));
        weatherSmallIcons.put(Integer.valueOf(3), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(4), Integer.valueOf(R.drawable.fe_leizhenyu));
        // Several codes share one drawable, as 4 and 5 do here, so a drawable id cannot be mapped
        // back to a single code.
        weatherSmallIcons.put(Integer.valueOf(5), Integer.valueOf(R.drawable.fe_leizhenyu));
        weatherSmallIcons.put(Integer.valueOf(6), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(7), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(8), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(9), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(10), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(11), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(12), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(13), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(14), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(15), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(16), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(17), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(18), Integer.valueOf(R.drawable.fe_baoyu));
        weatherSmallIcons.put(Integer.valueOf(19), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(20), Integer.valueOf(R.drawable.fe_xiaoyu));
        weatherSmallIcons.put(Integer.valueOf(21), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(22), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(23), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(24), Integer.valueOf(R.drawable.fe_zhenyu));
        weatherSmallIcons.put(Integer.valueOf(25), Integer.valueOf(R.drawable.fe_zhenyu));
        // The second snow range, 26 to 28, matching the second group in isSnowDay.
        weatherSmallIcons.put(Integer.valueOf(26), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(27), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(28), Integer.valueOf(R.drawable.fe_zhenxue));
        weatherSmallIcons.put(Integer.valueOf(29), Integer.valueOf(R.drawable.fe_baoyu));
        weatherSmallIcons.put(Integer.valueOf(30), Integer.valueOf(R.drawable.fe_baoyu));
        weatherSmallIcons.put(Integer.valueOf(31), Integer.valueOf(R.drawable.fe_baoyu));
        weatherSmallIcons.put(Integer.valueOf(32), Integer.valueOf(R.drawable.fe_baoyu));
        // 53 is the only key outside 0 to 32; codes 33 to 52 have no entry.
        weatherSmallIcons.put(Integer.valueOf(53), Integer.valueOf(R.drawable.fe_baoyu));
        
        // 预警图标
        warnAlarmIcons.put("0101", Integer.valueOf(R.drawable.weather_hc_01_01));
        warnAlarmIcons.put("0102", Integer.valueOf(R.drawable.weather_hc_01_02));
        warnAlarmIcons.put("0103", Integer.valueOf(R.drawable.weather_hc_01_03));
        warnAlarmIcons.put("0104", Integer.valueOf(R.drawable.weather_hc_01_04));
        // Key XXYY maps to weather_hc_XX_YY. Group 01 is the only one with a fifth entry.
        warnAlarmIcons.put("0105", Integer.valueOf(R.drawable.weather_hc_01_05));
        warnAlarmIcons.put("0201", Integer.valueOf(R.drawable.weather_hc_02_01));
        warnAlarmIcons.put("0202", Integer.valueOf(R.drawable.weather_hc_02_02));
        warnAlarmIcons.put("0203", Integer.valueOf(R.drawable.weather_hc_02_03));
        warnAlarmIcons.put("0204", Integer.valueOf(R.drawable.weather_hc_02_04));
        warnAlarmIcons.put("0301", Integer.valueOf(R.drawable.weather_hc_03_01));
        warnAlarmIcons.put("0302", Integer.valueOf(R.drawable.weather_hc_03_02));
        warnAlarmIcons.put("0303", Integer.valueOf(R.drawable.weather_hc_03_03));
        warnAlarmIcons.put("0304", Integer.valueOf(R.drawable.weather_hc_03_04));
        warnAlarmIcons.put("0401", Integer.valueOf(R.drawable.weather_hc_04_01));
        warnAlarmIcons.put("0402", Integer.valueOf(R.drawable.weather_hc_04_02));
        warnAlarmIcons.put("0403", Integer.valueOf(R.drawable.weather_hc_04_03));
        warnAlarmIcons.put("0404", Integer.valueOf(R.drawable.weather_hc_04_04));
        warnAlarmIcons.put("0501", Integer.valueOf(R.drawable.weather_hc_05_01));
        warnAlarmIcons.put("0502", Integer.valueOf(R.drawable.weather_hc_05_02));
        warnAlarmIcons.put("0503", Integer.valueOf(R.drawable.weather_hc_05_03));
        warnAlarmIcons.put("0504", Integer.valueOf(R.drawable.weather_hc_05_04));
        warnAlarmIcons.put("0601", Integer.valueOf(R.drawable.weather_hc_06_01));
        warnAlarmIcons.put("0602", Integer.valueOf(R.drawable.weather_hc_06_02));
        warnAlarmIcons.put("0603", Integer.valueOf(R.drawable.weather_hc_06_03));
        warnAlarmIcons.put("0604", Integer.valueOf(R.drawable.weather_hc_06_04));
        warnAlarmIcons.put("0701", Integer.valueOf(R.drawable.weather_hc_07_01));
        warnAlarmIcons.put("0702", Integer.valueOf(R.drawable.weather_hc_07_02));
        warnAlarmIcons.put("0703", Integer.valueOf(R.drawable.weather_hc_07_03));
        warnAlarmIcons.put("0704", Integer.valueOf(R.drawable.weather_hc_07_04));
        warnAlarmIcons.put("0801", Integer.valueOf(R.drawable.weather_hc_08_01));
        warnAlarmIcons.put("0802", Integer.valueOf(R.drawable.weather_hc_08_02));
        warnAlarmIcons.put("0803", Integer.valueOf(R.drawable.weather_hc_08_03));
        warnAlarmIcons.put("0804", Integer.valueOf(R.drawable.weather_hc_08_04));
        warnAlarmIcons.put("0901", Integer.valueOf(R.drawable.weather_hc_09_01));
        warnAlarmIcons.put("0902", Integer.valueOf(R.drawable.weather_hc_09_02));
        warnAlarmIcons.put("0903", Integer.valueOf(R.drawable.weather_hc_09_03));
        warnAlarmIcons.put("0904", Integer.valueOf(R.drawable.weather_hc_09_04));
        warnAlarmIcons.put("1001", Integer.valueOf(R.drawable.weather_hc_10_01));
        warnAlarmIcons.put("1002", Integer.valueOf(R.drawable.weather_hc_10_02));
        warnAlarmIcons.put("1003", Integer.valueOf(R.drawable.weather_hc_10_03));
        warnAlarmIcons.put("1004", Integer.valueOf(R.drawable.weather_hc_10_04));
        warnAlarmIcons.put("1101", Integer.valueOf(R.drawable.weather_hc_11_01));
        warnAlarmIcons.put("1102", Integer.valueOf(R.drawable.weather_hc_11_02));
        warnAlarmIcons.put("1103", Integer.valueOf(R.drawable.weather_hc_11_03));
        warnAlarmIcons.put("1104", Integer.valueOf(R.drawable.weather_hc_11_04));
        warnAlarmIcons.put("1201", Integer.valueOf(R.drawable.weather_hc_12_01));
        warnAlarmIcons.put("1202", Integer.valueOf(R.drawable.weather_hc_12_02));
        warnAlarmIcons.put("1203", Integer.valueOf(R.drawable.weather_hc_12_03));
        warnAlarmIcons.put("1204", Integer.valueOf(R.drawable.weather_hc_12_04));
        warnAlarmIcons.put("1301", Integer.valueOf(R.drawable.weather_hc_13_01));
        warnAlarmIcons.put("1302", Integer.valueOf(R.drawable.weather_hc_13_02));
        warnAlarmIcons.put("1303", Integer.valueOf(R.drawable.weather_hc_13_03));
        warnAlarmIcons.put("1304", Integer.valueOf(R.drawable.weather_hc_13_04));
        warnAlarmIcons.put("1401", Integer.valueOf(R.drawable.weather_hc_14_01));
        warnAlarmIcons.put("1402", Integer.valueOf(R.drawable.weather_hc_14_02));
        warnAlarmIcons.put("1403", Integer.valueOf(R.drawable.weather_hc_14_03));
        warnAlarmIcons.put("1404", Integer.valueOf(R.drawable.weather_hc_14_04));
        // The 96xx keys reuse the group 14 drawables one for one.
        warnAlarmIcons.put("9601", Integer.valueOf(R.drawable.weather_hc_14_01));
        warnAlarmIcons.put("9602", Integer.valueOf(R.drawable.weather_hc_14_02));
        warnAlarmIcons.put("9603", Integer.valueOf(R.drawable.weather_hc_14_03));
        warnAlarmIcons.put("9604", Integer.valueOf(R.drawable.weather_hc_14_04));
        // Group 15 starts at 1502, so "1501" is not a key and gets the default icon.
        warnAlarmIcons.put("1502", Integer.valueOf(R.drawable.weather_hc_15_02));
        warnAlarmIcons.put("1503", Integer.valueOf(R.drawable.weather_hc_15_03));
        warnAlarmIcons.put("1504", Integer.valueOf(R.drawable.weather_hc_15_04));
        // The 94xx keys reuse the group 15 drawables, and "9401" likewise falls to the default.
        warnAlarmIcons.put("9402", Integer.valueOf(R.drawable.weather_hc_15_02));
        warnAlarmIcons.put("9403", Integer.valueOf(R.drawable.weather_hc_15_03));
        warnAlarmIcons.put("9404", Integer.valueOf(R.drawable.weather_hc_15_04));
        warnAlarmIcons.put("1601", Integer.valueOf(R.drawable.weather_hc_16_01));
        warnAlarmIcons.put("1602", Integer.valueOf(R.drawable.weather_hc_16_02));
        warnAlarmIcons.put("1603", Integer.valueOf(R.drawable.weather_hc_16_03));
        warnAlarmIcons.put("1604", Integer.valueOf(R.drawable.weather_hc_16_04));
    }

}
