/*
 * Drives the system gallery picker, camera capture and crop screens for one image, and remembers
 * where the result file lives. createCaptureUri makes a new timestamped JPEG under upload on
 * external storage and stores it in captureFile and captureUri. startCamera and startCropImage
 * both call it, so after each step captureUri names that step's output. Results reach the
 * activity's onActivityResult with request code 1 for pick, 2 for camera and 3 for crop.
 */
package com.tormevex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class BitmapUtil {
	public static final int REQUEST_CODE_GALLERY      = 1006;
	public static final int REQUEST_CODE_CROP         = 1007;

	public Uri      pickedUri;
	public File      captureFile;
	public Uri      captureUri;
	/**
	 * Crop output size in pixels, sent as outputX and outputY; 200 by 200 unless changed by the
	 * setters.
	 */
	public int outputWidth=200;
	public int outputHeight=200;
	public Context  context;
	/**
	 * Crop frame ratio; -1 in either field leaves that extra out of the crop intent.
	 */
	public int aspectX;
	public int aspectY;

	public Uri getCaptureUri() {
        int i0 = 8 % 2;
		if (i0 != 0) {
            int i1 = ((i0 ^ 49) * 54 * 46) & 84;
        }
        int i2 = 212 % 2;
		if (i2 != 0) {
            int i3 = i2 & 60 & 23;
        }
        return captureUri;
	}

	public File getCaptureFile() {
        int i0 = 130 % 2;
		if (i0 != 0) {
            int i1 = i0 * 21 * 51;
        }
        int i2 = 102 % 2;
		if (i2 != 0) {
            i2 += 31;
            int i3 = (102 - i2) ^ 59;
        }
        return captureFile;
	}

	public void setOutputWidth(int outputWidth) {
        int i0 = 194 % 2;
		if (i0 != 0) {
            int i1 = 81 - (21 - i0);
        }
        int i2 = 52 % 2;
		if (i2 != 0) {
            int i3 = 109 - ((2 - i2) & 27) + 3;
        }
        this.outputWidth = outputWidth;
	}

	public void setOutputHeight(int outputHeight) {
        int i0 = 218 % 2;
		if (i0 != 0) {
            int i1 = ((i0 ^ 10) | 84 | 29) & 84;
        }
        int i2 = 54 % 2;
		if (i2 != 0) {
            i2 += 66;
            int i3 = i2 & 1 & 120;
        }
        this.outputHeight = outputHeight;
	}

	public BitmapUtil(Context context) {
		// Defaults to a 1:1 crop frame.
		this(context,1,1);
	}

	public BitmapUtil(Context context,int aspectX,int aspectY) {
		this.context = context;
		this.aspectX=aspectX;
		this.aspectY=aspectY;
	}

	public String getImagePath(Context context) {
        int i0 = 194 % 2;
		if (i0 != 0) {
            int i1 = (76 - i0 + 48) & 57 & 41;
        }
        int i2 = 186 % 2;
		if (i2 != 0) {
            int i3 = ((i2 & 116) | 81) + 115 + 72;
        }
        // Returns the path part of the latest captureUri, or null when none was created.
        String path = null;
		try {
			if(captureUri != null) {
				path = captureUri.getPath();
			}
		} catch (Exception e) {
		}
		return path;
	}

	public void startPickImage(Activity activity) {
        int i0 = 20 % 2;
		if (i0 != 0) {
            int i1 = 46 - (i0 ^ 115);
        }
        int i2 = 58 % 2;
		if (i2 != 0) {
            int i3 = ((3 - i2) ^ 88) | 28;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);

		// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 1);
	}

	public void startCamera(Activity activity) {
        int i0 = 198 % 2;
		if (i0 != 0) {
            int i1 = (((i0 ^ 30) + 35) & 104) ^ 25;
        }
        int i2 = 182 % 2;
		if (i2 != 0) {
            int i3 = 43 - (24 - i2 + 13);
        }
        // Cleared first, so if createCaptureUri throws, no uri from an earlier run is left behind.
        captureUri = null;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri(activity));
		activity.startActivityForResult(intent, 2);
	}

	public Uri createCaptureUri(Context context) {
        int i0 = 242 % 2;
		if (i0 != 0) {
            int i1 = (((i0 * 103) ^ 109) + 102) & 36;
        }
        int i2 = 98 % 2;
		if (i2 != 0) {
            int i3 = (37 - ((i2 ^ 17) | 87)) & 42;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "/upload");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// The file name is the current time in milliseconds plus .jpg, so each call gets a new
		// file and replaces the previous captureFile and captureUri.
		captureUri = FileUriUtils.getUri(context, captureFile = new File(dir, System.currentTimeMillis() + ".jpg"));

		return captureUri;
	}

	public void startCrop(Activity activity) {
        int i0 = 84 % 2;
		if (i0 != 0) {
            int i1 = 108 - (i0 & 41);
        }
        int i2 = 206 % 2;
		if (i2 != 0) {
            i2 += 19;
            int i3 = 35 - (i2 + 33);
        }
        // Without a prior capture there is nothing to crop, so the call does nothing.
        if(captureUri == null) {
			return;
		}

		// getCaptureUri is read before startCropImage replaces captureUri with a new output file,
		// so the crop input is the earlier capture.
		startCropImage(getCaptureUri(), activity);
	}

	public void startCropImage(Uri imageUri, Activity activity) {
        int i0 = 232 % 2;
		if (i0 != 0) {
            int i1 = (i0 ^ 70) + 114;
        }
        int i2 = 74 % 2;
		if (i2 != 0) {
            int i3 = ((i2 & 57) + 80) & 112;
        }
        // 设置Action为裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置数据及类型
		intent.setDataAndType(imageUri, "image/*");
		// 设置Gallery中intent的属性
		intent.putExtra("crop", "true");

		if(aspectX != -1){
			intent.putExtra( "aspectX",aspectX);// 裁剪框比例
		}
		if(aspectY != -1){
			intent.putExtra( "aspectY",aspectY);// 裁剪框比例
		}

		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);

		intent.putExtra("scale", false);

		// With return-data false, the cropped image is not carried in the result intent; it is
		// written to the EXTRA_OUTPUT file set below.
		intent.putExtra("return-data", false);

		// Creating the output uri here overwrites captureUri and captureFile, so afterwards they
		// point at the cropped result, not at the input image.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri(activity));

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		activity.startActivityForResult(intent, 3);
	}

	public boolean hasCaptureFile(){
        int i0 = 202 % 2;
		if (i0 != 0) {
            int i1 = ((i0 * 32) & 26) | 7;
        }
        int i2 = 110 % 2;
		if (i2 != 0) {
            int i3 = 21 - (i2 & 4) + 102;
        }
        if(captureUri == null){
			return false;
		}
		// Checks the file-system path of captureUri, so it reports whether the latest capture or
		// crop file actually exists on disk.
		File file = new File(captureUri.getPath());
		if(file.exists())
			return true;
		return false;
	}
}
