/*
 * Shows one survey question with three smiley choices and records the one picked. newInstance
 * packs the question and its number into the arguments, and onCreate unpacks them before
 * onViewCreated reads the question text. A tap goes through onClick to showSmiley, which swaps the
 * image and reports the choice to the host context when that context implements SmileyListener.
 * selectedSmiley lives on the instance, so when the view is rebuilt onViewCreated shows the
 * earlier choice again and reports it once more.
 */
package ae.gov.oblavex.app.developers.lib.fragments.investor;

import ae.gov.oblavex.app.developers.lib.AppResources;
import ae.gov.oblavex.app.developers.lib.entity.SmileyType;
import ae.gov.oblavex.app.developers.lib.entity.SurveyQuestion;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public final class SurveyDetailsFragment extends BaseDeveloperFragment {

	public interface SmileyListener {

		/**
		 * Receives the question number from the arguments together with the chosen smiley.
		 */
		void onSmileySelected(int number, SmileyType smiley);
	}

	private ImageView smileyImage;
	private SmileyType selectedSmiley;
	private SurveyQuestion question;
	private int questionNumber;
	private SmileyListener listener;

	public static SurveyDetailsFragment newInstance(SurveyQuestion question, int number) {
		SurveyDetailsFragment fragment = new SurveyDetailsFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("question", question);
		bundle.putInt("number", number);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void showSmiley(int number, SmileyType smiley) {
		selectedSmiley = smiley;
		// Callers must pass a non-null smiley, since a switch on null throws; the onViewCreated
		// call checks for null and onClick passes fixed values.
		switch (selectedSmiley) {
			case HAPPY:
				smileyImage.setImageResource(AppResources.DrawableIds.smiley_happy);
				break;
			case NEUTRAL:
				smileyImage.setImageResource(AppResources.DrawableIds.smiley_neutral);
				break;
			case SAD:
				smileyImage.setImageResource(AppResources.DrawableIds.smiley_sad);
				break;
		}
		if (listener != null) {
			listener.onSmileySelected(number, smiley);
		}
	}

	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		smileyImage = findTypedView(AppResources.ViewIds.img_smiley);
		// question is set in onCreate, which runs before this, and the text shown is chosen with
		// the isHostReady() result.
		setText2(AppResources.ViewIds.txt_question, question.getSurveyQuestion(isHostReady()));

		setClickListener(AppResources.ViewIds.happy, this);
		setClickListener(AppResources.ViewIds.neutral, this);
		setClickListener(AppResources.ViewIds.sad, this);

		// Restores the earlier choice when the view is recreated on the same instance, which also
		// repeats the listener call.
		if (selectedSmiley != null) {
			showSmiley(questionNumber, selectedSmiley);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		question = (SurveyQuestion) getArguments().getSerializable("question");
		questionNumber = getArguments().getInt("number");
		// Only a host context that implements SmileyListener is notified; otherwise choices stay
		// inside the fragment.
		if (getContext() instanceof SmileyListener) {
			listener = (SmileyListener) getContext();
		}
	}

	@Override
	public final int getLayoutResId() {
		return AppResources.LayoutIds.fragment_survey_details;
	}

	@Override
	public final void onClick(View view) {
		super.onClick(view);
		int viewId = view.getId();
		if (viewId == AppResources.ViewIds.happy) {
			showSmiley(questionNumber, SmileyType.HAPPY);
		} else if (viewId == AppResources.ViewIds.neutral) {
			showSmiley(questionNumber, SmileyType.NEUTRAL);
		} else if (viewId == AppResources.ViewIds.sad) {
			showSmiley(questionNumber, SmileyType.SAD);
		}
	}
}
