/*
 * Shows a contract's terms as HTML loaded through ContractTask and, in BUILD mode, lets the user
 * agree or disagree; VIEW mode replaces those buttons with a close button. Arguments stored by
 * newInstanceWithMode are read in onCreate, the buttons are wired and kept disabled in
 * onViewCreated, and onActivityCreated starts the load through updateView. A successful load
 * enables agree and disagree; a failure shows a network error whose retry button runs updateView
 * again. Agree and disagree reach the host activity only when it implements TermsActionListener.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.request.ContractRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractFTermsResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractTask;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ContractTermsDialogFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set from the "contract_type" argument in onCreate.
     */
    public ContractType contractType;

    /**
     * Stays BUILD until onCreate reads the "mode" argument.
     */
    private Mode mode = Mode.BUILD;

    public static ContractTermsDialogFragment newInstance(ContractType contractType, final Contract contract) {
        return ContractTermsDialogFragment.newInstanceWithMode(contractType, contract, Mode.BUILD);
    }

    /**
     * The contract is stored as transport data and decoded again for each agree click and each
     * load, so the fragment keeps no Contract field.
     */
    public static ContractTermsDialogFragment newInstanceWithMode(ContractType contractType, final Contract contract, Mode mode) {
        ContractTermsDialogFragment fragment = new ContractTermsDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("contract_type", contractType.id);
        arguments.putInt("mode", mode.id);
        arguments.putSerializable("contract", Contract.toTransportData(contract));

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutIds.fragment_contract_terms_dialog;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListener(AppResources.ViewIds.btn_agree, this);
        setClickListener(AppResources.ViewIds.btn_disagree, this);
        setClickListener(AppResources.ViewIds.btn_close, this);

        // Agree and disagree stay disabled until the terms have loaded, so the user cannot answer
        // before any text is shown.
        findTypedView(AppResources.ViewIds.btn_agree).setEnabled(false);
        findTypedView(AppResources.ViewIds.btn_disagree).setEnabled(false);


        ProgressBar progressBar = findTypedView(AppResources.ViewIds.pb_loading);
        // Before API 21 the indeterminate drawable is tinted through a DrawableCompat wrapper;
        // from 21 on, a SRC_IN colour filter paints it in the primary dark colour.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapped = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapped, ContextCompat.getColor(getContext(), AppResources.ColorResources.fw_app_color_primary_dark));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapped));
        } else {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(getContext(), AppResources.ColorResources.fw_app_color_primary_dark), PorterDuff.Mode.SRC_IN);
        }

        setClickListener(AppResources.ViewIds.btn_retry, this);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contractType stays null and mode stays BUILD; with arguments, missing
        // keys fall back to id 1 and to BUILD.
        if (getArguments() != null) {
            this.contractType = ContractType.fromId(getArguments().getInt("contract_type", 1));
            this.mode = Mode.fromId(getArguments().getInt("mode", Mode.BUILD.id));
        }

        String method;
        // Logs a warning naming the screen: "ContractTermsAndConditions" for VIEW,
        // "CreateContractTerms" otherwise.
        if (mode == Mode.VIEW) {
             method = "ContractTermsAndConditions";
            UscApplication.UscAppAccessor.from(getContext()).logWarning(method);
        } else {
             method = "CreateContractTerms";
            UscApplication.UscAppAccessor.from(getContext()).logWarning(method);
        }


    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.ViewIds.btn_retry) {
            updateView();
        } else if (id == AppResources.ViewIds.btn_close) {
            dismiss();
        } else if (getActivity() != null && getActivity() instanceof TermsActionListener) {
            if (id == AppResources.ViewIds.btn_agree) {
                ((TermsActionListener) getActivity())
                        .onAgree(this, Contract.fromTransportData(getArguments().getString("contract")));
            } else if (id == AppResources.ViewIds.btn_disagree) {
                ((TermsActionListener) getActivity()).onDisagree(this);
            }
        }
    }

    private void updateView() {
        // The network error is hidden on every call, so a retry first clears the earlier error.
        hideView(AppResources.ViewIds.network_error);

        switch (mode) {
            case VIEW:
                hideView(AppResources.ViewIds.btn_agree);
                hideView(AppResources.ViewIds.btn_disagree);
                hideView(AppResources.ViewIds.separator);
                showView(AppResources.ViewIds.btn_close);
                // fall through: view mode also loads the terms
            case BUILD:
                loadTerms();
                break;

        }
    }

    private void loadTerms() {

        // txt_terms is only ever hidden in this class; the terms appear in the WebView instead.
        hideView(AppResources.ViewIds.txt_terms);


        // The anonymous task shows the spinner and hides the WebView before the request, then
        // hides the spinner before the base post-execute handling runs.
        BaseTask task = new ContractTask(getActivity()) {
            @Override
            public final void onPostExecute(Object ContractFTermsResponse) {
                hideView(AppResources.ViewIds.pb_loading);
                super.onPostExecute(ContractFTermsResponse);
            }

            @Override
            public final void onPreExecute() {
                super.onPreExecute();
                showView(AppResources.ViewIds.pb_loading);
                hideView(AppResources.ViewIds.web);
            }
        };
        task.cancellable = false;
        // The request wraps the contract decoded from the arguments; the listener below handles
        // success, failure and thrown errors.
        task.executeWith(new BaseTask.DefaultResultListener() {
                                 @Override
                                 public final void onSuccess(BaseResponse response, BaseTask task) {
                                     ContractFTermsResponse contractFTermsResponse = ((ContractFTermsResponse) response);
                                     String terms = contractFTermsResponse.getResponse();

                                     // A null body leaves the WebView hidden and the buttons
                                     // disabled, with no error shown.
                                     if (terms != null) {
                                         showView(AppResources.ViewIds.web);
                                         WebView view = findTypedView(AppResources.ViewIds.web);
                                         WebSettings settings = view.getSettings();
                                         // The default text encoding and the mime type both name
                                         // utf-8 so the HTML is decoded as UTF-8; zoom is turned
                                         // off.
                                         settings.setDefaultTextEncodingName("utf-8");
                                         settings.setSupportZoom(false);
                                         settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                                         settings.setBuiltInZoomControls(false);
                                         view.loadData(terms, "text/html; charset=utf-8", null);
                                         findTypedView(AppResources.ViewIds.btn_agree).setEnabled(true);
                                         findTypedView(AppResources.ViewIds.btn_disagree).setEnabled(true);
                                     }
                                 }

                                 @Override
                                 public final void onFailure(BaseResponse failureResponse, BaseTask task) {
                                     // A failure reply and a thrown error both show the network
                                     // error view with its retry button.
                                     showView(AppResources.ViewIds.network_error);
                                 }

                                 @Override
                                 public final boolean onError(Throwable error, BaseTask task) {
                                     showView(AppResources.ViewIds.network_error);
                                     return true;
                                 }

                                 @Override
                                 public final boolean isRecoverable() {
                                     return false;
                                 }
                             }
                        , new ContractRequest(Contract.fromTransportData(getArguments().getString("contract"))));
    }

    /**
     * Callback the host activity implements to receive the user's decision; the dialog itself is
     * passed along with it.
     */
    public interface TermsActionListener {
        void onAgree(ContractTermsDialogFragment dialog,Contract contract);

        void onDisagree(ContractTermsDialogFragment dialog);
    }

    /**
     * Display modes, stored in the arguments by their numeric id.
     */
    public enum Mode {
        VIEW(0),
        BUILD(1);

        public final int id;

        Mode(int id) {
            this.id = id;
        }

        /**
         * Searches the constants linearly and returns null when no id matches, for example
         * fromId(2).
         */
        public static Mode fromId(int id) {
            for (Mode mode : Mode.values()) {
                if (mode.id == id) {
                    return mode;
                }
            }

            return null;
        }
    }
}
