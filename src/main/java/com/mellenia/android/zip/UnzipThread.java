/*
 * Extracts a zip archive on its own thread and reports progress and results as broadcasts carrying
 * the zip action. start stores the directory and archive name, creates the directory and launches
 * run. run first scans the archive with a ZipInputStream to count entries and sum their
 * uncompressed sizes, then reopens it as a ZipFile and writes each entry under the directory.
 * Progress uses command 1 plus a calc_zip flag that is true only during the scan, and the final
 * result is 0 for done, 4 for cancelled or 3 for error. The byte counters and currentEntry are
 * instance fields shared by run, extractAll and extractEntry, and each loop ends early once the
 * inherited stopped flag is set.
 */
package com.mellenia.android.zip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.base.BaseThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 解压线程
 */
public class UnzipThread extends BaseThread implements Runnable {
    public static final Boolean debug = true;
    // 目录
    private String directory = null;
    // 文件名称
    private String fileName  = null;
    
    /**
     * 处理压缩包中的个数
     */
    private int processedCount = 0;
    /**
     * 压缩包中总的个数
     */
    private int totalCount = 0;
    /**
     * 已写入的内容长度
     */
    private long bytesWritten = 0;
    /**
     * 压缩包的总的大小
     */
    private long totalSize = 0;
    /**
     * 是否正在计算总大小
     */
    private boolean calculating = true;
    // 是否完成后删除
    private boolean deleteOnFinish = false;
    /**
     * 压缩输入流
     */
    private ZipInputStream zipInputStream = null;
    /**
     * 当前处理的实体
     */
    private ZipEntry currentEntry = null;
    
    public UnzipThread(Context context) {
        super(context);
    }
    
    /**
     * Send message
     * @param command
     * @param name
     */
    private void sendCommand(int command, String name) {
        // Broadcasts a status code with the archive name and sends nothing when there is no
        // context; run uses 0 for done, 3 for error and 4 for cancelled.
        if(context != null) {
            // 发送广播
            Intent intent = new Intent("com.mellenia.android.weather.zip.action");
            intent.putExtra("command", command);
            // 文件名
            intent.putExtra("name", name);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Send progress
     * @param total
     * @param current
     * @param name
     */
    private void sendProgress(long total, long current, String name) {
        // Progress always uses command 1. While calc_zip is true, total is the running scan sum
        // and current is 0; afterwards, total is the final size and current is the bytes written
        // so far.
        if(context != null) {
            // 发送广播
            Intent intent = new Intent("com.mellenia.android.weather.zip.action");
            intent.putExtra("command", 1);
            intent.putExtra("calc_zip", calculating);
            intent.putExtra("total", total);
            intent.putExtra("current", current);
            intent.putExtra("name", name);
            context.sendBroadcast(intent);
        }
    }
    
    /**
     * Extract entry information
     * @param zipFile
     * @param toFile
     */
    private void extractEntry(ZipFile zipFile, File toFile) {
        // Copies the entry held in currentEntry, so extractAll must set that field before calling.
        // Each chunk of up to 512000 bytes is written, flushed and added to bytesWritten, then a
        // progress broadcast and waitFor(16) follow. I/O errors are swallowed and both streams
        // closed, so extractAll continues with the next entry.
        if(zipFile==null || toFile==null) {
            return;
        }
        
        FileOutputStream fos    = null;
        InputStream      is     = null;
        int              buf_siz = 512 * 1000;
        
        try {
            fos = new FileOutputStream(toFile);
            
            byte buf[] = new byte[buf_siz];
            // 获取
            is = zipFile.getInputStream(currentEntry);
            int readed = 0;
            do {
                readed = is.read(buf);
                // Checking stopped between chunks lets a cancel interrupt a large entry partway.
                if(readed == -1 || stopped) {
                    break;
                }
                
                // 复制
                fos.write(buf, 0, readed);
                // 立即写入文件
                fos.flush();
                // 计算大小
                bytesWritten += readed;
                // 更新进度
                sendProgress(totalSize, bytesWritten, fileName);
                waitFor(16);
            } while (true);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if(is!=null) {
                try {is.close();}
                catch(IOException e) {}
            }
            if(fos!=null) {
                try {fos.close();}
                catch (IOException e) {}
            }
        }
    }
    
    /**
     * Extract All Files From Zip
     */
    private void extractAll() {
        ZipFile zipFile = null;
        try {
            String filePath = directory 
                            + File.separator
                            + fileName;
            
            zipFile = new ZipFile(filePath);
            
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements() && !stopped) {
                currentEntry = enumeration.nextElement();
                
                // 文件名字
                String fileString = currentEntry.getName();
                // processedCount counts every entry visited, including entries that are skipped.
                processedCount += 1;
                
                if (currentEntry.isDirectory()) {
                    // 去掉结尾的分隔符
                    fileString = fileString.substring(0, fileString.length() - 1);
                    filePath = directory 
                             + File.separator 
                             + fileString;
                    
                    File dir = new File(filePath);
                    // An entry whose canonical path falls outside the target directory is skipped
                    // without creating anything.
                    if (!isInsideDirectory(dir)) {
                        continue;
                    }
                    dir.mkdirs();
                } else {
                    filePath = directory 
                             + File.separator 
                             + fileString;
                    
                    File saveFile = new File(filePath);
                    if (!isInsideDirectory(saveFile)) {
                        continue;
                    }
                    long fileSize = -1;
                    long entrySize = -1;
                    // 文件
                    if(saveFile.isFile()) {
                        // File size
                        fileSize = saveFile.length();
                        // Entry size in the zip package
                        entrySize = currentEntry.getSize();
                        // An existing non-empty file whose length equals the entry's uncompressed
                        // size is treated as already extracted. Its length still counts toward
                        // bytesWritten so the completeness check in run can pass.
                        if (fileSize != 0 && fileSize == entrySize) {
                            // 如果存在文件
                            bytesWritten += fileSize;
                            // 更新进度
                            sendProgress(totalSize, bytesWritten, fileName);
                            continue;
                        }
                    } else {
                        try {
                            // If creation throws, the parent directories are made and creation is
                            // retried; a second failure leaves through the outer catch and ends
                            // extraction of the remaining entries.
                            saveFile.createNewFile();
                        } catch (IOException e) {
                            saveFile.getParentFile().mkdirs();
                            saveFile.createNewFile();
                        }
                    }
                    extractEntry(zipFile, saveFile);
                }

                currentEntry = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(zipFile!=null) {
                try {zipFile.close();}
                catch (IOException e) {}
            }
        }
    }
    
    /**
     * 判断文件是否位于解压目录之内
     * @param file
     * @return 是否在目录内
     * @throws IOException
     */
    private boolean isInsideDirectory(File file) throws IOException {
        // Compares canonical paths, which resolve .. segments and symbolic links. The base gets a
        // trailing separator before the prefix test, so a sibling /d/outx does not match base
        // /d/out, and an entry ../x that resolves to /d/x fails. The base path itself counts as
        // inside.
        String base = new File(directory).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
    
    /**
     * 解压下载的文件
     */
    public final void start(String dir, String file) {
        // The fields are assigned and the directory created before Thread.start, so run sees them.
        // deleteOnFinish is always set here, so the archive is removed after a complete
        // extraction.
        if(debug) Log.v("HttpFileThread", "onStart(), "+ dir + ", " + file);
        
        super.start();
        
        deleteOnFinish = true;
        
        this.directory = dir;
        this.fileName  = file;
        // file
        File configExtractPathFile = new File(directory);
        // if not a directory
        if(!configExtractPathFile.isDirectory()) {
            // create new directory
            configExtractPathFile.mkdirs();
        }
        
        this.thread = new Thread(this);
        this.thread.start();
    }
    
    @Override
    public final void stop() {
        // Delegates to BaseThread; the loops in this class poll the inherited stopped flag.
        if(debug) Log.v("HttpFileThread", "onStop()");
        super.stop();
    }
    
    public final void cancel() {
        // Same effect as stop.
        stop();
    }
    
    public final String getFileName() {
        return fileName;
    }
    
    @Override
    public void run() {
        if(debug) Log.v("HttpFileThread", "run()");
        // An empty directory or file name is reported as error code 3 before any file is opened.
        if(!TextUtils.isEmpty(directory) && !TextUtils.isEmpty(fileName)) {
            try {
                String filePath = directory + File.separator + fileName;
                
                File file = new File(filePath);
                // 计算解压总大小
                zipInputStream = new ZipInputStream(new FileInputStream(file));
                
                int entryCount = 0;
                long entrySize = 0;
                int counter = 0;
                // First pass: reads only entry headers, summing the sizes of non-directory
                // entries, and broadcasts the running total on every second entry (after entries
                // 2, 4, 6 and so on).
                while ((currentEntry = zipInputStream.getNextEntry()) != null && !stopped) {
                    // 条目数
                    entryCount += 1;
                    // 计算大小
                    if (!currentEntry.isDirectory()) {
                        entrySize += currentEntry.getSize();
                    }
                    currentEntry = null;
                    // 发送解压中
                    counter++;
                    if(counter%2 == 0) {
                        sendProgress(entrySize, 0, fileName);
                    }
                }
                
                this.currentEntry = null;
                this.totalCount   = entryCount;
                this.totalSize    = entrySize;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // 错误
                sendCommand(3, fileName);
            } catch (IOException e) {
                e.printStackTrace();
                // 错误
                sendCommand(3, fileName);
            } finally {
                if(zipInputStream!=null) {
                    try {zipInputStream.close();}
                    catch (IOException e) {}
                }
            }
            
            // From here on, progress broadcasts report calc_zip as false.
            this.calculating = false;

            // Extraction runs only when the scan found entries and a positive total size, so an
            // archive holding only directories or empty files is reported as error 3.
            if(this.totalCount > 0 && this.totalSize > 0) {
                // 解压文件
                extractAll();
                // Success requires that no stop occurred and that bytesWritten reached totalSize,
                // counting files skipped as already present. Only then is 0 sent and the archive
                // deleted; a stopped run sends 4, and any other outcome sends 3.
                if(!stopped && this.totalSize>0 && bytesWritten>=totalSize) {
                    // 完成
                    sendCommand(0, fileName);
                    // 删除临时文件
                    if(deleteOnFinish) {
                        File file = new File(directory + File.separator + fileName);
                        if(file.isFile()) {
                            file.delete();
                        }
                    }
                } else if(stopped) {
                    // 取消
                    sendCommand(4, fileName);
                } else {
                    sendCommand(3, fileName);
                }
            } else {
                sendCommand(3, fileName);
            }
        } else {
            sendCommand(3, fileName);
        }
    }
}
