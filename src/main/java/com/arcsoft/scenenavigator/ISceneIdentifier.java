package com.arcsoft.scenenavigator;

/** Public interface for Scene Identifier helper. */
public interface ISceneIdentifier {
    /** Gets a unique identifier on given the "position" index. */
    public BaseIdentifier getIdentifier(int position);

    /** Determines if two identifiers are the same. */
    public boolean isIdentifierEqual(BaseIdentifier identifier1, BaseIdentifier identifier2);
    
    /** Determines if the item of the identifier needs its bitmap decoded. */
    public boolean isIdentifierNeedsDecoding(BaseIdentifier identifier);
}
