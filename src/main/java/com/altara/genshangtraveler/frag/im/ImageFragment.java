/*
 * Shows one chat image in a zoomable PhotoView and lets the user save it to external storage.
 * showImageView reads the image from a cache file named by its uuid. On a cache miss it first
 * downloads the bytes through timImage.getImage and writes that file. Either way getImage builds a
 * screen-sized, EXIF-rotated bitmap and stores it in the bitmap field. The save icon runs
 * checkStoragePermission, which either requests write permission or shows the dialog built in
 * initDialog, and that dialog's positive button passes the same bitmap to saveFile. Tapping the
 * image finishes the host activity.
 */
package com.altara.genshangtraveler.frag.im;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.panggirl.androidtoolbox.GetTimestamp;
import com.panggirl.androidtoolbox.PermissionHelper;
import com.tencent.TIMImage;
import com.tencent.TIMValueCallBack;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.utils.FileUtil;
import com.altara.genshangtraveler.view.photoview.PhotoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Create this fragment through the three-argument constructor. One that the system restores
 * through the empty constructor (after a rotation, say) has no timImage or position, so it shows
 * no image; onCreateView takes its activity from the host.
 */
@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment implements View.OnClickListener {

    private static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request code passed to permissionsCheck; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    private static final int STORAGE_RESULT_CODE = 2;
    private Activity activity;
    private PhotoView photoView;
    private TIMImage timImage;
    private PermissionHelper mPermissionHelper;
    private PopupWindow mPopWindow;
    /**
     * Last bitmap produced by getImage and the one the save button writes; it is null until
     * loading finishes, and also when decoding fails.
     */
    private Bitmap bitmap;
    private ImageView id_iv_save;
    private TextView id_iv_position;
    private View id_progessbar;
    /**
     * Shown unchanged in id_iv_position; it is null when the empty constructor was used.
     */
    private String position;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;

    public ImageFragment() {
    }

    public ImageFragment(Activity activity, TIMImage timImage, String position) {
        this.activity = activity;
        this.timImage = timImage;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_image_view, container, false);
        // Replaces the activity given to the constructor with the current host, so getImage,
        // saveFile and the toasts all use the attached activity.
        activity = getActivity();

        // Must run before the save icon can be tapped, because checkStoragePermission shows the
        // builder created here.
        initDialog();
        mPermissionHelper = new PermissionHelper(activity);
        photoView = (PhotoView) view.findViewById(R.id.id_iv);
        photoView.enable();
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        id_iv_save = (ImageView) view.findViewById(R.id.id_iv_save);
        id_iv_position = (TextView) view.findViewById(R.id.id_iv_position);
        id_progessbar = view.findViewById(R.id.id_progessbar);
        id_iv_position.setText(position);
        id_iv_save.setOnClickListener(this);

        if (timImage != null) showImageView();

        return view;
    }

    //显示图片
    private void showImageView() {
        final String uuid = timImage.getUuid();
        // A cache hit decodes straight from disk, with no request and no progress bar.
        if (FileUtil.isCacheFileExist(uuid)) {
            bitmap = getImage(FileUtil.getCacheFilePath(uuid));
            setImageView(bitmap);
        } else {
            id_progessbar.setVisibility(View.VISIBLE);
            // On success the bytes are written to the cache file first and then decoded from that
            // path, so downloaded and cached images go through the same getImage step. On error
            // the progress bar is hidden and the view stays empty.
            timImage.getImage(new TIMValueCallBack<byte[]>() {//获取文件
                @Override
                public void onError(int code, String desc) {
                    //获取图片失败
                    Log.e("gh", "getImage failed. code: " + code + " errmsg: " + desc);
                    id_progessbar.setVisibility(View.GONE);
                    // No toast once the user has left and the fragment is detached.
                    if (getContext() != null) Toast.makeText(getContext(), "加载图片失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(byte[] data) {
                    //成功，保存图片到自定义的缓存目录下
                    FileUtil.createFile(data, uuid);
                    // getImage may return null here; setImageView then gets null, and bitmap stays
                    // null for saving.
                    bitmap = getImage(FileUtil.getCacheFilePath(uuid));
                    id_progessbar.setVisibility(View.GONE);
                    setImageView(bitmap);

                }
            });
        }
    }

    //获取压缩图片
    private Bitmap getImage(String path) {


        // Decoding takes two passes: this first one fills only outWidth and outHeight, so the
        // sample size can be chosen before any pixels are allocated.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读取图片尺寸，不加载像素
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, newOpts);
        Bitmap bitmap1 = null;
        //获取图片当前的宽高值
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //想要压缩到的宽、高值
        int hh = 0;
        int ww = 0;

        //如果宽度大于高度
        if (w > h) {
            // Landscape images fit the screen width and keep their aspect ratio; square and
            // portrait images take the else branch and fit the screen height. Example: a 4000x3000
            // image on a screen 1080 pixels wide gives ww = 1080 and hh = 1080 * 3000 / 4000 =
            // 810.
            ww = activity.getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
            hh = (ww * h / w);  //相应高度
        } else {
            hh = activity.getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
            ww = (hh * w / h);  //相应宽度
        }
        //缩放比，按2的倍数增大，直到宽或高的一半不再超过目标值
        int be = 1;
        // Continuing that example, halfW = 2000 and halfH = 1500. With be = 1 both halves exceed
        // 1080 and 810, so be becomes 2. Then 1500 / 2 = 750 is not above 810, so the loop stops
        // and the image decodes at 2000x1500. An image already within the target keeps be = 1.
        if (h > hh || w > ww) {
            int halfH = h / 2;
            int halfW = w / 2;
            while (halfH / be > hh && halfW / be > ww) {
                be *= 2;
            }
        }
        try {
            //设置好缩放比例后，加载图片进内存
            newOpts.inSampleSize = be; //压缩比
            newOpts.inJustDecodeBounds = false;
            Matrix m = new Matrix();
            //重新读入图片
            Bitmap decoded = BitmapFactory.decodeFile(path, newOpts);
            if (decoded == null) return null;
            // Orientation comes from the file's EXIF tag; a file without the tag reads as
            // ORIENTATION_NORMAL and is not rotated.
            ExifInterface exifInterface = new ExifInterface(path);
            //读取图片中相机方向信息
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only 90, 180 and 270 degrees are handled. Any other orientation value, a flip
            // included, leaves the matrix as identity.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.postRotate(270);
                    break;
            }
            //矩阵旋转图片
            bitmap1 = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);
        } catch (IOException e) {
        }
        // Null if the file does not decode or ExifInterface throws IOException.
        return bitmap1;



    }

    //图片保存到SD卡中
    public void saveFile(Bitmap bm, String fileName, String path) throws IOException {
        // No image yet (still loading, or it did not load or decode): nothing to save.
        if (bm == null) throw new IOException("no image");
        // With the empty path passed from the dialog, this is SAVE_PIC_PATH followed by a slash;
        // mkdirs also creates any missing parent folders.
        String subForder = SAVE_PIC_PATH + "/" + path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        // An existing file with this name is truncated by FileOutputStream and overwritten.
        File myCaptureFile = new File(subForder, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        // The stream is closed even when compress or flush throws. That IOException then reaches
        // the dialog's catch, which shows the failure toast.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        }

        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan intent carries a file Uri that points at the JPEG just written.
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }

    /**
     * Evaluated once, when the class loads; because it is static, its place after saveFile does
     * not matter.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/letsGo/Image";//保存到SD卡路径

    private void setImageView(Bitmap bmp) {
        photoView.setImageBitmap(bmp);
    }

    @Override
    public void onClick(View view) {
        // Only the save icon registers this fragment as its click listener.
        switch (view.getId()) {

            case R.id.id_iv_save:
                checkStoragePermission();
                break;
        }
    }

    private void initDialog() {
        // The dialog actually shown comes from builder.show() in checkStoragePermission.
        // alertDialog is created here, before the title and buttons are set.
        builder = new AlertDialog.Builder(getContext());
        alertDialog = builder.create();
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                try {
                    // Saves the last bitmap decoded in showImageView, or fails while there is none.
                    // The name is a timestamp plus .jpg.
                    saveFile(bitmap, GetTimestamp.getTimestamp() + ".jpg", "");
                    // Reached only when saveFile returned without throwing.
                    Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();

                } finally {
                    alertDialog.dismiss();
                }
            }
        });
        builder.setCancelable(false);
        builder.setMessage("是否要保存图片?");

    }

    /**
     * 运行时权限判断
     */
    private void checkStoragePermission() {
        // When permission is missing, a grant does not open the dialog by itself; the user has to
        // tap save again to reach it.
        boolean hasPermission = mPermissionHelper.checkPermission(STORAGE_PERMISSION);
        if (!hasPermission) {
            mPermissionHelper.permissionsCheck(STORAGE_RESULT_CODE, STORAGE_PERMISSION);
        } else {
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_RESULT_CODE:
                // An empty result array shows nothing. Otherwise the first denied entry shows the
                // missing-permission dialog once and the loop stops. A grant triggers no action
                // here.
                if (grantResults.length != 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // 提示权限不足
                            mPermissionHelper.showMissingPermissionDialog(getResources().getString(R.string.permission_storage));
                            break;
                        }
                    }
                }
                break;
        }
    }

}
