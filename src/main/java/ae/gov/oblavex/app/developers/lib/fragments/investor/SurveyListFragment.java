/*
 * Lists the surveys for the property passed in the hosting activity's intent and opens
 * SurveyDetailsActivity for the one tapped. onViewStateRestored reads the property, whose identity
 * loadData needs for the request. loadData either takes host-supplied data or runs
 * PropertySurveyTask. A successful reply replaces the list, notifies the adapter and shows or
 * hides the no-data view, while a failure only ends loading. An exception on the first load offers
 * a dialog that finishes the activity; later ones only hide the activity's progress.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.android.framework.contact.BaseListFragment;
import ae.evdevio.callback.Callback;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.activities.investor.SurveyDetailsActivity;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.PropertySurveyTask;
import ae.gov.oblavex.app.developers.lib.entity.Property;
import ae.gov.oblavex.app.developers.lib.entity.Survey;
import ae.gov.oblavex.app.developers.lib.entity.request.PropertySurveyRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.PropertySurveyResponse;
import ae.gov.oblavex.app.developers.lib.widget.SurveyCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SurveyListFragment extends BaseListFragment {

	/**
	 * Read from the EXTRA_PROPERTY extra that PropertyListFragment puts on the intent.
	 */
	private Property property;
	/**
	 * Cleared by the first successful reply; until then an exception offers the dialog that closes
	 * the screen.
	 */
	private boolean initialLoad = true;
	private List<Survey> surveys = new ArrayList<>();

	@Override
	public final List<Survey> getItems() {
		return surveys;
	}

	@Override
	public final ListItemView createItemView(ViewGroup parent, int viewType) {
		return new SurveyCard(getActivity());
	}

	@Override
	public final void onItemClick(Callback entity, View clickedView) {
		Survey survey = (Survey) entity;
		super.onItemClick(survey, clickedView);

		Intent intent = new Intent(getContext(), SurveyDetailsActivity.class);
		// The survey travels under EXTRA_SURVEY for SurveyDetailsActivity.
		intent.putExtra("EXTRA_SURVEY", survey);
		startActivity(intent);
	}

	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		property = (Property) getActivity().getIntent().getSerializableExtra("EXTRA_PROPERTY");
	}

	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// Sets the standard empty view's text to the no-surveys message.
		setTextRes(android.R.id.empty, AppResources.StringIds.no_survey_available);
	}

	@Override
	public final void onResume() {
		// Clears the inherited isLoading flag before super.onResume() runs, so the base resume
		// logic starts from a not-loading state.
		isLoading = false;
		super.onResume();
	}

	@Override
	public final boolean isItemClickEnabled() {
		return true;
	}

	@Override
	public final boolean hasLoadMore() {
		return false;
	}

	@Override
	public final void loadData() {
		// The request is built before the branch, so property must be non-null even when host data
		// is used.
		PropertySurveyRequest surveyRequest = new PropertySurveyRequest(property.getIdentity());

		if (hasHostData()) {
			surveys = (List) getHostData();
			onLoadComplete();
		} else {
			showRefreshing();

			new PropertySurveyTask(getContext()).execute(new ApiTask.DefaultCallback() {

				@Override
				public void onSuccess(BaseResponse result, ApiTask context) {
					PropertySurveyResponse response = (PropertySurveyResponse) result;

					// The flag is cleared before the list is replaced; every path through this
					// callback ends with onLoadComplete.
					initialLoad = false;
					surveys = (List) response.getResponse();
					adapter.notifyDataSetChanged();

					if (SurveyListFragment.this.surveys == null || SurveyListFragment.this.surveys.size() == 0) {
						showView(AppResources.ViewIds.no_data);
					} else {
						hideView(AppResources.ViewIds.no_data);
					}
					onLoadComplete();
				}

				@Override
				public void onFailure(BaseResponse result, ApiTask context) {
					onLoadComplete();
				}

				@Override
				public boolean onException(Throwable ex, ApiTask context) {
					onLoadComplete();

					if (initialLoad) {
						showDialog(AppResources.StringIds.fw_default_error_message,
								AppResources.StringIds.fw_close,
								new Runnable() {

									@Override
									public void run() {
										getActivity().finish();
									}
								},
								AppResources.StringIds.empty, null);
					} else {
						// Later errors keep the current list and only turn off the progress of a
						// FrameworkBaseActivity host.
						if (context.getContext() instanceof FrameworkBaseActivity)
							((FrameworkBaseActivity) context.getContext()).showProgress(false);
					}
					return true;
				}
			}, surveyRequest);
		}
	}
}
