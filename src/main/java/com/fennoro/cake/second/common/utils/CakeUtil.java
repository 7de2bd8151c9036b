/*
 * Static helpers used across the app. They cover a click throttle that keeps one shared timestamp,
 * emptiness checks that treat null, blank, zero or the literal "null" as empty, and relative-date
 * arithmetic measured against the current system clock. They also wrap the application's ACache,
 * storing string arrays as one comma-joined string, and append log lines to or read files in
 * app-private storage. The rest reads device and package info and builds dialog and Snackbar UI.
 * Every method is static, and no method depends on another being called first.
 */
package com.fennoro.cake.second.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.constants.ConstantKey;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.EncodingUtils;

public class CakeUtil {
    /**
     * Uptime of the last accepted click, shared by every caller of isFastDoubleClick; it starts at
     * 0, so the first click after boot is accepted once uptime exceeds the threshold.
     */
    private static long lastClickTime;

    /**
     * 快速点击检查
     */
    public static boolean isFastDoubleClick(long val) {
        // SystemClock.uptimeMillis is monotonic, so wall-clock changes cannot shift the window. It
        // does pause in deep sleep.
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click does not move lastClickTime, so a burst cannot keep extending the
        // window. For example, with val = 500 and clicks at 1000, 1300 and 1600 ms, the clicks at
        // 1000 and 1600 are accepted and the one at 1300 is rejected.
        if (timeD < val) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取gson
     */
    public static Gson getGson() {
        // Builds a new default-configured Gson on each call; nothing is cached.
        return new GsonBuilder().create();
    }

    /**
     * 判断String[]是为空或长度0
     */
    public static boolean isEmptyStringArray(String[] Str) {
        if (Str == null || Str.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断String是否为空或空字符串
     */
    public static boolean isEmptyString(String Str) {
        // The literal "null" counts as empty only when it is exact, so " null " returns false
        // because trim is applied only in the first test.
        if (Str == null || Str.trim().equals("")) {
            return true;
        } else if (Str.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断BigDecimal是否为空或0
     */
    public static boolean isEmptyDecimal(BigDecimal num) {
        // compareTo ignores scale, so 0, 0.0 and 0.00 all count as zero, where equals would tell
        // them apart.
        if (num == null || num.compareTo(BigDecimal.valueOf(0)) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断Integer是否为空或0
     */
    public static boolean isEmptyInteger(Integer num) {
        if (num == null || num == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断String是否为数字格式
     */
    public static boolean isNumber(String str) {
        // The pattern needs one or more ASCII digits with no sign or decimal point, so "" and "-1"
        // return false. A null str throws NullPointerException.
        return str.matches("\\d+");
    }

    /**
     * 数组拼接成字符串，使用“,”分割
     */
    public static String getString(String[] strs) {
        StringBuilder sb = new StringBuilder();
        // Each element gets a trailing comma, and the last one is cut off below; {"a","b"} yields
        // "a,b". A null array throws, and null elements appear as "null".
        for (String str : strs) {
            sb.append(str).append(",");
        }
        // An empty array leaves the builder empty, so "" is returned rather than trimming a
        // character that is not there.
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 获取系统当前日期
     */
    public static String getDate() {
        Date now = new Date();
        // Gives 14 digits in the device's default time zone; a new formatter is created per call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(now);
    }

    /**
     * 根据Date，获取"月-日 时:分:秒"
     */
    public static String formatMonthDayTime(Date d) {
        SimpleDateFormat localtime = new SimpleDateFormat("MM-dd HH:mm:ss");
        return localtime.format(d);
    }

    /**
     * 根据Date，获取"年-月-日 时:分:秒"
     */
    public static String formatDateTime(Date d) {
        SimpleDateFormat localtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return localtime.format(d);
    }

    /**
     * 根据Date，获取"年-月-日"
     */
    public static String formatDate(Date d) {
        SimpleDateFormat localtime = new SimpleDateFormat("yyyy-MM-dd");
        return localtime.format(d);
    }

    /**
     * 获取相对日期天数，两位小数
     */
    public static double getExpireDays(Date d) {
        long expire = d.getTime() - (System.currentTimeMillis());
        // The remaining milliseconds become days and are rounded half-up to 2 places; 36 hours
        // ahead gives 1.5, and a past date gives a negative value.
        double expireDays = (float) expire / 1000 / 3600 / 24;
        return new BigDecimal(expireDays).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取相对日期"X天Y小时"
     */
    public static String getExpireDaysHours(Date d) {
        long seconds = (d.getTime() - (System.currentTimeMillis())) / 1000;
        long days = seconds / 3600 / 24;
        // Whole days come from integer division and the leftover seconds become fractional hours.
        // For 90000 seconds left, days = 1 and hours = 3600/3600, giving "1天1.00小时"; under a day
        // only the hours are shown, and a past date gives negative hours.
        double hours = seconds % (3600 * 24F) / 3600F;
        if (days >= 1) {
            return String.format("%d天%.2f小时", days, hours);
        } else {
            return String.format("%.2f小时", hours);
        }
    }

    /**
     * 获取相对日期"X天Y小时"，剩余时间乘以倍数days
     */
    public static String getExpireDay(Date d, Integer days) {
        // The remaining milliseconds are multiplied by days before conversion. With 12 hours left
        // and days = 2, that is 24 hours, giving "1天0.00小时". A null days throws on unboxing.
        long seconds = ((d.getTime() - (System.currentTimeMillis()))) * days / 1000;
        long dayCount = seconds / 3600 / 24;
        double hours = seconds % (3600 * 24F) / 3600F;
        if (dayCount >= 1) {
            return String.format("%d天%.2f小时", dayCount, hours);
        } else {
            return String.format("%.2f小时", hours);
        }
    }

    /**
     * 输入偏移天数，获取Date
     */
    public static Date getExpireDate(double days) {
        // The fractional days are converted to milliseconds and truncated to long; 0.5 adds
        // 43200000 ms to now.
        long expire = System.currentTimeMillis() + (long) (days * 24 * 3600 * 1000);
        return new Date(expire);
    }

    /**
     * 输入偏移天数，获取Date
     */
    public static Date getDatePlus(Double days) {
        // Same result as getExpireDate, but a null days throws on unboxing.
        long expire = (long) (days * 24 * 3600 * 1000);
        long t = new Date().getTime() + expire;
        return new Date(t);
    }

    /**
     * 根据偏移时间计算Date
     */
    public static Date dateAddTimes(Date date, Long times) {
        // times is an offset in milliseconds and may be negative; a null date or times throws.
        long s = date.getTime() + times;
        return new Date(s);
    }

    /**
     * 根据起始日期 end减begin 获取时间差（s）
     */
    public static Long dateSecond(Date begin, Date end) {
        // Returns -1 when begin is after end; equal dates give 0. The difference is truncated to
        // whole seconds.
        if (begin.after(end)) {
            return -1L;
        } else {
            long t1 = end.getTime();// 从1970年1月1日开始计时
            long t2 = begin.getTime();
            return (t1 - t2) / 1000;
        }
    }

    /**
     * 根据输入秒数，获取"X小时Y分Z秒后自动切换"
     */
    public static String secondRemain(Integer seconds) {
        // For example 3725 splits into 1 hour, 2 minutes and 5 seconds, giving "1小时2分5秒后自动切换"; 65
        // gives "1分5秒后自动切换". Leading zero units are dropped, but inner zeros are kept.
        Integer hours = seconds / 3600;
        Integer minutes = seconds % 3600 / 60;
        Integer sec = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(String.format("%d", hours));
            sb.append("小时");
            sb.append(String.format("%d", minutes));
            sb.append("分");
            sb.append(String.format("%d", sec));
            sb.append("秒");
        } else if (minutes > 0) {
            sb.append(String.format("%d", minutes));
            sb.append("分");
            sb.append(String.format("%d", sec));
            sb.append("秒");
        } else {
            sb.append(String.format("%d", sec));
            sb.append("秒");
        }
        return sb.toString() + "后自动切换";
    }

    /**
     * 随机获取指定长度字符串
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        int MyRandomNumber = 62;
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0 to 61, which indexes exactly the 62 characters of base. A
            // length of 0 or less gives "".
            int number = random.nextInt(MyRandomNumber);
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * String获取空字符串“”
     */
    public static String getEmptyString(String str) {
        // Null and whitespace-only input become "", while any other string is returned unchanged
        // and untrimmed, so callers can call equals on the result without a null check.
        if (str == null) {
            return "";
        } else if (str.trim().equals("")) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Integer获取empty int
     */
    public static Integer getEmptyInteger(Integer num) {
        if (num == null) {
            // Null is replaced by the shared constant so callers can unbox the result.
            return ConstantKey.EMPTY_INTEGER;
        }
        return num;
    }

    /**
     * 获取现在东八时区时间(秒)
     */
    public static String getStringTime() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Long time = c.getTimeInMillis();
        // The value is epoch milliseconds cut to whole seconds and returned as a decimal string;
        // 5999 ms gives "5".
        Long seconds = time / 1000;
        return seconds.toString();
    }

    /**
     * ACache添加字符串
     */
    public static void putCache(String key, String value) {
        // The cache comes from the application and may be null, in which case the write is skipped
        // silently.
        ACache mCache = AngApplication.Companion.getACache();
        if (mCache != null) {
            mCache.put(key, value);
        }
    }

    /**
     * ACache获取字符串
     */
    public static String getCacheString(String key) {
        ACache mCache = AngApplication.Companion.getACache();
        if (mCache != null) {
            return mCache.getAsString(key);
        }
        // Returns "" only when the cache object itself is missing. For a missing key, the result
        // is whatever ACache.getAsString gives.
        return "";
    }

    /**
     * ACache添加字符串数组
     */
    public static void putCacheArray(String key, String[] value) {
        ACache mCache = AngApplication.Companion.getACache();
        if (mCache != null) {
            // A null array removes the key instead of storing an empty string. Otherwise the
            // elements are joined with commas, so getCacheArray can split them back.
            if (value == null) {
                mCache.remove(key);
            } else {
                mCache.put(key, StringUtils.join(value, ","));
            }
        }
    }

    /**
     * ACache获取字符串数组
     */
    public static String[] getCacheArray(String key) {
        ACache mCache = AngApplication.Companion.getACache();
        if (mCache != null) {
            String str = mCache.getAsString(key);
            if (str == null || str.isEmpty()) {
                return CakeConstant.EMPTY_ARRAY;
            } else {
                // This round-trip loses elements that contain commas. String.split also drops
                // trailing empty strings, so {"a",""} comes back as {"a"}.
                return str.split(",");
            }
        }
        return CakeConstant.EMPTY_ARRAY;
    }

    /**
     * min~max随机整数
     */
    public static int getRandom(int min, int max) {
        // The range is min inclusive to max exclusive; getRandom(1, 5) yields 1 to 4, and min ==
        // max always yields min.
        return (int) (Math.random() * (max - min) + min);
    }

    /**
     * 获取当前cpu架构类型，并转为Web后台Type:
     * Android arm
     * Android x86
     */
    public static synchronized Integer getAbiType() {
        String cpu_abi;
        // Before Lollipop the single CPU_ABI is used; after it, the device's most preferred ABI is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cpu_abi = Build.CPU_ABI;
        } else {
            cpu_abi = Build.SUPPORTED_ABIS[0];
        }
        Log.i(AngApplication.Companion.getCakeLog(), cpu_abi);
        Integer typeCpu;
        // Only an ABI containing "X86" (x86 or x86_64) maps to 1. ARM, null and any other ABI map
        // to 0.
        if (cpu_abi == null) {
            typeCpu = 0;
        } else if (cpu_abi.toUpperCase().contains("ARM")) {
            typeCpu = 0;
        } else if (cpu_abi.toUpperCase().contains("X86")) {
            typeCpu = 1;
        } else {
            typeCpu = 0;
        }
        return typeCpu;
    }

    /**
     * 将uploadException字符串切分得到数组
     */
    public static String[] str2ListUploadException(String uploadException) {
        // Empty, blank or "null" input gives null rather than an empty array, so callers must
        // check for null.
        if (isEmptyString(uploadException)) {
            return null;
        }
        return uploadException.split("#");
    }

    /**
     * 打印log日志文件
     */
    public static void printLogFile(String fileName, String content, Context ctx) {
        //记录时间
        String time = formatDateTime(new Date());
        //记录事件内容
        content = time + "\t" + content;
        //写入日志文件
        try {
            // No line break is appended after the timestamp and tab, so any separator between
            // entries must be part of content. A write failure is logged, not rethrown.
            writeDataDataFile(fileName, content, ctx);
        } catch (IOException e) {
            Log.e("cakeLog", e.getMessage() + "\n [printLogFile]" + content);
        }
    }

    /**
     * 写入文件
     */
    public static void writeDataDataFile(String filename, String content, Context mContext) throws IOException {
        // MODE_APPEND adds to the file, so printLogFile keeps every entry. A failure reaches the
        // caller, and the stream is closed either way.
        FileOutputStream fos = mContext.openFileOutput(filename, Context.MODE_APPEND);
        try {
            // getBytes uses the platform default charset, UTF-8 on Android, which matches the
            // UTF-8 decoding in readDataDataFile.
            fos.write(content.getBytes());
        } finally {
            fos.close();
        }
    }

    /**
     * 读取文件
     */
    public static String readDataDataFile(String filename, Context mContext) throws IOException {
        String res = "";
        try {
            // Any failure, including a missing file, is caught below, so the method returns ""
            // rather than throwing.
            FileInputStream fin = mContext.openFileInput(filename);
            try {
                // available() is taken as the whole file size, and the file is read into a buffer
                // of that length in one read call.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                res = EncodingUtils.getString(buffer, "UTF-8");
            } finally {
                fin.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 是否是公网ip
     */
    public static boolean isPublicIp(String ip) {
        String zeroIp = "0.0.0.0";
        String localIp = "127.0.0.1";
        // Only null and the two literal addresses are rejected. Any other non-null string returns
        // true, including one that is not an address.
        return (ip != null && !zeroIp.equals(ip) && !localIp.equals(ip));
    }

    /**
     * 测试弹窗
     */
    public static void textDialog(Context context, String title) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setMessage("开始");
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button only logs the stored reconnect count; the title argument is
                // not used by the dialog.
                Log.i("cakeLog", UserInfo.getReConnectTimes() + "");
            }
        });
        mBuilder.create().show();
    }

    // 自定义弹窗样式
    public static void SnackBarPrompt(View v, String st, int showTime) {
        Snackbar mSnackbar = Snackbar.make(v, st, showTime);
        View mView = mSnackbar.getView();
        // The width is measured when the method is called, so v must already be laid out, or the
        // bar gets width 0; a 1000 px view gives a 600 px bar.
        int windowsWidth = v.getWidth() * 3 / 5; //视图宽的3/5
        //改变了SnackBar的长度
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(windowsWidth,
                mView.getLayoutParams().height);
        layoutParams.gravity = Gravity.CENTER; //方向
        mView.setLayoutParams(layoutParams);
        //改变SnackBar背景色
        mView.setBackgroundResource(R.drawable.snackbar_back);
        //改变文字对齐/颜色
        TextView mainTextView = (TextView) mView.findViewById(R.id.snackbar_text);
        mainTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mainTextView.setGravity(Gravity.CENTER);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        mainTextView.setTextColor(-1);
        mainTextView.setMaxLines(10);
        mSnackbar.show();
    }

    /**
     * 是否测试版
     */
    public static boolean isDebugVersion(Context context) {
        String mPackageName = context.getPackageName();
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(mPackageName, 0);
            String mVersionName = mPackageInfo.versionName;
            //debug模式的版本名为4项
            if (mVersionName.split("\\.").length == 4) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        String mPackageName = context.getPackageName();
        int mVersionCode = 0;
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(mPackageName, 0);
            mVersionCode = mPackageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVersionCode;
    }
}
