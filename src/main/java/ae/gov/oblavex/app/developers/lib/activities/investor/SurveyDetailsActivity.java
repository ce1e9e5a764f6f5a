/*
 * Walks the user through a survey one question at a time and submits the answers. The Survey comes
 * from the EXTRA_SURVEY extra; currentIndex is the 1-based position of the shown question, and
 * showCurrentQuestion builds each question's fragment once and caches it. Picking a smiley records
 * the answer and reveals Next, or Submit on the last question; Previous and the back key lower
 * currentIndex before the default back handling runs.
 */
package ae.gov.oblavex.app.developers.lib.activities.investor;

import ae.gov.oblavex.app.developers.lib.R;
import ae.gov.oblavex.app.developers.lib.activities.BaseDrawerActivity;
import ae.gov.oblavex.app.developers.lib.entity.SmileyType;
import ae.gov.oblavex.app.developers.lib.entity.Survey;
import ae.gov.oblavex.app.developers.lib.entity.SurveyQuestion;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.fragments.BaseDeveloperFragment;
import ae.gov.oblavex.app.developers.lib.fragments.investor.SurveyDetailsFragment;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.SurveyTask;

import android.os.Bundle;
import android.view.View;

import java.util.List;

public class SurveyDetailsActivity extends BaseDrawerActivity implements
        SurveyDetailsFragment.SmileyListener, View.OnClickListener {
    /**
     * Stays between 1 and the question count, so array and list lookups subtract one.
     */
    private int currentIndex = 1;
    private List<SurveyQuestion> questions;
    private BaseDeveloperFragment[] questionFragments;
    private Survey survey;

    private void showCurrentQuestion() {
        setText(R.id.question_number,
                String.format(getString(R.string.of), currentIndex, questions.size()));
        setText(R.id.txt_date, survey.getCreatedDate().format("dd MMMM yyyy", isArabic()));
        BaseDeveloperFragment fragment = null;
        // Fragments are created on first visit and reused, so moving back and forward shows the
        // same instance for a question.
        if (questionFragments[currentIndex - 1] == null) {
            fragment = SurveyDetailsFragment.newInstance(questions.get(currentIndex - 1), currentIndex);
            questionFragments[currentIndex - 1] = fragment;
        } else {
            fragment = questionFragments[currentIndex - 1];
        }
        // Only the first question passes false for the last argument; later ones pass true,
        // matching how onBackPressed lowers currentIndex before calling super.
        replaceFragment(R.id.fragment_container, fragment, currentIndex != 1);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_survey_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getIntent().getSerializableExtra("EXTRA_SURVEY");
        questions = survey.getSurveyQuestionsList();
        questionFragments = new BaseDeveloperFragment[questions.size()];
        showCurrentQuestion();
        setClickListener(R.id.btn_next, this);
        setClickListener(R.id.btn_submit, this);
        setClickListener(R.id.btn_prev, this);
        // All three buttons start hidden; Next or Submit appears only after a smiley is chosen,
        // and Previous only after moving past the first question.
        setViewVisibility(R.id.btn_next, View.GONE);
        setViewVisibility(R.id.btn_submit, View.GONE);
        setViewVisibility(R.id.btn_prev, View.GONE);
        setTitle(survey.getName(isArabic()));
    }

    @Override
    public final void onSmileySelected(int questionIndex, SmileyType selectedType) {
        if (currentIndex == questions.size()) {
            setViewVisibility(R.id.btn_submit, View.VISIBLE);
        } else {
            setViewVisibility(R.id.btn_next, View.VISIBLE);
        }
        // questionIndex is 1-based too, so question 2 writes its answer into list element 1.
        survey.getSurveyQuestionsList().get(questionIndex - 1).setAnswer(selectedType.getType());
    }

    @Override
    public void onBackPressed() {
        // On the first question currentIndex is left unchanged and only the default back handling
        // runs; otherwise Next is shown again, since leaving the earlier question forward required
        // it.
        if (currentIndex > 1) {
            currentIndex--;
            if (currentIndex == 1) {
                setViewVisibility(R.id.btn_prev, View.GONE);
            }
            setViewVisibility(R.id.btn_next, View.VISIBLE);
            setViewVisibility(R.id.btn_submit, View.GONE);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            if (currentIndex < questions.size()) {
                setViewVisibility(R.id.btn_next, View.GONE);
                currentIndex++;
                setViewVisibility(R.id.btn_prev, View.VISIBLE);
                showCurrentQuestion();
            }
        } else if (id == R.id.btn_prev) {
            if (currentIndex > 0) {
                onBackPressed();
            }
        } else if (id == R.id.btn_submit) {
            if (currentIndex == questions.size()) {
                // Submit acts only on the last question and sends the whole survey; failure is
                // ignored so the screen stays, while success shows a message whose callback
                // finishes the activity.
                new SurveyTask(this).execute(new ApiTask.DefaultCallback() {
                    @Override
                    public void onSuccess(BaseResponse response,ApiTask task) {
                        showMessage(R.string.success_submit_survey, new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(BaseResponse errorResponse,ApiTask task) {
                        // do nothing
                    }
                }, survey);
            }
        }
    }
}
