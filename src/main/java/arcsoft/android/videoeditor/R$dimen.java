package arcsoft.android.videoeditor;

/**
 * Dimension resource ids. Every value shares the upper bytes 0x7f0b, which mark the app package
 * and the dimension type. Only the low entry index differs, and it must be unique within this
 * class. The ids are not in name order, so a new entry's value comes from the resource table, not
 * from where it sits here.
 */
public final class R$dimen {
    /**
     * The int is an id, not a length. Read the size with Resources.getDimension or
     * getDimensionPixelSize, which apply the device density. Using the raw value as pixels gives a
     * huge, meaningless size.
     */
    public static final int VE_AUDIO_OPENOFF_SATTE_TOAST_HEIGHT=0x7f0b0061;
    /**
     * Names here must match the resource declaration exactly, spelling included. Renaming a
     * constant alone leaves every Java reference to the old name failing to compile.
     */
    public static final int VE_AUDIO_OPENOFF_SATTE_TOAST_MARGIN_TOP=0x7f0b0060;
    public static final int VE_AUDIO_TOAST_TEXT_SIZE=0x7f0b0062;
    /**
     * Width and height are separate ids. Reading one never gives the other, even when both
     * describe the same base resolution.
     */
    public static final int VE_Base_Resolution_Height=0x7f0b0012;
    public static final int VE_Base_Resolution_Width=0x7f0b0011;
    public static final int VE_Cover_Select_Little_Thumb_Height=0x7f0b0024;
    public static final int VE_Cover_Select_Little_Thumb_Width=0x7f0b0023;
    public static final int VE_Cover_Select_Text_Size=0x7f0b001e;
    public static final int VE_Cover_Select_Thumb_Edge_Color_Width=0x7f0b0021;
    public static final int VE_Cover_Select_Thumb_Edge_Inner_Color_Width=0x7f0b0022;
    public static final int VE_Cover_Select_Thumb_Height=0x7f0b0020;
    public static final int VE_Cover_Select_Thumb_Width=0x7f0b001f;
    public static final int VE_DIALOG_HEIGHT=0x7f0b0064;
    public static final int VE_DIALOG_PROGRESSBAR_HEIGHT=0x7f0b0065;
    public static final int VE_DIALOG_PROGRESSBAR_PADDING_LEFT=0x7f0b0067;
    public static final int VE_DIALOG_PROGRESSBAR_PADDING_TOP=0x7f0b0068;
    public static final int VE_DIALOG_PROGRESSBAR_WIDTH=0x7f0b0066;
    public static final int VE_DIALOG_TEXT_HEIGHT=0x7f0b0069;
    public static final int VE_DIALOG_TEXT_SIZE=0x7f0b006b;
    public static final int VE_DIALOG_TEXT_WIDTH=0x7f0b006a;
    public static final int VE_DIALOG_WIDTH=0x7f0b0063;
    public static final int VE_DOWNLOAD_PROGRESSBAR_WIDTH=0x7f0b005f;
    public static final int VE_Edit_Current_Instruction_Height=0x7f0b003f;
    public static final int VE_Edit_Current_Instruction_Width=0x7f0b003e;
    public static final int VE_Edit_Filter_Type_Text_Size=0x7f0b002a;
    public static final int VE_Edit_Gallery_Height=0x7f0b002c;
    public static final int VE_Edit_Gallery_Item_Control_Layout_Height=0x7f0b0037;
    public static final int VE_Edit_Gallery_Item_Layout_Height=0x7f0b0032;
    public static final int VE_Edit_Gallery_Item_Progress_Height=0x7f0b003d;
    public static final int VE_Edit_Gallery_Item_Progress_Width=0x7f0b003c;
    public static final int VE_Edit_Gallery_Item_Selected_Height=0x7f0b003a;
    public static final int VE_Edit_Gallery_Item_Selected_Layout_Height=0x7f0b0039;
    public static final int VE_Edit_Gallery_Item_Selected_Width=0x7f0b0038;
    public static final int VE_Edit_Gallery_Item_Status_Margin=0x7f0b003b;
    public static final int VE_Edit_Gallery_Item_Text_Height=0x7f0b0034;
    public static final int VE_Edit_Gallery_Item_Text_Margin_Top=0x7f0b0035;
    public static final int VE_Edit_Gallery_Item_Text_Size=0x7f0b0036;
    public static final int VE_Edit_Gallery_Item_Thumbnail_Height=0x7f0b0030;
    public static final int VE_Edit_Gallery_Item_Thumbnail_Margin_Top=0x7f0b0033;
    public static final int VE_Edit_Gallery_Item_Thumbnail_Radius=0x7f0b0031;
    public static final int VE_Edit_Gallery_Item_Thumbnail_Width=0x7f0b002f;
    public static final int VE_Edit_Gallery_Margin_Left=0x7f0b002e;
    public static final int VE_Edit_Gallery_Spacing=0x7f0b002d;
    public static final int VE_Edit_Music_Item_Layout_Margin_Right=0x7f0b0047;
    public static final int VE_Edit_Music_Item_Layout_Space=0x7f0b0048;
    public static final int VE_Edit_Music_Item_Margin_Left_Right=0x7f0b0046;
    public static final int VE_Edit_Music_Item_Normal_Height=0x7f0b0041;
    public static final int VE_Edit_Music_Item_Normal_Text_Size=0x7f0b0045;
    public static final int VE_Edit_Music_Item_Title_Height=0x7f0b0042;
    public static final int VE_Edit_Music_Item_Title_Text_Size=0x7f0b0044;
    public static final int VE_Edit_Music_Sub_Title_Text_Size=0x7f0b004a;
    public static final int VE_Edit_Music_Title_Text_Size=0x7f0b0049;
    public static final int VE_Edit_No_Music_Item_Height=0x7f0b0040;
    public static final int VE_Edit_No_Music_Item_Text_Size=0x7f0b0043;
    public static final int VE_Edit_Type_BG_Height=0x7f0b0028;
    public static final int VE_Edit_Type_Height=0x7f0b0027;
    public static final int VE_Edit_Type_Icon_Width_Height=0x7f0b002b;
    public static final int VE_Edit_Type_Text_Size=0x7f0b0029;
    public static final int VE_Player_Progress_Height=0x7f0b0025;
    public static final int VE_Player_Progress_Seperator_Width=0x7f0b0026;
    public static final int VE_TitleBar_Back_Margin=0x7f0b0015;
    public static final int VE_TitleBar_Back_Margin_Left=0x7f0b0018;
    public static final int VE_TitleBar_Height=0x7f0b0013;
    public static final int VE_TitleBar_Icon_Height=0x7f0b001d;
    public static final int VE_TitleBar_Icon_Width=0x7f0b001c;
    public static final int VE_TitleBar_Margin=0x7f0b0016;
    public static final int VE_TitleBar_Next_Text_Size=0x7f0b001b;
    public static final int VE_TitleBar_Text_Height=0x7f0b0014;
    public static final int VE_TitleBar_Text_Margin_Left=0x7f0b0017;
    public static final int VE_TitleBar_Text_Margin_Right=0x7f0b0019;
    public static final int VE_TitleBar_Text_Size=0x7f0b001a;
    public static final int VE_Trim_Gallery_Item_Height=0x7f0b0058;
    public static final int VE_Trim_Gallery_Item_Width=0x7f0b0059;
    public static final int VE_Trim_LR_Margin_Top=0x7f0b005e;
    public static final int VE_Trim_LR_Mask_Height=0x7f0b005b;
    public static final int VE_Trim_LR_Mask_Width=0x7f0b005a;
    public static final int VE_Trim_Progress_Height=0x7f0b005d;
    public static final int VE_Trim_Progress_Width=0x7f0b005c;
    public static final int VE_Trim_Time_Layout_Height=0x7f0b0057;
    public static final int VE_Trim_Time_Text_Height=0x7f0b0056;
    public static final int VE_Trim_Time_Text_Size=0x7f0b0054;
    public static final int VE_Trim_Time_Text_Width=0x7f0b0055;
    public static final int VE_Trim_Title_Camera_Padding_Left=0x7f0b0053;
    public static final int VE_Trim_Title_Center_Text_Size=0x7f0b004f;
    public static final int VE_Trim_Title_Height=0x7f0b004b;
    public static final int VE_Trim_Title_Icon_Margin_Left=0x7f0b004d;
    public static final int VE_Trim_Title_Icon_Margin_Right=0x7f0b004e;
    public static final int VE_Trim_Title_Icon_Width=0x7f0b004c;
    public static final int VE_Trim_Title_Right_Text_Size=0x7f0b0050;
    public static final int VE_Trim_Title_Text_Padding_Left=0x7f0b0052;
    public static final int VE_Trim_Title_Text_Padding_Right=0x7f0b0051;
}
