/*
 * Holds integer codes for articles: a source code for probation comments, and content-type codes
 * for image-text and video.
 */
package com.baidu.box.constants;

public class Constants {
	/**
	 * 包数据类型
	 */
	public class Article {
		/**
		 * 来源
		 */
		public class From{
			public static final int PROBATION_COMMENT = 1001;
		}

		/**
		 * 数据类型
		 */
		public class Type{
			public static final int IMAGETEXT = 0;
			public static final int VIDEO = 3;
		}
	}
}
