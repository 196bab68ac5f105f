/*
 * Reads a text file from the app's assets into one String and reports a failed read by logging it
 * and returning an empty string.
 */
package com.zalsanor.android.woo.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Assets目录下数据操作工具类
 * 
 */
public class AssetsResourceUtils
{
	private static final String LOG_TAG = AssetsResourceUtils.class.getSimpleName();

	private AssetsResourceUtils()
	{
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 获取Assets资源文件内容
	 * 
	 * @param context 上下文
	 * @param fileName 文件名
	 * @return 文件内容（各行直接拼接），读取失败时返回空字符串
	 */
	public static String getStringFromAssets(Context context, String fileName)
	{
		String result = "";
		BufferedReader bufReader = null;
		try
		{
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			// readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
			while ((line = bufReader.readLine()) != null)
				result += line;
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, "读取资源文件失败" + fileName, e);
			// Reset so that a read failing midway returns "" rather than the lines read so far.
			result = "";
		}
		finally
		{
			// bufReader is still null when open fails, so only a reader that was created is
			// closed; a close error is logged and leaves the result unchanged.
			if (bufReader != null)
			{
				try
				{
					bufReader.close();
				}
				catch (IOException e)
				{
					Log.e(LOG_TAG, "关闭资源文件失败" + fileName, e);
				}
			}
		}

		return result;
	}
}
