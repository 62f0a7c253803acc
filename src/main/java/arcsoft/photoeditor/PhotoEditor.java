package arcsoft.photoeditor;

import evmetia.utils.MBitmap;
import evmetia.utils.MRect;

// Editable Object . For JNI 
public class PhotoEditor 
{
	/** *
	 * Construction
	 */
	public PhotoEditor()
	{
		// The native handle is stored once here; every instance method passes it as the first
		// argument, and 0 marks an object with no native side.
		m_hATPE = native_create();
	}
	////////////////////////////////////////createMask///////////////////////////////////////
	/** *
	 * Create a mask bitmap.
	 * @param bitmap   Input src bitmap.
	 * @param Radius   specify the radius of smooth.
     * @param Gamma    specify parameter mapping to an estimate of the human visual response.
     * @return         Create Mask error code.
	 */
	public static long createMask(MBitmap bitmap ,int Radius,int Gamma)
	{
		// Static: it works on the given bitmap alone and needs no editor handle, so it can be
		// called without constructing a PhotoEditor.
		return native_createMask(bitmap ,Radius, Gamma);
	}

    /** *
     * Destroy Object
     */
	public void destroy()
	{	
		// Resetting the handle to 0 after release makes a second destroy, or the later finalize,
		// do nothing instead of releasing the same native object twice.
		if(m_hATPE != 0)
		{
			native_destroy(m_hATPE);
			m_hATPE = 0;
		}
		
	}
	/**
	 * Runs on the finalizer thread at an unpredictable time, so it only covers editors that were
	 * never destroyed explicitly; callers holding native memory should call destroy themselves.
	 */
	protected void finalize() throws Throwable 
	{
	    try 
	    {
	    	super.finalize();
	    	// Same guard as destroy, so an editor that was already destroyed is not released
	    	// again.
	    	if(m_hATPE != 0)
			{
				native_destroy(m_hATPE);
				m_hATPE = 0;
			}
	    } 
	    catch(Throwable t) 
	    {
	        // Both the try and the finally rethrow the caught throwable, so it leaves finalize
	        // unchanged.
	        try 
	        {
	           throw t;
	        } 
	        finally 
	        {
	            throw t;
	        }
	    }
	}
	/** *
     * Set the number of cores on this platform.
     * @param iCoreNum   The number of cores on this platform.
     * @return         Call error code.
     */
	public long setCoreNum(int iCoreNum)
	{
		// Like every wrapper below, this forwards m_hATPE even after destroy has set it to 0; no
		// wrapper checks the handle on the Java side.
		return native_setCoreNum(m_hATPE, iCoreNum);
	}
	/** *
     * Set resouce path
     * @param resPath   resouce path.
     * @return         Call error code.
     */
	public long setResPath(String resPath)
	{
		return native_setResPath(m_hATPE, resPath);
	}
	/** *
     * Set observer.
     * @param lpObserver   Observer pointer .
     * @return         Call error code.
     */
	public long setObserver(IObserver lpObserver)
	{
		return native_setObserver(m_hATPE, lpObserver);
	}
	/** *
     * Set display bitmap and complete initialization.
     * @param dstBmp   Display bitmap.
     * @return         Call error code.
     */
	public long setDisplayBitmap(MBitmap dstBmp)
	{
		return native_setDisplayBitmap(m_hATPE, dstBmp);
	}
	/** *
     * Set src bitmap and complete initialization.
     * @param srcBmp   Input src bitmap.
     * @return         Call error code.
     */
	public long loadBitmap(MBitmap srcBmp)
	{
		return native_loadBitmap(m_hATPE, srcBmp);
	}
	/** *
     * Get editable status.
     * @return  return true if there are some editable flags 
     */
	public boolean isModified()
	{
		return native_isModified(m_hATPE);
	}
	/** *
     * Get the width of dst bitmap .It's size may be smaller than src bitmap size.
     * @return  Display bitmap width.
     */
	public int getDstWidth()
	{
		return native_getDstWidth(m_hATPE);
	}
	/** *
     * Get the height of dst bitmap .It's size may be smaller than src bitmap size.
     * @return  Display bitmap height.
     */
	public int getDstHeight()
	{
		return native_getDstHeight(m_hATPE);
	}
	/** *
     * Get the width of source bitmap .
     * @return  src bitmap width.
     */
	public int getSrcWidth()
	{
		return native_getSrcWidth(m_hATPE);
	}
	/** *
     * Get the height of source bitmap .
     * @return  src bitmap height.
     */
	public int getSrcHeight()
	{
		return native_getSrcHeight(m_hATPE);
	}
	
	
	/** *
     * Get the step number of edit action.
     * @return  the total number of edit action .
     */
	public int getEditSteps()
	{
		return native_getEditSteps(m_hATPE);
	}
	/** *
     * Get edit type with index .
     * @param  iIndex edit index with which you want to get corresponding edit type .
     * @return  edit type with index .
     */
	public int getEditType(int iIndex)
	{
		return native_getEditType(m_hATPE, iIndex);
	}
	
	
	/////////////////////////////////////////Filter//////////////////////////////////////////////////
	/** *
     * Load filter. The function is subthread execution.
     * @param  iNewFilter specify filter type.
     * @return status code.
     */
	public long filter(int iNewFilter)
	{
		return native_filter(m_hATPE, iNewFilter);
	}
	/** *
     * Fliter none. The function sets the display bitmap with a undo status.
     * @return status code.
     */
	public long filterNone()
	{
		return native_filterNone(m_hATPE);
	}
	/** *
     * The function sets the display bitmap with a previous capital status.
     * @return status code.
     */
	public long filterDelete()
	{
		return native_filterDelete(m_hATPE);
	}
	
	/** *
     * Set Brush
     * @return status code.
     */
	public long filterBrush(int iKeepNewOld, int iBrushSize, int XPos, int YPos, int dwLeft, int dwRight)
	{
		// All six values are passed through unchanged; no range check is done on the Java side.
		return native_filterBrush(m_hATPE, iKeepNewOld, iBrushSize, XPos, YPos, dwLeft, dwRight);
	}
	
	/** *
     * Flip and Rotata the display bitmap.
     * @param iFlip  Flip direction.see filterFlip
     * @param iRotate  Rotate direction.see filterRotate.
     * @param bPortrait  shoot orientation.see Bitmap Filp/Rotate Info
     * @Filter bitmap Filp/Rotate Info    
     * bPortrait = 1/2 iFlip = 2 iRotate=0 horizontal mirror
     * bPortrait = 1/3 iFlip = 1 iRotate=0 vertical mirror
     * bPortrait = 1   iFlip = 0 iRotate=90 clockwise Rotate
     * bPortrait = 1   iFlip = 0 iRotate=270 anticlockwise Rotate
     * bPortrait = 1   iFlip = 2 iRotate=90 horizontal mirror+clockwise Rotate
     * bPortrait = 1   iFlip = 2 iRotate=270 horizontal mirror+anticlockwise Rotate 
     * @return status code.
     */
	public long filterFlipRotate(int iFlip, int iRotate, int bPortrait)
	{
		return native_filterFlipRotate(m_hATPE, iFlip, iRotate, bPortrait);
	}
	
	/** *
     * Add light leak effect to the display image.
     * @param  iIntensity Intensity of effect.
     * @param  x position of light leak.
     * @param  y position of light leak.
     * @return status code.
     */
	public long filterLightLeak  (int iIntensity, int x, int y)
	{
		return native_filterLightLeak(m_hATPE, iIntensity, x, y);
	}
	/** *
     * Add over lay effect to the display image.
     * @param iIntensity Intensity of effect.
     * @param iSelect over lay index.See OverLay.
     * @param iBlendMode blend mode.            
     * @return status code.
     */
	public long filterOverlay(int iIntensity, int iSelect, int iBlendMode, int iOverlayParam)
	{
		return native_filterOverLay(m_hATPE, iIntensity, iSelect, iBlendMode, iOverlayParam);
	}
	/** *
     * This filter aims at creating the effect of motion blot. 
     * @param iIntensity Intensity of effect.
     * @param iLength length of motion blot
     * @param iVertex x position of motion start
     * @param iHorizontal y position of motion start
     * @param iAngle direction of motion            
     * @return status code.
     */
	public long filterMotionBlur(int iIntensity, int iVertex, int iHorizontal, int iAngle, int iLength)
	{
		// Arguments go to native in declaration order, with iLength last, not in the order the
		// parameter list above gives them.
		return native_filterMotionBlur(m_hATPE, iIntensity, iVertex, iHorizontal, iAngle, iLength);
	}
	/** *
     * This filter aims at adding a multi exposure effect to base image. 
     * @param iIntensity Intensity of effect.
     * @param iAlpha transparency of the blended bitmap
     * @param pMask  mask pattern bitmap             
     * @return status code.
     */
	public long filterMultiExposure(int iIntensity, int iAlpha, MBitmap pMask)
	{
		return native_filterMultiExposure(m_hATPE, iIntensity, iAlpha, pMask);
	}
	/**
	 * Same parameters as filterTansparency, but this routes to the mask-transparency native call
	 * instead.
	 */
	public long filterMaskTansparency(int iIntensity, int bAlpha)
	{
		return native_filterMaskTransparency(m_hATPE, iIntensity, bAlpha);
	}
	/** *
     * This filter aims at adding polysil effect to base image. 
     * @param iIntensity Intensity of effect.
     * @param Num Intensity of visual poster 
     * @param x x position of motion start
     * @param y y position of motion start
     * @param sigma pmmged polyline passes the points [sigma,sigma ],[sigma+A,sigma],[sigma+A,sigma+B]              
     * @return status code.
     */
	public long filterPoster(int iIntensity, int x, int y, int sigma, int Num, MBitmap pMask)
	{
		// Num follows sigma and pMask comes last, matching the native signature rather than the
		// parameter list above.
		return native_filterPoster(m_hATPE, iIntensity, x, y, sigma, Num, pMask);
	}
/** *
     * This filter aims at adding transparency effect to base image. 
     * @param iIntensity Intensity of effect.
     * @param bAlpha transparency 0-100 
     * @return status code.
     */
	public long filterTansparency(int iIntensity, int bAlpha)
	{
		return native_filterTransparency(m_hATPE, iIntensity, bAlpha);
	}
	
	/** *
     * This filter aims paint effect to base image. 
     * @param iIntensity Intensity of effect.
     * @return status code.
     */
	public long filterPaint(int iIntensity, int Level, int X, int Y, int lambda, int k, int inv_sigma, int min_lambda)
	{
		return native_filterPaint(m_hATPE, iIntensity, Level, X, Y, lambda, k, inv_sigma, min_lambda);
	}
	/** *
       * sharpen 
       * @param iIntensity  0...100       
       * @return status code.
       */
	public long sharpen(int iIntensity)
	{
		return native_sharpen(m_hATPE, iIntensity);
	}
	/** *
       * exposure 
       * @param valuel  -100 ...	100 
       * @return status code.
       */
	public long exposure(double valuel)
	{
		return native_exposure(m_hATPE, valuel);
	}
	/** *
       * rotata 
       * @param rotate  0...360 0.00 only rotate,not zoom    
       * @return status code.
       */
	public long rotate(double rotate)
	{
		return native_rotate(m_hATPE, rotate);
	}

	/** *
       * rotata 
       * @param rotate  0...360 0.00 only fast rotate,not zoom    
       * @return status code.
       */
	public long rotateFast(double rotate)
	{
		return native_rotateFast(m_hATPE, rotate);
	}
	
	/** *
       * merge bitmap 
       * @param srcImage1  source image 1    
       * @param srcImage2  source image 2    
       * @param mask1  mask image 1(8 bit)    
       * @return status code.
       */
	public long mergeBitmap(MBitmap srcImage1,MBitmap srcImage2,MBitmap mask1,double mask2_level)
	{
		
	    return native_mergeBitmap(m_hATPE, srcImage1, srcImage2, mask1, mask2_level);
	}
	///////////////////////////////////////////cropBitmap//////////////////////////////////////////////////////////
	/** *
       * cropBitmap  
       * @param pCorpRegion  Input corp region, left,top,right,bottom,it is bitmap size not display size                   
       * @return status code.
       */
	public long cropBitmap(String photopath,MBitmap dstImage,MRect  pCorpRegion)
	{
		
	    return native_cropBitmap( m_hATPE, photopath, dstImage,  pCorpRegion);
	}

	/** *
       * Analysis Brightness contrast     
       * @return status code.
       */
	public long analyzeBrightnessContrast(MBitmap InImage )
	{
		
	    // The brightness and contrast found here are read back later through getAnalyzedBrightness
	    // and getAnalyzedContrast on the same handle.
	    return native_analyzeBrightnessContrast( m_hATPE, InImage);
	}
	
	public int getAnalyzedBrightness()
	{
		
	    return native_getAnalyzedBrightness( m_hATPE );
	}
	
	public int getAnalyzedContrast()
	{
		
	    return native_getAnalyzedContrast( m_hATPE );
	}
	
	/** *
       * brightnessContrast     
       * @param bright         -32768~32767 0
       * @param contrast       0 ~ 400 200
       * @return status code.
       */
	public long brightnessContrast(int bright, int contrast)
	{
		
	    return native_brightnessContrast( m_hATPE, bright,  contrast);
	}
	
	
	/** *
       * blur  
       * @param centerX   blur center position x
       * @param centerY   blur center position y
       * @param BlurRadius   blur Radius init value is 0
       * @param nFeather:   blur transition region init value is 1
       * @param nratio:   blur regular effect  0-50        
       * @param nAngle:   blur regular effect  init value is 0  0-360
       * @param blurMode   regular, 0 parosma 1
       * @return status code.
       */
	public long blur(int centerX, int centerY, int BlurRadius, int nFeather, int nratio, int nAngle, int BlurMode)
	{
		
	    // nratio is received in the native signature as nBlendTrans.
	    return native_blur(m_hATPE, BlurMode, centerX, centerY, BlurRadius, nFeather, nAngle,  nratio);
	}
	public long removeBlur()
	{
		
	    return native_removeBlur(m_hATPE);
	}
	
	/**
	 * These blur getters read state held by the native object through the handle, not fields of
	 * this class.
	 */
	public int getBlurX()
	{
		
	    return native_getBlurX(m_hATPE);
	}
	public int getBlurY()
	{
		
	    return native_getBlurY(m_hATPE);
	}
	public int getBlurRadius()
	{
		
	    return native_getBlurRadius(m_hATPE);
	}
	public int getBlurFeather()
	{
		
	    return native_getBlurFeather(m_hATPE);
	}
	public int getBlurAngle()
	{
		
	    return native_getBlurAngle(m_hATPE);
	}
	public int getBlurMode()
	{
		
	    return native_getBlurMode(m_hATPE);
	}
	public int getBlurIntensity()
	{
		
	    return native_getBlurIntensity(m_hATPE);
	}
	/** *
       * blurPreview  
       * @param centerX   blur center position x
       * @param centerY   blur center position y
       * @param BlurRadius   blur Radius init value is 0
       * @param nFeather:   blur transition region init value is 1
       * @param nBlurType:   0-4           
       * @return status code.
       */
	public long blurPreview(int centerX, int centerY, int BlurRadius, int nFeather, int nBlurType )
	{
		
	    return native_blurPreview( m_hATPE, centerX, centerY, BlurRadius, nFeather, nBlurType);
	}
	
	/**
	 * Overload that takes a mask bitmap in place of radius and feather, and routes to a separate
	 * native call.
	 */
	public long blurPreview(int centerX, int centerY, MBitmap mask, int nBlurType )
	{
		
	    return native_blurPreviewWithMask( m_hATPE, centerX, centerY, mask, nBlurType);
	}
	
	
	/** *
       * curve  
       *    
       * @return status code.
       */
	public long curve(CurveParam curveParam )
	{
	    // A null curveParam throws NullPointerException here, before any native call. The master
	    // curve and the R, G and B curves each pass a point count with an input and an output
	    // array, followed by four output tables. The arrays are passed as references, not copies.
	    return native_curve(m_hATPE, curveParam.dwPointNum, 
	    		curveParam.pInput, curveParam.pOutput, 
	    		curveParam.dwRPointNum, curveParam.pRInput, curveParam.pROutput, 
	    		curveParam.dwGPointNum, curveParam.pGInput, curveParam.pGOutput, 
	    		curveParam.dwBPointNum, curveParam.pBInput, curveParam.pBOutput,
	    		curveParam.pOutputTable,curveParam.pROutputTable,curveParam.pGOutputTable,curveParam.pBOutputTable
	    		);
	}
	
	/** *
       * saturation  
       *    
       * @return status code.
       */
	public long saturation(int saturation )
	{
	    return native_saturation(m_hATPE, saturation);
	}
	
	public long warmth(int warmth )
	{
	    return native_warmth(m_hATPE, warmth);
	}
	
	public long vigette(int vigetteX, int vigetteY, int vigetteWidth, int vigetteHeight, int diameter, int vigetteStyle)
	{
	    return native_vigette(m_hATPE, vigetteX, vigetteY,vigetteWidth, vigetteHeight, diameter, vigetteStyle);
	}
	
	public long shadow(int shadow )
	{
	    return native_shadow(m_hATPE, shadow);
	}
	
	public long highlight(int highlight )
	{
	    return native_highlight(m_hATPE, highlight);
	}
	/**
	 * Both step flags come straight from the native object; nothing is cached on the Java side.
	 */
	public boolean isSaveDoStepDone()
	{
		return native_isSaveDoStepDone(m_hATPE);
	}
	
	public boolean isDisplayDoStepDone()
	{
		return native_isDisplayDoStepDone(m_hATPE);
	}
	
	/** *
       * output   
       * @param dstBmp   output dstImage image step 0             
       * @return status code.
     */
	public long saveStart(MBitmap dstBmp)
	{
		return native_saveStart(m_hATPE, dstBmp);
	}
	
	/** *
     * Update the display image.
     * @return status code.
     */
	public long updateDisplayDoStep()
	{
		return native_updateDisplayDoStep(m_hATPE);
	}
	
	/** *
     * output   
     * @return status code.
   */
	public long saveDoStep()
	{
		return native_saveDoStep(m_hATPE);
	}
	
	////////////////////////////JNI Function////////////////////////////////////////////////////////////
	private native long native_create();
	/**
	 * The handle is passed explicitly, so the Java side has to reset m_hATPE itself after this
	 * call.
	 */
	private native void native_destroy(long hATPE);		
	private native long native_setCoreNum(long hATPE,int iCoreNum);
	private native long native_setResPath(long hATPE,String resPath);
	private native long native_setObserver(long hATPE,IObserver lpObserver);
	private native long native_setDisplayBitmap(long hATPE, MBitmap dstBmp);
	private native long native_loadBitmap(long hATPE,MBitmap srcBmp);
	private native boolean native_isModified(long hATPE);
	private native int native_getDstWidth(long hATPE);
	private native int native_getDstHeight(long hATPE);
	private native int native_getSrcWidth(long hATPE);
	private native int native_getSrcHeight(long hATPE);
	private native int native_getEditSteps(long hATPE);
	private native int native_getEditType(long hATPE,int iIndex);
	
	private native long native_filter(long hATPE,int iNewFilter);
	private native long native_filterNone(long hATPE);
	private native long native_filterDelete(long hATPE);
	private native long native_filterBrush(long hATPE,int iKeepNewOld, int iBrushSize, int XPos, int YPos, int dwLeft, int dwRight);
	private native long native_filterFlipRotate(long hATPE, int iFlip, int iRotate, int bPortrait);

	private native long native_filterLightLeak(long hATPE, int iIntensity, int x, int y);
	private native long native_filterOverLay(long hATPE, int iIntensity, int iSelect, int iBlendMode, int iOverlayParam);
	private native long native_filterMaskTransparency(long hATPE, int iIntensity, int bAlpha);
	private native long native_filterMultiExposure(long hATPE, int iIntensity, int iAlpha, MBitmap pMask);
	private native long native_filterMotionBlur(long hATPE, int iIntensity, int iVertex, int iHorizontal, int iAngle, int iLength);
	private native long native_filterPoster (long hATPE, int iIntensity, int x, int y, int sigma, int Num, MBitmap pMask);
	private native long native_filterTransparency(long hATPE, int iIntensity, int bAlpha);
	private native long native_filterPaint(long hATPE, int iIntensity, int Level, int X, int Y, int lambda, int k, int inv_sigma, int min_lambda);
	
	private native long native_saveStart(long hATPE, MBitmap dstBmp);
	private native long native_updateDisplayDoStep(long hATPE);
	private native long native_saveDoStep(long hATPE);
	
	private native long native_sharpen(long hATPE,int iNewSharpen);
	private native long native_exposure(long hATPE,double iNewExposure);
	private native long native_rotate(long hATPE,double iNewAngle);
	private native long native_rotateFast(long hATPE,double iNewAngle);
	
	private native long native_mergeBitmap(long hATPE,MBitmap srcImage1, MBitmap srcImage2,MBitmap mask1,double mask2_level);
	private native long native_cropBitmap(long hATPE,String photopath,MBitmap dstImage,MRect  pCorpRegion);
	
	private native long native_analyzeBrightnessContrast(long hATPE,MBitmap InImage);	
	private native int native_getAnalyzedBrightness(long hATPE);
	private native int native_getAnalyzedContrast(long hATPE);
	private native long native_brightnessContrast(long hATPE, int bright, int contrast);
	
	private native long native_saturation(long hATPE, int saturation);
	private native long native_warmth(long hATPE, int warm);
	private native long native_vigette(long hATPE, int vigetteX, int vigetteY, int vigetteWidth, int vigetteHeight, int diameter, int vigetteStyle);
	private native long native_shadow(long hATPE, int shadow);
	private native long native_highlight(long hATPE, int highlight);
	private native long native_curve(long hATPE, int	dwPointNum, 
			byte[] pInput, 
			byte[] pOutput, 
			int	dwRPointNum, 
			byte[] pRInput, 
			byte[] pROutput, 
			int	dwGPointNum, 
			byte[] pGInput, 
			byte[] pGOutput, 
			int	dwBPointNum, 
			byte[] pBInput, 
			byte[] pBOutput,
			byte[] pOutputTable,
			byte[] pROutputTable,
			byte[] pGOutputTable,
			byte[] pBOutputTable);
	
	private native long native_blur(long hATPE, int BlurMode, int centerX, int centerY, int BlurRadius, int nFeather,int nAngle, int nBlendTrans);		
	private native long native_removeBlur(long hATPE);
	private native int native_getBlurX(long hATPE);
	private native int native_getBlurY(long hATPE);
	private native int native_getBlurRadius(long hATPE);
	private native int native_getBlurFeather(long hATPE);
	private native int native_getBlurAngle(long hATPE);
	private native int native_getBlurMode(long hATPE);
	private native int native_getBlurIntensity(long hATPE);
	
	private native long native_blurPreview( long hATPE,int centerX, int centerY, int BlurRadius, int nFeather, int nBlurType);		
	private native long native_blurPreviewWithMask( long hATPE,int centerX, int centerY, MBitmap mask, int nBlurType);
	
	private native boolean native_isSaveDoStepDone(long hATPE);
	private native boolean native_isDisplayDoStepDone(long hATPE);
	
	/**
	 * Static native with no handle argument, which lets createMask be static.
	 */
	private native static long native_createMask(MBitmap bitmap ,int Radius,int Gamma);
	
	/**
	 * Zero until native_create returns. The field initializer runs before the constructor body, so
	 * the value set in the constructor is the one kept. Protected, so subclasses can reach the raw
	 * handle.
	 */
	protected long m_hATPE = 0;
	
	/**
	 * Plain holder with no checks of its own. curve unpacks every field into the native call in a
	 * fixed order, so all the arrays it forwards are passed as they are, including null ones.
	 */
	public static class CurveParam
	{
		public int dwPointNum;
		public byte[] pInput;
		public byte[] pOutput;
		
		public int dwRPointNum;
		public byte[]   pRInput; 
		public byte[]   pROutput;
		
		public int dwGPointNum;
		public byte[]   pGInput; 
		public byte[]   pGOutput;
		
		public int dwBPointNum;
		public byte[]   pBInput; 
		public byte[]   pBOutput;
		
		public byte[] pOutputTable;
		public byte[] pROutputTable;
		public byte[] pGOutputTable;
		public byte[] pBOutputTable;	
	}
	
	/**
	 * Distinct int codes from 0 to 12, with NONE as 0.
	 */
	public static class EditType 
	{
		static final public int NONE			= 0;	//no last
		static final public int FILTER			= 1;	//filterType
		static final public int BLUR			= 2;	//blur
		static final public int BRICON			= 3;	//brightness & contrast
		static final public int ROTATE			= 4;
		
		static final public int SHARPEN			= 5;
		static final public int WARMTH			= 6;
		static final public int SATURATION		= 7;
		static final public int SHADOW			= 8;
		static final public int VIGETTE			= 9;
		static final public int CURVE			= 10;	//color changed
		static final public int HIGHLIGHT		= 11;
		
		/**
		 * A separate code from BLUR, so a blur preview and an applied blur can be told apart.
		 */
		static final public int BLUR_PREVIEW    = 12;
	}
	
	/**
	 * Implemented by the caller and handed to native code through setObserver. This class never
	 * calls these methods itself, so any call to them comes from the native side.
	 */
	public interface IObserver
	{
		/**
		 * Make Right Display after function return, at this case ,we can directly getDstBitmap
		 */
		public void outputUpdated();
		
		/**
		 * Make Fast Display after function return, at this case, we need to update input bitmap (getDisplayBitmap)
		 * @param rcInvalid invalid area after click or drag
		 */
		public void displayNeedUpdate(MRect rcInvalid);
		//need to update the rcInvalid area of input bitmap
	}
}
