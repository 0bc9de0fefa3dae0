/*
 * Builds and submits a complaint form made of a section and department chosen from a two-level
 * picker, a title, a body, contact details, an agreement checkbox, and up to nine images or one
 * video. Every edit re-runs validateForm(false) to turn the commit button on or off. On submit,
 * attachments not uploaded yet are queued in pendingUploads, compressed off the main thread, then
 * uploaded one at a time, head of the queue first. uploadedPaths and uploadedFiles record finished
 * uploads so a retry skips images already sent. After the last upload, uploadedFiles is serialized
 * to JSON and sent with the cached form fields.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cjn.zscd.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.drabetro.cloud.helper.NetworkErrorHandler;
import com.drabetro.cloud.helper.VideoUploadHelper;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.analytics.FileUploadTask;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.broken.activities.NewsBrokeVideoActivity;
import com.drabetro.cloud.changjiangribao.paoquan.dialog.WebViewDialog;
import com.drabetro.cloud.changjiangribao.paoquan.entity.ComplaintCityGroupEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the shared TextWatcher for the name, mobile and address fields; its onTextChanged
 * only refreshes the commit button.
 */
public class ComplaintsActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.title_num_size)
    TextView titleNumSize;
    @BindView(R.id.section_et)
    TextView sectionEt;
    @BindView(R.id.section_view)
    View sectionView;
    @BindView(R.id.select_department_et)
    TextView selectDepartmentEt;
    @BindView(R.id.select_department_view)
    View selectDepartmentView;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.content_num_size)
    TextView contentNumSize;
    @BindView(R.id.image_video_layout)
    LinearLayout imageVideoLayout;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.read_cb)
    CheckBox readCb;
    @BindView(R.id.read_text_view)
    TextView readTextView;
    @BindView(R.id.complaint_read_view)
    LinearLayout complaintReadView;
    @BindView(R.id.commit_btn)
    TextView commitBtn;

    /**
     * Local file paths of the chosen images, in display order; an item's index here is reused as
     * the attachment index in failure messages.
     */
    protected ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Chosen videos; refreshImageViews only shows the first, and openVideoRecorder asks for a
     * count of one.
     */
    protected ArrayList<VideoEntity> selectedVideos = new ArrayList<>();


    /**
     * Set just before the camera starts so that onActivityResult can rebuild the same path under
     * AppConfig.IMAGE_FLODER_PATH.
     */
    protected String cameraPhotoName = "";
    /**
     * Caps both the gallery selection and the grid; at this count the add button is hidden and
     * showPickOptions refuses.
     */
    protected int maxImageCount = 9;
    protected int minContentLength = 20;
    /**
     * Tells permissionCallback what to resume after a permission grant: 0 resumes launchPicker, 1
     * resumes openVideoRecorder.
     */
    protected int permissionRequestType;
    protected boolean fromCamera;
    protected boolean recordVideo;
    /**
     * Paths whose upload has started or finished; a failed upload removes its path again, so this
     * set lets a retry skip files that already went through.
     */
    protected List<String> uploadedPaths;
    /**
     * Server results of finished uploads, each tagged with its local path and type; serialized as
     * the attachment JSON on commit.
     */
    protected List<FileEntity> uploadedFiles;
    /**
     * Guards submit against re-entry; startUpload clears it again.
     */
    protected boolean uploading;

    private String titleText;
    private String contentText;
    /**
     * Queue of files still to upload; index 0 is always the file being uploaded, and it is removed
     * only after success.
     */
    protected List<UploadFileEntity> pendingUploads;
    protected Dialog submitDialog;
    /**
     * JSON of uploadedFiles built in commitComplaint; if serialization throws, the value from the
     * last successful build is kept.
     */
    private String attachmentsJson;
    private String contactName;
    private String contactMobile;
    private String contactAddress;
    private OptionsPickerView cityPicker;
    private List<ComplaintCityGroupEntity.ComplaintCityBean> sectionList;
    private List<ComplaintCityGroupEntity.ComplaintCityBean> departmentList;
    /**
     * Both selections must be non-null for validateForm to pass; picking a new section resets
     * selectedDepartment to null.
     */
    private ComplaintCityGroupEntity.ComplaintCityBean selectedSection;
    private ComplaintCityGroupEntity.ComplaintCityBean selectedDepartment;
    private Dialog loadingDialog;
    /**
     * Tells the shared picker listener which list its index refers to; it must be set before
     * showCityPicker is called.
     */
    private boolean selectingSection;
    /**
     * Agreement HTML cached after the first successful load, so later taps open the dialog without
     * a request.
     */
    private String agreementContent;
    /**
     * Holds the most recently opened agreement dialog so that video results for its page can be
     * forwarded to it.
     */
    private WebViewDialog agreementDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both dialogs and both lists are created here because later callbacks use them without
        // null checks.
        uploadedPaths = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
        uploading = false;
        submitDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        sectionList = new ArrayList<>();
        departmentList = new ArrayList<>();
        loadingDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        // The handler holds only a weak reference, so a pending compression message cannot keep a
        // finished activity alive.
        uploadHandler = new UploadHandler(new WeakReference<>(this));
    }

    @Override
    protected void initView() {
        titleView.setTitle(R.string.i_want_complaint);
        // Replaces the back arrow with a text "cancel" label at the left of the title bar.
        titleView.findViewById(R.id.back).setVisibility(View.GONE);
        TextView titleLeft = titleView.findViewById(R.id.title_left);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setText(R.string.cancel);
        titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP));
        refreshImageViews();
        setupTitleWatcher();
        setupContentWatcher();
        initCityPicker();
        setupAgreementText();
        setPermissionCallback(permissionCallback);
        // Length limits of 20 and 1000 match the totals shown by the two character counters.
        titleEt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        contentEt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(1000)});
    }

    /**
     * The complaint_read string must contain 《 before 》, since both spans are placed from one
     * bracket to the other, inclusive.
     */
    private void setupAgreementText() {
        String agreementTextValue = getString(R.string.complaint_read);
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementTextValue);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link colour from the foreground span but drops the default underline.
                ds.setUnderlineText(false);
            }
        };
        // the clickable, highlighted part is the title between the book-title brackets
        builder.setSpan(agreementSpan, agreementTextValue.indexOf("《"), agreementTextValue.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ee1a1a)), agreementTextValue.indexOf("《"), agreementTextValue.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        readTextView.setText(builder);
        readTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Loads the agreement first if it is not cached; loadAgreement(true) calls back here once
     * content arrives, and does nothing further if the load fails or returns empty content.
     */
    private void showAgreement() {
        if (TextUtils.isEmpty(agreementContent)) {
            loadAgreement(true);
            return;
        }
        // A new dialog is built on each tap, and the field keeps only the latest one.
        agreementDialog = new WebViewDialog(this);
        agreementDialog.loadHtml(agreementContent);
    }


    private void setupContentWatcher() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length, so leading and trailing spaces do not
                // count, though the 1000 limit still applies to the raw text.
                String text = contentEt.getText().toString().trim();
                contentNumSize.setText((TextUtils.isEmpty(text) ? 0 : text.length()) + "/" + 1000);
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupTitleWatcher() {
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same trimmed count as the content counter, against the title limit of 20.
                String text = titleEt.getText().toString().trim();
                titleNumSize.setText((TextUtils.isEmpty(text) ? 0 : text.length()) + "/" + 20);
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs the full validation without toasts; as a side effect this refreshes the cached
     * titleText, contentText and contact fields.
     */
    private void updateCommitButton() {
        if (validateForm(false)) {
            commitBtn.setBackgroundColor(getResources().getColor(R.color.color_ed1c24));
            commitBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
            commitBtn.setEnabled(true);
        } else {
            commitBtn.setEnabled(false);
            commitBtn.setBackgroundColor(getResources().getColor(R.color.color_eceff3));
            commitBtn.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
    }

    /**
     * Rebuilds the whole attachment area on every change, in one of three layouts: an empty state
     * with add button and notice, a single video tile with no add button, or an image grid.
     */
    protected void refreshImageViews() {
        imageVideoLayout.removeAllViews();
        LinearLayout rowLayout = createRowLayout();
        imageVideoLayout.addView(rowLayout);

        // With nothing chosen, the row shows the add button followed by the upload notice.
        if ((imagePaths == null || imagePaths.size() == 0) && (selectedVideos == null || selectedVideos.size() == 0)) {
            rowLayout.addView(createAddButton());
            rowLayout.addView(createUploadNotice());
            return;
        }

        // A video takes priority, and only the first one is shown; images are not drawn while a
        // video is selected.
        if (selectedVideos != null && selectedVideos.size() > 0) {
            rowLayout.addView(createVideoItem(selectedVideos.get(0)));
            return;
        }

        // number of thumbnails that fit in one row
        int columnCount = (DeviceUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.DIMEN_15DP) * 2) / getResources().getDimensionPixelOffset(R.dimen.DIMEN_62DP);
        for (int i = 0; i < imagePaths.size(); i++) {
            rowLayout.addView(createImageItem(i));

            // A new row starts after every columnCount images, before the add button is
            // considered, so with 5 columns and 5 images the add button opens the second row.
            if ((i + 1) % columnCount == 0) {
                rowLayout = createRowLayout();
                imageVideoLayout.addView(rowLayout);
            }

            // The add button follows only the last image, and only while the count is below
            // maxImageCount.
            if (i == imagePaths.size() - 1 && imagePaths.size() < maxImageCount) {
                rowLayout.addView(createAddButton());
            }
        }

    }

    /**
     * Each row is a bottom-aligned horizontal LinearLayout with an 8dp gap below it.
     */
    protected LinearLayout createRowLayout() {
        LinearLayout childLayout = new LinearLayout(this);

        int space = getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP);

        childLayout.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, space);
        childLayout.setLayoutParams(layoutParams);
        return childLayout;
    }

    /**
     * The index is captured when the tile is built, which is why each deletion is followed by a
     * full rebuild that re-captures fresh indices.
     */
    protected View createImageItem(final int index) {
        int itemSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);

        int deleteSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
        int spaceMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);


        RelativeLayout childLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(0, 0, spaceMargin, 0);
        childLayout.setLayoutParams(layoutParams);

        RoundImageView childImage = new RoundImageView(this);
        RelativeLayout.LayoutParams childImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childImage.setLayoutParams(childImageParams);
        childImage.setRadius(getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
        childImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + imagePaths.get(index), childImage, ImageOptionsUtils.getListOptions(9));
        childLayout.addView(childImage);

        ImageView deleteImage = new ImageView(this);
        RelativeLayout.LayoutParams deleteImageParams = new RelativeLayout.LayoutParams(deleteSize, deleteSize);
        deleteImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteImage.setLayoutParams(deleteImageParams);
        deleteImage.setImageResource(R.drawable.image_delete_feedback);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload record goes too, so a re-added copy of this file would be uploaded
                // again.
                removeUploadedFile(imagePaths.remove(index));
                refreshImageViews();
            }
        });
        childLayout.addView(deleteImage);

        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview returns through request code 303 with a selectPhotos list, the same
                // result path as the gallery.
                Intent intent = new Intent(activity, PicPreviewActivity.class);
                intent.putStringArrayListExtra("photoList", imagePaths);
                intent.putExtra("index", index);
                intent.putExtra("isFromNewsBrokeEdit", true);
                startActivityForResult(intent, 303);
                AnimationUtil.setActivityAnimation(activity, 0);
            }
        });

        return childLayout;
    }

    /**
     * The thumbnail is loaded from the video file path itself, with a round play glyph drawn on
     * top using the icon font.
     */
    protected View createVideoItem(final VideoEntity video) {
        int itemSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);

        int playViewSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        int playMaskColor = getResources().getColor(R.color.color_66000000);

        int deleteSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);

        RelativeLayout childLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        childLayout.setLayoutParams(layoutParams);

        RoundImageView childImage = new RoundImageView(this);
        RelativeLayout.LayoutParams childImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childImage.setLayoutParams(childImageParams);
        childImage.setRadius(getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
        childImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("file://" + video.getPath(), childImage, ImageOptionsUtils.getListOptions(9));
        childLayout.addView(childImage);

        TextView playView = new TextView(this);
        RelativeLayout.LayoutParams playViewParams = new RelativeLayout.LayoutParams(playViewSize, playViewSize);
        playViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playView.setLayoutParams(playViewParams);
        playView.setBackground(ShapeUtils.createCircleGradientDrawable(playViewSize, playViewSize, new int[]{playMaskColor, playMaskColor}, GradientDrawable.Orientation.LEFT_RIGHT));

        playView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_7D5P));
        playView.setTextColor(Color.WHITE);
        playView.setText(R.string.text_icon_play);
        playView.setTypeface(BgTool.getTypeFace(this, true));
        playView.setGravity(Gravity.CENTER);
        childLayout.addView(playView);

        ImageView deleteImage = new ImageView(this);
        RelativeLayout.LayoutParams deleteImageParams = new RelativeLayout.LayoutParams(deleteSize, deleteSize);
        deleteImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteImage.setLayoutParams(deleteImageParams);
        deleteImage.setImageResource(R.drawable.image_delete_feedback);
        deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes by object identity or equality, not by index; unlike image deletion this
                // does not clear an upload record.
                selectedVideos.remove(video);
                refreshImageViews();
            }
        });
        childLayout.addView(deleteImage);

        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview always gets position 0 because only the first video is shown; the
                // position it returns is used on result code 305.
                Intent intent = new Intent(activity, NewsBrokeVideoActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("path", video.getPath());
                startActivityForResult(intent, 305);
                AnimationUtil.setActivityAnimation(activity, 0);
            }
        });

        return childLayout;
    }

    /**
     * A square tile showing an icon-font glyph; a tap goes through onAddClicked so that it can be
     * overridden.
     */
    protected View createAddButton() {
        TextView addButton = new TextView(this);

        int itemSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int textColor = getResources().getColor(R.color.color_b9bec4);
        int backgroundColor = getResources().getColor(R.color.color_eceff3);


        int margin = getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(0, 0, margin, 0);
        addButton.setLayoutParams(layoutParams);
        addButton.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, backgroundColor));
        addButton.setTextColor(textColor);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_26DP));
        addButton.setGravity(Gravity.CENTER);

        addButton.setText(R.string.text_icon_five_add);
        addButton.setTypeface(BgTool.getTypeFace(this, true));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });

        return addButton;
    }

    protected View createUploadNotice() {
        TextView noticeTextView = new TextView(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        noticeTextView.setLayoutParams(layoutParams);

        noticeTextView.setTextColor(getResources().getColor(R.color.color_999999));
        noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        noticeTextView.setIncludeFontPadding(false);
        noticeTextView.setGravity(Gravity.BOTTOM);
        noticeTextView.setText(R.string.complaint_upload_notice);

        return noticeTextView;
    }

    protected void onAddClicked() {
        showPickOptions();
    }

    /**
     * Offers camera (option 0) or gallery (option 1); at the image limit only a toast is shown.
     */
    protected void showPickOptions() {
        if (imagePaths.size() == maxImageCount) {
            showToast(R.string.audio_not_gt_nine);
            return;
        }
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int which) {
                switch (which) {
                    case 0: {
                        pickMedia(true);
                        break;
                    }
                    case 1: {
                        pickMedia(false);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Stores the choice so permissionCallback can resume it; the camera permission is required
     * even for the gallery branch.
     */
    protected void pickMedia(boolean camera) {
        fromCamera = camera;
        permissionRequestType = 0;

        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // When the permission is missing, launching is left to permissionCallback after the user
        // answers.
        if (!checkPerms(permissions)) {
            return;
        }

        launchPicker(camera);
    }


    /**
     * Starts the video picker or recorder with a limit of one video; its result arrives with
     * request code 304 and replaces selectedVideos.
     */
    protected void openVideoRecorder(boolean record) {
        Intent intent = new Intent(this, VideoUploadActivity.class);
        intent.putExtra("isRecord", record);
        intent.putParcelableArrayListExtra("list", selectedVideos);
        intent.putExtra("videoCount", 1);
        intent.putExtra("isFromNewsBrokeEdit", true);
        startActivityForResult(intent, 304);
        AnimationUtil.setActivityAnimation(this, 0);
    }


    protected void launchPicker(boolean camera) {
        if (camera) {
            // A timestamp file name; onActivityResult joins it to the image folder to find the
            // captured photo.
            cameraPhotoName = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(this, 302, cameraPhotoName);
        } else {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            intent.putExtra("max", maxImageCount);
            // The current selection is passed in, so the gallery returns the full new selection
            // rather than just the additions.
            intent.putStringArrayListExtra("selectPhotos", imagePaths);
            startActivityForResult(intent, 303);
            AnimationUtil.setActivityAnimation(this, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is ignored for every request code, including the
        // agreement page's video request.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 302: {
                // The same folder-plus-name path used to start the camera is appended, so the name
                // must not change between launch and result.
                MediaUtils.afterCamera(this, AppConfig.IMAGE_FLODER_PATH + cameraPhotoName);
                imagePaths.add(AppConfig.IMAGE_FLODER_PATH + cameraPhotoName);
                refreshImageViews();
                break;
            }
            case 303: {
                if (data == null) {
                    return;
                }
                // drop uploads of images that are no longer selected
                List<String> removedList = new ArrayList<>(uploadedPaths);
                ArrayList<String> newPaths = data.getStringArrayListExtra("selectPhotos");
                for (String newPath : newPaths) {
                    if (uploadedPaths.contains(newPath)) {
                        removedList.remove(newPath);
                    }
                }
                // Video uploads also live in uploadedPaths; their paths are taken out of
                // removedList so an image change does not discard them.
                for (FileEntity uploadedFile : uploadedFiles) {
                    if (uploadedFile.getFile_identifier().equals("video")) {
                        removedList.remove(uploadedFile.getPath());
                    }
                }
                for (String removePath : removedList) {
                    removeUploadedFile(removePath);
                }

                // The returned selection replaces the old list outright, so order and removals
                // follow the gallery or preview screen.
                imagePaths.clear();
                imagePaths.addAll(data.getStringArrayListExtra("selectPhotos"));
                refreshImageViews();
                break;
            }
            case 304: {
                if (data == null) {
                    return;
                }
                // The returned list replaces the previous one outright.
                selectedVideos = data.getParcelableArrayListExtra("list");
                refreshImageViews();
                break;
            }
            case VideoUploadHelper.REQUEST_VIDEO:
                // the agreement page's own video (jsSdk.videoSelect)
                agreementDialog.onActivityResult(requestCode, resultCode, data);
                break;
            case 305: {
                if (data == null) {
                    return;
                }
                // The video preview returns the position to delete; its upload record is dropped
                // before the video is removed from the list.
                removeUploadedFile(selectedVideos.get(data.getIntExtra("position", 0)).getPath());
                selectedVideos.remove(data.getIntExtra("position", 0));
                refreshImageViews();
                break;
            }
        }
    }

    /**
     * Removes the path from uploadedPaths and the first FileEntity with the same path; the index
     * found in the copy also holds in the original, because the loop stops after one removal.
     */
    protected void removeUploadedFile(String removePath) {
        uploadedPaths.remove(removePath);
        List<FileEntity> removedList = new ArrayList<>(uploadedFiles);
        for (int j = 0; j < removedList.size(); j++) {
            if (removedList.get(j).getPath().equals(removePath)) {
                uploadedFiles.remove(j);
                break;
            }
        }
    }

    /**
     * Validation runs first, which also caches every field that sendComplaint later sends.
     */
    protected void submit() {
        if (!validateForm(true)) {
            return;
        }

        if (uploading) {
            return;
        }

        uploading = true;
        pendingUploads = new ArrayList<>();
        // Videos are always queued, with their list index; images already in uploadedPaths are
        // skipped.
        if (selectedVideos != null && selectedVideos.size() > 0) {
            for (int j = 0; j < selectedVideos.size(); j++) {
                pendingUploads.add(new UploadFileEntity(selectedVideos.get(j).getPath(), "video", j));
            }
        }
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // A file uploaded by an earlier attempt is already in uploadedFiles.
                if (!uploadedPaths.contains(imagePaths.get(i))) {
                    pendingUploads.add(new UploadFileEntity(imagePaths.get(i), "image", i));
                }
            }
        }
        startUpload();
    }

    /**
     * Checks in a fixed order and stops at the first failure, so with showToast only that field's
     * message appears. Example: empty title with empty content shows only the title prompt. Fields
     * after the failing check keep their old cached values.
     */
    protected boolean validateForm(boolean showToast) {
        if (selectedSection == null) {
            if (showToast) {
                ToastUtils.show(this, R.string.please_select_a_section);
            }
            return false;
        }

        if (selectedDepartment == null) {
            if (showToast) {
                ToastUtils.show(this, R.string.please_select);
            }
            return false;
        }

        titleText = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(titleText)) {
            if (showToast) {
                ToastUtils.show(this, R.string.please_input_title);
            }
            return false;
        }

        contentText = contentEt.getText().toString().trim();

        if (TextUtils.isEmpty(contentText)) {
            if (showToast) {
                ToastUtils.show(this, R.string.please_input_content);
            }
            return false;
        }

        // Length is measured after trimming, against minContentLength (20 by default).
        if (contentText.length() < minContentLength) {
            if (showToast) {
                ToastUtils.show(this, String.format(getString(R.string.question_des_no_less_then), minContentLength));
            }
            return false;
        }

        contactName = nameEt.getText().toString().trim();

        if (TextUtils.isEmpty(contactName)) {
            if (showToast) {
                ToastUtils.show(this, R.string.please_input_name);
            }
            return false;
        }

        contactMobile = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            if (showToast) {
                ToastUtils.show(this, R.string.input_phonenum);
            }
            return false;
        }

        contactAddress = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(contactAddress)) {
            if (showToast) {
                ToastUtils.show(this, R.string.input_address);
            }
            return false;
        }

        if (!readCb.isChecked()) {
            if (showToast) {
                ToastUtils.show(this, R.string.please_complaint_read);
            }
            return false;
        }

        return true;
    }

    /**
     * With nothing to upload the complaint is sent at once; otherwise uploadTotal is fixed at the
     * queue size and used as the divisor for the progress bar.
     */
    protected void startUpload() {
        uploading = false;
        if (pendingUploads.isEmpty()) {
            commitComplaint();
        } else {
            uploadTotal = pendingUploads.size();
            if (AppUtil.isWifi(this)) {
                compressImages();
            } else {
                // Off Wi-Fi the user must confirm before compression and upload start; declining
                // leaves the queue built but unsent.
                Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.suggest_send_with_wifi), getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        compressImages();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    protected void compressImages() {
        submitDialog.show();
        // The queue is compressed in the background, and the handler's message 300 then calls
        // onImagesCompressed on the main thread.
        MediaUtils.startTransformImageTask(pendingUploads, 300, uploadHandler);
    }

    /**
     * Swaps the spinner for the progress dialog at 0% and starts the sequential uploads.
     */
    protected void onImagesCompressed() {
        submitDialog.dismiss();
        showUploadProgress();
        uploadProgressBar.setProgress(0);
        uploadProgressText.setText(getString(R.string.aleady_upload) + "0%");
        uploadNextFile();
    }

    private UploadHandler uploadHandler;

    protected void uploadNextFile() {
        // The path is recorded before the upload starts; onFailure takes the last entry back out,
        // so only finished uploads stay recorded.
        uploadedPaths.add(pendingUploads.get(0).getPath());
        FileUploadTask uploadTask = new FileUploadTask(this, pendingUploads.get(0), getUploadSizeLimit(), new UploadSubscriber() {
            @Override
            public void onSuccess(Object result) {
                saveUploadedFile((FileEntity) result);
            }

            @Override
            public void onLoading(long current, long total) {
                // Combines progress within the current file and the share of files already done.
                // Example: 4 files, 3 still queued, 50 of 100 bytes sent: 50 × 100 / (100 × 4) =
                // 12 (integer division), plus 1 × 100 / 4 = 25, which gives 37%.
                float progress = (current * 100 / (total * uploadTotal)) + (((uploadTotal - pendingUploads.size()) * 100) / uploadTotal);
                uploadProgressBar.setProgress((int) (progress));
                uploadProgressText.setText(getString(R.string.aleady_upload) + (int) progress + "%");
            }

            @Override
            public void onFailure(Throwable error) {
                // The failed file stays at the head of the queue, so a retry uploads it again.
                uploadDialog.dismiss();
                uploadedPaths.remove(uploadedPaths.size() - 1);
                showUploadFailed();
            }

            // Tags the server result with the local path and type so removeUploadedFile and the
            // gallery-result handler can match it later. The file is then dequeued, and either the
            // next upload starts or, when the queue is empty, the complaint is committed.
            public void saveUploadedFile(FileEntity fileEntity) {
                fileEntity.setPath(pendingUploads.get(0).getPath());
                fileEntity.setFile_identifier(pendingUploads.get(0).getType());
                uploadedFiles.add(fileEntity);
                pendingUploads.remove(0);
                if (pendingUploads.isEmpty()) {
                    uploadDialog.dismiss();
                    MediaUtils.deleteBakFile();
                    commitComplaint();
                } else {
                    uploadNextFile();
                }
            }
        });
        uploadTask.start();
    }

    /**
     * Reports the failed file by type, with its list index plus one, so the first image is
     * reported as 1.
     */
    protected void showUploadFailed() {
        String type = pendingUploads.get(0).getType();
        int index = pendingUploads.get(0).getIndex() + 1;
        String message;
        if (type.equals("image")) {
            message = String.format(getString(R.string.image_attach_upload_fail), index);
        } else if (type.equals("audio")) {
            message = String.format(getString(R.string.audio_attach_upload_fail), index);
        } else {
            message = String.format(getString(R.string.video_attach_upload_fail), index);
        }
        Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, message, getString(R.string.continue_to_upload), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                // Continuing reopens the progress dialog and retries the same head file;
                // cancelling leaves the queue and upload records as they are for the next submit.
                dialog.dismiss();
                showUploadProgress();
                uploadNextFile();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected Dialog uploadDialog;
    protected TextView uploadProgressText;
    protected ProgressBar uploadProgressBar;
    protected int uploadTotal;

    /**
     * The dialog is built once and then reused; it cannot be cancelled, so the user cannot dismiss
     * it during an upload.
     */
    protected void showUploadProgress() {
        if (uploadDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.view_horizontalprogressdialog, null);
            uploadProgressBar = layout.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) uploadProgressBar.getLayoutParams();
            params.width = (int) (DeviceUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.DIMEN_50DP));
            uploadProgressBar.setLayoutParams(params);
            uploadProgressBar.setMax(100);
            uploadProgressBar.setProgress(0);
            uploadProgressText = layout.findViewById(R.id.horizontal_progress_message);
            uploadDialog = new Dialog(this, R.style.custom_dialog);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setContentView(layout);
        }
        uploadDialog.show();
    }

    /**
     * Serializes every finished upload, including any left from earlier attempts, into the
     * attachment JSON before sending.
     */
    protected void commitComplaint() {
        submitDialog.show();
        try {
            attachmentsJson = FastJsonTools.createJsonString(uploadedFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendComplaint();
    }

    protected ErrorInfoSubscriber<ReplySensitive> createCommitCallback() {
        return new ErrorInfoSubscriber<ReplySensitive>(this) {
            @Override
            public void onSuccess(ReplySensitive data) {
                onCommitResult(data);
            }

            // A server flag of 1 for sensitive words changes only the toast; in both cases the
            // activity returns RESULT_OK, finishes, then calls the onCommitSuccess hook.
            public void onCommitResult(ReplySensitive replySensitive) {
                submitDialog.dismiss();
                if (replySensitive != null && replySensitive.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                } else {
                    showToast(R.string.cyan_login_success);
                }
                setResult(RESULT_OK);
                finishActi(activity, 1);
                onCommitSuccess();
            }


            @Override
            public void onFailure(Throwable error) {
                // The spinner is hidden and the error handed to the shared handler; the uploaded
                // files remain recorded, so a resubmit does not upload them again.
                submitDialog.dismiss();
                NetworkErrorHandler.handleError(activity, error);
            }
        };
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.paoquan_complaint_activity;
    }

    /**
     * Size limit passed to each FileUploadTask; can be overridden.
     */
    protected int getUploadSizeLimit() {
        return MediaUtils.MAX_IMAGE_KB;
    }

    // message 300 signals that image compression has finished
    private static class UploadHandler extends Handler {
        /**
         * Weak, so the handler never keeps the activity alive on its own.
         */
        private WeakReference<ComplaintsActivity> activityRef;

        private UploadHandler(WeakReference<ComplaintsActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            final ComplaintsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 300: {
                    activity.onImagesCompressed();
                    break;
                }
            }
        }
    }

    // rejects input that contains emoji
    InputFilter emojiFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted text is scanned, not the existing content; one match anywhere
            // rejects the whole insertion, such as a full paste, by returning an empty string,
            // while null accepts it unchanged.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return "";
            }
            return null;
        }
    };


    BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> deniedList) {
            // An empty denied list means every requested permission was granted, so the action
            // stored in permissionRequestType is resumed.
            if (deniedList.size() == 0) {
                if (permissionRequestType == 0) {
                    launchPicker(fromCamera);
                } else if (permissionRequestType == 1) {
                    openVideoRecorder(recordVideo);
                }
                return;
            }

            // Only the first denied permission is checked; when the system will no longer show its
            // own prompt, a dialog explaining the camera permission is shown instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedList.get(0))) {
                ActivityUtils.showPermDialog(activity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                    }
                });
            }
        }
    };

    @Override
    protected void afterViewInit() {
        // Preloads the top-level sections without opening the picker, and the agreement without
        // showing it.
        loadCities(0, false);
        loadAgreement(false);
        updateCommitButton();
        // The three contact fields share this activity's watcher, which only refreshes the button.
        nameEt.addTextChangedListener(this);
        mobileEt.addTextChangedListener(this);
        addressEt.addTextChangedListener(this);
        readCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCommitButton();
            }
        });
    }

    /**
     * With show true, a spinner covers the request and the dialog opens once content arrives; with
     * show false the content is only cached.
     */
    private void loadAgreement(final boolean show) {
        if (show) {
            loadingDialog.show();
        }
        CTMediaCloudRequest.getInstance().obtainComplaintAgreement(NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(this) {
            @Override
            public void onSuccess(NewsDetailEntity data) {
                handleAgreement(data);
            }

            @Override
            public void onFailure(String message) {
                if (show) {
                    loadingDialog.dismiss();
                }
            }

            public void handleAgreement(NewsDetailEntity result) {
                if (show) {
                    loadingDialog.dismiss();
                }
                if (result == null || TextUtils.isEmpty(result.getContent())) {
                    return;
                }
                agreementContent = result.getContent();
                if (show) {
                    showAgreement();
                }
            }
        });
    }

    /**
     * fid 0 loads the section list; any other fid loads the departments under that section. The
     * spinner is shown even when show is false.
     */
    private void loadCities(final int fid, final boolean show) {
        loadingDialog.show();
        CTMediaCloudRequest.getInstance().obtainComplaintCityGroup(fid, ComplaintCityGroupEntity.class, new CmsBackgroundSubscriber<ComplaintCityGroupEntity>(this) {
            @Override
            public void onSuccess(ComplaintCityGroupEntity data) {
                handleCityGroup(data);
            }

            @Override
            public void onFailure(String message) {
                // The spinner is dismissed only while the activity is still alive, since this
                // callback may arrive after the screen has closed.
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
            }

            public void handleCityGroup(ComplaintCityGroupEntity result) {
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
                // An empty or missing result leaves the existing lists unchanged.
                if (result == null || result.getData() == null || result.getData().size() == 0) {
                    return;
                }
                if (fid == 0) {
                    sectionList = result.getData();
                    if (show) {
                        showCityPicker(sectionList);
                    }
                } else {
                    departmentList = result.getData();
                }
            }
        });
    }

    @OnClick({R.id.section_view, R.id.select_department_view, R.id.read_text_view, R.id.commit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_btn: {
                submit();
                break;
            }
            case R.id.read_text_view: {
                // Tapping the label toggles the checkbox as well as opening the agreement through
                // its clickable span.
                readCb.setChecked(!readCb.isChecked());
                updateCommitButton();
                break;
            }
            case R.id.select_department_view: {
                closeKeyboard();
                selectingSection = false;
                // Opens with whatever departments have loaded; the list is empty until a section
                // is chosen and its request succeeds.
                showCityPicker(departmentList);
                break;
            }
            case R.id.section_view: {
                closeKeyboard();
                selectingSection = true;
                // If the preload failed or has not finished, the sections are fetched now and the
                // picker opens when they arrive.
                if (sectionList == null || sectionList.size() == 0) {
                    loadCities(0, true);
                    return;
                }
                showCityPicker(sectionList);
                break;
            }
        }

    }

    private void initCityPicker() {
        // One picker serves both lists; selectingSection decides which list options1 indexes.
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                List<ComplaintCityGroupEntity.ComplaintCityBean> cityBeanList;
                if (selectingSection) {
                    cityBeanList = sectionList;
                } else {
                    cityBeanList = departmentList;
                }
                // An empty list, such as departments not yet loaded, leaves the selection
                // unchanged.
                if (cityBeanList.isEmpty()) {
                    return;
                }
                String text = cityBeanList.get(options1).getPickerViewText();
                if (selectingSection) {
                    selectedSection = cityBeanList.get(options1);
                    sectionEt.setText(text);
                    selectDepartmentEt.setText("");
                    // Changing the section clears the department and its list, then fetches the
                    // departments for the new section's fid.
                    selectedDepartment = null;
                    departmentList = new ArrayList<>();
                    loadCities(selectedSection.getFid(), false);
                } else {
                    selectedDepartment = cityBeanList.get(options1);
                    selectDepartmentEt.setText(text);
                }
            }
        }).setLayoutRes(R.layout.paoquan_complaint_selection_dialog_view, new CustomListener() {
            @Override
            public void customLayout(View v) {
                View commitView = v.findViewById(R.id.commit_view);
                View closeView = v.findViewById(R.id.close_view);
                commitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming makes the picker report its current item to the listener
                        // above; the department row is shown only after a section is confirmed.
                        cityPicker.returnData();
                        cityPicker.dismiss();
                        if (selectingSection) {
                            selectDepartmentView.setVisibility(View.VISIBLE);
                        }
                        updateCommitButton();
                    }
                });
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cityPicker.dismiss();
                    }
                });
            }
        }).setLineSpacingMultiplier(2.0F)
                .setContentTextSize(18)
                .setDividerColor(getResources().getColor(R.color.color_eceff3)).build();
    }

    /**
     * The list is set again on every show, because the same picker switches between sections and
     * departments.
     */
    private void showCityPicker(List<ComplaintCityGroupEntity.ComplaintCityBean> cityBeans) {
        cityPicker.setPicker(cityBeans);
        cityPicker.show();
    }

    /**
     * Called after a successful commit once the activity is finishing; does nothing here.
     */
    protected void onCommitSuccess() {
    }

    /**
     * Sends the fields cached by the last validateForm call, together with the attachment JSON;
     * selectedDepartment is non-null because validation passed.
     */
    protected void sendComplaint() {
        CTMediaCloudRequest.getInstance().sendComplaint(AccountUtils.getMemberId(this),
                titleText, contentText, attachmentsJson, -1, selectedDepartment.getFid() + "", contactName, contactMobile, contactAddress, ReplySensitive.class, createCommitCallback());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCommitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
