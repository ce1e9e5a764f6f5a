/*
 * Block editor screen for a contract's documents, which shares its state with the "docs_frag"
 * DocumentEditorFragment by writing that fragment's list, selection and pending-upload fields
 * directly. A picked PDF either fills the document the fragment marked as pending, or becomes a
 * new Document. A new Document goes right after the last document with the same rtDoc id and takes
 * the place of an empty entry of that id. onCreate passes DocumentsInfo block data to the fragment
 * and attaches KeyboardResizer, which shrinks the content view while the soft keyboard covers much
 * of the window.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.usc.controllers.BlockAddView;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.Document;
import ae.evdevio.usc.entity.DocumentsInfo;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.DocumentEditorFragment;
import ae.gov.oblavex.app.brokers.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;

public class DocumentEditorActivity extends BlockEditorActivity {


    @Override
    protected final void onPdfSelected(String localPath) {
        DocumentEditorFragment docs = (DocumentEditorFragment) findFragment("docs_frag");
        if (null != docs) {
            // In the pending-upload case, only that existing entry gets the path. The pending
            // field is then cleared so the next picked PDF creates a new document.
            if (null != docs.pendingUploadDocument) {
                docs.pendingUploadDocument.localPath = localPath;
                if (docs.getHostActivity() instanceof BlockAddView)
                    docs.pendingUploadDocument.documentSourceId = ((BlockAddView) docs.getHostActivity()).getContractType().id;
                int index = docs.documents.indexOf(docs.pendingUploadDocument);
                docs.documentListFragment.scrollToPositionWhenReady(index);
                docs.pendingUploadDocument = null;
            } else {
                // By default the new document is appended at the end of the list.
                int insertIndex = docs.documents.size();
                Document doc = new Document();
                if (docs.getHostActivity() instanceof BlockAddView)
                    doc.documentSourceId = ((BlockAddView) docs.getHostActivity()).getContractType().id;
                doc.localPath = localPath;
                // Only one document stays selected, because the new one becomes
                // docs.selectedDocument further down.
                if (null != docs.selectedDocument) {
                    docs.selectedDocument.isSelected = false;
                }
                // With no selected rtDocument, the new document is tied to none: rtDocId is -1 and
                // rtDoc is null.
                if (null == docs.selectedRtDocument) {
                    doc.DocumentEntityTypeId = docs.docTypeId;
                    doc.rtDocId = -1L;
                    doc.rtDoc = null;
                } else {
                    doc.DocumentEntityTypeId = docs.docTypeId;
                    doc.rtDocId = docs.selectedRtDocument.getDocumentId();
                    doc.rtDoc = docs.selectedRtDocument;
                    Document replaceDoc = null;
                    if (null != docs.documents && docs.documents.size() > 0) {
                        // The scan leaves lastMatch at the index of the last document with the
                        // same rtDoc id. replaceDoc ends as the last matching document that has no
                        // file attached.
                        int lastMatch = -1;
                        int index = 0;
                        for (Document pdoc : docs.documents) {
                            if (pdoc.rtDoc != null && pdoc.rtDoc.getDocumentId() != null
                                    && pdoc.rtDoc.getDocumentId().equals(docs.selectedRtDocument.getDocumentId())) {
                                if (!pdoc.hasDocument()) {
                                    replaceDoc = pdoc;
                                }
                                lastMatch = index;
                            }
                            index++;
                        }
                        // insert after the last document of the same type
                        if (lastMatch != -1) {
                            // The insert goes one past the last match. For [A, B, A, C] with A
                            // selected, lastMatch 2 becomes 3 and the new A lands before C. For
                            // [A, A], 2 equals the size, so the index stays at the end.
                            lastMatch++;
                            if (lastMatch < docs.documents.size())
                                insertIndex = lastMatch;
                        }
                    }
                    // The empty entry is always at or before lastMatch, so removing it shifts the
                    // target slot left by one. For [A(empty), A, C], the index 2 becomes 1 and the
                    // list [A, C] becomes [A, new A, C].
                    if (null != replaceDoc) {
                        docs.documents.remove(replaceDoc);
                        insertIndex--;
                        if (insertIndex < 0)
                            insertIndex = 0;
                    }
                }
                docs.documents.add(insertIndex, doc);
                docs.selectedDocument = doc;
                // The list fragment may be null. In that case the document is still added but no
                // refresh or scroll happens.
                if (null != docs.documentListFragment) {
                    docs.documentListFragment.onLoadComplete();
                    docs.documentListFragment.scrollToPositionWhenReady(insertIndex);
                }
            }
        }
    }

    @Override
    public final String getName() {
        // Every mode except VIEW reports the upload name.
        if (contractMode != ContractMode.VIEW) {
            return "CreateContractUploadDocument";
        }
        return "ContractDocuments";
    }

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Closing plays the reverse stack animation.
        overridePendingTransition(R.anim.usc_stack_in_reverse, R.anim.usc_stack_out_reverse);
    }

    @Override
    public final void addBlock(BaseBlockFragment frag) {
        // nothing
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_document_editor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        lockDrawer();
        // The instanceof check also rejects null. Other block data leaves the fragment's
        // documentsInfo untouched.
        if (null != blockData && blockData instanceof DocumentsInfo) {
            DocumentEditorFragment docs = (DocumentEditorFragment) findFragment("docs_frag");
            if (null != docs) {
                docs.documentsInfo = (DocumentsInfo) blockData;
            }
        }
        // The resizer registers itself as a layout listener, so no reference to it needs to be
        // kept.
        new KeyboardResizer(this);
    }

    /**
     * Resizes the activity's first content child to the height that stays visible, which follows
     * the soft keyboard's appearance. Despite its name, previousHeightDiffrence holds the last
     * visible frame height; it is used to skip layout passes where nothing changed.
     */
    public static final class KeyboardResizer {
        FrameLayout.LayoutParams frameLayoutParams;
        View contentView;
        int previousHeightDiffrence;

        KeyboardResizer(Activity activity) {
            // The code expects android.R.id.content to be a FrameLayout whose first child uses
            // FrameLayout.LayoutParams. The listener is added before frameLayoutParams is read,
            // which works because global layout callbacks come after the constructor returns.
            FrameLayout content = (FrameLayout) activity.findViewById(
                    android.R.id.content);
            contentView = content.getChildAt(0);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            Rect rect = new Rect();
                            contentView.getWindowVisibleDisplayFrame(rect);
                            int totalHeight = rect.bottom - rect.top;
                            if (totalHeight != previousHeightDiffrence) {
                                Context context = KeyboardResizer.this.contentView.getContext();
                                Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
                                Point sizeTrue = new Point();
                                display.getSize(sizeTrue);
                                Point sizeReal = getRealDisplaySize(context);
                                Point size;
                                // Estimates the navigation bar from the gap between the app's
                                // display size and the real size. A wider real width means a side
                                // bar, giving a height of 0. A taller real height means a bottom
                                // bar: 1794 against 1920 gives 126. Equal sizes give 0.
                                if (sizeTrue.x < sizeReal.x) {
                                    size = new Point(sizeReal.x - sizeTrue.x, 0);
                                } else {
                                    if (sizeTrue.y < sizeReal.y) {
                                        size = new Point(sizeTrue.x, sizeReal.y - sizeTrue.y);
                                    } else {
                                        size = new Point();
                                    }
                                }
                                int naviHeight = size.y;
                                int usableHeightNow = KeyboardResizer.this.contentView.getRootView().getHeight() - naviHeight;
                                int heightDifference = usableHeightNow - totalHeight;
                                // A hidden part larger than a quarter of the usable height is
                                // treated as an open keyboard. With 1794 usable and 1000 visible,
                                // the gap is 794 > 448, so the height becomes 1000. With 1700
                                // visible, the gap is 94, so the full 1794 is kept.
                                if (heightDifference > usableHeightNow / 4) {
                                    KeyboardResizer.this.frameLayoutParams.height = usableHeightNow - heightDifference;
                                } else {
                                    KeyboardResizer.this.frameLayoutParams.height = usableHeightNow;
                                }
                                KeyboardResizer.this.contentView.requestLayout();
                                previousHeightDiffrence = totalHeight;
                            }
                        }
                    }
            );
            frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }

        /**
         * API 17 and later use getRealSize. API 14–16 call getRawWidth and getRawHeight through
         * reflection, and any reflection failure leaves 0. Older versions return (0, 0). A zero
         * size is never larger than the app size, so the navigation height then comes out as 0.
         */
        static public Point getRealDisplaySize(Context context) {
            Display display = ((WindowManager) (context.getSystemService(Activity.WINDOW_SERVICE))).getDefaultDisplay();
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                } catch (NoSuchMethodException e) {
                }
            }
            return size;
        }
    }
}
