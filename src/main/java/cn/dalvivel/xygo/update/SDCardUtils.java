/*
 * Static helpers that query external storage through Environment and StatFs. Storage counts as
 * available only when its state equals MEDIA_MOUNTED. The root directory and its path build on
 * that check and fall back to null, while the size methods return -1 when storage is not mounted.
 * Sizes are block counts multiplied by block size, in bytes.
 */
package cn.dalvivel.xygo.update;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Description : SD卡相关操作工具类
 */
public class SDCardUtils {
    /**获取SD卡路径
     *
     * @return
     */
    public static String getPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**获取SD卡的状态
     *
     * @return
     */
    public static String getState(){
        return Environment.getExternalStorageState();
    }

    /**判断SD卡是否可用
     *
     * @return
     */
    public static boolean isAvailable(){
        return getState().equals(Environment.MEDIA_MOUNTED);
    }

    /**获取SD卡的根目录
     *
     * @return
     */
    public static File getRootDirectory(){
        // This stays null unless storage is mounted, so callers must check the result before using
        // it.
        File file=null;
        if(isAvailable()){
            file=Environment.getExternalStorageDirectory();
        }
        return file;
    }

    /**获取SD卡根目录的路径
     *
     * @return
     */
    public static String getRootPath(){
        String path=null;
        File file=getRootDirectory();
        if(file!=null){
            path=file.getPath();
        }
        return path;
    }

    /**SD卡的完整空间大小
     *
     * @return
     */
    public static long getTotalSize(){
        // A value of -1 marks unmounted storage and keeps it apart from a real size of zero.
        long totalSize=-1;
        if(isAvailable()){
            String rootPath=getRootPath();
            StatFs statFs=new StatFs(rootPath);
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
                // The cast to long comes before the multiplication, so the product is computed in
                // 64 bits: 1,000,000 blocks of 4096 bytes give 4,096,000,000, which would overflow
                // an int.
                totalSize=(long)statFs.getBlockCount()*statFs.getBlockSize();

            }else{
                totalSize=(long)statFs.getBlockCount()*statFs.getBlockSize();
            }
        }
        return totalSize;
    }

    /**SD卡的剩余空间大小
     *
     * @return
     */
    public static long getAvailableSize(){
        long availableSize=-1;
        if(isAvailable()){
            String rootPath=getRootPath();
            StatFs statFs=new StatFs(rootPath);
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
                // Only blocks available to the app are counted, so the result can be smaller than
                // the free space the file system reports.
                availableSize=(long)statFs.getAvailableBlocks()*statFs.getBlockSize();

            }else{
                availableSize=(long)statFs.getAvailableBlocks()*statFs.getBlockSize();
            }
        }
        return availableSize;
    }
}
