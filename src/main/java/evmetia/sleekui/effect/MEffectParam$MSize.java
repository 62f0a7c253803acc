package evmetia.sleekui.effect;

/**
 * There is no no-argument constructor, so both dimensions must be given.
 */
public class MEffectParam$MSize
{
    public int mWidth;
    public int mHeight;
    /**
     * Arguments are width then height; the assignment order inside does not matter.
     */
    public MEffectParam$MSize(int width,int height)
    {
        mHeight = height;
        mWidth = width;
    }

}
