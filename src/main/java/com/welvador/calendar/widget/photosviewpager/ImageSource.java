/*
 * A serializable contract giving, per pager position and requested width, an image URL and display
 * size, plus the original image dimensions.
 */
package com.welvador.calendar.widget.photosviewpager;

import android.graphics.Point;

import java.io.Serializable;

/**
 * 图片加载源支持接口
 *      将图片加载源抽象为接口，可根据自身业务配置图片加载逻辑
 * 相关接口采用 Serializable 序列化
 */
public interface ImageSource extends Serializable {

	String getUrl(int position, int requestWidth);
	
	Point getSize(int position, int requestWidth);
	
	int getOriginWidth();
	
	int getOriginHeight();
}
