package ae.gov.oblavex.app.developers.lib;

import static ae.gov.oblavex.app.developers.lib.DeveloperScreensTest.assertNames;
import static ae.gov.oblavex.app.developers.lib.DeveloperScreensTest.await;
import static ae.gov.oblavex.app.developers.lib.DeveloperScreensTest.start;
import static ae.gov.oblavex.app.developers.lib.DeveloperScreensTest.tap;
import static ae.gov.oblavex.app.developers.lib.DeveloperScreensTest.text;
import static ae.gov.oblavex.app.developers.lib.DeveloperScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ae.gov.oblavex.app.developers.lib.activities.investor.InvestorSignActivity;
import ae.gov.oblavex.app.developers.lib.entity.Investor;
import ae.gov.oblavex.app.developers.lib.entity.Survey;
import ae.gov.oblavex.app.developers.lib.entity.SurveyQuestion;
import ae.gov.oblavex.app.developers.lib.fragments.investor.SurveyListFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeveloperApp.class)
public class InvestorScreensTest {

    /** The sign-in screen once the mobile is sent: it asks for the token the registry texted. */
    static InvestorSignActivity askToken(String mobile) throws InterruptedException {
        InvestorSignActivity sign = Robolectric.setupActivity(InvestorSignActivity.class);
        type(sign, R.id.txt_mobile, mobile);
        tap(sign, R.id.btn_login);
        // await gives up after 5 s, and the field's absence then shows up in later steps.
        await(() -> sign.findViewById(R.id.edt_token) != null);
        return sign;
    }

    /** The token sent, as the screen received it. */
    static String sentToken(Activity sign) {
        // The token is read from the fragment's "EXTRA_TOKEN" argument.
        return sign.getFragmentManager().findFragmentById(R.id.fragment_container).getArguments().getString("EXTRA_TOKEN");
    }

    /** The message of the dialog the screen shows once its task is done. */
    static String dialog() throws InterruptedException {
        // ProgressDialog is an AlertDialog too, so it is skipped until the message dialog appears.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps the dialog's first button. */
    static void answer() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reset drops the latest dialog, so the next dialog() waits for a new one instead of
        // returning this one.
        ShadowAlertDialog.reset();
    }

    @Test
    public void newInvestorRegistersWithTheTokenSentToHisMobile() throws Exception {
        InvestorSignActivity sign = askToken("055 987 6543");
        String token = sentToken(sign);
        type(sign, R.id.edt_token, token);
        tap(sign, R.id.btn_verify);
        // A valid token for an unregistered mobile leads to registration.
        assertEquals(sign.getString(R.string.mobile_not_registered), dialog());
        answer();
        await(() -> sign.findViewById(R.id.btn_sign_up) != null);

        assertEquals("055 987 6543", text(sign, R.id.txt_mobile));
        // The mobile is carried over to registration and cannot be edited.
        assertFalse(sign.findViewById(R.id.txt_mobile).isEnabled());
        type(sign, R.id.txt_token, token);
        type(sign, R.id.txt_email, "mariam@mail.example");
        tap(sign, R.id.btn_sign_up);
        assertEquals(sign.getString(R.string.succeess_registration), dialog());

        // once registered, registering again leads back to signing in
        answer();
        tap(sign, R.id.btn_sign_up);
        assertEquals(sign.getString(R.string.user_already_registred), dialog());
        answer();
        await(() -> sign.findViewById(R.id.btn_login) != null);
        assertNotNull(sign.findViewById(R.id.btn_login));
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        InvestorSignActivity sign = askToken("052 111 2233");
        // This value differs from the sent token, whatever that token is.
        String wrong = sentToken(sign).equals("000000") ? "111111" : "000000";
        // An empty token only sets the field's error.
        tap(sign, R.id.btn_verify);
        assertEquals(sign.getString(R.string.invalid_token), String.valueOf(((EditText) sign.findViewById(R.id.edt_token)).getError()));

        type(sign, R.id.edt_token, wrong);
        tap(sign, R.id.btn_verify);
        assertEquals(sign.getString(R.string.not_valid_token), dialog());
        assertNull(shadowOf(sign).getNextStartedActivity());
        // A refused token signs nobody in.
        assertNull(DeveloperApp.getInstance().currentUser);

        // nor does it register the mobile
        answer();
        // The screen jumps straight to registration to check that the wrong token is refused there
        // as well.
        sign.showRegistrationStep();
        await(() -> sign.findViewById(R.id.txt_token) != null);
        type(sign, R.id.txt_token, wrong);
        type(sign, R.id.txt_email, "guest@mail.example");
        tap(sign, R.id.btn_sign_up);
        assertEquals(sign.getString(R.string.mobile_not_registered), dialog());
    }

    @Test
    public void signedInInvestorAnswersSurveyOfHisProperty() throws Exception {
        InvestorSignActivity sign = askToken("050 765 4321");
        type(sign, R.id.edt_token, sentToken(sign));
        sign.findViewById(R.id.btn_verify).performClick();
        // Verifying signs the investor in and finishes the sign-in screen.
        await(() -> sign.isFinishing());
        assertEquals("5001", ((Investor) DeveloperApp.getInstance().currentUser).getParticipantId());

        Activity properties = start(shadowOf(sign).getNextStartedActivity());
        ViewGroup list = properties.findViewById(android.R.id.list);
        assertNames(List.of("Creek Vista Residences", "Bay Square Offices"), list);
        list.getChildAt(0).performClick();
        Intent ofProperty = shadowOf(properties).getNextStartedActivity();
        Activity surveys = start(ofProperty);
        assertEquals("1201-0804", text(surveys, R.id.property_number));
        ViewGroup cards = surveys.findViewById(android.R.id.list);
        assertNames(List.of("Purchase survey", "Three months survey"), cards);

        cards.getChildAt(1).performClick();
        Activity survey = start(shadowOf(surveys).getNextStartedActivity());
        assertEquals("1 of 3", text(survey, R.id.question_number));
        // The three questions get happy, neutral and sad, and the last one submits.
        for (int smiley : new int[]{R.id.happy, R.id.neutral, R.id.sad}) {
            tap(survey, smiley);
            tap(survey, smiley == R.id.sad ? R.id.btn_submit : R.id.btn_next);
        }
        assertEquals(survey.getString(R.string.success_submit_survey), dialog());

        // listed again, the survey is finished with the answers given
        SurveyListFragment again = (SurveyListFragment) start(ofProperty).getFragmentManager().findFragmentByTag("fragment");
        await(() -> again.getItems().size() == 2);
        Survey answered = again.getItems().get(1);
        List<Integer> answers = new ArrayList<>();
        for (SurveyQuestion question : answered.getSurveyQuestionsList()) answers.add(question.getAnswer());
        // Happy is stored as 3, neutral as 2 and sad as 1, in question order.
        assertEquals(List.of(3, 2, 1), answers);
        // "2" is the status the list reports for a finished survey.
        assertEquals("2", answered.getStatusId());
        assertNotNull(answered.getFinishDate());
    }
}
