/*
 * Declares a pluggable decoder that checks support and existence of a file name, takes an output
 * size, and returns a thumbnail with its file-cache flag.
 */
package com.arcsoft.CacheManager;

// 抽象缩略图解码类接口
// isSupported: 函数用于判断此路径文件是否支持解码
// getThumbnail:返回已经解码之后的内容，请注意此解码操作是在非UI线程中调用的
// fileExist:	用于判断文件是否存在，有些时候此过程将交与Codec 来处理
public interface IThumbnailCodec {
	public boolean isSupported(String fileName);
	public CodecOutPutItem getThumbnail(String fileName);
	public boolean fileExist(String fileName);
	public void setOutputSize(int w,int h);
}
