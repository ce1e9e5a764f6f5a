/*
 * Lists the signed-in investor's properties and opens SurveyListActivity for the one tapped.
 * onViewStateRestored reads the investor from DeveloperApp, and loadData needs it to build the
 * request from its participant id. loadData either reuses data supplied by the host or runs
 * PropertiesTask. A successful reply replaces the list and toggles the no-data view. An exception
 * during the first load shows a dialog whose close button finishes the activity; later exceptions
 * only hide the activity's progress.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.evdevio.android.framework.contact.BaseListFragment;
import ae.evdevio.callback.Callback;
import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.DeveloperApp;
import ae.gov.oblavex.app.developers.lib.activities.investor.SurveyListActivity;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.PropertiesTask;
import ae.gov.oblavex.app.developers.lib.entity.Investor;
import ae.gov.oblavex.app.developers.lib.entity.Property;
import ae.gov.oblavex.app.developers.lib.entity.request.PropertiesRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.PropertiesResponse;
import ae.gov.oblavex.app.developers.lib.widget.PropertyCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PropertyListFragment extends BaseListFragment {

	private Investor investor;
	/**
	 * Stays true until the first successful reply, and decides whether an exception closes the
	 * screen or only hides progress.
	 */
	private boolean initialLoad = true;
	/**
	 * Starts empty so getItems has a list before the first load; a reply may replace it with null,
	 * which the success path checks for.
	 */
	private List<Property> properties = new ArrayList<>();

	@Override
	public final List<Property> getItems() {
		return properties;
	}

	@Override
	public final ListItemView createItemView(ViewGroup parent, int viewType) {
		return new PropertyCard(getActivity());
	}

	@Override
	public final void onItemClick(Callback entity, View clickedView) {
		Property property = (Property) entity;
		super.onItemClick(property, clickedView);

		Intent intent = new Intent(getContext(), SurveyListActivity.class);
		// The property travels under EXTRA_PROPERTY, the key SurveyListFragment reads back from
		// the activity's intent.
		intent.putExtra("EXTRA_PROPERTY", property);
		startActivity(intent);
	}

	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		investor = (Investor) DeveloperApp.getInstance().currentUser;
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
		// The request is built before the branch, so investor must be non-null even when host data
		// leaves the request unused.
		PropertiesRequest propertiesRequest = new PropertiesRequest(investor.getParticipantId());

		if (hasHostData()) {
			// Host data skips the network call; the raw cast assumes it is a list of Property.
			properties = (List) getHostData();
			onLoadComplete();
		} else {
			showRefreshing();

			new PropertiesTask(getContext()).execute(new ApiTask.DefaultCallback() {

				@Override
				public void onSuccess(BaseResponse result, ApiTask context) {
					PropertiesResponse response = (PropertiesResponse) result;

					properties = (List) response.getResponse();
					// Notifies the adapter once the field points at the new list.
					adapter.notifyDataSetChanged();

					initialLoad = false;
					if (properties == null || properties.size() == 0) {
						showView(AppResources.ViewIds.no_data);
					} else {
						hideView(AppResources.ViewIds.no_data);
					}
					onLoadComplete();
				}

				@Override
				public void onFailure(BaseResponse result, ApiTask context) {
					// A failure reply only ends the loading state; the current list and the
					// no-data view stay as they are.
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
						// Later errors leave the list in place and only turn off the progress of a
						// FrameworkBaseActivity host.
						if (context.getContext() instanceof FrameworkBaseActivity)
							((FrameworkBaseActivity) context.getContext()).showProgress(false);
					}
					return true;
				}
			}, propertiesRequest);
		}
	}
}
