/*
 * Lets the user frame a face in the compressed photo and sends the framed part for detection.
 * onCreate loads the file stored under key_compress_photo_path into a PhotoView beneath a crop
 * mask, where the user pans, zooms and rotates. Confirm runs submitCrop, which crops the visible
 * area, saves it to the upload path and starts FaceService detection with a DetectObserver.
 * Results return through FaceDetectViewModel's LiveData as a loading overlay, an error dialog with
 * retry, or a hand-off to ReportResultActivity carrying funcType and the detected face.
 */
package com.lab.facelab.ui.adjust;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lab.facelab.R;
import com.lab.facelab.entity.request.FaceCompactResult;
import com.lab.facelab.entity.request.FaceDetectResult;
import com.lab.facelab.entity.request.Resource;
import com.lab.facelab.function.config.StoragePaths;
import com.lab.facelab.function.net.FaceService;
import com.lab.facelab.function.storage.MmkvStore;
import com.lab.facelab.function.viewmodel.FaceDetectViewModel;
import com.lab.facelab.function.viewmodel.FaceDetectViewModel.DetectObserver;
import com.lab.facelab.ui.adjust.crop.CropEffect;
import com.lab.facelab.ui.adjust.crop.FaceCropEffect;
import com.lab.facelab.ui.base.BaseActivity;
import com.lab.facelab.ui.report.ReportResultActivity;
import com.lab.facelab.util.BitmapUtil;
import com.lab.facelab.util.ListUtil;
import com.lab.facelab.util.ToastUtil;
import com.tencent.mmkv.MMKV;

import uk.co.senab.photoview.PhotoView;

/**
 * 人脸切图界面
 */
public class FacePhotoCropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra for the function type. onCreate reads it with a default of 0 and passes it
     * unchanged to ReportResultActivity.
     */
    public static final String KEY_FUNC_TYPE = "key_func_type";

    private FrameLayout cropMaskParent;

    PhotoView photoView;

    FrameLayout loadingLayer;

    private CropEffect cropHelper;

    private FaceDetectViewModel viewModel;

    private Bitmap photoBitmap;

    int funcType;

    public static void start(Context context,int funcType) {
        Intent starter = new Intent(context, FacePhotoCropActivity.class);
        starter.putExtra(KEY_FUNC_TYPE,funcType);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_adjust);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 初始化控件引用
        this.photoView=findViewById(R.id.iv_photo_view);
        this.loadingLayer=findViewById(R.id.fl_loading_layer);
        this.cropMaskParent=findViewById(R.id.fl_crop_mask_parent);
        // 设置点击监听
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_rotate_pic).setOnClickListener(this);
        // 获取所有的参数
        this.funcType=getIntent().getIntExtra(KEY_FUNC_TYPE,0);
        // ViewModelProviders keeps the same ViewModel across configuration changes, and observing
        // with this activity stops updates once it is destroyed.
        this.viewModel = ViewModelProviders.of(this).get(FaceDetectViewModel.class);
        this.viewModel.resultLiveData.observe(this, new Observer<Resource<FaceCompactResult>>() {
            @Override
            public void onChanged(Resource<FaceCompactResult> listResource) {
                // Status values other than 1, 2 and 3 fall through the switch with no effect.
                switch (listResource.status) {
                    case 1:
                        loadingLayer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        loadingLayer.setVisibility(View.GONE);
                        // The dialog cannot be cancelled, so the user must choose. Cancel closes
                        // the screen, and Retry runs submitCrop again on the photo as currently
                        // framed.
                        new AlertDialog.Builder(FacePhotoCropActivity.this)
                                .setCancelable(false)
                                .setMessage(R.string.net_request_error)
                                .setNegativeButton(R.string.error_dialog_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setPositiveButton(R.string.error_dialog_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitCrop();
                            }
                        })
                                .setTitle(R.string.error_dialog_title)
                                .show();
                        break;
                    case 3:
                        loadingLayer.setVisibility(View.GONE);
                        StringBuilder stringBuilder = new StringBuilder("得到人脸范围:");
                        Rect rect=null;
                        if(listResource.data.hasFaces()){
                            // Only the first face is used; DetectObserver passes on results
                            // with exactly one face only.
                            FaceDetectResult.FaceRectangle faceRectangle=listResource.data.faces.get(0).faceRectangle;
                            if(faceRectangle!=null) {
                                // Converts width and height to right and bottom. For example, left
                                // 40, top 60, width 200 and height 250 give Rect(40, 60, 240,
                                // 310).
                                rect=new Rect(faceRectangle.left, faceRectangle.top, faceRectangle.left + faceRectangle.width, faceRectangle.top + faceRectangle.height);
                            }
                        }
                        stringBuilder.append(rect);
                        FaceDetectResult face=null;
                        // face stays null when ListUtil reports the list empty, and
                        // ReportResultActivity then receives null.
                        if(!ListUtil.isEmpty(listResource.data.faces)){
                            face=listResource.data.faces.get(0);
                        }
                        ReportResultActivity.start(FacePhotoCropActivity.this,funcType,face);
                        // Finishing removes this screen from the back stack, so Back from the
                        // report does not return to cropping.
                        finish();
                        break;
                }
            }
        });
        this.cropHelper=new FaceCropEffect();
        this.cropHelper.release();
        this.cropHelper.attachView(this,this.cropMaskParent);
        MMKV mmkv = MmkvStore.getMmkv();
        String imagePath = mmkv.decodeString("key_compress_photo_path", null);
        // The bitmap is null when the key is missing or the file cannot be decoded. The screen
        // then closes, and the return keeps the rest of setup from running on a null bitmap.
        this.photoBitmap=BitmapFactory.decodeFile(imagePath);
        if(this.photoBitmap==null){
            ToastUtil.show("Can't get your photo, please retry.");
            this.finish();
            return;
        }
        this.photoView.setMinimumScale(0.5f);
        this.photoView.setImageBitmap(this.photoBitmap);
        // Posted so it runs after layout, when getWidth and getHeight are non-zero. For a
        // 1080x1920 view the padding is 540 left and right and 960 top and bottom, and the matrix
        // then shifts the image by -540, -960.
        this.photoView.post(new Runnable() {
            @Override
            public void run() {
                int wid = photoView.getWidth() / 2;
                int hei = photoView.getHeight() / 2;
                photoView.setPadding(wid, hei, wid, hei);
                Matrix m = new Matrix();
                m.postTranslate(-wid, -hei);
                photoView.setDisplayMatrix(m);
            }
        });
    }

    final void submitCrop() {
        // Takes a snapshot of what the PhotoView currently shows, and cropHelper.crop receives it
        // together with the full photo.
        Bitmap visibleRect = photoView.getVisibleRectangleBitmap();
        Bitmap cropBitmap = cropHelper.crop(photoBitmap, visibleRect);
        // The upload path is fixed, so each submit overwrites the previous crop before detection
        // reads it.
        boolean result=BitmapUtil.saveBitmap(cropBitmap, StoragePaths.getUploadPath());
        if(!result){
            // A failed save is reported as error code 1, and no request is sent.
            viewModel.resultLiveData.setValue(Resource.<FaceCompactResult>error(1));
            return;
        }
        // Loading is set before subscribing so the overlay is shown while the request runs; Retry
        // repeats this whole sequence.
        viewModel.resultLiveData.setValue(Resource.<FaceCompactResult>loading());
        FaceService.getInstance().detectFace(StoragePaths.getUploadPath()).subscribe(new DetectObserver(viewModel));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 旋转图片
            case R.id.iv_rotate_pic:
                // Each tap adds a quarter turn, so four taps bring the photo back to where it
                // started.
                photoView.setRotationBy(-90);
                break;
            case R.id.iv_back:
            case R.id.iv_cancel:
                this.finish();
                break;
            case R.id.iv_confirm:
                submitCrop();
                break;
        }
    }
}
