/*
 * An Android screen for composing a post with a title, body text that may contain #topic# tags, up
 * to nine images or one video, a category chosen from a server menu, and a sync switch. initData
 * and initView set up state and widgets, and afterViewInit picks a default category. Typing is
 * mirrored into editItems, an ordered list of text and topic segments kept in step by
 * syncTopicsFromText and handleTopicResult. Sending runs validateInput, queues files that are not
 * yet uploaded, and starts an image transform whose handler message leads to onTransformDone.
 * Files are then uploaded one at a time, head of the queue first, and submitToServer and
 * sendPoster post the result.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.drabetro.cloud.helper.NetworkErrorHandler;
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
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuListEntity;
import com.drabetro.cloud.changjiangribao.xianda.entity.EditItemEntity;
import com.drabetro.cloud.changjiangribao.xianda.view.MentionEditText;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.listener.KeyboardHeightListener;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, switch and mention listener, so onClick, onCheckedChanged and the
 * onMention callbacks below are all reached from widgets wired in initView.
 */
public class PostActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, MentionEditText.MentionInputListener {
    @BindView(R.id.root_view)
    protected LinearLayout rootView;
    @BindView(R.id.poster_category_layout)
    protected View posterCategoryLayout;
    @BindView(R.id.title_view)
    protected TitleView titleView;
    protected TextView publishView;
    @BindView(R.id.edit_title_view)
    protected View editTitleView;
    @BindView(R.id.title_divider)
    protected View titleDivider;
    @BindView(R.id.sync_post)
    protected View syncView;
    @BindView(R.id.bottom_action_layout)
    protected RelativeLayout bottomActionLayout;
    @BindView(R.id.et_title)
    protected EditText titleET;
    @BindView(R.id.et_content)
    protected MentionEditText contentET;
    @BindView(R.id.location_text)
    TextView locationText;
    @BindView(R.id.location_layout)
    RelativeLayout locationLayout;
    @BindView(R.id.content_size)
    protected TextView contentSize;
    @BindView(R.id.title_size)
    TextView titleSize;
    @BindView(R.id.image_video_layout)
    protected LinearLayout imageVideoLayout;
    /**
     * Local file paths of the attached images, in display order; refreshImageVideoLayout rebuilds
     * the grid from this list.
     */
    protected ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Attached videos; only the first is ever shown, and while any exist the image grid is not
     * drawn.
     */
    protected ArrayList<VideoEntity> videoEntities = new ArrayList<>();
    /**
     * Only a file name built from the current time; the full path is this value after
     * AppConfig.IMAGE_FLODER_PATH.
     */
    protected String cameraImagePath = "";
    private OptionsPickerView pickerView;
    /**
     * Domain menus followed by area menus, so a picker option index is an index into this combined
     * list.
     */
    private List<PaoQuanMenuItem> menuItems;
    protected int maxImageCount = 9;
    @BindView(R.id.cb_register)
    protected Switch cbRegister;
    @BindView(R.id.tv_poster_type)
    protected TextView tvPosterType;
    /**
     * Paths whose upload has been started or finished; submitPost skips these, and a failed upload
     * removes its own entry again.
     */
    protected List<String> pickedPhotoPaths;
    /**
     * Upload queue; index 0 is always the file being uploaded, and it is removed only after that
     * upload succeeds.
     */
    protected List<UploadFileEntity> uploadFiles;
    /**
     * Server results of finished uploads, each tagged with its local path and type so it can be
     * matched and dropped later.
     */
    protected List<FileEntity> uploadedFiles;
    protected boolean submitting;
    protected Dialog progressDialog;
    /**
     * JSON of uploadedFiles built in submitToServer and passed to sendPoster.
     */
    protected String uploadedJson;
    protected ProgressBar uploadProgressBar;
    protected TextView uploadProgressText;
    protected Dialog uploadDialog;
    /**
     * Queue size when uploading begins, used as the denominator of the overall progress
     * percentage.
     */
    protected int uploadTotal;
    /**
     * openCamera, recordVideo and permissionRequestCode remember the pending action so
     * permissionCallback can resume it after a permission prompt; code 0 means image source, 1
     * means video recorder.
     */
    protected boolean openCamera;
    protected boolean recordVideo;
    protected int permissionRequestCode;
    /**
     * titleText and contentText are refreshed only by isTitleEmpty and isContentEmpty, so
     * sendPoster relies on validateInput having run first.
     */
    protected String titleText;
    protected String contentText;
    private Handler handler;
    @BindView(R.id.at_personal)
    protected ImageView atPersonalView;
    /**
     * Empty until initAtPersonalView sets it to "#"; every topic marker in the text and in
     * editItems is built from it.
     */
    protected String topicPrefix = "";
    /**
     * Text position of the typed prefix when the topic picker opened; handleTopicResult inserts
     * the chosen topic there.
     */
    private int mentionCursor;
    /**
     * Topics in the order they were picked; their ids go to the server through joinTopicIds.
     */
    private List<NewItem> selectedTopics;
    /**
     * Ordered segments of the body: plain text entries carry text, topic entries carry a NewItem
     * shown as prefix, title, prefix and a space.
     */
    protected List<EditItemEntity> editItems;
    private KeyboardHeightListener keyboardListener;
    /**
     * Set only when the launching intent carries a menu entity; while set, isNewPost is false and
     * that menu is the only category.
     */
    private PaoQuanMenuItem menuItem;

    @Override
    public void onClick(View view) {
        // The category row closes the keyboard before the picker opens. The title bar's right
        // button sends. Any other id, including the bottom action bar wired in initBottomActions,
        // does nothing.
        switch (view.getId()) {
            case R.id.poster_category_layout:
                closeKeyboard();
                openMenuPicker();
                break;
            case R.id.title_right:
                submitPost();
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pickedPhotoPaths = new ArrayList<String>();
        uploadedFiles = new ArrayList<FileEntity>();
        submitting = false;
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        editItems = new ArrayList<>();
        selectedTopics = new ArrayList<>();
        // The handler holds the activity only through a weak reference, and its handleMessage
        // drops messages once the activity is gone.
        handler = new PostActivityHandler(new WeakReference<>(this));
        if (getIntent() != null) {
            // A menu passed under "entity" is converted to a PaoQuanMenuItem, with its numeric
            // menu id turned into a string so it can serve as the category tag.
            MenuChildEntity menuChildEntity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
            if (menuChildEntity != null) {
                menuItem = new PaoQuanMenuItem();
                menuItem.setName(menuChildEntity.getName());
                menuItem.setMenuid(menuChildEntity.getMenuid() + "");
            }
        }
    }

    @Override
    protected void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token from the focused view, so nothing is done when no view has
        // focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void initView() {
        // initRightButton must run before updateSendButton, which styles publishView; the media
        // area starts with only the add button because both lists are empty.
        initLeftTitle();
        initRightButton();
        initBottomActions();
        refreshImageVideoLayout();
        setPermissionCallback(permissionCallback);
        initTextWatchers();
        updateSendButton();
        initAtPersonalView();
    }


    /**
     * Must run before any text is typed, since it gives topicPrefix its value and turns on mention
     * matching for a "#" followed by non-space characters.
     */
    protected void initAtPersonalView() {
        topicPrefix = "#";
        atPersonalView.setVisibility(View.VISIBLE);
        atPersonalView.setImageResource(R.drawable.topic);
        contentET.setMentionPattern(topicPrefix, topicPrefix + "[\\S\\-]+");
        contentET.setMentionTextColor(getResources().getColor(R.color.color_5f85c4));
        contentET.setOnMentionInputListener(this);
        atPersonalView.setOnClickListener(view -> insertTopicSymbol(view));
        initKeyboardListener();
    }

    private void insertTopicSymbol(View view) {
        // Inserts the prefix at the cursor, or in place of nothing when the cursor is at the end,
        // so the user can start a topic without typing "#".
        contentET.getText().insert(contentET.getSelectionStart(),topicPrefix);
    }

    protected void initKeyboardListener() {
        keyboardListener = new KeyboardHeightListener(this);
        keyboardListener.setKeyboardCallback(new KeyboardHeightListener.KeyboardCallback() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // Lifts the bottom bar by the keyboard height so it stays above the keyboard;
                // onPause resets it.
                bottomActionLayout.setTranslationY(-keyboardHeight);
            }

            @Override
            public void onKeyboardHide() {
                bottomActionLayout.setTranslationY(0);
            }
        });
    }

    private void initTextWatchers() {
        titleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter only shows the character count against 20; the title length itself
                // is not checked here.
                titleSize.setText((TextUtils.isEmpty(charSequence) ? 0 : charSequence.length()) + "/20");
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        contentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counts raw characters, topic markers included, so this display can differ from
                // the length checked in validateInput.
                updateContentCount(charSequence);
                // The mirror is updated before updateSendButton, because canSubmit reads the
                // content from editItems and not from the field.
                syncTopicsFromText();
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    protected void updateContentCount(CharSequence charSequence) {
        contentSize.setText((TextUtils.isEmpty(charSequence) ? 0 : charSequence.length()) + "/1000");
    }

    protected void initLeftTitle() {
        initTitle();
        // Replaces the back arrow with a "cancel" text label of the same 16dp size as the send
        // button.
        titleView.findViewById(R.id.back).setVisibility(View.GONE);
        TextView cancelView = titleView.findViewById(R.id.title_left);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setText(R.string.cancel);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP));
    }

    protected void initRightButton() {
        publishView = titleView.findViewById(R.id.title_right);
        publishView.setVisibility(View.VISIBLE);
        publishView.setText(R.string.send);
        publishView.setTextColor(getResources().getColor(R.color.color_ee1a1a));
        publishView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP));
        // Click handling comes through onClick, which matches the title_right id.
        publishView.setOnClickListener(this);
    }

    protected void initBottomActions() {
        bottomActionLayout.setOnClickListener(this);
        syncView.setVisibility(View.VISIBLE);
        posterCategoryLayout.setVisibility(View.VISIBLE);
        posterCategoryLayout.setOnClickListener(this);
        // The switch changes the content field's minimum width and the minimum length rule in
        // validateInput.
        cbRegister.setOnCheckedChangeListener(this);

    }

    protected void initTitle() {
        titleView.setTitle(R.string.posts);
    }

    @Override
    protected void afterViewInit() {
        // A new post fetches the menus without showing the picker and quietly selects the first
        // one; otherwise the menu from the intent becomes a one-item list and is selected the same
        // way.
        if (isNewPost()) {
            requestMenus(false);
        } else {
            PaoQuanMenuListEntity listEntity = new PaoQuanMenuListEntity();
            ArrayList<PaoQuanMenuItem> itemList = new ArrayList<>();
            itemList.add(menuItem);
            listEntity.setArea_menus(itemList);
            showMenuPicker(listEntity, false);
        }

    }

    protected boolean isNewPost() {
        // Compares the runtime class's simple name with this class's, so subclasses always count
        // as not new, even without a menu.
        return menuItem == null && getClass().getSimpleName().equals(PostActivity.class.getSimpleName());
    }

    private void requestMenus(final boolean showProgress) {
        // showProgress is true only when the user tapped the category row; it decides both the
        // spinner and whether the picker opens after loading.
        if (showProgress) {
            progressDialog.show();
        }
        CTMediaCloudRequest.getInstance().requestPaoQuanMenus(PaoQuanMenuListEntity.class, new CmsBackgroundSubscriber<PaoQuanMenuListEntity>(this) {
            @Override
            public void onSuccess(PaoQuanMenuListEntity data) {
                handleMenus(data);
            }

            @Override
            public void onFailure(String message) {
                // On failure the picker stays unbuilt, so the next tap on the category row
                // requests again.
                progressDialog.dismiss();
            }

            public void handleMenus(PaoQuanMenuListEntity listEntity) {
                showMenuPicker(listEntity, showProgress);
                progressDialog.dismiss();
            }
        });
    }


    private void showMenuPicker(PaoQuanMenuListEntity entity, boolean show) {
        // Returns when neither list exists; a later openMenuPicker then fetches again because
        // pickerView stays null.
        if (entity == null || (entity.getArea_menus() == null && entity.getDomain_menus() == null)) return;
        menuItems = new ArrayList<>();
        if (entity.getDomain_menus() != null && entity.getDomain_menus().size() > 0)
            menuItems.addAll(entity.getDomain_menus());
        if (entity.getArea_menus() != null && entity.getArea_menus().size() > 0)
            menuItems.addAll(entity.getArea_menus());
        // The picker uses a custom layout whose commit and close buttons are wired in
        // bindPickerButtons.
        pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> onMenuItemSelected(options1, options2, options3, v))
                .setLayoutRes(R.layout.paoquan_complaint_selection_dialog_view, view -> bindPickerButtons(view)).setLineSpacingMultiplier(2.0F)
                .setContentTextSize(18).setDividerColor(getResources().getColor(R.color.color_eceff3))
                .build();
        pickerView.setPicker(menuItems);
        // When not shown, option 0 is selected and returnData reports it to the select listener,
        // so the first menu becomes the default category.
        if (show) {
            pickerView.show();
        } else {
            pickerView.setSelectOptions(0);
            pickerView.returnData();
        }
    }

    private void onMenuItemSelected(int options1, int options2, int options3, View v) {
        // Only the first wheel is used; e.g. with two domain menus and three area menus, option 3
        // is the second area menu.
        PaoQuanMenuItem menuItem = menuItems.get(options1);
        tvPosterType.setText(menuItem.getName());
        // The menu id kept in the tag is what canSubmit, validateInput and sendPoster read as the
        // category.
        tvPosterType.setTag(menuItem.getMenuid());
    }

    private void bindPickerButtons(View view) {
        View commitView = view.findViewById(R.id.commit_view);
        View closeView = view.findViewById(R.id.close_view);
        commitView.setOnClickListener(v -> onPickerCommit(v));
        closeView.setOnClickListener(v -> onPickerClose(v));
    }

    private void onPickerCommit(View v) {
        // The selection is applied before dismissing, then the send button is re-evaluated because
        // a category may now be set.
        pickerView.returnData();
        pickerView.dismiss();
        updateSendButton();
    }

    private void onPickerClose(View v) {
        pickerView.dismiss();
    }

    private void openMenuPicker() {
        // A built picker is reused; otherwise the menus are fetched with a spinner and the picker
        // opens when they arrive.
        if (pickerView != null) {
            pickerView.show();
        } else {
            requestMenus(true);
        }
    }

    protected void refreshImageVideoLayout() {
        // Rebuilds the whole area each time, so the indexes captured in tile click handlers always
        // match imagePaths.
        imageVideoLayout.removeAllViews();
        LinearLayout rowLayout = createImageRow();
        imageVideoLayout.addView(rowLayout);
        // Three cases: nothing attached shows only the add button; any video shows the first video
        // and no add button; otherwise images fill rows.
        if ((imagePaths == null || imagePaths.size() == 0) && (videoEntities == null || videoEntities.size() == 0)) {
            rowLayout.addView(createAddButton());
        } else if (videoEntities != null && videoEntities.size() > 0) {
            rowLayout.addView(createVideoItem(videoEntities.get(0)));
        } else {
            // Each image cell is 52dp wide with a 10dp right margin, 62dp in all, so this is how
            // many cells fit between 15dp side paddings; e.g. 1080px at density 3 gives (1080 -
            // 90) / 186 = 5.
            int columnCount = (DeviceUtils.getScreenWidth(this) - (getResources().getDimensionPixelOffset(R.dimen.DIMEN_15DP) * 2))
                    / getResources().getDimensionPixelOffset(R.dimen.DIMEN_62DP);
            for (int i = 0; i < imagePaths.size(); i++) {
                rowLayout.addView(createImageItem(i));
                // After every full row a new row is started, so with 5 columns the fifth image
                // opens a second row and the add button lands there.
                if ((i + 1) % columnCount == 0) {
                    rowLayout = createImageRow();
                    imageVideoLayout.addView(rowLayout);
                }
                // The add button follows the last image only while fewer than maxImageCount images
                // are attached, so at nine none is shown.
                if (i == imagePaths.size() - 1 && imagePaths.size() < maxImageCount) {
                    rowLayout.addView(createAddButton());
                }
            }
        }
    }

    protected LinearLayout createImageRow() {
        LinearLayout rowLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The 8dp bottom margin spaces the rows apart.
        params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP));
        rowLayout.setLayoutParams(params);
        return rowLayout;
    }

    protected View createImageItem(int index) {
        int imageItemWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int removeWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
        int imageMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        RelativeLayout layout = new RelativeLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageItemWidth, imageItemWidth);
        params.setMargins(0, 0, imageMargin, 0);
        layout.setLayoutParams(params);
        RoundImageView imageView = new RoundImageView(this);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setRadius(getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + imagePaths.get(index), imageView, ImageOptionsUtils.getListOptions(9));
        layout.addView(imageView);
        ImageView removeView = new ImageView(this);
        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(removeWidth, removeWidth);
        // The delete icon is pinned to the tile's top right corner over the thumbnail.
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        removeView.setLayoutParams(removeParams);
        removeView.setImageResource(R.drawable.image_delete_feedback);
        removeView.setOnClickListener(v -> removeImageItem(index, v));
        layout.addView(removeView);
        layout.setOnClickListener(v -> openImagePreview(index, v));
        return layout;
    }

    private void removeImageItem(int index, View v) {
        // Also drops the image from the upload bookkeeping, so an earlier upload of it is not sent
        // with the post.
        removeUploadedFile(imagePaths.remove(index));
        refreshImageVideoLayout();
    }

    private void openImagePreview(int index, View v) {
        Intent intent = new Intent(activity, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", imagePaths);
        intent.putExtra("index", index);
        intent.putExtra("isFromNewsBrokeEdit", true);
        // Uses request code 303, the same as the gallery, so the preview's returned "selectPhotos"
        // list replaces imagePaths in onActivityResult.
        startActivityForResult(intent, 303);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    protected View createVideoItem(VideoEntity entity) {
        int imageItemWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int videoIconWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        int videoIconBgColor = getResources().getColor(R.color.color_66000000);
        int removeWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(imageItemWidth, imageItemWidth));
        RoundImageView imageView = new RoundImageView(this);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setRadius(getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
        // The thumbnail is loaded from the video file's own path.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("file://" + entity.getPath(), imageView, ImageOptionsUtils.getListOptions(9));
        layout.addView(imageView);
        TextView videoIcon = new TextView(this);
        RelativeLayout.LayoutParams videoIconParams = new RelativeLayout.LayoutParams(videoIconWidth, videoIconWidth);
        videoIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoIcon.setLayoutParams(videoIconParams);
        videoIcon.setBackground(ShapeUtils.createCircleGradientDrawable(videoIconWidth, videoIconWidth,
                new int[]{videoIconBgColor, videoIconBgColor}, GradientDrawable.Orientation.LEFT_RIGHT));
        videoIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_7D5P));
        videoIcon.setTextColor(Color.WHITE);
        // The play mark is an icon-font glyph, which is why the icon typeface is set below.
        videoIcon.setText(R.string.text_icon_play);
        videoIcon.setTypeface(BgTool.getTypeFace(this, true));
        videoIcon.setGravity(Gravity.CENTER);
        layout.addView(videoIcon);
        ImageView removeView = new ImageView(this);
        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(removeWidth, removeWidth);
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        removeView.setLayoutParams(removeParams);
        removeView.setImageResource(R.drawable.image_delete_feedback);
        // Deleting removes the entity from the list; unlike the 305 result path it does not touch
        // uploadedFiles.
        removeView.setOnClickListener(v -> removeVideoItem(entity, v));
        layout.addView(removeView);
        layout.setOnClickListener(v -> openVideoPreview(entity, v));
        return layout;
    }

    private void removeVideoItem(VideoEntity entity, View v) {
        videoEntities.remove(entity);
        refreshImageVideoLayout();
    }

    private void openVideoPreview(VideoEntity entity, View v) {
        Intent intent = new Intent(activity, NewsBrokeVideoActivity.class);
        // Position is always 0 because only the first video is displayed; the 305 result returns
        // it to remove that video.
        intent.putExtra("position", 0);
        intent.putExtra("path", entity.getPath());
        startActivityForResult(intent, 305);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    protected View createAddButton() {
        TextView addView = new TextView(this);
        int addButtonWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int addButtonRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int addButtonTextColor = getResources().getColor(R.color.color_b9bec4);
        int addButtonBgColor = getResources().getColor(R.color.color_eceff3);
        int addButtonSpacing = getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(addButtonWidth, addButtonWidth);
        params.setMargins(0, 0, addButtonSpacing, 0);
        addView.setLayoutParams(params);
        addView.setBackground(ShapeUtils.createRectangleGradientDrawable(addButtonRadius, addButtonBgColor));
        addView.setTextColor(addButtonTextColor);
        addView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_26DP));
        addView.setGravity(Gravity.CENTER);
        // The plus sign is an icon-font glyph drawn with the icon typeface on a rounded 52dp
        // square.
        addView.setText(R.string.text_icon_five_add);
        addView.setTypeface(BgTool.getTypeFace(this, true));
        addView.setOnClickListener(v -> onAddClicked(v));
        return addView;
    }

    private void onAddClicked(View v) {
        showAddOptions();
    }

    protected void showAddOptions() {
            showAddDialog();
    }


    protected void showAddDialog() {
        // The limit is checked only here, before the source dialog; the camera result itself adds
        // a path without checking.
        if (imagePaths.size() == maxImageCount) {
            showToast(R.string.audio_not_gt_nine);
            return;
        }
        // Option 0 opens the camera and option 1 the gallery, as mapped in onImageSourceChosen.
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true, which ->
                onImageSourceChosen(which));
    }

    private void onImageSourceChosen(int which) {
        switch (which) {
            case 0:
                selectImageSource(true);
                break;
            case 1:
                selectImageSource(false);
                break;
            default:
                break;
        }
    }

    protected void selectImageSource(boolean openCamera) {
        // The choice is stored first so that, if the camera permission must still be granted,
        // permissionCallback can finish the action with code 0.
        this.openCamera = openCamera;
        permissionRequestCode = 0;
        // Only the camera permission is requested, for the gallery path too; when it is already
        // granted the source opens at once.
        if (checkPerms(new String[]{Manifest.permission.CAMERA})) {
            launchImageSource(openCamera);
        }
    }

    protected void openVideoRecorder(boolean recordVideo) {
        Intent intent = new Intent(this, VideoUploadActivity.class);
        intent.putExtra("isRecord", recordVideo);
        // The current list goes along with a limit of one video; the returned list replaces
        // videoEntities under request 304.
        intent.putParcelableArrayListExtra("list", videoEntities);
        intent.putExtra("videoCount", 1);
        intent.putExtra("isFromNewsBrokeEdit", true);
        startActivityForResult(intent, 304);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    protected void launchImageSource(boolean openCamera) {
        if (openCamera) {
            // The name is stored because the camera result arrives later and onActivityResult
            // rebuilds the path from it.
            cameraImagePath = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(this, 302, cameraImagePath);
        } else {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            intent.putExtra("max", maxImageCount);
            // The gallery gets the current selection and the limit, and its result replaces the
            // selection as a whole.
            intent.putStringArrayListExtra("selectPhotos", imagePaths);
            startActivityForResult(intent, 303);
            AnimationUtil.setActivityAnimation(this, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 302:
                MediaUtils.afterCamera(this, AppConfig.IMAGE_FLODER_PATH + cameraImagePath);
                imagePaths.add(AppConfig.IMAGE_FLODER_PATH + cameraImagePath);
                refreshImageVideoLayout();
                break;
            case 303:
                if (data == null) {
                    break;
                }
                // Finds earlier uploads that the new selection dropped. E.g. pickedPhotoPaths [a,
                // b, v], selection [b, c] and v uploaded as "video": the copy [a, b, v] loses b,
                // then v, leaving a to be unregistered.
                List<String> list = new ArrayList<String>(pickedPhotoPaths);
                for (String path : data.getStringArrayListExtra("selectPhotos")) {
                    if (pickedPhotoPaths.contains(path)) {
                        list.remove(path);
                    }
                }
                for (FileEntity file : uploadedFiles) {
                    if (file.getFile_identifier().equals("video")) {
                        list.remove(file.getPath());
                    }
                }
                for (String path : list) {
                    removeUploadedFile(path);
                }
                // Registration is cleaned up before the list is replaced, since removeUploadedFile
                // matches by path.
                imagePaths.clear();
                imagePaths.addAll(data.getStringArrayListExtra("selectPhotos"));
                refreshImageVideoLayout();
                break;
            case 304:
                if (data == null) {
                    break;
                }
                videoEntities = data.getParcelableArrayListExtra("list");
                refreshImageVideoLayout();
                break;

            case 305:
                if (data == null) {
                    break;
                }
                // Unregisters the video's upload, then drops it from the list, using the same
                // returned position for both.
                removeUploadedFile(videoEntities.get(data.getIntExtra("position", 0)).getPath());
                videoEntities.remove(data.getIntExtra("position", 0));
                refreshImageVideoLayout();
                break;
            case 401:
                // The picked topic is recorded before handleTopicResult, which reads it as the
                // last element.
                selectedTopics.add((NewItem) data.getSerializableExtra("topic"));
                handleTopicResult();
                break;

            default:
                break;
        }

    }

    private void handleTopicResult() {
        // Splices the newest topic into editItems and the text at mentionCursor. With no segment
        // there, the topic is appended to both.
        NewItem topic = selectedTopics.get(selectedTopics.size() - 1);
        EditItemEntity itemEntity = findEditItemAt(mentionCursor);
        if (itemEntity == null) {
            editItems.add(new EditItemEntity(topic));
            // The user's "#" is already in the text, so only the title, closing prefix and a space
            // are appended.
            contentET.append(topic.getTitle() + topicPrefix + " ");
        } else {

            String text = contentET.getText().toString();
            int from = itemEntity.getRange().from;
            int to = itemEntity.getRange().to;
            // With "#" this is the slot right after the split segment. E.g. editItems ["abcd"],
            // text "ab#cd", mentionCursor 2: the range is 0 to 4, the tail text.substring(3, 5) is
            // "cd", and the items become ["ab", topic, "cd"].
            int insertIndex = itemEntity.getIndex() + topicPrefix.length();
            int tailStart = mentionCursor + topicPrefix.length();
            int end = to + topicPrefix.length();
            if (tailStart < 0 || end > text.length()) {
                return;
            }
            // Offsets are shifted by the prefix length because the typed "#" is in the field but
            // not in the text segments.
            String editText = text.substring(tailStart, end);
            if (insertIndex > editItems.size() || insertIndex < 0) {
                return;
            }
            EditItemEntity itemText = new EditItemEntity(editText);
            editItems.add(insertIndex, itemText);
            // Inserting the tail first and then the topic at the same slot leaves the order head,
            // topic, tail.
            itemEntity.setText(text.substring(from, mentionCursor));

            EditItemEntity topicEntity = new EditItemEntity(topic);
            if (insertIndex > editItems.size() || insertIndex < 0) {
                return;
            }
            editItems.add(insertIndex, topicEntity);
            String topicTitle = topic.getTitle() + topicPrefix + " ";
            int topicStartIndex = mentionCursor + topicPrefix.length();
            int length = contentET.getText().length();
            if (topicStartIndex > length || topicStartIndex < 0) {
                return;
            }
            // Inserts after the typed "#", giving "ab#T# cd" for topic T; the text watcher then
            // finds field and mirror equal once prefixes are stripped.
            contentET.getText().insert(topicStartIndex, topicTitle);
            // Puts the cursor just after the inserted topic and its space: 2 + "#T# ".length() = 6
            // in the example.
            int setSelectionIndex = mentionCursor + (topicPrefix + topicTitle).length();
            int newLength = contentET.getText().length();
            if (setSelectionIndex > newLength || setSelectionIndex < 0) {
                return;
            }
            contentET.setSelection(setSelectionIndex);
        }
    }

    protected void removeUploadedFile(String path) {
        // Only the first uploaded entry with this path is removed; scanning a copy keeps indexes
        // stable, and the loop stops right after the removal.
        pickedPhotoPaths.remove(path);
        List<FileEntity> list = new ArrayList<FileEntity>(uploadedFiles);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().equals(path)) {
                uploadedFiles.remove(i);
                break;
            }
        }
    }

    protected void submitPost() {
        // validateInput also refreshes titleText and contentText, which sendPoster sends later.
        if (!validateInput()) {
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        uploadFiles = new ArrayList<>();
        if (videoEntities != null && videoEntities.size() > 0) {
            for (int i = 0; i < videoEntities.size(); i++) {
                // The index is the file's position in its own list and is shown 1-based if its
                // upload fails.
                uploadFiles.add(new UploadFileEntity(videoEntities.get(i).getPath(), "video", i));
            }
        }
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // A file uploaded by an earlier attempt is already in uploadedFiles.
                if (!pickedPhotoPaths.contains(imagePaths.get(i))) {
                    uploadFiles.add(new UploadFileEntity(imagePaths.get(i), "image", i));
                }
            }
        }
        // When every file is already uploaded the queue is empty and startUpload goes straight to
        // the server.
        startUpload();
    }

    protected boolean canSubmit() {
        // Same checks as validateInput, without messages and without the length rule; it also
        // refreshes the cached title and content.
        return !isTitleEmpty() && !isContentEmpty() && !(isNewPost() && TextUtils.isEmpty((String) tvPosterType.getTag()));
    }

    private void updateSendButton() {
        if (!canSubmit()) {
            // Grey and disabled until a title, content and, for a new post, a category are
            // present.
            publishView.setTextColor(getResources().getColor(R.color.color_cccccc));
            publishView.setEnabled(false);
        } else {
            publishView.setTextColor(getResources().getColor(R.color.color_ee1a1a));
            publishView.setEnabled(true);
        }
    }

    protected boolean validateInput() {
        if (isTitleEmpty()) {
            ToastUtils.show(this, R.string.please_input_title);
            return false;
        }
        if (isContentEmpty()) {
            ToastUtils.show(this, R.string.please_input_content);
            return false;
        }
        if (isNewPost() && TextUtils.isEmpty((String) tvPosterType.getTag())) {
            ToastUtils.show(this, R.string.please_select_poster_type);
            return false;
        }
        // Measured on the plain content, which has no topics; at least 20 is needed only for a new
        // post with the switch on, and at most 1000 always.
        int length = StringUtils.getChineseCharCount(contentText);
        if ((isNewPost() && cbRegister.isChecked() && length < 20) || length > 1000) {
            ToastUtils.show(this, R.string.poster_length_limit);
            return false;
        }
        return true;
    }

    protected boolean isTitleEmpty() {
        // The cached title is trimmed, so a title of only spaces counts as empty.
        titleText = titleET.getText().toString().trim();
        return TextUtils.isEmpty(titleText);
    }

    protected boolean isContentEmpty() {
        // Content comes from editItems text segments, so a body with only topics counts as empty.
        contentText = buildPlainContent();
        return TextUtils.isEmpty(contentText);
    }

    protected void startUpload() {
        submitting = false;
        if (uploadFiles.isEmpty()) {
            submitToServer();
            return;
        }
        // Fixed here so progress keeps one denominator while the queue shrinks.
        uploadTotal = uploadFiles.size();
        if (AppUtil.isWifi(this)) {
            startImageTransform();
        } else {
            // On mobile data the user must confirm first; declining only closes the dialog and
            // uploads nothing.
            Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.suggest_send_with_wifi), getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View v) {
                    dialog.dismiss();
                    startImageTransform();
                }

                @Override
                public void onNegativeClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    protected void startImageTransform() {
        progressDialog.show();
        // The transform task is given message code 300 and the handler; PostActivityHandler maps
        // 300 to onTransformDone, so the two values must match.
        MediaUtils.startTransformImageTask(uploadFiles, 300, handler);
    }

    protected void onTransformDone() {
        progressDialog.dismiss();
        // The progress dialog replaces the spinner and starts at 0% before the first upload.
        showUploadProgress();
        uploadProgressBar.setProgress(0);
        uploadProgressText.setText(getString(R.string.aleady_upload) + "0%");
        uploadNextFile();
    }

    protected void uploadNextFile() {
        // The path is recorded before the upload, so a later submit skips it; onFailure removes
        // this last entry again.
        pickedPhotoPaths.add(uploadFiles.get(0).getPath());
        FileUploadTask uploadTask = new FileUploadTask(this, uploadFiles.get(0), getMaxImageSize(), new UploadSubscriber() {
            @Override
            public void onSuccess(Object result) {
                onFileUploaded((FileEntity) result);
            }

            @Override
            public void onLoading(long written, long totalSize) {
                // Overall percent: the share of the current file plus whole files already done.
                // E.g. 4 files, 3 left, half of the current one written: 50*100/(100*4) = 12, plus
                // 1*100/4 = 25, so 37%.
                long progress = written * 100 / (totalSize * uploadTotal) + (uploadTotal - uploadFiles.size()) * 100 / uploadTotal;
                uploadProgressBar.setProgress((int) progress);
                uploadProgressText.setText(getString(R.string.aleady_upload) + (int) progress + "%");
            }

            @Override
            public void onFailure(Throwable e) {
                uploadDialog.dismiss();
                // The head of the queue is kept, so retrying resumes at the file that failed.
                pickedPhotoPaths.remove(pickedPhotoPaths.size() - 1);
                showUploadFailDialog();
            }

            public void onFileUploaded(FileEntity file) {
                // The server result is tagged with the local path and type so removeUploadedFile
                // and the 303 branch can find it.
                file.setPath(uploadFiles.get(0).getPath());
                file.setFile_identifier(uploadFiles.get(0).getType());
                uploadedFiles.add(file);
                uploadFiles.remove(0);
                // After the last file, the progress dialog is dismissed, backup files are deleted
                // and the post is sent.
                if (uploadFiles.isEmpty()) {
                    uploadDialog.dismiss();
                    MediaUtils.deleteBakFile();
                    submitToServer();
                    return;
                }
                uploadNextFile();
            }
        });
        uploadTask.start();
    }

    protected void showUploadFailDialog() {
        String type = uploadFiles.get(0).getType();
        // The shown number is 1-based; e.g. the third image (index 2) is reported as 3.
        int index = uploadFiles.get(0).getIndex() + 1;
        String text;
        // Types other than "image" and "audio", such as "video", get the video message.
        if (type.equals("image")) {
            text = String.format(getString(R.string.image_attach_upload_fail), index);
        } else if (type.equals("audio")) {
            text = String.format(getString(R.string.audio_attach_upload_fail), index);
        } else {
            text = String.format(getString(R.string.video_attach_upload_fail), index);
        }
        Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, text,
                getString(R.string.continue_to_upload), null, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        // Retrying reopens the progress dialog and uploads the head of the queue
                        // again; cancelling leaves finished uploads registered for the next
                        // submit.
                        dialog.dismiss();
                        showUploadProgress();
                        uploadNextFile();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void showUploadProgress() {
        // Built once and reused for later uploads and retries; it cannot be cancelled by back or
        // outside touches.
        if (uploadDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_horizontalprogressdialog, null);
            uploadProgressBar = view.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) uploadProgressBar.getLayoutParams();
            // The bar is sized to the screen width less 50dp.
            lp.width = (int) (DeviceUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.DIMEN_50DP));
            uploadProgressBar.setLayoutParams(lp);
            uploadProgressBar.setMax(100);
            uploadProgressBar.setProgress(0);
            uploadProgressText = view.findViewById(R.id.horizontal_progress_message);
            uploadDialog = new Dialog(this, R.style.custom_dialog);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setContentView(view);
        }
        uploadDialog.show();
    }

    protected void submitToServer() {
        progressDialog.show();
        try {
            // If serializing fails, uploadedJson keeps its earlier value and the post is still
            // sent.
            uploadedJson = FastJsonTools.createJsonString(uploadedFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPoster();
    }

    protected ErrorInfoSubscriber<ReplySensitive> createSendSubscriber() {
        return new ErrorInfoSubscriber<ReplySensitive>(this) {
            @Override
            public void onSuccess(ReplySensitive data) {
                handleSendResult(data);
            }

            @Override
            public void onFailure(Throwable e) {
                progressDialog.dismiss();
                NetworkErrorHandler.handleError(activity, e);
            }

            public void handleSendResult(ReplySensitive response) {
                progressDialog.dismiss();
                // A sensitivity flag of 1 gives a different message; either way the post counts as
                // published, the result is OK and the screen closes.
                if (response != null && response.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                } else {
                    showPublishedToast();
                }
                setResult(RESULT_OK);
                finishActi(activity, 1);
                // onPublished runs after finishing, as a hook for subclasses.
                onPublished();
            }
        };
    }

    protected void showPublishedToast() {
        showToast(R.string.has_published);
    }

    protected void sendPoster() {
        try {
            // Sends the cached title and plain content, the upload JSON, 1 or 0 for the switch,
            // the category tag, the comma-joined topic ids and the editItems JSON.
            CTMediaCloudRequest.getInstance().sendPoster(AccountUtils.getMemberId(this), titleText, contentText, uploadedJson,
                    cbRegister.isChecked() ? 1 : 0, (String) tvPosterType.getTag(), joinTopicIds(), FastJsonTools.createJsonString(editItems), ReplySensitive.class,
                    createSendSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty hook for subclasses, called after a successful send.
     */
    protected void onPublished() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.paoquan_post_activity;
    }

    protected int getMaxImageSize() {
        // Size limit passed to each FileUploadTask; subclasses may override it.
        return MediaUtils.MAX_IMAGE_KB;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With the switch on, the field's minimum width is 0 ems; with it off, 20 ems.
        if (isChecked) {
            contentET.setMinEms(0);
        } else {
            contentET.setMinEms(20);
        }
    }

    @Override
    public void onMentionTrigger(String mention) {
        openTopicPicker();
    }

    @Override
    public void onMentionRemoved(int selectionStart, int selectionEnd) {
        // The segment at the end of the removed span is dropped together with its topic; for a
        // text segment, removing its null topic changes nothing in selectedTopics.
        EditItemEntity itemEntity = findEditItemAt(selectionEnd);
        if (itemEntity == null) return;
        editItems.remove(itemEntity);
        selectedTopics.remove(itemEntity.getTopic());
    }

    @Override
    public void onMentionTextChanged(CharSequence s, int start, int before, int count) {
        // Runs the same sync as the content text watcher, so one edit may sync twice.
        syncTopicsFromText();
    }

    protected void syncTopicsFromText() {
        // Keeps editItems matching the field. Both texts are compared with every prefix removed,
        // so a typed or deleted "#" alone changes nothing.
        int selectionStart = contentET.getSelectionStart();
        String newText = buildContentWithTopics();
        String formatOldText = contentET.getText().toString().replaceAll(topicPrefix, "");
        String formatNewText = newText.replaceAll(topicPrefix, "");
        // An empty field clears every segment; selectedTopics is not cleared here.
        if (TextUtils.isEmpty(formatOldText)) {
            editItems.clear();
            return;
        }
        if (formatOldText.equals(formatNewText)) return;
        String currentText = contentET.getText().toString();
        EditItemEntity editItemEntity = findEditItemAt(selectionStart);
        // No segment covers the cursor, i.e. it is past the mirrored text, so the new text is
        // treated as typed at the end.
        if (editItemEntity == null) {
            if (editItems.size() == 0) {
                // The first segment is the whole field with prefixes stripped.
                editItems.add(new EditItemEntity(currentText.replace(topicPrefix, "")));
            } else {
                EditItemEntity lastItem = editItems.get(editItems.size() - 1);
                if (lastItem.getTopic() == null) {
                    int index = editItems.size() - 2;
                    int startIndex = 0;
                    if (index >= 0) {
                        // A trailing text segment becomes everything after the last topic; its
                        // position is found in the mirrored text, which matches the field up to
                        // there.
                        String lastTopic = editItems.get(index).getTopic().getTitle() + topicPrefix + " ";
                        startIndex = newText.lastIndexOf(lastTopic) + lastTopic.length();
                    }
                    lastItem.setText(currentText.substring(startIndex));
                } else {
                    String newTopic = lastItem.getTopic().getTitle() + topicPrefix + " ";
                    // After a trailing topic, the new text becomes a fresh segment. E.g. items
                    // ["ab", T] and field "ab#T# x": "T# " is found at 3 in "ab#T# ", so the new
                    // segment is "x".
                    String topicEditText = currentText.substring(newText.lastIndexOf(newTopic) + newTopic.length());
                    editItems.add(new EditItemEntity(topicEditText));
                }
            }
        } else {
            // The edited segment runs from its start to the field's end or up to the next topic's
            // "#title#" marker.
            int from = editItemEntity.getRange().from;
            int end = currentText.length();
            if (editItemEntity.getIndex() + 1 < editItems.size()) {
                EditItemEntity nextItem = editItems.get(editItemEntity.getIndex() + 1);
                if (nextItem.getTopic() != null) {
                    String modifyText = currentText.substring(from);
                    end = modifyText.indexOf(topicPrefix + nextItem.getTopic().getTitle() + topicPrefix) + from;
                }
            }
            // A segment emptied by deletion is removed instead of being kept with empty text.
            if (from >= end) {
                editItems.remove(editItemEntity);
            } else {
                editItemEntity.setText(currentText.substring(from, end));
            }
        }
    }

    private void openTopicPicker() {
        closeKeyboard();
        // Starting the picker is posted to the next turn of the main loop, after the keyboard hide
        // request.
        new Handler().post(() -> launchTopicActivity());
    }

    private void launchTopicActivity() {
        // The cursor is moved back past the typed prefix when it can be, so the topic later
        // replaces the position of the prefix. A cursor before the prefix length is kept as it is.
        mentionCursor = contentET.getSelectionStart() - topicPrefix.length() >= 0 ? contentET.getSelectionStart() - topicPrefix.length() : contentET.getSelectionStart();
        // The chosen topic comes back under request 401 and is applied in handleTopicResult.
        startActivityForResult(new Intent(this, TopicActivity.class), 401);
    }

    private String buildContentWithTopics() {
        String text = "";
        if (editItems == null || editItems.size() == 0) return text;
        for (int i = 0; i < editItems.size(); i++) {
            EditItemEntity item = editItems.get(i);
            if (item.getTopic() == null) {
                text += item.getText();
            } else {
                // Topics are rendered exactly as handleTopicResult inserts them, prefix, title,
                // prefix and a space, so the mirror can be compared with the field.
                text += topicPrefix + item.getTopic().getTitle() + topicPrefix + " ";
            }
        }
        return text;
    }

    private String buildPlainContent() {
        String text = "";
        if (editItems == null || editItems.size() == 0) return text;
        for (int i = 0; i < editItems.size(); i++) {
            EditItemEntity item = editItems.get(i);
            // Topic segments are skipped, so the sent content and the length rule cover typed text
            // only.
            if (item.getTopic() == null) {
                text += item.getText();
            }
        }
        return text;
    }

    // Finds the edit item covering the given text position and records its index and range.
    private EditItemEntity findEditItemAt(int position) {
        if (editItems == null || editItems.size() == 0) return null;
        String text = "";
        for (int i = 0; i < editItems.size(); i++) {
            EditItemEntity item = editItems.get(i);
            // Each start is one less than the text built so far, so neighbouring ranges overlap by
            // one character; e.g. ["ab", T] gives ranges 0 to 2 and 1 to 6.
            int start = TextUtils.isEmpty(text) ? 0 : text.length() - 1;
            if (item.getTopic() == null) {
                text += item.getText();
            } else {
                text += topicPrefix + item.getTopic().getTitle() + topicPrefix + " ";
            }
            // Returns the first segment whose cumulative end passes the position, so a position on
            // a boundary belongs to the next segment; a position at or past the end gives null.
            if (text.length() > position) {
                // Index and range are written into the item itself, and callers read them right
                // after this call.
                item.setIndex(i);
                item.setRange(new EditItemEntity.Range(start, text.length()));
                return item;
            }
        }
        return null;
    }


    private String joinTopicIds() {
        if (selectedTopics == null || selectedTopics.size() == 0) return null;
        String ids = "";
        for (int i = 0; i < selectedTopics.size(); i++) {
            // Each id is followed by a comma, the last one too, e.g. "12,34,"; with no topics the
            // result is null.
            ids += selectedTopics.get(i).getContentid() + ",";
        }
        return ids;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard listener is released when the screen is destroyed.
        if (keyboardListener != null) keyboardListener.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is gone while paused, so the bar is moved back down.
        bottomActionLayout.setTranslationY(0);
    }

    BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> shouldShowPermissions) {
            // An empty list means everything was granted, and the stored action resumes by its
            // request code.
            if (shouldShowPermissions.size() == 0) {
                if (permissionRequestCode == 0) {
                    launchImageSource(openCamera);
                } else if (permissionRequestCode == 1) {
                    openVideoRecorder(recordVideo);
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, shouldShowPermissions.get(0))) {
                ActivityUtils.showPermDialog(activity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                    }
                });
            }
        }
    };

    private static class PostActivityHandler extends Handler {
        private WeakReference<PostActivity> activityRef;

        private PostActivityHandler(WeakReference<PostActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            final PostActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            // Only message 300, sent by the image transform task, is handled; it starts the
            // uploads.
            switch (msg.what) {
                case 300:
                    activity.onTransformDone();
                    break;
                default:
                    break;
            }
        }
    }
}
