/*
 * Application subclass that sets up the process when it starts. It starts crash reporting, logs
 * the CPU details and publishes itself through getInstance. It then fills fields, Constant and
 * Variable with the stored device id, app version, screen size, user-agent text, OS text and the
 * channel metadata from the manifest. A static activity list lets exit() finish every screen and
 * then end the process, and an in-memory map passes objects between screens. A running flag lets
 * startApp choose between bringing the launcher task forward and opening the splash screen in a
 * new task.
 */
package com.calnolor.peoplevideo.global;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.calnolor.peoplevideo.activity.SplashActivity;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PeopleVideoApp extends Application {
    // acitivity列表-为以后统一退出做准备
    private static List<Activity> activityList = new LinkedList<Activity>();//Activity列表
    public static PeopleVideoApp mApp;//Application
    /**
     * Returns null until onCreate has run and assigned mApp.
     */
    public static PeopleVideoApp getInstance() {
        return mApp;
    }
    //应用属性
    private String version;    // 应用版本号
    private String resolution; // 手机分辨率
    private String userAgent;  // 手机UA
    private String UUID;       // 手机唯一ID
    private String systemInfo; // 手机OS信息
    private static Context context;
    /**
     * Lives for the whole process; no shown code removes entries, so values stay until the process
     * ends.
     */
    private HashMap<String,Object> sharedData = new HashMap<String, Object>();

    /**
     * 添加Activity
     *
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 移除已销毁的Activity
     *
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public  void exit() {
        // Takes activities from the head until the list is empty; each is removed before finish(),
        // so the loop never visits the same activity twice.
        while (!activityList.isEmpty()){
            Activity activity = activityList.get(0);
            activityList.remove(0) ;
            activity.finish();
        }
        // Ends the process after the listed activities are finished, so statics such as mApp,
        // sharedData and the running flag start fresh on the next launch.
        System.exit(0);

    }

    public static String appAbsPath; //应用根目录
    public static String tmsDownload;  //下载节目存放根目录


    /**
     * Read by startApp to pick the restart path; only setAppRunning writes it.
     */
    public static boolean bAppActivityIsRunning=false;//true:活动 false:退出

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is set up before every other start-up step here.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);//bugly异常捕获
        mApp = this;
        CheckCPUinfo();
        // Must be assigned before init(context) and before startApp or startAppFakeActivity build
        // their PendingIntents, which use this static.
        context=getApplicationContext();
        // For example, package com.calnolor.peoplevideo gives
        // /data/data/com.calnolor.peoplevideo/.
        appAbsPath = "/data/data/" + getApplicationContext().getPackageName() + "/"; //应用根目录
        Constant.ISSDKMATCH = Constant.checkMobileOsVersion();           //设备是否支持SDK广告
        init(context);
        UMengAnalyticsTools.openActivityDurationTrack(false);//关闭默认的Activity页面统计方式
    }


    /**
     * 初始化变量
     *
     *            应用域对象
     */
    private void init(Context context) {
        /*创建目录*/
        createMakeDir();

        /*获取手机唯一ID*/
        initUUID(context);

        /*获得应用版本号*/
        initPackageVersion();

        /*获得手机分辨率*/
        initResolution(context);

        /*获取手机UA*/
        initUserAgent();

        /*获取手机系统信息*/
        initSystemInfo();

        /*获取Manifest配置信息ID和Name*/
        initChannelIDAndClientName();

    }

    private void initChannelIDAndClientName(){
        try {
            // GET_META_DATA is needed for metaData to be filled. If metaData is null, the
            // exception is swallowed and both Constant values stay as they were. A missing key
            // just makes getString return null.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            String channelID =appInfo.metaData.getString("CLIENT_CHANNEL");
            LogUtils.e("CHANNELID",channelID);
            Constant.CHANNEL_ID=channelID;
            String ClientName=appInfo.metaData.getString("CLIENT_NAME");
            Constant.CLIENT_NAME=ClientName;
        } catch (Exception e) {
        }
    }
    /**
     * createMakeDir 创建目录
     */
    private void createMakeDir(){
        // mkdir creates only the last path level, and its result is not checked.
        File videoDir=new File(Constant.VIDEO_DIR);
        if(!videoDir.exists()){
            videoDir.mkdir();
        }

    }

    /**
     * 获取手机UUID
     */
    private void initUUID(Context context) {
        // A previously saved id takes priority, so the id stays the same across launches once it
        // is stored.
        String uuid = StringUtils.null2Str(SharedPreferenceUtil.getInfoFromShared("UUID"));
        if (StringUtils.isEmpty(uuid)) {
            try {
                // If getDeviceId returns null, replace throws, and control drops to the
                // Build.SERIAL fallback, as it does for any other exception here.
                uuid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId().replace("-","");//去除-
                SharedPreferenceUtil.setInfoToShared("UUID",uuid);
                LogUtils.e("phone uuid","UUID:"+uuid);
                this.UUID = uuid;
                return;
            }catch (Exception e) {
                    try {
                        // The serial is saved unchanged. If this step fails too, uuid keeps the
                        // value read from preferences and the method falls through to the
                        // assignment below.
                        uuid= Build.SERIAL;
                        SharedPreferenceUtil.setInfoToShared("UUID",uuid);
                        LogUtils.e("pad uuid","UUID:"+uuid);
                        this.UUID = uuid;
                        return;
                    }catch (Exception e2){

                    }

            }

        }
        // Reached only when a stored id was found or both lookups threw.
        this.UUID = uuid;
        LogUtils.e("phone UUID","UUID:"+this.UUID);
    }

    /**
     * 获取APP版本号
     */
    private void initPackageVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty version means the user-agent text gets "" rather than the word null.
            version = "";
        }
    }

    /**
     * 获得ApP分辨率
     */
    private void initResolution(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE. The size is written to Variable's
        // statics so other classes can read it.
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        Variable.screenW = display.getWidth();
        Variable.screenH = display.getHeight();
        // For example, a 1080 by 1920 display gives "1080*1920".
        resolution = Variable.screenW+"*"+Variable.screenH;
    }

    /**
     * 获得系统信息
     */
    private void initSystemInfo() {
        String sdkName = "Android";
        String mOSName = android.os.Build.VERSION.RELEASE; //android系统版本号
        // For example, release 10 gives "Android 10".
        systemInfo = sdkName + " " + mOSName;
    }

    /**
     * 设置Agent版本
     */
    private void initUserAgent(){
        String mobileInfo = android.os.Build.MODEL; // 手机型号
        String mOSName = android.os.Build.VERSION.RELEASE; //android系统版本号
        String language = Locale.getDefault().getLanguage();
        String country_code = Locale.getDefault().getCountry().toLowerCase();
        // Needs initPackageVersion to have run first. With version 2.1, model X1, release 10 and
        // locale en_US, the result is "_aphone_2.1_v (X1; Android 10; en-us)".
        String os = "_aphone_" + version + "_v ";
        userAgent = os + "(" + mobileInfo + "; " + "Android " + mOSName + "; " + language + "-" + country_code + ")";
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String mResolution) {
        this.resolution = mResolution;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String mUserAgent) {
        this.userAgent = mUserAgent;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String mUUID) {
        this.UUID = mUUID;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String mSystermInfo) {
        this.systemInfo = mSystermInfo;
    }

    /**
     * Returns null for a missing key, for a key that StringUtils.isNotEmpty rejects and for a
     * stored null, so callers can't tell these cases apart.
     */
    public Object getSharedData(String key){
        if(StringUtils.isNotEmpty(key)){
            if(sharedData.containsKey(key)){
                return sharedData.get(key);
            }
        }
        return null;
    }

    public void setSharedData(String key,Object object){
        LogUtils.d("setSharedData", "key:" + key);
        LogUtils.d("setSharedData", "value:" + object);
        // Replaces any earlier value under the same key.
        sharedData.put(key, object);
    }


    public void setAppRunning(boolean status){
            bAppActivityIsRunning =status;
    }

    public boolean getAppRunning(){

        return bAppActivityIsRunning;
        }
    /**
     * Opens SplashActivity from the application context. NEW_TASK is needed when starting outside
     * an activity, and CLEAR_TOP with SINGLE_TOP reuses an existing splash at the top of its task
     * instead of stacking a new one.
     */
    public void startAppFakeActivity(){

        try {
            Intent intentRecreate = new Intent(PeopleVideoApp.getInstance().getApplicationContext(), SplashActivity.class);
            intentRecreate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentRecreate.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentRecreate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intentRecreate, 0);
            try {
                restartIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            // Failures are logged and never passed to the caller.
            Log.e("startAppFakeActivity", "failed to start splash", e);
        }
    }
    /**
     * When the running flag is set, the package's launcher intent is sent again so the existing
     * task comes to the front; otherwise the splash screen is started.
     */
    public void startApp(){
        if(getAppRunning()){
            Log.e("isRunning","true");
            Intent intentRecreate = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intentRecreate.setAction(Intent.ACTION_MAIN);
            intentRecreate.addCategory(Intent.CATEGORY_LAUNCHER);
            intentRecreate.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentRecreate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intentRecreate, 0);
            try {
                restartIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }else{
            startAppFakeActivity();
        }

    }
    /**
     * When false, outputLog drops every message, including those from getCurAppDir.
     */
    private static boolean _bOuputLog = true;
    private static void outputLog(String tag_str, String log_str)
    {
        if(_bOuputLog)
        {
            Log.i(tag_str, log_str);
        }
    }
    private static String TAG = "ArcPlayerSampleApplication";
    private static String _strFileDir = null;
    private static String _strLibsDir = null;
    /**
     * Fills the static _strLibsDir and _strFileDir with paths that end in a slash and returns the
     * data dir. For example, dataDir /data/data/p gives the libs dir /data/data/p/lib/.
     */
    private String getCurAppDir()
    {
        ApplicationInfo appInfo = this.getApplicationInfo();

        outputLog( TAG, "cur data dir:"+this.getApplicationInfo().dataDir);
        outputLog( TAG, "cur file dir:"+this.getBaseContext().getFilesDir().getAbsolutePath());

        _strLibsDir = appInfo.dataDir;
        _strFileDir = this.getBaseContext().getFilesDir().getAbsolutePath();

        if(!_strLibsDir.endsWith("/"))
        {
            _strLibsDir += "/";
        }

        _strLibsDir += "lib/";

        outputLog( TAG, "cur libs dir:"+_strLibsDir);

        if(!_strFileDir.endsWith("/"))
        {
            _strFileDir += "/";
        }
        if(!_strFileDir.endsWith("/"))
        {
            _strFileDir += "/";
        }

        outputLog( TAG, "cur file dir:"+_strFileDir);

        return this.getApplicationInfo().dataDir;
    }

    /**
     * Runs cat on /proc/cpuinfo in a child process and collects its output in chunks of up to 1024
     * bytes. Each chunk is printed to stdout, and the joined text is logged under the tag CPUID.
     * On an IOException, whatever was read so far is still logged, which is an empty string if
     * nothing was read.
     */
    private  void CheckCPUinfo(){
        String cpuID="";
        try {
            String[] cpuInfoCmd = new String[]{"/system/bin/cat", "/proc/cpuinfo"};
                    ProcessBuilder cpuInfoBuilder = new ProcessBuilder(cpuInfoCmd);
                    Process cpuInfoProc = cpuInfoBuilder.start();
                    InputStream cpuInfoIn = cpuInfoProc.getInputStream();
                    byte[] buffer = new byte[1024];
                    int readLen;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((readLen = cpuInfoIn.read(buffer)) != -1) {
                        System.out.println(new String(buffer, 0, readLen));
                        cpuID=cpuID+(new String(buffer, 0, readLen));
                    }

            cpuInfoIn.close();
            }catch (IOException e){
                e.printStackTrace();

            }

        Log.i("CPUID",cpuID);
    }
}
