/*
 * Hosts one contract block fragment for editing and returns its data to the caller once the block
 * closes after passing validation. In onCreate, BlockEditHelper.attachBlockEditor builds the block
 * from the launch extras. The block then reports back through the listener callbacks:
 * onBlockValidating sets blockSaved, onErrorFocused clears it, and onBlockClosed either finishes
 * with RESULT_OK and a BLOCK_DATA extra or shows the error panel. A document upload runs as a
 * chain: storage permission, a three-item pick dialog, then the camera, gallery or PDF result in
 * onActivityResult. A picked image is copied into the docs directory, decoded by BitmapDecodeTask,
 * saved as JPEG by SaveBitmapFileTask and opened in the cropper, whose output path goes to
 * onPdfSelected.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.files.FileOpener;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.controllers.BlockAddView;
import ae.evdevio.usc.controllers.BlockEditHelper;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractBlock;
import ae.evdevio.usc.fragment.contractblocks.DocumentsBlockFragment;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;
import ae.gov.oblavex.app.brokers.task.BitmapDecodeTask;
import ae.gov.oblavex.app.brokers.task.SaveBitmapFileTask;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BlockEditorActivity
        extends BrokerBaseActivity
        implements ErrorViewHandler, BlockAddView, BaseBlockFragment.BlockEventListener,
        DocumentsBlockFragment.UploadRequestListener, BitmapDecodeTask.BitmapListener,
        SaveBitmapFileTask.PathListener, View.OnClickListener {


    /**
     * Data returned by BlockEditHelper.attachBlockEditor in onCreate; later it is read only for
     * its tracking name, which becomes the analytics label.
     */
    protected BaseBlockData blockData;
    private ContractType contractType;
    ContractMode contractMode;
    /**
     * Set true when the block validates and false when it reports an error focus; onBlockClosed
     * and onBlockEdited use it to choose between returning the data and showing the error panel.
     */
    boolean blockSaved = false;

    /**
     * Last message sent through onBlockMessage, cleared on validation; when it is non-blank it
     * replaces the error text shown by onBlockEdited and onBlockClosed.
     */
    String errorMessage;
    private DocumentsBlockFragment blockFragment;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell the picker,
     * camera, permission and crop results apart; the crop code is checked against the result of
     * the cropper started in onFileSaved.
     */
    private static final int REQUEST_PICK_IMAGE = 53;
    private static final int REQUEST_CAMERA = 55;
    private static final int REQUEST_PERMISSION = 54;
    private static final int REQUEST_CAMERA_PERMISSION = 56;
    private static final int REQUEST_PICK_PDF = 57;
    private static final int REQUEST_CODE_CROP_IMAGE = 203;

    /**
     * Working image copy in the docs directory; onBitmapReady deletes and replaces it, and the
     * crop branch of onActivityResult deletes it again.
     */
    private String currentImagePath;
    /**
     * Path the camera writes to through the FileProvider URI; it is read back when the
     * REQUEST_CAMERA result arrives.
     */
    private String cameraImagePath;


    @Override
    public boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final View getErrorView(View contentWrapper, Runnable onRetryClick) {
        // Both arguments are ignored; the layout's error_wrapper view is returned as is.
        View wrapper = findView(R.id.error_wrapper);
        return wrapper;
    }


    @Override
    public final void hideErrorView() {
        super.setViewVisibility(R.id.error_wrapper, View.GONE);
    }

    @Override
    public void addBlock(BaseBlockFragment baseBlockFragment) {

        // Adds the block to block_editor_container under the tag edit_block; onClick later finds
        // it again by that container id.
        super.addFragment(R.id.block_editor_container, baseBlockFragment, "edit_block", false,
                FragmentUtils.FRAGMENT_MODE.ADD, null, 0, 0, 0, 0);
        // Only blocks that implement ContractBlock supply a title resource; any other block leaves
        // the current title in place.
        if (baseBlockFragment instanceof ContractBlock) {
            setTitle(((ContractBlock) baseBlockFragment).getTitleResId());
        }

    }

    @Override
    public final void onErrorFocused(BaseBlockFragment blockFragment, View view) {
        // An error focus means validation failed, so closing must not return the block's data.
        blockSaved = false;
        String message = blockFragment.getSubtitle();

        // Falls back to the generic mandatory-fields text when the block's subtitle is blank.
        if (TextUtils2.isBlank(message, false)) {
            message = getString(R.string.please_fill_all_mandatory_fields);
        }
        super.setText(R.id.txt_error_msg, message);
    }

    @Override
    public final void onUploadRequested(DocumentsBlockFragment docBlockFragment) {
        blockFragment = docBlockFragment;
        // Before API 23 storage permission is granted at install time, so the dialog opens at
        // once; on later versions a missing permission is requested first, and
        // onRequestPermissionsResult reopens the dialog under REQUEST_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , REQUEST_PERMISSION);

            } else {
                showPickOptionsDialog();
            }
        } else {
            showPickOptionsDialog();
        }

    }


    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        // For a picked file this deletes the copy made by processPickedFile, since the bitmap is
        // now in memory, so only the newly saved JPEG stays on disk.
        if (currentImagePath != null) {
            FileOpener.deleteRecursively(new File(currentImagePath));
            currentImagePath = null;
        }
        // Names the file by the current time in milliseconds, for example the docs directory plus
        // 123456789.jpg; the task reports back through onFileSaved.
        String destPath = App.areaLookups().getDocsDirectory()
                + System.currentTimeMillis() + ".jpg";
        currentImagePath = destPath;

        new SaveBitmapFileTask(this,
                destPath,
                this).executeTask(new Bitmap[]{bitmap});
    }

    @Override
    public String getName() {
        return "CreateContractEditDetails";
    }

    @Override
    public final void onBlockValidating(BaseBlockFragment currentBlock) {
        // Passing validation marks the block as returnable and clears any earlier error panel and
        // message, so a later close hands the data back.
        blockSaved = true;
        super.setViewVisibility(R.id.error_wrapper, View.GONE);
        errorMessage = null;
    }

    @Override
    public final void onFileSaved(String newUri) {

        // Opens the cropper on the saved JPEG with guidelines shown, a free aspect ratio and no
        // initial window padding. The output goes beside the input with _cropped.jpg appended, so
        // 123.jpg becomes 123.jpg_cropped.jpg. The result returns to the crop branch of
        // onActivityResult.
        com.theartofdev.edmodo.cropper.CropImage
                .activity(Uri.fromFile(new File(newUri)))
                .setGuidelines(CropImageView.Guidelines.ON)
                .setOutputUri(Uri.fromFile(new
                        File(newUri
                        + "_cropped.jpg")))
                .setBackgroundColor(getResources().getColor(R.color.img_croper_bg))
                .setInitialCropWindowPaddingRatio(0.0F)
                .setActivityTitle("")
                .setFixAspectRatio(false)
                .start(BlockEditorActivity.this);

    }

    @Override
    public final void onBlockEdited(BaseBlockFragment currentBlock) {
        // Shows the error panel while the block has not validated; the stored message replaces the
        // panel text only when it is non-blank, otherwise the earlier text stays.
        if (!blockSaved) {
            if (!TextUtils2.isBlank(errorMessage, false)) {
                super.setText(R.id.txt_error_msg, errorMessage);
            }
            super.setViewVisibility(R.id.error_wrapper, View.VISIBLE);
        }
    }


    protected void onPdfSelected(String selectedPdfPath) {
        throw new RuntimeException("Not suppreted . moved to Document Editor");
    }


    @Override
    public final void onBlockCancelled() {
        // Only hides the panel; blockSaved keeps its value.
        hideErrorView();
    }

    @Override
    public final void onBlockMessage(String message) {
        errorMessage = message;
    }

    @Override
    public final void onBlockClosed(BaseBlockFragment fragment) {
        // Only a validated block returns data: its current data goes back in the BLOCK_DATA extra
        // with RESULT_OK.
        if (blockSaved) {
            BaseBlockData blockData = fragment.getCurrentData();
            Intent result = new Intent();
            result.putExtra("BLOCK_DATA", blockData);
            setResult(RESULT_OK, result);
            // Any exception from tracking is caught and dropped, so analytics cannot stop the
            // screen from finishing.
            try {
                Map<String, String> options = new HashMap<>();
                // The label comes from the data loaded in onCreate, not from the fragment's
                // current data.
                if (this.blockData != null) {
                    options.put("label", this.blockData.getTrackingName());
                }
                App.areaLookups().trackScreen("Contract",
                        "EditData", options);
            } catch (Exception ex) {
            }

            finish();
        } else {
            // Closing without validation keeps the screen open and shows the error panel instead.
            if (!TextUtils2.isBlank(errorMessage, false)) {
                super.setText(R.id.txt_error_msg, errorMessage);
            }
            super.setViewVisibility(R.id.error_wrapper, View.VISIBLE);
        }
    }

    @Override
    public final ContractType getContractType() {
        return contractType;
    }

    @Override
    public final void closeScreen() {
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including cancel, closeScreen and an early exit from onCreate, plays the
        // reverse stack animation.
        super.finish();
        overridePendingTransition(R.anim.usc_stack_in_reverse,
                R.anim.usc_stack_out_reverse);
    }

    @Override
    public final ContractMode getContractMode() {
        return contractMode;
    }

    @Override
    public final FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Dispatches on the request code. Every branch except the crop branch also falls through
        // to super, as do pick and camera results that are not RESULT_OK.
        if (requestCode == REQUEST_PICK_IMAGE
                && resultCode == RESULT_OK) {
            if (data != null) {

                Uri imageUri = data.getData();
                // Content URIs are streamed through the resolver into a new timestamped .jpeg in
                // the docs directory; other schemes are resolved to a file path through the
                // MediaStore DATA column, and that file is copied.
                if (imageUri.getScheme().startsWith("content")) {
                    String targetFile = App.areaLookups().getDocsDirectory()
                            + System.currentTimeMillis() + ".jpeg";
                    if (copyUriToFile(imageUri, targetFile)) {
                        processPickedFile(targetFile);
                    } else {
                        DialogUtils.showToast(this, R.string.unable_to_read_file);
                    }

                } else {
                    Cursor cursor = getContentResolver().query(imageUri, new String[]
                            {MediaStore.Images.Media.DATA}, null
                            , null, null);
                    try {
                        // Any failure here, a null cursor included, is caught and only printed.
                        cursor.moveToFirst();
                        String filePath = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        String targetFile = App.areaLookups().getDocsDirectory()
                                + System.currentTimeMillis() + ".jpeg";

                        if (copyFile(filePath, targetFile)) {
                            processPickedFile(targetFile);
                        } else {
                            DialogUtils.showToast(this, R.string.unable_to_read_file);
                        }
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera image is decoded straight from cameraImagePath without a copy, and
            // currentImagePath is not set on this path.
            new BitmapDecodeTask(this, getContext2()).execute(new String[]{cameraImagePath});
        } else if (requestCode == REQUEST_PICK_PDF
                && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {

                    String scheme = uri.getScheme();

                    // For file URIs the type is judged by extension: a blank extension counts as
                    // PDF only when the path ends in .pdf, otherwise MimeTypeMap maps the
                    // extension.
                    if (scheme.equals("file")) {
                        String fileName = uri.getPath();

                        if (fileName != null) {
                            String mime = null;

                            String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                            if (extension != null) {
                                if (TextUtils2.isBlank(extension, false)) {
                                    if (fileName.endsWith(".pdf"))
                                        mime = "application/pdf";
                                } else {
                                    mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                                            (extension);
                                }
                            }
                            if (mime != null && mime.equals("application/pdf")) {
                                final File pdfFile = new File(fileName);
                                if (pdfFile.exists()) {
                                    // Integer division rounds down to whole megabytes, so 2.9 MB
                                    // gives 2 and is accepted, while exactly 3 MB gives 3 and is
                                    // rejected.
                                    long sizeInMb = pdfFile.length() / (1024 * 1024);
                                    if (sizeInMb > 2) {
                                        Toast.makeText(this, R.string.pdf_size_not_more, Toast.LENGTH_SHORT).show();
                                    } else {
                                        onPdfSelected(fileName);
                                    }
                                }

                            } else {
                                // A non-PDF file only gets a message; the callback does nothing.
                                showMessage(R.string.please_select_pdf_file, new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        }
                    } else {
                        // get the mime type

                        if (scheme.startsWith("content")) {
                            Cursor c = null;
                            // For content URIs the MIME type comes from the resolver and the size
                            // from OpenableColumns.SIZE in the first row; the same whole-megabyte
                            // limit applies before the file is copied to a timestamped .pdf.
                            try {
                                c = this.getContentResolver().query(uri, null, null, null, null);
                                String mime = this.getContentResolver().getType(uri);
                                if (c != null) {
                                    if ("application/pdf".equalsIgnoreCase(mime)) {
                                        int fileSizeColumnIndex = c.getColumnIndex(OpenableColumns.SIZE);
                                        c.moveToFirst();
                                        long sizeInMb = c.getLong(fileSizeColumnIndex) / (1024 * 1024);
                                        if (sizeInMb > 2) {
                                            Toast.makeText(this, R.string.pdf_size_not_more, Toast.LENGTH_SHORT).show();
                                        } else {
                                            String targetFile = App.areaLookups().getDocsDirectory()
                                                    + System.currentTimeMillis() + ".pdf";
                                            if (copyUriToFile(uri, targetFile)) {
                                                onPdfSelected(targetFile);
                                            } else {
                                                DialogUtils.showToast(this, R.string.unable_to_read_file);
                                            }
                                        }
                                    } else {
                                        DialogUtils.showMessage(this,
                                                R.string.please_select_pdf_file);
                                    }
                                }
                            } catch (Resources.NotFoundException e) {
                                // Only Resources.NotFoundException is caught here; other runtime
                                // exceptions leave the method, while finally still closes the
                                // cursor.
                                e.printStackTrace();
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // The working image is deleted whether the crop succeeded or was cancelled; only
            // RESULT_OK passes the cropped file's path on.
            if (currentImagePath != null) {
                FileOpener.deleteRecursively(new File(currentImagePath));
            }

            CropImageView.CropResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                onPdfSelected(result.getUri().getPath());
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Item 0 starts the camera after a runtime CAMERA check, item 1 opens the gallery picker, and
     * any other index opens a PDF chooser, so the branches follow the order of the
     * document_pick_options array.
     */
    private void showPickOptionsDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new
                android.support.v7.app.AlertDialog.Builder(this);

        builder.setItems(R.array.document_pick_options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheck = ContextCompat.checkSelfPermission(getContext2(),
                                Manifest.permission.CAMERA);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]
                                    {Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                        } else {
                            launchCamera();
                        }
                    } else {
                        launchCamera();
                    }
                } else if (which == 1) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, REQUEST_PICK_IMAGE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                    intent.setType("application/pdf");
                    startActivityForResult(intent, REQUEST_PICK_PDF);
                }
            }
        });

        android.support.v7.app.AlertDialog dialog = builder.create();
        // The dialog is styled and shown only when it has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
            dialog.show();
        }
    }

    private void launchCamera() {
        // The path is stored before the intent starts, so the REQUEST_CAMERA result knows where
        // the photo was written.
        cameraImagePath = createTempImagePath();

        if (cameraImagePath == null) {
            Log2.logMessage("Unable to create tmp file");
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // The authority is the package name plus .fileprovider and must match a FileProvider
            // declared for the app, otherwise getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(getContext2(),
                    getPackageName() + ".fileprovider",
                    new File(cameraImagePath));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            startActivityForResult(takePictureIntent, REQUEST_CAMERA);

        }
    }

    /**
     * Gives back the same tmp.jpg in the docs directory each time, so every capture overwrites the
     * last one; it returns null only when preparing the parent directory throws.
     */
    private static String createTempImagePath() {
        final String path = App.areaLookups().getDocsDirectory() + "tmp.jpg";
        File file = new File(path);
        try {
            file.getParentFile().mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return path;
    }

    /**
     * Streams the URI's content into targetFile in 1 KB chunks, overwriting any existing file; it
     * returns false on an IOException, and errors while closing are ignored.
     */
    private boolean copyUriToFile(Uri rawUri, String targetFile) {
        new File(targetFile).getParentFile().mkdirs();
        BufferedInputStream in = null;
        BufferedOutputStream os = null;
        try {
            in = new BufferedInputStream(
                    getContentResolver().openInputStream(rawUri));
            os = new BufferedOutputStream(new FileOutputStream(targetFile, false));
            byte[] buffer = new byte[1024];
            int d;
            while ((d = in.read(buffer)) != -1) {
                os.write(buffer, 0, d);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Same chunked, overwriting copy as copyUriToFile, but it reads from a file path instead of a
     * content URI.
     */
    private static boolean copyFile(String sourcePath,
                                    String targetFile) {
        File fileSource = new File(sourcePath);
        File fileDest = new File(targetFile);
        BufferedInputStream in = null;
        BufferedOutputStream os = null;
        fileDest.getParentFile().mkdirs();
        try {
            in = new BufferedInputStream(new FileInputStream(fileSource));
            os = new BufferedOutputStream(new FileOutputStream(fileDest, false));
            byte[] buffer = new byte[1024];
            int d;
            while ((d = in.read(buffer)) != -1) {
                os.write(buffer, 0, d);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void processPickedFile(String imagePath) {
        // Records the copy as the working image before decoding, so onBitmapReady deletes it once
        // the bitmap is in memory.
        currentImagePath = imagePath;
        new BitmapDecodeTask(this, BlockEditorActivity.this)
                .execute(new String[]{imagePath});
    }


    @Override
    public void onClick(View v) {
        // Cancel hides the keyboard and returns RESULT_CANCELED; save looks up the block by its
        // container id and calls openEditor on it, doing nothing if no block is attached.
        if (v.getId() == R.id.btn_cancel) {
            hideKeyboard(v);
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_save) {
            BaseBlockFragment block = (BaseBlockFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.block_editor_container);
            if (block != null) {
                block.openEditor();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockDrawer();
        applyBlurredBackground();
        super.setClickListener(R.id.btn_cancel, this);
        super.setClickListener(R.id.btn_save, this);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // CONTRACT_TYPE defaults to id 1 when the extra is absent.
            contractType = ContractType
                    .fromId(getIntent()
                            .getIntExtra("CONTRACT_TYPE"
                                    , 1));

            // contractMode stays null unless a mode extra is present.
            if (extra.keySet().contains("mode")) {
                contractMode = ContractMode
                        .fromId(extra
                                .getInt("mode"
                                        , ContractMode.CREATE.id));
            }
            // The shared BlockEditHelper instance is created on first use, before the block is
            // attached.
            if (BlockEditHelper.instance == null) {
                BlockEditHelper.instance = new BlockEditHelper();
            }
            blockData = BlockEditHelper.attachBlockEditor(this, extra);
            // The screen stays open only when extras exist and attachBlockEditor returned data; in
            // any other case it finishes at once.
            if (blockData != null) {
                return;
            }
        }
        finish();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each grant resumes the step it blocked: camera permission launches the camera, and
        // storage permission reopens the pick dialog; a denial does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                showPickOptionsDialog();
            }
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_contract_block_editor;
    }
}
