/*
 * Decodes image files into downsampled Bitmaps. decodeSampled first decodes at 1/10 size to
 * measure the image, then picks a sample factor from that measured size and decodes again;
 * loadThumbnail passes the result through zoomImage.
 */
package com.evnedor.dtbaoliao.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapTool {
	public Bitmap decodeSampled(String mFileName){
		BitmapFactory.Options optsa=new BitmapFactory.Options();
		// The first decode is only a probe; the nested thresholds below compare against this
		// already reduced size.
		optsa.inSampleSize=10;  
		 Bitmap bm=BitmapFactory.decodeFile(mFileName,optsa);
		 if(bm!=null){
			  // E.g. a probe of 300 wide by 400 high passes the 150/100 and 300/200 checks but
			  // fails height > 450, so the image is decoded again at factor 20.
			  if (bm.getHeight() > 150 && bm.getWidth() > 100) {
			   if (bm.getHeight() > 300 && bm.getWidth() > 200) {
			    if (bm.getHeight() > 450 && bm.getWidth() > 300) {
			     if (bm.getHeight() > 600 && bm.getWidth() > 400) {
			      if (bm.getHeight() > 750 && bm.getWidth() > 500) {
			       if (bm.getHeight() > 900 && bm.getWidth() > 600) {
			        // 压缩的倍数  值越大压缩越小
			        optsa.inSampleSize = 60;
			        bm = BitmapFactory.decodeFile(mFileName, optsa);
			       } else {
			        optsa.inSampleSize = 50;
			        bm = BitmapFactory.decodeFile(mFileName, optsa);
			       }
			      } else {
			       optsa.inSampleSize = 40;
			       bm = BitmapFactory.decodeFile(mFileName, optsa);
			      }
			     } else {
			      optsa.inSampleSize = 30;
			      bm = BitmapFactory.decodeFile(mFileName, optsa);
			     }
			    } else {
			     optsa.inSampleSize = 20;
			     bm = BitmapFactory.decodeFile(mFileName, optsa);
			    }
			   } else {
			    optsa.inSampleSize = 10;
			    bm = BitmapFactory.decodeFile(mFileName, optsa);
			   }
			  } else {
			   // Probes no larger than 150 high or 100 wide are decoded again at full size.
			   optsa.inSampleSize = 1;
			   bm = BitmapFactory.decodeFile(mFileName, optsa);
			  }
			 
			 }else{
			  //“获得图片失败”
			  bm=null;
			 }

		return bm;
	}
	public  Bitmap loadThumbnail(String filename){
		 Bitmap bm =	decodeSampled(filename);
		
	   if(bm!=null){
		   int sWidth = bm.getWidth();//图片宽度
		 
		   int sHeigth = bm.getHeight(); // 图片高度
		
		   // Passing the bitmap's own width and height gives scale factors of 1.0, so the size
		   // does not change.
		   bm = zoomImage(bm,sWidth,sHeigth);  
		  
	   }
		return bm;
	}
	public Bitmap zoomImage(Bitmap bgimage, int newWidth,
			  int newHeight) { 
			 // 获取这个图片的宽和高 
			 int width = bgimage.getWidth(); 
			 int height = bgimage.getHeight(); 
			 // 创建操作图片用的matrix对象 
			 Matrix matrix = new Matrix(); 
			 // 计算缩放比例 
			 float scaleWidth = ((float) newWidth) / width; 
			 // E.g. scaling a 200-wide image to newWidth 100 gives scaleWidth 0.5; the true flag
			 // below asks for filtering while scaling.
			 float scaleHeight = ((float) newHeight) / height; 
			
			 // 设置缩放比例 
			 matrix.postScale(scaleWidth, scaleHeight); 
			
			 // 建立新的bitmap，其内容是对原bitmap的缩放后的图 
			 return Bitmap.createBitmap(bgimage, 0, 0, width, height, 
			  matrix, true); 
			 } 
}
