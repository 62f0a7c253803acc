/*
 * Wraps one native image effect, chosen by an integer effect code, and lets callers bind it to
 * render objects and read or write its settings. The constructor asks the native layer to create
 * the effect, and every later call passes the integer handle in mNativeHandle to a native method
 * along with a property ID and a value object. getParameter builds a typed parameter object for
 * the current effect code from one native property read, then overwrites its common fields (full,
 * sub-rectangle, dark corner type and dark corner) with four further native reads. setParameter
 * runs in a fixed order: it applies the dark corner type, then the dark corner, then checks or
 * clamps the fields of the subclass that matches the effect code and sends the object to the
 * native layer. Effect codes and property IDs are separate number spaces that overlap, so 1 is
 * both LOMOMAGIC and PROP_FULL and must never be passed in place of each other.
 */
package evmetia.sleekui.effect;

import java.util.logging.Logger;

import evmetia.sleekui.MContext;
import evmetia.sleekui.MUIObject;
import evmetia.sleekui.effect.MEffectParam.M3DGridParam;
import evmetia.sleekui.effect.MEffectParam.M8MMVintageFilmParam;
import evmetia.sleekui.effect.MEffectParam.MBlurParam;
import evmetia.sleekui.effect.MEffectParam.MBrightnessContrastParam;
import evmetia.sleekui.effect.MEffectParam.MCaricatureParam;
import evmetia.sleekui.effect.MEffectParam.MCartoonParam;
import evmetia.sleekui.effect.MEffectParam.MChangeBlendParam;
import evmetia.sleekui.effect.MEffectParam.MChannelMixerParam;
import evmetia.sleekui.effect.MEffectParam.MColorBalanceParam;
import evmetia.sleekui.effect.MEffectParam.MColorConParam;
import evmetia.sleekui.effect.MEffectParam.MColorFltParam;
import evmetia.sleekui.effect.MEffectParam.MColorPosterParam;
import evmetia.sleekui.effect.MEffectParam.MComplexionParam;
import evmetia.sleekui.effect.MEffectParam.MCosmeticParam;
import evmetia.sleekui.effect.MEffectParam.MCurveParam;
import evmetia.sleekui.effect.MEffectParam.MDarkCorner;
import evmetia.sleekui.effect.MEffectParam.MDefinitionParam;
import evmetia.sleekui.effect.MEffectParam.MDyLightingParam;
import evmetia.sleekui.effect.MEffectParam.MEmbossParam;
import evmetia.sleekui.effect.MEffectParam.MFineFoodParam;
import evmetia.sleekui.effect.MEffectParam.MFishEyeParam;
import evmetia.sleekui.effect.MEffectParam.MFlipParam;
import evmetia.sleekui.effect.MEffectParam.MGPenParam;
import evmetia.sleekui.effect.MEffectParam.MGradientParam;
import evmetia.sleekui.effect.MEffectParam.MHighLightBrightDarkShadowParam;
import evmetia.sleekui.effect.MEffectParam.MKaleidoScopeParam;
import evmetia.sleekui.effect.MEffectParam.MLevelParam;
import evmetia.sleekui.effect.MEffectParam.MLomoParam;
import evmetia.sleekui.effect.MEffectParam.MMaskRotateParam;
import evmetia.sleekui.effect.MEffectParam.MMiniatureParam;
import evmetia.sleekui.effect.MEffectParam.MMosaicParam;
import evmetia.sleekui.effect.MEffectParam.MPolaroidParam;
import evmetia.sleekui.effect.MEffectParam.MPopParam;
import evmetia.sleekui.effect.MEffectParam.MSaturationParam;
import evmetia.sleekui.effect.MEffectParam.MSelectiveColorParam;
import evmetia.sleekui.effect.MEffectParam.MSharpenParam;
import evmetia.sleekui.effect.MEffectParam.MSketchParam;
import evmetia.sleekui.effect.MEffectParam.MVividParam;
import evmetia.sleekui.effect.MEffectParam.MWhiteBalanceParam;
import evmetia.utils.MRect;

/**
 * Holds no Java-side copy of effect settings apart from the effect code; every getter goes to the
 * native layer, so reads reflect whatever the native object holds at that moment.
 */
public class MEffect
{
    /**
     * Effect codes passed to the constructor; they are neither contiguous nor listed in numeric
     * order, but no two share a value, which the switch in getParameter needs because it uses them
     * as case labels.
     */
    public static final int AMUI_EFFECT_LOMOMAGIC                   = 1;
    public static final int AMUI_EFFECT_SOFTLOMOMAGIC               = 2;

    public static final int AMUI_EFFECT_MIRROR               	    = 3;
    public static final int AMUI_EFFECT_GRADIENT                    = 4;
    public static final int AMUI_EFFECT_GRAY                        = 5;
    public static final int AMUI_EFFECT_FISHEYE                     = 6;
    public static final int AMUI_EFFECT_NOSTALGIC                   = 7;
    public static final int AMUI_EFFECT_SUNNY                       = 8;
    public static final int AMUI_EFFECT_VINTAGE              	    = 9;
    public static final int AMUI_EFFECT_VIVID                       = 11;
    public static final int AMUI_EFFECT_COLORFILTER                 = 13;
    public static final int AMUI_EFFECT_KALEIDOSCOPE                = 14;
    public static final int AMUI_EFFECT_MINIATURE                   = 15;
    public static final int AMUI_EFFECT_GRAYNEGATIVE                = 16;
    /**
     * Sits out of numeric order among its neighbours: its value is 12, between VIVID (11) and
     * COLORFILTER (13).
     */
    public static final int AMUI_EFFECT_VINTAGEBLACKWHITE           = 12;

    public static final int AMUI_EFFECT_SEPIA               	    = 17;
    public static final int AMUI_EFFECT_NEGATIVE                    = 18;
    public static final int AMUI_EFFECT_SKETCH                      = 19;
    /**
     * EMBOSS, COLORPOSTER and DEFINITION have typed parameter handling in getParameter and
     * setParameter; DEEPQUITE and CONTOUR have none and get a plain MEffectParam.
     */
    public static final int AMUI_EFFECT_EMBOSS                      = 29;
    public static final int AMUI_EFFECT_COLORPOSTER                 = 30;
    public static final int AMUI_EFFECT_DEFINITION                  = 31;
    public static final int AMUI_EFFECT_DEEPQUITE                   = 32;
    public static final int AMUI_EFFECT_CONTOUR                     = 33;

    /**
     * MOSAIC through POLAROID carry typed parameters, except WATERCOLOR and COLORBOOST, which fall
     * to the default paths.
     */
    public static final int AMUI_EFFECT_MOSAIC                      = 20;
    public static final int AMUI_EFFECT_CARTOON                     = 21;
    public static final int AMUI_EFFECT_BLUR                        = 22;
    public static final int AMUI_EFFECT_LOMO                        = 23;
    public static final int AMUI_EFFECT_WATERCOLOR                  = 24;
    public static final int AMUI_EFFECT_G_PEN                       = 25;
    public static final int AMUI_EFFECT_COLORBOOST                  = 26;
    public static final int AMUI_EFFECT_POP        = 27;
    public static final int AMUI_EFFECT_POLAROID      = 28;

    /**
     * For most of these adjustment effects, setParameter clamps out-of-range fields into range
     * instead of rejecting them; CURVE is the exception and returns -1 on a bad field.
     */
    public static final int AMUI_EFFECT_WHITEBALANCE                = 46;
    public static final int AMUI_EFFECT_BRIGHTNESSCONTRAST          = 47;
    public static final int AMUI_EFFECT_HIGHLIGHTBRIGHTDARKSHADOW   = 48;
    public static final int AMUI_EFFECT_CHANNELMIXER                = 49;
    public static final int AMUI_EFFECT_COLORBALANCE                = 50;
    public static final int AMUI_EFFECT_CURVE                       = 51;
    public static final int AMUI_EFFECT_LEVEL                       = 52;
    public static final int AMUI_EFFECT_SATURATION                  = 53;
    /**
     * Shares MSaturationParam and PROP_SATURATION with SATURATION in both getParameter and
     * setParameter, so the two effects read and write the same property ID.
     */
    public static final int AMUI_EFFECT_NEWNATURALSATURATION        = 54;
    public static final int AMUI_EFFECT_SELECTIVECOLOR              = 55;
    public static final int AMUI_EFFECT_SHARPEN                     = 56;
    
    public static final int AMUI_EFFECT_OLDPAINTER                  = 44;
    public static final int AMUI_EFFECT_NEONCOLA                    = 43;
    public static final int AMUI_EFFECT_PASTELPERFECT               = 45;
    public static final int AMUI_EFFECT_ANDYPOP                     = 42;
    public static final int AMUI_EFFECT_HAYSTACKS                   = 41;
    public static final int AMUI_EFFECT_HALFTON                     = 40;
    public static final int AMUI_EFFECT_GRANNYSPAPER                = 39;
    public static final int AMUI_EFFECT_COMICBOOM                   = 38;
    public static final int AMUI_EFFECT_BLEACHING                   = 36;
    public static final int AMUI_EFFECT_ACQUARELLO                  = 37;
    public static final int AMUI_EFFECT_8MMVINTAGEFILM              = 57;
    public static final int AMUI_EFFECT_SKETCHUP                    = 35;
    public static final int AMUI_EFFECT_GOTHAMNOIR 				  	= 34;
    public static final int AMUI_EFFECT_SMARTDENOISE                = 65;
    public static final int AMUI_EFFECT_FLIP                    	= 64;

    public static final int AMUI_EFFECT_COLORCON    				= 96;


    /**
     * With SNOWFLAKES, AUTUMNGLOW, SHAPELIGHTEFFECT, JAPAN_BACKLIGHT and COSMETOLOGY_BACKLIGHT,
     * this is one of six effects for which setParameter accepts an MMaskRotateParam.
     */
    public static final int AMUI_EFFECT_GLASSREFLECTION             = 71;
    public static final int AMUI_EFFECT_AUTUMNGLOW                  = 72;
    /**
     * The only effect code that accepts two parameter subclasses in setParameter (MComplexionParam
     * and MMaskRotateParam), while getParameter reads back only the complexion property.
     */
    public static final int AMUI_EFFECT_COSMETOLOGY_BACKLIGHT       = 85;
    public static final int AMUI_EFFECT_SHAPELIGHTEFFECT			= 73;
    public static final int AMUI_EFFECT_JAPAN_BACKLIGHT				= 84;
    
    public static final int AMUI_EFFECT_WARMLOMO                    = 81;
    public static final int AMUI_EFFECT_COLDLOMO                    = 80;
    public static final int AMUI_EFFECT_SOFT_PINK        = 83;
    public static final int AMUI_EFFECT_BRIGHTBEAU                  = 100;
    public static final int AMUI_EFFECT_FINEFOOD                  = 99;
    public static final int AMUI_EFFECT_DYLIGHTING    = 97;
    public static final int AMUI_EFFECT_BLACKWHITE    = 98;
    
    /**
     * getParameter has no case for SNOWFLAKES, so it returns a base MEffectParam even though
     * setParameter sends a mask-rotate property for it.
     */
    public static final int AMUI_EFFECT_SNOWFLAKES               = 70;
    public static final int AMUI_EFFECT_FLEETING               = 68;
    public static final int AMUI_EFFECT_CLASSICALNOSTALGIC          = 67;

    
    public static final int AMUI_EFFECT_CARICATURE               = 88;
    public static final int AMUI_EFFECT_CHANGEBLEND                  = 89;
    public static final int AMUI_EFFECT_COSMETIC                     = 87;
    public static final int AMUI_EFFECT_CHALKBOARD         						= 103;
    public static final int AMUI_EFFECT_COLORENHANCE               = 102;
    public static final int AMUI_EFFECT_CURVELEVEL                      = 101;

    
    public static final int AMUI_EFFECT_FRESH                  = 66;
    public static final int AMUI_EFFECT_CRAYON        = 69;
	public static final int AMUI_EFFECT_3DGRID          = 10;
	
	public static final int AMUI_EFFECT_REVERSALFILM          = 82;
    

    
    /** -------------------------------------------------------------------
     * 		color table effects, each with a variant without table
     * -------------------------------------------------------------------*/
    // blackwhite
    public static final int AMUI_EFFECT_BLACKWHITEA 	      	= 261;
    /**
     * Codes for table-driven color effects in pairs; none of them appear in getParameter or
     * setParameter, so only the shared full, sub-rect and dark corner settings apply to them
     * through this class.
     */
    public static final int AMUI_EFFECT_BLACKWHITEA_NO_TABLE  	= 262;
    public static final int AMUI_EFFECT_BLACKWHITEB 	      	= 263;
    
    // vintage
	public static final int AMUI_EFFECT_VINTAGEA  				= 264;
	public static final int AMUI_EFFECT_VINTAGEA_NO_TABLE  		= 265;
	public static final int AMUI_EFFECT_VINTAGEB  				= 266;
	public static final int AMUI_EFFECT_VINTAGEB_NO_TABLE   	= 267;
	
	// redgel
	public static final int AMUI_EFFECT_REDGELB  				= 269;
	public static final int AMUI_EFFECT_REDGELB_NO_TABLE  		= 270;
    
	// bluegel
	public static final int AMUI_EFFECT_BLUEGELA  				= 271;
	public static final int AMUI_EFFECT_BLUEGELA_NO_TABLE   	= 272;
	
	// yellowgel
	public static final int AMUI_EFFECT_YELLOWGEL  			     = 273;
	public static final int AMUI_EFFECT_YELLOWGEL_NO_TABLE   	 = 274;
    
    // skintone
	public static final int AMUI_EFFECT_SKINTONE  			     = 275;
	public static final int AMUI_EFFECT_SKINTONE_NO_TABLE   	 = 276;
    
    // VintageC
	public static final int AMUI_EFFECT_VINTAGEC  				= 277;
	public static final int AMUI_EFFECT_VINTAGEC_NO_TABLE   	= 278;
	
	/**
	 * Also a table/no-table pair, listed below the others although its values are lower.
	 */
	public static final int AMUI_EFFECT_T1VSCOCAM			 	= 259;
	public static final int AMUI_EFFECT_T1VSCOCAM_NO_TABLE  	= 260;
	public static final int AMUI_EFFECT_SOFTNESS                = 279;
    
    
    
    /**
     * ------------------------------------------------------------------------------------------------------------------
	 *	property ids
     */
    public static final int AMUI_EFFECT_PROP_FULL				= 1;
    public static final int AMUI_EFFECT_PROP_SUBRECT				= 2;
    public static final int AMUI_EFFECT_PROP_DARKCORNER			= 3;
    public static final int AMUI_EFFECT_PROP_DARKCORNERTYPE		= 4;
    
    
    /**
     * IDs for the per-effect parameter objects; each is paired with one effect code in
     * getParameter and setParameter, so a new effect needs matching cases in both methods.
     */
    public static final int AMUI_EFFECT_PROP_CARTOON             = 14;
    public static final int AMUI_EFFECT_PROP_SKETCH              = 12;
    public static final int AMUI_EFFECT_PROP_GRADIENT            = 5;
    public static final int AMUI_EFFECT_PROP_FISHEYE             = 6;
    public static final int AMUI_EFFECT_PROP_COLORFILTER         = 8;
    public static final int AMUI_EFFECT_PROP_VIVID               = 9;
    public static final int AMUI_EFFECT_PROP_SELECTIVECOLOR      = 31;
    public static final int AMUI_EFFECT_PROP_KALEIDOSCOPE        = 10;
    /**
     * Spelled as it stands and used for AMUI_EFFECT_MINIATURE in both directions.
     */
    public static final int AMUI_EFFECT_PROP_MINITURE            = 11;
    public static final int AMUI_EFFECT_PROP_3DGRID             = 7;
    public static final int AMUI_EFFECT_PROP_MOSAIC              = 13;
    public static final int AMUI_EFFECT_PROP_LOMO                = 16;
    public static final int AMUI_EFFECT_PROP_BLUR                = 15;
    public static final int AMUI_EFFECT_PROP_GPEN                = 17;
    public static final int AMUI_EFFECT_PROP_COLORPOSTER         = 22;
    public static final int AMUI_EFFECT_PROP_POP      = 21;
    public static final int AMUI_EFFECT_PROP_POLAROID     = 18;
    public static final int AMUI_EFFECT_PROP_EMBOSS              = 19;
    public static final int AMUI_EFFECT_PROP_DEFINITION          = 20;
    
    public static final int AMUI_EFFECT_PROP_WHITEBALANCE        = 23;
    public static final int AMUI_EFFECT_PROP_BRIGHTNESSCONTRAST  = 24;
    public static final int AMUI_EFFECT_PROP_HIGHLIGHTBRIGHTDARKSHADOW  = 26;
    public static final int AMUI_EFFECT_PROP_CHANNELMIXER        = 25;
    public static final int AMUI_EFFECT_PROP_COLORBALANCE        = 27;
    public static final int AMUI_EFFECT_PROP_CURVE               = 28;
    public static final int AMUI_EFFECT_PROP_LEVEL               = 29;
    public static final int AMUI_EFFECT_PROP_SATURATION          = 30;
    public static final int AMUI_EFFECT_PROP_SHARPEN             = 32;
    public static final int AMUI_EFFECT_PROP_DYLIGHTING = 56;
    public static final int AMUI_EFFECT_PROP_COLORCON = 55;
    public static final int AMUI_EFFECT_PROP_CHANGEBLEND = 54;
    public static final int AMUI_EFFECT_PROP_CARICATURE = 53;
    public static final int AMUI_EFFECT_PROP_COSMETIC = 52;
    /**
     * Written by setParameter for six effect codes but read by no branch of getParameter.
     */
    public static final int AMUI_EFFECT_PROP_MASK_ROTATE = 51;
    public static final int AMUI_EFFECT_PROP_COMPLEXION_BACKLIGHT		= 50;
    public static final int AMUI_EFFECT_PROP_FINEFOOD = 64;
    public static final int AMUI_EFFECT_PROP_BLACKWHITE = 57;
    
    
    
    public static final int AMUI_EFFECT_PROP_FLIP	= 34;
    public static final int AMUI_EFFECT_PROP_8MMVINTAGEFILM	= 33;


    public static final String TAG = "MEffect ";
    /**
     * Fixed at construction with no setter, so the branch taken in getParameter and setParameter
     * is the same for the object's whole life.
     */
    private int mEffectType;
    
    private String mLogTag = "EffectParamError";
    /**
     * Starts as the logger named by mLogTag; each validation failure below replaces this field
     * with a Logger looked up by its own message text, so after a failure the field holds the last
     * one.
     */
    private Logger logger = Logger.getLogger(mLogTag);
	
    /**
     * create the effect of the given type
     * @param effect all effect types are defined in {@link MEffect MEffect}
     */
    public MEffect(MContext context, int effect)
    {
    	// Stored before the native call, so the code is set even on the path that throws below.
    	mEffectType = effect;
        // Context and effect are passed as integer handles; a zero result means success and any
        // other value is the native error code.
        int res = nativeCreateEffect(context.getHandle(), effect);
        if (res != 0) {
            // Creation failure is reported by exception rather than a return code, so a caller
            // never gets an MEffect whose native creation failed.
            throw new RuntimeException("create effect failed with error:"+res);
        }
    }

    /**
     * Bounds val to [min, max], testing max first and then min; for example clamp(13000, 2000,
     * 12000) gives 12000 and clamp(-300, -150, 150) gives -150, and if min were above max the
     * result would be min.
     */
    private int clamp(int val, int min, int max){
    	if(val > max)
    		val = max;
    	if(val < min)
    		val = min;
    	
    	return val;
    }
    
    /**
     * Double version of clamp, used for the gamma fields; clampf(0.0, 0.05, 6.0) gives 0.05, and a
     * NaN passes through unchanged because both comparisons are false for NaN.
     */
    private double clampf(double val, double min, double max){
    	if(val > max)
    		val = max;
    	if(val < min)
    		val = min;
    	
    	return val;
    }
    
    /**
     * mapping an render object to this effect          
     *  
     * @param obj a render object to be indentified
     */
    public int bindObject(MUIObject obj) 
    {
        // Returns the native status code unchanged; obj must be non-null since its handle is read
        // before the native call.
        return nativeBindObject(mNativeHandle, obj.getHandle());
    }

    /**
     * unmapping from a render obj
     * @param  obj the object that you want free
     */
    public int unbindObject(MUIObject obj) 
    {
        // Mirror of bindObject; the status code comes straight from the native layer.
        return nativeUnbindObject(mNativeHandle, obj.getHandle());
    }
    /**
     * release the concrete effect object
     */
    public int destroy()
    {
        // Releases the native effect; nothing in this class changes mNativeHandle afterwards, so
        // later calls still pass the same handle.
        return nativeDestroyEffect(mNativeHandle);
    }
       
    /**
     * set a certain property in the scrope of the effect,besides,the effect process area can also be settled with it
     * @param propID ID number that identify the different properties
     * @param prop the target property
     * @return T_RES
     */
    public int setProperty(int propID, Object prop)
    {
        // Raw pass-through with no range checks; setParameter calls it only after its own checks,
        // so a caller using it directly bypasses them.
        return nativeSetProperty(mNativeHandle, propID, prop);
    }
    
    /**
     * get a certain property of the effect
     * @param propID ID number that identify the different properties
     */
    public Object getProperty(int propID)
    {
        // Returns the native object as-is; callers cast it to the type that matches the property
        // ID.
        return nativeGetProperty(mNativeHandle, propID);
    }

    /**
     * set the effect process area
     * @param rect the process area
     * @return -1 if the rect is invalid
     */
    public int setSubRect(MRect rect)
    {
		// Rejects null, negative edges, and rects whose right or bottom lies before left or top; a
		// zero-width rect such as left = right = 10 passes, while left = 10, right = 5 returns -1.
		if (rect == null || rect.left < 0 || 
				 rect.right < 0 || rect.right < rect.left ||
				 rect.top < 0 || rect.bottom < 0 ||
				 rect.bottom < rect.top)
		{
			
			logger = Logger.getLogger("The rect should not be null or the members of rect are invalid!");
			logger.toString();
			return -1;
		}
        // The == test compares references, so it returns 0 without a native call only when the
        // native layer handed back this very MRect; a distinct rect with equal fields is still
        // sent.
        return (rect == getSubRect() ? 0:nativeSetProperty(mNativeHandle, AMUI_EFFECT_PROP_SUBRECT, rect));
    }
    
    /**
     * when use it to setProperty , param must be Boolean
     * @param val
     * @return
     */
    public int full(boolean val)
    {
    	// Reads the current state first and returns 0 without a native call when nothing would
    	// change.
    	if(isFull() == val)
    		return 0;
    	
        // The boolean is autoboxed to Boolean, which matches the cast isFull applies when reading
        // PROP_FULL back.
        return nativeSetProperty(mNativeHandle, AMUI_EFFECT_PROP_FULL, val);
    }
        
    /**
     * set the dark corner
     * @param darkCorner
     * @return -1 if the dark corner is invalid
     */
    public int setDarkCorner(MDarkCorner darkCorner)
    {
    	// Radius ratios must lie in (0, 1] and origin ratios in [0, 1]; for example mRadiusRatioW
    	// = 0 is rejected while 1.0 passes, and origin 0.0 passes.
    	if (darkCorner == null || darkCorner.mRadiusRatioW <= 0 || darkCorner.mRadiusRatioW > 1 || 
    		darkCorner.mRadiusRatioH <= 0 || darkCorner.mRadiusRatioH > 1 ||
       		darkCorner.mOriginRatioX < 0 || darkCorner.mOriginRatioX > 1 || darkCorner.mOriginRatioY < 0 ||
       		darkCorner.mOriginRatioY > 1)
    	{
    		Logger.getLogger("The dark corner should not be null or the members of dark corner are invalid!").toString();
    		// setParameter treats this -1 as non-fatal and goes on to the effect-specific fields.
    		return -1;
    	}
    	
        return nativeSetProperty(mNativeHandle, AMUI_EFFECT_PROP_DARKCORNER, darkCorner);
    }
    
    /**
     * set the dark corner type
     * @param darkCornerType
     */
    public int setDarkCornerType(int darkCornerType){
    	// Skips the native call when the type is unchanged; since getDarkCornerType returns 0 when
    	// nothing is stored, setting 0 on a fresh effect returns 0 with no native write.
    	if(darkCornerType == getDarkCornerType())
    		return 0;
    	
    	return nativeSetProperty(mNativeHandle, AMUI_EFFECT_PROP_DARKCORNERTYPE, darkCornerType);
    }


    
    /**
     * get darkcorner of a object 
     */
    public MDarkCorner getDarkCorner()
    {
        // Returns null when the native layer has no dark corner stored; the cast assumes any
        // stored value is an MDarkCorner.
        return (MDarkCorner)nativeGetProperty(mNativeHandle, AMUI_EFFECT_PROP_DARKCORNER);
    }
    /**
     * get dirkcornertype of a object
     * @return darkcornertype
     */
    public int getDarkCornerType(){
    	Integer val = null;
    	int result = 0;
    	
    	// The cast sits outside the try, so a non-Integer value would throw ClassCastException to
    	// the caller.
    	val = (Integer)nativeGetProperty(mNativeHandle, AMUI_EFFECT_PROP_DARKCORNERTYPE);
    	
    	try{
    		// Unboxing a null Integer throws NullPointerException, which is caught here, so an
    		// unset property yields 0 and a printed stack trace.
    		result = val;
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    /**
     * get full of the object
     * @return
     */
    public boolean isFull()
    {
        Boolean val = null;
        boolean result = false;
        
        // Same pattern as getDarkCornerType: the cast is outside the try and only the unboxing is
        // guarded.
        val = (Boolean)nativeGetProperty(mNativeHandle, AMUI_EFFECT_PROP_FULL);
        try{
        	// A null Boolean from the native layer leaves result false, so an unset FULL reads as
        	// false and full(false) then does nothing.
        	result = val;
        } catch(Exception e){
        	e.printStackTrace();
        }
        
        return result;
    }

    public MRect getSubRect()
    {
        // Returns the native object, which is what setSubRect compares against by reference.
        return (MRect)nativeGetProperty(mNativeHandle, AMUI_EFFECT_PROP_SUBRECT);
    }   
    
    /**
     * get the effect type
     * @return effect
     */
    public int getEffectType()
    {
        return mEffectType;
    }
    
    
    /**
     * Builds the typed parameter for the current effect code; the common fields are filled
     * afterwards by four extra native reads, and those four reads replace whatever the property
     * read stored in them.
     */
    public MEffectParam getParameter() {
        MEffectParam param = null;
        
        switch (mEffectType) {
        case AMUI_EFFECT_GRADIENT:
        	// The new instance is replaced on the next line by the object getProperty returns, so
        	// the caller receives the native object cast to the subclass; the same pattern repeats
        	// in every case below.
        	param = new MGradientParam();
        	param = (MGradientParam)getProperty(AMUI_EFFECT_PROP_GRADIENT);
            break;
            
        case AMUI_EFFECT_FISHEYE:
        	param = new MFishEyeParam();
        	param = (MFishEyeParam)getProperty(AMUI_EFFECT_PROP_FISHEYE);
            break;
        	
        case AMUI_EFFECT_3DGRID:
        	param = new M3DGridParam();
        	param = (M3DGridParam)getProperty(AMUI_EFFECT_PROP_3DGRID);
        	break;
        	
        case AMUI_EFFECT_VIVID:
        	param = new MVividParam();
        	param = (MVividParam)getProperty(AMUI_EFFECT_PROP_VIVID);
            break;
            
        case AMUI_EFFECT_COLORFILTER:
        	param = new MColorFltParam();
        	param = (MColorFltParam)getProperty(AMUI_EFFECT_PROP_COLORFILTER);
        	break;
        	
        case AMUI_EFFECT_KALEIDOSCOPE:
        	param = new MKaleidoScopeParam();
        	param = (MKaleidoScopeParam)getProperty(AMUI_EFFECT_PROP_KALEIDOSCOPE);
        	break;
        	
        case AMUI_EFFECT_MINIATURE:
        	param = new MMiniatureParam();
        	param = (MMiniatureParam)getProperty(AMUI_EFFECT_PROP_MINITURE);
        	break;
        	
        case AMUI_EFFECT_SKETCH:
        	param = new MSketchParam();
        	param = (MSketchParam)getProperty(AMUI_EFFECT_PROP_SKETCH);
        	break;
        	
        case AMUI_EFFECT_MOSAIC:
        	param = new MMosaicParam();
        	param = (MMosaicParam)getProperty(AMUI_EFFECT_PROP_MOSAIC);
        	break;
        	
        case AMUI_EFFECT_CARTOON:
        	param = new MCartoonParam();
        	param = (MCartoonParam)getProperty(AMUI_EFFECT_PROP_CARTOON);
        	break;
        	
        case AMUI_EFFECT_BLUR:
        	param = new MBlurParam();
        	param = (MBlurParam)getProperty(AMUI_EFFECT_PROP_BLUR);
        	break;
        	
        case AMUI_EFFECT_LOMO:
        	param = new MLomoParam();
        	param = (MLomoParam)getProperty(AMUI_EFFECT_PROP_LOMO);
        	break;
        	
        case AMUI_EFFECT_G_PEN:
        	param = new MGPenParam();
        	param = (MGPenParam)getProperty(AMUI_EFFECT_PROP_GPEN);
        	break;
        	
        case AMUI_EFFECT_POP:
        	param = new MPopParam();
        	param = (MPopParam)getProperty(AMUI_EFFECT_PROP_POP);
        	break;
        	
        case AMUI_EFFECT_POLAROID:
        	param = new MPolaroidParam();
        	param = (MPolaroidParam)getProperty(AMUI_EFFECT_PROP_POLAROID);
        	break;
        	
        case AMUI_EFFECT_EMBOSS:
        	param = new MEmbossParam();
        	param = (MEmbossParam)getProperty(AMUI_EFFECT_PROP_EMBOSS);
        	break;
        	
        case AMUI_EFFECT_COLORPOSTER:
        	param = new MColorPosterParam();
        	param = (MColorPosterParam)getProperty(AMUI_EFFECT_PROP_COLORPOSTER);
        	break;
        	
        case AMUI_EFFECT_DEFINITION:
        	param = new MDefinitionParam();
        	param = (MDefinitionParam)getProperty(AMUI_EFFECT_PROP_DEFINITION);
        	break;

        case AMUI_EFFECT_WHITEBALANCE:
        	param = new MWhiteBalanceParam();
        	param = (MWhiteBalanceParam)getProperty(AMUI_EFFECT_PROP_WHITEBALANCE);
        	break;
        	
        case AMUI_EFFECT_BRIGHTNESSCONTRAST:
        	param = new MBrightnessContrastParam();
        	param = (MBrightnessContrastParam)getProperty(AMUI_EFFECT_PROP_BRIGHTNESSCONTRAST);
        	break;
        	
        case AMUI_EFFECT_HIGHLIGHTBRIGHTDARKSHADOW:
        	param = new MHighLightBrightDarkShadowParam();
        	param = (MHighLightBrightDarkShadowParam)getProperty(AMUI_EFFECT_PROP_HIGHLIGHTBRIGHTDARKSHADOW);
        	break;
        	
        case AMUI_EFFECT_CHANNELMIXER:
        	param = new MChannelMixerParam();
        	param = (MChannelMixerParam)getProperty(AMUI_EFFECT_PROP_CHANNELMIXER);
        	break;
        	
        case AMUI_EFFECT_COLORBALANCE:
        	param = new MColorBalanceParam();
        	param = (MColorBalanceParam)getProperty(AMUI_EFFECT_PROP_COLORBALANCE);
        	break;
        	
        case AMUI_EFFECT_CURVE:
        	param = new MCurveParam();
        	param = (MCurveParam)getProperty(AMUI_EFFECT_PROP_CURVE);
        	break;
        	
        case AMUI_EFFECT_LEVEL:
        	param = new MLevelParam();
        	param = (MLevelParam)getProperty(AMUI_EFFECT_PROP_LEVEL);
        	break;

        case AMUI_EFFECT_SATURATION:
        	param = new MSaturationParam();
        	param = (MSaturationParam)getProperty(AMUI_EFFECT_PROP_SATURATION);
        	break;
        	
        // Reads the same property as the SATURATION case, matching how setParameter writes both
        // codes.
        case AMUI_EFFECT_NEWNATURALSATURATION:
        	param = new MSaturationParam();
        	param = (MSaturationParam)getProperty(AMUI_EFFECT_PROP_SATURATION);
        	break;
        	
        case AMUI_EFFECT_SELECTIVECOLOR:
        	param = new MSelectiveColorParam();
        	param = (MSelectiveColorParam)getProperty(AMUI_EFFECT_PROP_SELECTIVECOLOR);
        	break;
        	
        case AMUI_EFFECT_SHARPEN:
        	param = new MSharpenParam();
        	param = (MSharpenParam)getProperty(AMUI_EFFECT_PROP_SHARPEN);
        	break;
        	
        case AMUI_EFFECT_8MMVINTAGEFILM:
        	param = new M8MMVintageFilmParam();
        	param = (M8MMVintageFilmParam)getProperty(AMUI_EFFECT_PROP_8MMVINTAGEFILM);
        	break;

        case AMUI_EFFECT_FLIP:
        	param = new MFlipParam();
        	param = (MFlipParam)getProperty(AMUI_EFFECT_PROP_FLIP);
        	break;
        	
        // Reads only the complexion property; a mask-rotate value set for this effect is not
        // returned here.
        case AMUI_EFFECT_COSMETOLOGY_BACKLIGHT:
        	param = new MComplexionParam();
        	param = (MComplexionParam)getProperty(AMUI_EFFECT_PROP_COMPLEXION_BACKLIGHT);
        	break;
        	
        case AMUI_EFFECT_COSMETIC:	
        	param = new MCosmeticParam();
        	param = (MCosmeticParam)getProperty(AMUI_EFFECT_PROP_COSMETIC);
        	break;
        	
        case AMUI_EFFECT_CARICATURE:
        	param = new MCaricatureParam();
        	param = (MCaricatureParam)getProperty(AMUI_EFFECT_PROP_CARICATURE);
        	break;
        	
        case AMUI_EFFECT_CHANGEBLEND:
        	param = new MChangeBlendParam();
        	param = (MChangeBlendParam)getProperty(AMUI_EFFECT_PROP_CHANGEBLEND);
        	break;
        	
        case AMUI_EFFECT_COLORCON:
        	param = new MColorConParam();
        	param = (MColorConParam)getProperty(AMUI_EFFECT_PROP_COLORCON);
        	break;
        	
        case AMUI_EFFECT_DYLIGHTING:
        	param = new MDyLightingParam();
        	param = (MDyLightingParam)getProperty(AMUI_EFFECT_PROP_DYLIGHTING);
        	break;
        	
        case AMUI_EFFECT_FINEFOOD:
        	param = new MFineFoodParam();
        	param = (MFineFoodParam)getProperty(AMUI_EFFECT_PROP_FINEFOOD);
        	break;
            
        default:
            // Covers every code without a case, including the table-driven color effects and the
            // mask-rotate-only effects, which therefore expose only the common fields.
            param = new MEffectParam();
            break;
        }
        // These writes need param to be non-null, so the property read above must return an object
        // for the effect types that have a case.
        param.mFull = this.isFull();
		param.mRect = this.getSubRect();
		param.mDarkCornerType = this.getDarkCornerType();
		param.mDarkCorner = this.getDarkCorner();
        
        return param;
    }
	
    /**
     * set the parameter of effect
     * @param p all the paramters are defined in {@link MEffectParam MEffectParam}
     */
    public int setParameter(MEffectParam p) 
    {
        // Null is an exception rather than a -1 return, unlike the invalid-field paths below.
        if(p == null){
        	throw new RuntimeException("The parameter object should not be null!");
        }
        
        // The dark corner type is applied first, and any nonzero result stops here before the
        // corner or effect fields are touched.
        int result = this.setDarkCornerType(p.mDarkCornerType);
        
        if(result != 0){
        	return result;
        }
        
        result = this.setDarkCorner(p.mDarkCorner);
        
        // A -1 from setDarkCorner (null or out-of-range corner) is tolerated so that effect fields
        // still get applied, while any other nonzero native error aborts; if no branch below
        // matches, this -1 becomes the return value.
        if(result != 0 && -1 != result){
        	return result;
        }
    	
    	// Every branch needs both the right subclass and the matching effect code; a mismatch,
    	// such as an MFishEyeParam on a GRADIENT effect, sends nothing and returns the dark corner
    	// result.
    	if(p instanceof MGradientParam && AMUI_EFFECT_GRADIENT == mEffectType){
    		MGradientParam param = (MGradientParam)p;
    		
    		// Accepts 0 to 360 inclusive; 360 passes and 361 returns -1.
    		if(param.mGradient >= 0  &&  param.mGradient <= 360){    			
    			result = this.setProperty(AMUI_EFFECT_PROP_GRADIENT, p);
    		}else{
    			logger = Logger.getLogger("gradient param must be (0~360)!");
    			logger.toString();
    			result = -1;
    		}
    		
    	} else if(p instanceof MFishEyeParam && AMUI_EFFECT_FISHEYE == mEffectType){
    		MFishEyeParam param = (MFishEyeParam)p;
    		
    		// Accepts 0 to 150 inclusive, with no clamping.
    		if(param.mFishEye >= 0  &&  param.mFishEye <= 150){
    			result = this.setProperty(AMUI_EFFECT_PROP_FISHEYE, param);
    		}else{
    			logger = Logger.getLogger("fish eye param must be (0~150)!");
    			logger.toString();
    			result = -1;
    		}
    		
    	} else if(p instanceof MColorFltParam && AMUI_EFFECT_COLORFILTER == mEffectType){
    		MColorFltParam param = (MColorFltParam)p;
    		
    		// Only the four named filter types are accepted; any other value returns -1 without a
    		// native call.
    		if(MEffectParam.AMUI_COLOR_FILTER_TYPE_GREEN == param.mColorFltType || MEffectParam.AMUI_COLOR_FILTER_TYPE_PURPLE == param.mColorFltType || MEffectParam.AMUI_COLOR_FILTER_TYPE_BLUE == param.mColorFltType || MEffectParam.AMUI_COLOR_FILTER_TYPE_BROWN == param.mColorFltType){
    			result = this.setProperty(AMUI_EFFECT_PROP_COLORFILTER, param);
    		}else{
    			logger = Logger.getLogger("color filter param value error!");
    			logger.toString();
    			result = -1;
    		}
    		
    	} else if(p instanceof MVividParam && AMUI_EFFECT_VIVID == mEffectType){
    		MVividParam param = (MVividParam)p;
    		
    		// Accepts 0 to 80 inclusive.
    		if(param.mVividGrade >= 0  &&  param.mVividGrade <= 80){
    			result = this.setProperty(AMUI_EFFECT_PROP_VIVID, param);
    		}else{
    			logger = Logger.getLogger("vivid param must be (0~80)!");
    			logger.toString();
    			result = -1;
    		}
    		
    	} else if(p instanceof M3DGridParam && AMUI_EFFECT_3DGRID == mEffectType){
    		M3DGridParam param = (M3DGridParam)p;
    		
    		// Only a lower bound of 0 is checked; zero itself is accepted.
    		if(param.m3DGridParam >= 0){
    			result = this.setProperty(AMUI_EFFECT_PROP_3DGRID, param);
    		}else{
    			logger = Logger.getLogger("3d grid param must greater that 0!");
    			logger.toString();
    			result = -1;
    		}
    		
    	} else if(p instanceof MKaleidoScopeParam && AMUI_EFFECT_KALEIDOSCOPE == mEffectType){
    		MKaleidoScopeParam param = (MKaleidoScopeParam)p;
    		
			int angle,x1,y1,x2,y2,x3,y3;
			int R,x0,y0;
			
			// the three triangle corners, 120 degrees apart, must lie inside the image
			angle = param.mAngle % 120;
			angle = (angle+120)%120;
			R = param.mwR;
			x0 = param.mPosition.x;
			y0 = param.mPosition.y;
			// Converts degrees to radians with 2*PI*angle/360 and truncates toward zero with the
			// int cast; with centre (100,100), R = 50 and angle 0 the three corners are (150,100),
			// (75,143) and (75,56).
			x1 = (int) (x0 + R * Math.cos((2 * Math.PI * angle ) / 360));
			y1 = (int) (y0 + R * Math.sin((2 * Math.PI * angle) / 360));
			angle += 120;
			x2 = (int) (x0 + R * Math.cos((2 * Math.PI * angle ) / 360));
			y2 = (int) (y0 + R * Math.sin((2 * Math.PI * angle) / 360));
			angle += 120;
			x3 = (int) (x0 + R * Math.cos((2 * Math.PI * angle ) / 360));
			y3 = (int) (y0 + R * Math.sin((2 * Math.PI * angle) / 360));

			// The centre may lie on the far edge (x equal to width), but every corner must satisfy
			// 0 <= x < width and 0 <= y < height; the corners from the example above fit a 200x200
			// image, and mode must be 0, 1 or 2.
			if ((param.mImageSize.mHeight <= 0) || (param.mImageSize.mWidth <= 0)
					|| (param.mPosition.x < 0) || (param.mPosition.y < 0) || 
					(param.mPosition.x > param.mImageSize.mWidth) || (param.mPosition.y > param.mImageSize.mHeight)
					|| (x1 < 0) || (x1 >= param.mImageSize.mWidth) || y1 < 0 || y1 >= param.mImageSize.mHeight
					|| (x2 < 0) || (x2 >= param.mImageSize.mWidth) || y2 < 0 || y2 >= param.mImageSize.mHeight
					|| (x3 < 0) || (x3 >= param.mImageSize.mWidth) || y3 < 0 || y3 >= param.mImageSize.mHeight
					|| (param.mMode != 1 && param.mMode != 0 && param.mMode != 2))
			{
				logger = Logger.getLogger("Set kaleidoScope param error!");
				logger.toString();
				// Returns directly instead of setting result, so this path never reaches the final
				// return.
				return -1;
			}
    			
			result = setProperty(AMUI_EFFECT_PROP_KALEIDOSCOPE, param);
    		
    	} else if(p instanceof MSketchParam && AMUI_EFFECT_SKETCH == mEffectType){
    		MSketchParam param = (MSketchParam)p;
    		
    		// Accepts 1 to 10 inclusive.
    		if(param.mThreshold >= 1  &&  param.mThreshold <= 10){
    			result = this.setProperty(AMUI_EFFECT_PROP_SKETCH, param);
    		}else{
    			logger = Logger.getLogger("sketch param must greater that 1 and smaller than 10!");
    			logger.toString();
    			result = -1;
    		}
    		
    	} else if(p instanceof MLomoParam && AMUI_EFFECT_LOMO == mEffectType){
    		MLomoParam param = (MLomoParam)p;

    		// Only the origin, warm and cold lomo types are accepted.
    		if(param.mLomoType == MEffectParam.AMUI_LOMO_TYPE_ORIGIN  ||  param.mLomoType == MEffectParam.AMUI_LOMO_TYPE_WARM  ||  param.mLomoType == MEffectParam.AMUI_LOMO_TYPE_COLD){
    			result = this.setProperty(AMUI_EFFECT_PROP_LOMO, param);
    		}else{
    			logger = Logger.getLogger("lomo param must be chosen from origin, warm and cold!");
    			logger.toString();
    			result = -1;
    		}
    		
    	} else if(p instanceof MMiniatureParam && AMUI_EFFECT_MINIATURE == mEffectType){
    		MMiniatureParam param = (MMiniatureParam)p;
    		
    		// Mode and blur mode must each be one of two constants; contrast and saturation lie in
    		// 0..50, noise grade in 1..50, and the clear and transition ranges must be
    		// non-negative with a sum no larger than the image height, so 300 + 200 on a
    		// 480-pixel-high image is rejected.
    		if(  (param.mMode != MEffectParam.AMUI_MINIATURE_MODE_RECTANGLE  &&  param.mMode != MEffectParam.AMUI_MINIATURE_MODE_CIRCULAR)  ||  
    			 (param.mBlurMode != MEffectParam.AMUI_MINIATURE_BLURMODE_GAUSS  &&  param.mBlurMode != MEffectParam.AMUI_MINIATURE_BLURMODE_MEAN)  ||
    			 (param.mPosition.x < 0)  ||
    			 (param.mPosition.y < 0) || 
    			 param.mImageSize.mWidth <= 0 || 
    			 param.mImageSize.mHeight <= 0 || 
    			 param.mContrast < 0 || param.mContrast > 50 ||
    			 param.mSaturation < 0 || param.mSaturation > 50 || 
    			 param.mNoiseGrade < 1 || param.mNoiseGrade > 50 || 
				 param.mClearRange < 0 || 
				 param.mTranRange < 0 || 
				 param.mClearRange + param.mTranRange > param.mImageSize.mHeight ||
				 param.mImageSize.mWidth <= 0 || param.mImageSize.mHeight <= 0){
    			logger = Logger.getLogger("miniature param error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_MINITURE, param);
    		}
    		
    	} else if(p instanceof MMosaicParam && AMUI_EFFECT_MOSAIC == mEffectType){
    		MMosaicParam param = (MMosaicParam)p;
    		
    		// Block size must be 2 to 32 inclusive and the image size positive.
    		if( (param.mMosaicSize < 2) ||  (param.mMosaicSize > 32) || 
    			(param.mImageSize.mWidth <= 0) || (param.mImageSize.mHeight <= 0)){
    			logger = Logger.getLogger("mosaic param error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_MOSAIC, param);
    		}
    		
    	} else if(p instanceof MCartoonParam && AMUI_EFFECT_CARTOON == mEffectType){
    		MCartoonParam param = (MCartoonParam)p;
    		
    		// Depth must be 2 to 10 and threshold 2 to 14, both inclusive.
    		if( (param.mDepth < 2) ||  (param.mDepth > 10) || 
        		(param.mThreshold < 2) || (param.mThreshold > 14)){
    			logger = Logger.getLogger("cartoon param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_CARTOON, param);
    		}
    		
    	} else if(p instanceof MBlurParam && AMUI_EFFECT_BLUR == mEffectType){
    		MBlurParam param = (MBlurParam)p;
    		
    		// Blur size must be 1 to 60, blur mode 0 or 1, and both image dimensions positive.
    		if( (param.mBlurSize < 1) ||  (param.mBlurSize > 60) || 
        	    (param.mBlurMode != 1 && param.mBlurMode != 0) || 
        	    (param.mImageSize.mHeight <= 0) || 
        	    (param.mImageSize.mWidth <= 0) ){
    			logger = Logger.getLogger("blur param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_BLUR, param);
    		}
    		
    	} else if(p instanceof MGPenParam && AMUI_EFFECT_G_PEN == mEffectType){
    		MGPenParam param = (MGPenParam)p;
    		
    		// Only the image size is checked; other fields go to the native layer unchanged.
    		if( (param.mImageSize.mHeight <= 0) || 
        	    (param.mImageSize.mWidth <= 0) ){
    			logger = Logger.getLogger("gpen param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_GPEN, param);
    		}
    		
    	} else if(p instanceof MPolaroidParam && AMUI_EFFECT_POLAROID == mEffectType){
    		MPolaroidParam param = (MPolaroidParam)p;
    		
    		// Accepts only the composite, green, yellow and red polaroid types.
    		if( (param.mType != MEffectParam.AMUI_POLAROID_TYPE_COMPOSITE) && (param.mType != MEffectParam.AMUI_POLAROID_TYPE_GREEN) && 
    			(param.mType != MEffectParam.AMUI_POLAROID_TYPE_YELLOW) && (param.mType != MEffectParam.AMUI_POLAROID_TYPE_RED) ){
    			logger = Logger.getLogger("polaroid param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_POLAROID, param);
    		}
    		
    	} else if(p instanceof MEmbossParam && AMUI_EFFECT_EMBOSS == mEffectType){
    		MEmbossParam param = (MEmbossParam)p;
    		
    		// Accepts 1 to 16 inclusive.
    		if( (param.mThreshold < 1) || 
    			(param.mThreshold > 16) ){
    			logger = Logger.getLogger("emboss param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_EMBOSS, param);
    		}
    		
    	} else if(p instanceof MDefinitionParam && AMUI_EFFECT_DEFINITION == mEffectType){
    		MDefinitionParam param = (MDefinitionParam)p;
    		
    		// Threshold and radius must be 0 to 100, while strength may be negative, from -100 to
    		// 100.
    		if( (param.mThreshold < 0) || 
    				(param.mThreshold > 100) || 
    				(param.mStrength < -100) || 
    				(param.mStrength > 100) || 
    				(param.mRadius < 0) ||
    				(param.mRadius > 100)){
    			logger = Logger.getLogger("definition param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_DEFINITION, param);
    		}
    		
    	} else if(p instanceof MPopParam && AMUI_EFFECT_POP == mEffectType){
    		MPopParam param = (MPopParam)p;
    		
    		// Only the image size is checked.
    		if( (param.mImageSize.mWidth <= 0) || 
    				(param.mImageSize.mHeight <= 0) ){
    			logger = Logger.getLogger("pop param error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_POP, param);
    		}
    		
    	} else if(p instanceof MColorPosterParam && AMUI_EFFECT_COLORPOSTER == mEffectType){
    		MColorPosterParam param = (MColorPosterParam)p;
    		
    		// Because && binds tighter than ||, the test reads as "mode outside 0..4, or threshold
    		// outside 0..255"; mode 2 with threshold 300 is rejected, as is mode 5 with threshold
    		// 10.
    		if( (param.mPosterMode != 0)  &&
    			(param.mPosterMode != 1)  &&
    			(param.mPosterMode != 2)  &&
    			(param.mPosterMode != 3)  &&
    			(param.mPosterMode != 4) || 
    			(param.mThreshold < 0) ||
    			(param.mThreshold > 255) ){
    			logger = Logger.getLogger("color poster param error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_COLORPOSTER, param);
    		}
    		
    	} else if(p instanceof MWhiteBalanceParam && AMUI_EFFECT_WHITEBALANCE == mEffectType){
    			MWhiteBalanceParam param = (MWhiteBalanceParam)p;
    			
    			// From here on, out-of-range values are clamped in place, so the caller's object
    			// itself is changed; a temperature of 15000 is stored and sent as 12000, and this
    			// branch never returns -1.
    			param.mTemperature = clamp(param.mTemperature, 2000, 12000);
    			param.mTint = clamp(param.mTint, -150, 150);
    			
    			result = this.setProperty(AMUI_EFFECT_PROP_WHITEBALANCE, param);    			
    	} else if(p instanceof MBrightnessContrastParam && 
    			AMUI_EFFECT_BRIGHTNESSCONTRAST == mEffectType) {
    		MBrightnessContrastParam param = (MBrightnessContrastParam)p;
    		
    		// Both fields are clamped to -150..150 on the caller's object.
    		param.mBrightness = clamp(param.mBrightness, -150, 150);
    		param.mContrast = clamp(param.mContrast, -150, 150);
    		
    		result = this.setProperty(AMUI_EFFECT_PROP_BRIGHTNESSCONTRAST, param);
    	
    	} else if(p instanceof MHighLightBrightDarkShadowParam &&
    				AMUI_EFFECT_HIGHLIGHTBRIGHTDARKSHADOW == mEffectType){
    		MHighLightBrightDarkShadowParam param = 
    					(MHighLightBrightDarkShadowParam)p;
    		
    		// All four tone fields are clamped to -100..100 before sending.
    		param.mBrightColor = clamp(param.mBrightColor, -100, 100);
    		param.mDarkColor = clamp(param.mDarkColor, -100, 100);
    		param.mHighlight = clamp(param.mHighlight, -100, 100);
    		param.mShadow = clamp(param.mShadow, -100, 100);
    		
    		result = this.setProperty(AMUI_EFFECT_PROP_HIGHLIGHTBRIGHTDARKSHADOW, param);
    	
    	} else if(p instanceof MChannelMixerParam && 
    			AMUI_EFFECT_CHANNELMIXER == mEffectType){
    		MChannelMixerParam param = (MChannelMixerParam)p;
    		
			int redpNum,greenpNum,bluepNum,constantpNum;
			
			// Each array must be non-null to read its length, and must hold exactly three entries;
			// a length of 4 returns -1 with nothing clamped or sent.
			redpNum = param.mParamRed.length;
			greenpNum = param.mParamGreen.length;
			bluepNum = param.mParamBlue.length;
			constantpNum = param.mParamConstant.length;
	        if(redpNum != 3 || greenpNum != 3 || bluepNum != 3 ||
	           constantpNum != 3 ){
	           	logger = Logger.getLogger("channelmixer param error! it need 3 elements in any of the array");
	           	logger.toString();
	           	result = -1;		
	        }else{
	        	// Each of the twelve coefficients is clamped to -200..200 in place, so 250 becomes
	        	// 200.
	        	param.mParamRed[0] = clamp(param.mParamRed[0], -200, 200);
	        	param.mParamRed[1] = clamp(param.mParamRed[1], -200, 200);
	        	param.mParamRed[2] = clamp(param.mParamRed[2], -200, 200);
	        	param.mParamGreen[0] = clamp(param.mParamGreen[0], -200, 200);
	        	param.mParamGreen[1] = clamp(param.mParamGreen[1], -200, 200);
	        	param.mParamGreen[2] = clamp(param.mParamGreen[2], -200, 200);
	        	param.mParamBlue[0] = clamp(param.mParamBlue[0], -200, 200);
	        	param.mParamBlue[1] = clamp(param.mParamBlue[1], -200, 200);
	        	param.mParamBlue[2] = clamp(param.mParamBlue[2], -200, 200);
	        	param.mParamConstant[0] = clamp(param.mParamConstant[0], -200, 200);
	        	param.mParamConstant[1] = clamp(param.mParamConstant[1], -200, 200);
	        	param.mParamConstant[2] = clamp(param.mParamConstant[2], -200, 200);
	        	
            	result = this.setProperty(AMUI_EFFECT_PROP_CHANNELMIXER, param);
			}
    	} else if(p instanceof MColorBalanceParam &&
    				AMUI_EFFECT_COLORBALANCE == mEffectType){
    		MColorBalanceParam param = (MColorBalanceParam)p;
    		
    		// Luminosity is the one field rejected rather than clamped; it must be exactly 0 or 1.
    		if(param.mLuminosity != 0 &&
    				param.mLuminosity != 1){
            	logger = Logger.getLogger("colorbalance param error! the mLuminosity is 0 or 1");
            	logger.toString();
            	result = -1;
    		}else{
    			// Highlight, midtone and shadow values for the three color axes are each clamped
    			// to -100..100 in place.
    			param.mHigh_Cyan_Red = clamp(param.mHigh_Cyan_Red, -100, 100);
    			param.mHigh_Magenta_Green = clamp(param.mHigh_Magenta_Green, -100, 100);
    			param.mHigh_Yello_Blue = clamp(param.mHigh_Yello_Blue, -100, 100);
    			
    			param.mMid_Cyan_Red = clamp(param.mMid_Cyan_Red, -100, 100);
    			param.mMid_Magenta_Green = clamp(param.mMid_Magenta_Green, -100, 100);
    			param.mMid_Yello_Blue = clamp(param.mMid_Yello_Blue, -100, 100);
    			
    			param.mShadow_Cyan_Red = clamp(param.mShadow_Cyan_Red, -100, 100);
    			param.mShadow_Magenta_Green = clamp(param.mShadow_Magenta_Green, -100, 100);
    			param.mShadow_Yello_Blue = clamp(param.mShadow_Yello_Blue, -100, 100);
    			
    			result = this.setProperty(AMUI_EFFECT_PROP_COLORBALANCE, param);
    		}
    		
    	} else if(p instanceof MCurveParam &&
    			AMUI_EFFECT_CURVE == mEffectType){
    		MCurveParam param = (MCurveParam)p;
    		
    		// Unlike the other adjustment effects, the curve fields are rejected, not clamped: the
    		// four coordinates are checked in order against 0..255, and the first one out of range
    		// sets -1.
    		if(param.curX > 255 || param.curX < 0){
    			logger = Logger.getLogger("the x point value range is 0 to 255");
				logger.toString();
				result = -1;
    		}else if (param.curY > 255 || param.curY < 0){
				logger = Logger.getLogger("the y point value range is 0 to 255");
				logger.toString();
				result = -1;
    		}else if(param.nextX > 255 || param.nextX < 0){
    			logger = Logger.getLogger("the x point value range is 0 to 255");
				logger.toString();
				result = -1;
    		}else if (param.nextY > 255 || param.nextY < 0){
				logger = Logger.getLogger("the y point value range is 0 to 255");
				logger.toString();
				result = -1;
    		}else if (param.mOpertatorType > 12 || param.mOpertatorType < 0){
				logger = Logger.getLogger("the Opertator Type value is 0 to 12");
				logger.toString();
				result = -1;
			}else{
				result = this.setProperty(AMUI_EFFECT_PROP_CURVE, param);
			}
    	} else if(p instanceof MLevelParam &&
    			AMUI_EFFECT_LEVEL == mEffectType){
    		MLevelParam param = (MLevelParam)p;
    		
    		// The master group and the R, G and B groups are each clamped the same way: input and
    		// output ends to 0..255 and gamma to 0.05..6.0; begin is not required to stay below
    		// end.
    		param.mInputBegin = clamp(param.mInputBegin, 0, 255);
    		param.mInputEnd = clamp(param.mInputEnd, 0, 255);
    		param.mOutputBegin = clamp(param.mOutputBegin, 0, 255);
    		param.mOutputEnd = clamp(param.mOutputEnd, 0, 255);
    		param.mGramma = clampf(param.mGramma, 0.05, 6.);
    		
    		param.mRInputBegin = clamp(param.mRInputBegin, 0, 255);
    		param.mRInputEnd = clamp(param.mRInputEnd, 0, 255);
    		param.mROutputBegin = clamp(param.mROutputBegin, 0, 255);
    		param.mROutputEnd = clamp(param.mROutputEnd, 0, 255);
    		param.mRGramma = clampf(param.mRGramma, 0.05, 6.);
    		
    		param.mGInputBegin = clamp(param.mGInputBegin, 0, 255);
    		param.mGInputEnd = clamp(param.mGInputEnd, 0, 255);
    		param.mGOutputBegin = clamp(param.mGOutputBegin, 0, 255);
    		param.mGOutputEnd = clamp(param.mGOutputEnd, 0, 255);
    		param.mGGramma = clampf(param.mGGramma, 0.05, 6.);
    		
    		param.mBInputBegin = clamp(param.mBInputBegin, 0, 255);
    		param.mBInputEnd = clamp(param.mBInputEnd, 0, 255);
    		param.mBOutputBegin = clamp(param.mBOutputBegin, 0, 255);
    		param.mBOutputEnd = clamp(param.mBOutputEnd, 0, 255);
    		param.mBGramma = clampf(param.mBGramma, 0.05, 6.);
    		
    		result = this.setProperty(AMUI_EFFECT_PROP_LEVEL, param);
    	} else if(p instanceof MSaturationParam &&
    			(AMUI_EFFECT_SATURATION == mEffectType || AMUI_EFFECT_NEWNATURALSATURATION == mEffectType)){
    		MSaturationParam param = (MSaturationParam)p;
    		
    		// Applies to both saturation effect codes; 150 becomes 100.
    		param.mSaturation = clamp(param.mSaturation, -100, 100);
    		result = this.setProperty(AMUI_EFFECT_PROP_SATURATION, param);
    		
    	} else if(p instanceof MSharpenParam &&
    			AMUI_EFFECT_SHARPEN == mEffectType){
    		MSharpenParam param = (MSharpenParam)p;
    		
    		// Clamped to 0..100, so a negative strength becomes 0.
    		param.mSharpenALPHA = clamp(param.mSharpenALPHA, 0, 100);
    		result = this.setProperty(AMUI_EFFECT_PROP_SHARPEN, param);
    		
    	}else if(p instanceof MSelectiveColorParam && 
    			AMUI_EFFECT_SELECTIVECOLOR == mEffectType){
    		MSelectiveColorParam param = (MSelectiveColorParam)p;
    		
    		int carpNum,magentapNum,yellowpNum,blackpNum;
			carpNum = param.mParamCyan.length;
			magentapNum = param.mParamMagenta.length;
			yellowpNum = param.mParamYellow.length;
			blackpNum = param.mParamBlack.length;
	        // Each of the four arrays must hold exactly nine entries; any other length returns -1
	        // at once, before any clamping.
	        if(carpNum != 9||
	           magentapNum != 9||
	           yellowpNum != 9||
	           blackpNum != 9 ){
	        	logger = Logger.getLogger("channelmixer param error! it need 3 elements in any of the array");
	        	logger.toString();
	        	return -1;		
	        }         

            // Clamps all 36 entries to -100..100 in place, one index across all four arrays per
            // pass.
            for(int i = 0; i < 9; i++) {
            	param.mParamCyan[i] = clamp(param.mParamCyan[i], -100, 100);
            	param.mParamMagenta[i] = clamp(param.mParamMagenta[i], -100, 100);
            	param.mParamYellow[i] = clamp(param.mParamYellow[i], -100, 100);
            	param.mParamBlack[i] = clamp(param.mParamBlack[i], -100, 100);
            }
            	                
            result = this.setProperty(AMUI_EFFECT_PROP_SELECTIVECOLOR, param);
            // Returns directly, so this branch leaves setParameter here rather than at the final
            // return.
            return result;
		
    	}  else if(p instanceof M8MMVintageFilmParam &&
    			AMUI_EFFECT_8MMVINTAGEFILM == mEffectType){
    		M8MMVintageFilmParam param = (M8MMVintageFilmParam)p;
    		
    		// Image size must be positive and the direction either vertical or horizontal.
    		if((param.mImageSize.mHeight <= 0) || 
        	    (param.mImageSize.mWidth <= 0) ||
        	    (param.mDirection != MEffectParam.AMUI_VINTAGEFILM_DIR_VERTICAL && param.mDirection != MEffectParam.AMUI_VINTAGEFILM_DIR_HORIZONTAL)){
    			logger = Logger.getLogger("vintageFilmParam is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_8MMVINTAGEFILM, param);
    		}
    	} else if(p instanceof MFlipParam &&
    			AMUI_EFFECT_FLIP == mEffectType){
    		MFlipParam param = (MFlipParam)p;
    		
    		// Only the horizontal and vertical flip constants are accepted.
    		if((param.mFlipType != MEffectParam.AMUI_FLIP_HORIZONTAL) &&
    			(param.mFlipType != MEffectParam.AMUI_FLIP_VERTICAL) ){
    			logger = Logger.getLogger("MFlipParam param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_FLIP, param);
    		}
    	} else if(p instanceof MComplexionParam &&
    			AMUI_EFFECT_COSMETOLOGY_BACKLIGHT == mEffectType){
    		MComplexionParam param = (MComplexionParam)p;
    		
    		// Dermabrasion is checked first and returns -1 at once; whitening, checked next, sets
    		// result instead; both must be 0 to 100.
    		if (param.mDermabrasionStrength < 0
					|| param.mDermabrasionStrength > 100) {
    			logger = Logger.getLogger("MComplexionParam param is error!");
    			logger.toString();
				return -1;
			}
    		if((param.mWhiteningStrength < 0 
					|| param.mWhiteningStrength > 100)){
    			logger = Logger.getLogger("MComplexionParam param is error!");
    			logger.toString();
    			result = -1;
    		}else{
    			result = this.setProperty(AMUI_EFFECT_PROP_COMPLEXION_BACKLIGHT, param);
    		}
    	} else if (p instanceof MMaskRotateParam && 
    			(AMUI_EFFECT_COSMETOLOGY_BACKLIGHT == mEffectType || 
    			AMUI_EFFECT_SNOWFLAKES == mEffectType|| 
    			AMUI_EFFECT_GLASSREFLECTION == mEffectType|| 
    			AMUI_EFFECT_AUTUMNGLOW == mEffectType|| 
    			AMUI_EFFECT_SHAPELIGHTEFFECT == mEffectType|| 
    			AMUI_EFFECT_JAPAN_BACKLIGHT == mEffectType)) {
    		// No field checks are made; any of the six listed effect codes accepts this object.
    		MMaskRotateParam param = (MMaskRotateParam)p;
    		result = this.setProperty(AMUI_EFFECT_PROP_MASK_ROTATE, param);
    	} else if(p instanceof MCosmeticParam &&
    			AMUI_EFFECT_COSMETIC == mEffectType){
    		MCosmeticParam param = (MCosmeticParam)p;
    		
    		// Sent without checks.
    		result = this.setProperty(AMUI_EFFECT_PROP_COSMETIC, param);
    	}else if (p instanceof MCaricatureParam &&
    			AMUI_EFFECT_CARICATURE == mEffectType) {
    		MCaricatureParam param = (MCaricatureParam)p;
    		
    		// Only negative sizes are rejected here, so a zero width or height passes, unlike the
    		// effects above that require positive sizes.
    		if (param.mImageSize.mWidth < 0 || param.mImageSize.mHeight < 0){
    			logger = Logger.getLogger("MCaricatureParam param is error!");
    			logger.toString();
    			result = -1;
    		} else {
    			result = this.setProperty(AMUI_EFFECT_PROP_CARICATURE, param);
    		}
    	} else if (p instanceof MColorConParam &&
    			AMUI_EFFECT_COLORCON == mEffectType) {
    		MColorConParam param = (MColorConParam)p;
    		
    		// Each of R, G and B must be 0..255, and since && binds tighter than ||, a transfer
    		// type other than 0 or 1 is rejected on its own.
    		if(param.mR < 0 || param.mR > 255 || param.mG < 0 || param.mG > 255
    				|| param.mB < 0 || param.mB > 255 
    				|| param.mTransType!= 0 && param.mTransType != 1) {
    			logger = Logger.getLogger("MColorConParam param is error!");
    			logger.toString();
    			result = -1;
    		} else {
    			result = this.setProperty(AMUI_EFFECT_PROP_COLORCON, param);
    		}
    	} else if (p instanceof MChangeBlendParam &&
    			AMUI_EFFECT_CHANGEBLEND == mEffectType) {
    		MChangeBlendParam param = (MChangeBlendParam)p;
    		
    		// Only the brightness blend type is accepted.
    		if(param.mChangeBlendType != MEffectParam.AMUI_CHANGEBLEND_BRIGHTNESS) {
    			logger = Logger.getLogger("MChangeBlendParam param is error!");
    			logger.toString();
    			result = -1;
    		} else {
    			result = this.setProperty(AMUI_EFFECT_PROP_CHANGEBLEND, param);
    		}
    	} else if (p instanceof MDyLightingParam &&
    			AMUI_EFFECT_DYLIGHTING == mEffectType) {
    		MDyLightingParam param = (MDyLightingParam)p;
    		
    		// For each channel both ends must be in 0..255 with max >= min; equal ends pass, while
    		// maxR = 100 with minR = 120 returns -1.
    		if(param.mMaxR < 0 || param.mMaxR > 255 || param.mMinR < 0 || param.mMinR > 255 ||
    				param.mMaxR < param.mMinR || param.mMaxG < 0 || param.mMaxG > 255 ||
    				param.mMinG < 0 || param.mMinG > 255 || param.mMaxG < param.mMinG ||
    				param.mMaxB < 0 || param.mMaxB > 255 || param.mMinB < 0 || param.mMinB > 255 ||
    				param.mMaxB < param.mMinB) {
    			logger = Logger.getLogger("MDyLightingParam param is error!");
    			logger.toString();
    			result = -1;
    		} else {
    			result = this.setProperty(AMUI_EFFECT_PROP_DYLIGHTING, param);
    		}
    	}  else if (p instanceof MFineFoodParam &&
    			AMUI_EFFECT_FINEFOOD == mEffectType) {
    		MFineFoodParam param = (MFineFoodParam)p;
    		
    		// Accepts 0 to 100 inclusive.
    		if(param.mStrength < 0 || param.mStrength > 100) {
    			logger = Logger.getLogger("MFinefoodParam param is error!");
    			logger.toString();
    			result = -1;
    		} else {
    			result = this.setProperty(AMUI_EFFECT_PROP_FINEFOOD, param);
    		}
    	}
    	
    	// Holds the branch outcome, or the dark corner result when no branch matched the subclass
    	// and effect code.
    	return result;
    }
    

	
	/**
	 * ---------------------------------------------------
	 * native method ...
	 */
    private native int nativeCreateEffect(int context, int effect);
    /**
     * Handles and results are plain ints; nonzero results are treated as error codes by the Java
     * callers above.
     */
    private native int nativeDestroyEffect(int effect);
    private native int nativeBindObject(int effect, int obj);
    private native int nativeUnbindObject(int effect, int obj);
    /**
     * Protected so subclasses can reach properties beyond the ones this class wraps; the value
     * object's runtime type must match what the native layer expects for nKey.
     */
    protected native int nativeSetProperty(int effect, int nKey, Object value);
    protected native Object nativeGetProperty(int effect, int nKey);
    

    /**
     * Protected and starting at 0; every native call made after construction passes this value as
     * the effect handle.
     */
    protected int mNativeHandle = 0;
}
