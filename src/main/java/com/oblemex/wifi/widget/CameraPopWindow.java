package com.oblemex.wifi.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.oblemex.wifi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bottom popup to take a photo or pick one from the gallery. Both go through the system's own
 * screens; the host passes every activity result to onActivityResult, and the picture arrives as a
 * file in the app's cache through OnBitmapListener (null when the user backed out).
 */
public class CameraPopWindow extends PopupWindow implements View.OnClickListener {

	// Own request codes, below 0xFFFF so that support fragments may use them, and apart from the
	// hosts' small codes (login, map, photo picker), which are ignored here.
	private static final int CAMERA = 0x101;
	private static final int ALBUM = 0x102;
	// Side of the square picture made when cropping, in pixels.
	private static final int CROP_SIZE = 480;

	private Activity mActivity;
	private Fragment mFragment;
	private OnBitmapListener mListener;
	private boolean crop;
	private File mCameraFile;

	public CameraPopWindow(Activity activity, OnBitmapListener listener) {
		super(activity);
		mActivity = activity;
		mListener = listener;
		init();
	}

	/**
	 * The system screens are started from the fragment, so their results come back to it.
	 */
	public CameraPopWindow(Fragment fragment, OnBitmapListener listener) {
		super(fragment.getActivity());
		mActivity = fragment.getActivity();
		mFragment = fragment;
		mListener = listener;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_camera, null);
		view.findViewById(R.id.tv_camera).setOnClickListener(this);
		view.findViewById(R.id.tv_album).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * With crop on, the picture is cut to its centre square (for avatars).
	 */
	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_camera:
			mCameraFile = newFile("IMG_");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
			start(camera, CAMERA);
			break;
		case R.id.tv_album:
			start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}

	private void start(Intent intent, int requestCode) {
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		} else {
			mActivity.startActivityForResult(intent, requestCode);
		}
	}

	private File newFile(String prefix) {
		return new File(mActivity.getExternalCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != CAMERA && requestCode != ALBUM) {
			return;
		}
		File file = null;
		if (resultCode == Activity.RESULT_OK) {
			try {
				if (requestCode == CAMERA) {
					file = mCameraFile;
				} else if (data != null && data.getData() != null) {
					// The picked picture is copied, so a content address also gives a file.
					file = newFile("PICK_");
					copy(mActivity.getContentResolver().openInputStream(data.getData()), new FileOutputStream(file));
				}
				if (crop && file != null && file.exists()) {
					file = cropFile(file);
				}
			} catch (IOException e) {
				file = null;
			}
		}
		mListener.bitmapResult(file);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Decodes at most about twice CROP_SIZE, cuts the centre square and saves it as a new JPEG.
	 */
	private File cropFile(File file) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = 1;
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CROP_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, CROP_SIZE), Math.min(side, CROP_SIZE), true);
		File out = newFile("CROP_");
		FileOutputStream stream = new FileOutputStream(out);
		try {
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} finally {
			stream.close();
		}
		return out;
	}

	public interface OnBitmapListener {
		public void bitmapResult(File file);
	}

}
