/*
 * Drives the photo flow for avatars and other pictures. showPhotoSourceDialog offers camera or
 * gallery, and handleSourceSelection starts the chosen activity with request code 2 or 3. The
 * caller later hands the image to cropImage, which starts a crop activity that writes into a
 * target file. getCameraOutputFile and getAppPhotoDir supply random .jpg targets, and
 * scanMediaFile makes a saved file visible to the media store. Results arrive in the calling
 * Activity's onActivityResult, so request codes must stay in step with it.
 */
package com.bravero.xigua.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.uiwidget.XGAlertDialog;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.util.UUID;

public class AvatarImageHelper {
	/**
	 * When true, cropImage hands off to the bundled CropImage activity instead of the system crop
	 * intent.
	 */
	private static boolean useInternalCrop = true;          //是否用CropImage来裁减图片

    /**
     * Tries DCIM/Camera, then DCIM/100ANDRO, then DCIM/100MEDIA, and names a random UUID .jpg
     * inside the first folder that exists. If none exists it falls back to getAppPhotoDir, and it
     * returns null when CommonUtils reports no SD card.
     */
    public static File getCameraOutputFile() {
        File output;
        if (!CommonUtils.isSdCardAvailable()) {
            output = null;
        } else {
            File cameraOutputPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (!cameraOutputPath.exists()) {
                cameraOutputPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "100ANDRO");
            }
            if (!cameraOutputPath.exists()) {
                cameraOutputPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "100MEDIA");
            }
            if (!cameraOutputPath.exists()) {
                cameraOutputPath = getAppPhotoDir();
            } else {
                cameraOutputPath = new File(cameraOutputPath, UUID.randomUUID() + ".jpg");
            }
            output = cameraOutputPath;
        }
        return output;
    }

    public static void pickImageFromGallery(Activity context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        context.startActivityForResult(intent, requestCode);
    }

    private static void captureImage(Activity context,int requestCode,File cameraOutputFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the picture into cameraOutputFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutputFile));
        intent.putExtra("orientation", 0);
        intent.putExtra("camerasensortype", 2);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * @param instance Activity context
     * @param dialog   DialogInterface dialog
     * @param which    which clicked of dialog
     */
    public static void handleSourceSelection(Activity instance, DialogInterface dialog, int which,File cameraOutputFile) {
        // Only toasts when storage is not mounted. Indexes 0 and 1 follow the item order in
        // showPhotoSourceDialog: 0 starts the camera with request code 2, 1 the gallery with 3,
        // and any other index just dismisses the dialog.
        String extStatus = Environment.getExternalStorageState();
        if (!extStatus.equals(Environment.MEDIA_MOUNTED)) {
            CommonUtils.showToast("SD卡不可用");
        } else {
            if (which == 0) {
                captureImage(instance, 2, cameraOutputFile);
            } else if (which == 1) {
                pickImageFromGallery(instance, 3);
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * 裁减头像
     *
     * @param imageUri       被裁减的图片的Uri
     * @param requestCode    startActivityForResult 的 requestCode
     * @param cameraOutputFile 裁减后图片被存放的路径
     */
    public static void cropImage(Activity context,Uri imageUri, int requestCode,File cameraOutputFile) {
        // requestCode both picks the crop shape and comes back in onActivityResult: 0 gives
        // 640x640, 4 gives a square sized from the image, and anything else gives 640x390.
        if (useInternalCrop) {
            cropWithCropImage(context, imageUri, requestCode, cameraOutputFile);
        } else {
            int _outputX;
            int _outputY;

            if (requestCode==0){
                _outputX=640;
                _outputY=640;
            }else{
                _outputX =640;
                _outputY = 390;
            }
            try {
                // For code 4 the side is the smaller of the two values loadImageSize writes into
                // wh, capped at 640, so 500 and 800 give 500x500 while 1200 and 900 give 640x640.
                if(requestCode==4){
                    int[] wh=new int[2];
                    ImageLoaderHelper.loadImageSize(imageUri,wh);
                    _outputY = Math.min(wh[0], wh[1]);//定义一个正好合适的正方形
                    if(_outputY>=640){
                        _outputY=640;
                    }
                    _outputX = _outputY;
                }

                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("crop", true);
                intent.putExtra("aspectX", _outputX);
                intent.putExtra("aspectY", _outputY);
                intent.putExtra("outputX", _outputX);
                intent.putExtra("outputY", _outputY);
                // With return-data false, the result is written to the output Uri instead of being
                // carried in the result Intent.
                intent.putExtra("return-data", false);
                intent.putExtra("output", Uri.fromFile(cameraOutputFile));
                context.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("EditAvatarUtils", "crop image has problems");
            }
        }
    }

    /**
     * 选择图片来源
     *
     * @param title 对话框标题
     * @param listener 点击事件监听
     */
    public static void showPhotoSourceDialog(Activity context,String title,DialogInterface.OnClickListener listener){
        // handleSourceSelection relies on this item order for its which index, so reordering the
        // array swaps camera and gallery.
        XGAlertDialog dialog=new XGAlertDialog(context,title);
        dialog.setItems(new String[]{"拍照上传","从本地相册读取"},listener);
        dialog.show();
    }

    /**
     * Broadcasts a scan request so the media store indexes the saved file; null or missing files
     * are skipped.
     */
    public static void scanMediaFile(File mediaFile){
        if(mediaFile==null || !mediaFile.exists()){
            return;
        }
        Uri uri=Uri.fromFile(mediaFile);
        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
        XGApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Returns a new random .jpg path inside the 喜瓜 folder at the root of external storage. The
     * folder is created when missing but the file is not, and the result is null when there is no
     * SD card.
     */
    public static File getAppPhotoDir(){
        File photoPath=null;
        if(!CommonUtils.isSdCardAvailable()){
            photoPath=null;
        }else {
            photoPath=new File(Environment.getExternalStorageDirectory(),"喜瓜");
            if(!photoPath.exists()){
                photoPath.mkdirs();
            }

            photoPath=new File(photoPath, UUID.randomUUID() + ".jpg");
        }

        return photoPath;
    }

    /**
     * Uses the same size rules as cropImage but launches the CropImage activity, passing the
     * source Uri and the output path as extras. cameraOutputFile must be non-null because its path
     * is read here.
     */
    public static void cropWithCropImage(Activity context,Uri imageUri, int requestCode,File cameraOutputFile){
        int _outputX;
        int _outputY;

        if (requestCode==0){
            _outputX=640;
            _outputY=640;
        }else{
            _outputX =640;
            _outputY = 390;
        }

        if(requestCode==4){
            int[] wh=new int[2];
            ImageLoaderHelper.loadImageSize(imageUri,wh);
            _outputY = Math.min(wh[0], wh[1]);//定义一个正好合适的正方形
            if(_outputY>=640){
                _outputY=640;
            }
            _outputX = _outputY;
        }

        Intent intent = new Intent(context, CropImage.class);
        intent.putExtra("image_source", imageUri);
        intent.putExtra("image-path", cameraOutputFile.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", _outputX);
        intent.putExtra("aspectY", _outputY);

        intent.putExtra("outputX", _outputX);
        intent.putExtra("outputY", _outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Skips null or missing files.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

}
