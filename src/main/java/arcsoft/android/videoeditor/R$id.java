package arcsoft.android.videoeditor;

/**
 * View ids for findViewById. An id finds a view only inside a hierarchy whose layout declared it.
 * A lookup from the wrong root, or before the layout is inflated, returns null.
 */
public final class R$id {
    /**
     * A separate id from VE_RelativeLayout_Edit_ToolPanel. The two are not aliases, so each finds
     * only the view declared with it.
     */
    public static final int RelativeLayout_Edit_ToolPanel=0x7f0a0398;
    public static final int VE_Cover_Select_Text=0x7f0a0374;
    public static final int VE_Cover_Select_Thumb=0x7f0a0377;
    public static final int VE_Cover_TitleBar_Back=0x7f0a036d;
    public static final int VE_Cover_TitleBar_Back_Icon=0x7f0a036e;
    public static final int VE_Cover_TitleBar_Back_Text=0x7f0a036f;
    public static final int VE_Cover_TitleBar_Next=0x7f0a0370;
    public static final int VE_Cover_TitleBar_Title=0x7f0a0371;
    public static final int VE_Dialog_ProgressBar=0x7f0a038d;
    public static final int VE_Dialog_Text=0x7f0a038e;
    public static final int VE_Edit_Audio_State_Layout=0x7f0a037f;
    public static final int VE_Edit_Audio_State_Text=0x7f0a0381;
    public static final int VE_Edit_Control_Layout=0x7f0a0380;
    public static final int VE_Edit_Gallery=0x7f0a0388;
    public static final int VE_Edit_Gallery_Item_Detail=0x7f0a0389;
    public static final int VE_Edit_Gallery_Item_Selected=0x7f0a038c;
    public static final int VE_Edit_Gallery_Item_Title=0x7f0a038b;
    public static final int VE_Edit_Gallery_Parent=0x7f0a0387;
    public static final int VE_Edit_Gallery_Thumbnail=0x7f0a038a;
    public static final int VE_Edit_MaskView=0x7f0a0386;
    public static final int VE_Edit_Surface=0x7f0a037e;
    public static final int VE_Edit_TitleBar_Back_Icon=0x7f0a037a;
    public static final int VE_Edit_Title_Layout=0x7f0a0379;
    public static final int VE_Edit_Title_Next=0x7f0a037c;
    public static final int VE_Edit_Title_Text=0x7f0a037b;
    /**
     * A separate id from VE_Edit_Surface, even though the names are close. Pick by exact name.
     */
    public static final int VE_Edit_surface_Layout=0x7f0a037d;
    public static final int VE_Editor_SurfaceView=0x7f0a0369;
    public static final int VE_Element_Current_Instruction=0x7f0a0385;
    public static final int VE_Element_Music_Iv=0x7f0a0383;
    public static final int VE_Element_None_Iv=0x7f0a0382;
    public static final int VE_Element_Source_Audio_Iv=0x7f0a0384;
    public static final int VE_LinearLayout_Cover_Little_Thumb=0x7f0a0375;
    public static final int VE_Music_Item_Divide=0x7f0a0393;
    public static final int VE_Music_Item_Download=0x7f0a0396;
    public static final int VE_Music_Item_Group=0x7f0a0395;
    public static final int VE_Music_Item_Layout=0x7f0a038f;
    public static final int VE_Music_Item_Name=0x7f0a0391;
    public static final int VE_Music_Item_Progress=0x7f0a0390;
    public static final int VE_Music_Item_Progress_Text=0x7f0a0397;
    public static final int VE_Music_Item_Select=0x7f0a0394;
    public static final int VE_Music_Item_Status=0x7f0a0392;
    public static final int VE_Player_Mask_View=0x7f0a03a0;
    public static final int VE_Player_Play_Button=0x7f0a03a1;
    public static final int VE_Player_Progress=0x7f0a03a2;
    public static final int VE_Player_Separator=0x7f0a03a3;
    public static final int VE_Player_Surface=0x7f0a039f;
    public static final int VE_RelativeLayout_Cover_PreviewImage=0x7f0a0372;
    public static final int VE_RelativeLayout_Cover_Select=0x7f0a0373;
    public static final int VE_RelativeLayout_Cover_Select_Thumb=0x7f0a0376;
    public static final int VE_RelativeLayout_Cover_Title=0x7f0a036c;
    public static final int VE_RelativeLayout_Cover_ToolPanel=0x7f0a036b;
    public static final int VE_RelativeLayout_Edit_ToolPanel=0x7f0a0378;
    public static final int VE_RelativeLayout_Panel_Base=0x7f0a036a;
    public static final int VE_Trim_Back_Button=0x7f0a03a8;
    public static final int VE_Trim_Bottom_Layout=0x7f0a03ad;
    public static final int VE_Trim_Gallery=0x7f0a03b1;
    public static final int VE_Trim_GalleryItem_Image=0x7f0a03a5;
    public static final int VE_Trim_GalleryItem_Layout=0x7f0a03a4;
    public static final int VE_Trim_Gallery_Layout=0x7f0a03b0;
    public static final int VE_Trim_Left_Button=0x7f0a03b4;
    public static final int VE_Trim_Left_Mask=0x7f0a03b2;
    public static final int VE_Trim_Next_Button=0x7f0a03a9;
    public static final int VE_Trim_Player_Layout=0x7f0a03ab;
    public static final int VE_Trim_Player_View=0x7f0a03ac;
    public static final int VE_Trim_Progress=0x7f0a03b6;
    public static final int VE_Trim_Right_Button=0x7f0a03b5;
    public static final int VE_Trim_Right_Mask=0x7f0a03b3;
    public static final int VE_Trim_Time_Layout=0x7f0a03ae;
    public static final int VE_Trim_Time_Text=0x7f0a03af;
    public static final int VE_Trim_Title_Layout=0x7f0a03a7;
    public static final int VE_Trim_Title_Text=0x7f0a03aa;
    public static final int VE_Trim_ToolPanel=0x7f0a03a6;
    /**
     * Lower-case names are ids in the same table as the entries above. Case is part of the name,
     * so a lookup by name must match it exactly.
     */
    public static final int ve_edit_music_list_view=0x7f0a039d;
    public static final int ve_edit_music_mask_view=0x7f0a039e;
    public static final int ve_edit_music_title_back=0x7f0a039a;
    public static final int ve_edit_music_title_layout=0x7f0a0399;
    public static final int ve_edit_music_title_next=0x7f0a039c;
    public static final int ve_edit_music_title_text=0x7f0a039b;
}
