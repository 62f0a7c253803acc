package arcsoft.android.videoeditor;

/**
 * The video editor's resource names and their fixed numbers (pinned in res/values/public_videoeditor.xml).
 * The editor itself finds its resources by name (UtilFunc.getResId).
 */
public final class R {
    /**
     * Animation resource ids. Each value must equal the id of the same name in the packaged resource
     * table.
     */
    public static final class anim {
        public static final int ve_push_bottom_in=0x7f04004a;
        public static final int ve_push_bottom_out=0x7f04004b;
        public static final int ve_push_left_in=0x7f04004c;
        public static final int ve_push_left_out=0x7f04004d;
        public static final int ve_push_right_in=0x7f04004e;
        public static final int ve_push_right_out=0x7f04004f;
        public static final int ve_stay=0x7f040050;
        public static final int ve_trim_progress_hide=0x7f040051;
        public static final int ve_trim_progress_show=0x7f040052;
    }

    /**
     * Color resource ids. These are compile-time constants, so code that reads them holds its own copy
     * of each value. Changing one here without rebuilding that code leaves it on the old id.
     */
    public static final class color {
        public static final int black=0x7f070006;
        public static final int green=0x7f070009;
        public static final int grey=0x7f070007;
        public static final int recording_color=0x7f07000c;
        public static final int red=0x7f070008;
        public static final int transparent=0x7f070004;
        public static final int transparent_black=0x7f07000b;
        public static final int white=0x7f070005;
        public static final int ve_color_edit_back_next=0x7f0700e8;
        public static final int ve_color_edit_tab=0x7f0700e9;
        public static final int ve_cover_thumb_edge_color=0x7f07001a;
        /**
         * A drawable with this same name has a different id. Choose the class that matches the lookup.
         */
        public static final int ve_cover_thumb_mask_color=0x7f070019;
        public static final int ve_edit_audio_state_toast_bg_color=0x7f070020;
        public static final int ve_edit_audio_state_toast_color=0x7f070021;
        public static final int ve_edit_control_bar_bg_color=0x7f070022;
        public static final int ve_edit_gallery_bg_color=0x7f07000f;
        public static final int ve_edit_gallery_item_download_bg=0x7f070012;
        public static final int ve_edit_gallery_item_none=0x7f070011;
        public static final int ve_edit_gallery_item_progress_color=0x7f070013;
        public static final int ve_edit_tab_bg_color=0x7f070010;
        public static final int ve_edit_tab_pressed_color=0x7f07000e;
        public static final int ve_edit_title_pressed_color=0x7f07000d;
        public static final int ve_music_item_bg_color=0x7f070015;
        public static final int ve_music_item_divide_color=0x7f070014;
        public static final int ve_music_item_group_color=0x7f070017;
        public static final int ve_music_item_pressed_color=0x7f070016;
        public static final int ve_music_item_title_bg_color=0x7f070018;
        public static final int ve_title_next_normal_text_color=0x7f07001e;
        public static final int ve_title_next_press_text_color=0x7f07001f;
        public static final int ve_title_press_text_color=0x7f07001d;
        public static final int ve_trim_next_button_color=0x7f07001c;
        public static final int ve_trim_toolpanel_bg_color=0x7f07001b;
        public static final int yellow=0x7f07000a;
    }

    /**
     * Dimension resource ids. Every value shares the upper bytes 0x7f0b, which mark the app package
     * and the dimension type. Only the low entry index differs, and it must be unique within this
     * class. The ids are not in name order, so a new entry's value comes from the resource table, not
     * from where it sits here.
     */
    public static final class dimen {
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

    /**
     * Drawable resource ids, for Resources.getDrawable or ImageView.setImageResource. The value is a
     * key into the resource table, not image data. Like the other classes, these constants are inlined
     * into the code that uses them, so changing a value needs a rebuild of that code.
     */
    public static final class drawable {
        public static final int arccam_current_instruction=0x7f020042;
        public static final int edit_default_clip=0x7f020191;
        public static final int element_download=0x7f020194;
        public static final int music_download_normal=0x7f02027f;
        public static final int music_download_push=0x7f020280;
        public static final int music_selected_normal=0x7f020281;
        public static final int music_selected_push=0x7f020282;
        public static final int music_status_hot=0x7f020283;
        public static final int music_status_new=0x7f020284;
        public static final int progress_divide_line=0x7f0202a3;
        public static final int ve_back_icon=0x7f020341;
        public static final int ve_back_normal=0x7f020342;
        public static final int ve_back_push=0x7f020343;
        public static final int ve_black=0x7f020386;
        public static final int ve_btn_edit_tab=0x7f020344;
        public static final int ve_color_edit_back_next=0x7f020345;
        public static final int ve_color_spectrum=0x7f020346;
        public static final int ve_color_title_next=0x7f020347;
        /**
         * Shares its name with a color resource but not its id. Taking the constant from the wrong
         * class looks up a different resource type.
         */
        public static final int ve_cover_thumb_mask_color=0x7f020387;
        public static final int ve_drawing_cancel=0x7f020348;
        public static final int ve_drawing_pen=0x7f020349;
        public static final int ve_drawing_seek_left=0x7f02034a;
        public static final int ve_drawing_seek_mid=0x7f02034b;
        public static final int ve_drawing_seek_right=0x7f02034c;
        public static final int ve_edit_filter_icon_normal=0x7f02034d;
        public static final int ve_edit_filter_icon_push=0x7f02034e;
        public static final int ve_edit_gallery_default_bm=0x7f02034f;
        public static final int ve_edit_music_icon_normal=0x7f020350;
        public static final int ve_edit_music_icon_push=0x7f020351;
        public static final int ve_edit_source_audio_close_normal=0x7f020352;
        public static final int ve_edit_source_audio_close_push=0x7f020353;
        public static final int ve_edit_source_audio_open_normal=0x7f020354;
        public static final int ve_edit_source_audio_open_push=0x7f020355;
        /**
         * Same as above: the color of this name has its own id.
         */
        public static final int ve_edit_tab_bg_color=0x7f020385;
        public static final int ve_filter_icon=0x7f020356;
        public static final int ve_ic_launcher=0x7f020357;
        public static final int ve_loading_bg=0x7f020358;
        public static final int ve_music_bg=0x7f020359;
        public static final int ve_music_download=0x7f02035a;
        public static final int ve_music_icon=0x7f02035b;
        public static final int ve_music_item_bg=0x7f02035c;
        public static final int ve_music_item_progress=0x7f02035d;
        public static final int ve_music_item_progressbar=0x7f02035e;
        public static final int ve_music_item_title_bg=0x7f02035f;
        public static final int ve_pen_button=0x7f020360;
        public static final int ve_pen_button_n=0x7f020361;
        public static final int ve_pen_button_p=0x7f020362;
        public static final int ve_pen_stroke_bar=0x7f020363;
        public static final int ve_play_button=0x7f020364;
        public static final int ve_play_button_n=0x7f020365;
        public static final int ve_play_button_p=0x7f020366;
        public static final int ve_source_audio_close_icon=0x7f020367;
        public static final int ve_source_audio_open_icon=0x7f020368;
        public static final int ve_trim_auto=0x7f020369;
        public static final int ve_trim_camera=0x7f02036a;
        public static final int ve_trim_left=0x7f02036b;
        public static final int ve_trim_progress=0x7f02036c;
        public static final int ve_trim_right=0x7f02036d;
    }

    /**
     * View ids for findViewById. An id finds a view only inside a hierarchy whose layout declared it.
     * A lookup from the wrong root, or before the layout is inflated, returns null.
     */
    public static final class id {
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

    /**
     * Layout resource ids for LayoutInflater.inflate or setContentView. The value names a whole layout
     * file, not a view in it. Passing one to findViewById finds nothing.
     */
    public static final class layout {
        public static final int ve_activity_editor=0x7f0300ea;
        public static final int ve_cover_toolpanel=0x7f0300eb;
        public static final int ve_edit_toolpanel=0x7f0300ec;
        public static final int ve_edit_toolpanel_element_item=0x7f0300ed;
        public static final int ve_loading=0x7f0300ee;
        public static final int ve_music_item=0x7f0300ef;
        public static final int ve_music_item_no_music=0x7f0300f0;
        public static final int ve_music_item_title=0x7f0300f1;
        public static final int ve_music_view=0x7f0300f2;
        public static final int ve_player_view=0x7f0300f3;
        public static final int ve_trim_gallery_item=0x7f0300f4;
        public static final int ve_trim_toolpanel=0x7f0300f5;
    }

    /**
     * String resource ids. Read the text with getString or getText, which choose the translation for
     * the current locale. Joining the int itself into a message gives digits, not text.
     */
    public static final class string {
        /**
         * Like every entry here, this is only an id. The text it names lives in the string resources
         * and may differ per locale.
         */
        public static final int VE_IDS_APP_LOCALIZATION_ID_DECIMAL=0x7f08003e;
        public static final int VE_IDS_APP_NAME=0x7f08003d;
        public static final int VE_IDS_CMD_CANCEL=0x7f080040;
        public static final int VE_IDS_CMD_NO=0x7f080042;
        public static final int VE_IDS_CMD_OK=0x7f08003f;
        public static final int VE_IDS_CMD_YES=0x7f080041;
        public static final int VE_IDS_COVER_THUMB_SELECT=0x7f08006a;
        public static final int VE_IDS_COVER_TITLE_BACK=0x7f080068;
        public static final int VE_IDS_COVER_TITLE_NEXT=0x7f080069;
        public static final int VE_IDS_COVER_TITLE_SELECT=0x7f080067;
        public static final int VE_IDS_DRAWING_HAND=0x7f080077;
        public static final int VE_IDS_DRAWING_NO=0x7f080078;
        public static final int VE_IDS_DRAWING_NONE=0x7f080076;
        public static final int VE_IDS_EDIT_TAB_DRAWING=0x7f08005f;
        public static final int VE_IDS_EDIT_TAB_FILTER=0x7f08005e;
        public static final int VE_IDS_EDIT_TAB_FILTER_NONE=0x7f080060;
        public static final int VE_IDS_EDIT_TAB_THEME=0x7f08005d;
        public static final int VE_IDS_EDIT_TITLE_BACK=0x7f080058;
        public static final int VE_IDS_EDIT_TITLE_EDIT=0x7f080057;
        public static final int VE_IDS_EDIT_TITLE_MUSIC=0x7f08005c;
        public static final int VE_IDS_EDIT_TITLE_MUSIC_BACK=0x7f08005a;
        public static final int VE_IDS_EDIT_TITLE_MUSIC_NEXT=0x7f08005b;
        public static final int VE_IDS_EDIT_TITLE_NEXT=0x7f080059;
        public static final int VE_IDS_EDIT_TITLE_TRIM=0x7f080056;
        public static final int VE_IDS_FILTER_COLOR_ENHANCEMENT=0x7f08007a;
        public static final int VE_IDS_FILTER_COLOR_OVERLAY=0x7f08007b;
        public static final int VE_IDS_FILTER_FISH_EYE=0x7f080080;
        public static final int VE_IDS_FILTER_FLAIRE=0x7f08007c;
        public static final int VE_IDS_FILTER_GOLDEN=0x7f080081;
        public static final int VE_IDS_FILTER_ICE=0x7f08007e;
        public static final int VE_IDS_FILTER_KALEIDEA=0x7f080082;
        public static final int VE_IDS_FILTER_LOMO=0x7f080083;
        public static final int VE_IDS_FILTER_NONE=0x7f080079;
        public static final int VE_IDS_FILTER_SEPIA=0x7f08007f;
        public static final int VE_IDS_FILTER_STREET_LIGHT=0x7f08007d;
        public static final int VE_IDS_FILTER_WEDDING_WARM=0x7f080084;
        public static final int VE_IDS_LOADING=0x7f080085;
        public static final int VE_IDS_MSG_CANCEL_DRAWING=0x7f080050;
        public static final int VE_IDS_MSG_CANCEL_EDIT=0x7f08004f;
        public static final int VE_IDS_MSG_EDITFILE_UNAVAILABLE=0x7f080046;
        public static final int VE_IDS_MSG_FILE_SIZE_EXCEEDED=0x7f08004a;
        /**
         * A separate message from VE_IDS_MSG_INVALID_OR_UNSUPPORTED_FILE. Each id shows only its own
         * text.
         */
        public static final int VE_IDS_MSG_INVALID_FILE=0x7f08004d;
        public static final int VE_IDS_MSG_INVALID_OR_UNSUPPORTED_FILE=0x7f08004c;
        public static final int VE_IDS_MSG_INVALID_VIDEO_DURATION=0x7f08004e;
        public static final int VE_IDS_MSG_LOAD_RESOURCE_FAIL=0x7f080048;
        public static final int VE_IDS_MSG_LOW_BATTERY=0x7f080044;
        public static final int VE_IDS_MSG_LOW_MEMORY=0x7f080043;
        public static final int VE_IDS_MSG_NOT_COMPATIBILITY=0x7f080055;
        public static final int VE_IDS_MSG_SDCARD_UNAVAILABLE=0x7f080045;
        public static final int VE_IDS_MSG_SOURCE_AUDIO_CLOSE=0x7f080052;
        public static final int VE_IDS_MSG_SOURCE_AUDIO_OPEN=0x7f080051;
        public static final int VE_IDS_MSG_STORAGE_LOW=0x7f080049;
        public static final int VE_IDS_MSG_UNEXPECTED_APP_EXCEPTION=0x7f080047;
        public static final int VE_IDS_MSG_UNKNOWN_IO_ERROR=0x7f08004b;
        /**
         * A different id from VE_IDS_WIFI_DISCONNECTED_EXCEPTION. Showing one never shows the other's
         * text.
         */
        public static final int VE_IDS_MSG_WIFI_EXCEPTION=0x7f080053;
        public static final int VE_IDS_MUSIC_ALL=0x7f080063;
        public static final int VE_IDS_MUSIC_NONE=0x7f080061;
        public static final int VE_IDS_MUSIC_RECOMMEND=0x7f080062;
        public static final int VE_IDS_TARGET_FOLDER=0x7f080086;
        public static final int VE_IDS_THEME_CAMERA=0x7f080075;
        public static final int VE_IDS_THEME_CHALKBOARD=0x7f08006c;
        public static final int VE_IDS_THEME_COLOROVERLAY=0x7f08006d;
        public static final int VE_IDS_THEME_DIAMOND=0x7f08006e;
        public static final int VE_IDS_THEME_GLITCH=0x7f08006f;
        public static final int VE_IDS_THEME_HANDWRITTEN=0x7f080071;
        public static final int VE_IDS_THEME_MINT=0x7f080070;
        public static final int VE_IDS_THEME_NONE=0x7f08006b;
        public static final int VE_IDS_THEME_SHAPE=0x7f080074;
        public static final int VE_IDS_THEME_SPLASH=0x7f080072;
        public static final int VE_IDS_THEME_SQUARE=0x7f080073;
        public static final int VE_IDS_TRIM_TITLE_AUTO=0x7f080066;
        public static final int VE_IDS_TRIM_TITLE_CANCEL=0x7f080064;
        public static final int VE_IDS_TRIM_TITLE_NEXT=0x7f080065;
        public static final int VE_IDS_WIFI_DISCONNECTED_EXCEPTION=0x7f080054;
    }

    /**
     * Style ids. setTheme with one must run before any view is inflated.
     */
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090003;
    }
}
