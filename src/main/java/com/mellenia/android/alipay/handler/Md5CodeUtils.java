/*
 * Derives an activation code by appending "weather" to the device flag and hashing it with
 * Encryption.getMd5. It keeps that code in two stores: the WeatherConfig singleton and the first
 * line of ActivCode.dat under weatherDir, a constant from the implemented WeatherUtils.Defs.
 * storeActivationCode writes both stores after a payment. checkActivationCode recomputes the code,
 * compares it with the stored copy and refills whichever store is empty. The private file helpers
 * print I/O errors instead of throwing them, so callers see only null or an unchanged file.
 */
package com.mellenia.android.alipay.handler;

import android.content.Context;
import android.text.TextUtils;

import com.mellenia.android.codec.Encryption;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WeatherConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 存储到文件的MD5激活码的处理
 *
 */
public class Md5CodeUtils implements WeatherUtils.Defs
{
	/**
	 * 保存激活码
	 * @param context
	 * @return
	 */
	public static boolean storeActivationCode(final Context context)
	{
		// 获取flag
		String flag = MelleniaTools.getFlag(context);
		// With an empty flag nothing is stored, yet the method still returns true; every path ends
		// in true.
		if(!TextUtils.isEmpty(flag))
		{
			flag += "weather";
			
			// 获得加密的MD5码
			final String activationCode = Encryption.getMd5(flag);
			
			if(!TextUtils.isEmpty(activationCode))
			{
				WeatherConfig.Instance().setMd5Code(activationCode);
				final String fileName = weatherDir + File.separator + "ActivCode.dat";
				final File aFile = new File(fileName);
				// The old file is removed before writing, so if the write then fails no stale code
				// is left behind.
				if(aFile.isFile()) aFile.delete();
				writeToFile(fileName, activationCode);
			}
		}
		
		return true;
	}
	/**
	 * 检测激活码的合法性
	 * @param context
	 * @return 合法返回true
	 */
	public static boolean checkActivationCode(final Context context)
	{
		// 获取flag
		String flag = MelleniaTools.getFlag(context);
		// An empty flag or an empty hash counts as valid, so the check passes whenever no code can
		// be computed.
		if(TextUtils.isEmpty(flag)) return true;
		
		flag += "weather";
		
		// 获得加密的MD5码
		final String activationCode = Encryption.getMd5(flag);
		
		if(TextUtils.isEmpty(activationCode))
		{
			return true;
		}
		else
		{
			final String fileName = weatherDir + File.separator + "ActivCode.dat";
			
			// 已存储的激活码，配置中为空时从文件读取
			String activationCode1 = WeatherConfig.Instance().getMd5Code();
			// The config copy takes precedence; the file is read only when the config value is
			// empty.
			if(TextUtils.isEmpty(activationCode1))
			{
				activationCode1 = readFromFile(fileName);
			}
			
			// Null becomes "" so equals cannot throw; with nothing stored, "" differs from the
			// non-empty hash and the method returns false.
			activationCode1 = (TextUtils.isEmpty(activationCode1) ? "" : activationCode1);
			final String activationCode3 = (TextUtils.isEmpty(activationCode) ? "" : activationCode);
			
			if(activationCode1.equals(activationCode3))
			{
				// On a match, each missing store is refilled from the other, so a code found only
				// in the file is copied into config, and one only in config is written to the
				// file.
				if(!TextUtils.isEmpty(activationCode1))
				{
					// 入库激活码
					if(TextUtils.isEmpty(WeatherConfig.Instance().getMd5Code()))
					{
						WeatherConfig.Instance().setMd5Code(activationCode1);
					}
					
					// 文件中没有时写入文件
					if(TextUtils.isEmpty(readFromFile(fileName)))
					{
						writeToFile(fileName, activationCode1);
					}
				}
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	/**
	 * 从文本文件中读取内容
	 * 
	 * @param fileName 文件全名
	 * @return 文件内容
	 */
	private static String readFromFile(final String fileName)
	{
		// Returns only the first line, or null if the file is absent, empty, or could not be read.
		if(new File(fileName).isFile())
		{
			BufferedReader bw = null;
			
			String str = null;
			try
			{
				bw = new BufferedReader(new FileReader(fileName));
				
				str = bw.readLine();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(bw != null)
				{
					try
					{
						bw.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			return str;
		}
		else
		{
			return null;
		}
	}
	/**
	 * 将字符串写到文本文件中
	 * 
	 * @param fileName 文件全名
	 * @param content 需要写入的文件内容
	 */
	private static void writeToFile(final String fileName, final String content)
	{
		final File file = new File(fileName);
		final File      dirs = file.getParentFile();
		
		// Parent directories are created first; if they cannot be created, the FileWriter
		// constructor throws and the error is only printed.
		if(dirs != null && !dirs.isDirectory())
		{
			dirs.mkdirs();
		}
		
		BufferedWriter bw = null;
		try
		{
			// FileWriter truncates an existing file, so afterwards the file holds just this
			// content with no trailing newline.
			bw = new BufferedWriter(new FileWriter(fileName));
			bw.write(content);
			bw.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(bw != null)
			{
				try
				{
					bw.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
