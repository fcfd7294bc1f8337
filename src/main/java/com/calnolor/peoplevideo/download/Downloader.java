/*
 * Downloads one URL into a file under external storage by splitting it into byte ranges, one
 * thread per range, and keeps per-range progress through Dao. getDownloaderInfors must run before
 * download(): when Dao.isHasInfors returns true for the URL it asks the server for the length,
 * presizes the local file, plans the ranges and saves them; otherwise it reloads the saved ranges
 * and sums their size and progress. download() starts one MyThread per range; each writes at its
 * own offset, records progress in Dao and posts a message per chunk to the handler. pause() sets
 * the shared state that threads check after each chunk.
 */
package com.calnolor.peoplevideo.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {

    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;
    /**
     * Read by every MyThread after each chunk, so pause() stops them only at the next chunk
     * boundary, not at once.
     */
    private int state = INIT;
    private String urlstr; //下载的地址
    private String localfile; //保存路径
    private int threadcount; //线程数
    private Handler mHandler; //消息处理器
    /**
     * Set by init from the response length, which is -1 when the server sends none; stays 0 if
     * init fails before reading it.
     */
    private int fileSize;//所要下载的文件的大小
    private List<DownloadInfo> infos;//存放下载信息类的集合
    public static String FirstFolder = "gehua";
    public static String SecondFolder = "video";
    private final static String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + File.separator + FirstFolder + File.separator;
    private final static String Second_PATH = ALBUM_PATH + SecondFolder + File.separator;

    private Context context;


    //构造器  
    public Downloader(String urlstr, String fileName, int threadcount, Context context, Handler mHandler) {
        this.urlstr = urlstr;
        // Every range thread writes into this one file at its own offset.
        this.localfile = Second_PATH + fileName;
        this.threadcount = threadcount;
        this.mHandler = mHandler;
        this.context = context;
    }

    /**
     * 判断是否正在下载
     */
    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    /**
     * 得到downloader里的相关信息
     */
    public LoadInfo getDownloaderInfors() {
        System.out.println("11111111111111111111111Downloader1");
        if (isFirst(urlstr)) {
            System.out.println("11111111111111111111111Downloader2");
            Log.v("TAG", "isFirst");
            init();
            // Without a size (no answer, no length) nothing is planned or saved, so the next call
            // asks the server again.
            if (fileSize <= 0) {
                return new LoadInfo(fileSize, 0, urlstr);
            }
            // threadcount must be at least 1, since zero throws ArithmeticException here; for 1000
            // bytes and 3 threads range is 333, giving ranges 0 to 332 and 333 to 665.
            int range = fileSize / threadcount;
            infos = new ArrayList<DownloadInfo>();
            for (int i = 0; i < threadcount - 1; i++) {
                DownloadInfo info = new DownloadInfo(i, i * range, (i + 1) * range - 1, 0, urlstr);
                infos.add(info);
            }
            // The last range absorbs the division remainder, so with 1000 bytes and 3 threads it
            // covers 666 to 999 and the ranges end exactly at fileSize - 1.
            DownloadInfo info = new DownloadInfo(threadcount - 1, (threadcount - 1) * range, fileSize - 1, 0, urlstr);
            infos.add(info);
            //保存infos中的数据到数据库  
            Dao.getInstance(context).saveInfos(infos);
            //创建一个LoadInfo对象记载下载器的具体信息  
            LoadInfo loadInfo = new LoadInfo(fileSize, 0, urlstr);
            return loadInfo;
        } else {
            //得到数据库中已有的urlstr的下载器的具体信息  
            infos = Dao.getInstance(context).getInfos(urlstr);
            Log.v("TAG", "not isFirst size=" + infos.size());
            int size = 0;
            int compeleteSize = 0;
            // Size is rebuilt from the saved ranges, each covering endPos - startPos + 1 bytes, so
            // it matches the length planned earlier.
            for (DownloadInfo info : infos) {
                compeleteSize += info.getCompeleteSize();
                size += info.getEndPos() - info.getStartPos() + 1;
            }
            return new LoadInfo(size, compeleteSize, urlstr);
        }
    }

    /**
     * 初始化  
     */
    private void init() {
        // Every failure is caught and only printed, so the caller learns of it only through
        // fileSize still being 0 or negative.
        try {
            URL url = new URL(urlstr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            fileSize = connection.getContentLength();
            // Without mounted storage only a toast is shown and no directories are made, yet the
            // file creation below is still attempted.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(context, "请插入外部SD存储卡", Toast.LENGTH_SHORT).show();
            } else {
                File father_path = new File(ALBUM_PATH);
                /**如果当前文件夹不存在，创建新的文件夹*/
                if (!father_path.exists()) {
                    // mkdir makes a single level, so the parent folder must exist before the
                    // second folder is created.
                    father_path.mkdir();
                    System.out.println("111111111111创建一级目录=" + ALBUM_PATH);
                }
                File second_path = new File(Second_PATH);
                if (!second_path.exists()) {
                    second_path.mkdir();
                    System.out.println("111111111111创建二级目录=" + Second_PATH);
                }
            }


            /**创建指定文件*/
            File file = new File(localfile);
            if (!file.exists()) {
                System.out.println("111111111111创建文件=" + localfile);
                file.createNewFile();
            }

            //本地访问文件  
            RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
            // Presizing to the full length lets each thread seek to and write its range in any
            // order.
            accessFile.setLength(fileSize);
            accessFile.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是第一次下载
     */
    private boolean isFirst(String urlstr) {
        return Dao.getInstance(context).isHasInfors(urlstr);
    }

    /**
     * 利用线程开始下载数据  
     */
    public void download() {
        // infos stays null when getDownloaderInfors was not called or found no size, and then
        // nothing starts; the state check stops a second call from launching duplicate threads.
        if (infos != null) {
            if (state == DOWNLOADING)
                return;
            state = DOWNLOADING;
            for (DownloadInfo info : infos) {
                new MyThread(info.getThreadId(), info.getStartPos(), info
                        .getEndPos(), info.getCompeleteSize(), info.getUrl()).start();
            }
        }
    }

    /**
     * 删除数据库中urlstr对应的下载器信息  
     */
    public void delete(String urlstr) {
        Dao.getInstance(context).delete(urlstr);
    }

    /**
     * 设置暂停  
     */
    public void pause() {
        // Only sets the flag; running threads finish their current chunk and then leave their
        // loop.
        state = PAUSE;
    }

    /**
     * 重置下载状态  
     */
    public void reset() {
        // Returns to the starting state without touching threads or saved progress.
        state = INIT;
    }

    //下载线程  
    public class MyThread extends Thread {
        private int threadId;
        private int startPos;
        private int endPos;
        private int compeleteSize;
        private String urlstr;

        /**
         * 构造函数
         *
         * @param threadId--线程id
         * @param startPos-开始点
         * @param endPos-结束点
         * @param compeleteSize-完成度
         * @param urlstr-下载地址
         */
        public MyThread(int threadId, int startPos, int endPos, int compeleteSize, String urlstr) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.compeleteSize = compeleteSize;
            this.urlstr = urlstr;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            try {
                URL url = new URL(urlstr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                // Resumes after bytes already written; a range starting at 333 with 100 bytes done
                // requests bytes=433-665.
                int start = startPos + compeleteSize;
                // A finished segment has nothing left to ask for.
                if (start > endPos) {
                    return;
                }
                //设置下载区域
                connection.setRequestProperty("Range", "bytes=" + start + "-"
                        + endPos);
                randomAccessFile = new RandomAccessFile(localfile, "rwd");
                randomAccessFile.seek(start);
                is = connection.getInputStream();
                byte[] buffer = new byte[1024 * 4];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    compeleteSize += len; //刷新线程对应下载器的完成度
                    //把所有线程下载的进度保存到数据库
                    Dao.getInstance(context).updataInfos(threadId, compeleteSize, urlstr);
                    Message msg = Message.obtain();
                    msg.what = 1435634;
                    msg.obj = urlstr;
                    // arg1 carries only this chunk's byte count, so the handler must add them up
                    // itself to get total progress.
                    msg.arg1 = len;
                    System.out.println("111111111111下载完成=" + localfile);
                    mHandler.sendMessage(msg);
                    // Checked after writing, so at most one more chunk is written and saved once
                    // pause is called.
                    if (state == PAUSE) break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
