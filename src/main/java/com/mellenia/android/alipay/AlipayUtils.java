/*
 * Static helpers around the payment flow: hex MD5 digests, shell chmod, stream and asset copying,
 * package checks, alert and progress dialogs, and parsing key=value text into JSON. No method
 * keeps state between calls. The dialog helpers build views, so they need an Activity and its UI
 * thread.
 */
package com.mellenia.android.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.mellenia.android.alipay.handler.ActivityCancelListener;
import com.mellenia.android.weather.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONObject;

public class AlipayUtils {

    /**
     * 16进制字符串
     */
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换字节数组为16进制字串
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String byteArrayToHexString(byte[] b) {
        // Each byte adds exactly two lowercase hex characters, so a 16-byte MD5 digest gives 32.
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 将一个字节转化成16进制形式的字符串
     * @param b 字节
     * @return 16进制字符串
     */
    private static String byteToHexString(byte b) {
        // Java bytes are signed, so negatives are moved into 0..255 first. For example, -1 becomes
        // 255, giving d1 = 15 and d2 = 15 and the text "ff".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 用来修改某个文件的权限
     * @param permission 权限
     * @param path 路径
     */
    public static void chmod(String permission, String path) {
        try {
            // Runtime.exec(String) splits the command on whitespace, so the path must contain no
            // spaces. The started process is not waited for, so the mode may not be set yet when
            // this returns.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将输入流转换成字符串并关闭输入流
     * @param is 输入流
     * @return 字符串
     */
    public static String convertStreamToString(InputStream is) {
        // Uses the platform default charset. readLine drops line breaks, so multi-line input comes
        // back joined with no separators.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed even after a read failure, and any text read before the
                // IOException is still returned.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 计算指定字符串的MD5摘要
     * @param origin 传入的字符串
     * @return 大写的十六进制摘要字符串
     */
    public static String encodeByMD5(String origin) {
        String resultString = null;
        try {
            // A null origin, or any exception from the digest, leaves the result null.
            if (origin != null) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so the digest of non-ASCII text
                // can differ between devices.
                resultString = byteArrayToHexString(md.digest(origin.getBytes()));
                //字符串的十六进制字母默认为小写字符,需要手动转换
                resultString = resultString.toUpperCase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    /**
     * 得到apk的信息
     * @param context 上下文
     * @param apkpath apk路径
     * @return 包的信息
     */
    public static PackageInfo getApkInfo(Context context, String apkpath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file can't be parsed as a package, and the
        // caller receives that null.
        PackageInfo info = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_META_DATA);
        return info;
    }

    /**
     * 判断是否安装了支付宝的安全手机控件
     * @param context 上下文
     * @return true或false
     */
    public static boolean isMobile_spExist(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        boolean exist = false;
        // Scans the whole installed-package list and compares names ignoring case, stopping at the
        // first match.
        for (int i = 0;i < pkgList.size();i++) {
            String pk_name = pkgList.get(i).packageName;
            if (pk_name.equalsIgnoreCase("com.alipay.android.app")) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * 日志输出，目前为空实现
     * @param methodName 函数名字
     * @param text 文本
     */
    public static void log(String methodName, String text) {
    }

    /**
     * 将assets目录下的apk拷贝到指定文件
     * @param context 上下文
     * @param apkName assets中的文件名
     * @param strOutFileName 输出文件路径
     * @return 是否复制成功
     */
    public static boolean retrieveApkFromAssets(Context context, String apkName, String strOutFileName) {
        boolean ret = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(apkName);
            File file = new File(strOutFileName);
            // createNewFile returns false for an existing file, and the result is ignored;
            // FileOutputStream then truncates that file.
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // read returns -1 at the end of the stream, so the loop stops there.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            // Set only after every byte has been written. A later failure while closing is ignored
            // and does not undo it.
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                }
            }
        }

        return ret;
    }

    /**
     * 显示一个提示对话框
     * @param activity 活动
     * @param title 标题
     * @param msg 消息
     */
    public static void showDialog(Activity activity, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // A null listener means the positive button just dismisses the dialog.
        builder.setPositiveButton(R.string.hintTextP, null);
        AlertDialog dialog = builder.create();
        // The fullscreen flag is set on the window before show so the dialog opens without the
        // status bar.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }

    /**
     * 显示一个不可取消的进度对话框
     * @param context 上下文
     * @param title 标题
     * @param message 消息
     * @param indeterminate 是否为不确定进度
     * @param cancelable 能否取消（未使用）
     * @return 返回对话框
     */
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        // The cancelable argument is ignored and the dialog is never cancelable by the user. The
        // cancel listener below therefore runs only if code calls cancel().
        dialog.setCancelable(false);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        dialog.setOnCancelListener(new ActivityCancelListener((Activity)context));
        dialog.show();
        return dialog;
    }

    /**
     * 将str字符串转换为JSONObject对象 , 例如str="HHH=xxx&PPP=kkk" , div="&"
     * @param str 需要转换的字符串
     * @param div 分隔符
     * @return json对象
     */
    public static JSONObject string2JSON(String str, String div) {
        JSONObject json = new JSONObject();
        try {
            // split treats div as a regular expression, so "&" works as is, but separators such as
            // "|" or "." would need escaping.
            String[] arrStr = str.split(div);
            for (int i = 0; i < arrStr.length; i++) {
                String[] arrKeyValue = arrStr[i].split("=");
                // The value is everything after the first '=', so "a=b=c" maps a to "b=c". A part
                // with no '=' makes substring throw; the exception is caught below, and the
                // entries added before it are kept.
                json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
