/*
 * Base activity for a permit's document step, which shows one upload row per required document and
 * sends the filled ones to the server. On create it reads the permit service and category from the
 * intent and requests the document list; RequiredDocumentsCallback builds the rows into docViews.
 * When a row asks for a file, pickDocument records that row and document, checks permissions and
 * offers camera, gallery or PDF sources. Images then pass through BitmapDecodeTask, onBitmapReady,
 * SaveBitmapFileTask, onFileSaved and the crop screen before the cropped path is attached to the
 * row, while PDFs are size-checked and attached directly. Subclasses supply prepareDocuments and
 * onNext and use validateRequiredDocuments, collectFilledDocuments and savePermit to finish the
 * step.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.framework.files.FileOpener;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.java.utils.DateUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.BitmapDecodeTask;
import ae.gov.oblavex.app.brokers.task.PermitDocumentTask;
import ae.gov.oblavex.app.brokers.task.SaveBitmapFileTask;
import ae.gov.oblavex.app.brokers.task.SavePermitTask;
import ae.gov.oblavex.app.brokers.entity.PermitCategory;
import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.PermitService;
import ae.gov.oblavex.app.brokers.entity.UploadDoc;
import ae.gov.oblavex.app.brokers.entity.request.PermitDocumentRequest;
import ae.gov.oblavex.app.brokers.entity.request.SavePermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.SavePermitResponse;
import ae.gov.oblavex.app.brokers.fragments.AttachmentViewFragment;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;
import ae.gov.oblavex.app.brokers.widget.DocUploadContainer;
import ae.gov.oblavex.app.brokers.widget.PermitDocItemWidget;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the task, row widget and selection listener interfaces so that each stage of the pick
 * flow, and each row's click and delete events, is called back on this activity.
 */
public abstract class BasePermitDocumentActivity extends BrokerBaseActivity implements
        BitmapDecodeTask.BitmapListener, SaveBitmapFileTask.PathListener,
        SelectionListener, PermitDocItemWidget.DocActionListener, DocUploadContainer.DocumentRowListener {
    private static final String TAG = "b";

    /**
     * Request codes for the permission prompts and picker screens; each is distinct, so
     * onRequestPermissionsResult and onActivityResult can route by code, and none clashes with
     * 203, which onActivityResult treats as the crop result.
     */
    private static final int RQ_PERMISSION_STORAGE = 50;
    private static final int RQ_PERMISSION_CAMERA = 51;
    private static final int RQ_IMAGE_SELECTED = 48;
    private static final int RQ_IMAGE_CAPTURED = 49;
    private static final int RQ_PDF_SELECTED = 52;

    /**
     * Read from the "PERMIT" and "CATEGORY" extras; onCreate finishes when either is missing, so
     * the rest of the class uses them without null checks.
     */
    protected PermitService permitService;

    protected PermitCategory permitCategory;

    /**
     * Set by RequiredDocumentsCallback from prepareDocuments; stays null until the document
     * request succeeds.
     */
    protected List<PermitDocuments> permitDocuments;

    /**
     * Output file for the camera; set by launchCamera and decoded when the RQ_IMAGE_CAPTURED
     * result comes back.
     */
    protected String tmpImagePath;

    /**
     * One container per document, in the same order as permitDocuments; read by validation, by
     * collectFilledDocuments and by hasFilledDocument.
     */
    protected final List<DocUploadContainer> docViews = new ArrayList<>();

    /**
     * Row and document of the latest pickDocument call; the result handlers, onBitmapReady and
     * onFileSaved use them to name output files and attach results, so they must be set before any
     * picker result arrives.
     */
    protected DocUploadContainer currentDocView;

    protected PermitDocuments currentDocument;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to cancelled so leaving the screen reports no save; savePermit switches to
        // RESULT_OK only after a successful save.
        setResult(RESULT_CANCELED);
        addFragment(R.id.new_permit_bottom_container, new BottomBarFragment(), false);

        permitService = (PermitService) getIntent().getSerializableExtra("PERMIT");
        permitCategory = (PermitCategory) getIntent().getSerializableExtra("CATEGORY");
        // Without both extras there is nothing to request or label, so the screen closes at once.
        if (permitService == null || permitCategory == null) {
            finish();
            return;
        }
        // Title and category label use the name picked by LocaleStringPicker from the English and
        // Arabic fields.
        setTitle(LocaleStringPicker.selectLocalized(permitService.EnglishName, permitService.ArabicName));
        setViewText(R.id.txt_perm_cat,
                LocaleStringPicker.selectLocalized(permitCategory.EnglishName, permitCategory.ArabicName));
        final LinearLayout layout = (LinearLayout) findView(R.id.img_data_container);
        // Clears old rows before the asynchronous callback adds new ones into this layout.
        layout.removeAllViews();
        PermitDocumentTask instance = new PermitDocumentTask(this);
        // The callback fills the layout and docViews only when the response arrives, so docViews
        // is empty until then.
        instance.callWith(new RequiredDocumentsCallback(this, layout), new PermitDocumentRequest(permitCategory.Value, "0"));

        setClickListener(R.id.btn_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    /**
     * Called from the next button; each subclass decides how its step validates and saves.
     */
    protected abstract void onNext();

    /**
     * Lets a subclass filter or reorder the server's list before rows are built;
     * RequiredDocumentsCallback iterates the result directly, so it must not return null.
     */
    protected abstract List<PermitDocuments> prepareDocuments(List<PermitDocuments> response);

    /**
     * True as soon as any row reports a filled document; false when no rows exist yet.
     */
    protected final boolean hasFilledDocument() {
        if (docViews == null) return false;
        for (DocUploadContainer v : docViews) {
            if (v.getFilledDoc() != null) return true;
        }
        return false;
    }

    /**
     * Stops at the first required row with no uploaded files; for rows [required with 0 files,
     * optional with 2] it shows the toast and returns false. The keyboard is hidden first so the
     * toast is not covered.
     */
    public boolean validateRequiredDocuments() {
        hideKeyboard(findView(android.R.id.content));
        boolean success = true;
        for (DocUploadContainer view : docViews) {
            if (view.docInfo.IsRequired && view.uploadedDocs.size() == 0) {
                success = false;
                break;
            }
        }
        if (!success) {
            DialogUtils.showToast(this, R.string.please_select_documents);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each grant resumes the step that was blocked; a denial does nothing, and the user has to
        // tap the row again.
        switch (requestCode) {
            case RQ_PERMISSION_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPickOptions();
                }
                break;
            case RQ_PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void pickDocument(DocUploadContainer docView, PermitDocuments document) {
        currentDocView = docView;
        currentDocument = document;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermissionStorage != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RQ_PERMISSION_STORAGE);
                return;
            }
            showPickOptions();
        } else {
            showPickOptions();
        }
    }

    private void showPickOptions() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        // NewPermitDocumentActivity gets the document option list and other subclasses the photo
        // list; item 0 opens the camera, item 1 the gallery, and any later item a PDF chooser.
        dialog.setItems(this instanceof NewPermitDocumentActivity ? R.array.document_pick_options : R.array.photo_pick_options,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            // Camera permission follows the same pattern as storage, resuming in
                            // launchCamera through RQ_PERMISSION_CAMERA.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int hasPermissionCam = ContextCompat.checkSelfPermission(getContext2(), Manifest.permission.CAMERA);
                                if (hasPermissionCam != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, RQ_PERMISSION_CAMERA);
                                    return;
                                }
                                launchCamera();
                            } else {
                                launchCamera();
                            }
                        } else if (i == 1) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, RQ_IMAGE_SELECTED);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("application/pdf");
                            startActivityForResult(intent, RQ_PDF_SELECTED);
                        }
                    }
                });

        AlertDialog alert = dialog.create();
        // The dialog is shown only when it has a window, with its background set to white.
        if (alert.getWindow() != null) {
            alert.getWindow().setBackgroundDrawableResource(android.R.color.white);
            alert.show();
        }
    }

    private void launchCamera() {
        // The same tmp path is reused for every capture, so each new photo overwrites the previous
        // one.
        tmpImagePath = createTmpImageFile();
        if (tmpImagePath == null) {
            Log2.logMessage("Unable to create tmp file");
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The camera app cannot write to a raw path in this app's files, so it gets a
            // FileProvider content URI; the authority is the package name plus ".fileprovider" and
            // must match a provider declared for that authority.
            Uri photoUri = FileProvider.getUriForFile(getContext2(), getPackageName() + ".fileprovider",
                    new File(tmpImagePath));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, RQ_IMAGE_CAPTURED);
        }
    }

    /**
     * Builds a path in the app-specific external files directory and creates its parent folders;
     * returns null only when creating the folders throws.
     */
    private String createTmpImageFile() {
        final File root = getExternalFilesDir(null);
        final String file = root.getAbsolutePath() + "/DubaiBrokers/tmp.jpg";
        try {
            new File(file).getParentFile().mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Uri imageUri;
        // For content URIs the image is copied into a per-document file and decoded from there;
        // with service id 3 and type id 7 the copy is ".../3_7.jpeg".
        if (requestCode == RQ_IMAGE_SELECTED && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            if (imageUri.getScheme().startsWith("content")) {
                String filePath = getExternalFilesDir(null).getAbsolutePath() + "/DubaiBrokers/" + currentDocument.getDocumentTypeServiceId()
                        + "_" + currentDocument.getDocumentTypeId() + ".jpeg";
                if (copyUriToFile(imageUri, filePath)) {
                    BitmapDecodeTask task = new BitmapDecodeTask(this, this);
                    task.execute(filePath);
                } else {
                    DialogUtils.showToast(this, R.string.unable_to_read_file);
                }
            } else {
                // Other schemes are turned into a file path through MediaStore's DATA column, and
                // that file is decoded in place.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    BitmapDecodeTask task = new BitmapDecodeTask(this, this);
                    task.execute(picturePath);
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == RQ_IMAGE_CAPTURED && resultCode == RESULT_OK) {
            BitmapDecodeTask task = new BitmapDecodeTask(this, getContext2());
            task.execute(tmpImagePath);
        } else if (requestCode == RQ_PDF_SELECTED && resultCode == RESULT_OK && data != null) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            Uri returnUri = data.getData();
            // File URIs get their MIME type from the path's extension, falling back to the ".pdf"
            // suffix when the extension is blank; content URIs use the resolver's type.
            if (returnUri != null) {
                String scheme = returnUri.getScheme();
                if (scheme.equals("file")) {
                    String fileName = returnUri.getPath();
                    if (fileName != null) {
                        String mime = null;
                        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
                        if (ext != null) {
                            if (TextUtils2.isBlank(ext, false)) {
                                if (fileName.endsWith(".pdf")) {
                                    mime = "application/pdf";
                                }
                            } else {
                                mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                            }
                        }

                        if (mime != null && mime.equals("application/pdf")) {
                            File file = new File(fileName);
                            if (file.exists()) {
                                // Integer division rounds down to whole megabytes, so files under
                                // 3 MB pass: 2.9 MB is 3,040,870 bytes, / 1,048,576 gives 2 and is
                                // accepted, while exactly 3 MB gives 3 and is rejected.
                                long fileSizeInMB = file.length() / (1024 * 1024);
                                if (fileSizeInMB > 2) {
                                    Toast.makeText(this, R.string.pdf_size_not_more, Toast.LENGTH_SHORT).show();
                                } else {
                                    // File PDFs are attached at their own path; the second
                                    // argument is true for PDFs and false for cropped images.
                                    currentDocView.addDocument(fileName, true);
                                }
                            }
                        } else {
                            // The empty Runnable means dismissing the message takes no further
                            // action.
                            showMessage(R.string.please_select_pdf_file, new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                } else if (scheme.startsWith("content")) {
                    Cursor cursor = null;
                    try {
                        // The cursor supplies OpenableColumns.SIZE for the size limit below.
                        cursor = getContentResolver().query(returnUri, null, null, null, null);
                        if (cursor != null) {
                            String type = getContentResolver().getType(returnUri);
                            if ("application/pdf".equalsIgnoreCase(type)) {
                                //column index
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();
                                // Same whole-megabyte rounding as the file branch.
                                long fileSizeInMB = cursor.getLong(sizeIndex) / (1024 * 1024);
                                if (fileSizeInMB > 2) {
                                    Toast.makeText(this, R.string.pdf_size_not_more, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Content PDFs are copied to serviceId_typeId.pdf, so picking
                                    // again for the same document overwrites the earlier copy.
                                    String filePath = getExternalFilesDir(null).getAbsolutePath() + "/DubaiBrokers/" + currentDocument.getDocumentTypeServiceId()
                                            + "_" + currentDocument.getDocumentTypeId() + ".pdf";
                                    if (copyUriToFile(returnUri, filePath)) {
                                        currentDocView.addDocument(filePath, true);
                                    } else {
                                        DialogUtils.showToast(this, R.string.unable_to_read_file);
                                    }
                                }
                            } else {
                                DialogUtils.showConfirmDialog(this, R.string.please_select_pdf_file, null, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed here whether the copy succeeds or throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }

        // 203: result of the image crop screen
        if (requestCode == 203) {
            // Only a successful crop attaches its output to currentDocView; every other request
            // code, including the picker codes handled above, is also passed to super.
            CropImageView.CropResult res = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                String path = res.getUri().getPath();
                if (currentDocView != null) {
                    currentDocView.addDocument(path, false);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the parent folders, then streams the URI into filePath in 1 KB chunks, replacing any
     * existing file; returns true after a full copy and false on an IOException, with both streams
     * closed in finally.
     */
    private boolean copyUriToFile(Uri imageUri, String filePath) {
        new File(filePath).getParentFile().mkdirs();
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            InputStream in = getContentResolver().openInputStream(imageUri);
            bis = new BufferedInputStream(in);
            bos = new BufferedOutputStream(new FileOutputStream(filePath, false));
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    @Override
    public final void onBitmapReady(final Bitmap bitmap) {
        // Saves to serviceId_typeId.jpg, a different name from the .jpeg gallery copy, so saving
        // does not overwrite the file being decoded.
        String path = getExternalFilesDir(null).getAbsolutePath() + "/DubaiBrokers/" + currentDocument.getDocumentTypeServiceId()
                + "_" + currentDocument.getDocumentTypeId() + ".jpg";
        SaveBitmapFileTask task = new SaveBitmapFileTask(this, path, this);
        task.executeTask(bitmap);
    }

    @Override
    public final void onFileSaved(String path) {
        Uri imageUri = Uri.fromFile(new File(path));
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setInitialCropWindowPaddingRatio(0.0F)
                .setBackgroundColor(getResources().getColor(R.color.img_croper_bg))
                .setActivityTitle(LocaleStringPicker.selectLocalized(currentDocument.getDocumentTypeNameEn(), currentDocument.getDescriptionNameAr()))
                .setFixAspectRatio(false)
                .start(this);
    }

    @Override
    public final void onDocClicked(UploadDoc doc) {
        String docPath = doc.docPath;
        if (docPath.toLowerCase().endsWith(".jpg")) {
            AttachmentViewFragment viewFragment = AttachmentViewFragment.newInstance(docPath);
            viewFragment.show(getSupportFragmentManager(), "attachment_view");
        } else {
            FileOpener.openFile(getContext2(), docPath);
        }
    }

    @Override
    public final void onDocDeleted(UploadDoc doc, PermitDocItemWidget itemView, DocUploadContainer parentView) {
        // Removes the document from the row's list and the item view from its doc_container; both
        // steps check for presence first, so a repeated delete changes nothing.
        LinearLayout container = (LinearLayout) parentView.findChildView(R.id.doc_container);

        if (parentView.uploadedDocs.contains(doc)) {
            parentView.uploadedDocs.remove(doc);
        }

        boolean found = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            if (childAt == itemView) {
                found = true;
                break;
            }
        }
        if (found) {
            container.removeView(itemView);
        }
    }

    /**
     * Appends one entry per row that reports a filled document, in row order;
     * request.PermitsDocuments must already exist.
     */
    protected final void collectFilledDocuments(SavePermitRequest request) {
        for (DocUploadContainer v : docViews) {
            PermitDocuments d = v.getFilledDoc();
            if (d != null) {
                request.PermitsDocuments.add(d);
            }
        }
    }

    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_new_permit_data;
    }

    @Override
    public final void reset() {
    }

    /**
     * With autoDate, StartDate is set to today's date in yyyy-MM-dd form before sending. Failures
     * are ignored; on success, only a non-null response opens NewPermitResultActivity with the
     * result, permit and category, sets RESULT_OK and closes this screen.
     */
    public final void savePermit(SavePermitRequest request, boolean autoDate) {
        if (autoDate) {
            request.StartDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        }
        SavePermitTask instance = new SavePermitTask(this);
        instance.callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onFailure(BaseResponse response, ApiTask task) {
            }

            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                SavePermitResponse r = (SavePermitResponse) response;
                if (((SavePermitResponse) response).getResponse() != null) {
                    Intent intent = new Intent(getContext2(), NewPermitResultActivity.class);
                    intent.putExtra("PERMIT_RESULT", r.getResponse());
                    intent.putExtra("PERMIT", permitService);
                    intent.putExtra("CATEGORY", permitCategory);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }, request);
    }

    @Override
    public final void select(int type) {
        finish();
        App.areaLookups();
        App.navigateHome(this, type);
    }
}
