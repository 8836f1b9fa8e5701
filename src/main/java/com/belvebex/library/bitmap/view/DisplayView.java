/*
 * Bundles a target view, held only softly, with one or more image URLs, a display size,
 * placeholder and failure drawables and a listener, so a bitmap loader can size, key and show an
 * image. The size is measured once when the view is wrapped. It falls back from the laid-out size
 * to the layout params, then to a reflected ImageView max-size field, and setWidth and setHeight
 * can override it. Cache keys are MD5 hex digests: the memory key mixes a chosen URL with the
 * width and height, while the disk key uses only the last URL. Once the view has been garbage
 * collected the display counts as cancelled and drawing does nothing.
 */
package com.belvebex.library.bitmap.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.belvebex.library.bitmap.OnBitmapListener;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.security.MessageDigest;

/**
 * 图片显示信息，封装View、String、Drawable等信息为一体<br/>
 */
public class DisplayView {
    /** 装载的View @link {@link #setWrappedView(View)} */
    private SoftReference<View>     mView;
    /** 图片地址 @link {@link #setImageUrls(String...)} */
    private String[]                mImageUrls;
    /** View有效宽度 @link {@link #getWidth()} */
    private int                     mWidth;
    /** View有效高度 @link {@link #getHeight()} */
    private int                     mHeight;
    /** 默认的loading图片 */
    private Drawable                mLoadingDrawable;
    /** 下载失败显示的图片 */
    private Drawable                mFailureDrawable;
    /** 位图下载监听器 */
    private OnBitmapListener        mOnBitmapListener;

    /**
     * 仅设置View和地址信息
     *
     * @param view 容器
     * @param imageUrls 图片地址
     */
    public DisplayView(View view, String ... imageUrls) {
        setWrappedView(view);
        setImageUrls(imageUrls);
    }

    /**
     * 仅设置图片地址的信息
     *
     * @param imageUrls
     */
    public DisplayView(String ... imageUrls) {
        setImageUrls(imageUrls);
    }

    /**
     * 显示图片的控件
     *
     * @param view 显示图片的控件，软引用
     */
    public void setWrappedView(View view) {
        this.mView = new SoftReference<View>(view);
        // Width and height are captured only here, when the view is wrapped; a view that is laid
        // out later keeps these values unless setWidth, setHeight or another setWrappedView call
        // updates them.
        this.mWidth = getViewWidth();
        this.mHeight = getViewHeight();
    }

    /**
     * 获得容器
     * 
     * @return
     */
    public View getWrappedView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Called with no arguments, varargs yields an empty array, which is accepted and makes size()
     * return 0; only an explicit null array is rejected.
     */
    public void setImageUrls(String ... imageUrls) {
        this.mImageUrls = imageUrls;
        if (mImageUrls == null) {
            throw new NullPointerException("图片地址不能为空");
        }
    }

    /**
     * 图片地址
     * 
     * @return
     */
    public String[] getImageUrls() {
        return mImageUrls;
    }

    /**
     * 图片url个数
     * 
     * @return
     */
    public final int size() {
        return mImageUrls == null ? 0 : mImageUrls.length;
    }

    /**
     * 显示的宽度
     * 
     * @param width
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getWidth() {
        return this.mWidth;
    }

    /**
     * 获取View宽度
     * 
     * @return
     */
    protected int getViewWidth() {
        View view = getWrappedView();
        if (view == null) {
            return 0;
        }
        // 获取layout_width
        LayoutParams params = view.getLayoutParams();
        // 实际宽度
        int width = view.getWidth();
        // Before layout getWidth() is 0, so the layout param is tried; e.g. a layout_width of 200
        // px gives 200, while MATCH_PARENT and WRAP_CONTENT are negative and fall through to the
        // reflected maximum.
        if (width <= 0 && params != null) {
            width = params.width;
        }
        // 通过反射得到ImageView的最大宽度
        if (width <= 0) {
            // This yields 0 when the view's own class does not declare the field, because
            // getDeclaredField does not search superclasses, so a subclass of ImageView also gets
            // 0 here.
            width = getFieldValue(getWrappedView(), "mMaxWidth");
        }
        return width;

    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getHeight() {
        return this.mHeight;
    }

    /**
     * 获取View的高度
     * 
     * @return
     */
    protected int getViewHeight() {
        View view = getWrappedView();
        if (view == null) {
            return 0;
        }
        // 获取layout_height
        LayoutParams params = view.getLayoutParams();
        // 实际高度
        int height = view.getHeight();
        // Same fallback order as getViewWidth: measured height, then layout_height, then the
        // reflected mMaxHeight.
        if (height <= 0 && params != null) {
            height = params.height;
        }
        // 通过反射得到ImageView的最大高度
        if (height <= 0) {
            height = getFieldValue(getWrappedView(), "mMaxHeight");
        }
        return height;
    }

    /**
     * 判断当前是否取消
     * 
     * @return
     */
    public boolean isCancel() {
        // True only when a view was set and has since been collected; a display built without a
        // view never counts as cancelled.
        return mView != null && mView.get() == null;
    }

    public void setLoadingDrawable(Drawable drawable) {
        mLoadingDrawable = drawable;
    }

    public Drawable getLoadingDrawable() {
        return mLoadingDrawable;
    }

    public void setFailureDrawable(Drawable drawable) {
        mFailureDrawable = drawable;
    }

    public Drawable getFailureDrawable() {
        return mFailureDrawable;
    }

    public void setOnBitmapListener(OnBitmapListener listener) {
        mOnBitmapListener = listener;
    }

    public OnBitmapListener getOnBitmapListener() {
        return mOnBitmapListener;
    }

    /**
     * Displays aimed at the same view share an id through the view's hash; when the view is absent
     * or collected, this object's own identity hash is used instead.
     */
    public int getId() {
        View view = mView == null ? null : mView.get();
        return view != null ? view.hashCode() : super.hashCode();
    }

    /**
     * 设置图片
     * 
     * @param drawable
     */
    public void setImageDrawable(Drawable drawable) {
        View view = getWrappedView();
        if (view != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                // Views other than ImageView receive the drawable as their background.
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 获取缓存文件路径
     * 
     * @return
     */
    public File getDiskCachePath() {
        return null;
    }

    /**
     * 获取得到内存缓存Key
     *
     * @param index 图片组的序号
     *
     * @return
     */
    public String getMemoryCacheKey(int index) {
        String key;
        // Out-of-range indexes and null URL entries give a null key rather than an exception.
        if (index >= 0 && index <= mImageUrls.length - 1) {
            String imageUrl = mImageUrls[index];
            // Size is part of the key, so one URL shown at two sizes caches separately; e.g.
            // "a.png" at 200x100 hashes the string "a.png?200&100".
            key = imageUrl != null ? hashKeyForDisk(imageUrl + '?' + mWidth + '&' + mHeight) : null;
        } else {
            key = null;
        }
        return key;
    }

    /**
     * 获取磁盘缓存KEY<br/>
     *
     * @return
     */
    public String getDiskCacheKey() {
        // Uses only the last URL and ignores size, so every size of that image shares one disk
        // entry; an empty URL array throws ArrayIndexOutOfBoundsException.
        return hashKeyForDisk(mImageUrls[mImageUrls.length - 1]);
    }

    /**
     * 生成硬盘缓存KEY<br/>
     * <p>md5</p>
     * 
     * @param key
     * 
     * @return
     */
    private static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so keys for non-ASCII URLs depend on it.
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (Exception e) {
            // If hashing fails, the decimal String.hashCode of the input is used, which is shorter
            // and not hex.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF avoids sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff"; single-digit results such as 0x0A giving "a" are padded to "0a", making
            // a 16-byte MD5 digest 32 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 获取指定成员变量的值
     * 
     * @param object  成员变量所在类的实例
     * @param fieldName 成员的名称
     * 
     * @return
     */
    private static int getFieldValue(Object object, String fieldName) {
        Field field;
        int value = 0;
        if (object == null) {
            return value;
        }
        try {
            // 获取字段
            field = object.getClass().getDeclaredField(fieldName);
            // 抑制java的访问控制检查
            field.setAccessible(true);
            // 获取值
            value = (Integer) field.get(object);
            // Non-positive values and Integer.MAX_VALUE are treated as no usable size and reported
            // as 0.
            if (value <= 0 || value >= Integer.MAX_VALUE) {
                value = 0;
            }
        } catch (Exception e) {
        }
        // Any reflection failure, including a missing field or a non-Integer value, leaves the
        // result at 0.
        return value;
    }
}
