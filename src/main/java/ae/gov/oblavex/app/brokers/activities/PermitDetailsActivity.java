/*
 * Shows the details of one permit. onCreate reads the permit id from the launching intent's extras
 * and sends a GetPermitDetailsRequest through PermitDetailsTask. On success, bindPermitDetails
 * fills the header fields and hands the permit's history and documents to two lists that do not
 * scroll on their own. Each document row stores its path as a view tag. A click reads that tag
 * back: PDF paths go to the shared FileDownloader, and on Android M and later the storage
 * permission is requested first. Any other path opens in an AttachmentViewFragment dialog.
 * Selections reported through select close this screen and navigate home.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.framework.callback.ContextProvider;
import ae.evdevio.android.framework.files.FileDownloader;
import ae.evdevio.java.utils.DateUtils;
import ae.evdevio.java.utils.Log2;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.DocumentDetails;
import ae.gov.oblavex.app.brokers.entity.PermitDetails;
import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.PermitHistory;
import ae.gov.oblavex.app.brokers.entity.ServiceDetails;
import ae.gov.oblavex.app.brokers.entity.request.GetPermitDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.GetPermitDetailsResponse;
import ae.gov.oblavex.app.brokers.enums.PermitServicesEnum;
import ae.gov.oblavex.app.brokers.fragments.AttachmentViewFragment;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.PermitDetailsTask;
import ae.gov.oblavex.app.brokers.widget.RecyclerItemClickListener;
import ae.gov.oblavex.app.brokers.widget.SpacingItemDecoration;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays Permit Details
 */

public class PermitDetailsActivity extends BrokerBaseActivity implements ContextProvider, SelectionListener, RecyclerItemClickListener.OnItemClickListener {

    private final static String TAG = PermitDetailsActivity.class.getSimpleName();
    /**
     * Read from the EXTRAS_PERMIT_ID extra in onCreate, where getInt gives 0 if the key is absent.
     * It stays 0 and no request is sent when the intent carries no extras.
     */
    private int permitId;

    /**
     * Both lists get their layout managers and decorations in onCreate before the request starts,
     * so bindPermitDetails only has to set adapters on them.
     */
    RecyclerView serviceHistoryView, permitDocumentsView;
    /**
     * Path of the last clicked document row. It is kept as a field because
     * onRequestPermissionsResult downloads it later, after the permission dialog returns.
     */
    private String selectedDocumentPath;

    /**
     * Shared downloader taken from App at the end of onCreate; downloadDocument skips the download
     * while it is null.
     */
    private FileDownloader downloader;
    private String downloadDirectory;

    /**
     * Maps a history entry's status code to a drawable. Code 2 gives the pending-payment icon, 6
     * and 7 the approved icon, 3 the rejected icon and 1 the pending icon. Any other code returns
     * 0, which makes setImageResource leave the icon view empty.
     */
    static int getStatusIcon(int permitStatus) {

        int iconId;

        switch (permitStatus) {

            case 2:
                iconId = R.drawable.ic_pending_payment;
                break;


            case 6:
            case 7:
                iconId = R.drawable.ic_approved;
                break;

            case 3:
                iconId = R.drawable.ic_rejected;
                break;

            case 1:
                iconId = R.drawable.ic_pending;
                break;

            default:
                iconId = 0;
        }

        return iconId;
    }

    /**
     * Binds only the first element of the response list. A null or empty list, or a null first
     * element, leaves every view untouched. A null ServiceDetails skips just the service name and
     * theming, and the rest is still filled.
     */
    private void bindPermitDetails(List detailsResponse) {
        if (detailsResponse != null && detailsResponse.size() > 0) {
            PermitDetails permitDetails = (PermitDetails) detailsResponse.get(0);

            if (permitDetails != null) {
                ServiceDetails details = permitDetails.getServiceDetails();

                if (details != null) {
                    setText(R.id.permit_service_name, details.getServiceName(isArabic()));

                    // The service id selects a PermitServicesEnum entry whose background and icon
                    // theme the header. When no entry matches, the header keeps the look it had
                    // before the bind.
                    PermitServicesEnum permitServicesEnum = PermitServicesEnum.getEnum(details.getServiceId());

                    if (permitServicesEnum != null) {
                        LinearLayout layout = (LinearLayout) findView(R.id.permit_details_layout);
                        ImageView imageView = (ImageView) findView(R.id.permit_service_icon);

                        layout.setBackgroundResource(permitServicesEnum.getBgColor());
                        imageView.setImageResource(permitServicesEnum.getDrawable());
                    }
                }

                setText(R.id.permit_number, permitDetails.getPermitNumber());
                setText(R.id.permit_from_date, DateUtils.toSlashDate(permitDetails.getStartDate()));
                setText(R.id.permit_to_date, DateUtils.toSlashDate(permitDetails.getEndDate()));
                // The slash replacement below changes every slash, not only the first, so "a/b/c"
                // is shown as "a b c".
                String duration = permitDetails.getDurationName(isArabic());
                //Replace "/" in the duration name with a space
                if (duration.contains("/")) duration = duration.replace("/", " ");
                setText(R.id.permit_duration, duration);

                // The message block is shown only for non-empty advert text and is hidden
                // otherwise, so a blank message leaves no empty box on screen.
                String advertSms = permitDetails.getAdvertSms();
                if (!TextUtils.isEmpty(advertSms)) {
                    setViewVisibility(R.id.permit_message_layout, View.VISIBLE);
                    setText(R.id.permit_message, advertSms);
                } else {
                    setViewVisibility(R.id.permit_message_layout, View.GONE);
                }

                super.setViewVisibility(R.id.permit_details_layout, View.VISIBLE);

                List<PermitHistory> histories = permitDetails.getPermitHistory();

                // With a null or empty history no adapter is set, so the history list stays empty.
                if (histories != null && histories.size() > 0) {
                    serviceHistoryView.setAdapter(new PermitHistoryAdapter(histories));
                }

                List<PermitDocuments> allDocuments = permitDetails.getPermitsDocuments();

                // Keeps a document only if it is not null, has at least one detail, and its first
                // detail has a non-empty path. Later details are never checked. For example,
                // documents whose first paths are "a.pdf", "" and missing yield a list holding
                // only the first one.
                if (allDocuments != null && allDocuments.size() > 0) {

                    List<PermitDocuments> validDocuments = new ArrayList<>();

                    for (PermitDocuments permitDocument : allDocuments) {
                        if (permitDocument != null) {
                            List<DocumentDetails> documentDetails = permitDocument.getDocumentDetails();

                            if (documentDetails != null && documentDetails.size() > 0) {
                                DocumentDetails firstDetails = documentDetails.get(0);

                                if (firstDetails != null && !TextUtils.isEmpty(firstDetails.getDocumentPath())) {
                                    validDocuments.add(permitDocument);
                                }
                            }
                        }
                    }

                    // The documents section is hidden both when nothing passes the filter and when
                    // the permit has no documents at all.
                    if (validDocuments.size() > 0) {
                        super.setViewVisibility(R.id.permit_documents_layout, View.VISIBLE);
                        permitDocumentsView.setAdapter(new PermitDocumentsAdapter(validDocuments));
                    } else {
                        super.setViewVisibility(R.id.permit_documents_layout, View.GONE);
                    }

                } else {
                    super.setViewVisibility(R.id.permit_documents_layout, View.GONE);
                }
            }
        }
    }

    /**
     * True only for a non-empty path ending in lowercase ".pdf". The test is case-sensitive, so
     * "FILE.PDF" returns false and takes the image branch in onItemClick.
     */
    private static boolean isPdf(String path) {
        return (path != null && !TextUtils.isEmpty(path) && path.endsWith(".pdf"));
    }

    /**
     * Binds permit history entries to list_item_permit_history rows, inflated with the activity as
     * context.
     */
    final class PermitHistoryAdapter extends RecyclerView.Adapter {

        private List<PermitHistory> histories;

        PermitHistoryAdapter(List<PermitHistory> histories) {
            this.histories = histories;
        }

        @Override
        public final int getItemCount() {
            return (histories != null) ? histories.size() : 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PermitDetailsActivity.this).inflate(R.layout.list_item_permit_history, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;

            PermitHistory history = histories.get(position);

            if (history != null) {

                // The status code goes through getStatusIcon, and the status name is taken in the
                // current language chosen by isArabic.
                viewHolder.statusIconView.setImageResource(getStatusIcon(history.getPermitStatus()));
                viewHolder.statusView.setText(history.getStatusName(isArabic()));
                viewHolder.dateView.setText(DateUtils.toDisplayDateTime(history.getCreationDate()));
                viewHolder.remarksView.setText(history.getStatusRemarks());

            }
        }

        /**
         * Looks up the four row views once when the row is inflated, so each later bind only sets
         * their content.
         */
        final class HistoryViewHolder extends RecyclerView.ViewHolder {

            private final ImageView statusIconView;
            private final TextView statusView;
            private final TextView dateView;
            private final TextView remarksView;

            HistoryViewHolder(View itemView) {
                super(itemView);

                statusIconView = (ImageView) itemView.findViewById(R.id.history_icon);
                statusView = (TextView) itemView.findViewById(R.id.history_status);
                dateView = (TextView) itemView.findViewById(R.id.history_creation_date);
                remarksView = (TextView) itemView.findViewById(R.id.history_remarks);
            }

        }
    }

    /**
     * Binds the already filtered documents and stores each row's path as the tag of its parent
     * layout, which onItemClick reads back.
     */
    final class PermitDocumentsAdapter extends RecyclerView.Adapter {

        private List<PermitDocuments> documents;

        PermitDocumentsAdapter(List<PermitDocuments> documents) {
            this.documents = documents;
        }

        @Override
        public final int getItemCount() {
            return (documents != null) ? documents.size() : 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PermitDetailsActivity.this).inflate(R.layout.list_item_permit_document, parent, false);
            return new DocumentViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            DocumentViewHolder viewHolder = (DocumentViewHolder) holder;

            PermitDocuments document = documents.get(position);

            if (document != null) {

                // Starting from the empty string keeps the tag non-null. A null or empty path
                // stays the empty string, and a present one is trimmed, so " a.pdf " becomes
                // "a.pdf".
                String documentPath = "";
                List<DocumentDetails> details = documents.get(position).getDocumentDetails();

                if (details != null && details.size() > 0) {
                    documentPath = details.get(0).getDocumentPath();

                    documentPath = (!TextUtils.isEmpty(documentPath)) ? documentPath.trim() : "";
                }

                // Uses the same isPdf test on the same trimmed path that onItemClick uses, so the
                // icon matches what a click will do.
                viewHolder.iconView.setImageResource(isPdf(documentPath) ? R.drawable.ic_pdf : R.drawable.ic_img_preview);
                viewHolder.typeNameView.setText(document.getDocumentTypeName(isArabic()));
                viewHolder.descriptionView.setText(document.getDescription(isArabic()));

                //Set Document path as tag to parent layout
                viewHolder.parentLayout.setTag(documentPath);

            }
        }

        /**
         * parentLayout is the view that carries the path tag set in onBindViewHolder.
         */
        final class DocumentViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout parentLayout;
            private final ImageView iconView;
            private final TextView typeNameView;
            private final TextView descriptionView;

            DocumentViewHolder(View itemView) {
                super(itemView);

                parentLayout = (LinearLayout) itemView.findViewById(R.id.document_parent_layout);
                iconView = (ImageView) itemView.findViewById(R.id.document_icon);
                typeNameView = (TextView) itemView.findViewById(R.id.document_type_name);
                descriptionView = (TextView) itemView.findViewById(R.id.document_description);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bottom bar and back button are set up, and both lists configured, before the request
        // is sent, because the success handler assumes the lists already exist.
        super.onCreate(savedInstanceState);

        /* ------------------------ Setup Header and Footer ------------------------ */

        BottomBarFragment bottomBarFragment = new BottomBarFragment();
        replaceFragment(R.id.permit_details_bottom_container, bottomBarFragment, false);

        super.setViewVisibility(R.id.btn_nav, View.GONE);
        super.setViewVisibility(R.id.fw_ab_back, View.VISIBLE);

        /* ------------------------ End Setup Header and Footer ------------------------ */

        serviceHistoryView = (RecyclerView) findView(R.id.permit_service_history);
        permitDocumentsView = (RecyclerView) findView(R.id.permit_documents);

        serviceHistoryView.setHasFixedSize(true);
        permitDocumentsView.setHasFixedSize(true);

        // Vertical scrolling is turned off in both layout managers so neither list scrolls by
        // itself; the history list also has nested scrolling disabled.
        serviceHistoryView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public final boolean canScrollVertically() {
                return false;
            }
        });
        permitDocumentsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public final boolean canScrollVertically() {
                return false;
            }
        });

        serviceHistoryView.setNestedScrollingEnabled(false);

        // One spacing decoration, sized from the dashboard_diver dimension, is shared by both
        // lists. Index -1 appends it after any decorations already present.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration((int) getResources().getDimension(R.dimen.dashboard_diver));

        serviceHistoryView.addItemDecoration(spacingItemDecoration, -1);
        permitDocumentsView.addItemDecoration(spacingItemDecoration, -1);

        // Only the documents list gets a click listener. This activity serves as both the context
        // and the OnItemClickListener.
        permitDocumentsView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, this));

        if (getIntent() != null && getIntent().getExtras() != null) {
            permitId = getIntent().getExtras().getInt("EXTRAS_PERMIT_ID");

            PermitDetailsTask detailsTask = new PermitDetailsTask(this);

            GetPermitDetailsRequest request = new GetPermitDetailsRequest();
            request.setPermitId(permitId);

            // bindPermitDetails runs only for a non-null response whose payload is not null; the
            // payload is cast to a list of PermitDetails.
            detailsTask.callWith(new ApiTask.DefaultResultHandler() {
                @Override
                public void onSuccess(BaseResponse result, ApiTask task) {
                    GetPermitDetailsResponse response = (GetPermitDetailsResponse) result;
                    if (response != null && response.getResponse() != null) {
                        List<PermitDetails> detailsResponse = (List) response.getResponse();
                        bindPermitDetails(detailsResponse);
                    }
                }

                @Override
                public void onFailure(BaseResponse result, ApiTask task) {
                }
            }, new GetPermitDetailsRequest[]{request});
        }

        /* Instantiates Downloader and download directory */

        downloader = App.getInstance().getFileDownloader();
        // Both download fields are assigned here in onCreate, even when no request was sent.
        downloadDirectory = App.getPermitDocumentsDirectory().getAbsolutePath();

    }

    /**
     * Downloads the given path with a progress dialog attached to this activity. A null or
     * whitespace-only path, or a null downloader, starts nothing. Any exception is logged under
     * TAG and not rethrown.
     */
    private void downloadDocument(String path) {

        try {
            if (path != null && !TextUtils.isEmpty(path.trim()) && downloader != null) {

                downloader.notificationTitle = downloadDirectory;
                downloader.createProgressDialog(this, true);
                downloader.download(path);
            }

        } catch (Exception e) {
            Log2.logThrowable(TAG, "Permit Document download", e);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 103 is the request code onItemClick passes with the storage permission. Only a granted
        // first result downloads selectedDocumentPath; a denial or an empty result array downloads
        // nothing.
        if (requestCode == 103) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadDocument(selectedDocumentPath);
            }

        }
    }

    /**
     * Reads the path that the documents adapter stored as the row tag and ignores a missing or
     * empty tag. PDFs are downloaded, and on M and later only after the permission callback. Any
     * other path is shown in an AttachmentViewFragment dialog tagged "attachment_view".
     */
    @Override
    public final void onItemClick(View v, int position) {

        if (v.getTag() != null) {
            selectedDocumentPath = (String) v.getTag();

            if (!TextUtils.isEmpty(selectedDocumentPath)) {

                if (isPdf(selectedDocumentPath)) {

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                    } else {
                        downloadDocument(selectedDocumentPath);
                    }
                } else {    //If document is image. Load in attachment fragment
                    AttachmentViewFragment.newInstance(selectedDocumentPath).show(getSupportFragmentManager(), "attachment_view");
                }
            }
        }
    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_permit_details;
    }

    @Override
    public final void reset() {

    }

    /**
     * @return returns the Name of this Activity
     */
    @Override
    public final String getName() {
        return "PermitDetails";
    }

    @Override
    public final void select(int selection) {
        finish();
        App.navigateHome(this, selection);
    }

    /**
     * @return return the appropriate Context
     */
    @Override
    public final Context getContext2() {
        return this;
    }
}
