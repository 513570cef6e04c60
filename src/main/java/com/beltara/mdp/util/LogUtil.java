/*
 * Wraps android.util.Log so each message carries a default tag and a one-line JSON-style record of
 * level, time, process, thread and call site. It also keeps a logcat child process that copies the
 * ALCT tag to a text file on external storage. initialize stores the Context, lists processes with
 * ps, kills any logcat owned by the app's user and starts a fresh one; refreshLogcatProc starts
 * one only when none is found. Before each start, the log folder is trimmed to 10 MiB by deleting
 * the oldest files.
 */
package com.beltara.mdp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志工具类。
 */
@SuppressLint("SimpleDateFormat")
public class LogUtil {
    // close level
    public static final int NOTHING = 6;

    /**
     * Used whenever a caller passes a null or empty tag, and matched by the logcat filter in
     * initLog.
     */
    private static final String TAG = "ALCT";

    // Level
    public static final int LEVEL = 1;

    /**
     * Level numbers rise with severity, from VERBOSE 1 to ERROR 5.
     */
    public static final int VERBOSE = 1;

    public static final int DEBUG = 2;

    public static final int INFO = 3;

    public static final int WARN = 4;

    public static final int ERROR = 5;

    /**
     * Handle of the most recently started logcat process; while non-null, hasLogcatProc reports a
     * logger as running without checking it.
     */
    private static Process mLogcatProcess = null;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the folder size above which initLog deletes old log
     * files.
     */
    private static final long MAX_FOLDER_SIZE = 10 * 1024 * 1024; // Unit: Byte

    /**
     * Null until initialize runs, and in that case getProcessName yields an empty process name in
     * every record.
     */
    private static Context mContext = null;
    /**
     * Names each log file by its start time to the second, with '_' between date and time.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd'_'HH:mm:ss");

    public static final String SEPARATOR = ",";

    /**
     * 获取默认tag。
     *
     * @return String
     */
    private static String getDefaultTag() {
        return TAG;
    }

    public static void v(String msg) {
        v(getDefaultTag(), msg);
    }

    public static void v(String tag, String msg) {
        // The frame depth is fixed at 3, so the method and line reported depend on how many calls
        // sit between the caller and this method; reaching it through the one-argument overload
        // adds one.
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
        Log.v(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, formatLogInfo(traceElement, msg, "Verbose"));
    }

    public static void d(String msg) {
        d(getDefaultTag(), msg);
    }

    public static void d(String tag, String msg) {
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
        Log.d(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, formatLogInfo(traceElement, msg, "Debug"));
    }

    public static void i(String msg) {
        i(getDefaultTag(), msg);
    }

    public static void i(String tag, String msg) {
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
        Log.i(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, formatLogInfo(traceElement, msg, "Info"));
    }

    public static void w(String msg) {
        w(getDefaultTag(), msg);
    }

    public static void w(String tag, String msg) {
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
        Log.w(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, formatLogInfo(traceElement, msg, "Warn"));
    }

    public static void e(String msg) {
        e(getDefaultTag(), msg);
    }

    public static void e(String tag, String msg) {
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[3];
        Log.e(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, formatLogInfo(traceElement, msg, "Error"));
    }

    /**
     * Produces one line of the form { "level":"Info","time":...,"message":"..." } with fields
     * joined by SEPARATOR. The time uses DateUtil format 2, the 'T' pattern, and all values are
     * inserted as they are.
     */
    public static String formatLogInfo(StackTraceElement traceElement, String message, String level){
        StringBuilder sb = new StringBuilder();
        String processName = SystemInfoUtil.getProcessName(mContext);
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        String fileName = traceElement.getFileName();
        String methodName = traceElement.getMethodName();
        int lineNumber = traceElement.getLineNumber();
        String time = DateUtil.formatDate(DateUtil.now(), 2);
        sb.append("{ ");
        sb.append("\"level\":\"").append(level).append("\"").append(SEPARATOR);
        sb.append("\"time\":\"").append(time).append("\"").append(SEPARATOR);
        sb.append("\"processName\":\"").append(processName).append("\"").append(SEPARATOR);
        sb.append("\"threadID\":").append(threadId).append(SEPARATOR);
        sb.append("\"threadName\":\"").append(threadName).append("\"").append(SEPARATOR);
        sb.append("\"fileName\":\"").append(fileName).append("\"").append(SEPARATOR);
        sb.append("\"methodName\":\"").append(methodName).append("\"").append(SEPARATOR);
        sb.append("\"lineNumber\":").append(lineNumber).append(SEPARATOR);
        sb.append("\"message\":\"").append(message).append("\"");
        sb.append(" } ");
        return sb.toString();
    }

    public static void initialize(Context context){
        mContext = context;
        // killLogcatProc needs the parsed ps rows to find the app's user; initLog runs last, so
        // the new logcat is not among those killed.
        List<String> logProcesses = getAllProcess();
        List<ProcessInfo> processInfos = getProcessInfoList(logProcesses);
        killLogcatProc(processInfos, context);
        initLog();
    }

    public static void refreshLogcatProc(Context context) {
        if (!hasLogcatProc(context)) {
            initLog();
        }
    }

    /**
     * 打开日志文件并写入日志.
     */
    private static void initLog() {
        // Nothing is started when external storage is not mounted, leaving mLogcatProcess
        // unchanged.
        if(isExternalStorageWritable()) {
            File logDirParent = new File(Environment.getExternalStorageDirectory() + "/mdpsdk");
            File logDir = new File(logDirParent + "/log");
            File fullName = new File(logDir, "logcat" + myLogSdf.format(new Date()) + ".txt");
            // The newest-first list ends with the oldest file, which is deleted until the folder
            // is at most 10 MiB.
            while (FileUtil.getFileSize(logDir) > MAX_FOLDER_SIZE) {
                List<File> fileList = FileUtil.listFilesNewestFirst(logDir.getAbsolutePath());
                File delFile = fileList.get(fileList.size() - 1);
                delFile.delete();
            }
            // mkdir creates only one level, so the parent folder is made before the log folder.
            if (!logDirParent.exists()) {
                logDirParent.mkdir();
            }
            if (!logDir.exists()) {
                logDir.mkdir();
            }

            try {
                // "logcat -c" clears the existing log buffer, so the new file starts without older
                // entries; its handle is then replaced by the long-running logcat.
                mLogcatProcess = Runtime.getRuntime().exec("logcat -c");
                // "-v raw" writes only the message text, which already carries level and time from
                // formatLogInfo. "-f" names the output file, and "ALCT:D *:S" keeps tag ALCT at
                // Debug and above while silencing all other tags.
                String command = "logcat -v raw -f " + fullName + " ALCT:D " + "*:S";
                mLogcatProcess = Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private static void killLogcatProc(List<ProcessInfo> processInfos, Context context) {
        if (mLogcatProcess != null) {
            mLogcatProcess.destroy();
        }
        String pkgName = context.getPackageName();
        // The app's user comes from the ps row whose name equals the package name; if none matches
        // it is null, and no logcat row can match.
        String pkgUser = getAppUser(pkgName, processInfos);
        for (ProcessInfo processInfo : processInfos) {
            if (processInfo.processName.toLowerCase().equals("logcat")
                    && processInfo.user.equals(pkgUser)) {
                // pid is kept as ps text and parsed to an int only here.
                android.os.Process.killProcess(Integer.parseInt(processInfo.pid));
            }
        }
    }

    private static String getAppUser(String pkgName, List<ProcessInfo> processList) {
        for (ProcessInfo info : processList) {
            if (info.processName.equals(pkgName)) {
                return info.user;
            }
        }
        return null;
    }

    private static List<ProcessInfo> getProcessInfoList(List<String> logProcesses) {
        List<ProcessInfo> processList = new ArrayList<ProcessInfo>();
        // Starts at 1 to skip the ps header row; each row is split on spaces with empty pieces
        // removed.
        for (int i = 1; i < logProcesses.size(); i++) {
            String processInfo = logProcesses.get(i);
            String[] proStr = processInfo.split(" ");
            List<String> orgProcessInfo = new ArrayList<String>();
            for (String str : proStr) {
                if (!"".equals(str)) {
                    orgProcessInfo.add(str);
                }
            }
            // Only rows with exactly nine columns are used, taking user, PID and PPID from columns
            // 0 to 2 and the name from the last column.
            if (orgProcessInfo.size() == 9) {
                ProcessInfo info = new ProcessInfo();
                info.user = orgProcessInfo.get(0);
                info.pid = orgProcessInfo.get(1);
                info.ppid = orgProcessInfo.get(2);
                info.processName = orgProcessInfo.get(8);
                processList.add(info);
            }
        }
        return processList;
    }

    private static List<String> getAllProcess() {
        ArrayList<String> logProcList = new ArrayList<String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");

            // stderr is drained on its own thread with no list, so ps cannot block on a full error
            // pipe while stdout is read.
            StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream());
            StreamGobbler outGobbler = new StreamGobbler(process.getInputStream(), logProcList);

            errorGobbler.start();
            outGobbler.start();
            outGobbler.join();

            // A non-zero exit is only logged; lines already collected are still returned.
            if (process.waitFor() != 0) {
                Log.e("ContentValues", "getAllProcess process.waitFor() != 0");
            }
        } catch (Exception ex) {
            Log.e("ContentValues", "getAllProcess failed", ex);
        } finally {
            try {
                // If exec threw, process is still null and destroy throws here, which this inner
                // catch logs.
                process.destroy();
            } catch (Exception e) {
                Log.e("ContentValues", "getAllProcess failed", e);
            }
        }
        // The output gobbler is joined before waitFor, so no line is appended to this list after it
        // is returned.
        return logProcList;
    }

    private static boolean hasLogcatProc(Context context) {
        // A held handle counts as running; otherwise the ps listing is searched for a logcat owned
        // by the app's user, as killLogcatProc does.
        if (null == mLogcatProcess) {
            List<String> logProcesses = getAllProcess();
            List<ProcessInfo> processInfos = getProcessInfoList(logProcesses);
            String pkgName = context.getPackageName();
            String pkgUser = getAppUser(pkgName, processInfos);
            for (ProcessInfo processInfo : processInfos) {
                if (processInfo.processName.toLowerCase().equals("logcat")
                        && processInfo.user.equals(pkgUser)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads a stream line by line until it ends; with the one-argument constructor outputList is
     * null, so lines are read and discarded.
     */
    private static class StreamGobbler extends Thread {

        InputStream inputStream;
        List<String> outputList;

        StreamGobbler(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        StreamGobbler(InputStream inputStream, List<String> logProcList) {
            this.inputStream = inputStream;
            this.outputList = logProcList;
        }

        @Override
        public void run() {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (outputList != null) {
                        outputList.add(line);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * One parsed ps row, with every column kept as text.
     */
    private static class ProcessInfo {
        public String user;
        public String pid;
        public String ppid;
        public String processName;

        @Override
        public String toString() {
            return "user=" + user + " pid=" + pid + " ppid=" + ppid + " name=" + processName;
        }
    }

}
