/*
 * Thin helpers around Universal Image Loader. One returns its process-wide singleton loader. The
 * other builds display options that show one placeholder drawable while loading, for empty URIs
 * and on failure, with memory and disk caching turned on.
 */
package com.daldetro.sp2p.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageLoder工具类
 */
public class ImageLoderUtil {
	
	
	public static ImageLoader getDafaultLoder(){
		//获得图片加载器
		ImageLoader	imageLoader = ImageLoader.getInstance();
		return imageLoader;
	}
	
	/**
	 * 获得加载图片的配置
	 * 
	 * @param defautImg
	 * 			加载缓慢，网络失败或加载失败时的默认图片ID
	 * @return
	 * 			
	 */
	public static DisplayImageOptions getImageOptions(int defautImg){
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(defautImg)	//图片加载缓慢的默认图片
		.showImageForEmptyUri(defautImg) //空图片的默认图片
		.showImageOnFail(defautImg) //网络加载失败的默认图片
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		return options;
	}
	
}
