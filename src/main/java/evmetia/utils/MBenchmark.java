/*
 * Stores one set of benchmark parameters given to the constructor and hands them unchanged to the
 * native benchmark routine when StartBenchmark is called. The native result code is printed and
 * returned to the caller.
 */
package evmetia.utils;

public final class MBenchmark {

	private String inSrcJpgFile = "";
	private String inTestFolder = "";
	private int indwQuality = 0;
	private int inlDstWidth = 0;
	private int inlDstHeight = 0;
	private int indwDstPixelFormat = 0;
	private String inLogFile = "";
	private int indwLoopCount = 0;
	
	public MBenchmark(String inSrcJpgFile, String inTestFolder, int indwQuality, int inlDstWidth, int inlDstHeight, 
			int indwDstPixelFormat, String inLogFile, int indwLoopCount) {
		this.inSrcJpgFile = inSrcJpgFile;
		this.inTestFolder = inTestFolder;
		this.indwQuality = indwQuality;
		this.inlDstWidth = inlDstWidth;
		this.inlDstHeight = inlDstHeight;
		this.indwDstPixelFormat = indwDstPixelFormat;
		this.inLogFile = inLogFile;
		this.indwLoopCount = indwLoopCount;
	}

	/*************************************
	 Native Interface
	 *************************************/
	private native int native_Benchmark(String inSrcJpgFile, String inTestFolder, int indwQuality, 
			int inlDstWidth, int inlDstHeight, int indwDstPixelFormat, String inLogFile, int indwLoopCount);

	public int StartBenchmark() {

		// All stored fields go to the native side in constructor order; the returned code is
		// passed through unchanged.
		int dwRet = native_Benchmark(inSrcJpgFile, inTestFolder, indwQuality, 
				inlDstWidth, inlDstHeight, indwDstPixelFormat, inLogFile, indwLoopCount);
		System.out.println("Benchmark" + dwRet);
		return dwRet;
	}

}
