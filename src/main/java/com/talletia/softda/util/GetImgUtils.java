/*
 * Finds the newest images in the device's camera and screenshot folders through the MediaStore
 * content provider. getImagePaths picks up to three folder paths, based on the device brand and on
 * which screenshot folders exist. getLatestPhoto(context, num) queries each folder by bucket id,
 * takes up to num rows from each, merges them and keeps the newest num. The one-argument
 * getLatestPhoto asks for a single image and drops it if it is older than five minutes. Query
 * failures are ignored, so a folder that cannot be read contributes no images.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetImgUtils
{
	private static final String TAG = "GetImgUtils";
	public  static  final  String  SCREENTPICTURE_PATH= "/Pictures/Screenshots";
	public  static  final  String  SCREENTSHOTS_PATH= "/DCIM/Screenshots";
	public  static  final  String  CAMERA_PATH= "/DCIM/Camera";
	/**
	 * Indexes into the three-element array from getImagePaths: 0 is the camera folder, 1 the main
	 * screenshot folder, and 2 an extra screenshot folder or an empty string.
	 */
	private static int getImgUtilsZero = 0;
	private static int getImgUtilsOne = 1;
	private static int getImgUtilsTwo = 2;
	/**
	 * 最近图片的有效时间差（毫秒）
	 */
	private static final long RRCENTPICTER_TIME_SUB = 300000;

	/**
	 * 最近的照片 bean
	 */
	public static class RecentImgBean implements Comparable<RecentImgBean>
	{
		public long mTime;
		public String imgUrl;
		public RecentImgBean(long time, String url)
		{
			mTime = time;
			imgUrl = url;
		}
		@Override
		public String toString()
		{
			return "RecentImgBean{" + "mTime=" + mTime + ", imgUrl='" + imgUrl + '\'' + '}';
		}

		@Override
		public int compareTo(RecentImgBean o)
		{
			if (this.mTime == o.mTime)
			{
				return 0;
			}
			// A larger mTime returns -1, so Collections.sort puts the newest image first; equal
			// times give 0.
			return this.mTime > o.mTime ? -1 : 1;
		}
	}

	/**
	 * 获取最近的几张照片
	 * 
	 * @param context
	 * @param num
	 * @return
	 */
	public static List<RecentImgBean> getLatestPhoto(Context context, int num)
	{
		List<RecentImgBean> recentImgBeanList = new ArrayList<>();
		String[] mImagePaths = getImagePaths();
		// All three entries are read here, so getImagePaths must fill every slot, even if only
		// with an empty string.
		UcsLog.d(TAG, "imagePaths[0]:" + mImagePaths[getImgUtilsZero] + " imagePaths[1]:" + mImagePaths[getImgUtilsOne] + " imagePaths[2]:" + mImagePaths[getImgUtilsTwo]);
		String cameraImagePath = mImagePaths[getImgUtilsZero];
		String screentsImagePath = mImagePaths[getImgUtilsOne];

		//getBucketId将传入的路径转成小写再拿到hashcode
		String cameraIdString = getBucketId(cameraImagePath);
		String screentsIdString = getBucketId(screentsImagePath);

		String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED };
		// The same selection is reused for each folder; only the bucket_id argument changes.
		String selection = "bucket_id = ?";
		String[] selecttionArgs = new String[] { cameraIdString };
		String screentsSelecttionArgs[] = new String[] { screentsIdString };
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		Cursor cursor = null;
		List<RecentImgBean> imgList = new ArrayList<>();
		try
		{
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selecttionArgs, sortOrder);
			int count = 0;
			// Rows arrive newest first because of the DATE_MODIFIED DESC sort, so stopping after
			// num rows keeps this folder's newest num images. A null cursor throws inside the try
			// and is swallowed, which leaves this folder out.
			while (cursor.moveToNext() && count < num)
			{

				long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

				RecentImgBean bean = new RecentImgBean(addTime, path);
				imgList.add(bean);
				count++;
			}
		}
		catch (Exception e)
		{
			// 查询失败时忽略
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		try
		{
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, screentsSelecttionArgs, sortOrder);
			int count = 0;
			while (cursor.moveToNext() && count < num)
			{
				long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

				RecentImgBean bean = new RecentImgBean(addTime, path);
				imgList.add(bean);
				count++;
			}

		}
		catch (Exception e)
		{
			// 查询失败时忽略
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		// 第三个截屏路径（Pictures/Screenshots），为空时不查询
		cursor = null;
		try
		{
			// The third folder is queried only when getImagePaths filled that slot.
			if (!TextUtils.isEmpty(mImagePaths[getImgUtilsTwo])) {
				String[] pictureSelectionArgs = new String[] { getBucketId(mImagePaths[getImgUtilsTwo]) };
				cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, pictureSelectionArgs, sortOrder);
				int count = 0;
				while (cursor.moveToNext() && count < num) {
					long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

					RecentImgBean bean = new RecentImgBean(addTime, path);
					imgList.add(bean);
					count++;
				}
			}
		}
		catch (Exception e)
		{
			// 查询失败时忽略
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		// Example with num 2: the camera gives times 500 and 300, and screenshots give 400 and
		// 100. The merged list sorts to 500, 400, 300, 100, and 500 and 400 are returned.
		Collections.sort(imgList);

		int count = 0;
		for (RecentImgBean bean : imgList)
		{
			if (count >= num)
			{
				break;
			}
			recentImgBeanList.add(bean);
			count++;
		}

		return recentImgBeanList;
	}

	/**
	 * 获取相册和截屏目录中最近的一张图片
	 * 
	 * @param context
	 * @return 最近一张图片，不存在或超过5分钟时为null
	 */
	public static RecentImgBean getLatestPhoto(Context context)
	{
		RecentImgBean recentImgBean = null;
		List<RecentImgBean> recentImgBeanList;
		recentImgBeanList = getLatestPhoto(context, 1);
		if (recentImgBeanList.size() > 0)
		{
			recentImgBean = recentImgBeanList.get(0);
			// DATE_MODIFIED is in seconds, hence the multiply by 1000. An image modified 6 minutes
			// ago gives 360000 ms, which is over the 300000 ms limit, so it is dropped.
			if ((System.currentTimeMillis() - recentImgBean.mTime * 1000) > RRCENTPICTER_TIME_SUB) // 不是最近5分钟的图片
			{
				recentImgBean = null;
			}
		}
		return recentImgBean;
	}

	/**
	 * 将传入的路径转成小写再取到HASHCODE
	 * 
	 * @return 文件路径的HASHCODE
	 */
	private static String getBucketId(String path)
	{
		// Lower-cases the full folder path and returns its String hashCode as decimal text, the
		// form the bucket_id selection compares against.
		return String.valueOf(path.toLowerCase().hashCode());

	}

	/**
	 * 返回默认的相册位置和截屏位置，如果是vivo手机厂商，以其自己的文件夹名字为准
	 */
	public static String[] getImagePaths()
	{
		String[] imagePaths = new String[3];
		// The brand is upper-cased so the single brand case matches however the device reports it.
		// That brand reads folder names from string resources through MainService.context and has
		// no third folder.
		String brand = Build.BRAND.toUpperCase();
		switch (brand)
		{
			case "VIVO":
				//VIVO手机使用资源中配置的相册与截屏目录名
				imagePaths[getImgUtilsZero] = Environment.getExternalStorageDirectory().toString() + "/" + MainService.context.getResources().getString(R.string.str_camera);
				imagePaths[getImgUtilsOne] = Environment.getExternalStorageDirectory().toString() + "/" + MainService.context.getResources().getString(R.string.str_screen_shots);
				imagePaths[getImgUtilsTwo] = "";
				break;
			default:
				imagePaths[getImgUtilsZero] = Environment.getExternalStorageDirectory().toString() + GetImgUtils.CAMERA_PATH;
				// Only existence is tested here, not whether the path is a directory.
				File file = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots");
				if (file.exists())
				{
					//"/DCIM/Screenshots"存在时同时查找它和"/Pictures/Screenshots"，否则只查找"/Pictures/Screenshots"
					imagePaths[getImgUtilsOne] = Environment.getExternalStorageDirectory().toString() + GetImgUtils.SCREENTSHOTS_PATH;
					imagePaths[getImgUtilsTwo] = Environment.getExternalStorageDirectory().toString() + GetImgUtils.SCREENTPICTURE_PATH;
				}
				else
				{
					imagePaths[getImgUtilsOne] = Environment.getExternalStorageDirectory().toString() + GetImgUtils.SCREENTPICTURE_PATH;
					imagePaths[getImgUtilsTwo] = "";
				}
				break;
		}
		return imagePaths;
	}
}
