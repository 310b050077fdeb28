/*
 * Re-encodes a bitmap as JPEG at falling quality until it fits about 100 KB, saves a bitmap as a
 * timestamped JPEG under a folder in external storage, and deletes a file or a whole folder tree.
 * The methods do not call each other, but they share the newfile and img_path fields, which keep
 * the folder and path from the last save.
 */
package com.evnedor.base.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImage {
    private File newfile;
    private String img_path;
    private FileOutputStream fos;
    /**
     * Only the JPEG quality changes; the returned bitmap is decoded from the final bytes, so its
     * width and height match the input.
     */
    public Bitmap compressImage(Bitmap image) {




        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int options = 100;
        Log.i("质量压缩后图片大小", "图片大小1：" + baos.toByteArray().length / 1024);

        // The size is taken in whole KB by integer division, so anything up to 103423 bytes counts
        // as 100 and ends the loop. Quality falls 100, 90, 80 and so on, and the loop stops at 0
        // even if the result is still larger.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩

            baos.reset();//重置baos即清空baos

            options -= 10;//每次都减少10

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

            Log.i("质量压缩后图片大小", "图片大小2：" + baos.toByteArray().length / 1024);

        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中

        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        Log.i("压缩后的图片", "质量图片的....。。。。。：" + bitmap.getWidth());//获取压缩后图片的宽度

        Log.i("压缩后的图片", "质量图片的....。。。。。：" + bitmap.getHeight());//获取压缩后图片的高度
        int longsize1 = bitmap.getRowBytes() * bitmap.getHeight();
        Log.i("压缩后的图片", "质量图片的的大小：" + longsize1);
        Log.i("质量压缩后图片大小", "图片大小3：" + baos.toByteArray().length / 1024);
        return bitmap;

    }

    /**
     * 得到新的图片路径地址
     * @param bitmap
     * @return
     */
    public String saveToNewFile(Bitmap bitmap) {
        // 另存在其他位置的图片，保存输出流之前要先手动创建文件夹

         newfile = new File(Environment.getExternalStorageDirectory(), "testfile");
        // The testfile folder is created only when absent. If mkdir fails, opening the stream
        // below throws FileNotFoundException, and the method returns null.
        if (!newfile.exists()) {
            newfile.mkdir();
        }
        /** 对于保存图片输出流，需要指定路径以及文件名，和图片格式 **/

         img_path = "IMG_" + System.currentTimeMillis() + ".jpg";
         // The name is built from the current millisecond, so two saves in the same millisecond
         // share a path and the second overwrites the first.
         img_path = newfile.getPath() + "/" + img_path;

        try {
            fos = new FileOutputStream(img_path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        /** 把bitmap对象中的图片压缩并且以'JPEG' 的格式把它输出到输出流中 **/

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        // The path is returned whenever the stream opened; a failure to close is printed and does
        // not change the result.
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img_path ;
    }

    /**
     * A plain file is deleted at once. A directory has its children removed depth first, then is
     * deleted itself, since File.delete removes only empty directories. A path that is neither
     * file nor directory, such as a missing one, is only logged.
     */
    public void RecursionDeleteFile(File file){
        if(file.isFile()){
            file.delete();
            return;
        }else   {
            // newfile is only set by saveToNewFile, so that method must have run on this instance
            // before a directory is passed here.
            Log.i("删除图片。。。。。。",newfile.getPath());
            if(file.isDirectory()){
                File[] childFile = file.listFiles();
                // listFiles returns null when the folder cannot be read, and that case is handled
                // the same as an empty folder.
                if(childFile == null || childFile.length == 0){
                    file.delete();
                    return;
                }
                for(File f : childFile){
                    RecursionDeleteFile(f);
                }
                file.delete();
            }
        }
    }
}
