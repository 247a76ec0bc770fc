/*
 * Lets a seller attach pictures to a goods record in four groups of image slots (five, five, two
 * and three) and set its colors and sizes. Tapping a slot opens a two-window chooser that starts
 * the camera or a gallery pick. onActivityResult passes the file to ComImg, which compresses it
 * off the main thread and stores the compressed path as the slot's tag. Each group's upload button
 * sends the tagged paths of that group through uploadPic. Colors come from the server and sizes
 * from a resource array, each chosen in a dialog. Finish is refused while any group has a pick
 * made since its upload button was last pressed, or while colors or sizes are empty; otherwise it
 * posts them.
 */
package com.pritelin.sale.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritelin.http.BaseResponse;
import com.pritelin.shopeasy.BaseActivity;
import com.pritelin.shopeasy.R;
import com.pritelin.sys.Constant;
import com.pritelin.util.FileUtils;
import com.pritelin.util.GetFilePath;
import com.pritelin.util.TestReadFile;
import com.pritelin.util.ToastUtils;
import com.pritelin.util.UploadUtil;
import com.pritelin.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UploadPicActivity extends BaseActivity implements OnClickListener {
    ImageView largeImg1, largeImg2, largeImg3, largeImg4, largeImg5;
    ImageView yangshi1, yangshi2, yangshi3, yangshi4, yangshi5;
    ImageView iv_zhengshu1, iv_zhengshu2, iv_zhengshu3;
    ImageView iv_param1, iv_param2;


    TextView addLargeImg;
    /**
     * iv_big, iv_yangshi, iv_params and iv_zhengshus are filled in initView with the slots in
     * layout order. uploadPic names each part from the slot's index, so this order decides the
     * file0..fileN keys.
     */
    ImageView[] iv_big;
    ImageView[] iv_yangshi;
    ImageView[] iv_params;
    ImageView[] iv_zhengshus;
    private PopupWindow popupwindow, popupwindow1;
    TextView tv_upload_big, tv_upload_yangshi, tv_upload_param, tv_upload_zhengshu, tv_setColor, tv_setSize, tv_colors, tv_sizes;
    /**
     * Check state of the color dialog, rebuilt in onCreateDialog with one entry per arrColors
     * item; the size dialog uses its own local array instead.
     */
    boolean[] selected = null;
    /**
     * Index in iv_big of the next large-image slot the add button reveals. It starts at 1, so the
     * first tap reveals largeImg2, and slot 0 is never revealed here.
     */
    int state = 1;
    /**
     * Slot the current pick is for. It is set on each slot tap and read later by ComImg's
     * main-thread handler, which uses whatever slot is stored when it runs.
     */
    ImageView image_tag = null;
    private static final int RESULT_REQUEST_CODE = 2;
    private File protraitFile;

    private Uri origUri;
    /**
     * Raw reply text written by the upload thread and read by handler on the main thread after
     * message 100.
     */
    String res = "";

    BaseResponse response = null;
    Gson gson = new Gson();

    private LoadingDialog mDialig;

    protected final int PICTYPE_CAMERA = 10;
    protected final int PICTYPE_LIB = 20;
    private final int SET_COLOR = 1;
    private final int SET_SIZE = 2;
    private Bitmap bm;
    private Uri cropUri;
    private static final String FILE_SAVEPATH = Constant.CACHE_SAVE_IMG_PATH;

    private static final String FILE_IMG_PATH = Constant.Save_RootFile + File.separator
            + "Imgs/";
    /**
     * Path of the camera output file. onActivityResult passes it to ComImg when the camera
     * returns.
     */
    private String protraitPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_upload_pic);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.inject(this);

        mDialig = new LoadingDialog(this);
        // list must exist before any pick returns, because ComImg appends every decoded bitmap to
        // it so onDestroy can recycle them.
        list = new ArrayList<Bitmap>();

        // Views must be looked up before setclickListener registers on them, or the listener calls
        // would hit null fields.
        initView();
        setclickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the cached image folder named by Constant.CACHE_DEL_IMG_PATH when the screen
        // closes.
        TestReadFile.deleteFile(Constant.CACHE_DEL_IMG_PATH);

        // Every bitmap decoded by ComImg is held in list. The slots also show these bitmaps, which
        // is why they are recycled only at destroy.
        for (Bitmap bm : list) {

            // 如果存在且未被释放
            if (bm != null && !bm.isRecycled()) {
                bm.recycle(); // 回收图片所占的内存
            }
        }
        System.gc(); // 提醒系统及时回收

    }

    private void setclickListener() {
        // All taps go to the single onClick switch, which picks the behavior by view id.
        addLargeImg.setOnClickListener(this);
        largeImg1.setOnClickListener(this);
        largeImg2.setOnClickListener(this);
        largeImg3.setOnClickListener(this);
        largeImg4.setOnClickListener(this);
        largeImg5.setOnClickListener(this);
        yangshi1.setOnClickListener(this);
        yangshi2.setOnClickListener(this);
        yangshi3.setOnClickListener(this);
        yangshi4.setOnClickListener(this);
        yangshi5.setOnClickListener(this);
        iv_param1.setOnClickListener(this);
        iv_param2.setOnClickListener(this);
        iv_zhengshu1.setOnClickListener(this);
        iv_zhengshu2.setOnClickListener(this);
        iv_zhengshu3.setOnClickListener(this);
        tv_upload_big.setOnClickListener(this);
        tv_upload_yangshi.setOnClickListener(this);
        tv_upload_param.setOnClickListener(this);
        tv_upload_zhengshu.setOnClickListener(this);
        tv_setColor.setOnClickListener(this);
        tv_setSize.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tv_colors.setOnClickListener(this);
        tv_sizes.setOnClickListener(this);
    }

    TextView tv_finish;

    private void initView() {
        largeImg1 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge1);
        largeImg2 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge2);
        largeImg3 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge3);
        largeImg4 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge4);
        largeImg5 = (ImageView) findViewById(R.id.iv_add_merchandise_iamge5);
        yangshi1 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi1);
        yangshi2 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi2);
        yangshi3 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi3);
        yangshi4 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi4);
        yangshi5 = (ImageView) findViewById(R.id.iv_add_merchandise_yangshi5);
        iv_param1 = (ImageView) findViewById(R.id.iv_param1);
        iv_param2 = (ImageView) findViewById(R.id.iv_param2);
        iv_zhengshu1 = (ImageView) findViewById(R.id.iv_zhengshu1);
        iv_zhengshu2 = (ImageView) findViewById(R.id.iv_zhengshu2);
        iv_zhengshu3 = (ImageView) findViewById(R.id.iv_zhengshu3);

        addLargeImg = (TextView) findViewById(R.id.tv_add_merchandise_addiamge);
        // The grouping arrays are built only after every slot is found, since they take the
        // references the fields hold at this moment.
        iv_big = new ImageView[]{largeImg1, largeImg2, largeImg3, largeImg4, largeImg5};
        iv_yangshi = new ImageView[]{yangshi1, yangshi2, yangshi3, yangshi4, yangshi5};
        iv_params = new ImageView[]{iv_param1, iv_param2};
        iv_zhengshus = new ImageView[]{iv_zhengshu1, iv_zhengshu2, iv_zhengshu3};

        tv_upload_big = (TextView) findViewById(R.id.tv_upload_big);
        tv_upload_yangshi = (TextView) findViewById(R.id.tv_upload_yangshi);
        tv_upload_param = (TextView) findViewById(R.id.tv_upload_param);
        tv_upload_zhengshu = (TextView) findViewById(R.id.tv_upload_zhengshu);
        tv_setColor = (TextView) findViewById(R.id.tv_setColor);
        tv_setSize = (TextView) findViewById(R.id.tv_setSize);
        tv_colors = (TextView) findViewById(R.id.tv_colors);
        tv_sizes = (TextView) findViewById(R.id.tv_sizes);
        tv_finish = (TextView) findViewById(R.id.tv_upload_finish);
    }

    /**
     * Builds two fresh popup windows on every slot tap. popupwindow1 is a plain black full-screen
     * view, and popupwindow holds the three buttons from popview_item. onClick shows the black
     * view at the top and the chooser at the bottom.
     */
    protected void initmPopupWindowView() {
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.black));
        popupwindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        // 创建PopupWindow实例,宽度为MATCH_PARENT,高度为WRAP_CONTENT
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the chooser's own view dismisses both windows and drops the
                // references. The next slot tap rebuilds them.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow1.dismiss();
                    popupwindow.dismiss();
                    popupwindow1 = null;
                    popupwindow = null;
                }
                return false;
            }
        });

        Button btton1 = (Button) customView.findViewById(R.id.popview_button1);
        Button btton2 = (Button) customView.findViewById(R.id.popview_button2);
        Button btton3 = (Button) customView.findViewById(R.id.popview_button3);

        btton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The camera is started before dismissing. Both windows are closed only while the
                // chooser is still showing.
                goToCamera();

                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow1.dismiss();
                    popupwindow.dismiss();
                }
            }
        });

        btton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same as the camera button, but it starts a gallery pick.
                goToPhoto();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow1.dismiss();
                    popupwindow.dismiss();
                }
            }
        });
        // The third button only closes the chooser and the black view, and leaves the slot
        // unchanged.
        btton3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow1.dismiss();
                    popupwindow.dismiss();
                }
            }
        });
    }

    /**
     * The camera writes its picture to the Uri from getCameraTempFile, and the same path stays in
     * protraitPath for onActivityResult. If storage is not mounted, that Uri is null.
     */
    private void goToCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());

        startActivityForResult(intent, PICTYPE_CAMERA);
    }

    private void goToPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setType("image/*");
        // setAction replaces the capture action given to the constructor. The intent sent is
        // therefore ACTION_GET_CONTENT for any image type, and its result returns under
        // PICTYPE_LIB.
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, PICTYPE_LIB);
    }

    /**
     * Returns null after a toast when external storage is not mounted; otherwise it creates
     * FILE_SAVEPATH first if needed. The name uses the time to the second, e.g. a capture at
     * 14:05:09 yields osc_camera_yyyyMMdd140509.jpg. Two captures in the same second therefore
     * share one name.
     */
    private Uri getCameraTempFile() {
        Uri cropUri = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            System.out.println("FILE_SAVEPATH:" + FILE_SAVEPATH);

            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            ToastUtils.show(this, "无法保存上传的头像，请检查SD卡是否挂载");
            return cropUri;
        }

        // 注意：这行代码的意思是 以当前系统时间作为头像的名称，用于区分缓存在 文件夹中的 其他头像
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // 照片命名
        String cropFileName = "osc_camera_" + timeStamp + ".jpg";
        // 照片的绝对路径
        protraitPath = FILE_SAVEPATH + cropFileName;
        // FILE_SAVEPATH is joined with no separator, so it must end in one for the file to land
        // inside that folder.
        protraitFile = new File(protraitPath);

        // The local cropUri shadows the field. The field, origUri and the return value all end up
        // as the same Uri.
        this.cropUri = Uri.fromFile(protraitFile);
        origUri = this.cropUri;
        cropUri = this.cropUri;
        return cropUri;
    }

    @Override
    public void onClick(View v) {
        // A slot tap records the target view and its group index before building the chooser: 0
        // large, 1 yangshi, 2 param, 3 zhengshu. ComImg later sets that index in arr.
        switch (v.getId()) {
            case R.id.iv_add_merchandise_iamge1:
                image_tag = largeImg1;
                currentflag = 0;
                initmPopupWindowView();

                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);

                break;
            case R.id.iv_add_merchandise_iamge2:
                image_tag = largeImg2;
                currentflag = 0;
                initmPopupWindowView();

                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_add_merchandise_iamge3:
                image_tag = largeImg3;
                currentflag = 0;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_add_merchandise_iamge4:
                image_tag = largeImg4;
                currentflag = 0;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_add_merchandise_iamge5:
                image_tag = largeImg5;
                currentflag = 0;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.tv_add_merchandise_addiamge:
                // Reveals iv_big[state]. Starting at 1, taps reveal slots 1, 2 and 3; at state 4,
                // slot 4 is shown, the add button is hidden and state stays at 4.
                iv_big[state].setVisibility(View.VISIBLE);
                if (state == 4) {
                    addLargeImg.setVisibility(View.GONE);
                } else {
                    state++;
                }

                break;
            case R.id.tv_upload_big:
                // Shows the loading dialog, which handler closes on message 100 when the upload
                // thread is done.
                if (mDialig != null) {
                    mDialig.setMessage("请稍后");
                    mDialig.show();
                }

                uploadPic(iv_big, "01");
                // The group's pending flag is cleared when the upload is started. The server reply
                // does not touch it.
                arr[0] = false;
                break;
            case R.id.iv_add_merchandise_yangshi1:
                image_tag = yangshi1;
                currentflag = 1;
                initmPopupWindowView();

                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_add_merchandise_yangshi2:
                image_tag = yangshi2;
                currentflag = 1;
                initmPopupWindowView();

                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);

                break;
            case R.id.iv_add_merchandise_yangshi3:
                image_tag = yangshi3;
                currentflag = 1;
                initmPopupWindowView();

                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_add_merchandise_yangshi4:
                image_tag = yangshi4;
                currentflag = 1;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_add_merchandise_yangshi5:
                image_tag = yangshi5;
                currentflag = 1;
                initmPopupWindowView();

                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.tv_upload_yangshi:
                if (mDialig != null) {
                    mDialig.setMessage("请稍后");
                    mDialig.show();
                }
                // Same flow as the large group, with type "06" and flag 1.
                uploadPic(iv_yangshi, "06");
                arr[1] = false;
                break;
            case R.id.iv_param1:
                image_tag = iv_param1;
                currentflag = 2;
                initmPopupWindowView();

                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_param2:
                image_tag = iv_param2;
                currentflag = 2;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.tv_upload_param:
                if (mDialig != null) {
                    mDialig.setMessage("请稍后");
                    mDialig.show();
                }
                // Same flow, with type "02" and flag 2.
                uploadPic(iv_params, "02");
                arr[2] = false;
                break;
            case R.id.iv_zhengshu1:
                image_tag = iv_zhengshu1;
                currentflag = 3;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_zhengshu2:
                image_tag = iv_zhengshu2;
                currentflag = 3;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.iv_zhengshu3:
                image_tag = iv_zhengshu3;
                currentflag = 3;
                initmPopupWindowView();
                // 显示窗口
                popupwindow1.showAtLocation(v, Gravity.TOP, 0, 0);
                popupwindow.showAtLocation(v, Gravity.BOTTOM, 20, 0);
                break;
            case R.id.tv_upload_zhengshu:
                if (mDialig != null) {
                    mDialig.setMessage("请稍后");
                    mDialig.show();
                }
                // Same flow, with type "03" and flag 3.
                uploadPic(iv_zhengshus, "03");
                arr[3] = false;
                break;
            case R.id.tv_setColor://设置颜色
            case R.id.tv_colors:
                // Colors are fetched from the server on every tap. The reply handler opens the
                // dialog and closes the loading dialog.
                if (mDialig != null) {
                    mDialig.setMessage("请稍后");
                    mDialig.show();
                }
                selectcolorByAsyncHttpClientPost();
                break;
            case R.id.tv_setSize://设置尺寸
            case R.id.tv_sizes:
                // Sizes come from the local array R.array.setSize, so no loading dialog is shown.
                showDialog(SET_SIZE);
                break;
            case R.id.tv_upload_finish://完成
                // Stops at the first group whose flag is still set, checking 0 to 3, and shows
                // only that group's message. For example, with picks pending in groups 1 and 3,
                // only the group 1 message appears.
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i]) {
                        switch (i) {
                            case 0:
                                ToastUtils.show(this, "请先保存效果图");
                                break;
                            case 1:
                                ToastUtils.show(this, "请先保存细节图");
                                break;
                            case 2:
                                ToastUtils.show(this, "请先保存参数图");
                                break;
                            case 3:
                                ToastUtils.show(this, "请先保存证书或商标图");
                                break;
                        }
                        return;
                    }
                }
                // Colors and sizes must both be non-empty text; these are the values
                // updateGoodsByAsyncHttpClientPost sends.
                if (tv_sizes.getText() != null && tv_sizes.getText().length() > 0 && tv_colors.getText() != null && tv_colors.getText().length() > 0) {
                    if (mDialig != null) {
                        mDialig.setMessage("请稍后");
                        mDialig.show();
                    }

                    updateGoodsByAsyncHttpClientPost();
                } else {
                    ToastUtils.show(this, "请先选择颜色和尺寸");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Activity.showDialog calls this only the first time an id is shown and reuses the returned
     * dialog afterwards. The items and check state built here therefore carry over to later
     * openings.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case SET_COLOR:
                // Fresh unchecked state sized to arrColors; the multi-choice listener keeps it in
                // step with the checks.
                selected = new boolean[arrColors.length];
                for (int i = 0; i < selected.length; i++) {
                    selected[i] = false;
                }
                builder.setTitle("请选择颜色");
                DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        selected[which] = isChecked;
                    }
                };
                builder.setMultiChoiceItems(arrColors, selected, mutiListener);
                DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Joins the checked entries with commas, then drops the leading one.
                        // Checking items 0 and 2 of {A,B,C} builds ",A,C" and sets "A,C"; with
                        // none checked the text becomes empty.
                        String selectedStr = "";
                        for (int i = 0; i < selected.length; i++) {
                            if (selected[i] == true) {
                                selectedStr += ("," + arrColors[i]);
                            }
                        }
                        if (selectedStr.length() > 0) {
                            selectedStr = selectedStr.substring(1, selectedStr.length());
                        }
                        tv_colors.setText(selectedStr);
                    }
                };
                builder.setPositiveButton("确定", btnListener);
                dialog = builder.create();
                break;
            case SET_SIZE:
                // A local array of 12 flags, separate from the field selected, that both size
                // listeners capture. which indexes it, so it pairs entry by entry with
                // R.array.setSize.
                final boolean[] selected = new boolean[12];
                builder.setTitle("请选择尺寸");
                DialogInterface.OnMultiChoiceClickListener mutiListenerSize = new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        selected[which] = isChecked;
                    }
                };
                builder.setMultiChoiceItems(R.array.setSize, selected, mutiListenerSize);
                DialogInterface.OnClickListener btnListenerSize = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String selectedStr = "";
                        for (int i = 0; i < selected.length; i++) {
                            if (selected[i] == true) {
                                // The resource array is reread for each checked item, and the
                                // result is joined like the color list.
                                selectedStr += ("," + getResources().getStringArray(R.array.setSize)[i]);
                            }
                        }
                        if (selectedStr.length() > 0) {
                            selectedStr = selectedStr.substring(1, selectedStr.length());
                        }
                        tv_sizes.setText(selectedStr);
                    }
                };
                builder.setPositiveButton("确定", btnListenerSize);
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    /**
     * Runs the multipart upload on a plain thread, because UploadUtil.uploadFile returns the reply
     * text directly; it then hands off to handler with message 100. Only slots whose tag holds a
     * non-empty path are sent, each under "file" plus its slot index. For example, tags on slots 0
     * and 2 give parts file0 and file2.
     */
    private void uploadPic(final ImageView[] images, final String type) {
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> data = new HashMap<String, String>();
                // Account and goods identifiers come from static Constant fields, which must be
                // set before this screen uploads.
                data.put("phone", Constant.loginPhone);
                data.put("userkind", Constant.loginType);
                data.put("shopcode", Constant.shopCode);
                data.put("goodscode", Constant.goodsCode);
                data.put("type", type);
                List<String> fileNames = new ArrayList<String>();
                Map<String, File> fileParas = new HashMap<String, File>();
                for (int i = 0; i < images.length; i++) {
                    if (images[i].getTag() != null) {
                        String filePath = images[i].getTag().toString();
                        if (filePath == null || filePath.equals("")) {
                            continue;
                        }
                        fileNames.add("file" + i);

                        File file = new File(filePath);
                        fileParas.put("file" + i, file);
                    }
                }
                // arry lists the part names as JSON, e.g. ["file0","file2"], so the receiver can
                // see which slot indexes were filled; an empty group sends [].
                data.put("arry", new Gson().toJson(fileNames));

                res = UploadUtil.uploadFile(Constant.API.URL_UPLOAD_PIC,
                        data, fileParas);

                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views and dialogs.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    if (mDialig != null&& mDialig.isShowing()) {
                        mDialig.dismiss();
                    }

                    // res is parsed as a BaseResponse and its info is shown, whatever the upload's
                    // outcome.
                    response = gson.fromJson(res,
                            BaseResponse.class);
                    ToastUtils.show(UploadPicActivity.this, response.getInfo());
                break;
                default:
                break;
            }
        }

    };

    /**
     * 保存颜色尺寸
     */
    public void updateGoodsByAsyncHttpClientPost() {
        // Each call makes a new client with a 20-second timeout, and the reply arrives on the
        // callbacks below.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20 * 1000);
        RequestParams params = new RequestParams();
        params.put("phone", Constant.loginPhone);
        params.put("userkind", Constant.loginType);
        params.put("shopcode", Constant.shopCode);
        params.put("goodscode", Constant.goodsCode);
        params.put("goodssize", tv_sizes.getText().toString().trim());
        params.put("goodscolor", tv_colors.getText().toString().trim());

        client.post(Constant.API.URL_UPDATEGOODSINFO, params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is handled. The body is decoded as UTF-8 and parsed into a
                // generic map; a body that does not parse goes to onFailure with its own
                // exception.
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    Map<String, Object> dataObj = null;
                    try {
                        String str = new String(responseBody, "utf-8");
                        dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataObj == null) {
                        onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
                        return;
                    }

                    // The parsed code value is compared with RESULTSUCCESS. On a match the screen
                    // closes; otherwise the server's info text is shown.
                    if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
                        ToastUtils.show(UploadPicActivity.this, "保存成功");
                        UploadPicActivity.this.finish();
                        if (mDialig != null && mDialig.isShowing()) {
                            mDialig.dismiss();
                        }
                    } else {
                        if (mDialig != null && mDialig.isShowing()) {
                            mDialig.dismiss();
                        }
                        ToastUtils.show(UploadPicActivity.this, String.valueOf(dataObj.get("info")));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Any transport failure, or an unparsable 200 reply, ends here with a network
                // toast.
                if (mDialig != null && mDialig.isShowing()) {
                    mDialig.dismiss();
                }
                throwable.printStackTrace();
                ToastUtils.show(UploadPicActivity.this, "连接服务器失败，请检查网络");
            }
        });
    }

    /**
     * Filled from the color reply before showDialog(SET_COLOR); onCreateDialog reads it when it
     * first builds that dialog.
     */
    private String[] arrColors;

    /**
     * 查询颜色数组
     */
    public void selectcolorByAsyncHttpClientPost() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20 * 1000);
        // No form parameters are sent with this request.
        client.post(Constant.API.URL_GETCOLORLIST, null,
                new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    Map<String, Object> dataObj = null;
                    try {
                        String str = new String(responseBody, "utf-8");
                        dataObj = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataObj == null) {
                        onFailure(statusCode, headers, responseBody, new Exception("no JSON reply"));
                        return;
                    }

                    if (Constant.RESULTSUCCESS.equals(dataObj.get("code"))) {
                        // Gson turns the data JSON array into an ArrayList, which is converted to
                        // String[] for the dialog. The conversion holds only if every entry is a
                        // string.
                        arrColors = (String[]) ((ArrayList) dataObj.get("data"))
                                .toArray(new String[0]);

                        // The dialog opens before the loading dialog is dismissed.
                        showDialog(SET_COLOR);
                        if (mDialig != null && mDialig.isShowing()) {
                            mDialig.dismiss();
                        }
                    } else {
                        if (mDialig != null && mDialig.isShowing()) {
                            mDialig.dismiss();
                        }
                        ToastUtils.show(UploadPicActivity.this, String.valueOf(dataObj.get("info")));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (mDialig != null && mDialig.isShowing()) {
                    mDialig.dismiss();
                }
                throwable.printStackTrace();
                ToastUtils.show(UploadPicActivity.this, "连接服务器失败，请检查网络");
            }
        });
    }

    /**
     * Every bitmap decoded by ComImg, kept so onDestroy can recycle them.
     */
    private ArrayList<Bitmap> list;
    /**
     * One pending flag per group, indexed by currentflag. It is set when ComImg shows a new
     * picture and cleared when that group's upload button is pressed; finish refuses while any
     * flag is true.
     */
    private boolean[] arr = new boolean[4];
    /**
     * Group index of the slot last tapped, read by ComImg's handler when it sets arr.
     */
    private int currentflag = 0;

    /**
     * Compresses the chosen file on a worker thread with FileUtils.newcompressImg and posts the
     * compressed path to a Handler made here. ComImg is called from onActivityResult, so that
     * Handler runs on the main thread.
     */
    void ComImg(String picPathString) {

        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message message) {

                String path = (String) message.obj;

                // An empty path means compression gave no file or threw. A null source path also
                // lands here, since new File(null) throws inside the try.
                if (path.equals("")) {

                    ToastUtils.show(UploadPicActivity.this, "未选择图片！");
                } else {
                    try {

                        // The bitmap joins list for recycling in onDestroy. The tag holds the
                        // compressed file path that uploadPic later reads, and arr[currentflag]
                        // marks the group as unsaved.
                        list.add(BitmapFactory.decodeFile(path));
                        image_tag.setImageBitmap(list.get(list.size() - 1));
                        image_tag.setTag(path);
                        arr[currentflag] = true;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            }
        };

        new Thread(new Runnable() {
            public void run() {

                // Defaults to an empty path, so the handler gets a message on every outcome.
                Message message = handler.obtainMessage(0, "");
                try {

                    File file = FileUtils.newcompressImg(new File(picPathString));
                    if (file != null) {

                        message = handler.obtainMessage(0, file.getAbsolutePath());
                    }

                } catch (Exception e) {

                    message = handler.obtainMessage(0, "");
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Any result other than RESULT_CANCELED is processed. Camera results reuse protraitPath, since
     * the camera wrote to that file; gallery results turn the returned Uri into a file path with
     * GetFilePath.getPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
            if (requestCode == PICTYPE_CAMERA) {

                ComImg(protraitPath);

            } else if (requestCode == PICTYPE_LIB) {
                // A null intent ends here: no picture is set and no flag changes.
                if (data == null || "".equals(data)) {
                    return;
                }

                String path = GetFilePath.getPath(this, data.getData());
                ComImg(path);

            }
        }
    }

}
